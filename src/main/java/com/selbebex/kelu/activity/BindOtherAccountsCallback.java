/*
 * Wraps each QQ login result in a NicknameParseRunnable together with this callback and submits it
 * to the thread pool returned by MainApplication.getThreadPool().
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.service.MainApplication;

import org.json.JSONObject;

class BindOtherAccountsCallback extends BindOtherAccountsActivity.QqLoginListener {
    final BindOtherAccountsActivity activity;

    @Override
    protected void handleQqLoginResult(JSONObject result) {
        final NicknameParseRunnable runnable = new NicknameParseRunnable(
            this, result);
        MainApplication.getThreadPool().excute(runnable);
    }

    BindOtherAccountsCallback(BindOtherAccountsActivity bindOtherAccountsActivity) {
        // A qualified superclass call is needed because QqLoginListener is an inner class of
        // BindOtherAccountsActivity and needs an enclosing instance.
        bindOtherAccountsActivity.super();
        activity = bindOtherAccountsActivity;
    }
}
