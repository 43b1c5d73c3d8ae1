/*
 * Shows album images in a grid and tracks which image paths are selected. The selection lives in
 * selectedPaths, which callers can swap in and read back. getView works out each cell's check box
 * and selected mark from that list on every bind, so the check box never holds state of its own.
 * Each bind attaches fresh listeners for the image and the check box, built from this adapter, the
 * position and the cell's views.
 */
package com.selbebex.kelu.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.ImageItem;
import com.selbebex.kelu.util.ImageDisplayer;

import java.util.ArrayList;

/**
 * Grid of an album's images with a check box on each, for choosing up to a limit of images. A tap
 * on an image opens it in the selecting gallery.
 */
public class ImageSelectAdapter extends BaseAdapter {

	public interface SelectCountChangeListener {
		void onChangeText(int count);
	}

	Activity activity;
	Context context;
	/**
	 * Replaced wholesale by updataList. It starts empty, so getCount returns 0 before the first
	 * load.
	 */
	ArrayList<ImageItem> items = new ArrayList<ImageItem>();
	/**
	 * setHasSelectedImages stores the caller's list object itself, so later changes made through
	 * either reference are seen by both sides.
	 */
	ArrayList<String> selectedPaths = new ArrayList<String>();
	/**
	 * Upper limit on selected images, zero until setImageLimit is called.
	 */
	int maxCount;
	SelectCountChangeListener changeListener;
	private ImageDisplayer imageLoader;

	public ImageSelectAdapter(Activity activity) {
		this.activity = activity;
		this.context = activity;
		// Decoded once per adapter and given to the displayer as its default image.
		Bitmap defaultImg = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_footprint_image);
		imageLoader = new ImageDisplayer(activity, defaultImg);
	}

	public void setHasSelectedImages(ArrayList<String> selectedImages) {
		selectedPaths = selectedImages;
	}

	public ArrayList<String> getHasSelectedImages() {
		return selectedPaths;
	}

	public void setImageLimit(int limit) {
		maxCount = limit;
	}

	public void setTextCallback(SelectCountChangeListener listener) {
		changeListener = listener;
	}

	public void updataList(ArrayList<ImageItem> images) {
		items = images;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoSelectClickListener viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.album_photo_list_grid_item, null);
			viewHolder = new PhotoSelectClickListener();
			viewHolder.photoView = (ImageView) convertView.findViewById(R.id.album_bucket_photo_iv);
			viewHolder.holder = (CheckBox) convertView.findViewById(R.id.album_bucket_photo_select_cb);
			viewHolder.selectedMark = convertView.findViewById(R.id.album_bucket_photo_select_rl);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PhotoSelectClickListener) convertView.getTag();
		}
		ImageItem item = items.get(position);
		// Selection is matched by path, so two items with the same path are both shown as checked.
		boolean selected = selectedPaths.contains(item.getImagePath());
		// Writes the derived state back into the item so it agrees with the check box just set.
		item.setSelected(selected);
		viewHolder.holder.setChecked(selected);
		viewHolder.selectedMark.setVisibility(selected ? View.VISIBLE : View.GONE);
		imageLoader.doDisplay(viewHolder.photoView, item.getImagePath());
		// New listeners are created on every bind, so a recycled cell always acts on its current
		// position.
		viewHolder.photoView.setOnClickListener(
				new com.selbebex.kelu.adapter.PhotoSelectClickListener(this, position));
		viewHolder.holder.setOnClickListener(new ImageCheckClickListener(this, viewHolder, item, position));
		return convertView;
	}

	/**
	 * The views of one grid cell: the image, its check box and the selected mark over it.
	 */
	class PhotoSelectClickListener {
		ImageView photoView;
		CheckBox holder;
		View selectedMark;
	}
}
