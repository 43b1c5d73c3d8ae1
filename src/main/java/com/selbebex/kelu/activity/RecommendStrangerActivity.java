/*
 * Shows strangers recommended by the server for the user's gender, spread across up to three
 * swipeable list pages with a dot indicator. onCreate reads the user's own record from the local
 * user database to get the gender, shows a cancelable loading dialog and posts the request with a
 * response handler built from this activity. updateViews splits strangerList into one to three
 * page lists and gives each used page a FootprintListAdapter. It then installs a new pager adapter
 * over the pre-inflated page views, or shows the empty text when the list is empty. onDestroy
 * unregisters the new-friend receiver, clears handler work and cancels requests tied to this
 * context.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.FootprintListAdapter;
import com.selbebex.kelu.bean.Stranger;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * =====================================
 * 类说明：性趣相投页面
 * =====================================
 */
public class RecommendStrangerActivity extends KeluBaseActivity implements OnClickListener {
	MainApplication application;
	AsyncHttpClient httpClient;
	Handler handler;

	private View backLayout;
	private ViewPager viewPager;
	private CirclePageIndicator indicator;
	private View firstPageView;
	private ListView firstPageList;
	private View secondPageView;
	private ListView secondPageList;
	private View thirdPageView;
	private ListView thirdPageList;
	private View emptyView;

	ArrayList<Stranger> strangerList;
	/**
	 * At most three pages are used; in the fallback split, each page before the last holds two
	 * rows.
	 */
	private int maxPageSize = 3;
	private int minPageSize = 2;
	private int pageCount = 0;

