/*
 * Grid adapter for the user's organizations, one avatar and name per cell. The list is held by
 * reference from setUserOrganizationList; until then, or after null is set, the count is zero and
 * getItem returns null. Cells are recycled through a ViewHolder kept in the view's tag.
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
import com.selbebex.kelu.database.dao.UserOrganization;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.StringUtils;

import java.util.ArrayList;

/**
 * Grid of the organizations the user has joined: avatar and name. Shows nothing until
 * setUserOrganizationList supplies a list.
 */
public class OrgListAdapter extends BaseAdapter {
	Context context;
	MainApplication app;
	/**
	 * Kept by reference, not copied. Setting it does not call notifyDataSetChanged, so the caller
	 * must do so for the grid to refresh.
	 */
	private ArrayList<UserOrganization> userOrganizationList;

	public OrgListAdapter(Context context, MainApplication app) {
		this.context = context;
		this.app = app;
	}

	@Override
	public int getCount() {
		return userOrganizationList == null ? 0 : userOrganizationList.size();
	}

	@Override
	public UserOrganization getItem(int position) {
		return userOrganizationList == null ? null : userOrganizationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflate and look up views only for a fresh cell. A recycled cell reuses the holder
		// stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.organization_my_org_grid_item, parent, false);
			holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.organization_my_org_avatar_iv);
			holder.nameView = (TextView) convertView.findViewById(R.id.organization_my_org_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserOrganization organization = getItem(position);
		// A null entry leaves the recycled cell's earlier avatar and name in place.
		if (organization != null) {
			holder.avatarView.setImageURI(StringUtils.safeUri(organization.getAvatarSmall()));
			holder.nameView.setText(organization.getName());
		}
		return convertView;
	}

	public void setUserOrganizationList(ArrayList<UserOrganization> userOrganizationList) {
		this.userOrganizationList = userOrganizationList;
	}

	/**
	 * Caches the two child views, so findViewById runs once per inflated cell.
	 */
	static class ViewHolder {
		SimpleDraweeView avatarView;
		TextView nameView;
	}
}
