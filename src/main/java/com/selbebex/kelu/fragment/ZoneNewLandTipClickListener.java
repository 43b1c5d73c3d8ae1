/*
 * Click handler for ZoneNewLandFragment's newbie guide: only the tip button's id is handled, and
 * it closes guidePopup when the popup exists; any other view id does nothing.
 */
package com.selbebex.kelu.fragment;

import android.view.View;

import com.selbebex.kelu.R;

class ZoneNewLandTipClickListener implements View.OnClickListener {
    final ZoneNewLandFragment fragment;

    ZoneNewLandTipClickListener(ZoneNewLandFragment zonenewlandfragment){
        super();
        fragment = zonenewlandfragment;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
				case R.id.newbie_guide_popupwindow_tip_btn:// 点击知道啦
					//去掉新手指引
					if (fragment.guidePopup != null) {
						fragment.guidePopup.dismiss();
					}
					break;
		}
	}

}
