/*
 * Shows one organization's hall: a header with the announcement, sticky posts and an optional
 * intro video, above a pull-to-refresh list of posts loaded ten at a time. onCreate reads the
 * organization from the intent, builds the views, registers a receiver for post events, applies
 * any cached first page and then asks the server for a fresh first page. handleHallResponse parses
 * a response into the shared fields (notice, topPosts, degree, anonymous, endReached) and posts
 * the list update through handler. The loading flag lets only one first-page or next-page request
 * run at a time, and the footer reflects endReached and the size of posts.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.OrganizationPostListAdapter;
import com.selbebex.kelu.adapter.TopPostListAdapter;
import com.selbebex.kelu.bean.OrganizationInfo;
import com.selbebex.kelu.bean.OrganizationPost;
import com.selbebex.kelu.bean.Post;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UrlCacheManager;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.database.UserOrganizationManager;
import com.selbebex.kelu.database.dao.UserOrganization;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.service.json.HallAnnouncementJsonParser;
import com.selbebex.kelu.service.json.OrgPostJsonParser;
import com.selbebex.kelu.util.DateUtils;
import com.selbebex.kelu.util.ScreenUtils;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.selbebex.kelu.widget.ConfirmPopupWindow;
import com.selbebex.kelu.widget.CustomerTipDialog;
import com.selbebex.kelu.widget.LinearLayoutListView;
import com.selbebex.kelu.widget.NewbieGuidePopup;
import com.selbebex.kelu.widget.OrganizationCheckoutPopup;
import com.selbebex.kelu.widget.OrganizationTipPopup;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

/**
 * Handles all banner, header and post-button clicks itself, while list events, dialogs and network
 * responses go to small helper classes that are given this activity.
 */
public class OrganizationHallActivity extends KeluBaseActivity implements View.OnClickListener{
	

    private View backLayout;
	private TextView titleTv;
	private TextView checkInTv;
	private TextView checkOutTv;
	private TextView ruleTv;
	
    private View headerView;
    private TextView noticeContentTv;
    private TextView noNoticeTv;
    private View noticePostLayout;
    private TextView noticePostTimeTv;
    private TextView noticePosterTv;
    private TextView noticeEditTv;
    private LinearLayout topPostLayout;
    private LinearLayoutListView topPostListView;
    private View topPostEndView;
    private RelativeLayout newbieVideoLayout;
    private ImageView newbieVideoPlayIv;
    /**
     * Used as the anchor view for every popup shown at the screen centre.
     */
    View postContainer;
    private View newbieIntroLayout;
    private ImageView postBtn;
    
    ConfirmPopupWindow dialog = null;
    private ConfirmPopupWindow checkInDialog = null;
    private ConfirmPopupWindow checkOutDialog = null;
    
	private OrganizationCheckoutPopup checkoutPopup;

	// 活动讨论列表
    PullToRefreshListView postListView;    
    private View noPostFooter;
    private View endFooter;
    private View loadingFooter;
    
    private ImageView loadingFooterImg;
    
    // 活动数据
	OrganizationInfo organization = null;
    /**
     * Copied from the intent's organization; it stays 0 when the intent carries none, and every
     * request sends this value.
     */
    long organizationId;
    String organizationName = "";

    /**
     * True when the local store already holds a membership record for this user and organization.
     */
    boolean joined = false;
    
    /**
     * Set from the server's "degree" field; -1 until a first page arrives, and only 1 makes the
     * announcement edit button visible.
     */
    int degree = -1;

    /**
     * Sent to the post editor; true until the first page says otherwise.
     */
    boolean anonymous = true;
    
    /**
     * Set from "isEnd" on every list response; with posts it picks the end footer or the no-post
     * footer.
     */
    boolean endReached = false;
    
    private String introVideoUrl = null;
    
    /**
     * Boxed so it can serve as the lock in loadPostList and refreshFirstPage; while true, a second
     * request is refused.
     */
    Boolean loading = false;

    /**
     * Highest thread id from the first page response; kept as reported and not changed by paging
     * here.
     */
    long maxThreadId;
    
    private Post notice;
    
