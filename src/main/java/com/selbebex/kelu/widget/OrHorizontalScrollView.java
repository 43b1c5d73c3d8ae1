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

	public OrHorizontalScrollView(Context paramContext,
			AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	public void notifyDataSetChanged() {
		onDrawViews();
	}

	/**
	 * Rebuilds all children from the adapter list on each call; getList() must not return null.
	 */
	public void onDrawViews() {
		if (adapter != null) {
			removeAllViews();
			ArrayList<ContentGroup> localArrayList1 = adapter.getList();
			if (!localArrayList1.isEmpty()) {
				ArrayList<ContentGroup> localArrayList2 = new ArrayList<ContentGroup>();
				boolean bool = false;
				// Up to 8 entries are all shown. From 9 on, only the first 7 are shown, followed
				// by a "more" view. Example: 12 entries give 8 children.
				if (localArrayList1.size() <= 8) {
					localArrayList2.addAll(localArrayList1);
					bool = false;
				} else {
					localArrayList2.addAll(localArrayList1.subList(0, 7));
					bool = true;
				}
				int i = localArrayList2.size();
				for (int j = 0; j < i; j++) {
					// Items are built from the trimmed copy, so the index refers to that copy.
					addView(adapter.instantiateItem(localArrayList2, j));
				}
				if (bool) {
					View localView = LayoutInflater
							.from(getContext())
							.inflate(
									R.layout.zone_footprint_organization_item_more,
									null);
					localView
							.setOnClickListener(new OrHorizontalScrollViewClickListener(
									this));
					addView(localView);
				}
			}
		}
	}

	@Override
	protected void onMeasure(int paramInt1, int paramInt2) {
		super.onMeasure(paramInt1, paramInt2);
	}

	public void setAdapter(FootprintOrganizationAdapter orAdapter) {
		adapter = orAdapter;
		onDrawViews();
	}
}
