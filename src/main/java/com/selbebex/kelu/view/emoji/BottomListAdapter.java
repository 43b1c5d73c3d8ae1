/*
 * Adapter for the tab strip under the emoji panel. It keeps the caller's list reference, so later
 * changes to it appear after notifyDataSetChanged, and each row is a single icon chosen from the
 * entry at its position.
 */
package com.selbebex.kelu.view.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.emoji.StickerPackage;
import com.selbebex.kelu.util.BitmapUtils;

import java.util.ArrayList;

/**
 * The tabs along the bottom of the chat emoji panel: position 0 (a null entry) is the emoji
 * tab, every other position a sticker package, shown by its icon.
 */
class BottomListAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<StickerPackage> packages;

	BottomListAdapter(Context context, ArrayList<StickerPackage> packages) {
		this.context = context;
		this.packages = packages;
	}

	@Override
	public int getCount() {
		// A null list gives no tabs, so getItem and getView are not reached.
		return packages != null ? packages.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return packages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are reused, and the icon is set on every call below, so no earlier package's
			// image carries over.
			convertView = LayoutInflater.from(context).inflate(R.layout.chat_bottom_list_item, parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.chat_bottom_list_item_img);
		StickerPackage stickerPackage = packages.get(position);
		if (stickerPackage == null) {
			icon.setImageResource(R.drawable.common_emoji_btn_bg);
		} else if (stickerPackage.getStickerPackageType() == 1) {
			icon.setImageBitmap(BitmapUtils.getBitmapFromAssetsFile(context, "sticker/"
					+ stickerPackage.getStickerPackageID() + "/" + stickerPackage.getStickerPackageIcon() + ".png"));
		} else {
			icon.setImageDrawable(null);
		}
		return convertView;
	}
}
