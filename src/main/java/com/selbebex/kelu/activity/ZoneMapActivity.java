/*
 * Shows a half-screen map centred on the application's current zone and loads three things about
 * it: nearby zones, the latest created zones, and the zone count in its city. onCreate reads the
 * zone from MainApplication. It builds the views and map only when that zone is non-null. It sends
 * the three POST requests only when the network is up. Each reply goes to its own handler class,
 * which receives this activity. Tapping a list row opens ZoneInfoActivity. Map lifecycle calls are
 * forwarded only when the map exists, and onDestroy cancels pending callbacks and requests.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.ZoneLatestAdapter;
import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.bean.ZoneSummary;
import com.selbebex.kelu.geo.ZoneCoord;
import com.selbebex.kelu.map.ZoneItemizedOverlay;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.ScreenUtils;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.widget.CustomListView;
import com.selbebex.kelu.widget.ProgressBarWithText;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.MapController;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 显示当前地点所在的地图、周边地点、所在城市的地点数以及最新创建的地点列表。
 */
public class ZoneMapActivity extends KeluBaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
	//控件
	private TextView titleText;
	TextView zoneCountText;
	private View backButton;
	MapView mapView;
	MapController mapController;
	ScrollView scrollView;
	CustomListView zoneListView;
	ProgressBarWithText loadingBar;
	View noZoneView;

	//工具类
	ZoneItemizedOverlay infoWindowOverlay;//气泡点击
	private AsyncHttpClient httpClient;
	Handler handler;
	MainApplication app;

	//数据
	boolean requested=false;
	Zone  zone;
	ZoneLatestAdapter zoneListAdapter;
	/**
	 * Starts as an empty map in onCreate, before the zone is checked, so it is never null once the
	 * activity is created.
	 */
	HashMap<ZoneCoord,ArrayList<Zone>>  zonesByCoordinate;
	ZoneCoord zoneCoordinate;
	ZoneItemizedOverlay.ZoneTapListener infoWindowListener;
	long lastZoneId=0;
	View infoWindowView;
	boolean loading=false;
	
	//请求
	private void loadZoneCountInCity(long zoneID){
		String key=app.getDynamicKey();
		RequestParams params=new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", key);
		params.put("version", 1);
		params.put("sn", app.getSn());
		params.put("zoneID", zoneID);
		httpClient.post(this, ServerUrls.getZoneCountInCityUrl,
				params, new ZoneCountResponseHandler(this));
	}
	
	/**
	 * Posts only the shared identity fields to the latest-created-zones URL. The reply goes to
	 * ZoneListResponseHandler.
	 */
	private void loadLatestZones(long currentX,long currentY){
		String key=app.getDynamicKey();
		RequestParams params=new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", key);
		params.put("version", 1);
		params.put("sn", app.getSn());
		httpClient.post(this, ServerUrls.getLatestCreatedZoneListUrl,
				params, new ZoneListResponseHandler(this));
	}
	
	/**
	 * Uses the zone's grid X/Y rather than its latitude/longitude as the query centre. Results
	 * arrive in ZoneMapResponseHandler.
	 */
	final void  loadNeighbourZones(long centerX,long centerY){
		RequestParams params=new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", app.getDynamicKey());
		params.put("version", 1);
		params.put("sn", app.getSn());
		params.put("centerX", centerX);
		params.put("centerY", centerY);
		httpClient.post(this, ServerUrls.queryNeighbourZoneInRangeUrl,
				params, new ZoneMapResponseHandler(this));
	}
	
	//控件
	private void initViews(){
		titleText=(TextView)findViewById(R.id.activity_banner_title_tv);
		backButton=findViewById(R.id.activity_banner_back_img_ll);
		backButton.setOnClickListener(this);
		zoneListView=(CustomListView)findViewById(R.id.map_zone_listview);
		zoneListView.setOnItemClickListener(this);
		loadingBar=(ProgressBarWithText)findViewById(R.id.map_zone_loading_pb);
		noZoneView=findViewById(R.id.map_zone_none_tv);

		loadingBar.setText(R.string.map_zone_loading_info);
		loadingBar.setTitleIcon(R.drawable.map_loading_icon);
		loadingBar.setDrawable(R.drawable.progress_bar_loading_bg);
		loadingBar.setTextColor(Color.parseColor("#999999"));
		loadingBar.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

		titleText.setText(R.string.str_map);
		scrollView=(ScrollView)findViewById(R.id.map_zone_scrollview);
		infoWindowView = LayoutInflater.from(this).inflate(R.layout.map_info_window_zone, null);
		zoneCountText=(TextView)findViewById(R.id.map_zone_count_in_city_tv);
		initMap();
	}

	//地图
	private void initMap(){
		mapView=(MapView)findViewById(R.id.map_zone_mapview);
		ViewGroup.LayoutParams params=mapView.getLayoutParams();//获取当前控件的布局对象
		// Example: with a 1920-pixel-tall display, the map gets 960 pixels minus
		// ScreenUtils.dip2px(this, 30).
		params.height=getResources().getDisplayMetrics().heightPixels/2
				-ScreenUtils.dip2px(this, 30);
		mapView.setOnTouchListener(new ZoneMapTouchListener(this));
		mapView.setBuiltInZoomControls(false);
		mapController = mapView.getController();
		View navigationImg = LayoutInflater.from(this).inflate(
				R.layout.navigation_img_layout, null);
		ImageButton zoneLocationImg_ImgBtn=(ImageButton)navigationImg
				.findViewById(R.id.map_zone_navigation_img);
	
		// 实例化LayoutParams(重要)，83 为左下角对齐
		MapView.LayoutParams lps = new MapView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				30, params.height -30 ,
				83);
		
		zoneLocationImg_ImgBtn.setOnClickListener(new LocateButtonClickListener(this));
		
		mapView.addView(navigationImg, lps);
		// 设置地图中心点

		mapController.setZoom(mapView.getMaxZoomLevel()-3);
		// GeoPoint takes integer micro-degrees. A latitude of 39.9 becomes 39900000, and the cast
		// drops any fraction beyond six decimals.
		mapController.setCenter(new GeoPoint(
				(int) (zone.getNamedLatitude() * 1E6), (int)
						(zone.getNamedLongitude() * 1E6)));
		infoWindowListener=new ZoneOverlayTapHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.map_zone);
		app=(MainApplication)getApplication();
		httpClient=app.getHttpClient();
		handler=new Handler();
		zonesByCoordinate = new HashMap<ZoneCoord, ArrayList<Zone>>();
		zone = app.getZone();
		// With no zone, no views are bound and mapView stays null, which is why the lifecycle
		// methods check it before forwarding.
		if(zone != null) {
			initViews();

			// When offline, only a toast is shown. No request is posted and zoneCoordinate stays
			// null.
			if (!app.isNetworkAvailable()) {
				app.showToast(R.string.err_network_not_available, false);
			} else {
				long currentX = zone.getZoneX();
				long currentY = zone.getZoneY();

				loadNeighbourZones(currentX, currentY);
				zoneCoordinate = new ZoneCoord(currentX, currentY);

				loadLatestZones(currentX, currentY);
				requested=true;
				loadZoneCountInCity(zone.getZoneID());
			}

		}

	}
	@Override
	protected void onDestroy() {
		// mapView is checked for null because it is only created when app.getZone()
		// returned a zone in onCreate.
		if (mapView != null) {
			mapView.onDestroy();
		}
		// Passing null removes every pending callback and message on this handler.
		// cancelRequests(this, true) cancels each request posted with this context and interrupts
		// running ones.
		handler.removeCallbacksAndMessages(null);
		httpClient.cancelRequests(this, true);
		super.onDestroy();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Reads the row from zoneListView rather than from the parent argument. A null item means
		// there is nothing to open, so the tap is ignored.
		ZoneSummary zoneSummary=(ZoneSummary)zoneListView.getItemAtPosition(position);
		if(zoneSummary==null)
		return;
		Intent  intent=new Intent();
		intent.setClass(this, ZoneInfoActivity.class);
		intent.putExtra("ZONE_ID", zoneSummary.getZoneID());
		startActivity(intent);
	}
	@Override public void onClick(View view) {
		switch(view.getId()) {
		case R.id.activity_banner_back_img_ll://退出
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onPause() {
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
		MobclickAgent.onPageEnd("ZoneMapActivity");
		MobclickAgent.onPause(this);
		
	}
	@Override
	protected void onResume() {
		if (mapView != null) {
			mapView.onResume();
		}
		super.onResume();
		MobclickAgent.onPageStart("ZoneMapActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		if (mapView != null) {
			mapView.onStop();
		}
		super.onStop();
	}
}
