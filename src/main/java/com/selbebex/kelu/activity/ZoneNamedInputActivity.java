/*
 * Screen for entering a name for a zone. On create it shows a loading view, fills the zone list
 * from the cached ACTIVE_ZONE_CACHE entry, then asks the server for a fresh list when the network
 * is up. A remaining-count label tracks the name using countChars' weighting. Submitting validates
 * the name for emptiness, counted length 2 to 15 and allowed characters before posting it for a
 * server check behind a cancellable loading dialog. Tapping a zone opens its info screen, and
 * onDestroy drops posted callbacks and cancels this activity's requests.
 */
package com.selbebex.kelu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.database.UrlCacheManager;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.json.ZoneJsonParser;
import com.selbebex.kelu.util.GeoUtils;
import com.selbebex.kelu.util.RegexUtils;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.selbebex.kelu.widget.CustomListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 地盘命名
 */
public class ZoneNamedInputActivity extends KeluBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private LinearLayout guideLayout;
	private TextView countTextView;
	EditText nameEditText;
	/**
	 * Built with this activity at field initialization, before onCreate runs; it is attached to
	 * the name field in initViews.
	 */
	TextWatcher nameWatcher = new NameLengthWatcher(this);
	/**
	 * Budget in counted characters; the label shows maxLength minus countChars, so it reads
	 * negative whenever the counted length exceeds 15.
	 */
	int maxLength = 15;
	private View backLayout;
	private TextView titleTextView;
	View rightView;
	ZoneListAdapter listAdapter;
	LinearLayout loadingLayout;
	ImageView loadingImage;
	Handler handler;
	CustomListView zoneListView;
	UrlCacheManager cacheDatabase;
	AsyncHttpClient httpClient;
	MainApplication app;
	/**
	 * Shared by reference with the adapter through setZoneList, so clearing and refilling this
	 * list changes what the adapter shows.
	 */
	ArrayList<Zone> zones = new ArrayList<Zone>();
	/**
	 * Created anew on each submit that passes validation; null until the first one.
	 */
	CommonNoMsgLoadingDialog loadingDialog;

	// ASCII 字符计半个字，其余字符计一个字，结果四舍五入
	long countChars(CharSequence text) {
		// Example: "ab" followed by two Chinese characters gives 0.5 + 0.5 + 1 + 1 = 3; a lone "a"
		// gives 0.5, which Math.round turns into 1.
		double count = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// The range leaves out char 0 and 127, so those two count as a whole character.
			if (c > 0 && c < 127) {
				count += 0.5;
			} else {
				count++;
			}
		}
		return Math.round(count);
	}

	/**
	 * The loading view is posted before the list is hidden, and the cache is read before the
	 * network request, so cached zones can appear while the fresh list is fetched.
	 */
	private void initViews() {
		rightView = findViewById(R.id.activity_banner_right_img);
		rightView.setOnClickListener(this);
		rightView.setVisibility(View.VISIBLE);

		this.loadingLayout = (LinearLayout) findViewById(R.id.zone_active_area_loading_ll);
		this.loadingImage = (ImageView) findViewById(R.id.zone_active_area_loading_img);
		this.showLoadingView();

		this.zoneListView = (CustomListView) findViewById(R.id.zone_active_area_lv);
		zoneListView.setVisibility(View.GONE);

		backLayout = findViewById(R.id.activity_banner_back_img_ll);
		backLayout.setOnClickListener(this);
		titleTextView = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleTextView.setText(R.string.str_site_named);

		// The adapter gets the shared zones list before any data arrives, so later fills only need
		// a notify.
		listAdapter = new ZoneListAdapter(this);
		listAdapter.setZoneList(zones);
		zoneListView.setAdapter(listAdapter);

		this.loadCachedZones();

		// Without network only the cached list, if any, is shown, along with a toast.
		if (!app.isNetworkAvailable()) {
			app.showToast(R.string.str_network_error, false);
		} else {
			this.requestZoneList();
		}

		zoneListView.setOnItemClickListener(this);

		this.guideLayout = (LinearLayout) findViewById(R.id.zone_newland_name_guide_ll);
		guideLayout.setOnClickListener(this);
		nameEditText = (EditText) findViewById(R.id.zone_check_newland_name_land_et);
		countTextView = (TextView) findViewById(R.id.zone_newland_name_count_tv);

		// The watcher only fires on later edits, so the explicit updateCountText call at the end
		// sets the label for any text already in the field.
		nameEditText.addTextChangedListener(nameWatcher);
		// Puts the cursor after any preset text.
		nameEditText.setSelection(nameEditText.length());

		this.updateCountText();
	}

	/**
	 * Reads the cache synchronously on the main thread; an empty or missing entry, or one with no
	 * zones, leaves the list and its visibility untouched.
	 */
	private void loadCachedZones() {
		String cachedListString = cacheDatabase.queryCacheContent(
				"ACTIVE_ZONE_CACHE", false);
		if (cachedListString != null && !"".equals(cachedListString)) {
			JsonParser parser = new JsonParser();
			JsonObject object = parser.parse(cachedListString).getAsJsonObject();
			if (object != null && !object.isJsonNull()) {
				ArrayList<Zone> cachedZones = ZoneJsonParser.parseJson2ZoneBOList(object
						.get("zones"));
				if (cachedZones != null && cachedZones.size() > 0) {
					// Clearing and refilling keeps the same list object the adapter holds rather
					// than replacing it.
					zones.clear();
					zones.addAll(cachedZones);
					// Only posts the hide-loading task; the list itself is made visible on the
					// next line.
					refreshZoneList();
					zoneListView.setVisibility(View.VISIBLE);
					listAdapter.setZoneList(zones);
					listAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Sends uid, the current dynamic key, version 1 and sn; the request is tagged with this
	 * activity, so onDestroy's cancelRequests also covers it.
	 */
	private void requestZoneList() {
		String dynamicKey = app.getDynamicKey();
		RequestParams params = new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", dynamicKey);
		params.put("version", 1);
		params.put("sn", app.getSn());

		httpClient.post(this, ServerUrls.getActiveZoneListUrl, params, new ZoneNameResponseHandler(this));
	}

	/**
	 * Both loading helpers go through the handler, so they run on the main thread after the
	 * current work, and onDestroy drops them if they are still pending.
	 */
	private void showLoadingView() {
		handler.post(new ShowLoadingAnimation(this));
	}

	final void refreshZoneList() {
		handler.post(new HideLoadingAnimation(this));
	}

	final void updateCountText() {
		// Example: "ab12" counts 2, so the label reads 13.
		countTextView.setText(String.valueOf(maxLength - getCurrentLength()));
	}

	private long getCurrentLength() {
		return countChars(nameEditText.getText().toString());
	}

	/**
	 * Checks run in order and the first failure shows its toast and stops: network, empty text,
	 * counted length outside 2 to 15, then any character other than CJK ideographs, digits, Latin
	 * letters, hyphen and underscore.
	 */
	private void submitZoneName() {
		if (!app.isNetworkAvailable()) {
			app.showToast(R.string.str_network_error, false);
		} else {
			String name = nameEditText.getText().toString();
			if (name == null || "".equals(name)) {
				app.showToast(R.string.str_text_none_tip, false);
			} else if (countChars(name) > 15 || countChars(name) < 2) {
				app.showToast(R.string.zone_named_out_of_length, false);
			} else if (!RegexUtils.isSoftRegexpValidate(name, "^[\u4E00-\u9FA5\\da-zA-Z\\-\\_]+$")) {
				app.showToast(R.string.zone_named_contains_special_char, false);
			} else {
				// A disabled view takes no clicks, so further taps can't start another check.
				rightView.setEnabled(false);
				loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
				// Back cancels the dialog and triggers RequestCancelListener; touches outside the
				// dialog do not.
				loadingDialog.setCancelable(true);
				loadingDialog.setCanceledOnTouchOutside(false);
				loadingDialog.setOnCancelListener(new RequestCancelListener(this));
				loadingDialog.show();

				String dynamicKey = app.getDynamicKey();
				RequestParams params = new RequestParams();
				params.put("uid", app.getUid());
				params.put("userKey", dynamicKey);
				params.put("version", 1);
				params.put("sn", app.getSn());
				params.put("name", name);

				httpClient.post(this, ServerUrls.checkZoneNameUrl, params,
						new ZoneNameCheckHandler(this));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		// Every branch hides the soft keyboard first, using the clicked view's window token.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		switch (view.getId()) {
		case R.id.activity_banner_back_img_ll:
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			break;
		case R.id.activity_banner_right_img:
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			submitZoneName();
			break;
		case R.id.zone_newland_name_guide_ll:
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			Intent intent = new Intent();
			intent.setClass(this, ZoneGuideActivity.class);
			this.startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.zone_named_introduction);
		// app, httpClient, handler and cacheDatabase must be set before initViews, which uses each
		// of them.
		app = (MainApplication) this.getApplication();
		httpClient = app.getHttpClient();
		handler = new Handler();
		cacheDatabase = UrlCacheManager.getInstance(app);

		this.initViews();
	}

	@Override
	protected void onDestroy() {
		// A null token removes every pending callback and message, so posted loading tasks can't
		// run after the activity is gone; requests tagged with this context are then cancelled,
		// interrupting any that are running.
		handler.removeCallbacksAndMessages(null);
		httpClient.cancelRequests(this, true);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Looks the row up through the list view rather than the zones list; a null item opens
		// nothing, and only the zone id is passed on.
		Zone zone = (Zone) zoneListView.getItemAtPosition(position);
		if (zone != null) {
			Intent intent = new Intent();
			intent.setClass(this, ZoneInfoActivity.class);
			intent.putExtra("ZONE_ID", zone.getZoneID());
			this.startActivity(intent);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Umeng page timing for this screen, paired with onPageStart in onResume.
		MobclickAgent.onPageEnd("ZoneNamedInputActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ZoneNamedInputActivity");
		MobclickAgent.onResume(this);
	}

	/**
	 * List adapter over the activity's zones that draws each row's cover image, name and distance
	 * from the user's current position, with alternating row backgrounds.
	 */
	class ZoneListAdapter extends BaseAdapter {

		private Context context;
		/**
		 * Starts empty and is replaced by reference in setZoneList; the null checks in getCount
		 * and getItem cover a null list passed there.
		 */
		private ArrayList<Zone> zones = new ArrayList<Zone>();

		class ZoneItemViewHolder {
			SimpleDraweeView avatarView;
			TextView nameView;
			TextView distanceView;
			LinearLayout contentLayout;
		}

		public ZoneListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return zones == null ? 0 : zones.size();
		}

		@Override
		public Object getItem(int position) {
			return zones == null ? null : zones.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ZoneItemViewHolder holder;
			// Inflates a row only when no recycled view is given and caches its child views in a
			// holder tag, so recycled rows skip the lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.active_zone_list_item, null);

				holder = new ZoneItemViewHolder();
				holder.avatarView = (SimpleDraweeView) convertView
						.findViewById(R.id.zone_check_newland_avatar_iv);
				holder.nameView = (TextView) convertView.findViewById(R.id.zone_check_namedland_land_name_tv);
				holder.distanceView = (TextView) convertView.findViewById(R.id.zone_check_newland_active_area_distance_tv);
				holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.zone_active_area_content_ll);
				convertView.setTag(holder);
			} else {
				holder = (ZoneItemViewHolder) convertView.getTag();
			}

			// Odd rows get the right-hand background; even rows go back to the layout's own.
			if (position % 2 != 0) {
				holder.contentLayout.setBackgroundResource(R.drawable.zone_active_area_content_right_bg);
			} else {
				holder.contentLayout.setBackgroundResource(0);
			}

			Zone zone = zones.get(position);
			if (zone != null) {
				holder.nameView.setText(zone.getZoneName());
				holder.avatarView.setImageURI(StringUtils.safeUri(zone.getZoneCover()));
				// Uses the app's stored coordinates, read again for each row; GeoUtils gets
				// latitude-first pairs, the zone's named point before the user's.
				double longitude = app.getLongitude();
				double latitude = app.getLatitude();
				double lon2 = zone.getNamedLongitude();
				double distance = GeoUtils.getDistance(zone.getNamedLatitude(), lon2, latitude, longitude);
				String distanceString = context.getResources().
						getString(R.string.zone_info_distance_without_semicolon, distance);
				holder.distanceView.setText(distanceString);
			}

			return convertView;
		}

		/**
		 * Stores the reference without copying and does not notify, so callers call
		 * notifyDataSetChanged themselves, as loadCachedZones does.
		 */
		public void setZoneList(ArrayList<Zone> zones) {
			this.zones = zones;
		}

	}

}
