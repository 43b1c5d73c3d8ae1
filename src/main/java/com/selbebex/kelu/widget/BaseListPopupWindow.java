package com.selbebex.kelu.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * A popup window that shows a list of items in the given content view. Subclasses find their
 * views, attach their listeners and set up in initViews, initEvents and init, which run in that
 * order when the popup is made. A touch outside the popup dismisses it.
 */
public abstract class BaseListPopupWindow<T> extends PopupWindow {

	protected Context context;

	protected View contentView;

	protected List<T> datas;

	public BaseListPopupWindow(View contentView, int width, int height, boolean focusable,
			List<T> datas) {
		super(contentView, width, height, focusable);
		this.contentView = contentView;
		this.context = contentView.getContext();
		this.datas = datas;
		setBackgroundDrawable(new ColorDrawable(0));
		setTouchable(true);
		setOutsideTouchable(true);
		onPrepare();
		initViews();
		initEvents();
		init();
	}

	protected abstract void onPrepare(Object... params);

	public abstract void initViews();

	public abstract void initEvents();

	public abstract void init();

	public View findViewById(int id) {
		return contentView.findViewById(id);
	}
}