    /**
     * Replaced only on a first-page response that carries "stickyThreads"; a later response
     * without it keeps the old list.
     */
    ArrayList<OrganizationPost> topPosts;

    /**
     * The list backing postAdapter; new posts from the editor are inserted at index 0.
     */
    ArrayList<OrganizationPost> posts;    
    
	com.selbebex.kelu.widget.NewbieGuidePopup newbieGuide;

    com.selbebex.kelu.widget.CommonNoMsgLoadingDialog loadingDialog;
    
    OrganizationPostListAdapter postAdapter;
    
    TopPostListAdapter topPostAdapter;
    
    private OrganizationPostListAdapter.UpDownListener upDownListener = new PostUpDownClickListener(this);
    
    private BroadcastReceiver receiver;
    
	private View.OnClickListener deleteListener = new HallDeletePostClickListener(this);
	
	private View.OnClickListener topListener = new HallStickPostClickListener(this);
	
	ConfirmPopupWindow hallDialog;
	
	ConfirmPopupWindow postDialog;
	
	MainApplication app;
	Handler handler;
	AsyncHttpClient httpClient;
	UrlCacheManager cacheDatabase;
	
	/**
	 * Sends the check-in/check-out request for the current organizationId and gives
	 * selectedOrganizationId to the response handler, which decides what to do with it. Shows the
	 * loading dialog first so the user waits for the answer.
	 */
	void checkInCheckOut(long selectedOrganizationId) {
		if (checkInDialog != null && checkInDialog.isShowing()) {
			checkInDialog.dismiss();
		}
		loadingDialog.show();
		RequestParams params = new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", app.getDynamicKey());
		params.put("version", 1);
		params.put("sn", app.getSn());
		params.put("oID", organizationId);
		httpClient.post(this, ServerUrls.checkInCheckOutOrganizationUrl, params,
				new CheckInCheckOutResponseHandler(this, selectedOrganizationId));
	}

	private void showOrganizationPicker(ArrayList<UserOrganization> organizations){

		// A null or empty list shows nothing; the popup is only built when there is something to
		// pick.
		if (organizations!=null && organizations.size()>0) {
			checkoutPopup = new OrganizationCheckoutPopup(this, organizations,new CheckOutClickListener(this));
			checkoutPopup.showAtLocation(postContainer, Gravity.CENTER, 0, 0);				
		}
	}

	/**
	 * Returns the "result" flag of the response, or false for a null or JSON-null response, in
	 * which case nothing is changed. With init, fields absent or null in the response keep their
	 * current values rather than being cleared.
	 */
	boolean handleHallResponse(final JsonObject response, final boolean init, final boolean cache) {
		
		boolean result = false;
		if (response != null && !response.isJsonNull()) {
			result = CommonJson.parseBooleanBykey(response, "result");
		    if (result) {
		    	
		    	if (init) {
		    		
		    		JsonElement noticeElement = response.get("announcement");
		    		if (noticeElement!=null && !noticeElement.isJsonNull()) {
		    			notice = HallAnnouncementJsonParser.parseJson2OrganizationHallNoticeBO(noticeElement.getAsJsonObject());
		    		}

		    		JsonElement topPostElement = response.get("stickyThreads");
		    		if (topPostElement!=null && !topPostElement.isJsonNull()) {
		    			topPosts = OrgPostJsonParser.parseJson2OrganizationTopPostList(topPostElement);
		    		}

		    		JsonElement degreeElement = response.get("degree");
		    		if (degreeElement!=null && !degreeElement.isJsonNull()) {
		    			degree = degreeElement.getAsInt();
		    		}

		    		JsonElement maxThreadIdElement = response.get("maxThreadID");
		    		if (maxThreadIdElement!=null && !maxThreadIdElement.isJsonNull()) {
		    			maxThreadId = maxThreadIdElement.getAsLong();
		    		}

		    		JsonElement anonymousElement = response.get("isAnonymous");
		    		if (anonymousElement!=null && !anonymousElement.isJsonNull()) {
		    			anonymous = anonymousElement.getAsBoolean();
		    		}		    		

		    	}
		    	
		    	// Threads are parsed for both first pages and later pages; the init and cache
		    	// flags go with them so the runnable can choose between replacing and appending.
		    	ArrayList<OrganizationPost> postList = OrgPostJsonParser.parseJson2OrganizationPostList(response.get("threads"));
		    	endReached = CommonJson.parseBooleanBykey(response, "isEnd");
		    	
		    	// The list change is posted to handler, which was created in onCreate on the main
		    	// thread, so views are only touched there even if parsing ran elsewhere.
		    	handler.post(new UpdatePostListRunnable(this, init, postList, cache));
		    }
		}
		return result;
	}


