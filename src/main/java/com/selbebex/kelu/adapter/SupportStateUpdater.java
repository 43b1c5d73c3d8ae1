/*
 * Puts a row into the supported state. It hides the support tip and makes the count view selected
 * and clickable. It shows the outer adapter's formatted count of itemId plus one as HTML, then
 * marks the user as supported and raises the expected count by one.
 */
package com.selbebex.kelu.adapter;

import android.text.Html;
import android.view.View;

import com.selbebex.kelu.R;

class SupportStateUpdater implements Runnable {
	final SupportApplyClickListener holder;

	SupportStateUpdater(SupportApplyClickListener holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.holder.supportTipTv.setVisibility(View.GONE);
		holder.holder.supportCountTv.setSelected(true);
		holder.holder.supportCountTv.setClickable(true);
		String supportTextStr = holder.outer.context.getString(
				R.string.apply_organization_list_item_support_text, "" + holder.outer.formatCount(holder.itemId + 1));
		holder.holder.supportCountTv.setText(Html.fromHtml(supportTextStr));
		holder.user.setSupport(true);
		holder.user.setExpectedCount(holder.user.getExpectedCount() + 1);
	}
}
