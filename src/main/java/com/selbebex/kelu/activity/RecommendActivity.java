/*
 * Shows a recommendation menu with three tappable tiles, each opening its own recommendation
 * activity, plus a back button that closes the screen. onCreate sets the layout and then initViews
 * wires every tile and the back button to this activity's onClick and resizes each tile image, and
 * onClick routes by view id. onResume and onPause report page start and page end to the analytics
 * agent under one shared page name.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.ScreenUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * =====================================
 * 类说明：推荐页面
 * =====================================
 */
public class RecommendActivity extends KeluBaseActivity implements OnClickListener {
	private View strangersLayout;
	private View friendsOfFriendsLayout;
	private View doLikePersonLayout;
	private ImageView strangersImage;
	private ImageView friendsOfFriendsImage;
	private ImageView doLikePersonImage;

	private void initViews() {
		// Every tile image gets the same height, three quarters of the screen width less a 20-dip
		// margin; for example, a 1080-pixel screen where dip2px returns 60 gives width 1020 and
		// height 765, with integer division dropping any fraction.
		int imageWidth = ScreenUtils.getWidth(this) - ScreenUtils.dip2px(this, 20.0F);
		int imageHeight = (imageWidth * 3) / 4;

		View backLayout = findViewById(R.id.activity_banner_back_img_ll);
		backLayout.setOnClickListener(this);

		TextView titleTextView = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleTextView.setText(R.string.str_recommend_text);

		strangersLayout = findViewById(R.id.friend_recommend_strangers_ll);
		strangersLayout.setOnClickListener(this);
		strangersImage = (ImageView) findViewById(R.id.friend_recommend_strangers_img);
		// Only the height is overridden; imageWidth is never applied to a view and serves only to
		// derive the height.
		ViewGroup.LayoutParams strangersImageLp = strangersImage.getLayoutParams();
		strangersImageLp.height = imageHeight;
		strangersImage.setLayoutParams(strangersImageLp);

		friendsOfFriendsLayout = findViewById(R.id.friend_recommend_friends_of_friends_ll);
		friendsOfFriendsLayout.setOnClickListener(this);
		friendsOfFriendsImage = (ImageView) findViewById(R.id.friend_recommend_friends_of_friends_img);
		ViewGroup.LayoutParams friendsImageLp = friendsOfFriendsImage.getLayoutParams();
		friendsImageLp.height = imageHeight;
		friendsOfFriendsImage.setLayoutParams(friendsImageLp);

		doLikePersonLayout = findViewById(R.id.friend_recommend_dolike_person_ll);
		doLikePersonLayout.setOnClickListener(this);
		doLikePersonImage = (ImageView) findViewById(R.id.friend_recommend_dolike_person_img);
		ViewGroup.LayoutParams doLikeImageLp = doLikePersonImage.getLayoutParams();
		doLikeImageLp.height = imageHeight;
		doLikePersonImage.setLayoutParams(doLikeImageLp);
	}

	@Override
	public void onClick(View v) {
		// One Intent is built per click, and the back case never uses it.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.activity_banner_back_img_ll:
				this.finish();
				break;
			case R.id.friend_recommend_strangers_ll:
				intent.setClass(this, RecommendStrangerActivity.class);
				this.startActivity(intent);
				break;
			case R.id.friend_recommend_friends_of_friends_ll:
				intent.setClass(this, RecommendFriendsOfFriendsActivity.class);
				this.startActivity(intent);
				break;
			case R.id.friend_recommend_dolike_person_ll:
				intent.setClass(this, RecommendDoLikePersonActivity.class);
				this.startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before initViews, or its findViewById calls would return
		// null.
		setContentView(R.layout.friend_recommend_main_layout);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart in onResume so the analytics
		// agent can pair the two calls.
		MobclickAgent.onPageEnd("RecommendActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RecommendActivity");
		MobclickAgent.onResume(this);
	}
}
