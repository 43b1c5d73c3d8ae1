/*
 * Handles the QQ user-info reply during account binding. When "ret" is 0, it stores the QQ name
 * and posts a bind request to the server, whose reply goes to BindQqResponseHandler. Any other
 * "ret" value, or a JSON parse error, logs out of the Tencent session and returns the QQ controls
 * to the unbound look. All state lives in BindOtherAccountsActivity, so that activity's QQ open
 * id, expiry fields, HTTP client and views must be set before this runs.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.ServerUrls;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

class BindQqAccountCallback extends BindOtherAccountsActivity.QqLoginListener {

    final BindOtherAccountsActivity activity;

    BindQqAccountCallback(BindOtherAccountsActivity activity) {
        // QqLoginListener is an inner class of BindOtherAccountsActivity, so the qualified super
        // call ties this instance to the given activity.
        activity.super();
        this.activity = activity;
    }

    @Override
    protected void handleQqLoginResult(JSONObject jResponse) {
        try {
            // A response without a "ret" key falls through both branches and changes nothing on
            // screen.
            if (jResponse.has("ret")) {
                if (jResponse.getInt("ret") == 0) {
                    JSONObject qqInfo = jResponse.getJSONObject("data");
                    // The QQ nickname from "data" is kept in boundPhone and is later sent as the
                    // "account" parameter.
                    activity.boundPhone = qqInfo.getString("name");

                    long expiredPeriod = Long.parseLong(activity.sinaExpiresAt) * 1000;
                    // The expiry sent below is an absolute time: now plus the parsed seconds
                    // turned into milliseconds, so a value of 3600 adds 3,600,000 ms.
                    long expiredAt = System.currentTimeMillis() + expiredPeriod;

                    RequestParams params = new RequestParams();
                    params.put("uid", activity.app.getUid());
                    params.put("userKey", activity.app.getDynamicKey());
                    params.put("version", 1);
                    params.put("sn", activity.app.getSn());
                    params.put("commonType", "2");// 2为qq
                    params.put("openID", activity.qqOpenId);
                    params.put("accessToken", activity.qqExpiresAt);
                    params.put("expiresIn", String.valueOf(expiredAt));
                    params.put("account", activity.boundPhone);
                    // The response handler receives this callback so it can reach the same
                    // activity and its views.
                    activity.httpClient.post(activity, ServerUrls.bindCommonAccountUrl, params,
                            new BindQqResponseHandler(BindQqAccountCallback.this));
                } else {
                    // Failure path: log out of Tencent, then show the toggle unchecked and hide
                    // the description and progress bar; the catch block below repeats these steps.
                    activity.app.showToast(R.string.bind_ask_qq_api_failed, false);
                    activity.tencent.logout(activity);
                    if (activity.qqLoadingDialog != null) {
                        activity.qqLoadingDialog.dismiss();
                    }
                    activity.qqToggle.setVisibility(View.VISIBLE);
                    activity.qqToggle.setChecked(false);
                    activity.qqDescView.setVisibility(View.GONE);
                    activity.qqProgressBar.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            if (activity.qqLoadingDialog != null) {
                activity.qqLoadingDialog.dismiss();
            }
            e.printStackTrace();
            activity.app.showToast(R.string.bind_ask_qq_api_failed, false);
            activity.tencent.logout(activity);
            activity.qqToggle.setVisibility(View.VISIBLE);
            activity.qqToggle.setChecked(false);
            activity.qqDescView.setVisibility(View.GONE);
            activity.qqProgressBar.setVisibility(View.GONE);
        }
    }

}
