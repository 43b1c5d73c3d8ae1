/*
 * Loads the zone's visitors into ZoneInfoFragment. A failed request shows the list, hides the
 * visitor loading image and picks a toast by status. A successful reply is parsed in a pool task:
 * users come from "users" and are stored through UserManager, visit times come from
 * "betweenTimeMap", both are written to the fragment's fields, and a Runnable posted to the
 * handler builds the adapter. When more than three visitors arrive, only three are shown and
 * moreLatestLayout becomes visible.
 */
package com.selbebex.kelu.fragment;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.UserJsonParser;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.HashMap;

class ZoneInfoLoadHandler extends KeluResponseHandler {

    final ZoneInfoFragment fragment;

    ZoneInfoLoadHandler(ZoneInfoFragment zoneinfofragment) {
        super();
        fragment = zoneinfofragment;
    }

    @Override
    public void keluOnFailure(int i, Header headers[], byte responseBody[], Throwable throwable) {
        // The failure path changes views directly, while the success path routes every view change
        // through fragment.handler.
        fragment.visitorListView.setVisibility(View.VISIBLE);
        fragment.visitorLoadingImg.clearAnimation();
        fragment.visitorLoadingImg.setVisibility(View.GONE);
        // 408 is HTTP Request Timeout and gets its own toast; every other failure code shows the
        // server-busy toast.
        if (i == 408) {
            fragment.app.showToast(R.string.err_time_out, false);
        } else {
            fragment.app.showToast(R.string.err_server_busy, false);
        }
    }

    @Override
    public void keluOnSuccess(final int i, final Header headers[], final byte responseBody[]) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // check is success
                if (i == 200) {// 执行成功
                    // A code other than 200 does nothing at all, leaving the loading image and the
                    // list as they were.
                    String result = new String(responseBody);
                    if (result == null) {
                        return;
                    }
                    JsonParser parser = new JsonParser();
                    // A body that is not a JSON object throws here. The loading indicator is then
                    // hidden.
                    JsonObject JO;
                    try {
                        JO = parser.parse(result).getAsJsonObject();
                    } catch (RuntimeException e) {
                        fragment.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                fragment.visitorListView.setVisibility(View.VISIBLE);
                                fragment.visitorLoadingImg.clearAnimation();
                                fragment.visitorLoadingImg.setVisibility(View.GONE);
                            }
                        });
                        return;
                    }
                    if (JO == null || JO.isJsonNull()) {
                        return;
                    }
                    boolean is_success = CommonJson.parseBooleanBykey(JO, "result");
                    if (is_success) {// 返回成功
                        // users starts as an empty list, so a missing or JSON-null "users" key
                        // still hands the adapter an empty list; the parser's result replaces it
                        // otherwise.
                        ArrayList<UserInfo2> users = new ArrayList<UserInfo2>();
                        JsonElement usersJE = JO.get("users");
                        if (usersJE != null && !usersJE.isJsonNull()) {
                            users = UserJsonParser.parseJson2UserInfoList(usersJE.getAsJsonArray());
                            // Only a non-empty list is written to the local user store.
                            if (users != null && users.size() > 0) {
                                UserManager.getInstance(fragment.activity.getApplicationContext()).saveBatchUsers(users);
                            }
                        }

                        HashMap<Integer, String> betweenTimeMap = new HashMap<Integer, String>();
                        JsonElement betweenTimeMapJE = JO.get("betweenTimeMap");
                        if (betweenTimeMapJE != null && !betweenTimeMapJE.isJsonNull()) {
                            // The anonymous TypeToken keeps the generic type, so Gson converts
                            // each key to Integer and each value to String; for example {"7":"x"}
                            // becomes a map with key 7 and value "x".
                            java.lang.reflect.Type type = new TypeToken<HashMap<Integer, String>>() {}.getType();
                            Gson gson = new Gson();
                            betweenTimeMap = gson.fromJson(betweenTimeMapJE, type);
                        }
                        // These fields are written on the pool thread before the post below, and
                        // the posted Runnable reads them back from the fragment.
                        fragment.visitors = users;
                        fragment.visitorVisitTimes = betweenTimeMap;
                        fragment.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                fragment.visitorListView.setVisibility(View.VISIBLE);
                                fragment.visitorLoadingImg.clearAnimation();
                                fragment.visitorLoadingImg.setVisibility(View.GONE);
                                // Example: with 5 visitors, latestVisitorsCache and
                                // latestVisitorsShown receive visitors 0 to 2, latestVisitorsAll
                                // receives 3 and 4, and the adapter shows three. With 3 or fewer,
                                // the adapter uses fragment.visitors directly. The three lists are
                                // appended to here, not cleared.
                                if (fragment.visitors != null && fragment.visitors.size() > 3) {
                                    fragment.moreLatestLayout.setVisibility(View.VISIBLE);
                                    fragment.latestVisitorsCache.addAll(fragment.visitors.subList(0, 3));
                                    fragment.latestVisitorsAll.addAll(fragment.visitors.subList(3, fragment.visitors.size()));
                                    fragment.latestVisitorsShown.addAll(fragment.latestVisitorsCache);
                                    // fragment.new builds the inner adapter class bound to this
                                    // fragment instance.
                                    fragment.visitorAdapter = fragment.new ZoneVisitorAdapter(fragment.activity,
                                            fragment.latestVisitorsShown, fragment.visitorVisitTimes);
                                } else {
                                    fragment.moreLatestLayout.setVisibility(View.GONE);
                                    fragment.visitorAdapter = fragment.new ZoneVisitorAdapter(fragment.activity, fragment.visitors,
                                            fragment.visitorVisitTimes);
                                }
                                fragment.visitorListView.setAdapter(fragment.visitorAdapter);
                            }
                        });
                    } else {// 返回失败
                        // A false result only restores the list and hides the indicator, with no
                        // toast.
                        fragment.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                fragment.visitorListView.setVisibility(View.VISIBLE);
                                fragment.visitorLoadingImg.clearAnimation();
                                fragment.visitorLoadingImg.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
        };
        // keluOnSuccess only schedules the task; parsing and the saving of users happen inside it
        // on the pool.
        MainApplication.getThreadPool().excute(runnable);
    }
}