	/**
	 * Requests the page of up to 10 posts below maxPostId. A maxPostId of 0 or less skips the
	 * loading footer, so only paging past existing posts shows the spinner.
	 */
	void loadPostList(final long maxPostId) {
		
		if (maxPostId>0) {
			showLoadingFooter();
		}

		// If a request is already in flight, the pull-to-refresh gesture is ended at once so its
		// indicator does not spin, and no second request is sent.
		synchronized (loading) {
			if (loading) {
				if (postListView!=null) {
					postListView.onRefreshComplete();
				}
				return;
			}
			loading = true;
		}	
		
		RequestParams params = new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", app.getDynamicKey());
		params.put("version", 1);
		params.put("sn", app.getSn());
		params.put("orgID", organizationId);
		params.put("maxID", maxPostId);
		params.put("count", 10);
		
		httpClient.post(this, ServerUrls.queryOrganizationHallPostListUrl, params, new PostListResponseHandler(this));
	}
	
	/**
	 * Shows a tip dialog with the given message; the button text depends on the user's gender, 1
	 * choosing one string and anything else or an unknown user the other.
	 */
	void showMessageDialog(String message) {
		UserInfo2 user = UserManager.getInstance(app).getUserById(app.getUid());
		int titleId = 0;
		if (user!=null && user.getGender() == 1) {
			titleId = R.string.str_zhen_got_it;
		} else {
			titleId = R.string.str_ben_gong_got_it;
		}
		CustomerTipDialog.Builder builder = new CustomerTipDialog.Builder(this);
	    builder.setMessage(message).setPositiveButton(titleId, new DismissDialogListener(this));
	    builder.create().show();
	}
	
	/**
	 * Without an intent or an "ORGANIZATION_BO" extra the fields keep their defaults: id 0, empty
	 * name, not joined, no video URL.
	 */
	private void readIntent() {
		Intent intent = getIntent();
		if (intent!=null) {
			organization = (OrganizationInfo) intent.getSerializableExtra("ORGANIZATION_BO");
			if (organization != null) {
				organizationId = organization.getId();
				organizationName = organization.getName();
				
				UserOrganizationManager orSE = UserOrganizationManager.getInstance(app);
				UserOrganization oldUserOrganization = orSE.getUserOrganizationBOById(app.getUid(),organizationId);
				if (oldUserOrganization!=null) {
					joined = true;
				} else {
					joined = false;
				}
				introVideoUrl=organization.getIntroVideoUrl();
			}		
		}
	}
    
    /**
     * All five actions share the same receiver; it is unregistered in onDestroy.
     */
    private void registerPostReceiver() {
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.selbebex.kelu.organization.post.reply.succeed");
		filter.addAction("com.selbebex.kelu.organization.post.reply.count");
		filter.addAction("com.selbebex.kelu.organization.post.reply.sticky");
		filter.addAction("com.selbebex.kelu.organization.post.reply.del");
		filter.addAction("com.selbebex.kelu.organization.post.reply.up.down");
		receiver = new PostEventReceiver(this);
		registerReceiver(receiver, filter);
    }
    
