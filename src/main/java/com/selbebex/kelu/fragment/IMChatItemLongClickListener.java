/*
 * On a long press of an IM channel row, builds a ConfirmPopupWindow titled with either the
 * friend-request prompt or the message delete prompt. The popup is shown centred over the message
 * list layout. It is stored in the fragment's contextMenu so the confirm listener can dismiss it.
 * The row's type and ids travel with that listener.
 */
package com.selbebex.kelu.fragment;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.database.dao.ChatMessage;
import com.selbebex.kelu.widget.ConfirmPopupWindow;

class IMChatItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final IMChatFragment fragment;

    IMChatItemLongClickListener(final IMChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.messageListView.getAdapter().getItem(position) != null) {
            ChatMessage message = (ChatMessage) fragment.messageListView.getAdapter().getItem(
                    position);
            int type = message.getType();
            int selfId = message.getSelfID();
            int peerId = message.getPeerID();
            final String confirmContent;
            if (type == 2) {
                confirmContent = fragment.getString(R.string.im_channel_friend_request_delete);
            } else {
                confirmContent = fragment.getString(R.string.im_msg_item_delete);
            }
            // Each long press creates a new popup and overwrites contextMenu with it.
            fragment.contextMenu = new ConfirmPopupWindow(fragment.activity,
                    new IMChatDeleteConfirmListener(this, type, selfId,
                            peerId));
            fragment.contextMenu.getTitleTextView().setText(confirmContent);
            fragment.contextMenu.showAtLocation(
                    (View) fragment.activity.findViewById(R.id.im_msg_list_ll),
                    Gravity.CENTER,
                    0, 0);
        }
        // Returning true consumes the event, so no item click fires after the long press, even
        // when the item was null.
        return true;
    }
}
