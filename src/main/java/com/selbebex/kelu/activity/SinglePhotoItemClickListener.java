/*
 * Ends the single-photo picker when a grid item is tapped. It returns RESULT_OK with a one-element
 * path list under SELECTED_IMAGES_LIST and a limit of 1 under SELECT_IMAGE_LIMIT.
 */
package com.selbebex.kelu.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selbebex.kelu.bean.ImageItem;

import java.util.ArrayList;

class SinglePhotoItemClickListener implements AdapterView.OnItemClickListener {
	final SinglePhotoListActivity activity;
	SinglePhotoItemClickListener(SinglePhotoListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item from getItemAtPosition is cast to ImageItem, so the adapter must hold ImageItem
		// objects.
		String itemPath = ((ImageItem) parent.getItemAtPosition(position))
				.getImagePath();
		ArrayList<String> select = new ArrayList<String>();
		select.add(itemPath);
		Intent intent = new Intent();
		intent.putExtra("SELECTED_IMAGES_LIST", select);
		intent.putExtra("SELECT_IMAGE_LIMIT", 1);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
