/*
 * Completes a non-empty submit from PhotoListActivity. It dismisses any loading dialog and returns
 * selectedImages and selectLimit under SELECTED_IMAGES_LIST and SELECT_IMAGE_LIMIT with RESULT_OK.
 * It then finishes the activity.
 */
package com.selbebex.kelu.activity;

import android.app.Activity;
import android.content.Intent;

class PhotoListFinishTask implements Runnable{
	final PhotoListSubmitTask owner;
	PhotoListFinishTask(PhotoListSubmitTask parent){
		owner=parent;
	}
	public void run() {
		if (owner.owner.loadingDialog != null) {
			owner.owner.loadingDialog.dismiss();
		}
							Intent intent = new Intent();
							intent.putExtra(
									"SELECTED_IMAGES_LIST",
									owner.owner.selectedImages);
							intent.putExtra(
									"SELECT_IMAGE_LIMIT",
									owner.owner.selectLimit);
							owner.owner.setResult(Activity.RESULT_OK,
									intent);
							owner.owner.finish();
		}
}
