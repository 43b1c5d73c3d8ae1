/*
 * Handles a pick from the album directory popup: it shows the chosen album's picture count and
 * name, swaps that album's images into the grid adapter, and closes the popup.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.bean.AlbumBean;
import com.selbebex.kelu.bean.ImageItem;
import com.selbebex.kelu.widget.ImageDirPopupWindow;

import java.util.ArrayList;

class AlbumSelectedCallback implements ImageDirPopupWindow.ImageDirSelectedListener {
	final SinglePhotoListActivity activity;
	AlbumSelectedCallback(SinglePhotoListActivity a) {
		activity=a;
	}
	
	@Override
	public void selected(AlbumBean bean) {
		ArrayList<ImageItem> list = bean.getFileImageList();
		// The label uses the album's stored picture count, not the size of the list fetched on the
		// line above.
		activity.totalCountText.setText(bean.getPicCount() + "张");
		activity.chooseDirText.setText(bean.getAlbumName());
		activity.adapter.updataList(list);
		activity.dirPopup.dismiss();
	}
}
