/*
 * Parses the server reply that gives ZoneFoundUnnamedFragment its default cover address. On
 * success it posts loadCoverFromUrl with the "url" value to the fragment's handler and leaves the
 * loading dialog open on that path. A failed request or a false "result" closes the dialog and
 * shows a toast.
 */
package com.selbebex.kelu.fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;

/**
 * 获取默认封面图片地址的Handler
 */
class ZoneFoundDefaultImageHandler extends KeluResponseHandler {
    final ZoneFoundUnnamedFragment fragment;

    ZoneFoundDefaultImageHandler(ZoneFoundUnnamedFragment zoneFoundUnnamedFragment) {
        super();
        fragment = zoneFoundUnnamedFragment;
    }

    @Override
    public void keluOnFailure(int i, Header[] headers, byte[] responseBody,
                              Throwable throwable) {
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismiss();
        }
        fragment.app.showToast(R.string.str_get_default_image_fail, false);
    }

    @Override
    public void keluOnSuccess(int i, Header[] headers, byte[] responseBody) {
        try {
            // Non-200 codes and caught exceptions leave the loading dialog open, because only the
            // failure path and the false-result path dismiss it.
            if (i == 200) {
                String jsonStr = new String(responseBody);
                if (jsonStr != null) {
                    JsonParser parser = new JsonParser();
                    JsonObject backgroundJO = parser.parse(jsonStr)
                            .getAsJsonObject();
                    if (backgroundJO == null || backgroundJO.isJsonNull()) {
                        return;
                    }
                    boolean isSuccess = CommonJson.parseBooleanBykey(
                            backgroundJO, "result");
                    if (isSuccess) {
                        final String picUrl = CommonJson.parseStrBykey(
                                backgroundJO, "url");
                        // loadCoverFromUrl is posted rather than called, so it runs on the
                        // handler's thread and not on the callback's.
                        fragment.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                fragment.loadCoverFromUrl(picUrl);
                            }
                        });
                    } else {
                        if (fragment.loadingDialog != null) {
                            fragment.loadingDialog.dismiss();
                        }
                        fragment.app.showToast(R.string.str_get_default_image_fail, false);
                    }
                }
            }
        } catch (Exception e) {

        }
    }
}
