/*
 * getView sends every row to bindView, while getCount and getItem read directly from items.
 * setList replaces the list and addAll appends to it; both already call notifyDataSetChanged, so
 * callers need not call it again.
 */
package com.selbebex.kelu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items. Subclasses only bind a row in bindView; the activity, an
 * inflater and the items are at hand.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	public Activity activity;
	public LayoutInflater inflater;
	public List<T> items = new ArrayList<T>();

	public BaseListAdapter(Activity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
	}

	public abstract View bindView(int position, View convertView, ViewGroup parent);

	/**
	 * Shows the given list, which the adapter then shares with the caller (it is not copied); a
	 * null list shows nothing.
	 */
	public void setList(List<T> list) {
		this.items = list != null ? list : new ArrayList<T>();
		notifyDataSetChanged();
	}

	public List<T> getList() {
		return items;
	}

	/**
	 * Appends the given items after the current ones.
	 */
	public void addAll(List<T> list) {
		if (list != null) {
			// Appends to whatever list setList stored, so a list the caller handed to setList
			// grows as well.
			items.addAll(list);
		}
		// Runs even when list is null, which only redraws the unchanged rows.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		// Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so a row's id changes when items are inserted or removed before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView, parent);
	}
}
