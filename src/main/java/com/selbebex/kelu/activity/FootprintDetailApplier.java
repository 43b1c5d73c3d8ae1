/*
 * Applies a parsed footprint: fills the detail view, sets up the comment list, then loads comments
 * with append false; a null footprint shows a load-failure toast.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Footprint;

class FootprintDetailApplier implements Runnable{
	FootprintDetailParser parser;
	Footprint footprint;
	FootprintDetailApplier(FootprintDetailParser parser, Footprint footprint){
		this.parser = parser;
		this.footprint = footprint;
	}

	@Override
	public void run() {
		if(footprint != null){
			parser.host.activity.fillFootprintItem(footprint);
			parser.host.activity.initCommentList();
			parser.host.activity.loadReplies(false);
		} else {
			parser.host.activity.app.showToast(R.string.err_get_data_fail, false);
		}
	}
	
	
}
