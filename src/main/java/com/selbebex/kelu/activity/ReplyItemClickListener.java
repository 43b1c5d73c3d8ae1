/*
 * Prepares a reply to the author of the tapped comment. It stores that author's uid and nickname
 * on the activity, shows the right-hand button, sets the input hint, and schedules a keyboard
 * toggle 100 ms later.
 */
package com.selbebex.kelu.activity;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Comment;
import com.selbebex.kelu.bean.UserInfo2;

/*
    评论列表::点击某条评论
    回复该评论的作者，设置输入框提示并弹出键盘
*/
class ReplyItemClickListener implements AdapterView.OnItemClickListener{
    final FootprintCommentListActivity activity;
    ReplyItemClickListener(FootprintCommentListActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Rows whose adapter item is null, comments without a reply author, and the user's own
        // comments are all ignored.
        if(adapterView.getAdapter().getItem(i)!=null) {
            // The item is read through the adapter the view reports, using the clicked position i
            // directly.
            Comment item = (Comment) adapterView.getAdapter().getItem(i);
            if (item != null) {
                UserInfo2 author = item.getReplyAuthor();
                if (author != null) {
                    if (author.getUid() != activity.app.getUid()) {  // 不回复自己
                        activity.replyToUid = author.getUid();
                        //reply to other cell should show reply button
                        activity.replyToUserName = author.getNickname();
                        activity.rightButton.setVisibility(View.VISIBLE);
                        String sUsername = author.getNickname();
                        // The nickname fills the str_reply_tip format and the result is parsed
                        // with Html.fromHtml, so markup in the resource string renders in the
                        // hint.
                        String hintRoot = activity.getString(R.string.str_reply_tip, sUsername);
                        activity.inputEdit.setHint(Html.fromHtml(hintRoot));
                        // ToggleSoftInputRunnable reaches the activity through this listener's
                        // field when the 100 ms delay on the activity handler expires.
                        activity.handler.postDelayed(new ToggleSoftInputRunnable(this), 100);
                    }
                }
            }
        }
    }
};
