/*
 * Handles a tap on a grid cell by opening the owner's photo gallery on its list. The tapped cell's
 * position is used unchanged as the start index.
 */
package com.selbebex.kelu.adapter;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class ImageGridItemClickListener implements AdapterView.OnItemClickListener{
	final HomepageDynamicAdapter owner;
	final ArrayList list;
	ImageGridItemClickListener(HomepageDynamicAdapter owner, ArrayList list){
		this.owner = owner;
		this.list = list;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		owner.openPhotoGallery(list, position);
	}
}
