/*
 * Opens the photo gallery over imageList when a grid cell is tapped, passing the tapped position
 * unchanged as the start index, so cell 0 opens at 0.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.widget.AdapterView;

import com.selbebex.kelu.bean.ImageInfo;

import java.util.ArrayList;

class ImageGridItemClickListener implements AdapterView.OnItemClickListener{

	final FootprintDetail1Activity activity;
	final ArrayList<ImageInfo> imageList;
	ImageGridItemClickListener(FootprintDetail1Activity activity, ArrayList<ImageInfo> imageList){
		this.activity = activity;
		this.imageList = imageList;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.openPhotoGallery(imageList, position);
	}
	
}
