/*
 * Posted when parsing a full reply-list response throws; it only clears isRequesting so later
 * loads are not blocked.
 */
package com.selbebex.kelu.activity;

class ReplyListFailTask implements Runnable{
    final ReplyListParseTask parseTask;
    ReplyListFailTask(ReplyListParseTask task){
        parseTask = task;
    }
    @Override
    public void run() {
        parseTask.owner.activity.isRequesting = false;

    }

}
