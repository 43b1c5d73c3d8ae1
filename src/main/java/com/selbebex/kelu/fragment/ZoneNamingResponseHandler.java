/*
 * Handles the reply to naming a zone from ZoneInfoFragment. On a true "result", it parses and
 * saves the returned zone, shows a success toast, opens ZoneFootprintBrowseFragment and starts
 * KeluService with ACTION 14 and a ZONE_ID. On a false result, "errorCode" picks the path: a
 * duplicated name shows the server's errorMsg, and a duplicated zone or an already-renamed zone
 * starts KeluService with ACTION 24 and a NAME_ZONE_ERROR_TYPE string. Any other code shows a
 * generic failure toast.
 */
package com.selbebex.kelu.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.ZoneJsonParser;
import com.selbebex.kelu.util.ErrorCodes;

import org.apache.http.Header;

/**
 * @ClassName: ZoneNamingResponseHandler
 * @Description: 地域命名的Handler
 */
class ZoneNamingResponseHandler extends KeluResponseHandler {
    final ZoneInfoFragment fragment;

    ZoneNamingResponseHandler(ZoneInfoFragment zoneInfoFragment) {
        super();
        fragment = zoneInfoFragment;
    }

    @Override
    public void keluOnFailure(int i, Header[] headers, byte[] responseBody,
                              Throwable throwable) {
        if (fragment.reactiveDialog != null) {
            fragment.reactiveDialog.dismiss();
        }
        fragment.app.showToast(R.string.err_reactive_zone_failed, false);

    }

    @Override
    public void keluOnSuccess(int i, Header[] headers, byte[] responseBody) {
        try {
            // Any exception while parsing is caught below, which closes reactiveDialog and shows
            // an error.
            if (i == 200) {// 返回成功
                // Only status 200 is parsed; any other code leaves reactiveDialog open and shows
                // nothing.
                String jsonStr = new String(responseBody);
                if (jsonStr != null) {
                    JsonParser parser = new JsonParser();
                    JsonObject zoneJSON = parser.parse(jsonStr).getAsJsonObject();
                    if (zoneJSON == null || zoneJSON.isJsonNull()) {
                        return;
                    }
                    boolean is_success = CommonJson.parseBooleanBykey(zoneJSON, "result");
                    if (is_success) {
                        Zone zone = ZoneJsonParser.parseJson2ZoneBO(zoneJSON);// 返回地域
                        // The zone is saved first; the service intent below takes its ZONE_ID from
                        // fragment.app.getZoneID().
                        fragment.app.saveZone(zone);//保存地域
                        fragment.app.showToast(R.string.zone_named_success, true);
                        if (fragment.reactiveDialog != null) {
                            fragment.reactiveDialog.dismiss();
                        }
                        // 进入地域
                        ZoneFootprintBrowseFragment browseFragment = new ZoneFootprintBrowseFragment();
                        Bundle bundle = new Bundle();
                        // Only CLICK_ENTER_LAND is set on this path; the enter handler also sets
                        // ENTER_NEW_LAND for the same fragment.
                        bundle.putBoolean("CLICK_ENTER_LAND", true);
                        browseFragment.setArguments(bundle);
                        fragment.activity.showFragment(browseFragment);
                        Intent registerIntent = new Intent();
                        registerIntent.setClass(fragment.activity, KeluService.class);
                        registerIntent.putExtra("ACTION", 14);
                        registerIntent.putExtra("ZONE_ID", fragment.app.getZoneID());
                        fragment.activity.startService(registerIntent);
                    } else {// 命名失败
                        // errorCode and errorMsg are read only on the failure branch, and errorMsg
                        // is shown only for a duplicated name.
                        int errorCode = CommonJson.parseIntBykey(zoneJSON, "errorCode");
                        String errorMsg = CommonJson.parseStrBykey(zoneJSON, "errorMsg");
                        if (errorCode == ErrorCodes.ERR_ZONE_NAME_DUPLICATED) {
                            if (fragment.reactiveDialog != null) {
                                fragment.reactiveDialog.dismiss();
                            }
                            fragment.app.showToast(errorMsg,false);
                        } else if (errorCode == ErrorCodes.ERR_ZONE_DUPLICATED) {//命名重复
                            // The two duplicate cases show no toast here; ZoneInfoReceiver
                            // compares against these same two NAME_ZONE_ERROR_TYPE strings.
                            Intent registerIntent = new Intent();
                            registerIntent.setClass(fragment.activity, KeluService.class);
                            registerIntent.putExtra("ACTION", 24);
                            registerIntent.putExtra("NAME_ZONE_ERROR_TYPE", "NAME_XY_DUPLICATED");
                            fragment.activity.startService(registerIntent);
                        } else if (errorCode == ErrorCodes.ERR_ZONE_HAS_BEEN_RENAMED) {
                            Intent registerIntent = new Intent();
                            registerIntent.setClass(fragment.activity, KeluService.class);
                            registerIntent.putExtra("ACTION", 24);
                            registerIntent.putExtra("NAME_ZONE_ERROR_TYPE", "HAS_BEEN_RENAMED");
                            fragment.activity.startService(registerIntent);
                        } else {
                            if (fragment.reactiveDialog != null) {
                                fragment.reactiveDialog.dismiss();
                            }
                            fragment.app.showToast(R.string.zone_named_fail, false);
                        }
                        // This runs after every failure branch, so reactiveDialog is closed on
                        // each of them, including the two branches that start KeluService.
                        if (fragment.reactiveDialog != null) {
                            fragment.reactiveDialog.dismiss();
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (fragment.reactiveDialog != null) {
                fragment.reactiveDialog.dismiss();
            }
            fragment.app.showToast(R.string.err_reactive_zone_failed, false);
        }
    }

}
