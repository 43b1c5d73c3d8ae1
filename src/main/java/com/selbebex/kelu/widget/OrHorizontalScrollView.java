/*
 * A horizontal row rebuilt from a FootprintOrganizationAdapter whenever setAdapter or
 * notifyDataSetChanged is called: all child views are removed and one view per shown group is
 * added. Up to 8 groups are shown in full; a longer list shows its first 7 followed by an inflated
 * more item whose click listener receives this view.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.FootprintOrganizationAdapter;
import com.selbebex.kelu.bean.ContentGroup;

import java.util.ArrayList;

public class OrHorizontalScrollView extends LinearLayout {
	private FootprintOrganizationAdapter adapter;

	public OrHorizontalScrollView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public void notifyDataSetChanged() {
		onDrawViews();
	}

	public void onDrawViews() {
		if (adapter != null) {
			removeAllViews();
			ArrayList<ContentGroup> groups = adapter.getList();
			if (!groups.isEmpty()) {
				ArrayList<ContentGroup> shownGroups = new ArrayList<ContentGroup>();
				boolean hasMore = false;
				// Example: 8 groups give 8 items; 9 give items 0 to 6 plus the more item, so the
				// row never holds more than 8 children.
				if (groups.size() <= 8) {
					shownGroups.addAll(groups);
					hasMore = false;
				} else {
					shownGroups.addAll(groups.subList(0, 7));
					hasMore = true;
				}
				int count = shownGroups.size();
				for (int j = 0; j < count; j++) {
					addView(adapter.instantiateItem(shownGroups, j));
				}
				if (hasMore) {
					View moreView = LayoutInflater
							.from(getContext())
							.inflate(
									R.layout.zone_footprint_organization_item_more,
									null);
					moreView
							.setOnClickListener(new OrHorizontalScrollViewClickListener(
									this));
					addView(moreView);
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setAdapter(FootprintOrganizationAdapter orAdapter) {
		adapter = orAdapter;
		onDrawViews();
	}
}
