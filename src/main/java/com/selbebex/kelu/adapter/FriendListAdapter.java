/*
 * Shows an alphabetised friend list in a pinned-header list view, with a letter title above the
 * first friend of each section. Both the friend list and an ArraySectionIndexer must be set before
 * the list is drawn, since counts, titles and header state all read them. While scrolling,
 * onScroll passes the first visible position to the view's configureHeaderView.
 */
package com.selbebex.kelu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Friend;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.util.StringUtils;
import com.selbebex.kelu.widget.ArraySectionIndexer;
import com.selbebex.kelu.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Locale;

public class FriendListAdapter extends BaseAdapter implements AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {
	static class FriendViewHolder {
		TextView groupTitle;// 'A' 'B'
		LinearLayout groupTitleLayout;
		SimpleDraweeView avatar;
		TextView nickname;
	}
	private Context context;
	private ArrayList<Friend> friendList;
	/**
	 * -1 means no position is held.
	 */
	private int lastPinnedPosition = -1;
	private ArraySectionIndexer indexer;
	public FriendListAdapter(Context context) {
		this.context = context;
	}
	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		int currentSection = indexer.getSectionForPosition(position);
		String title = (String) indexer.getSections()[currentSection];
	}
	@Override
	public int getCount() {
		return friendList.size();
	}
	@Override
	public Object getItem(int position) {
		return friendList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	// 0: header gone, 1: header visible, 2: header pushed up by the next section
	@Override
	public int getPinnedHeaderState(int position) {
		// A negative position hides the header.
		if (position < 0)
			return 0;
		if (lastPinnedPosition != -1 && lastPinnedPosition == position)
			return 0;
		lastPinnedPosition = -1;
		// Example: with section A starting at 0 and B at 5, position 4 is in A and the next
		// section starts at 5, so 4 == 5 - 1 and the method returns 2. Position 2 returns 1. A -1
		// from the indexer means there is no later section, so rows of the last section never
		// return 2.
		int section = indexer.getSectionForPosition(position);
		int nextSectionPosition = indexer.getPositionForSection(section + 1);
		if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
			return 2;
		}
		return 1;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendViewHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.friend_list_item, null);
			holder = new FriendViewHolder();
			holder.groupTitleLayout = (LinearLayout) convertView.findViewById(R.id.friend_list_item_group_title_ll);
			holder.groupTitle = (TextView) convertView.findViewById(R.id.friend_list_item_group_title_tv);
			holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.friend_list_item_avatar_iv);
			holder.nickname = (TextView) convertView.findViewById(R.id.friend_list_item_nickname_tv);
			convertView.setTag(holder);
		} else {
			holder = (FriendViewHolder) convertView.getTag();
		}
		Friend friend = friendList.get(position);
		int section = indexer.getSectionForPosition(position);
		// Only the first row of a section shows the group title. The title is the first character
		// of getStartPy(), upper-cased with a fixed English locale so case mapping does not depend
		// on device settings.
		if (indexer.getPositionForSection(section) == position) {
			holder.groupTitleLayout.setVisibility(View.VISIBLE);
			holder.groupTitle.setText("" + friend.getStartPy().toUpperCase(Locale.ENGLISH).charAt(0));
		} else {
			holder.groupTitleLayout.setVisibility(View.GONE);
		}
		int friendUid = friend.getFriendUid();
		holder.nickname.setText(friend.getNickName());
		// The avatar comes from UserManager's lookup by uid, not from the Friend object; the
		// nickname does come from Friend.
		UserInfo2 user = UserManager.getInstance(context.getApplicationContext()).getUserById(friendUid);
		if (user!=null)
			holder.avatar.setImageURI(StringUtils.safeUri(user.getAvatarNormal()));
		return convertView;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	public void setFriendList(ArrayList<Friend> friendList) {
		this.friendList = friendList;
	}
	public void setKeluSectionIndexer(ArraySectionIndexer indexer) {
		this.indexer = indexer;
	}
}
