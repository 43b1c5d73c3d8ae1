/*
 * Receives the result of a Weibo SDK request made from the bind-accounts screen. On success,
 * WeiboSessionStore parses the response string and a HomePageScreenNameUpdater is posted to the
 * activity's handler with the parsed map. On an SDK error, the Sina toggle is shown unchecked, its
 * description and progress bar are hidden, and a toast is shown.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.util.WeiboSessionStore;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.util.HashMap;

class OtherAccountBindListener implements RequestListener {
	final BindOtherAccountsActivity activity;

	OtherAccountBindListener(BindOtherAccountsActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onComplete(String arg0) {
		HashMap<String, String> map = WeiboSessionStore.parseResponse(arg0);
		this.activity.handler.post(new HomePageScreenNameUpdater(this, map));
	}

	@Override
	public void onWeiboException(WeiboException arg0) {
		this.activity.sinaToggle.setVisibility(View.VISIBLE);
		this.activity.sinaToggle.setChecked(false);
		this.activity.sinaDescView.setVisibility(View.GONE);
		this.activity.sinaProgressBar.setVisibility(View.GONE);
		this.activity.app
				.showToast("微博异常,请重试", false);
	}
}
