/*
 * Binds a sticker package page to square grid cells sized from the screen width. It loads images
 * only for packages bundled in assets and shows a long-press preview in a popup centred on the
 * root view. Callers set the click listener, root view and countPerRow before cells are bound,
 * since getView and the long press read them.
 */
package com.selbebex.kelu.view.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.selbebex.kelu.R;
import com.selbebex.kelu.emoji.StickerInfo;
import com.selbebex.kelu.util.BitmapUtils;

import java.util.ArrayList;

/**
 * One page of a sticker package: a square cell per sticker, countPerRow to a row. A cell's tag is
 * its StickerInfo, which the click listener reads to send it. A long press previews the sticker
 * large over the root view; a tap on the preview closes it.
 */
class StickerGridAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<StickerInfo> stickers;
	/**
	 * 1: the package ships in the app's assets, its images under sticker/<package id>/.
	 */
	private final int stickerPackageType;
	private View.OnClickListener clickListener;
	private View rootView;
	/**
	 * Defaults to 4, and each cell is the screen width divided by it.
	 */
	private int countPerRow = 4;

	StickerGridAdapter(Context context, ArrayList<StickerInfo> stickers, int stickerPackageType) {
		this.context = context;
		this.stickers = stickers;
		this.stickerPackageType = stickerPackageType;
	}

	void setOnClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	void setRootView(View rootView) {
		this.rootView = rootView;
	}

	void setCountPerRow(int countPerRow) {
		// Zero or negative values are ignored, which keeps the division in getView from dividing
		// by zero.
		if (countPerRow > 0) {
			this.countPerRow = countPerRow;
		}
	}

	@Override
	public int getCount() {
		return stickers != null ? stickers.size() : 0;
	}

	@Override
	public StickerInfo getItem(int position) {
		return stickers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private Bitmap loadImage(StickerInfo info) {
		// Other package types have no local images here, so their cells and previews stay blank.
		if (stickerPackageType != 1) {
			return null;
		}
		// The file is decoded from assets on every bind and every preview, so package 3, sticker
		// 12 reads sticker/3/12.png each time.
		return BitmapUtils.getBitmapFromAssetsFile(context,
				"sticker/" + info.getStickerPackageID() + "/" + info.getStickerID() + ".png");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.im_sticker_grid_item, parent, false);
		}
		// Integer division, so a 1080 px screen with 4 per row gives 270 px cells and any
		// remainder pixels are dropped.
		int size = context.getResources().getDisplayMetrics().widthPixels / countPerRow;
		convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
		final StickerInfo info = getItem(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.im_sticker_grid_item_img);
		image.setImageBitmap(loadImage(info));
		convertView.setTag(info);
		convertView.setOnClickListener(clickListener);
		// A new listener on each bind captures this position's sticker, so a recycled cell
		// previews what it now shows, and returning true stops the long press from also firing the
		// click.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showPreview(info);
				return true;
			}
		});
		return convertView;
	}

	private void showPreview(StickerInfo info) {
		// Without a window token the root view is not attached and showing a popup would fail, so
		// the long press does nothing.
		if (rootView == null || rootView.getWindowToken() == null) {
			return;
		}
		ImageView preview = new ImageView(context);
		preview.setImageBitmap(loadImage(info));
		// The preview is a square half the screen width wide, 540 px on a 1080 px screen.
		int size = context.getResources().getDisplayMetrics().widthPixels / 2;
		// A focusable popup with a transparent background and outside touches enabled also closes
		// on a tap outside it.
		final PopupWindow popup = new PopupWindow(preview, size, size, true);
		popup.setBackgroundDrawable(new ColorDrawable(0));
		popup.setOutsideTouchable(true);
		preview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		popup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
	}
}
