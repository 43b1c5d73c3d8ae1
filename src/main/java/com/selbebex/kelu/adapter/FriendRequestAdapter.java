package com.selbebex.kelu.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.FriendAddResultDb;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.database.dao.FriendAddResult;
import com.selbebex.kelu.database.dao.FriendRequestNotice;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.DateUtils;
import com.selbebex.kelu.util.ScreenUtils;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.view.emoji.EmojiTextView;

import java.util.ArrayList;

public class FriendRequestAdapter extends BaseAdapter{
	
	MainApplication application;
	
	private LayoutInflater inflater = null;
	
	private UserManager userDatabase;
	private FriendAddResultDb friendDatabase;
	
	private int maxContentWidth;
	
	private ArrayList<FriendRequestNotice> friendRequestNotices;
	
	private View.OnClickListener itemClickListener;
	
	Context context;
	/**
	 * The nickname limit is screen width minus 132dp, for example 1080px minus 396px at 3x
	 * density, giving 684px.
	 */
	public FriendRequestAdapter(Context context, MainApplication application) {
		this.context = context;
		this.application = application;
		inflater = LayoutInflater.from(this.context);
		
        userDatabase = UserManager.getInstance(application);
        friendDatabase = FriendAddResultDb.getInstance(application);
        maxContentWidth = ScreenUtils.getWidth(context) - ScreenUtils.dip2px(context, 132);
	}
	
