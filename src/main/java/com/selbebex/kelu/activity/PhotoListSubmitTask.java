/*
 * Checks the submit. With no selected images it posts a dialog dismissal and shows a toast;
 * otherwise it posts PhotoListFinishTask to return the result.
 */
package com.selbebex.kelu.activity;

class PhotoListSubmitTask implements Runnable{
	final PhotoListActivity owner;
	PhotoListSubmitTask(PhotoListActivity parent){
		owner=parent;
	}
	public void run() {
		if (owner.selectedImages.size() == 0) {
						owner.handler.post(new PhotoListDismissTask(this));
						owner.app.showToast(
								"你还没有选择图片.",
								false);
					} else {
						owner.handler.post(new PhotoListFinishTask(this));
					}
		}
}
