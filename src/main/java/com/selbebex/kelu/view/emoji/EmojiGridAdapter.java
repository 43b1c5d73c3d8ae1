/*
 * Binds one page's EmojiItem list to grid cells. A cell shows a bundled drawable when the item has
 * a resource id, otherwise a PNG from the emoji storage folder named after its code point, and a
 * cell with neither stays blank.
 */
package com.selbebex.kelu.view.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.emoji.EmojiItem;
import com.selbebex.kelu.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * One page of the emoji picker: a cell per emoji, the last one the delete button. A cell's tag is
 * its EmojiItem, which the click listener reads; the empty cells that fill a short page are not
 * clickable.
 */
class EmojiGridAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<EmojiItem> emojis;
	private View.OnClickListener clickListener;

	EmojiGridAdapter(Context context, ArrayList<EmojiItem> emojis) {
		this.context = context;
		this.emojis = emojis;
	}

	/**
	 * Must be set before cells are bound, since a cell keeps the listener it got until it is bound
	 * again.
	 */
	void setOnClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public int getCount() {
		return emojis != null ? emojis.size() : 0;
	}

	@Override
	public EmojiItem getItem(int position) {
		return emojis.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.im_emoji_grid_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.im_emoji_grid_item_img);
		EmojiItem item = getItem(position);
		// Cleared first so a reused cell never keeps the image of the emoji it showed before.
		image.setImageDrawable(null);
		if (item.getEmojiResId() > 0) {
			image.setImageResource(item.getEmojiResId());
		} else if (item.getEmojiID() != 0) {
			// No bundled drawable: the image downloaded into the emoji folder, if any.
			String path = StorageUtils.IM_EMOJI_DIR + File.separator + "emoji_"
					+ Integer.toHexString(item.getEmojiID()) + ".png";
			Drawable drawable = Drawable.createFromPath(path);
			image.setImageDrawable(drawable);
		}
		convertView.setTag(item);
		// Uses the same test as the image choice, so only cells that show something respond;
		// setClickable comes after setOnClickListener because setting a listener makes the view
		// clickable again.
		boolean filled = item.getEmojiResId() > 0 || item.getEmojiID() != 0;
		convertView.setOnClickListener(filled ? clickListener : null);
		convertView.setClickable(filled);
		return convertView;
	}
}
