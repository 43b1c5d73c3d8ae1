/*
 * Click handler for the delete confirmation popup opened by a long press; it holds the pressed
 * row's type and ids. Any click first dismisses the popup, and only the yes button acts. For type
 * 2 it clears friend requests; for other types it deletes the channel for selfId and peerId.
 */
package com.selbebex.kelu.fragment;

import android.view.View;

import com.selbebex.kelu.R;

class IMChatDeleteConfirmListener implements View.OnClickListener {

    final IMChatItemLongClickListener parent;
    final int type;
    final int selfId;
    final int peerId;

    IMChatDeleteConfirmListener(
            final IMChatItemLongClickListener parent,
            final int type,
            final int selfId,
            final int peerId) {
        this.parent = parent;
        this.type = type;
        this.selfId = selfId;
        this.peerId = peerId;
    }

    @Override
    public void onClick(View v) {
        if (parent.fragment.contextMenu != null) {
            parent.fragment.contextMenu.dismiss();
        }
        // Clicks on any other view id just close the popup.
        switch (v.getId()) {
            case R.id.confirm_popupwindow_yes_tv:
                if (type == 2) {
                    parent.fragment.clearFriendRequests();
                } else {
                    parent.fragment.deleteChannel(selfId, peerId);
                }
                break;
            default:
                break;
        }
    }
}
