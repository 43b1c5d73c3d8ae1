/*
 * Runnable that closes the owning activity's progress dialog, reached through the parse task's
 * parent chain, if one exists.
 */
package com.selbebex.kelu.activity;

class DoLikeDismissDialogTask implements Runnable {

    final RecommendDoLikeParseTask outer;

    DoLikeDismissDialogTask(RecommendDoLikeParseTask outer) {
        this.outer = outer;
    }

	@Override
	public void run() {
        if (outer.parent.owner.progressDialog != null) {
            outer.parent.owner.progressDialog.dismiss();
        }
    }
}
