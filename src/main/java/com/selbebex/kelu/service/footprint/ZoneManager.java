/*
 * Runs the land features of the background service. It gets a device location from the AMap SDK
 * and posts zone requests with the application's shared HTTP client. exploreNewLand marks a query
 * as pending and asks for a location. The listener then stores the fix and calls
 * queryZoneIfLocated, which clears the flag and sends the location query; a failed fix queries a
 * virtual zone instead. Naming and renaming read the Zone the application holds under a request's
 * sn and describe the place with lastLocation. Requests carry uid, userKey, version 1 and sn, and
 * each reply goes to a handler that broadcasts the outcome.
 */
package com.selbebex.kelu.service.footprint;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.core.AMapLocException;
import com.google.gson.Gson;
import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.DateUtils;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StorageUtils;
import com.selbebex.kelu.util.StringUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class ZoneManager {
	
	/**
	 * Receives the zones returned by getZoneList.
	 */
	public static interface ZoneListCallback{
		public void keluOnSuccess(ArrayList<Zone> zoneList);
	}

	/**
	 * Re-read from the application before each request, so requests use the application's current
	 * client.
	 */
	private AsyncHttpClient httpClient;
	KeluService service;
	MainApplication application;
	private Handler handler;
	/**
	 * Created by the first requestLocation, and dropped by onDestroy or by an exploreNewLand that
	 * relocates.
	 */
	LocationManagerProxy locationProxy;
	/**
	 * Latest fix with error code 0. It is null until a fix arrives and again after onDestroy.
	 */
	AMapLocation lastLocation;
	private AMapLocationListener locationListener;
	/**
	 * Set by exploreNewLand and cleared by queryZoneIfLocated once the query goes out; the
	 * listener locks on it.
	 */
	Boolean pendingQuery = false;
	/**
	 * Kept from the last exploreNewLand arguments, so a later call with null args repeats the
	 * previous choice.
	 */
	private boolean reLocate;
	/**
	 * Compared with a zone's name to set useDefaultName; starts empty.
	 */
	String adviceZoneName = "";
	String adviceZoneDesc = "";
	String adviceZoneCoverUrl = "";
	int maxRetry = 5;
	
	public ZoneManager(KeluService service){
		this.service = service;
		this.application = (MainApplication)this.service.getApplication();
		// A no-argument Handler binds to the creating thread's looper, so the manager must be
		// built on a thread that has one.
		this.handler = new Handler();
		this.httpClient = this.application.getHttpClient();
	}
	
	final void requestLocation(){
		if(this.locationProxy==null){
			this.initLocationManager();
		}
		// Each fix from this request arrives in ZoneLocationListener.onLocationChanged.
		this.locationProxy.requestLocationData("lbs", -1, 400, this.locationListener);
	}
	
	final void logLocation(final AMapLocation location){
		// Builds a timestamped record with the error code and messages, address, longitude and
		// latitude, or a null marker, then appends it to the location log file; I/O errors are
		// printed, not rethrown.
		StringBuffer sb = new StringBuffer();
		if (location != null) {          
			sb.append(DateUtils.toString(new Date(), DateUtils.DATE_FORMAT_YMDHMS_CH));
			sb.append("\n");
			AMapLocException exception = location.getAMapException();
			if (exception != null) {
				sb.append("errorCode=" + exception.getErrorCode() + " ");
				sb.append("errorMessage=" + exception.getErrorMessage() + " ");
				sb.append("localizedMessage=" + exception.getLocalizedMessage() + " ");
			}
			sb.append("\n");  
			String address = location.getAddress();
			location.getCity();
			location.getCountry();
			location.getDistrict();
			location.getProvider();
			location.getProvince();
			location.getRoad();
			location.getStreet();
			double longitude = location.getLongitude();
			double latitude = location.getLatitude();
			sb.append("address=" + address + " ");
			sb.append("longitude=" + longitude + " ");
			sb.append("latitude=" + latitude + " ");
			sb.append("\n");
		}else {
			sb.append(DateUtils.toString(new Date(), DateUtils.DATE_FORMAT_YMDHMS_CH) + " location = null");
			sb.append("\n");
		}
		FileOutputStream outputStream = null;
		try {
			File locationLog = new File(StorageUtils.LOCATION_LOG);
			if(!locationLog.exists()){
				locationLog.createNewFile();
			}
			// The true flag opens the file in append mode, so records build up across calls.
			outputStream = new FileOutputStream(locationLog, true);
			outputStream.write(sb.toString().getBytes());
			outputStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			// The stream is closed even when the write fails.
			if(outputStream!=null){
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 初始化高德LocationManagerProxy
	 */
	private void initLocationManager() {
		// 创建新的LocationManagerProxy
		this.locationProxy = LocationManagerProxy.getInstance(this.application.getApplicationContext());
		// The listener keeps a reference to this manager so it can read and set its fields.
		this.locationListener = new ZoneLocationListener(this);
	}
	
	/**
	 * 当已定位的情况下才执行探索
	 */
	final synchronized void queryZoneIfLocated(){
		// Synchronized so only one caller clears the flag and sends. Without a fix it only asks
		// for a location, and the listener calls back here once a fix arrives.
		if(this.lastLocation!=null){
			Log.v("[HttpZoneManager]", "queryLandIsNamed called. latitude=" + this.lastLocation.getLatitude() + ", longitude=" + this.lastLocation.getLongitude());
			if(this.pendingQuery){
				this.pendingQuery = false;
				// Null args give the reply handler an empty error type.
				this.queryZoneByLocation(null);
			}
		}else{
			this.requestLocation();
		}
	}
	
	final void queryVirtualZone(){
		// Used when locating fails: no coordinates are sent, and the reply goes to
		// ExploreLandResponseHandler, not the new-land handler.
		this.httpClient = this.application.getHttpClient();
		String dynamicKey = this.application.getDynamicKey();
		RequestParams requestParams = new RequestParams();
		requestParams.put("uid", application.getUid());
		requestParams.put("userKey", dynamicKey);
		requestParams.put("version", 1);
		requestParams.put("sn", this.application.getSn());
		this.httpClient.post(this.service, StringUtils.utf8Encode(ServerUrls.queryVirtualZoneUrl), requestParams, new ExploreLandResponseHandler(this));
	}
	
	public void clearCache(){
	}
	
	/**
	 * 返回土地坐标地区(市)
	 */
	public String getZoneCity() {
		// Empty string when there is no fix or the fix has no city.
		return lastLocation != null ? (lastLocation.getCity() != null ? lastLocation.getCity() : "") : "";
	}
	
	/**
	 * 返回土地坐标地区(区)
	 */
	public String getZoneDistrict() {
		return lastLocation != null ? (lastLocation.getDistrict() != null ? lastLocation.getDistrict() : "") : "";
	}
	
	/**
	 * 返回当前地理位置中文地址
	 */
	public String getZoneAddress() {
		// Unlike the city and district getters, this returns the fix's address even when that is
		// null; with no fix it returns a fixed placeholder.
		return lastLocation != null ? lastLocation.getAddress() : "未知地点";
	}
	
	public static void getZoneList(MainApplication application, ArrayList<Long> zoneIDList, final ZoneListCallback callback){
		// A null list is sent as an empty JSON array.
		if(zoneIDList==null){
			zoneIDList = new ArrayList<Long>();
		}
		Gson gson = new Gson();
		// The ids go to the server as one JSON array string, for example [3,7] for ids 3 and 7.
		String zoneIDListStr = gson.toJson(zoneIDList);
		String dynamicKey = application.getDynamicKey();
		RequestParams requestParams = new RequestParams();
		requestParams.put("uid", application.getUid());
		requestParams.put("userKey", dynamicKey);
		requestParams.put("version", 1);
		requestParams.put("sn", application.getSn());
		requestParams.put("zoneIDList", zoneIDListStr);
		application.getHttpClient().post(application, StringUtils.utf8Encode(ServerUrls.querySpecifyZoneUrl), requestParams, new ZoneListResponseHandler(callback));
	};
	
	public void setNewLandName(Bundle args){
		if(args!=null){
			// Does nothing unless both keys are present, a fix is known and the application holds
			// a Zone under that sn.
			if(args.containsKey("SN") && args.containsKey("FILE_ID") &&this.lastLocation!=null){
				long sn = args.getLong("SN");
				long fileID = args.getLong("FILE_ID");
				Object object = this.application.getObject(sn);
				if(object!=null && object instanceof Zone){
					Zone zone = (Zone)object;
					this.httpClient = this.application.getHttpClient();
					String nation = "";
					if(lastLocation.getCountry() != null){
						nation = lastLocation.getCountry();
					}
					// Missing province, city, district and address become fixed placeholder
					// strings.
					String province = lastLocation.getProvince() == null ? "未知省" : lastLocation.getProvince().trim();
					String city = lastLocation.getCity() == null ? "未知市" : lastLocation.getCity().trim();
					// For the four municipalities, province and city share one name, so an empty
					// one is filled from the other: province 上海市 with an empty city sends 上海市 for
					// both.
					if(((province.equals("上海市") || province.equals("天津市") || province.equals("重庆市") || province.equals("北京市")) && (city == null || city.length() <= 0))){
						city = province;
					}
					if((city.equals("上海市") || city.equals("天津市") || city.equals("重庆市") || city.equals("北京市")) && (province == null || province.length() <= 0)){
						province = city;
					}
					String district = lastLocation.getDistrict() == null ? "未知地区" : lastLocation.getDistrict().trim();
					String address = lastLocation.getAddress() == null ? "未知地址" : lastLocation.getAddress().trim();
					// useDefaultName is true when the zone's name equals adviceZoneName.
					boolean useDefaultName = zone.getZoneName().equals(this.adviceZoneName);
					String dynamicKey = this.application.getDynamicKey();
					RequestParams requestParams = new RequestParams();
					requestParams.put("uid", application.getUid());
					requestParams.put("userKey", dynamicKey);
					requestParams.put("version", 1);
					requestParams.put("sn", this.application.getSn());
					requestParams.put("name", zone.getZoneName());
					requestParams.put("description", zone.getZoneDesc());
					requestParams.put("longitude", this.lastLocation.getLongitude());
					requestParams.put("latitude", this.lastLocation.getLatitude());
					requestParams.put("nation", nation);
					requestParams.put("province", province);
					requestParams.put("city", city);
					requestParams.put("district", district);
					// The address is passed through replaceBlank before it is sent.
					requestParams.put("address", StringUtils.replaceBlank(address));
					requestParams.put("fileID", fileID);
					requestParams.put("useDefaultName", useDefaultName);
					// ZoneNamedResponseHandler saves the returned zone and broadcasts the result.
					this.httpClient.post(this.service, StringUtils.utf8Encode(ServerUrls.setNewLandUrl), requestParams, new ZoneNamedResponseHandler(this));
				}
			}
		}
	}
	
	//重命名土地
	public void renameZone(Bundle args) {
		if(args != null){
			// Same preconditions as setNewLandName plus ZONE_ID. Unlike that method, it sends no
			// province, city or district.
			if(args.containsKey("SN") && args.containsKey("ZONE_ID") && args.containsKey("FILE_ID") && this.lastLocation!=null){
				long sn = args.getLong("SN");
				long zoneID = args.getLong("ZONE_ID");
				long fileID = args.getLong("FILE_ID");
				Object object = this.application.getObject(sn);
				if(object!=null && object instanceof Zone){
					Zone zone = (Zone)object;
					this.httpClient = this.application.getHttpClient();
					String address = lastLocation.getAddress()==null ? "未知地址" : lastLocation.getAddress().trim();
					String nation = lastLocation.getCountry()!=null ? lastLocation.getCountry() :  "";
					boolean useDefaultName = zone.getZoneName().equals(this.adviceZoneName);
					RequestParams requestParams = new RequestParams();
					requestParams.put("uid", this.application.getUid());
					requestParams.put("userKey", this.application.getDynamicKey());
					requestParams.put("version", 1);
					requestParams.put("sn", this.application.getSn());
					requestParams.put("zoneID", zoneID);
					requestParams.put("name", zone.getZoneName());
					requestParams.put("description", zone.getZoneDesc());
					requestParams.put("longitude", this.lastLocation.getLongitude());
					requestParams.put("latitude", this.lastLocation.getLatitude());
					requestParams.put("address", StringUtils.replaceBlank(address));
					requestParams.put("fileID", fileID);
					requestParams.put("nation", nation);
					requestParams.put("useDefaultName", useDefaultName);
					Log.v("[HttpZoneManager]", "renameZone. requestParams=" + requestParams + ", url=" + ServerUrls.renameZoneUrl);
					// The handler gets zoneID so every broadcast except the timeout can name the
					// zone.
					this.httpClient.post(this.service, StringUtils.utf8Encode(ServerUrls.renameZoneUrl), requestParams, new ZoneRenameResponseHandler(this,zoneID));
				}
			}
		}
	}
	
	//进入土地(进入土地的用户uid，土地id)
	public void enterZone(Bundle args) {
		// args is dereferenced directly, so it must not be null; a missing ZONE_ID reads as 0 from
		// Bundle.getLong.
		long zoneID = args.getLong("ZONE_ID");
		this.httpClient = this.application.getHttpClient();
		String dynamicKey = this.application.getDynamicKey();
		RequestParams requestParams = new RequestParams();
		requestParams.put("uid", application.getUid());
		requestParams.put("userKey", dynamicKey);
		requestParams.put("version", 1);
		requestParams.put("sn", this.application.getSn());
		requestParams.put("zoneID", zoneID);
		this.httpClient.post(this.service, StringUtils.utf8Encode(ServerUrls.enterZoneUrl), requestParams, new EnterZoneResponseHandler(this));
	}
	
	public void queryZoneByLocation(Bundle args){
		String errorType = args!=null ? args.getString("NAME_ZONE_ERROR_TYPE") : "";
		this.httpClient = this.application.getHttpClient();
		String dynamicKey = this.application.getDynamicKey();
		RequestParams requestParams = new RequestParams();
		requestParams.put("uid", application.getUid());
		requestParams.put("userKey", dynamicKey);
		requestParams.put("version", 1);
		requestParams.put("sn", this.application.getSn());
		// lastLocation is read without a null check, so callers must already have a fix, as
		// queryZoneIfLocated ensures.
		requestParams.put("province", lastLocation.getProvince());
		requestParams.put("city", lastLocation.getCity());
		requestParams.put("longitude", lastLocation.getLongitude());
		requestParams.put("latitude", lastLocation.getLatitude());
		// Accuracy becomes the search radius; the listener puts 500 in place of an infinite or NaN
		// value.
		requestParams.put("radius", lastLocation.getAccuracy());
		this.httpClient.post(this.service, StringUtils.utf8Encode(ServerUrls.queryZoneUrl), requestParams, new  ExploreNewLandResponseHandler(this, errorType));
	}

	public void onDestroy() {
		// Updates to the listener stop before the proxy is destroyed. Then the location state and
		// any queued handler work are cleared.
		if(this.locationProxy!=null){
			this.locationProxy.removeUpdates(this.locationListener);
			this.locationProxy.destroy();
		}
		this.locationListener = null;
		this.locationProxy = null;
		this.lastLocation = null;
		this.handler.removeCallbacksAndMessages(null);
	}
	
	public void exploreNewLand(Bundle args){
		if(args!=null){
			// If RE_LOCATE is absent, getBoolean gives false.
			this.reLocate = args.getBoolean("RE_LOCATE");
		}
		this.pendingQuery = true;
		// Relocating discards the proxy so that requestLocation builds a fresh one.
		if(this.reLocate){
			if(this.locationProxy!=null){
				this.locationProxy.destroy();
				this.locationProxy = null;
			}
		}
		this.requestLocation();
	}
	
	public String getAdviceZoneName() {
		return adviceZoneName;
	}

	public String getAdviceZoneDesc() {
		return adviceZoneDesc;
	}

	public String getAdviceZoneCoverUrl() {
		return adviceZoneCoverUrl;
	}

}
