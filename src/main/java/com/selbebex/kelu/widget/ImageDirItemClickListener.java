/*
 * Handles a tap on an album row by recording the position on the popup and its adapter, then
 * passing the tapped album to the popup's selection listener if one is set.
 */
package com.selbebex.kelu.widget;

import android.view.View;
import android.widget.AdapterView;

class ImageDirItemClickListener implements AdapterView.OnItemClickListener {

	final ImageDirPopupWindow popup;

	ImageDirItemClickListener(ImageDirPopupWindow _popup) {
		this.popup = _popup;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos,
			long row) {

		popup.selectedIndex = pos;
		popup.adapter.setTagindex(pos);
		if (popup.dirSelectedListener != null) {
			popup.dirSelectedListener
					.selected(popup.datas.get(pos));
		}

	}

}
