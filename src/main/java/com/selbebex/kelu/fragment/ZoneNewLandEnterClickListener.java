/*
 * Click handler bound to one Zone from ZoneNewLandFragment: a click saves that zone through the
 * fragment's app and then opens ZoneInfoFragment with the zone as its serializable "ZONE"
 * argument.
 */
package com.selbebex.kelu.fragment;

import android.os.Bundle;
import android.view.View;

import com.selbebex.kelu.bean.Zone;

class ZoneNewLandEnterClickListener implements View.OnClickListener {
    final ZoneNewLandFragment fragment;
    /**
     * The zone is set once at construction, so each click on this listener saves and opens the
     * same zone.
     */
    final Zone zone;

    ZoneNewLandEnterClickListener(ZoneNewLandFragment zonenewlandfragment,
                                  Zone zone2) {
        super();
        fragment = zonenewlandfragment;
        zone = zone2;
    }

    @Override
    public void onClick(View v) {
        //1.保存地域
        fragment.app.saveZone(zone);
        //2.进入地域信息
        Bundle bundle = new Bundle();
        bundle.putSerializable("ZONE", zone);
        ZoneInfoFragment zoneInfoFragment = new ZoneInfoFragment();
        zoneInfoFragment.setArguments(bundle);
        fragment.activity.showFragment(zoneInfoFragment);
    }

}