	@Override
	public int getCount() {
		return friendRequestNotices != null ? friendRequestNotices.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return friendRequestNotices != null ? friendRequestNotices.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.friend_request_item, null);
			holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.friend_request_item_avatar_img);
			holder.nicknameView = (TextView) convertView.findViewById(R.id.friend_request_item_nickname_tv);
			holder.titleView = (TextView) convertView.findViewById(R.id.friend_request_item_title_tv);
			holder.timeView = (TextView) convertView.findViewById(R.id.friend_request_item_time_tv);
			holder.ignoreButton = convertView.findViewById(R.id.friend_request_item_ignore_btn);
			holder.contentView = (EmojiTextView) convertView.findViewById(R.id.friend_request_item_content_tv);
			holder.refuseButton = convertView.findViewById(R.id.friend_request_item_refuse_btn);
			holder.acceptButton = convertView.findViewById(R.id.friend_request_item_accept_btn);
			holder.chatButton = convertView.findViewById(R.id.friend_request_item_chat_btn);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Unlike getCount and getItem, this does not guard a null list, so the list must be set
		// before the adapter is attached.
		FriendRequestNotice request = friendRequestNotices.get(position);
		if(request != null) {
			int peerUid = request.getPeerUid();
			int type = request.getType();
			UserInfo2 user = userDatabase.getUserById(peerUid);
			if(user != null) {
				String iconUrl = user.getAvatarNormal();
        		if(iconUrl != null && !"".equals(iconUrl)) {
        			holder.avatarView.setImageURI(StringUtils.safeUri(iconUrl));
        		} else {
        			Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.default_avatar_normal)).build();
        			holder.avatarView.setImageURI(uri);
        		}
        		holder.avatarView.setOnClickListener(new HomePageClickListener(this, user));
				
				holder.nicknameView.setVisibility(View.VISIBLE);
				holder.titleView.setVisibility(View.GONE);
				
				long noticeID = request.getNoticeID();
				String nickname = user.getNickname();
				String contentText = "";
				boolean needSetText = false;
				boolean needSetButton = false;
				boolean needSetChat = false;
				int contentMaxWidth = maxContentWidth;
				// Type -1 is an incoming request: with no stored result it still awaits an answer,
				// otherwise it shows the stored accept or refuse outcome.
				if(type == -1) {
					FriendAddResult result = friendDatabase.getFriendAddResult(noticeID);
					if(result == null) {
						holder.titleView.setVisibility(View.VISIBLE);
						contentText = request.getExtraMsg();
						needSetButton = true;
						// Accept and refuse buttons sit beside the nickname here, so its width
						// shrinks by a further 130dp beyond the 132dp already reserved.
						contentMaxWidth -= ScreenUtils.dip2px(context, 130);
					}else{
						if(result.getIsAccepted()) {
							needSetText = true;
							needSetButton = true;
							needSetChat = true;
							contentText = context.getString(R.string.friend_request_item_accept_text1);
						}else{
							needSetText = true;
							contentText = context.getString(R.string.friend_request_item_refuse_text1);
						}
					}
				}else if(type == -2){
					needSetText = true;
					needSetButton = true;
					needSetChat = true;
					contentText = context.getString(R.string.friend_request_item_accept_text2);
				}else if(type == -3){
					needSetText = true;
					contentText = context.getString(R.string.friend_request_item_refuse_text2);
				}
				holder.nicknameView.setMaxWidth(contentMaxWidth);
				// The nickname is HTML-escaped before being wrapped in bold tags so characters
				// like '<' or '&' in it show as text rather than markup.
				String safeNickname = nickname != null ? TextUtils.htmlEncode(nickname) : null;
				holder.nicknameView.setText(Html.fromHtml(String.format("<b>%s</b>", safeNickname)));
				
				holder.contentView.setVisibility(View.VISIBLE);
				// A fresh LayoutParams is built from the current ones but only its margins are
				// changed below.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(holder.contentView.getLayoutParams());
				if(needSetText) {
					holder.contentView.setText(contentText);
					holder.contentView.setBackgroundResource(0);
					holder.contentView.setGravity(Gravity.CENTER);
					int padding = ScreenUtils.dip2px(application, 10);
					params.setMargins(params.leftMargin, padding, params.rightMargin, padding);
				}else{
					// contentText is only non-empty here for an unanswered type -1 request, which
					// shows the sender's extra message in a bubble.
					if(!"".equals(contentText)) {
						holder.contentView.setText(contentText);
						holder.contentView.setBackgroundResource(R.drawable.friend_request_content_bg);
						holder.contentView.setGravity(Gravity.LEFT);
						params.setMargins(params.leftMargin, 0, params.rightMargin, 0);
					}else{
						holder.contentView.setVisibility(View.GONE);
					}
				}
				if(itemClickListener != null) {
					holder.ignoreButton.setTag(position);
					holder.ignoreButton.setOnClickListener(itemClickListener);
				}
				// Views are recycled, so the chat listener from a previous row is cleared before
				// this row decides whether it needs one.
				holder.chatButton.setOnClickListener(null);
				if(needSetButton) {
					if(needSetChat) {
						holder.refuseButton.setVisibility(View.GONE);
						holder.acceptButton.setVisibility(View.GONE);
						holder.chatButton.setVisibility(View.VISIBLE);
						holder.chatButton.setOnClickListener(new ChatClickListener(this, request));
					}else{
						holder.refuseButton.setVisibility(View.VISIBLE);
						holder.acceptButton.setVisibility(View.VISIBLE);
						if(itemClickListener != null) {
							int uid = request.getPeerUid();
							// Accept and refuse are tagged with the peer uid, while ignore is
							// tagged with the row position; the shared listener must tell them
							// apart by view id.
							holder.acceptButton.setTag(uid);
							holder.acceptButton.setOnClickListener(itemClickListener);
							holder.refuseButton.setTag(uid);
							holder.refuseButton.setOnClickListener(itemClickListener);
						}
						holder.chatButton.setVisibility(View.GONE);
					}
				}else{
					holder.acceptButton.setVisibility(View.GONE);
					holder.refuseButton.setVisibility(View.GONE);
					holder.chatButton.setVisibility(View.GONE);
				}
			}
			// The time is set even when the user record is missing, so such rows show only a time
			// over recycled content.
			String time = DateUtils.toString(request.getPostTime(), DateUtils.DATE_FORMAT_MDHM_CH);
			holder.timeView.setText(time);
		}
		return convertView;
	}

	public void setFriendRequestNoticeList(ArrayList<FriendRequestNotice> list) {
		this.friendRequestNotices = list;
	}
	
	public void setOnClickListener(View.OnClickListener listener) {
		this.itemClickListener = listener;
	}
	
	static class ViewHolder {
		SimpleDraweeView avatarView;
		TextView nicknameView;
		TextView titleView;
		TextView timeView;
		View ignoreButton;
		EmojiTextView contentView;
		View refuseButton;
		View acceptButton;
		View chatButton;
	}
}
