/*
 * Merges a parsed page into the activity's reply list on its handler. An offset of 0 means a first
 * page, so the list is cleared first; any other offset appends. The adapter and footer are then
 * refreshed and isRequesting is cleared.
 */
package com.selbebex.kelu.activity;

import java.util.ArrayList;

class ReplyPageShowTask implements Runnable {
    final ReplyPageParseTask parseTask;
    final ArrayList replies;
    ReplyPageShowTask(ReplyPageParseTask task, ArrayList responseReplies){
        parseTask = task;
        replies = responseReplies;
    }
    @Override
    public void run() {
        if (parseTask.handler.offset == 0) {
            parseTask.handler.activity.replyList.clear();
        }
        if (replies.size() > 0) {
            parseTask.handler.activity.replyList.addAll(replies);
        }
        parseTask.handler.activity.replyAdapter.setList(parseTask.handler.activity.replyList);
        parseTask.handler.activity.updateFooter();
        parseTask.handler.activity.isRequesting = false;
    }

}