	CommonNoMsgLoadingDialog progressDialog;
	private BroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_recommend_strangers_layout);
		application = (MainApplication) getApplication();
		httpClient = application.getHttpClient();
		handler = new Handler();
		strangerList = new ArrayList<Stranger>();
		initViews();
		registerNewFriendReceiver();
		if (application.isNetworkAvailable()) {
			// 显示一个 loading dialog
			progressDialog = CommonNoMsgLoadingDialog.createDialog(this);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new StrangerCancelListener(this));
			progressDialog.show();
			// 请求数据，性别取自本地数据库中自己的信息
			UserManager manager = UserManager.getInstance(getApplicationContext());
			UserInfo2 selfInfo = manager.getUserById(application.getUid());
			// Without a local record for the user there is no gender to send, so the dialog is
			// closed and no request goes out, leaving the views in their layout state.
			if (selfInfo != null) {
				RequestParams params = new RequestParams();
				params.put("uid", application.getUid());
				params.put("userKey", application.getDynamicKey());
				params.put("version", 1);
				params.put("sn", application.getSn());
				params.put("gender", selfInfo.getGender());
				httpClient.post(this, ServerUrls.getRecommendStrangerListUrl, params, new StrangerResponseHandler(this));
			} else {
				progressDialog.dismiss();
				httpClient.cancelRequests(this, true);
			}
		} else {
			application.showToast(R.string.err_network_not_available, false);
		}
	}

	private void initViews() {
		backLayout = findViewById(R.id.activity_banner_back_img_ll);
		backLayout.setOnClickListener(this);
		TextView titleTV = (TextView) findViewById(R.id.activity_banner_title_tv);
		titleTV.setText(R.string.recommend_text_tip1);
		indicator = (CirclePageIndicator) findViewById(R.id.friend_recommend_strangers_indicator);
		viewPager = (ViewPager) findViewById(R.id.friend_recommend_strangers_viewpager);
		// The three pages share one layout, each inflated separately with no parent so the pager
		// can attach and detach them as independent views.
		firstPageView = LayoutInflater.from(this).inflate(R.layout.viewpager_listview, null);
		firstPageList = (ListView) firstPageView.findViewById(R.id.viewpager_listview);
		secondPageView = LayoutInflater.from(this).inflate(R.layout.viewpager_listview, null);
		secondPageList = (ListView) secondPageView.findViewById(R.id.viewpager_listview);
		thirdPageView = LayoutInflater.from(this).inflate(R.layout.viewpager_listview, null);
		thirdPageList = (ListView) thirdPageView.findViewById(R.id.viewpager_listview);
		emptyView = findViewById(R.id.friend_recommend_strangers_none_tv);
	}

	private void registerNewFriendReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.selbebex.kelu.new.friend");
		receiver = new StrangerNewFriendReceiver(this);
		this.registerReceiver(receiver, filter);
	}

	/**
	 * 更新 UI
	 */
	final void updateViews() {
		if (strangerList != null && strangerList.size() > 0) {
			indicator.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			// 给 viewpager 的各个页面初始化数据
			ArrayList<Stranger> strangersPageOne = new ArrayList<Stranger>();
			ArrayList<Stranger> strangersPageTwo = new ArrayList<Stranger>();
			ArrayList<Stranger> strangersPageThree = new ArrayList<Stranger>();
			int totalSize = strangerList.size();
			// An even three-way split is used when it gives each page at least two rows, and the
			// last page takes the remainder: 7 strangers give 2, 2 and 3, and 31 give 10, 10 and
			// 11.
			int linesPerPage = totalSize / maxPageSize;
			if (linesPerPage >= minPageSize) {
				strangersPageOne.addAll(strangerList.subList(0, linesPerPage));
				strangersPageTwo.addAll(strangerList.subList(linesPerPage, linesPerPage * 2));
				strangersPageThree.addAll(strangerList.subList(linesPerPage * 2, totalSize));
				pageCount = maxPageSize;
			} else {// 分页，每页至少两行
				// Otherwise pages hold two rows each: 5 strangers give pageCount 3 and pages of 2,
				// 2 and 1; 3 give pageCount 2 and pages of 2 and 1; 1 gives pageCount 1 and a
				// single page.
				pageCount = (totalSize / minPageSize) + 1;
				if (pageCount == 1) {
					strangersPageOne.addAll(strangerList.subList(0, totalSize));
				} else if (pageCount == 2) {
					strangersPageOne.addAll(strangerList.subList(0, minPageSize));
					strangersPageTwo.addAll(strangerList.subList(minPageSize, totalSize));
				} else {
					strangersPageOne.addAll(strangerList.subList(0, minPageSize));
					strangersPageTwo.addAll(strangerList.subList(minPageSize, minPageSize * 2));
					strangersPageThree.addAll(strangerList.subList(minPageSize * 2, totalSize));
				}
			}

			List<View> viewPagerList = new ArrayList<View>();
			// The pages shown depend on which lists are filled, not on pageCount: 4 strangers give
			// lists of 2, 2 and 0, so two pages are shown, and 2 strangers give 2 and 0, so one
			// page is shown.
			if (strangersPageThree.size() > 0) {// 页数肯定大于一
				// Every call builds a new adapter for each used page, replacing whatever adapter
				// that ListView held before.
				FootprintListAdapter adapter = new FootprintListAdapter(this);
				adapter.setRecommendStrangerList(strangersPageOne);
				firstPageList.setAdapter(adapter);

				FootprintListAdapter adapter2 = new FootprintListAdapter(this);
				adapter2.setRecommendStrangerList(strangersPageTwo);
				secondPageList.setAdapter(adapter2);

				FootprintListAdapter adapter3 = new FootprintListAdapter(this);
				adapter3.setRecommendStrangerList(strangersPageThree);
				thirdPageList.setAdapter(adapter3);
				viewPagerList.add(firstPageView);
				viewPagerList.add(secondPageView);
				viewPagerList.add(thirdPageView);
			} else if (strangersPageTwo.size() > 0) {// 页数等于2
				FootprintListAdapter adapter = new FootprintListAdapter(this);
				adapter.setRecommendStrangerList(strangersPageOne);
				firstPageList.setAdapter(adapter);

				FootprintListAdapter adapter2 = new FootprintListAdapter(this);
				adapter2.setRecommendStrangerList(strangersPageTwo);
				secondPageList.setAdapter(adapter2);
				viewPagerList.add(firstPageView);
				viewPagerList.add(secondPageView);
			} else {// 页数等于一
				FootprintListAdapter adapter = new FootprintListAdapter(this);
				adapter.setRecommendStrangerList(strangersPageOne);
				firstPageList.setAdapter(adapter);
				viewPagerList.add(firstPageView);
			}
			// A new pager adapter is built each time and the pager returns to the first page. The
			// indicator is bound only after the adapter is set, because it reads the pager's
			// adapter.
			viewPager.setAdapter(new ReCommendStrangerPagerAdapter(viewPagerList));
			viewPager.setCurrentItem(0);
			indicator.setViewPager(viewPager);
		} else {
			indicator.setVisibility(View.GONE);
			viewPager.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Serves a fixed list of already-inflated page views and uses each view itself as the key for
	 * its page, which is why isViewFromObject compares by identity.
	 */
	public class ReCommendStrangerPagerAdapter extends PagerAdapter {
		private List<View> pageViews;

		public ReCommendStrangerPagerAdapter(List<View> pageViews) {
			this.pageViews = pageViews;
		}

		/**
		 * The page view is detached from the pager but kept in pageViews, so instantiateItem can
		 * attach the same view again for that position.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public int getCount() {
			// A null list counts as zero pages.
			return pageViews != null ? pageViews.size() : 0;
		}

		/**
		 * Inserts the page view at child index 0 of the pager and returns that same view as the
		 * page key.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position), 0);
			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_banner_back_img_ll:
				this.finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering here pairs with the registration made in onCreate.
		if (receiver != null) {
			this.unregisterReceiver(receiver);
		}
		handler.removeCallbacksAndMessages(null);
		// 释放网络资源
		httpClient.cancelRequests(this, true);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RecommendStrangerActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RecommendStrangerActivity");
		MobclickAgent.onResume(this);
	}
}
