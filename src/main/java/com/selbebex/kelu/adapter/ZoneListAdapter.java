/*
 * Binds a list of zones into homepage rows drawn as one grouped block. getView reuses rows through
 * a holder in the row tag and picks a background and divider by the row's place in the list. It
 * loads the cover and name, marks zones whose namer is the current user, and tags the cover with
 * its Zone so ZoneItemClickListener can open it.
 */
package com.selbebex.kelu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.bean.Zone;
import com.selbebex.kelu.util.StringUtils;

import java.util.ArrayList;

public class ZoneListAdapter extends BaseAdapter {
	/**
	 * Package-visible so ZoneItemClickListener can start activities from it.
	 */
	Activity activity;
	private ArrayList<Zone> zones;
	private UserInfo2 user;

	public ZoneListAdapter(Activity act) {
		this.activity = act;
	}

	@Override
	public int getCount() {
		return zones != null ? zones.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return zones != null ? zones.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ZoneViewHolder {
		View backgroundView;
		View dividerView;
		SimpleDraweeView coverImage;
		TextView nameText;
		TextView createTagText;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZoneViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.homepage_zone_list_adapter, null);
			holder = new ZoneViewHolder();
			holder.backgroundView = convertView.findViewById(R.id.homepage_zone_item_bg_view);
			holder.dividerView = convertView.findViewById(R.id.homepage_zone_item_divider_view);
			holder.coverImage = (SimpleDraweeView) convertView.findViewById(R.id.zone_footprint_item_description_zone_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.homepage_zone_name_tv);
			holder.createTagText = (TextView) convertView.findViewById(R.id.homepage_zone_create_tag_tv);
			convertView.setTag(holder);
		} else {
			holder = (ZoneViewHolder) convertView.getTag();
		}
		Zone zone = zones.get(position);
		if (zone != null) {
			// The divider is hidden first and shown again only for non-last rows, since a recycled
			// row may still show it. With three zones, row 0 gets the begin background, row 1 the
			// middle and row 2 the end with no divider; a single zone gets the plain item
			// background.
			holder.dividerView.setVisibility(View.GONE);
			if (zones.size() == 1) {
				holder.backgroundView.setBackgroundResource(R.drawable.homepage_item_bg);
			} else {
				if (position == 0) {
					holder.backgroundView.setBackgroundResource(R.drawable.homepage_zone_list_begin);
					holder.dividerView.setVisibility(View.VISIBLE);
				} else if (position < zones.size() - 1) {
					holder.backgroundView.setBackgroundResource(R.drawable.homepage_zone_list_middle);
					holder.dividerView.setVisibility(View.VISIBLE);
				} else {
					holder.backgroundView.setBackgroundResource(R.drawable.homepage_zone_list_end);
				}
			}
			holder.coverImage.setImageURI(StringUtils.safeUri(zone.getZoneCover()));
			holder.nameText.setText(zone.getZoneName());
			// With no user set, no row shows the creator tag.
			if (user != null && zone.getNamerID() == user.getUid()) {
				holder.createTagText.setVisibility(View.VISIBLE);
			} else {
				holder.createTagText.setVisibility(View.GONE);
			}
			// set listeners
			holder.coverImage.setTag(zone);
			holder.coverImage.setOnClickListener(new ZoneItemClickListener(this));
		}

		return convertView;
	}

	/**
	 * Only replaces the references; the list redraws after notifyDataSetChanged is called.
	 */
	public void setZoneList(UserInfo2 user, ArrayList<Zone> zones) {
		this.user = user;
		this.zones = zones;
	}
}
