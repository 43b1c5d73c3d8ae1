/*
 * Ties one home-page category check box to a stored setting. Checking it darkens the text and
 * saves false for the category; unchecking it fades the text and saves true.
 */
package com.selbebex.kelu.activity;

import android.graphics.Color;
import android.widget.CompoundButton;

class CategoryCheckedListener implements
		CompoundButton.OnCheckedChangeListener {
	final HomePageActivity activity;
	final String category;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// Both colours are black in ARGB form and differ only in alpha: 0xcc (about 80%) when
			// checked against 0x7f (about 50%) when not.
			buttonView.setTextColor(Color.parseColor("#cc000000"));
			activity.app.saveHomePageCagetoryDialogSetting(category, false);
		} else {
			buttonView.setTextColor(Color.parseColor("#7f000000"));
			activity.app.saveHomePageCagetoryDialogSetting(category, true);
		}

	}

	CategoryCheckedListener(HomePageActivity homePageActivity,
			String categoryName) {
		activity = homePageActivity;
		category = categoryName;
	}

}
