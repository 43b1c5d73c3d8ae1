/*
 * Binds a list of ChatMessage rows into a conversation list, one row per channel. getView reuses
 * rows through a view holder kept in the row's tag. It then fills the name, avatar, summary, block
 * or unread badge and post time, looking up the peer through UserManager and block state through
 * ShortMessageBlockManager. Rows of type 2 instead show a fixed friend-request name, icon and text
 * chosen by msgType.
 */
package com.selbebex.kelu.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.database.ShortMessageBlockManager;
import com.selbebex.kelu.database.dao.ChatMessage;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.view.emoji.EmojiTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ImChannelAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Set only through setImChannelList and null until then; the count methods treat null as an
	 * empty list.
	 */
	private ArrayList<ChatMessage> channels = null;
	private LayoutInflater inflater;
	private UserManager userDao;
	private ShortMessageBlockManager blockDao;

	public ImChannelAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.userDao = UserManager.getInstance(context);
		this.blockDao = ShortMessageBlockManager.getInstance(context);
	}

	@Override
	public int getCount() {
		return channels != null ? channels.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return channels != null ? channels.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return channels != null ? position : 0;
	}

	/**
	 * Caches a row's child views so recycled rows skip findViewById; stored as the row view's tag.
	 */
	static class ImChannelViewHolder {
		SimpleDraweeView avatarImage;
		ImageView blockIcon;
		ImageView newIcon;
		TextView nameText;
		EmojiTextView contentText;
		TextView timeText;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImChannelViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.im_channel_list_item_adapter, null);
			holder = new ImChannelViewHolder();
			holder.avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.im_msg_list_item_avatar_iv);
			holder.nameText = (TextView) convertView.findViewById(R.id.im_msg_list_item_name_tv);
			holder.blockIcon = (ImageView) convertView.findViewById(R.id.im_msg_list_item_block_iv);
			holder.newIcon = (ImageView) convertView.findViewById(R.id.im_msg_list_item_new_tv);
			holder.contentText = (EmojiTextView) convertView.findViewById(R.id.im_msg_list_item_content_tv);
			holder.timeText = (TextView) convertView.findViewById(R.id.im_msg_list_item_time_tv);
			convertView.setTag(holder);
		} else {
			holder = (ImChannelViewHolder) convertView.getTag();
		}
		// No null check on channels here: getCount returns 0 for a null list, so no row is
		// requested then.
		ChatMessage msg = channels.get(position);
		if (msg != null) {
			int occurType = msg.getType();
			int msgType = msg.getMsgType();

			// Both badges are hidden first because a recycled row may still show the previous
			// row's badge; the block check below turns one back on.
			holder.blockIcon.setVisibility(View.GONE);
			holder.newIcon.setVisibility(View.GONE);

			// type 2: friend request entry
			if (occurType == 2) {
				holder.nameText.setTextColor(context.getResources().getColor(R.color.im_channel_friend_request_text_color));
				holder.nameText.setText(context.getString(R.string.im_channel_friend_request));
				if (msgType == -1) {
					holder.contentText.setText(context.getString(R.string.im_channel_friend_add));
				} else if (msgType == -2) {
					holder.contentText.setText(context.getString(R.string.im_channel_friend_accept));
				} else if (msgType == -3) {
					holder.contentText.setText(context.getString(R.string.im_channel_friend_refuse));
				}
				// Builds a local resource URI from the drawable id so the Fresco view loads a
				// bundled image the same way it loads remote ones.
				Uri uri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME).path(String.valueOf(R.drawable.friend_request_icon)).build();
				holder.avatarImage.setImageURI(uri);
			} else {
				holder.nameText.setTextColor(context.getResources().getColor(R.color.im_channel_nickname_text_color));
				int peerID = msg.getPeerID();
				UserInfo2 user = userDao.getUserById(peerID);
				if (user != null) {
					holder.nameText.setText(user.getNickname());
					holder.avatarImage.setImageURI(StringUtils.safeUri(user.getAvatarNormal()));
				} else {
					holder.nameText.setText("");
					Uri uri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME).path(String.valueOf(R.drawable.default_avatar_normal)).build();
					holder.avatarImage.setImageURI(uri);
				}
				String content = msg.getMessage();
				// A null message becomes an empty string so setText below never receives null.
				if (content == null) {
					content = "";
					holder.contentText.setText("");
				}
				// Only msgType 1 shows the message text; each other listed type gets a fixed
				// bracketed label, and any unlisted value, such as 0 or 12, falls to the final
				// label.
				if (msgType == 1) {
					holder.contentText.setText(content);
				} else if (msgType == 3) {
					holder.contentText.setText("[图片]");
				} else if (msgType == 2) {
					holder.contentText.setText("[语音]");
				} else if (msgType == 4) {
					holder.contentText.setText("[印迹回复]");
				} else if (msgType == 5) {
					holder.contentText.setText("[印迹邀请点赞]");
				} else if (msgType == 6) {
					holder.contentText.setText("[动态表情]");
				} else if (msgType == 7) {
					holder.contentText.setText("[期待的组织创建成功]");
				} else if (msgType == 8) {
					holder.contentText.setText("[申请的组织创建成功]");
				} else if (msgType == 9) {
					holder.contentText.setText("[邀请加入组织]");
				} else if (msgType == 10) {
					holder.contentText.setText("[音乐分享]");
				} else if (msgType == 11) {
					holder.contentText.setText("[小视频分享]");
				} else {
					holder.contentText.setText("[版本更新]");
				}
				// 草稿
				String cache = msg.getCache();
				// A non-empty cache overrides any summary set above, shown as HTML with a coloured
				// prefix followed by the cached text in translucent black.
				if (cache != null && !"".equals(cache)) {
					holder.contentText.setText(Html.fromHtml(String.format("<font color='#b40011'>[草稿]</font><font color='#7f000000'> %s</font>", cache)));
				}
			}
			// The block icon wins over the unread badge, so a blocked peer's row shows only the
			// block icon even when unread; friend-request rows can show only the unread badge.
			if (blockDao.isUserBlocked(msg.getSelfID(), msg.getPeerID()) && occurType != 2) {
				holder.blockIcon.setVisibility(View.VISIBLE);
			} else {
				if (!msg.getIsRead()) {
					holder.newIcon.setVisibility(View.VISIBLE);
				}
			}

			Date createTime = msg.getPostTime();
			if (createTime != null) {
				// A new formatter is built on each bind from a string-resource pattern; a null
				// post time clears the text so a recycled row shows no stale time.
				String dateFormat = context.getString(R.string.im_msg_date_format);
				SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
				String dateStr = formatter.format(createTime);
				holder.timeText.setText(dateStr);
			} else {
				holder.timeText.setText("");
			}
		}
		return convertView;
	}

	/**
	 * Only replaces the reference; the list redraws after notifyDataSetChanged is called.
	 */
	public void setImChannelList(ArrayList<ChatMessage> list) {
		this.channels = list;
	}
}
