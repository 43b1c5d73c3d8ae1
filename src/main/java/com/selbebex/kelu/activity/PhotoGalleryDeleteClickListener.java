/*
 * Handles the confirm button of PhotoGalleryActivity's delete dialog. It always records the
 * current image's URL in deletedImages. If the image was the only one left, it returns the list
 * and finishes. Otherwise it removes the image, decrements totalCount and posts a refresh.
 */
package com.selbebex.kelu.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;


class PhotoGalleryDeleteClickListener implements DialogInterface.OnClickListener{
	final PhotoGalleryActivity owner;

	PhotoGalleryDeleteClickListener(PhotoGalleryActivity parent){
		owner=parent;
	}
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// With totalCount 1 the activity finishes with RESULT_OK and deletedImages in the result
		// intent under HAS_DELETE_IMAGES.
		if (owner.totalCount == 1) {
			owner.deletedImages.add(owner.images
					.get(owner.currentPosition).getImageUrl());
			Intent intent = new Intent();
			intent.putExtra("HAS_DELETE_IMAGES",
					owner.deletedImages);
			owner.setResult(Activity.RESULT_OK, intent);
			owner.finish();
		} else {
			owner.deletedImages.add(owner.images
					.get(owner.currentPosition).getImageUrl());
			owner.images.remove(owner.currentPosition);
			--owner.totalCount;
			owner.handler.post(new PhotoGalleryRefreshTask(this));
		}

	}
	
}
