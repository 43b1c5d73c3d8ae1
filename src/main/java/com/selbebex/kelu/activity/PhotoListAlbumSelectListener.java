/*
 * Applies an album chosen in the popup to PhotoListActivity. It sets the count label to the
 * picture count followed by 张 and shows the album name. It then swaps the photo adapter's list to
 * that album's images and closes the popup.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.bean.AlbumBean;
import com.selbebex.kelu.bean.ImageItem;
import com.selbebex.kelu.widget.ImageDirPopupWindow;

import java.util.ArrayList;

class PhotoListAlbumSelectListener implements ImageDirPopupWindow.ImageDirSelectedListener{

	final PhotoListActivity owner;

	PhotoListAlbumSelectListener(PhotoListActivity parent){
		owner=parent;
	}
	public void selected(AlbumBean albumBean) {
		ArrayList<ImageItem> images = albumBean
				.getFileImageList();
		owner.totalCountText.setText(albumBean.getPicCount()
				+ "张");
		owner.chooseDirText.setText(albumBean.getAlbumName());
		owner.photoAdapter.updataList(images);
		owner.dirPopup.dismiss();
	}
}
