/*
 * Shows one footprint message as a list header and, below it, the zones the message has drifted
 * to, loaded page by page from the server. onCreate shows a loading dialog, reads the message and
 * root message ids, adds the header view, and then starts two separate requests. One request
 * fetches the message and its zone count to fill the header; the other fetches the first page of
 * zones. Further pages are requested from the last-item listener, using the lessMsgID returned
 * with each page and the hasMore flag of the last zone. The driftingZones list is shared with
 * ZoneFootprintAdapter.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.FootprintImageInfo;
import com.selbebex.kelu.bean.MusicInfo;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.bean.VideoInfo;
import com.selbebex.kelu.bean.VoiceInfo;
import com.selbebex.kelu.bean.Vote;
import com.selbebex.kelu.bean.VoteImage;
import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.database.UrlCacheManager;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.JsonHelper;
import com.selbebex.kelu.service.json.CommonJson;
import com.selbebex.kelu.util.ImageResizeStyles;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.view.emoji.EmojiTextView;
import com.selbebex.kelu.widget.CommonNoMsgLoadingDialog;
import com.selbebex.kelu.adapter.ZoneFootprintAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FootprintDetail2Activity extends KeluBaseActivity implements
		View.OnClickListener {

	/**
	 * Both ids stay 0 when the intent lacks their extras.
	 */
	long footprintId;
	long rootMsgId;
	PullToRefreshListView listView;
	ZoneFootprintAdapter zoneAdapter;
	CommonNoMsgLoadingDialog loadingDialog;
	MainApplication app;
	UrlCacheManager cacheDb;
	Handler handler;
	/**
	 * Paging cursor sent as lessMsgID; 0 for the first page, then taken from each response.
	 */
	long lastMsgId;
	/**
	 * The same list instance is given to the adapter, so additions show once it is notified.
	 */
	ArrayList<Zone> driftingZones = new ArrayList<Zone>();
	boolean hasMore = false;
	boolean loading = false;
	private View headerView;
	private AsyncHttpClient httpClient;
	View footerView;

	/**
	 * Fills the already inflated header from a footprint; zones is the zone count, and the shown
	 * area is that count times 0.81, so 12 zones give "9.72".
	 */
	void bindHeader(Footprint footprint, long zones) {
		TextView tvDriftingZonesCount = (TextView) headerView
				.findViewById(R.id.tv_driftingzone_count);
		TextView tvDriftingArea = (TextView) headerView
				.findViewById(R.id.tv_driftingarea);

		tvDriftingZonesCount.setText(getString(
				R.string.im_notice_detail_driftingzone_count, zones));
		// The pattern "0.00" always prints two decimals and keeps the leading zero: 1 zone gives
		// "0.81".
		DecimalFormat myformat = new DecimalFormat("0.00");
		tvDriftingArea.setText(getString(
				R.string.im_notice_detail_driftingarea,
				myformat.format(zones * 0.81)));

		// 用户头像
		SimpleDraweeView ivAuthorAvatar = (SimpleDraweeView) headerView
				.findViewById(R.id.im_notice_footprint_detials_user_avatar_img2);

		UserInfo2 author = footprint.getAuthor();

		// Without an author or an avatar URL, a res: URI whose path is the resource id loads the
		// default avatar drawable.
		if (author != null) {
			if (author.getAvatarNormal() != null
					&& !"".equals(author.getAvatarNormal())) {
				ivAuthorAvatar.setImageURI(StringUtils.safeUri(author
						.getAvatarNormal()));
			} else {
				ivAuthorAvatar
						.setImageURI(new Uri.Builder()
								.scheme("res")
								.path(String.valueOf(R.drawable.default_avatar_normal))
								.build());
			}
		} else {

			ivAuthorAvatar.setImageURI(new Uri.Builder()
					.scheme("res")
					.path(String.valueOf(R.drawable.default_avatar_normal))
					.build());
		}

		// 卡片图片按钮
		LinearLayout imagePlaceHolder = (LinearLayout) headerView
				.findViewById(R.id.zone_footprint_item_image_ll);
		SimpleDraweeView image1 = (SimpleDraweeView) headerView
				.findViewById(R.id.img_footprint_item_1);
		SimpleDraweeView image2 = (SimpleDraweeView) headerView
				.findViewById(R.id.img_footprint_item_2);

		// 卡片音乐按钮
		View musicPlaceHolder = headerView.findViewById(R.id.zone_footprint_item_music_ll);
		// Music and video slots are hidden first and shown again only for a footprint of the
		// matching type that has the media.
		musicPlaceHolder.setVisibility(View.GONE);
		SimpleDraweeView cover = (SimpleDraweeView) headerView
				.findViewById(R.id.zone_footprint_item_music_cover_img);
		// 卡片视频按钮
		View videoPlaceHolder = headerView.findViewById(R.id.zone_footprint_item_video_ll);
		videoPlaceHolder.setVisibility(View.GONE);
		SimpleDraweeView videoCover = (SimpleDraweeView) headerView
				.findViewById(R.id.zone_footprint_item_video_img);
		// 卡片声音按钮
		ImageButton voiceButton = (ImageButton) headerView
				.findViewById(R.id.zone_footprint_item_voice_btn_operation);
		EmojiTextView tvContent = (EmojiTextView) headerView
				.findViewById(R.id.zone_footprint_item_text_tv);

		String content = footprint.getFootprintText();
		ArrayList<FootprintImageInfo> images = footprint.getFootprintImageBOList();
		VoiceInfo voice = footprint.getFootprintVoiceBO();
		int subType = footprint.getType();
		// Type 4 skips every media slot, so only the text below can be shown.
		if (subType != 4) {
			if (subType == 5) {
				// 类型为投票
				Vote vote = footprint.getFootprintVoteBO();
				if (vote != null) {
					VoteImage voteLeftImage = vote.getFootprintVoteLeftImageBO();
					// For a vote the left and right images are added to the image list, which is
					// created when null, so they fill the two image slots.
					if (images == null) {
						images = new ArrayList<FootprintImageInfo>();
					}
					if (voteLeftImage != null) {
						images.add(voteLeftImage);
					}
					VoteImage voteRightImage = vote.getFootprintVoteRightImageBO();
					if (voteRightImage != null) {
						images.add(voteRightImage);
					}
				}
			} else if (subType == 6) {
				MusicInfo musicBO = footprint.getFootprintMusicBO();
				// 类型为音乐
				if (musicBO != null) {
					// 说明音乐存在
					musicPlaceHolder.setVisibility(View.VISIBLE);
					cover.setImageURI(StringUtils.safeUri(musicBO
							.getCoverUrl()));
				}
			} else if (subType == 7) {

				VideoInfo videoBO = footprint.getFootprintVideoBO();
				if (videoBO != null) {
					// 说明视频存在
					videoPlaceHolder.setVisibility(View.VISIBLE);
					videoCover.setImageURI(StringUtils.safeUri(videoBO
							.getCover() + ImageResizeStyles.getSmallResizeStyle()));
				}
			}
			if (voice != null) {
				voiceButton.setVisibility(View.VISIBLE);
			}
			// At most two images are shown: the first always, the second only when there are two
			// or more, so a list of 3 shows items 0 and 1.
			if (images != null && images.size() > 0) {
				imagePlaceHolder.setVisibility(View.VISIBLE);
				int picCount = images.size();
				if (picCount == 0) {
					imagePlaceHolder.setVisibility(View.GONE);
				} else if (picCount > 0) {
					imagePlaceHolder.setVisibility(View.VISIBLE);

					// Each thumbnail URL is the original image URL with the small resize style
					// added to its end.
					image1.setImageURI(StringUtils.safeUri(images.get(0)
							.getOriginalImage()
							+ ImageResizeStyles.getSmallResizeStyle()));
					image2.setVisibility(View.GONE);
					if (picCount >= 2) {
						image2.setVisibility(View.VISIBLE);
						image2.setImageURI(StringUtils.safeUri(images.get(1)
								.getOriginalImage()
								+ ImageResizeStyles.getSmallResizeStyle()));
					}
				}

			}
		}
		// The text is shown only when non-empty, after formatting and HTML parsing of its line
		// breaks.
		if (content != null && !"".equals(content)) {
			tvContent.setVisibility(View.VISIBLE);
			// 用来解析文字换行问题
			tvContent.setText(Html.fromHtml(StringUtils
					.formatFootprintDelDes(content)));
		}
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			footprintId = intent.getLongExtra("FOOTPRINT_ID", 0);
			rootMsgId = intent.getLongExtra("FOOTPRINT_ROOT_MSG_ID", 0);
		}

	}

	/**
	 * 获取漂流区域
	 */
	final void requestDriftingZones(final boolean removeAll) {

		RequestParams params = new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", app.getDynamicKey());
		params.put("version", 1);
		params.put("sn", app.getSn());
		params.put("rootMsgID", rootMsgId);
		params.put("lessMsgID", lastMsgId);
		// Asks for at most 12 zones older than lastMsgId, without distance data.
		params.put("count", 12);
		params.put("isQueryDistance", Boolean.valueOf(false));
		app.getHttpClient().post(this, ServerUrls.getMessageDriftingZoneListUrl,
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String response = null;
						if (responseBody != null) {
							response = new String(responseBody);
							if (response != null && !"".equals(response)) {
								Gson gson = new Gson();
								try {
									// Any parse or cast error is caught and only ends the refresh;
									// the list is kept.
									JsonObject body = new JsonParser().parse(response).getAsJsonObject();
									if (body != null && !body.isJsonNull()) {
										List<Zone> zones = gson.fromJson(body.get("zones"),
												new TypeToken<List<Zone>>() {
												}.getType());
										if (removeAll) {
											driftingZones.clear();
										}
										if (zones != null && zones.size() > 0) {
											for (Zone zone : zones) {
												// Zones already in the list, as judged by
												// Zone.equals, are not added twice.
												if (!driftingZones
														.contains(zone)) {
													driftingZones.add(zone);
												}
											}
										}
										// The next page starts below the answer's lessMsgID. The
										// hasMore flag of the last zone decides whether paging
										// goes on. An empty list disables pulling.
										lastMsgId = CommonJson.parseLongBykey(body, "lessMsgID");
										if (driftingZones.size() > 0) {
											hasMore = driftingZones
													.get(driftingZones.size() - 1)
													.getHasMore();
										} else {
											listView.setMode(PullToRefreshBase.Mode.DISABLED);
										}
										// The adapter and last-item listener are built once; later
										// pages only refresh it, so the scroll position stays.
										if (zoneAdapter == null) initZoneExpandList();
										else zoneAdapter.notifyDataSetChanged();
									}
									// Attaches the adapter if the list view still has none after
									// the page was handled.
									if (listView.getRefreshableView().getAdapter() == null) {
										zoneAdapter.notifyDataSetChanged();
										listView.setAdapter(zoneAdapter);
									}
								} catch (Exception e) {
									listView.onRefreshComplete();
								}

							}
						}
						// Every success callback, whether the body parsed or not, ends the refresh
						// and dismisses the loading dialog.
						loading = false;
						listView.onRefreshComplete();
						loadingDialog.dismiss();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Failure keeps the loaded zones and only shows a network error toast.
						loading = false;
						listView.onRefreshComplete();
						app.showToast(R.string.str_network_error, false);
					}
				});
	}


	/**
	 * The header is added before any adapter is set, which ListView requires on older platform
	 * versions.
	 */
	private void initViews() {
		this.headerView = getLayoutInflater().inflate(
				R.layout.footprint_detail2_headerview, null);
		footerView = LayoutInflater.from(this).inflate(
				R.layout.drop_down_list_footer, null);
		listView = (PullToRefreshListView) findViewById(R.id.im_notice_footprint_reply_lv);
		listView.getRefreshableView().addHeaderView(headerView);

		View back = findViewById(R.id.activity_banner_back_img_ll);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		TextView activity_banner_title_tv = (TextView) findViewById(R.id.activity_banner_title_tv);
		activity_banner_title_tv.setVisibility(View.VISIBLE);
		activity_banner_title_tv.setText("印迹详情");
	}

	/**
	 * Fetches the message itself; "zones" is read as a long and "footprint" is parsed into the
	 * header, and any parse error or failed request leaves the header as inflated.
	 */
	public void getFootprintInfo(){
		RequestParams params = new RequestParams();
		params.put("uid", app.getUid());
		params.put("userKey", app.getDynamicKey());
		params.put("version", 1);
		params.put("sn", app.getSn());
		params.put("msgID",footprintId);
		this.httpClient.post(this, ServerUrls.queryMsgUrl, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String response = null;
						if (responseBody != null) {
							response = new String(responseBody);
							if (response != null && !"".equals(response)) {
								try {
									JsonParser parser = new JsonParser();
									JsonObject body = parser.parse(response).getAsJsonObject();
									if (!body.isJsonNull()) {
										long zones = body.get("zones").getAsLong();
										Footprint footprint = JsonHelper.MsgJsonParser.parseJson2FootprintBO(body.get("footprint"));
										if (footprint != null) {
											bindHeader(footprint, zones);
										}
									}
								} catch (Exception e) {
								}
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

					}
				});
	}

	/**
	 * Called on the first handled page; it creates the adapter over the shared zone list and
	 * installs the listener that loads the next page.
	 */
	public void initZoneExpandList() {
		zoneAdapter = new ZoneFootprintAdapter(this);
		zoneAdapter.setDriftingZoneList(driftingZones);
		listView.setAdapter(zoneAdapter);
		listView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// More pages are loaded only when the last zone reports more and the server has
				// returned a cursor above 0; otherwise pulling is disabled.
				if (hasMore && lastMsgId > 0) {// 加载更多
					listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					requestDriftingZones(false);
				} else {
					listView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
			}
		});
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

	/**
	 * The dialog is cancelable with back but not by touching outside it; the ids and views are set
	 * up before both requests, whose callbacks use them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MainApplication) getApplication();
		cacheDb = UrlCacheManager.getInstance(app);
		handler = new Handler();
		this.httpClient = app.getHttpClient();
		loadingDialog = CommonNoMsgLoadingDialog.createDialog(this);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		setContentView(R.layout.footprint_detail2_layout);
		readIntentExtras();
		initViews();
		getFootprintInfo();
		requestDriftingZones(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Analytics page end here pairs with the page start in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FootprintDetail2Activity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FootprintDetail2Activity");
		MobclickAgent.onResume(this);
	}
}
