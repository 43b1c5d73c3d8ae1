/*
 * Pages the views of the first post tip popup. Views are added and removed when the pager asks.
 * The first page gets its text from an HTML string resource, and the second page's OK button is
 * wired to DynamicPostTipClickListener, which receives this adapter.
 */
package com.selbebex.kelu.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.widget.FirstPostTipPopupWindow;

import java.util.ArrayList;

public class OrganizationDynamicPostTipPageAdapter extends
        android.support.v4.view.PagerAdapter {

    private ArrayList<View> pages;

    FirstPostTipPopupWindow widget;

    private Context context;

    String content;

    final void setContent(String content) {

    }

    public OrganizationDynamicPostTipPageAdapter(Context context, FirstPostTipPopupWindow widget,
            ArrayList<View> pages, String content) {
        super();
        this.context = context;
        this.widget = widget;
        this.pages = pages;
        this.content = content;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages != null ? pages.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(pages.get(position));

        if (position == 0) {
            TextView content1 = (TextView) container
                    .findViewById(R.id.organization_dynamic_post_tip_content1);
            // Html.fromHtml turns the markup in the string resource into styled text. This runs
            // each time page 0 is instantiated, so the text is set again whenever the page is
            // recreated.
            content1.setText(Html.fromHtml(context.getResources()
                    .getString(R.string.organization_dynamic_post_tip_content1)));
        }

        if (position == 1) {
            Button clickButton = (Button) container
                    .findViewById(R.id.organization_dynamic_post_tip_ok_btn);
            // The listener receives the adapter and through it the package-visible widget field.
            clickButton
                    .setOnClickListener(new DynamicPostTipClickListener(this));
        }
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

}
