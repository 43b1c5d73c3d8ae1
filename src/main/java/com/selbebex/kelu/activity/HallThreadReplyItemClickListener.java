/*
 * Turns a tap on another member's reply in the post-reply list into a reply target for the input
 * box. Only OrganizationPostReply items pass, and the replier must exist, have user info, differ
 * from the current uid and not be anonymous. On success the input gets focus, replyTarget is
 * recorded, the cancel button shows, and the hint names the replier. When the input method is
 * active, ReplyFocusTask is scheduled. A tap on an anonymous replier shows a toast instead.
 */
package com.selbebex.kelu.activity;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.OrganizationMember;
import com.selbebex.kelu.bean.OrganizationPostReply;

//回复帖子
class HallThreadReplyItemClickListener implements AdapterView.OnItemClickListener{
    /**
     * Tapping a reply by someone else starts a reply to it; anonymous repliers cannot be replied
     * to.
     */
    final OrganizationHallPostReplyActivity activity;
    HallThreadReplyItemClickListener(OrganizationHallPostReplyActivity act){
        activity = act;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Rows whose adapter item is null, or items of any other type, fall through and nothing
        // happens.
        if(parent.getAdapter().getItem(position) != null){
            Object clickObject = parent.getAdapter().getItem(position);
            if(clickObject instanceof OrganizationPostReply){
                OrganizationPostReply tempReply = (OrganizationPostReply)parent.getAdapter().getItem(position);
                OrganizationMember member = tempReply.getReplier();
                // A reply with no replier is ignored silently, with no toast.
                if(member != null){
                    // Own replies are ignored, as are replies whose user info is absent.
                    if(member.getUserInfo() != null && member.getUserInfo().getUid() != activity.app.getUid()){
                        //回复评论或者评论者非匿名
                        if(!member.isAnonymous()){
                            activity.focusInput();
                            // Set after focusInput, so the target and hint reflect the tapped
                            // reply.
                            activity.replyTarget = tempReply;
                            activity.cancelButton.setVisibility(View.VISIBLE);
                            // The nickname is read back through the replyTarget just assigned, so
                            // it belongs to the tapped reply's author.
                            String showMemberNickText = activity.replyTarget.getReplier().getUserInfo().getNickname();
                            String replyText = activity.getString(R.string.str_reply_tip,showMemberNickText);
                            // The reply tip string is rendered as HTML, so markup in it shows
                            // styled.
                            activity.inputEditText.setHint(Html.fromHtml(replyText));
                            if(activity.inputMethodManager.isActive()){
                                // Delayed by 100 ms so focus has settled before the keyboard
                                // toggle.
                                activity.handler.postDelayed(new ReplyFocusTask(this), 100);
                            }
                        }else{
                            // Only anonymity triggers this toast; own replies and replies with
                            // missing user info stay silent.
                            activity.app.showToast(R.string.organization_post_reply_inavailable_tip, false);
                        }
                    }
                }
            }
        }

    }

}
