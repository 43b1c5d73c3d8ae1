/*
 * Binds a list of Stranger records to ListView rows. Each row shows the recommended user's avatar,
 * nickname and an add-friend label, plus one tappable line for each non-null zone in the record.
 * getView recycles rows through a view holder, chooses female or male styling from the gender
 * code, and rebuilds the zone lines on every bind. Taps on the avatar, the add label and each zone
 * line go to listener objects that hold a reference to this adapter. The list comes from
 * setRecommendStrangerList and is held by reference.
 */
package com.selbebex.kelu.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Stranger;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.bean.ZoneInfoBean;
import com.selbebex.kelu.util.StringUtils;

import java.util.ArrayList;

public class FootprintListAdapter extends BaseAdapter {

	/**
	 * Package-private so listener classes in this package, such as StrangersHomeClickListener, can
	 * start activities from it.
	 */
	Activity activity;
	
	private ArrayList<Stranger> strangerList;
	
	public FootprintListAdapter(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return strangerList != null ? strangerList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return strangerList != null ? strangerList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		StrangerViewHolder holder;
		// A new row is inflated and its child views are found once; the holder is kept in the
		// view's tag, so recycled rows skip those lookups.
		if(convertView == null) {
			
			holder = new StrangerViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.friend_recommend_strangers_item, null);
			// row
			holder.rowLayout = convertView.findViewById(R.id.friend_recommend_strangers_rl);
			// 头像
			holder.avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.friend_recommend_strangers_avatar_img);
			// 加好友文字提示
			holder.addText = (TextView) convertView.findViewById(R.id.friend_recommend_strangers_add_btn);
			// 昵称
			holder.nicknameText = (TextView) convertView.findViewById(R.id.friend_recommend_strangers_nickname_tv);
			// 地标布局
			holder.zonesLayout = (LinearLayout) convertView.findViewById(R.id.friend_recommend_strangers_zones_ll);
			
			convertView.setTag(holder);
		} else {
			holder = (StrangerViewHolder) convertView.getTag();
		}
		
		// Read without a null check, because the ListView asks only for positions below getCount,
		// and getCount is 0 while the list is null.
		Stranger stranger = strangerList.get(position);
		
		if(stranger != null) {
			
			UserInfo2 user = stranger.getRecommendUser();
			
			if(user != null) {
				
				final int uid = user.getUid();
				final String nickname = user.getNickname();
				
				// nickname
				holder.nicknameText.setText(nickname);
				
				// 头像
				String avatarUrl = user.getAvatarNormal();
				holder.avatarImage.setImageURI(StringUtils.safeUri(avatarUrl));
				
				holder.avatarImage.setOnClickListener(new StrangersHomeClickListener(this, user));
				
				int gender = user.getGender();
				
				// Gender code 2 gets the female styling; every other value, including 0, falls to
				// the male branch.
				if(gender == 2) {
					holder.rowLayout.setBackgroundResource(R.drawable.friend_recommend_strangers_bg_female);
					// The paddings are read before the background changes because setting a
					// background drawable that has its own padding replaces the view's padding;
					// setPadding below puts the saved values back.
					int paddingBottom = holder.addText.getPaddingBottom();
					int paddingTop = holder.addText.getPaddingTop();
					int paddingRight = holder.addText.getPaddingRight();
					int paddingLeft = holder.addText.getPaddingLeft();
					// 文字颜色
					holder.addText.setTextColor(activity.getResources().getColor(R.color.female_color));
					// 背景
					holder.addText.setBackgroundResource(R.drawable.friend_recommend_add_female_bg);
					// 图标
					Drawable female = activity.getResources().getDrawable(R.drawable.friend_recommend_add_female_icon);
					holder.addText.setCompoundDrawablesWithIntrinsicBounds(female, null, null, null);
					holder.addText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
					
					Drawable femaleIcon = activity.getResources().getDrawable(R.drawable.common_female);
					holder.nicknameText.setCompoundDrawablesWithIntrinsicBounds(null, null, femaleIcon, null);
				} else {
					holder.rowLayout.setBackgroundResource(R.drawable.friend_recommend_strangers_bg_male);
					int paddingBottom = holder.addText.getPaddingBottom();
					int paddingTop = holder.addText.getPaddingTop();
					int paddingRight = holder.addText.getPaddingRight();
					int paddingLeft = holder.addText.getPaddingLeft();
					// 文字颜色
					holder.addText.setTextColor(activity.getResources().getColor(R.color.male_color));
					// 背景
					holder.addText.setBackgroundResource(R.drawable.friend_recommend_add_male_bg);
					// 图标
					Drawable male = activity.getResources().getDrawable(R.drawable.friend_recommend_add_male_icon);
					holder.addText.setCompoundDrawablesWithIntrinsicBounds(male, null, null, null);
					holder.addText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
					
					Drawable maleIcon = activity.getResources().getDrawable(R.drawable.common_male);
					holder.nicknameText.setCompoundDrawablesWithIntrinsicBounds(null, null, maleIcon, null);
				}
				
				// Set on each bind with this row's uid and nickname, which replaces the listener
				// the recycled row had before.
				holder.addText.setOnClickListener(new AddFriendClickListener(this, uid, nickname));
				
			}
			
			// Cleared first because a recycled row still holds the zone lines of the stranger it
			// showed before; without this, lines would pile up over repeated binds.
			holder.zonesLayout.removeAllViews();
			
			ArrayList<ZoneInfoBean> zones = stranger.getZoneBOList();
			
			if(zones != null && zones.size() > 0) {
				
				// Each non-null zone gets its own inflated TextView, filled with the zone name and
				// added at full width; null entries are skipped, so a list of three zones with one
				// null gives two lines.
				for(int i=0; i<zones.size(); i++) {
					
					ZoneInfoBean zone = zones.get(i);
					
					if(zone != null) {
						
						TextView textView = (TextView) LayoutInflater.from(activity)
								.inflate(R.layout.friend_recommend_strangers_zone_item, null);
						
						// 地标名称
						textView.setText(zone.getZoneName());
						
						ViewGroup.LayoutParams params =  new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						holder.zonesLayout.addView(textView, params);
						
						// Each line's listener holds its own zone, so a tap resolves to the zone
						// that line shows.
						textView.setOnClickListener(new FootprintListZoneInfoClickListener(this, zone));
						
					}
				}
			}
			
		}
		
		// Set on every bind, even when the stranger entry is null, with a new TouchConsumer tied
		// to this adapter.
		convertView.setOnTouchListener(new TouchConsumer(this));
		
		return convertView;
	}

	static class StrangerViewHolder {
		/** row */
		View rowLayout;
		/** 头像 */
		SimpleDraweeView avatarImage;
		/** 加好友文字提示 */
		TextView addText;
		/** 昵称 */
		TextView nicknameText;
		/** 地标名称布局 */
		LinearLayout zonesLayout;
	}

	/**
	 * Stores the reference without copying it or notifying the view; call notifyDataSetChanged
	 * afterward to redraw.
	 */
	public void setRecommendStrangerList(ArrayList<Stranger> strangerList) {
		this.strangerList = strangerList;
	}
	
}
