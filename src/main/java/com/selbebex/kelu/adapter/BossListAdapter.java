/*
 * Builds one view per organization from a stored list. Each instantiateItem call inflates a fresh
 * view and fills in the avatar, name, formatted member count and HTML description. It then
 * attaches a BossItemClickListener that opens that organization's detail screen. The list comes
 * from setOrganizationBOList and is kept by reference, so changes made to it later show up on the
 * next instantiateItem call.
 */
package com.selbebex.kelu.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.OrganizationInfo;
import com.selbebex.kelu.util.StringUtils;

import java.util.ArrayList;

public class BossListAdapter {

	/**
	 * Package-visible so BossItemClickListener can start activities from it.
	 */
	Context context;
	
	private LayoutInflater inflater;
	
	private ArrayList<OrganizationInfo> organizationList;
	
	public BossListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public ArrayList<OrganizationInfo> getList() {
		return organizationList;
	}
	
	/**
	 * Precondition: setOrganizationBOList must already have been given a list that holds position.
	 */
	public View instantiateItem(int position) {
		OrganizationInfo bo = organizationList.get(position);
		// A new view is inflated on every call; no view is reused.
		View convertView = inflater.inflate(R.layout.organization_boss_list_item, null);

		SimpleDraweeView avatarImg = (SimpleDraweeView) convertView.findViewById(R.id.organization_boss_list_avatar_riv);
		TextView nameTv = (TextView) convertView.findViewById(R.id.organization_boss_list_name_tv);
		TextView membersTv = (TextView) convertView.findViewById(R.id.organization_boss_list_members_tv);
		TextView introTv = (TextView) convertView.findViewById(R.id.organization_boss_list_intro_tv);
		View rightDividerView = convertView.findViewById(R.id.organization_boss_list_right_divider);

		if (organizationList != null) {
			// Only the last item hides its right divider. For example, with 3 items, positions 0
			// and 1 show it and position 2 does not.
			if (position == organizationList.size() - 1) {
				rightDividerView.setVisibility(View.GONE);
			} else {
				rightDividerView.setVisibility(View.VISIBLE);
			}
		}

		if (bo != null) {
			String avatarUri= bo.getAvatarOriginal();
			avatarImg.setImageURI(StringUtils.safeUri(avatarUri));
			String name = bo.getName();
			nameTv.setText(name);
			String membersStr = String.format(context.getString(R.string.organization_members_count),
					bo.getUserCount());
			membersTv.setText(membersStr);
			String descStr = String.format(context.getString(R.string.apply_organization_list_item_desc_text),
					bo.getDescription());
			// The description is placed into a format string and rendered as HTML, so any markup
			// in either is interpreted.
			introTv.setText(Html.fromHtml(descStr));

			convertView.setOnClickListener(new BossItemClickListener(this, bo));
		}

		return convertView;
	}

	public void setOrganizationBOList(ArrayList<OrganizationInfo> organizationList) {
		this.organizationList = organizationList;
	}

}
