package com.selbebex.kelu.adapter;

import android.view.View;

import com.selbebex.kelu.bean.ImageInfo;

import java.util.ArrayList;

/**
 * Opens the gallery at the footprint's single image. Footprints of type -1 show a built-in
 * picture and open nothing, as their avatar does.
 */
class FirstImageClickListener2 implements View.OnClickListener {
	final ZoneFootprintAdapter2 adapter;
	final int type;
	final ArrayList<ImageInfo> images;

	FirstImageClickListener2(ZoneFootprintAdapter2 adapter, int type, ArrayList<ImageInfo> images) {
		this.adapter = adapter;
		this.type = type;
		this.images = images;
	}

	@Override
	public void onClick(View v) {
		if (type != -1) {
			adapter.openPhotoGallery(images, 0);
		}
	}
}
