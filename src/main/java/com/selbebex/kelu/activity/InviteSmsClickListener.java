/*
 * Opens the SMS composer addressed to one contact, with an invite text. The smsto: URI carries the
 * contact's number, and the body is the invite_edit_post_info string filled with the contact's
 * name.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Contact;

class InviteSmsClickListener implements View.OnClickListener {

	final FriendAddContactActivity.ContactAdapter adapter;
	final Contact contact;

	InviteSmsClickListener(FriendAddContactActivity.ContactAdapter adapter, Contact contact) {
		this.adapter = adapter;
		this.contact = contact;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("smsto:" + contact.getPhoneNumber()));
		// A null name is passed as "" so the body never shows the word null; for the name Li the
		// placeholder receives Li.
		intent.putExtra(
				"sms_body",
				String.format(
						adapter.activity
								.getString(R.string.invite_edit_post_info),
						null == contact.getContactName() ? "" : contact
								.getContactName()));

		adapter.activity.startActivity(intent);
	}

}
