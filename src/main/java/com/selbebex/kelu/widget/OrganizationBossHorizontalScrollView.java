/*
 * A LinearLayout mirroring a BossListAdapter: setAdapter and notifyDataSetChanged both clear all
 * children and add one view per list entry from instantiateItem, in list order.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selbebex.kelu.adapter.BossListAdapter;
import com.selbebex.kelu.bean.OrganizationInfo;

import java.util.ArrayList;

public class OrganizationBossHorizontalScrollView extends LinearLayout {
	private BossListAdapter adapter;

	public OrganizationBossHorizontalScrollView(Context context) {
		super(context);
	}

	public OrganizationBossHorizontalScrollView(Context context,
			AttributeSet attr) {
		super(context, attr);
	}

	public void notifyDataSetChanged() {
		onDrawViews();
	}

	public void onDrawViews() {
		// With no adapter set, the existing children are left in place.
		if (this.adapter != null) {
			removeAllViews();
			ArrayList<OrganizationInfo> list = adapter.getList();
			if (!list.isEmpty()) {
				int listSize = list.size();
				for (int i = 0; i < listSize; i++) {
					addView(adapter.instantiateItem(i));
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setAdapter(BossListAdapter adp) {
		this.adapter = adp;
		onDrawViews();
	}
}
