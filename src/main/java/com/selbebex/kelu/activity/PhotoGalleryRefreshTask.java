/*
 * Runs after a gallery deletion. It tells the pager adapter its data changed and rewrites the
 * title as currentPosition plus one over the reduced totalCount.
 */
package com.selbebex.kelu.activity;

class PhotoGalleryRefreshTask implements Runnable{
	final PhotoGalleryDeleteClickListener owner;
	PhotoGalleryRefreshTask(PhotoGalleryDeleteClickListener parent){
		owner=parent;
	}
	public void run() {
		owner.owner.adapter.notifyDataSetChanged();
		owner.owner.titleText.setText(owner.owner.currentPosition + 1
				+ "/" + owner.owner.totalCount);
		}
}
