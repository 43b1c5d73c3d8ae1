/*
 * Reads owner.activity only when run, not at construction, so it finishes whatever activity that
 * handler refers to at that moment.
 */
package com.selbebex.kelu.activity;

/*
    关闭 FeedbackResponseHandler 持有的 activity
*/
class FinishActivityRunnable implements Runnable{
    final FeedbackResponseHandler owner;
    FinishActivityRunnable(FeedbackResponseHandler owner){
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.activity.finish();
    }
};
