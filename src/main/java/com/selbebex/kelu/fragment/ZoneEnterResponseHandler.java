/*
 * Handles the reply when ZoneInfoFragment enters a zone. A failed request closes checkinDialog,
 * re-enables checkinBtn and shows a server-busy toast. A 200 reply whose JSON "result" is true
 * does the same cleanup and then opens ZoneFootprintBrowseFragment with two boolean arguments. A
 * false result only closes the dialog and re-enables the button.
 */
package com.selbebex.kelu.fragment;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;

import org.apache.http.Header;

class ZoneEnterResponseHandler extends KeluResponseHandler {
    final ZoneInfoFragment fragment;

    ZoneEnterResponseHandler(ZoneInfoFragment zoneinfofragment) {
        super();
        fragment = zoneinfofragment;
    }

    @Override
    public void keluOnFailure(int i, Header headers[], byte responseBody[], Throwable throwable) {
        if (fragment.checkinDialog != null) {
            fragment.checkinDialog.dismiss();
        }
        if (fragment.checkinBtn != null) {
            fragment.checkinBtn.setEnabled(true);
        }
        fragment.app.showToast(R.string.err_server_busy, false);
    }

    @Override
    public void keluOnSuccess(int i, Header[] headers, byte[] byteArr) {
        // The catch is empty, so a parse or runtime exception changes nothing on screen.
        try {
            // Only status 200 is parsed; any other code that reaches here leaves the dialog and
            // the button untouched.
            if (i == 200) {

                String jsonStr = new String(byteArr);


                if (jsonStr != null) {
                    JsonParser parser = new JsonParser();
                    JsonObject JO = parser.parse(jsonStr).getAsJsonObject();
                    if (JO == null || JO.isJsonNull()) {
                        return;
                    }
                    boolean is_success = CommonJson.parseBooleanBykey(JO, "result");
                    if (is_success) {//登记成功
                        if (fragment.checkinDialog != null) {
                            fragment.checkinDialog.dismiss();
                        }
                        if (fragment.checkinBtn != null) {
                            fragment.checkinBtn.setEnabled(true);
                        }
                        //进入地域
                        ZoneFootprintBrowseFragment browseFragment = new ZoneFootprintBrowseFragment();
                        Bundle bundle = new Bundle();
                        // Both flags are set on this path; ZoneNamingResponseHandler opens the
                        // same fragment with CLICK_ENTER_LAND alone.
                        bundle.putBoolean("ENTER_NEW_LAND", true);
                        bundle.putBoolean("CLICK_ENTER_LAND", true);
                        browseFragment.setArguments(bundle);
                        fragment.activity.showFragment(browseFragment);
                    } else {
                        if (fragment.checkinDialog != null) {
                            fragment.checkinDialog.dismiss();
                        }
                        if (fragment.checkinBtn != null) {
                            fragment.checkinBtn.setEnabled(true);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

    }

}
