/*
 * Opens the owner's photo gallery at position + 1 in its list. Tapping item 0 opens index 1 and
 * item 2 opens index 3, so this handler never starts the gallery at index 0.
 */
package com.selbebex.kelu.adapter;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class NextImageClickListener implements AdapterView.OnItemClickListener{
	final HomepageDynamicAdapter owner;
	final ArrayList list;
	NextImageClickListener(HomepageDynamicAdapter owner, ArrayList list){
		this.owner = owner;
		this.list = list;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		owner.openPhotoGallery(list, position + 1);
	}
}
