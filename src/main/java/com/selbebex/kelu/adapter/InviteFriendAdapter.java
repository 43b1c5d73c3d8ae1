/*
 * Lists friends by user id. Each row resolves its id through UserManager and shows the avatar,
 * nickname and either an invite button or an already-invited label. The id list, the invited-id
 * list and the shared invite listener are set separately and held by reference. A row only offers
 * the invite button when its id is not in the invited list and a listener has been set.
 */
package com.selbebex.kelu.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserManager;
import com.selbebex.kelu.util.StringUtils;

import java.util.ArrayList;

public class InviteFriendAdapter extends BaseAdapter {

	Context context;

	/**
	 * One field shared by all rows and overwritten on every getView call, so it only refers to the
	 * row being bound at that moment.
	 */
	private InviteFriendViewHolder holder;

	ArrayList<Integer> friendIds;

	ArrayList<Integer> invitedUids;

	private View.OnClickListener inviteListener;

	public InviteFriendAdapter(Context ctx) {
		this.context = ctx;
	}

	@Override
	public int getCount() {
		return friendIds != null ? friendIds.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return friendIds != null ? friendIds.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new InviteFriendViewHolder();
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			convertView = layoutInflater.inflate(R.layout.invite_friend_do_like_adapter_item, null);
			holder.avatarView = (SimpleDraweeView) convertView
					.findViewById(R.id.invite_friend_do_like_avatar_img);
			holder.nicknameView = (TextView) convertView
					.findViewById(R.id.invite_friend_do_like_nickname_tv);
			holder.inviteView = convertView.findViewById(R.id.invite_friend_do_like_invite_rl);
			holder.invitedView = (TextView) convertView
					.findViewById(R.id.invite_friend_do_like_invited_tv);
			convertView.setTag(holder);
		} else {
			holder = (InviteFriendViewHolder) convertView.getTag();
		}
		// The application context is passed so the manager does not keep hold of a short-lived
		// activity.
		UserManager manager = UserManager.getInstance(context.getApplicationContext());
		int uid = friendIds.get(position);
		// Looks the user up by id. An unknown id clears the recycled row's earlier content.
		UserInfo2 user = manager.getUserById(friendIds.get(position));
		if (user != null) {
			holder.avatarView.setImageURI(StringUtils.safeUri(user.getAvatarNormal()));
			holder.avatarView.setOnClickListener(new InviteFriendAvatarClickListener(this, user));
			holder.nicknameView.setText(user.getNickname());
			// Both controls start hidden; if the id is not invited and no invite listener has been
			// set, neither is shown.
			holder.inviteView.setVisibility(View.GONE);
			holder.invitedView.setVisibility(View.GONE);
			// The check uses the id from the list, and contains compares Integer values by equals,
			// so boxing does not break the match.
			if (invitedUids != null && invitedUids.contains(uid)) {
				holder.inviteView.setVisibility(View.GONE);
				holder.invitedView.setVisibility(View.VISIBLE);
			} else if (inviteListener != null) {
				// The uid rides in the tag so one shared listener can tell which friend was
				// tapped.
				holder.inviteView.setTag(user.getUid());
				holder.inviteView.setOnClickListener(inviteListener);
				holder.inviteView.setVisibility(View.VISIBLE);
				holder.invitedView.setVisibility(View.GONE);
			}
		} else {
			holder.avatarView.setImageURI((Uri) null);
			holder.avatarView.setOnClickListener(null);
			holder.nicknameView.setText("");
			holder.inviteView.setTag(null);
			holder.inviteView.setOnClickListener(null);
			holder.inviteView.setVisibility(View.GONE);
			holder.invitedView.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void setFriendIDList(ArrayList<Integer> idList) {
		this.friendIds = idList;
	}

	public void setHasInvitedFriendUidList(ArrayList<Integer> uidList) {
		this.invitedUids = uidList;
	}

	public void setOnClikeInviteListener(View.OnClickListener listener) {
		this.inviteListener = listener;
	}

	static class InviteFriendViewHolder {
		SimpleDraweeView avatarView;

		TextView nicknameView;

		View inviteView;

		TextView invitedView;
	}

}