	/**
	 * Must run after readIntent, since the title and the video section depend on organizationName
	 * and introVideoUrl.
	 */
	private void initViews() {
		
		postContainer = findViewById(R.id.organization_hall_post_ll);
		
		// banner
	    backLayout = findViewById(R.id.activity_banner_back_img_ll);
	    backLayout.setOnClickListener(this);		   
	    titleTv = (TextView) findViewById(R.id.activity_banner_title_tv);
		checkInTv = (TextView) findViewById(R.id.organization_banner_check_in_tv);
		checkOutTv = (TextView) findViewById(R.id.organization_banner_check_out_tv);		
		ruleTv = (TextView) findViewById(R.id.organization_banner_rule_tv);	
		
	    // Leaves 200 dp for the left and right banner buttons; for example a 1080 px wide screen
	    // at density 3 gives 1080 - 600 = 480 px for the title.
	    int titleMaxWidth=(int) (ScreenUtils.getWidth(this)-(200*ScreenUtils.getDensity(this)));
	    titleTv.setMaxWidth(titleMaxWidth);//防止标题占据整行，挡住了左右按钮,title要确保在居中
	    if (organizationName!=null && !"".equals(organizationName)) {
			titleTv.setText(organizationName);
	    }
		// The banner's check-in, check-out and rule buttons start hidden here; nothing in this
		// method shows them.
		checkInTv.setVisibility(View.GONE);
		checkOutTv.setVisibility(View.GONE);
		ruleTv.setVisibility(View.GONE);
		checkInTv.setOnClickListener(this);
		checkOutTv.setOnClickListener(this);
		// Overwrites the plain name just set with the formatted banner title whenever
		// organizationName is not null.
		updateTitle();
		
		findViewById(R.id.organization_hall_float_jump_2_dynamic_tv).setOnClickListener(this);
		
		postListView = (PullToRefreshListView) findViewById(R.id.organization_hall_post_lv);
		
		headerView=LayoutInflater.from(this).inflate(R.layout.organization_hall_main_title_header_layout, null);
		noticeContentTv=(TextView) headerView.findViewById(R.id.organization_hall_main_header_notice_content_tv);
		noNoticeTv = (TextView) headerView.findViewById(R.id.organization_hall_main_header_no_notice_tv);
		noticePostLayout=headerView.findViewById(R.id.organization_hall_main_header_notice_post_ll);
		noticePostTimeTv=(TextView) headerView.findViewById(R.id.organization_hall_main_header_notice_posttime_tv);
		noticePosterTv=(TextView) headerView.findViewById(R.id.organization_hall_main_header_notice_poster_tv);
		noticeEditTv=(TextView) headerView.findViewById(R.id.organization_hall_main_header_notice_edit_tv);		
		
		topPostLayout=(LinearLayout) headerView.findViewById(R.id.organization_hall_main_header_top_post_ll);
		topPostListView=(LinearLayoutListView) headerView.findViewById(R.id.organization_hall_main_header_post_top_lv);
		topPostEndView=headerView.findViewById(R.id.organization_hall_main_header_top_post_end_view);
		
		newbieVideoLayout=(RelativeLayout) headerView.findViewById(R.id.organization_hall_main_header_newbie_video_rl);
		newbieVideoPlayIv=(ImageView) headerView.findViewById(R.id.organization_hall_newbie_video_play_iv);
		newbieVideoPlayIv.setOnClickListener(this);
		newbieIntroLayout=headerView.findViewById(R.id.organization_hall_main_header_newbie_introduce_fl);
		
		newbieIntroLayout.setOnClickListener(this);
		noticeEditTv.setOnClickListener(this);
		
		postBtn =(ImageView) findViewById(R.id.organization_hall_post_tv);
		postBtn.setOnClickListener(this);
		
		noPostFooter = LayoutInflater.from(this).inflate(
				R.layout.organization_hall_main_no_post_footer_layout, null);
		
		endFooter = LayoutInflater.from(this).inflate(R.layout.common_end_layout, null);

		loadingFooter = LayoutInflater.from(this).inflate(R.layout.friend_dynamic_list_footer, null);
		loadingFooterImg=(ImageView) loadingFooter.findViewById(R.id.zone_footprint_list_footer_refresh_img);				
		// Spins around the image centre from 0 to 359 degrees every 720 ms; a repeat count of -1
		// makes it repeat without end.
		RotateAnimation rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatCount(-1);
		rotateAnimation.setDuration(720);
		loadingFooterImg.startAnimation(rotateAnimation);		
		
		postListView.getRefreshableView().setScrollingCacheEnabled(false);
		postListView.setOnRefreshListener(new HallPullRefreshListener(this));
		postListView.setOnLastItemVisibleListener(new LoadMorePostsListener(this));
		postListView.getRefreshableView().setOnItemClickListener(new PostItemClickListener(this));
		
		// The video section and the newbie intro entry are shown together, and only when a
		// non-empty video URL came with the intent.
		if(introVideoUrl!=null && !introVideoUrl.equals("")){
			newbieVideoLayout.setVisibility(View.VISIBLE);
			newbieIntroLayout.setVisibility(View.VISIBLE);
		}else{
			newbieVideoLayout.setVisibility(View.GONE);
			newbieIntroLayout.setVisibility(View.GONE);
		}
		
	    posts = new ArrayList<OrganizationPost>();
	    postAdapter=new OrganizationPostListAdapter(this, app);

	    // The header must be added before setAdapter so that the list shows it above the posts.
	    postListView.getRefreshableView().addHeaderView(headerView);
	    

	    postAdapter.setOnClickDeleteListener(deleteListener);
	    postAdapter.setOnClickTopListener(topListener);
	    postAdapter.setOnClickUpDownListener(upDownListener);

	    // The adapter is given the same ArrayList that posts refers to, so later changes to posts
	    // show after notifyDataSetChanged.
	    postAdapter.setList(posts);
	    postListView.setAdapter(postAdapter);		

	}
	
