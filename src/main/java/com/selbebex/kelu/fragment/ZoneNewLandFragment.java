/*
 * Shows up to four zones from the ZONE_LIST argument as animated, clickable cards, or switches to
 * ZoneFoundUnnamedFragment when no list was given. onCreate reads the host MainActivity, the
 * application and the list. onCreateView inflates the layout, and initViews hides the action bar,
 * locks the drawer, finds the card slots and calls showLocations. For users who pass two
 * application checks, a newbie guide popup is also shown. onResume and onPause report the page to
 * analytics.
 */
package com.selbebex.kelu.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.activity.MainActivity;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.widget.NewbieGuidePopup;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/***
 * 发现地图fragment 类
 * 
 */
public class ZoneNewLandFragment extends Fragment implements View.OnClickListener {

	// 地名1所在的layout
	private LinearLayout firstLayout;
	// 地名2所在的layout
	private LinearLayout secondLayout;
	// 地名3所在的layout
	private LinearLayout thirdLayout;

	// 地名4所在的layout
	private LinearLayout fourthLayout;

	// 地名的相对布局
	private RelativeLayout firstSubLayout;

	private RelativeLayout secondSubLayout;

	private RelativeLayout thirdSubLayout;

	private RelativeLayout fourthSubLayout;

	/**
	 * Both text views are made visible by showLocations, and only when a zone list is present.
	 */
	private TextView multipleLandTv;
	private TextView crackTipTv;
	private Bundle arguments;
	// 新建区域列表
	private ArrayList<Zone> zoneList;
	/** 当前类名 **/
	private final String tag = "ZoneNewLandFragment";
	/** FragmentActivity **/
	MainActivity activity = null;

	private View rootView = null;

	/**
	 * Application cast from the host activity in onCreate. initViews reads the uid and the guide
	 * flags from it.
	 */
	MainApplication app;

	/** 用户引导 **/
	NewbieGuidePopup guidePopup;

