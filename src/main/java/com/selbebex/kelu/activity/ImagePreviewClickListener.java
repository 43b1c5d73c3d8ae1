/*
 * Opens the photo gallery over imageList at index 0 whenever the preview view is clicked.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.bean.ImageInfo;

import java.util.ArrayList;

class ImagePreviewClickListener implements View.OnClickListener{
	final FootprintDetail1Activity activity;
	final ArrayList<ImageInfo> imageList;
	ImagePreviewClickListener(FootprintDetail1Activity activity,ArrayList<ImageInfo> imageList){
		this.activity = activity;
		this.imageList = imageList;
	}
	@Override
	public void onClick(View v) {
		activity.openPhotoGallery(imageList, 0);
	}
	
}