	/**
	 * Fills the banner title format string with organizationName; a null name leaves the title as
	 * it is.
	 */
	final void updateTitle() {
		if (organizationName!=null) {
			String holderStr = getString(R.string.organization_detail_banner_title);
			titleTv.setText(String.format(holderStr, organizationName));
		}
	}
	
	/**
	 * The dialog is created once and reused; its title is reset on each show in case
	 * organizationName changed.
	 */
	private void showCheckInDialog() {
		if (checkInDialog == null) {
			checkInDialog = new ConfirmPopupWindow(this, new RefreshClickListener(this));
		}
		String holderStr = getString(R.string.organization_check_in_confirm_dialog_title);
		checkInDialog.getTitleTextView().setText(String.format(holderStr, organizationName));
		checkInDialog.showAtLocation(postContainer, Gravity.CENTER, 0, 0);
	}

	/**
	 * Sends a check-in request of type "organization" for organizationId; the dialog is dismissed
	 * before the loading dialog appears so they do not overlap.
	 */
	final void checkIn() {
		if (checkInDialog != null && checkInDialog.isShowing()) {
			checkInDialog.dismiss();
		}
		loadingDialog.show();
		RequestParams params = new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", app.getDynamicKey());
		params.put("version", 1);
		params.put("sn", app.getSn());
		params.put("oID", organizationId);
		params.put("type", "organization");
		httpClient.post(this, ServerUrls.checkInOrganizationUrl, params,
				new CheckInResponseHandler(this));
	}
	
	/**
	 * Like showCheckInDialog, the check-out confirm window is built once and only retitled on
	 * later calls.
	 */
	private void showCheckOutDialog() {
		if (checkOutDialog == null) {
			checkOutDialog = new ConfirmPopupWindow(this, new HallClickListener(this));
		}
		String holderStr = getString(R.string.organization_check_out_confirm_dialog_title);
		checkOutDialog.getTitleTextView().setText(String.format(holderStr, organizationName));
		checkOutDialog.showAtLocation(postContainer, Gravity.CENTER, 0, 0);
	}

	/**
	 * Mirrors checkIn but posts to the check-out URL with its own response handler.
	 */
	final void checkOut() {
		if (checkOutDialog!=null && checkOutDialog.isShowing()) {
			checkOutDialog.dismiss();
		}
		loadingDialog.show();
		RequestParams params = new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", app.getDynamicKey());
		params.put("version", 1);
		params.put("sn", app.getSn());
		params.put("oID", organizationId);
		params.put("type", "organization");
		httpClient.post(this,ServerUrls.checkOutOrganizationUrl, params,
				new HallJoinResponseHandler(this));
	}
    
	/**
	 * Removes all three footers before adding the loading one, so only that footer is shown while
	 * a page loads.
	 */
	private void showLoadingFooter() {    	
		if (postListView!=null) {
			postListView.removeFooterView(loadingFooter);
			postListView.removeFooterView(endFooter);
			postListView.removeFooterView(noPostFooter);
			postListView.addFooterView(loadingFooter);
		}
    }
	
