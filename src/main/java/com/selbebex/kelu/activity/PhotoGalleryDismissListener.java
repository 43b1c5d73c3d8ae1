/*
 * Dismisses the dialog whose button was pressed and does nothing else, leaving the gallery
 * unchanged.
 */
package com.selbebex.kelu.activity;

import android.content.DialogInterface;

class PhotoGalleryDismissListener implements DialogInterface.OnClickListener{
	final PhotoGalleryActivity owner;
	PhotoGalleryDismissListener(PhotoGalleryActivity parent){
		owner=parent;
	}
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
