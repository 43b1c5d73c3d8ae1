/*
 * Handles message 0 by showing a toast with how many more images may be chosen. That number is
 * selectLimit minus the selected count, with a null list counted as zero: a limit of 9 with 4
 * selected shows 5.
 */
package com.selbebex.kelu.activity;

import android.os.Handler;
import android.os.Message;

import com.selbebex.kelu.R;

class PhotoListToastHandler extends Handler{

	final PhotoListActivity owner;
	PhotoListToastHandler(PhotoListActivity parent){
		owner=parent;
	}
	@Override public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				owner.app.showToast(
						owner.getString(R.string.footprint_image_post_has_select_enough, (owner.selectLimit- 
								(null==owner.selectedImages?0:owner.selectedImages.size()))),
						false);
				break;
			}
		}
}
