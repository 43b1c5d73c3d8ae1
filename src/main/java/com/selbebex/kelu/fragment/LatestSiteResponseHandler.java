/*
 * Handles the reply to ZoneInfoFragment's request for its latest zone history. The body is parsed
 * in a task on MainApplication's thread pool. View changes go through fragment.handler, while the
 * failure toasts are called directly from whichever thread is running. A failed request, a false
 * "result" and any parsing exception all end the same way: the history loading image stops
 * animating and is hidden, and the same failure toast appears.
 */
package com.selbebex.kelu.fragment;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.bean.ZoneHistory;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.ZoneJsonParser;

import org.apache.http.Header;

import java.util.ArrayList;

/**
 * Loads the latest site history off the UI thread and hands the result to showZoneHistory on the
 * handler.
 */
class LatestSiteResponseHandler extends KeluResponseHandler {

    final ZoneInfoFragment fragment;

    LatestSiteResponseHandler(ZoneInfoFragment zoneinfofragment) {
        super();
        fragment = zoneinfofragment;
    }

    @Override
    public void keluOnFailure(int i, Header headers[], byte responseBody[], Throwable throwable) {
        // Only the view change is posted to the handler; the toast on the next line is called
        // directly from this callback.
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.historyLoadingImg != null) {
                    fragment.historyLoadingImg.clearAnimation();
                    fragment.historyLoadingImg.setVisibility(View.GONE);
                }
            }
        });
        fragment.app.showToast("获取最新站点信息失败", false);

    }

    @Override
    public void keluOnSuccess(final int i, final Header headers[], final byte responseBody[]) {
        Runnable parseTask = new Runnable() {
            @Override
            public void run() {
                String response = new String(responseBody);
                // An empty body returns before anything is posted, so the history loading image is
                // left as it is.
                if (response == null || response.length() <= 0) {
                    return;
                }
                try {
                    JsonParser parser = new JsonParser();
                    // Text that is not a JSON object makes parse or getAsJsonObject throw, and the
                    // catch block below then hides the indicator and shows the toast.
                    JsonObject JO = parser.parse(response).getAsJsonObject();
                    if (JO == null || JO.isJsonNull()) {
                        return;
                    }
                    boolean isSuccess = CommonJson.parseBooleanBykey(JO, "result");
                    if (isSuccess) {// 查询历史留念成功
                        // The list is fully built on the pool thread before the post, and it is
                        // captured as a final local so the posted Runnable reads the finished
                        // list.
                        final ArrayList<ZoneHistory> zoneHistorys = ZoneJsonParser.parseJson2ZoneHistoryBOList(JO
                                .get("zone_history"));
                        fragment.handler.post(new Runnable() {

                            @Override
                            public void run() {
                                fragment.showZoneHistory(zoneHistorys);
                            }
                        });
                    } else {// 查询历史留念失败
                        fragment.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (fragment.historyLoadingImg != null) {
                                    fragment.historyLoadingImg.clearAnimation();
                                    fragment.historyLoadingImg.setVisibility(View.GONE);
                                }
                            }
                        });
                        fragment.app.showToast("获取最新站点信息失败", false);
                    }
                } catch (Exception e) {
                    fragment.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (fragment.historyLoadingImg != null) {
                                fragment.historyLoadingImg.clearAnimation();
                                fragment.historyLoadingImg.setVisibility(View.GONE);
                            }
                        }
                    });
                    fragment.app.showToast("获取最新站点信息失败", false);
                }

            }
        };
        // keluOnSuccess does no parsing itself; all of the work above runs inside this task on the
        // pool.
        MainApplication.getThreadPool().excute(parseTask);
    }
}
