/*
 * Click handler for one grid cell: it opens the adapter's gallery over the adapter's image list at
 * this cell's position, then asks the touch listener, if set, to hide the keyboard.
 */
package com.selbebex.kelu.adapter;

import android.view.View;

class ImageItemClickListener implements View.OnClickListener {

	final MessageImageGridAdapter adapter;
	final int position;

	ImageItemClickListener(MessageImageGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.openGallery(adapter.images, position);
		if (adapter.touchListener != null) {
			adapter.touchListener.hideKeyBoard();
		}
	}
}
