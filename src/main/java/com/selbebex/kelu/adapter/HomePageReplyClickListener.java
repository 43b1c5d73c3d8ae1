/*
 * Opens HomePageActivity when clicked, passing the adapter's userPeer under the "USERBO" extra;
 * the field is read at click time, so it reflects the adapter's current value.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.HomePageActivity;

class HomePageReplyClickListener implements View.OnClickListener {

	ConversationAdapter owner;

	HomePageReplyClickListener(ConversationAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(owner.activity, HomePageActivity.class);
		intent.putExtra("USERBO", owner.userPeer);
		owner.activity.startActivity(intent);
	}

}