	/**
	 * This needs the activity and app set in onCreate. It hides the action bar and the new-land
	 * tip layout before any slot is bound.
	 */
	private void initViews(View view) {
		// 标题栏隐藏
		activity.getActionBar().hide();
		// The drawer is optional; when one is present, it is locked closed.
		DrawerLayout drawerLayout = activity.getDrawerLayout();
		if (drawerLayout != null) {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
		activity.getNewLandTipLayout().setVisibility(View.GONE);

		firstLayout = (LinearLayout) view
				.findViewById(R.id.zone_land_first_ll);
		secondLayout = (LinearLayout) view
				.findViewById(R.id.zone_land_second_ll);
		thirdLayout = (LinearLayout) view
				.findViewById(R.id.zone_land_three_ll);
		fourthLayout = (LinearLayout) view
				.findViewById(R.id.zone_land_four_ll);

		firstSubLayout = (RelativeLayout) firstLayout
				.findViewById(R.id.zone_land_first_sub_rl);

		secondSubLayout = (RelativeLayout) secondLayout
				.findViewById(R.id.zone_land_second_sub_rl);

		thirdSubLayout = (RelativeLayout) thirdLayout
				.findViewById(R.id.zone_land_three_sub_rl);

		fourthSubLayout = (RelativeLayout) fourthLayout
				.findViewById(R.id.zone_land_four_sub_rl);

		multipleLandTv = (TextView) view
				.findViewById(R.id.zone_explore_multiple_land_tv);
		crackTipTv = (TextView) view
				.findViewById(R.id.zone_explore_multiple_land_crack_tip_tv);

		// This must come after the lookups above, because showLocations uses the four sub-layouts
		// and both text views.
		showLocations();

		// “发现地图新手指引（碎片发现区）”功能引导
		int uid = app.getUid();
		// The guide appears only when both checks pass for this uid. All three guide setters are
		// called before the popup is built.
		if (app.isNewRegisterUser(uid) && app.isFoundCrackZoneGuide(uid)) {
			app.setFoundNamedZoneGuide(uid);
			app.setFoundCrackZoneGuide(uid);
			app.setFoundUnNamedZoneGuide(uid);
			ZoneNewLandTipClickListener clickListener = new ZoneNewLandTipClickListener(
					this);
			// The tip is HTML built from three colored parts, with the middle part bold, joined
			// into one string for NewbieGuidePopup.
			String tip1 = String.format("<font color='#646464'>%s</font>",
					getString(R.string.newbie_guide_found_crack_zone_tip1));
			String tip2 = String
					.format("<b><font color='#1ea7bb'>%s</font></b>",
							getString(R.string.newbie_guide_found_crack_zone_tip2));
			String tip3 = String.format("<font color='#646464'>%s</font>",
					getString(R.string.newbie_guide_found_crack_zone_tip3));
			String tip = tip1 + tip2 + tip3;
			UserInfo2 user = UserManager.getInstance(app).getUserById(
					app.getUid());
			int btnText;
			// A user whose gender value is 1 gets str_zhen_got_it as the button text. Any other
			// value, or no stored user, gets str_ben_gong_got_it.
			if (user != null && user.getGender() == 1) {
				btnText = R.string.str_zhen_got_it;
			} else {
				btnText = R.string.str_ben_gong_got_it;
			}
			guidePopup = new NewbieGuidePopup(activity,
					R.drawable.newbie_guide_bg1, null, tip, getString(btnText),
					R.drawable.newbie_guide_btn1_bg, clickListener);
			guidePopup.showAtLocation(
					(View) view.findViewById(R.id.zone_newland_found_rl), Gravity.CENTER,
					0, 0);
		}

	}

	/**
	 * Fills the four card slots in fixed order. When there is no zone list, it hands over to
	 * ZoneFoundUnnamedFragment and binds nothing.
	 */
	private void showLocations() {
		ArrayList<RelativeLayout> layoutList = new ArrayList<RelativeLayout>();
		layoutList.add(firstSubLayout);
		layoutList.add(secondSubLayout);
		layoutList.add(thirdSubLayout);
		layoutList.add(fourthSubLayout);

		if (zoneList == null) {
			ZoneFoundUnnamedFragment zoneFoundUnnamedFragment = new ZoneFoundUnnamedFragment();
			activity.showFragment(zoneFoundUnnamedFragment);
		} else {
			ArrayList<Zone> selectedZones = new ArrayList<Zone>();
			int len = 0;
			// len is capped at four, one per slot. Seven zones give len 4, and three zones give
			// len 3, which leaves the fourth slot untouched.
			if (zoneList.size() > 4) {
				selectedZones.addAll(zoneList.subList(0, 4));
				len = 4;
			} else {
				len = zoneList.size();
				selectedZones = zoneList;
			}
			// The shuffle reorders zoneList itself, and the loop below reads zoneList, so the
			// first len zones after shuffling fill the slots. With seven zones, any four of them
			// may be shown.
			Collections.shuffle(zoneList);
			ArrayList<RelativeLayout> showLayoutList = new ArrayList<RelativeLayout>(
					len);
			HashMap<RelativeLayout, Zone> map = new HashMap<RelativeLayout, Zone>();
			multipleLandTv.setVisibility(View.VISIBLE);
			crackTipTv.setVisibility(View.VISIBLE);
			for (int i = 0; i < len; i++) {
				layoutList.get(i).setVisibility(View.VISIBLE);
				map.put(layoutList.get(i), zoneList.get(i));

				showLayoutList.add(layoutList.get(i));
			}
			for (int i = 0; i < showLayoutList.size(); i++) {
				RelativeLayout layout = showLayoutList.get(i);
				Zone zone = map.get(layout);

				// An error while binding one slot is printed and skipped, and that slot's
				// animation still starts.
				try {
					TextView zoneNameTextView = (TextView) layout
							.findViewById(R.id.zone_explore_location_name_tv);
					SimpleDraweeView zoneImgView = (SimpleDraweeView) layout
							.findViewById(R.id.zone_explore_location_img);
					TextView zoneDescTextView = (TextView) layout
							.findViewById(R.id.zone_explore_location_desc_tv);
					zoneNameTextView.setText(zone.getZoneName());
					// 字体加粗
					zoneNameTextView.getPaint().setFakeBoldText(true);
					Uri uri = StringUtils.safeUri(zone.getZoneCover());
					zoneImgView.setImageURI(uri);
					zoneDescTextView.setText(zone.getZoneDesc());
					layout.setOnClickListener(new ZoneNewLandEnterClickListener(
							this, zone));
				} catch (Exception e) {
					e.printStackTrace();
				}
				Animation animation = AnimationUtils.loadAnimation(activity,
						R.anim.zone_location_show_animation);
				// loadAnimation gives each card its own animation instance, and each card gets a
				// listener tied to its layout.
				animation.setAnimationListener(new ZoneLocationAnimationListener(
						this, layout));
				layout.startAnimation(animation);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * No view id is handled, so every click falls to the default case and does nothing.
	 */
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		default:
			break;
		}
	}

	/**
	 * The cast fails unless the host is a MainActivity. zoneList stays null when there are no
	 * arguments or no ZONE_LIST key, and showLocations treats that as the unnamed-zone case.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (MainActivity) getActivity();
		app = (MainApplication) activity.getApplication();
		arguments = this.getArguments();
		if (arguments != null) {
			zoneList = (ArrayList<Zone>) arguments.getSerializable("ZONE_LIST");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.zone_newland_found_frame,
				container, false);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ZoneNewLandFragment");
	}

	/**
	 * onPageStart here and onPageEnd in onPause use the same page name, so each visible period is
	 * bracketed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ZoneNewLandFragment");
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
