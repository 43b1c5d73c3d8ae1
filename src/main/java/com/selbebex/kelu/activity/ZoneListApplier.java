/*
 * Applies a parsed zone-list footprint: binds the header with the footprint and total zone count,
 * sets up the expandable list and requests drifting zones with true; a null footprint shows a
 * load-failure toast.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Footprint;

class ZoneListApplier implements Runnable{
		final ZoneListParser parser;
		final Footprint footprint;
		final long totalCount;
		ZoneListApplier(ZoneListParser parser,Footprint footprint,long totalCount){
			this.parser = parser;
			this.footprint = footprint;
			this.totalCount = totalCount;
		}

		@Override
		public void run() {
			if(footprint != null){
				parser.handler.activity.bindHeader(footprint,totalCount);
				parser.handler.activity.initZoneExpandList();
				parser.handler.activity.requestDriftingZones(true);
			}else {
				parser.handler.activity.app.showToast(
						R.string.err_get_data_fail, false);
			}
		}
	}
