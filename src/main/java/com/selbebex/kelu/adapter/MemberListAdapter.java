/*
 * Adapter for recently joined organization members. Each row shows the member's avatar, nickname
 * with a gender icon, and how long ago they joined, shown in months, days, hours or minutes
 * depending on the join interval. The list is supplied through setOrganizationMemberList, and a
 * null list gives an empty adapter. Avatar taps go through MemberAvatarClickListener, which reads
 * the user from the avatar's tag.
 */
package com.selbebex.kelu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.RecentJoinMember;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.util.StringUtils;

import java.util.ArrayList;

public class MemberListAdapter extends BaseAdapter {

	Context context;
	private ArrayList<RecentJoinMember> memberList;

	public MemberListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return memberList != null ? memberList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the RecentJoinMember at position. When a list is set, position must be inside
		// it.
		return memberList != null ? memberList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MemberViewHolder holder;
		if (convertView == null) {
			holder = new MemberViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.organization_member_adapter, null);
			holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.organization_member_avatar_iv);
			holder.nameView = (TextView) convertView.findViewById(R.id.organization_member_name_tv);
			holder.joinTimeView = (TextView) convertView.findViewById(R.id.organization_member_join_time_tv);
			holder.bottomLineView = convertView.findViewById(R.id.organization_member_bottom_line_view);
			
			convertView.setTag(holder);
		} else {
			holder = (MemberViewHolder) convertView.getTag();
		}

		// The bottom line is hidden by default and shown on every row but the last. For example,
		// with 3 rows, positions 0 and 1 show it, and a single-row list shows none.
		if (memberList != null) {
			holder.bottomLineView.setVisibility(View.GONE);
			if (memberList.size() > 1 && position >= 0 && position < memberList.size() - 1) {
				holder.bottomLineView.setVisibility(View.VISIBLE);
			}
			
			RecentJoinMember member = memberList.get(position);
			if (member != null) {
				UserInfo2 userInfo = member.getOrganizationMember();
				if (userInfo != null) {
					String avatarUrl = userInfo.getAvatarNormal();
					holder.avatarView.setImageURI(StringUtils.safeUri(avatarUrl));
					// The user is kept as the avatar's tag so the click listener can read it back.
					holder.avatarView.setTag(userInfo);
					holder.avatarView.setOnClickListener(new MemberAvatarClickListener(this));
					holder.nameView.setText(userInfo.getNickname());
					if(userInfo.getGender() == 2){
						holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_female, 0);

					}else{
						holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_male, 0);
					}
					
					// Each unit uses a strict greater-than test, so the interval is shown in the
					// largest unit it exceeds, truncated. For example, 45 days shows 1 month (a
					// month is 30 days), exactly 24 hours shows 24 hours, and 90 minutes shows 1
					// hour.
					long interval = member.getJoinInterval();
					long hourMilli = 1000 * 60 * 60;
					long dayMilli = hourMilli * 24;
					long monthMilli = dayMilli * 30;
					String timeStr;
					if (interval > monthMilli) {
						int month = (int) (interval / monthMilli);
						timeStr = String.format(context.getString(R.string.organization_member_joined_month), month);
					} else if (interval > dayMilli) {
						int day = (int) (interval / dayMilli);
						timeStr = String.format(context.getString(R.string.organization_member_joined_day), day);
					} else if (interval > hourMilli) {
						int hour = (int) (interval / hourMilli);
						timeStr = String.format(context.getString(R.string.organization_member_joined_hour), hour);
					} else {
						// Intervals under a minute, including zero or negative ones, are shown as
						// 1 minute.
						int minute = (int) (interval / (1000 * 60));
						if (minute <= 0) {
							minute = 1;
						}
						timeStr = String.format(context.getString(R.string.organization_member_joined_minute), minute);
					}
					holder.joinTimeView.setText(timeStr);
				}
			}
		}

		return convertView;
	}

	public void setOrganizationMemberList(ArrayList<RecentJoinMember> memberList) {
		this.memberList = memberList;
	}
	
	static class MemberViewHolder {
		SimpleDraweeView avatarView;
		TextView nameView;
		TextView joinTimeView;
		View bottomLineView;
	}
}
