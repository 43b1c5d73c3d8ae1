/*
 * Shows the selection count from ImageSelectAdapter on PhotoListActivity's right button. At zero
 * the button is disabled with the disable icon; otherwise it is enabled with the able icon. In
 * both cases it is labelled "(count/limit)".
 */
package com.selbebex.kelu.activity;

import android.graphics.drawable.Drawable;

import com.selbebex.kelu.R;
import com.selbebex.kelu.adapter.ImageSelectAdapter;

class PhotoListSelectCountListener implements ImageSelectAdapter.SelectCountChangeListener{

	final PhotoListActivity owner;
	PhotoListSelectCountListener(PhotoListActivity parent){
		owner=parent;
	}
	public void onChangeText(int count) {
			if (count == 0) {
				owner.rightButton.setEnabled(false);
				Drawable drawable = owner.getResources().getDrawable(
						R.drawable.ic_fp_img_banner_choose_img_disable);
				// setCompoundDrawables draws nothing without bounds, so each drawable is first
				// sized to its minimum width and height.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				owner.rightButton.setCompoundDrawables(drawable, null, null, null);
			} else {
				owner.rightButton.setEnabled(true);
				Drawable drawable = owner.getResources().getDrawable(
						R.drawable.ic_fp_img_banner_choose_img_able);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				owner.rightButton.setCompoundDrawables(drawable, null, null, null);
			}
			// For 3 chosen out of a limit of 9 the label reads (3/9).
			owner.rightButton.setText("(" + count + "/" + owner.selectLimit
					+ ")");
		}
}