    /**
     * After removing every footer, adds one only when endReached: the end footer if any posts
     * exist, otherwise the no-post footer. While more pages remain, no footer is added.
     */
    final void updateFooter() {
    	if (postListView!=null) {
    		
    		postListView.removeFooterView(loadingFooter);
    		postListView.removeFooterView(endFooter);
    		postListView.removeFooterView(noPostFooter);
    		
    		if (endReached) {
    			if (posts!=null && posts.size()>0) {
    				postListView.addFooterView(endFooter);
    			} else {
    				postListView.addFooterView(noPostFooter);
    			}
    		} 		
    	}
    }	
    
	/**
	 * The key joins the first-page URL and the organization id, e.g. id 42 gives that URL followed
	 * by "_42". A missing or empty entry skips the cache, and the parsed JSON is handed to a
	 * runnable on the app thread pool so the main thread does not apply it.
	 */
	private void loadCache() {
		
		String cacheKey = ServerUrls.queryOrganizationHallFirstPageUrl+"_"+organizationId;
		String jsonString = cacheDatabase.queryCacheContent(cacheKey, false);
		if (jsonString!=null && jsonString.length()>0) {
			
			JsonParser parser = new JsonParser(); 			
			JsonObject response = parser.parse(jsonString).getAsJsonObject();
			
			if (response!=null && !response.isJsonNull()) {
				Runnable applyJsonRunnable = new ApplyOrganizationJsonRunnable(this, response);
				MainApplication.getThreadPool().excute(applyJsonRunnable);
			}
		}
	}	
	
	/**
	 * Requests the first page without maxID or count; the same loading guard as loadPostList keeps
	 * it from overlapping a page request.
	 */
	final void refreshFirstPage() {
		
		synchronized (loading) {
			if (loading) {
				if (postListView!=null) {
					postListView.onRefreshComplete();
				}
				return;
			}
			loading = true;
		}
		RequestParams params = new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", app.getDynamicKey());
		params.put("version", 1);
		params.put("sn", app.getSn());
		params.put("orgID", organizationId);

		httpClient.post(this, ServerUrls.queryOrganizationHallFirstPageUrl,
				params, new FirstPageResponseHandler(this));

	}
	
