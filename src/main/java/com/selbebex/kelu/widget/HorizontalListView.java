/*
 * An AdapterView that lays items in one row and scrolls by an offset. nextX is the scroll position
 * asked for by drags, flings and data changes; currentX is the one last laid out. onLayout moves
 * the children by the difference. It first removes children that have left the view and recycles
 * them. It then fills gaps on the right and left from the adapter, reusing recycled views, and
 * places the children from displayOffset. The gesture listener sets nextX or starts the Scroller
 * and requests layout. A tap goes to the item listeners.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list that lays its items out from left to right and scrolls sideways with drags and flings.
 * Only the visible items have views; views that scroll out are kept for reuse. Item taps go to
 * the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private final DataSetObserver dataObserver = new HorizontalListViewDataObserver(this);
	private final Queue<View> recycledViews = new LinkedList<View>();
	private final Scroller scroller;
	final GestureDetector gestureDetector;

	/** Set when the adapter's data changed; the next layout re-reads every visible item. */
	boolean dataChanged = false;
	/** Cleared with every data change; true once the end of the data has been reached. */
	boolean lowDataNotified = false;

	/**
	 * The adapter index just left of the first child, or -1 when the first child is item 0. Child
	 * i is therefore item leftViewAdapterIndex + 1 + i.
	 */
	private int leftViewAdapterIndex = -1;
	/**
	 * The next adapter index to add on the right, one past the last child.
	 */
	private int rightViewAdapterIndex = 0;
	private int currentX;
	private int nextX;
	/**
	 * Unknown until the last item has been laid out; until then scrolling to the right has no
	 * limit.
	 */
	private int maxX = Integer.MAX_VALUE;
	/**
	 * Left coordinate of the first child, zero or negative.
	 */
	private int displayOffset = 0;
	private int selectedIndex = INVALID_POSITION;
	private View pressedChild;

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureListener());
		setOnTouchListener(new HorizontalListViewTouchListener(this));
		setWillNotDraw(false);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		lowDataNotified = false;
		reset();
	}

	/**
	 * Marks the item at the position as the selected one; its view is shown selected.
	 */
	@Override
	public void setSelection(int position) {
		selectedIndex = position;
		for (int i = 0; i < getChildCount(); i++) {
			// Only children that exist are updated; positionItems sets the state of later ones.
			getChildAt(i).setSelected(leftViewAdapterIndex + 1 + i == selectedIndex);
		}
	}

	@Override
	public View getSelectedView() {
		int childIndex = selectedIndex - (leftViewAdapterIndex + 1);
		if (childIndex >= 0 && childIndex < getChildCount()) {
			return getChildAt(childIndex);
		}
		return null;
	}

	/**
	 * Drops every child and goes back to the start of the list.
	 */
	synchronized void reset() {
		leftViewAdapterIndex = -1;
		rightViewAdapterIndex = 0;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		// Stops any fling, so a new layout does not keep scrolling.
		scroller.forceFinished(true);
		removeAllViewsInLayout();
		recycledViews.clear();
		requestLayout();
	}

	/**
	 * Takes the pressed state off the child that a touch pressed.
	 */
	void clearPressedState() {
		if (pressedChild != null) {
			pressedChild.setPressed(false);
			pressedChild = null;
		}
	}

	private void addAndMeasureChild(final View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		int heightSpec;
		if (params.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
		} else {
			// Before the first layout getHeight is 0, so the child is measured against 0 with
			// AT_MOST.
			heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
		}
		int widthSpec = params.width > 0
				? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
		child.measure(widthSpec, heightSpec);
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (dataChanged) {
			// The data changed: lay the items out anew from the current scroll position.
			int oldCurrentX = currentX;
			leftViewAdapterIndex = -1;
			rightViewAdapterIndex = 0;
			displayOffset = 0;
			currentX = 0;
			nextX = oldCurrentX;
			maxX = Integer.MAX_VALUE;
			removeAllViewsInLayout();
			dataChanged = false;
		}
		// While a fling runs, its current position replaces the asked-for one.
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		if (nextX <= 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		if (nextX >= maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		// dx is positive when the content moves right. For example, going from currentX 100 to
		// nextX 120 gives dx -20, a 20 px shift left.
		int dx = currentX - nextX;
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		currentX = nextX;
		if (!scroller.isFinished()) {
			post(new HorizontalListViewLayoutRunnable(this));
		}
	}

	private void fillList(final int dx) {
		int edge = 0;
		// Edges are in this pass's coordinates before the shift; with no children both start at 0.
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);
		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, final int dx) {
		// dx is added because the children have not yet been moved in this pass.
		while (rightEdge + dx < getWidth() && rightViewAdapterIndex < adapter.getCount()) {
			View child = adapter.getView(rightViewAdapterIndex, recycledViews.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			if (rightViewAdapterIndex == adapter.getCount() - 1) {
				// The last item is in: the list cannot scroll past its right edge.
				maxX = Math.max(0, currentX + rightEdge - getWidth());
				lowDataNotified = true;
			}
			rightViewAdapterIndex++;
		}
	}

	private void fillListLeft(int leftEdge, final int dx) {
		while (leftEdge + dx > 0 && leftViewAdapterIndex >= 0) {
			View child = adapter.getView(leftViewAdapterIndex, recycledViews.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			leftViewAdapterIndex--;
			// The new first child starts one width further left.
			displayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(final int dx) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			// The next child now starts where the removed one did.
			displayOffset += child.getMeasuredWidth();
			recycledViews.offer(child);
			removeViewInLayout(child);
			leftViewAdapterIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		// Removing on the right leaves displayOffset alone, since placement starts from the left.
		while (child != null && child.getLeft() + dx >= getWidth()) {
			recycledViews.offer(child);
			removeViewInLayout(child);
			rightViewAdapterIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(final int dx) {
		if (getChildCount() > 0) {
			displayOffset += dx;
			int left = displayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				// Each child's top is 0 and it keeps its measured height.
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				child.setSelected(leftViewAdapterIndex + 1 + i == selectedIndex);
				left += childWidth;
			}
		}
	}

	/**
	 * Index of the child under the point, or -1.
	 */
	private int getChildIndex(int x, int y) {
		Rect rect = new Rect();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).getHitRect(rect);
			if (rect.contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The list takes every touch itself (its touch listener feeds the gesture detector), so drags
	 * that start on an item scroll the list; taps reach the items through onSingleTapConfirmed.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The list takes every touch itself; taps reach items through onSingleTapConfirmed.
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// A press ends with the gesture even when no tap is confirmed.
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			clearPressedState();
		}
		return handled;
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			// A touch stops a fling at once.
			scroller.forceFinished(true);
			int index = getChildIndex((int) e.getX(), (int) e.getY());
			if (index >= 0) {
				pressedChild = getChildAt(index);
				pressedChild.setPressed(true);
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			clearPressedState();
			synchronized (HorizontalListView.this) {
				// distanceX is positive when the finger moves left, which scrolls toward later
				// items.
				nextX += (int) distanceX;
			}
			requestLayout();
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			synchronized (HorizontalListView.this) {
				// The velocity is negated because a finger moving right scrolls back. The fling
				// stays within 0 and maxX, and maxX is unlimited before the end is known.
				scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
			}
			requestLayout();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			clearPressedState();
			int index = getChildIndex((int) e.getX(), (int) e.getY());
			if (index >= 0) {
				// The same child-to-item mapping that setSelection and positionItems use.
				int position = leftViewAdapterIndex + 1 + index;
				View child = getChildAt(index);
				OnItemClickListener listener = getOnItemClickListener();
				if (listener != null) {
					listener.onItemClick(HorizontalListView.this, child, position,
							adapter.getItemId(position));
				}
				OnItemSelectedListener selectedListener = getOnItemSelectedListener();
				if (selectedListener != null) {
					selectedListener.onItemSelected(HorizontalListView.this, child, position,
							adapter.getItemId(position));
				}
			}
			return true;
		}
	}
}
