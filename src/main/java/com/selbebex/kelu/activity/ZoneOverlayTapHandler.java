/*
 * Drives the single info window on the zone map: tapping a zone marker fills the shared
 * infoWindowView with that zone's name, description and cover, pins it above the marker and
 * recenters the map, while tapping the same marker again or an empty spot removes it. loading and
 * lastZoneId together record which zone's window is open.
 */
package com.selbebex.kelu.activity;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.map.ZoneItemizedOverlay;
import com.selbebex.kelu.map.ZoneOverlayItem;
import com.selbebex.kelu.util.StringUtils;
import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.MapView;

class ZoneOverlayTapHandler implements ZoneItemizedOverlay.ZoneTapListener {

	final ZoneMapActivity activity;
	ZoneOverlayTapHandler(ZoneMapActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onEmptyTap(GeoPoint tp) {
		// 点击地图空白处时如果tipView正在显示,则关闭tipView,初始化参数
		if (activity.mapView.indexOfChild(activity.infoWindowView) >= 0) {
			// Clearing loading means the next tap on any zone, including the last one, reopens the
			// window.
			activity.mapView.removeView(activity.infoWindowView);
			activity.loading = false;
		}

	}

	@Override
	public void onTap(ZoneOverlayItem item) {
		if (activity.infoWindowView != null) {
			if (item != null) {
				Zone zone = item.getZoneBO();
				if (zone != null) {
					// A repeat tap closes the window only when it is still attached; if it was
					// already removed, nothing happens.
					if (activity.lastZoneId == zone.getZoneID()
							&& activity.loading) {
						// 再次点击同一个点时
						if (activity.mapView.indexOfChild(activity.infoWindowView) >= 0) {
							// 如果正在显示,则关闭这个tipView
							activity.mapView.removeView(activity.infoWindowView);
							activity.loading = false;
						}

					} else {
						activity.loading = true;
						activity.lastZoneId = zone.getZoneID();
						// A new click listener is bound each time so the window opens the zone
						// just tapped.
						activity.infoWindowView
								.findViewById(R.id.map_info_window_zone_rl)
								.setOnClickListener(new ZoneInfoClickListener(this,zone));
						SimpleDraweeView sdv = (SimpleDraweeView) activity.infoWindowView
								.findViewById(R.id.map_info_window_zone_img);
						TextView nameText = (TextView) activity.infoWindowView
								.findViewById(R.id.map_info_window_zone_name_tv);
						nameText.setText(zone.getZoneName());
						TextView descText = (TextView) activity.infoWindowView
								.findViewById(R.id.map_info_window_zone_desc_tv);
						descText.setText(zone.getZoneDesc());
						sdv.setImageURI(StringUtils.safeUri(zone.getZoneCover()));
						
						GeoPoint tp = item.getPoint();
						// The vertical offset puts the window above the marker: a marker 40 pixels
						// tall gives -43.
						int markerHeight = -item.getMarker()
								.getIntrinsicHeight() - 3;
						MapView.LayoutParams lp = new MapView.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT, tp,
								-37,
								markerHeight,
								83);
						Animation aBigger = AnimationUtils.loadAnimation(activity,
								R.anim.tip_out);
						activity.infoWindowView.startAnimation(aBigger);

						// The same view is reused; it is added on first use and only re-laid out
						// afterwards.
						if (activity.mapView.indexOfChild(activity.infoWindowView) == -1) {
							// 如果没有,则添加到地图中
							activity.mapView.addView(activity.infoWindowView, lp);
						} else {
							// 如果有,则更新参数
							activity.mapView.updateViewLayout(activity.infoWindowView, lp);
						}

						// After the animation, MapCenterRunnable sets the center again to the same
						// point.
						activity.mapController.animateTo(tp,new MapCenterRunnable(this,tp));

					}
				}
			}
		}

	}
}
