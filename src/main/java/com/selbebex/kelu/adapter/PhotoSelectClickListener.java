/*
 * Starts PhotoGallerySelectActivity for a result. It passes the adapter's image items, the current
 * selection, the selection limit, the clicked position and the launching activity's canonical
 * class name.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.PhotoGallerySelectActivity;

class PhotoSelectClickListener implements View.OnClickListener{
	final ImageSelectAdapter holder;
	final int position;
	PhotoSelectClickListener(ImageSelectAdapter holder, int position){
		this.holder = holder;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("IMAGES_ITEM_LIST", holder.items);
		intent.putExtra("SELECTED_IMAGES_LIST", holder.selectedPaths);
		intent.putExtra("SELECT_IMAGE_LIMIT", holder.maxCount);
		intent.putExtra("HAS_CLICK_POSITION", position);
		intent.putExtra("PARENT_ACTIVITY", holder.activity.getClass().getCanonicalName());
		intent.setClass(holder.activity, PhotoGallerySelectActivity.class);
		// The result comes back to holder.activity's onActivityResult with request code 1.
		holder.activity.startActivityForResult(intent, 1);
	}
}
