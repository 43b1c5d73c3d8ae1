/*
 * Shows a ranked list of DoLikePerson entries, with crown icons on the first three positions. Each
 * row shows the user's avatar, nickname and gender icon, a count line and an area line. Whether
 * the add button or the already-friend label appears depends on selfUid and a lookup in the
 * UserFriendManager instance, so setSelfUid and setRecommendDoLikePersonList should both be called
 * before the list is shown. formatCountTip and formatAreaTip turn large values into a one-decimal
 * figure in units of ten thousand by way of formatDecimal.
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
import com.selbebex.kelu.bean.DoLikePerson;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserFriendManager;
import com.selbebex.kelu.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

public class RecommendDoLikePersonAdapter extends BaseAdapter {

	// 种草榜列表
	ArrayList<DoLikePerson> recommendList;

	private UserFriendManager friendDb;

	// 自己的ID
	private int selfUid;
	/**
	 * Package-private so DoLikeHomeClickListener and DoLikeAddFriendListener can start activities
	 * from it.
	 */
	Activity activity;

	public RecommendDoLikePersonAdapter(Activity context) {
		this.activity = context;
		friendDb = UserFriendManager.getInstance(activity.getApplicationContext());
	}

	// 种草面积为万位，则以万为单位，保留1位小数
	private String formatAreaTip(double area) {

		String areaTip;

		// Because of the 1E-15 margin, only values above 10000 switch units, while exactly 10000
		// stays in plain units. Example: 12345 becomes 1.2345 and is formatted as 1.2 in the
		// second string; 10000 gives 10000.0 in the first.
		if (area - 10000 > 1E-15) {
			String str = formatDecimal(area / 10000);
			areaTip = activity.getString(R.string.recommend_dolike_area_tip_text2, str);
		} else {
			String str = formatDecimal(area);
			areaTip = activity.getString(R.string.recommend_dolike_area_tip_text, str);
		}

		return areaTip;

	}

	// 种草数量为万位，则以万为单位，保留1位小数
	private String formatCountTip(int count) {

		String countTip;

		// Counts above 10000 switch to units of ten thousand: 12500 becomes 1.25, which rounds
		// half up to 1.3. Counts up to 10000 print as plain integers.
		if (count > 10000) {

			String str = formatDecimal((double) count / 10000);
			countTip = activity.getString(R.string.recommend_dolike_count_tip_text2, str);

		} else {

			countTip = activity.getString(R.string.recommend_dolike_count_tip_text, String.valueOf(count));

		}

		return countTip;

	}

	// 保留1位小数，采用四舍五入
	private String formatDecimal(double doubleValue) {

		String str = "";

		// Values within 1E-15 of zero print as 0 rather than 0.0.
		if (Math.abs(doubleValue) > 1E-15) {
			// new BigDecimal(double) keeps the exact binary value of the double, so half-up
			// rounding meets a true tie only when the double is exact, as 1.25 is; String.valueOf
			// then prints the rounded double, for example 1.3.
			BigDecimal bd = new BigDecimal(doubleValue);
			BigDecimal bd2 = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
			str = String.valueOf(bd2.doubleValue());
		} else {
			str = "0";
		}

		return str;
	}

	@Override
	public int getCount() {
		return recommendList != null ? recommendList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return recommendList != null ? recommendList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		DoLikeViewHolder holder;

		if (convertView == null) {

			convertView = LayoutInflater.from(activity).inflate(R.layout.friend_recommend_dolike_person_item, null);
			holder = new DoLikeViewHolder();

			holder.rankImage = (ImageView) convertView.findViewById(R.id.friend_recommend_rank_img);
			holder.avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.friend_recommend_dolike_person_avatar_img);
			holder.nicknameText = (TextView) convertView.findViewById(R.id.friend_recommend_dolike_person_nickname_tv);
			holder.addButton = (ImageButton) convertView.findViewById(R.id.friend_recommend_dolike_person_add_btn);
			holder.friendText = (TextView) convertView.findViewById(R.id.friend_recommend_dolike_person_friend_tv);
			holder.countText = (TextView) convertView.findViewById(R.id.friend_recommend_dolike_count_tv);
			holder.areaText = (TextView) convertView.findViewById(R.id.friend_recommend_dolike_area_tv);
			convertView.setTag(holder);

		} else {
			holder = (DoLikeViewHolder) convertView.getTag();
		}

		// 排名最前的是第一、二、三名，需要显示效果图
		if (position == 0) {
			// Each of the four branches sets the rank image's visibility, because a recycled row
			// may still show a crown from a top-three position; INVISIBLE keeps the space that the
			// crown would take.
			holder.rankImage.setVisibility(View.VISIBLE);
			holder.rankImage.setImageResource(R.drawable.recommend_crown_icon1);
		} else if (position == 1) {
			holder.rankImage.setVisibility(View.VISIBLE);
			holder.rankImage.setImageResource(R.drawable.recommend_crown_icon2);
		} else if (position == 2) {
			holder.rankImage.setVisibility(View.VISIBLE);
			holder.rankImage.setImageResource(R.drawable.recommend_crown_icon3);
		} else {
			// 设置此处是作为空位存在
			holder.rankImage.setVisibility(View.INVISIBLE);
		}

		DoLikePerson dolikePerson = recommendList.get(position);

		if (dolikePerson != null) {

			UserInfo2 user = dolikePerson.getRecommendUser();

			if (user != null) {

				int uid = user.getUid();
				String nickname = user.getNickname();

				// nickname
				holder.nicknameText.setText(nickname);

				// 头像
				String avatarUrl = user.getAvatarNormal();
				holder.avatarImage.setImageURI(StringUtils.safeUri(avatarUrl));
				
				holder.avatarImage.setOnClickListener(new DoLikeHomeClickListener(this, user));

				// 自己
				if (selfUid == uid) {
					// selfUid is 0 until setSelfUid runs, so before that a user with uid 0 is
					// treated as self. On the self row the button's listener is cleared as well as
					// hidden, so a recycled row does not keep the previous user's add action.
					holder.addButton.setVisibility(View.GONE);
					holder.addButton.setOnClickListener(null);
				} else {

					// Queries the friend store once for each row as it is bound.
					boolean isFriend = friendDb.isFriend(selfUid, uid);

					if (isFriend) {

						holder.addButton.setVisibility(View.GONE);
						holder.addButton.setOnClickListener(null);
						holder.friendText.setVisibility(View.VISIBLE);

					} else {

						// 添加好友的按钮
						holder.addButton.setVisibility(View.VISIBLE);
						holder.friendText.setVisibility(View.GONE);
						// Only a row that is neither self nor a friend gets a live listener, and
						// that listener carries this row's uid and nickname.
						holder.addButton.setOnClickListener(new DoLikeAddFriendListener(this, uid, nickname));
					}
				}

				// Gender code 2 shows the female icon; any other value shows the male icon.
				int gender = user.getGender();

				if (gender == 2) {
					Drawable female = activity.getResources().getDrawable(R.drawable.common_female);
					holder.nicknameText.setCompoundDrawablesWithIntrinsicBounds(null, null, female, null);
				} else {
					Drawable male = activity.getResources().getDrawable(R.drawable.common_male);
					holder.nicknameText.setCompoundDrawablesWithIntrinsicBounds(null, null, male, null);
				}
			}

			// 种草的数量
			int num = dolikePerson.getNum();

			// 种草的面积
			double area = dolikePerson.getArea();

			// num tip
			holder.countText.setText(formatCountTip(num));

			// area tip
			holder.areaText.setText(formatAreaTip(area));

		}

		return convertView;
	}

	/**
	 * Stores the reference only and does not call notifyDataSetChanged.
	 */
	public void setRecommendDoLikePersonList(ArrayList<DoLikePerson> recommendList) {
		this.recommendList = recommendList;
	}

	public void setSelfUid(int selfUid) {
		this.selfUid = selfUid;
	}

	static class DoLikeViewHolder {

		ImageView rankImage;
		// 头像
		SimpleDraweeView avatarImage;
		// 昵称
		TextView nicknameText;
		// 加好友
		ImageButton addButton;
		// 已经为好友
		TextView friendText;
		// 种草的数量
		TextView countText;
		// 种草的面积
		TextView areaText;

	}

}
