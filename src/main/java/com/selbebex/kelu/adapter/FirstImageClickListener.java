/*
 * Opens the owner's photo gallery on the given image list, always starting at index 0.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

import java.util.ArrayList;

class FirstImageClickListener implements View.OnClickListener{
	final HomepageDynamicAdapter owner;
	final ArrayList list;
	FirstImageClickListener(HomepageDynamicAdapter owner, ArrayList list){
		this.owner = owner;
		this.list = list;
	}
	@Override
	public void onClick(View v) {
		owner.openPhotoGallery(list, 0);
	}
}
