/*
 * Loads the device albums into PhotoListActivity.albums and prepends an album built from
 * getNewPicLists(100). It then posts PhotoListAlbumsReadyTask through pendingHandler so the views
 * refresh after the list is complete.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.bean.AlbumBean;
import com.selbebex.kelu.bean.ImageItem;

import java.util.ArrayList;

class PhotoListLoadAlbumsTask implements Runnable{

	final PhotoListActivity owner;

	PhotoListLoadAlbumsTask(PhotoListActivity parent){
		owner=parent;
	}
	public void run() {
		owner.albums = owner.mediaHelper.getAlbumBucket(owner);
		ArrayList<ImageItem> newImages = new ArrayList<ImageItem>();
		newImages = owner.mediaHelper
				.getNewPicLists(100);
		if (null != newImages && newImages.size() > 0) {
			String imagePath = newImages.get(0).getImagePath();
			AlbumBean newDir = new AlbumBean();
			// The recent-pictures album gets ID -1 and uses its first image's path as the cover.
			// It is inserted at index 0 only when that list is non-empty.
			newDir.setAlbumID("-1");
			newDir.setAlbumName("最新图片");
			newDir.setFirstPicPath(imagePath);
			newDir.setPicCount(newImages.size());
			newDir.setFileImageList(newImages);
			owner.albums.add(0, newDir);
		}
		owner.pendingHandler.post(new PhotoListAlbumsReadyTask(this));
	}
}
