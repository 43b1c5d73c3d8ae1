/*
 * Base for popups built around a given content view and list. The constructor stores the view, its
 * context and the list. It passes any extra parameters to onPrepare. It makes a touch outside the
 * window dismiss it, then calls initViews, initEvents and init in turn. All of these hooks run
 * inside the superclass constructor.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * A popup over a list of data, with a given content view. A subclass finds its views, wires
 * their events and finishes its setup in initViews, initEvents and init, which the constructor
 * calls in that order; extra constructor parameters reach onPrepare first. A touch outside the
 * popup closes it.
 */
public abstract class BaseListPopupWindow<T> extends PopupWindow {

	protected View contentView;
	protected Context context;
	protected List<T> datas;

	public BaseListPopupWindow(View contentView, int width, int height,
			boolean focusable, List<T> datas, Object... params) {
		super(contentView, width, height, focusable);
		this.contentView = contentView;
		this.context = contentView.getContext();
		this.datas = datas;
		// This hook runs inside the superclass constructor. Java has not yet run the subclass's
		// field initializers at that point, so fields set here can be overwritten afterwards.
		if (params != null && params.length > 0) {
			onPrepare(params);
		}
		// The background is the color value 0, fully transparent.
		setBackgroundDrawable(new ColorDrawable(0));
		setTouchable(true);
		setOutsideTouchable(true);
		setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The popup is outside touchable, so outside touches arrive as ACTION_OUTSIDE.
				// They dismiss the window and are consumed; every other touch is passed on.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					dismiss();
					return true;
				}
				return false;
			}
		});
		initViews();
		initEvents();
		init();
	}

	protected abstract void onPrepare(Object... params);

	public abstract void initViews();

	public abstract void initEvents();

	public abstract void init();

	/**
	 * Searches only the popup's content view.
	 */
	public View findViewById(int id) {
		return contentView.findViewById(id);
	}
}
