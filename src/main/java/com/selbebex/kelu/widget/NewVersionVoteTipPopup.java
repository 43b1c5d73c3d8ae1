/*
 * Shows a full-screen tip over a half-transparent background with the popup animation style, and
 * closes it on a click on the tip view.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.selbebex.kelu.R;

public class NewVersionVoteTipPopup extends PopupWindow {

	private View tipView;

	@SuppressWarnings("deprecation")
	public NewVersionVoteTipPopup(Context context) {

		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		tipView = inflater
				.inflate(R.layout.new_version_vote_tip_layout, null);
		setContentView(tipView);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setFocusable(true);

		setAnimationStyle(R.style.PopupAnimation);

		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.half_transparent));

		// set BackgroundDrawable
		setBackgroundDrawable(dw);

		// The listener sits on the root view, so a click anywhere that no child takes closes the
		// tip.
		tipView.setOnClickListener(new NewVersionVoteTipClickListener(this));

	}

}
