/*
 * Opens the photo gallery over imageList when a gallery item is tapped, passing position plus one
 * as the start index, so tapping item 0 passes 1.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.widget.AdapterView;

import com.selbebex.kelu.bean.ImageInfo;

import java.util.ArrayList;

class ImageGalleryItemClickListener implements AdapterView.OnItemClickListener{
	final FootprintDetail1Activity activity;
	final ArrayList<ImageInfo> imageList;
	ImageGalleryItemClickListener(FootprintDetail1Activity activity, ArrayList<ImageInfo> imageList){
		this.activity = activity;
		this.imageList = imageList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.openPhotoGallery(imageList, position+1);
	}
	
}
