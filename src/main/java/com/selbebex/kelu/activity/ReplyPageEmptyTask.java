/*
 * Posted when a reply page answer has a false result; it just clears isRequesting and leaves the
 * list unchanged.
 */
package com.selbebex.kelu.activity;

class ReplyPageEmptyTask implements Runnable {
    final ReplyPageParseTask parseTask;
    ReplyPageEmptyTask(ReplyPageParseTask task){
        parseTask = task;
    }
    @Override
    public void run() {
        parseTask.handler.activity.isRequesting = false;
    }

}
