package com.selbebex.kelu.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Grid variant: the clicked position maps straight to the image index, as in
 * ImageItemClickListener.
 */
class ImageGridItemClickListener implements AdapterView.OnItemClickListener{

	final FootprintDetail1Activity activity;
	final ArrayList<String> imageList;
	ImageGridItemClickListener(FootprintDetail1Activity activity, ArrayList<String> imageList){
		this.activity = activity;
		this.imageList = imageList;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FootprintDetail1Activity.openPhotoGallery(activity, imageList, position);
	}
	
}
