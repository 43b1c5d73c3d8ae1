/*
 * Binds FriendOfFriend entries to ListView rows that show the recommended user's avatar, nickname
 * and gender icon, plus a count line filled from a string resource. Rows alternate between a left
 * and a right background by position. Taps on the avatar and the add button are handled by
 * FriendsHomeClickListener and FriendsAddFriendListener, which read this adapter's activity field.
 */
package com.selbebex.kelu.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.FriendOfFriend;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.util.StringUtils;

import java.util.ArrayList;

public class RecommendFriendsOfFriendsAdapter extends BaseAdapter {

	private ArrayList<FriendOfFriend> friendsList;

	/**
	 * Package-private so FriendsHomeClickListener and FriendsAddFriendListener can start
	 * activities from it.
	 */
	Activity activity;

	public RecommendFriendsOfFriendsAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return friendsList != null ? friendsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return friendsList != null ? friendsList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FriendsViewHolder holder;

		// A new row is inflated and its views are found once; the holder is kept in the tag for
		// reuse.
		if (convertView == null) {

			convertView = LayoutInflater.from(activity).inflate(R.layout.friend_recommend_friends_of_friends_item, null);
			holder = new FriendsViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.friend_recommend_friends_img);
			holder.avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.friend_recommend_friends_avatar_img);
			holder.nicknameText = (TextView) convertView.findViewById(R.id.friend_recommend_friends_nickname_tv);
			holder.addButton = (ImageButton) convertView.findViewById(R.id.friend_recommend_friends_add_btn);
			holder.countText = (TextView) convertView.findViewById(R.id.friend_recommend_friends_count_tv);
			convertView.setTag(holder);

		} else {
			holder = (FriendsViewHolder) convertView.getTag();
		}

		// Even positions get the left background and odd positions the right one, so rows 0, 1 and
		// 2 show left, right, left; this is set on every bind because rows are recycled.
		if (position % 2 == 0) {
			holder.imageView.setImageResource(R.drawable.recommend_friends_of_friends_left_bg);
		} else {
			holder.imageView.setImageResource(R.drawable.recommend_friends_of_friends_right_bg);
		}

		// Read without a null check, relying on getCount returning 0 while the list is null.
		FriendOfFriend friendsObject = friendsList.get(position);

		if (friendsObject != null) {

			UserInfo2 user = friendsObject.getRecommendUser();

			if (user != null) {

				int uid = user.getUid();
				String nickname = user.getNickname();

				// nickname
				holder.nicknameText.setText(nickname);

				// 头像
				String avatarUrl = user.getAvatarNormal();
				holder.avatarImage.setImageURI(StringUtils.safeUri(avatarUrl));
				
				// The avatar here and the add button on the next line both get new listeners that
				// hold this row's user, uid and nickname.
				holder.avatarImage.setOnClickListener(new FriendsHomeClickListener(this, user));
				
				// 添加好友的按钮
				holder.addButton.setOnClickListener(new FriendsAddFriendListener(this, uid, nickname));

				// Gender code 2 selects the female icon; every other value selects the male one.
				int gender = user.getGender();

				if (gender == 2) {
					Drawable female = activity.getResources().getDrawable(R.drawable.common_female);
					holder.nicknameText.setCompoundDrawablesWithIntrinsicBounds(null, null, female, null);
				} else {
					Drawable male = activity.getResources().getDrawable(R.drawable.common_male);
					holder.nicknameText.setCompoundDrawablesWithIntrinsicBounds(null, null, male, null);
				}
			}

			// 共同好友数量
			int num = friendsObject.getNum();

			// num tip
			String friendsTip = activity.getResources().getString(R.string.recommend_friends_count_tip_text, String.valueOf(num));
			// The count is passed as a string into the format resource, so a count of 3 puts 3 in
			// place of the resource's argument.
			holder.countText.setText(friendsTip);

		}

		return convertView;
	}

	/**
	 * Keeps the caller's list by reference and does not notify the view.
	 */
	public void setRecommendFriendsList(ArrayList<FriendOfFriend> friendsList) {
		this.friendsList = friendsList;
	}

	static class FriendsViewHolder {

		ImageView imageView;
		// 头像
		SimpleDraweeView avatarImage;
		// 昵称
		TextView nicknameText;
		// 加好友
		ImageButton addButton;
		// 共同好友的数量
		TextView countText;

	}

}
