/*
 * Binds rows of the user's organizations. Each row shows a small avatar and a check button. The
 * button's tag holds that row's UserOrganization, so a single click listener supplied by the
 * caller can tell which entry was pressed. Every row except the last gets right padding.
 */
package com.selbebex.kelu.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.database.dao.UserOrganization;
import com.selbebex.kelu.util.ScreenUtils;
import com.selbebex.kelu.util.StringUtils;

public class CheckoutListAdapter extends BaseListAdapter<UserOrganization> {

	/**
	 * Right padding in pixels, converted from 40 dp once at construction.
	 */
	int itemPadding = 0;
	View.OnClickListener clickListener;
	/**
	 * These hold the views of the most recently bound row and are overwritten on every bindView
	 * call.
	 */
	SimpleDraweeView avatarView;
	TextView checkButton;

	public CheckoutListAdapter(Activity activity, View.OnClickListener clickListener) {
		super(activity);
		this.clickListener = clickListener;
		itemPadding = ScreenUtils.dip2px(activity, 40);
	}

	@Override
	public View bindView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.organization_checkout_adapter, null);
		}
		avatarView = ViewFinder.get(view, R.id.organization_checkout_organization_img);
		checkButton = ViewFinder.get(view, R.id.organization_checkout_btn);

		UserOrganization userOrganization = items.get(position);
		if (userOrganization != null) {
			avatarView.setImageURI(StringUtils.safeUri(userOrganization.getAvatarSmall()));

			if (clickListener != null) {
				checkButton.setTag(userOrganization);
				checkButton.setOnClickListener(clickListener);
			}
		}

		// Only the last row gets zero padding. For example, with 4 items, position 3 gets 0 and
		// positions 0 to 2 get itemPadding on the right.
		if (position == items.size() - 1) {
			view.setPadding(0, 0, 0, 0);
		} else {
			view.setPadding(0, 0, itemPadding, 0);
		}
		return view;
	}

}
