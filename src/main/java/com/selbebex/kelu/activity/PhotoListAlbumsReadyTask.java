/*
 * After albums load, dismisses the loading dialog, then refreshes the album view and builds the
 * directory popup.
 */
package com.selbebex.kelu.activity;

class PhotoListAlbumsReadyTask implements Runnable{
	final PhotoListLoadAlbumsTask owner;
	PhotoListAlbumsReadyTask(PhotoListLoadAlbumsTask parent){
		owner=parent;
	}
	public void run() {
		owner.owner.loadingDialog.dismiss();
		owner.owner.refreshAlbumView();
		owner.owner.initDirPopup();
		}
}
