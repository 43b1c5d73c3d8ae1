/*
 * Click handler for ZoneInfoFragment's newbie guide: a click on the tip button closes guidePopup
 * when it exists, and clicks from any other view id are ignored.
 */
package com.selbebex.kelu.fragment;

import android.view.View;

import com.selbebex.kelu.R;

class ZoneInfoTipClickListener implements View.OnClickListener {
    final ZoneInfoFragment fragment;

    ZoneInfoTipClickListener(ZoneInfoFragment zoneinfofragment) {
        super();
        fragment = zoneinfofragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newbie_guide_popupwindow_tip_btn:// 点击知道啦
		        /** 去掉新手指引 */
            if (fragment.guidePopup != null) {
                fragment.guidePopup.dismiss();
            }
            break;
        }
    }

}
