/*
 * Opens the photo gallery over imageList at the tapped item's position; the index is passed as-is,
 * so the adapter's order must match imageList's order.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.widget.AdapterView;

import com.selbebex.kelu.bean.ImageInfo;

import java.util.ArrayList;

class ImageItemClickListener implements AdapterView.OnItemClickListener{
	final FootprintDetail1Activity activity;
	final ArrayList<ImageInfo> imageList;
	ImageItemClickListener(FootprintDetail1Activity activity, ArrayList<ImageInfo> imageList){
		this.activity = activity;
		this.imageList = imageList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.openPhotoGallery(imageList, position);
	}
	
}
