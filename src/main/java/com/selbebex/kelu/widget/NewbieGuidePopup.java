/*
 * Shows a full-screen guide tip over a dimmed background, styled by the caller: the tip panel's
 * background, up to two lines of text, and the confirm button's background, label and click action
 * all come from the constructor. Nothing in this class calls dismiss; the button's action is
 * whatever the caller passes in.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selbebex.kelu.R;

public class NewbieGuidePopup extends PopupWindow {

	private View contentView;

	private View tipLayout;

	private TextView tip1Text;

	private TextView tip2Text;

	private Button confirmButton;

	@SuppressWarnings("deprecation")
	public NewbieGuidePopup(Context context,
							int tipLayoutResourceId,
							String tip1,
							String tip2,
							String buttonText,
							int buttonBackgroundResourceId,
							View.OnClickListener onClickListener) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.newbie_guide_layout, null);

		tipLayout = contentView.findViewById(R.id.newbie_guide_popupwindow_tip_ll);
		tipLayout.setBackgroundResource(tipLayoutResourceId);

		setContentView(contentView);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.PopupAnimation);

		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.half_transparent));

		// set BackgroundDrawable
		setBackgroundDrawable(dw);

		tip1Text=(TextView)contentView.findViewById(R.id.newbie_guide_popupwindow_tip1_tv);
		tip2Text =(TextView) contentView.findViewById(R.id.newbie_guide_popupwindow_tip2_tv);
		// The second tip is parsed as HTML, so any markup in it is rendered rather than shown as
		// text.
		tip2Text.setText(Html.fromHtml(tip2));
		// When tip1 is null, the first line keeps the visibility the layout gives it.
		if (tip1 != null) {
			tip1Text.setVisibility(View.VISIBLE);
			tip1Text.setText(tip1);
		}
	
		confirmButton = (Button) contentView.findViewById(R.id.newbie_guide_popupwindow_tip_btn);
		// Like tipLayoutResourceId, this must be a drawable or colour resource id.
		confirmButton.setBackgroundResource(buttonBackgroundResourceId);
		confirmButton.setText(buttonText);
		confirmButton.setOnClickListener(onClickListener);
	
	}

}
