/*
 * Closes PhotoListActivity's loading dialog after an empty submit, and skips it when the dialog is
 * null.
 */
package com.selbebex.kelu.activity;

class PhotoListDismissTask implements Runnable{
	final PhotoListSubmitTask owner;
	PhotoListDismissTask(PhotoListSubmitTask parent){
		owner=parent;
	}
	public void run() {
		if (owner.owner.loadingDialog != null) {
			owner.owner.loadingDialog.dismiss();
		}
		}
}
