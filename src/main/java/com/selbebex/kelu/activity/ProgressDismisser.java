/*
 * Closes the footprint detail progress dialog, if one exists, once FootprintDetailParser has
 * finished.
 */
package com.selbebex.kelu.activity;

class ProgressDismisser implements Runnable{

	FootprintDetailParser parser;
	ProgressDismisser(FootprintDetailParser parser){
		this.parser = parser;
	}
	@Override
	public void run() {
		if (parser.host.activity.loadingDialog != null) {
			parser.host.activity.loadingDialog.dismiss();
		}
		
	}
	
}
