/*
 * Shows a full-screen, transparent drop-down menu whose five item rows all report to one
 * caller-supplied click listener, so the caller tells items apart by the clicked view's id. A
 * touch on the menu that no item consumes closes it. Each time the menu is shown through the
 * one-argument showAsDropDown, a stored preference decides whether the version-check row shows its
 * tip image.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.selbebex.kelu.R;

public class ActionBarMenuPopup extends PopupWindow {

	private Context context;
	View menuView;

	@SuppressWarnings("deprecation")
	public ActionBarMenuPopup(Context context,
			android.view.View.OnClickListener itemsOnClick) {

		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuView = inflater.inflate(R.layout.actionbar_menu_popupwindow, null);
		setContentView(menuView);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setFocusable(true);

		ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
		// set BackgroundDrawable
		setBackgroundDrawable(dw);

		// Returning true consumes the touch; item rows with click listeners take their own taps,
		// so only touches elsewhere on the menu reach here and close it.
		menuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				dismiss();

				return true;
			}
		});

		menuView.findViewById(R.id.actionbar_more_menu_item_add_friend_ll)
				.setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.actionbar_more_menu_item_feedback_ll)
				.setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.actionbar_more_menu_item_setting_ll)
				.setOnClickListener(itemsOnClick);

		menuView.findViewById(R.id.actionbar_more_menu_item_check_version_ll)
				.setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.actionbar_more_menu_item_logout_ll)
				.setOnClickListener(itemsOnClick);

	}

	@Override
	public void showAsDropDown(View anchor) {
		super.showAsDropDown(anchor);

		// Read on every show, so a value written while the menu is hidden takes effect the next
		// time it opens; any non-null value shows the tip.
		String importance = context.getSharedPreferences("kelu", Context.MODE_PRIVATE)
				.getString("SP_LATEST_VERSION_IMPORTANCE", null);

		if (importance != null) {
			menuView.findViewById(
					R.id.actionbar_more_menu_item_check_version_tip_img)
					.setVisibility(View.VISIBLE);

		} else {

			// INVISIBLE rather than GONE keeps the image's space, so the row does not shift
			// between the two states.
			menuView.findViewById(
					R.id.actionbar_more_menu_item_check_version_tip_img)
					.setVisibility(View.INVISIBLE);
		}
	}

}
