/*
 * Builds a full-screen, focusable popup that inflates the organization hall tip over a
 * half-transparent background and closes when the tip view itself is clicked.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.selbebex.kelu.R;

/**
 * Full-screen tip shown the first time the organization hall gets window focus. A click anywhere
 * on the tip closes it.
 */
public class OrganizationTipPopup extends PopupWindow {

	private View tipView;

	@SuppressWarnings("deprecation")
	public OrganizationTipPopup(Context context) {

		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the popup's own width and height, both filling the parent,
		// decide the tip's size.
		tipView = inflater.inflate(R.layout.organization_hall_tip_layout, null);
		setContentView(tipView);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setFocusable(true);

		setAnimationStyle(R.style.PopupAnimation);

		// The half-transparent color drawable dims whatever lies behind the full-screen tip.
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.half_transparent));
		setBackgroundDrawable(dw);

		tipView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

}
