/*
 * Sends the tapped sticker: the view's tag must be a StickerInfo, whose package id and sticker id
 * go to IMConversationActivity.callSendStickerMessage.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.emoji.StickerInfo;

class StickerClickListener implements View.OnClickListener
{
	final IMConversationActivity activity;

	StickerClickListener(IMConversationActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		StickerInfo info = (StickerInfo) v.getTag();
		String stickerPackageID = info.getStickerPackageID();
		String stickerID = info.getStickerID();
		IMConversationActivity.callSendStickerMessage(activity, stickerPackageID, stickerID);
	}
}
