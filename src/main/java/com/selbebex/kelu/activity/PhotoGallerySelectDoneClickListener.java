/*
 * Ends PhotoGallerySelectActivity, returning selectedImages to the caller under
 * HAS_SELECTED_IMAGES.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;

class PhotoGallerySelectDoneClickListener implements View.OnClickListener{
	final PhotoGallerySelectActivity owner;
	PhotoGallerySelectDoneClickListener(PhotoGallerySelectActivity parent){
		owner=parent;
	}
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("HAS_SELECTED_IMAGES",
				owner.selectedImages);
		// Result code 119 is used rather than RESULT_OK, so the caller has to match 119.
		owner.setResult(
				119,
				intent);
		owner.finish();
	}
}
