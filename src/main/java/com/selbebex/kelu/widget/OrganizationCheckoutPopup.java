/*
 * Shows a full-screen, dimmed popup that lists organizations in a horizontal scrolling row. The
 * list goes into a CheckoutListAdapter together with the caller's click listener, and that adapter
 * is handed to the layout's HorizontalScrollLinearLayout. No touch handler here closes the popup,
 * so closing is left to the caller.
 */
package com.selbebex.kelu.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.CheckoutListAdapter;
import com.selbebex.kelu.database.dao.UserOrganization;

import java.util.ArrayList;

public class OrganizationCheckoutPopup extends PopupWindow {

	private View contentView;

	@SuppressWarnings("deprecation")
	public OrganizationCheckoutPopup(Activity context,
			ArrayList<UserOrganization> checkoutOrganizationList,
			android.view.View.OnClickListener itemsOnClick) {

		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(
				R.layout.organization_checkout_popupwindow, null);
		setContentView(contentView);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.half_transparent));

		// set BackgroundDrawable
		setBackgroundDrawable(dw);

		// Item clicks reach the caller's listener through the adapter, not through this popup.
		CheckoutListAdapter checkoutAdapter = new CheckoutListAdapter(context,
				itemsOnClick);
		checkoutAdapter.setList(checkoutOrganizationList);
		((HorizontalScrollLinearLayout) contentView
				.findViewById(R.id.organization_checkout_gridview))
				.setBaseAdapter(checkoutAdapter);

	}

}
