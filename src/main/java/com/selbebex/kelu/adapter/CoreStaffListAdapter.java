/*
 * Binds ranked core staff rows. Each row shows a rank image chosen by position, the member's
 * avatar with a border chosen by gender, the nickname, the total score and a degree label. Child
 * views are cached in a CoreStaffViewHolder stored as the row's tag, so reused rows skip the
 * lookups. Tapping the avatar opens the member's home page through CoreStaffClickListener.
 */
package com.selbebex.kelu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.MemberScore;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.util.ResourceUtils;
import com.selbebex.kelu.util.StringUtils;

public class CoreStaffListAdapter extends BaseListAdapter<MemberScore> {

	public CoreStaffListAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View bindView(int position, View view, ViewGroup parent) {
		// A new row inflates the layout and stores its holder as the tag; a reused row reads the
		// holder back from the tag.
		CoreStaffViewHolder holder;
		if (view == null) {
			holder = new CoreStaffViewHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.organization_corestaff_list_item, null);
			holder.rankView = (ImageView) view.findViewById(R.id.img_org_corestaff_ranking);
			holder.scoreView = (TextView) view.findViewById(R.id.tv_org_corestaff_score);
			holder.nameView = (TextView) view.findViewById(R.id.tv_org_corestaff_name);
			holder.degreeView = (TextView) view.findViewById(R.id.tv_org_corestaff_degree);
			holder.avatarView = (SimpleDraweeView) view.findViewById(R.id.img_org_corestaff_avatar);
			view.setTag(holder);
		} else {
			holder = (CoreStaffViewHolder) view.getTag();
		}

		// The rank drawable is looked up by name at run time. For example, position 0 looks up
		// "ic_rank1" and position 4 looks up "ic_rank5".
		int rankIdInt = ResourceUtils.getResourceId(activity, "ic_rank" + (position + 1), "drawable");
		holder.rankView.setImageResource(rankIdInt);

		MemberScore memberScoreBO = getItem(position);
		if (memberScoreBO != null) {
			UserInfo2 userBO = memberScoreBO.getCoreMember();
			if (userBO != null) {
				String avatarThumbnailUrl = userBO.getAvatarNormal();

				holder.avatarView.setImageURI(StringUtils.safeUri(avatarThumbnailUrl));

				String nicknameStr = userBO.getNickname();
				holder.nameView.setText(nicknameStr);

				holder.avatarView.setOnClickListener(new CoreStaffClickListener(this, userBO));

                // The border is set only when rounding params exist. Gender value 2 uses one
                // colour and any other value uses the other, both with width 1.
                RoundingParams roundingParams = holder.avatarView.getHierarchy().getRoundingParams();
                if (roundingParams!=null){
                    if (2 == userBO.getGender()) {
                        roundingParams.setBorder(0xFFFF5577, 1);
                    } else {
                        roundingParams.setBorder(0xFF00AAFF, 1);
                    }
                    holder.avatarView.getHierarchy().setRoundingParams(roundingParams);
                }
			}

			// The total score is converted to a string and inserted into
			// organization_core_member_score_text; for example, 120 fills in "120".
			long memberScore = memberScoreBO.getTotalScore();
			String memberScoreStr = activity.getString(R.string.organization_core_member_score_text,
					String.valueOf(memberScore));
			holder.scoreView.setText(memberScoreStr);

			// Degrees 1, 2 and 3 each get their own icon and label. Any other degree, such as 0 or
			// 4, clears the icon and shows the core staff label.
			int degree = memberScoreBO.getDegree();

			if (degree == 1) {
				holder.degreeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.organization_user_1st_icon, 0, 0, 0);
				holder.degreeView.setText(activity.getResources().getString(R.string.organization_user_1st_text));
			} else if (degree == 2) {
				holder.degreeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.organization_user_2nd_icon, 0, 0, 0);
				holder.degreeView.setText(activity.getResources().getString(R.string.organization_user_2nd_text));
			} else if (degree == 3) {
				holder.degreeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.organization_user_3rd_icon, 0, 0, 0);
				holder.degreeView.setText(activity.getResources().getString(R.string.organization_user_3rd_text));
			} else {
				holder.degreeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				holder.degreeView.setText(activity.getResources().getString(R.string.organization_core_staff));
			}
			
		}

		return view;
	}

	/**
	 * Holds a row's child views so each bind avoids repeating the findViewById lookups.
	 */
	static class CoreStaffViewHolder {
		ImageView rankView;
		TextView scoreView;
		TextView nameView;
		TextView degreeView;
		SimpleDraweeView avatarView;
	}
}
