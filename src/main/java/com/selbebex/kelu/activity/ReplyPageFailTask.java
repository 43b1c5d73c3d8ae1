/*
 * Posted when parsing a reply page throws; clearing isRequesting lets the next bottom scroll try
 * again.
 */
package com.selbebex.kelu.activity;

class ReplyPageFailTask implements Runnable {
    final ReplyPageParseTask parseTask;
    ReplyPageFailTask(ReplyPageParseTask task){
        parseTask = task;
    }
    @Override
    public void run() {
        parseTask.handler.activity.isRequesting = false;

    }

}
