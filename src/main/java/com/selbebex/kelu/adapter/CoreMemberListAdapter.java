/*
 * Binds an organization's core member slots. A filled slot shows the member's avatar, nickname and
 * an avatar border chosen by gender, and both the avatar and the row open that member's home page.
 * An empty (null) slot shows a default image and an apply button, which reports its position
 * through the listener set with setOnApplyClickListener. Positions 0 to 2 also get a ranked degree
 * label and icon.
 */
package com.selbebex.kelu.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.MemberScore;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.util.StringUtils;

public class CoreMemberListAdapter extends BaseListAdapter<MemberScore> {

	/**
	 * Set through setOnApplyClickListener. While it is null, empty slots show the apply button
	 * with no click handler attached.
	 */
	View.OnClickListener applyClickListener;
	/**
	 * These fields hold the views of the most recently bound row and are overwritten on every
	 * bindView call.
	 */
	SimpleDraweeView avatarView;
	TextView nicknameView;
	TextView applyView;
	TextView degreeView;

	public CoreMemberListAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View bindView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.organization_core_member_list_item, null);
		}
		avatarView = ViewFinder.get(view, R.id.organization_core_members_avatar_img);
		nicknameView = ViewFinder.get(view, R.id.organization_core_members_nickname_tv);
		applyView = ViewFinder.get(view, R.id.organization_core_members_apply_tv);
		degreeView = ViewFinder.get(view, R.id.organization_core_members_degree_tv);

		MemberScore memberScoreBO = items.get(position);
		if (memberScoreBO != null) {
			// A reused row may have been an empty slot before, so the visibility of both the
			// nickname and the apply view is set here.
			nicknameView.setVisibility(View.VISIBLE);
			applyView.setVisibility(View.GONE);

			UserInfo2 userInfo = memberScoreBO.getCoreMember();
			if (userInfo != null) {
				String avatarThumbnailUrl = userInfo.getAvatarNormal();
				avatarView.setImageURI(StringUtils.safeUri(avatarThumbnailUrl));

				String nickname = userInfo.getNickname();
				nicknameView.setText(nickname);

				avatarView.setOnClickListener(new CoreMemberAvatarClickListener(this, userInfo));
				view.setOnClickListener(new CoreMemberItemClickListener(this, userInfo));
				
                // The border is applied only when the avatar's hierarchy already has rounding
                // params. Gender value 2 gets one colour and any other value gets the other; both
                // borders are width 1.
                RoundingParams roundingParams = avatarView.getHierarchy().getRoundingParams();
                if (roundingParams!=null){
                    if (2 == userInfo.getGender()) {
                        roundingParams.setBorder(0xFFFF5577, 1);
                    } else {
                        roundingParams.setBorder(0xFF00AAFF, 1);
                    }
                    avatarView.getHierarchy().setRoundingParams(roundingParams);
                }
			}
		} else {
			// Clears the avatar and row listeners a recycled member row may still hold, and resets the
			// border to white.
			avatarView.setOnClickListener(null);
			view.setOnClickListener(null);
            RoundingParams roundingParams = avatarView.getHierarchy().getRoundingParams();
            if (roundingParams!=null){
                roundingParams.setBorder(0xFFFFFFFF, 1);
                avatarView.getHierarchy().setRoundingParams(roundingParams);
            }
			// Builds a "res" URI from the drawable's resource id so the image view loads the
			// bundled default image.
			Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.default_organization_img)).build();
			avatarView.setImageURI(uri);
			nicknameView.setVisibility(View.GONE);
			applyView.setVisibility(View.VISIBLE);
			if (applyClickListener != null) {
				// The position is stored as the tag so the shared apply listener can tell which
				// slot was tapped.
				applyView.setTag(position);
				applyView.setOnClickListener(applyClickListener);
			}
		}

		// Only positions 0, 1 and 2 set the degree text and its left icon; later positions leave
		// the label untouched.
		switch (position) {
		case 0:
			degreeView.setText(activity.getString(R.string.organization_user_1st_text));
			degreeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.organization_user_1st_icon, 0, 0, 0);
			break;
		case 1:
			degreeView.setText(activity.getString(R.string.organization_user_2nd_text));
			degreeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.organization_user_2nd_icon, 0, 0, 0);
			break;
		case 2:
			degreeView.setText(activity.getString(R.string.organization_user_3rd_text));
			degreeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.organization_user_3rd_icon, 0, 0, 0);
			break;
		}

		return view;
	}

	public void setOnApplyClickListener(View.OnClickListener applyClickListener) {
		this.applyClickListener = applyClickListener;
	}
}
