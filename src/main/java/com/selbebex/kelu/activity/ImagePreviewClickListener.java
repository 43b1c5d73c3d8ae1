package com.selbebex.kelu.activity;

import android.view.View;

import java.util.ArrayList;

/**
 * Opens the gallery at index 0, the first image of the list.
 */
class ImagePreviewClickListener implements View.OnClickListener{
	final FootprintDetail1Activity activity;
	final ArrayList<String> imageList;
	ImagePreviewClickListener(FootprintDetail1Activity activity,ArrayList<String> imageList){
		this.activity = activity;
		this.imageList = imageList;
	}
	@Override
	public void onClick(View v) {
		FootprintDetail1Activity.openPhotoGallery(activity, imageList, 0);
	}
	
}
