/*
 * Receives location callbacks from the AMap location SDK for a ZoneManager and drives its land
 * query. Each fix is logged. An error code of 0 stores the fix as the manager's last location,
 * saves its coordinates in the application and runs a waiting query. Any other code falls back to
 * the virtual-zone query. Provider changes also resume a waiting query or replace it.
 */
package com.selbebex.kelu.service.footprint;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.core.AMapLocException;

class ZoneLocationListener implements AMapLocationListener {
	
	final ZoneManager zoneManager;
	
	ZoneLocationListener(ZoneManager zoneManager){
		this.zoneManager = zoneManager;
	}

	@Override
	public void onLocationChanged(Location location) {}
	
	@Override
	public void onLocationChanged(AMapLocation location) {
		this.zoneManager.logLocation(location);
		// A null location is only logged.
		if(location!=null){
			AMapLocException exception = location.getAMapException();
			// Without an exception object nothing more happens, because success is signalled by
			// code 0 on the exception, not by its absence.
			if(exception!=null){
				switch(exception.getErrorCode()){
					case 0:{
						this.zoneManager.lastLocation = location;
						//保存当前地理位置
						this.zoneManager.application.saveLongitude(location.getLongitude());
						this.zoneManager.application.saveLatitude(location.getLatitude());
						// Accuracy is later sent as the query radius, so an infinite or NaN
						// accuracy is replaced by 500.
						if(Float.isInfinite(location.getAccuracy()) || Float.isNaN(location.getAccuracy())){
							this.zoneManager.lastLocation.setAccuracy(500);
						}
						// 定位完成之后，才开始真正地进行土地查询
						synchronized (this.zoneManager.pendingQuery) {
							if(this.zoneManager.pendingQuery){
								this.zoneManager.queryZoneIfLocated();
							}
						}
					}
					break;
					default: {
						this.zoneManager.queryVirtualZone();
					}
					break;
				}
			}
		}
	}
	
	@Override
	public void onProviderDisabled(String provider) {
		Log.v("[HttpZoneManager]", "onProviderDisabled called. provider=" + provider);
		// 当未获取到定位服务时，请求虚拟土地
		if(this.zoneManager.pendingQuery){
			// Virtual land is requested only when a query is waiting and both the gps and network
			// providers are off.
			if(!this.zoneManager.locationProxy.isProviderEnabled("gps") && !this.zoneManager.locationProxy.isProviderEnabled("network")){
				this.zoneManager.queryVirtualZone();
			}
		}
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.v("[HttpZoneManager]", "onProviderEnabled called. provider=" + provider);
		// A newly enabled provider first triggers a fresh location request, then any waiting query
		// is resumed.
		this.zoneManager.requestLocation();
		synchronized(this.zoneManager.pendingQuery){
			if(this.zoneManager.pendingQuery){
				this.zoneManager.queryZoneIfLocated();
			}
		}
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}
	
}
