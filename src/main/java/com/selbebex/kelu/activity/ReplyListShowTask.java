/*
 * Applies a parsed full reply list on the activity's handler. It binds the post header with the
 * degree and anonymity flags and replaces the list contents with the new replies. It then
 * refreshes the adapter and footer and clears isRequesting. Unlike ReplyPageShowTask it always
 * replaces the list and never appends.
 */
package com.selbebex.kelu.activity;

import java.util.ArrayList;

class ReplyListShowTask implements Runnable{
    final ReplyListParseTask parseTask;
    final int degree;
    final boolean anonymous;
    final ArrayList replies;
    ReplyListShowTask(ReplyListParseTask task, final int degree,boolean anonymous,ArrayList replies){
        parseTask = task;
        this.degree = degree;
        this.anonymous = anonymous;
        this.replies = replies;
        }
    @Override
    public void run() {
        parseTask.owner.activity.bindPost(degree, anonymous);
        parseTask.owner.activity.replyList.clear();
        if (replies.size() > 0) {
            parseTask.owner.activity.replyList.addAll(replies);
        }
        parseTask.owner.activity.replyAdapter.setList(parseTask.owner.activity.replyList);
        parseTask.owner.activity.updateFooter();
        parseTask.owner.activity.isRequesting = false;
    }

}
