/*
 * A full-screen, focusable popup that dims the screen and shows two inflated tip pages in a
 * ViewPager. The adapter receives this popup and tipTag, so the closing and the use of tipTag
 * happen there.
 */
package com.selbebex.kelu.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.OrganizationDynamicPostTipPageAdapter;

import java.util.ArrayList;

/**
 * Tip shown over the organization's post buttons before the first post: a two-page pager whose
 * second page's OK button closes it. tipTag names the post button that was pressed.
 */
public class FirstPostTipPopupWindow extends PopupWindow {

	private View contentView;

	@SuppressWarnings("deprecation")
	public FirstPostTipPopupWindow(Activity context, String tipTag) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.organization_dynamic_post_tip_layout, null);
		setContentView(contentView);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setFocusable(true);
		// The half_transparent color dims the activity behind the tip.
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_transparent)));

		ArrayList<View> pages = new ArrayList<View>();
		// The pages are inflated without a parent, so their root layout attributes are not applied
		// as layout params.
		pages.add(inflater.inflate(R.layout.organization_dynamic_post_tip_page1, null));
		pages.add(inflater.inflate(R.layout.organization_dynamic_post_tip_page2, null));
		ViewPager pager = (ViewPager) contentView.findViewById(R.id.organization_dynamic_post_tip_vp);
		pager.setAdapter(new OrganizationDynamicPostTipPageAdapter(context, this, pages, tipTag));
	}
}
