/*
 * Builds one list row per application entry, showing the author's avatar and name, the entry's
 * avatar, name and description, and a support count that can be tapped until the entry is marked
 * supported. The list is stored by reference through setApplyOrganizationList, and getCount stays
 * zero until it is set, so getView is only asked for rows once data exists. Row views are
 * recycled, and a holder of their child views rides in each row's tag. Taps are handed to separate
 * listener objects built from this adapter and the row's user, holder, count or entry.
 */
package com.selbebex.kelu.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.ApplyOrganizationBean;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.util.StringUtils;

import java.util.ArrayList;

public class ApplyOrganizationAdapter extends BaseAdapter {

	Context context;

	Handler handler;

	private ArrayList<ApplyOrganizationBean> organizations;

	OnSupportApplyOrganizationListener supportListener;

	public ApplyOrganizationAdapter(Context ctx) {
		this.context = ctx;
		// The no-argument Handler binds to the looper of the constructing thread, so the adapter
		// must be built on a thread that has one, normally the UI thread.
		handler = new Handler();
	}

	/**
	 * Shortens a count with truncating division: 25300 becomes 25300 / 10000 = 2 inserted into the
	 * ten-thousand string, 1500 becomes 1 in the thousand string, and 999 or any negative count is
	 * printed as is.
	 */
	final String formatCount(long count) {
		String strCount = String.valueOf(count);
		if (count >= 10000) {
			long tenThousand = count / 10000;
			strCount = String.format(
					context.getString(R.string.zone_footprint_reply_count_more_ten_thousand),
					String.valueOf(tenThousand));
		} else if (count >= 1000) {
			long thousand = count / 1000;
			strCount = String.format(context.getString(R.string.zone_footprint_reply_count_thousand),
					String.valueOf(thousand));
		} else {
			strCount = String.valueOf(count);
		}
		return strCount;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, which keeps getView from reading a missing list.
		return organizations != null ? organizations.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return organizations != null ? organizations.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable if the list changes order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ApplyOrganizationViewHolder viewHolder;
		// Only a fresh row is inflated and searched for its child views; a recycled row gets its
		// holder back from the tag instead.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.apply_organization_list_item, null);
			viewHolder = new ApplyOrganizationViewHolder();
			viewHolder.authorAvatarImg = (SimpleDraweeView) convertView
					.findViewById(R.id.apply_organization_author_avatar_img);
			viewHolder.authorNameTv = (TextView) convertView
					.findViewById(R.id.apply_organization_author_name_tv);
			viewHolder.orgAvatarImg = (SimpleDraweeView) convertView
					.findViewById(R.id.apply_organization_organization_avatar_img);
			viewHolder.orgNameTv = (TextView) convertView
					.findViewById(R.id.apply_organization_organization_name_tv);
			viewHolder.orgDescTv = (TextView) convertView
					.findViewById(R.id.apply_organization_organization_desc_tv);
			viewHolder.supportTipTv = (TextView) convertView
					.findViewById(R.id.apply_organization_organization_support_tip_tv);
			viewHolder.supportCountTv = (TextView) convertView
					.findViewById(R.id.apply_organization_organization_support_count_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ApplyOrganizationViewHolder) convertView.getTag();
		}
		ApplyOrganizationBean applyOrganization = organizations.get(position);
		// A null entry leaves the recycled row showing whatever it held before.
		if (applyOrganization != null) {
			String orgImgUrl = applyOrganization.getAvatarOriginal();
			if (orgImgUrl != null && (!"".equals(orgImgUrl))) {
				viewHolder.orgAvatarImg.setImageURI(StringUtils.safeUri(orgImgUrl));
			}
			UserInfo2 user = applyOrganization.getAuthor();
			if (user != null) {
				String applySeg = context.getString(R.string.apply_organization_list_item_text,
						user.getNickname());
				// The string resource is parsed as HTML, so markup in the template or in the
				// nickname is rendered as styled text.
				viewHolder.authorNameTv.setText(Html.fromHtml(applySeg));
				String avatarImgUrl = user.getAvatarNormal();
				viewHolder.authorAvatarImg.setImageURI(StringUtils.safeUri(avatarImgUrl));
				viewHolder.authorAvatarImg.setOnClickListener(new ApplyOrganizationHomePageClickListener(this, user));
				RoundingParams roundingParams = viewHolder.authorAvatarImg
						.getHierarchy().getRoundingParams();
				if (roundingParams != null) {
					// A gender value of 2 gets one border colour and any other value gets the
					// other, both one pixel wide.
					if (2 == user.getGender()) {
						roundingParams.setBorder(0xffff5577, 1.0f);
					} else {
						roundingParams.setBorder(0xff00aaff, 1.0f);
					}
					// The changed border only takes effect once the params are written back to the
					// hierarchy.
					viewHolder.authorAvatarImg.getHierarchy().setRoundingParams(roundingParams);
				}
			}
			viewHolder.orgNameTv.setText(applyOrganization.getName());
			String description = context.getString(
					R.string.apply_organization_list_item_desc_text,
					applyOrganization.getDescription());
			viewHolder.orgDescTv.setText(Html.fromHtml(description));
			long count = applyOrganization.getExpectedCount();
			String supportSeg = context.getString(R.string.apply_organization_list_item_support_text,
					"" + formatCount(count));
			viewHolder.supportCountTv.setText(Html.fromHtml(supportSeg));
			// Cleared first because a recycled row may still be selected from an entry that had
			// been supported.
			viewHolder.supportCountTv.setSelected(false);
			if (applyOrganization.isSupport()) {
				viewHolder.supportCountTv.setSelected(true);
				// Dropping the listener keeps an already supported entry from being submitted
				// again.
				viewHolder.supportCountTv.setOnClickListener(null);
			} else {
				viewHolder.supportCountTv.setOnClickListener(new SupportApplyClickListener(this, viewHolder,
						count, applyOrganization));
			}
		}
		return convertView;
	}

	/**
	 * Only the reference is stored and nothing is redrawn here; the caller has to notify the
	 * adapter for the rows to pick up the new list.
	 */
	public void setApplyOrganizationList(ArrayList<ApplyOrganizationBean> organizations) {
		this.organizations = organizations;
	}

	public void setOnSupportApplyOrganizationListener(
			OnSupportApplyOrganizationListener supportListener) {
		this.supportListener = supportListener;
	}

	public interface OnSupportApplyOrganizationListener {
		public void supportApplyOrganization(long apply);
	}

	static class ApplyOrganizationViewHolder {
		SimpleDraweeView authorAvatarImg;
		TextView authorNameTv;
		SimpleDraweeView orgAvatarImg;
		TextView orgNameTv;
		TextView orgDescTv;
		TextView supportTipTv;
		TextView supportCountTv;
	}

}
