/*
 * Builds the activity's album list from the photo loader and adds a combined album at the front
 * that merges every bucket's images. It then posts AlbumLoadDoneTask to the activity's handler,
 * which does the UI work.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.bean.AlbumBean;
import com.selbebex.kelu.bean.ImageItem;

import java.util.ArrayList;

class LoadAlbumBucketsTask implements Runnable {

	final SinglePhotoListActivity activity;
	LoadAlbumBucketsTask(SinglePhotoListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.albumList = activity.photoLoader.getAlbumBucket(activity);

		ArrayList<ImageItem> imageList = new ArrayList<ImageItem>();
		for (AlbumBean bean : activity.albumList) {
			imageList.addAll(bean.getFileImageList());
		}
		// With no images at all, no combined entry is added. Otherwise it gets id "-1", the first
		// image of the first non-empty bucket as its cover, and index 0 in albumList.
		if (!imageList.isEmpty()) {
			String frontPic = imageList.get(0).getImagePath();
			AlbumBean bean = new AlbumBean();
			bean.setAlbumID("-1");
			bean.setAlbumName("所有图片");
			bean.setFirstPicPath(frontPic);
			bean.setPicCount(imageList.size());
			bean.setFileImageList(imageList);
			activity.albumList.add(0, bean);
		}

		activity.handler.post(new AlbumLoadDoneTask(this));
	}

}