	/**
	 * Rebuilds the whole header and the list from the shared fields; it needs notice, topPosts,
	 * degree and posts to be set beforehand.
	 */
	final void updateHeader() {
		if (notice!=null) {
			noticeContentTv.setVisibility(View.VISIBLE);
			noNoticeTv.setVisibility(View.GONE);
			
			noticeContentTv.setText(notice.getContent());
			noticePostLayout.setVisibility(View.VISIBLE);
			// A missing poster leaves the nickname empty instead of failing.
			UserInfo2 user = notice.getPoster();
			String nick = "";
			if (user!=null) {
				nick = user.getNickname();				
			}
			long postTime = notice.getPostTime();
			// Builds a date with weekday followed by a 12-hour time from the notice's post time in
			// milliseconds.
			String time = DateUtils.toStringWithWeek(new Date(postTime), DateUtils.DATE_FORMAT_YMD_EN) + " " + DateUtils.getTimeBy12(new Date(postTime));
			// The nickname is wrapped in bold tags and the string is passed through Html.fromHtml
			// so the tag renders as bold text.
			String intro = getString(R.string.organization_hall_main_header_notice_edit_userinfo, String.format("<b>%s</b>", nick));
			noticePostTimeTv.setText(time);
			noticePosterTv.setText(Html.fromHtml(intro));
		} else {
			noticeContentTv.setVisibility(View.GONE);
			noNoticeTv.setVisibility(View.VISIBLE);
			noticePostLayout.setVisibility(View.INVISIBLE);
		}
		

		if (degree==1) {
			noticeEditTv.setVisibility(View.VISIBLE);
		} else {
			noticeEditTv.setVisibility(View.GONE);
		}
		
		// A new adapter is built on every header update; with no sticky posts it is left
		// unattached and the section is hidden.
		topPostAdapter = new TopPostListAdapter(this);
		if (topPosts!=null && topPosts.size()>0) {
			topPostLayout.setVisibility(View.VISIBLE);
			topPostEndView.setVisibility(View.VISIBLE);
			topPostAdapter.setTopPostList(topPosts);
			topPostListView.setAdapter(topPostAdapter);
		} else {
			topPostLayout.setVisibility(View.GONE);
			topPostEndView.setVisibility(View.GONE);
		}
		
		// The degree is passed on so the adapter can use it for each row.
		postAdapter.setDegree(degree);
		postAdapter.setList(posts);
		postAdapter.notifyDataSetChanged();
		updateFooter();
	}
    
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results with RESULT_OK are handled; request code 1 is the post editor and 2 the
		// announcement editor.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (data!=null) {
					OrganizationPost postBO = (OrganizationPost) data.getSerializableExtra("ORGANIZATION_HALL_POSTED_BO");
					if (postBO!=null) {
						// The new post goes first, and the footer is redone since the list may
						// have been empty and showing the no-post footer.
						posts.add(0,postBO);
						postAdapter.notifyDataSetChanged();
						updateFooter();
					}
				}
				break;
			case 2:
				if (data!=null) {
					UserInfo2 user = UserManager.getInstance(app).getUserById(app.getUid());
					String notice=data.getStringExtra("ORGANIZATION_HALL_NOTICE_CONTENT");
					noticeContentTv.setText(notice);
					noticeContentTv.setVisibility(View.VISIBLE);
					noNoticeTv.setVisibility(View.GONE);
					noticePostLayout.setVisibility(View.VISIBLE);
			
					// The header shows the current local time and the current user as poster
					// instead of waiting for a refresh from the server.
					long noticeDate=new Date().getTime();
					String time = DateUtils.toStringWithWeek(new Date(noticeDate), DateUtils.DATE_FORMAT_YMD_EN) + " " + DateUtils.getTimeBy12(new Date(noticeDate));
					String intro = getString(R.string.organization_hall_main_header_notice_edit_userinfo, String.format("<b>%s</b>", user.getNickname()));
					noticePostTimeTv.setText(time);
					noticePosterTv.setText(Html.fromHtml(intro));
				}
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);	
		}
	}
	
	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.activity_banner_back_img_ll:
			finish();
			break;
		case R.id.organization_banner_check_out_tv:
			showCheckOutDialog();
			break;
		// With no joined organization or exactly one, the check-in confirm dialog is shown; with
		// two or more, the user first picks one in the checkout popup.
		case R.id.organization_banner_check_in_tv:
			
			UserOrganizationManager userOrganizationManager = UserOrganizationManager.getInstance(app);
			ArrayList<UserOrganization> organizations = userOrganizationManager.getUserOrganizationBOList(app.getUid());
			if (organizations==null || organizations.size()==0) {
				showCheckInDialog();
			} else {
				if (organizations.size()>1) {
					showOrganizationPicker(organizations);
				} else {
					showCheckInDialog();
				}
			}
			break;
		case R.id.organization_hall_main_header_notice_edit_tv:
			
			if (organization!=null) {
				Intent hallNoticeIntent = new Intent();
				hallNoticeIntent.setClass(this, OrganizationHallNoticeEditActivity.class);
				hallNoticeIntent.putExtra("ORGANIZATION_ID", organization.getId());
				hallNoticeIntent.putExtra("ORGANIZATION_HALL_NOTICE_CONTENT", noticeContentTv.getText().toString());
				startActivityForResult(hallNoticeIntent, 2);
			} else {
				app.showToast(R.string.str_error_organization_data, false);
			}
			break;
		case R.id.organization_hall_post_tv:
			
			// On the first visit the guide popup is shown instead of the editor and the flag is
			// cleared at once, so from the next tap on the editor opens.
			if (app.isFirstEnterHall()) {
				UserInfo2 user = UserManager.getInstance(app).getUserById(app.getUid());
				int titleId = 0;
				if (user!=null && user.getGender() == 1) {
					titleId = R.string.str_zhen_got_it;
				} else {
					titleId = R.string.str_ben_gong_got_it;
				}				
				String anonymsTitle = getString(R.string.organization_user_anonymous_text);
				
				String tip = getString(R.string.organization_hall_first_enter_tip, String.format("<b>%s</b>", anonymsTitle));
				newbieGuide = new NewbieGuidePopup(this, R.drawable.newbie_guide_bg1, null,
						tip, getString(titleId), R.drawable.newbie_guide_btn1_bg, new PostButtonClickListener(OrganizationHallActivity.this));
				newbieGuide.showAtLocation(postContainer, Gravity.CENTER, 0, 0);
				app.saveFirstEnterHall(false);
			} else {
				if (organization!=null) {
					Intent postIntent = new Intent();
					postIntent.setClass(this, OrganizationHallPostActivity.class);
					postIntent.putExtra("ORGANIZATION_ID", organization.getId());
					// The editor receives the anonymous flag and degree from the latest first
					// page, or their defaults if none has arrived yet.
					postIntent.putExtra("ORGANIZATION_HALL_USER_IS_ANONMOUS", anonymous);
					postIntent.putExtra("ORGANIZATION_HALL_USER_DEGREE", degree);
					startActivityForResult(postIntent, 1);
				} else {
					app.showToast(R.string.str_error_organization_data, false);
				}
			}
			
			break;
		case R.id.organization_hall_newbie_video_play_iv:
	        // Opens the intro video URL with any app that accepts video/mp4.
	        Intent intent = new Intent(Intent.ACTION_VIEW);  
	        Uri uri = Uri.parse(introVideoUrl);  
	        intent.setDataAndType(uri, "video/mp4");  
	        startActivity(intent); 
			break;
		case R.id.organization_hall_main_header_newbie_introduce_fl:
			Intent aboutIntent=new Intent();
			aboutIntent.setClass(this, ActivityWebViewActivity.class);
			aboutIntent.putExtra("ACTIVITY_URL", "http://www.hall-guide.example/guide/");
			aboutIntent.putExtra("ACTIVITY_TITLE", getString(R.string.organization_hall_newbie_introduce_titile));
			startActivity(aboutIntent);
			break;
		case R.id.organization_hall_float_jump_2_dynamic_tv:
			if (organization!=null) {
				Intent i = new Intent();
				i.setClass(this, OrganizationDynamicActivity.class);
				i.putExtra("ORGANIZATION_BO", organization);
				startActivity(i);
			} else {
				app.showToast(R.string.str_error_organization_data, false);
			}
			break;
		}
	}

	/**
	 * The loading dialog is shown before any request so it covers both the cache load and the
	 * first-page refresh.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organization_hall_main_layout);
        
        app = (MainApplication) getApplication();
        handler = new Handler();
		httpClient = app.getHttpClient();
        cacheDatabase = UrlCacheManager.getInstance(this);

        loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setOnCancelListener(new CancelHallDialogListener(this));
		loadingDialog.show();	
        
        // The order matters: readIntent supplies the id and name that initViews, loadCache and
        // refreshFirstPage use.
        readIntent();
		initViews();     
		registerPostReceiver();
		
		loadCache();
		
        refreshFirstPage();
    }
	
    @Override    
    protected void onDestroy() {
    	// Removing every pending callback stops a queued list update from touching views after
    	// destruction, and cancelling this context's requests stops late responses.
    	handler.removeCallbacksAndMessages(null);
    	httpClient.cancelRequests(this, true);
    	// The check keeps unregisterReceiver from being called for a receiver that was never
    	// registered.
    	if (receiver!=null) {
    		unregisterReceiver(receiver);
    	}
        super.onDestroy();    
    }
    
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrganizationHallActivity");
	    MobclickAgent.onPause(this);
	}  
	
	@Override
	protected void onResume() {
		super.onResume();
	    MobclickAgent.onPageStart("OrganizationHallActivity");
	    MobclickAgent.onResume(this);
	}  		

	/**
	 * The first-time tip is shown once the window has focus, since popups need an attached window;
	 * saving false means it appears only once.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			if (app.isOrganizationHallFirstTipShow()) {
				new OrganizationTipPopup(this).showAtLocation(postContainer, Gravity.CENTER, 0, 0);
				app.saveOrganizationHallFirstTipShow(false);
			}
		}
	}

}
