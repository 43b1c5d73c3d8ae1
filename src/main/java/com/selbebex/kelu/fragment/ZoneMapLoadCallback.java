/*
 * Sets the fragment's zone map image from the server. A true result stores and shows the returned
 * zoneMapUrl for the current zone; a false result or a request failure shows the bundled default
 * map.
 */
package com.selbebex.kelu.fragment;

import android.net.Uri;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;
import com.selbebex.kelu.util.StringUtils;

import org.apache.http.Header;
import org.json.JSONObject;

class ZoneMapLoadCallback extends KeluResponseHandler {

	final ZoneFootprintBrowseFragment fragment;

	ZoneMapLoadCallback(ZoneFootprintBrowseFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
		try {
			JSONObject json = new JSONObject(new String(responseBytes));
			// 默认的圈地图
			if (!json.getBoolean("result")) {
				// A res URI whose path is the drawable's resource id, pointing at the bundled
				// default map.
				Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.homepage_zone_map))
						.build();
				fragment.zoneMapImg.setImageURI(uri);
			} else {
				String url = json.getString("zoneMapUrl");
				fragment.app.setZoneMapUrl(fragment.app.getZoneID(), url);
				fragment.zoneMapImg.setImageURI(StringUtils.safeUri(url));
			}

		} catch (Exception e1) {
			// A body that is not JSON or lacks a needed key leaves the image unchanged and only
			// logs the trace.
			e1.printStackTrace();
		}
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
		// 默认的圈地图
		Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.homepage_zone_map)).build();
		fragment.zoneMapImg.setImageURI(uri);
	}
}
