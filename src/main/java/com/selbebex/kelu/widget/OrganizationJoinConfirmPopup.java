/*
 * Shows a full-screen, dimmed yes/no confirmation for joining an organization. Yes closes the
 * popup and then forwards the click to the caller's listener, No only closes it, and a tap outside
 * the main panel also closes it. The title view is exposed so the caller can set its text.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selbebex.kelu.R;

public class OrganizationJoinConfirmPopup extends PopupWindow {

	/**
	 * Package-visible so OrganizationJoinConfirmTouchListener can find the main panel in it.
	 */
	View contentView;

	private TextView titleTextView;

	public TextView getTitleTextView() {
		return titleTextView;
	}

	@SuppressWarnings("deprecation")
	public OrganizationJoinConfirmPopup(Context context,
			android.view.View.OnClickListener itemsOnClick) {

		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(
				R.layout.organization_join_confirm_popupwindow, null);
		setContentView(contentView);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.half_transparent));

		// set BackgroundDrawable
		setBackgroundDrawable(dw);

		contentView.setOnTouchListener(new OrganizationJoinConfirmTouchListener(
				this));

		contentView.findViewById(R.id.confirm_popupwindow_yes_tv)
				.setOnClickListener(
						new OrganizationJoinConfirmYesListener(this,
								itemsOnClick));
		contentView.findViewById(R.id.confirm_popupwindow_no_tv)
				.setOnClickListener(new OrganizationJoinConfirmNoListener(this));

		titleTextView = (TextView) contentView
				.findViewById(R.id.confirm_popupwindow_title_tv);

	}

}
