/*
 * Extends LinearLayout with its own divider support and largest-child measuring, configured from
 * four framework attributes read in the constructor. During measurement, measureChildWithMargins
 * writes the divider's width or height into the margins of each child that gets a divider, so the
 * base layout leaves gaps there. onDraw then paints the drawable into those gaps, deciding
 * placement with the same hasDividerBeforeChildAt rule. When measureWithLargestChild is on,
 * onMeasure runs the base pass first, then re-measures every visible weighted child to the largest
 * child's size and recomputes the length along the orientation.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class IcsLinearLayout extends LinearLayout {
	/**
	 * The constructor reads the TypedArray by position in this array: 0 divider, 1
	 * measureWithLargestChild, 2 showDividers, 3 dividerPadding.
	 */
	private static final int[] ATTRS = { android.R.attr.divider,
			android.R.attr.measureWithLargestChild,
			android.R.attr.showDividers, android.R.attr.dividerPadding };
	/**
	 * Read once at class load; chooses the clipping path for ColorDrawable dividers in both
	 * single-divider draw methods.
	 */
	private static final boolean IS_HONEYCOMB_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	/**
	 * Bit flags combined in showDividers.
	 */
	public static final int SHOW_DIVIDER_BEGINNING = 1;
	/**
	 * Example: showDividers 5 is BEGINNING | END, giving a divider before the first child and
	 * after the last but none between them.
	 */
	public static final int SHOW_DIVIDER_END = 4;
	public static final int SHOW_DIVIDER_MIDDLE = 2;
	public static final int SHOW_DIVIDER_NONE = 0;
	private Drawable dividerDrawable;
	private int dividerPadding;
	/**
	 * Intrinsic size of the divider drawable, or 0 with no drawable; used both as the reserved
	 * margin and as the painted thickness.
	 */
	protected int dividerHeight;
	protected int dividerWidth;
	private boolean isColorDivider;
	private boolean measureWithLargestChild;
	private int showDividers;

	public IcsLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(
				attrs, ATTRS);
		// Goes through the setter so the divider size, willNotDraw and isColorDivider are set
		// together with the drawable.
		setDividerDrawable(typedArray.getDrawable(0));
		this.showDividers = typedArray.getInt(2, 0);
		this.dividerPadding = typedArray.getDimensionPixelSize(3, 0);
		this.measureWithLargestChild = typedArray.getBoolean(1, false);
		typedArray.recycle();
	}

	/**
	 * Takes the largest measured width among all children, then re-measures each visible child
	 * with weight > 0 to exactly that width at its current height. The new width sums child
	 * widths, left and right margins (which include divider gaps) and padding. Example: widths 40,
	 * 100, 60 with the first and last weighted, no margins or padding, give 100 + 100 + 100 = 300;
	 * height is unchanged.
	 */
	private void measureHorizontalWithLargestChild() {
		int count = getChildCount();
		int largestWidth = 0;
		int k;
		for (k = 0; k < count; k++) {
			largestWidth = Math.max(getChildAt(k).getMeasuredWidth(), largestWidth);
		}
		// k changes role here, from loop index to running width total.
		k = 0;
		for (int m = 0; m < count; m++) {
			View child = getChildAt(m);
			if ((child != null) && (child.getVisibility() != View.GONE)) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child
						.getLayoutParams();
				if (lp.weight > 0.0F) {
					child.measure(
							View.MeasureSpec.makeMeasureSpec(largestWidth,
									View.MeasureSpec.EXACTLY),
							View.MeasureSpec.makeMeasureSpec(
									child.getMeasuredHeight(),
									View.MeasureSpec.EXACTLY));
					k += largestWidth;
				} else {
					k += child.getMeasuredWidth();
				}
				k += lp.leftMargin
						+ lp.rightMargin;
			}
		}
		setMeasuredDimension(getPaddingLeft() + getPaddingRight() + k,
				getMeasuredHeight());
	}

	/**
	 * Same as the horizontal case on the vertical axis: weighted visible children take the largest
	 * measured height, and the new height sums heights, top and bottom margins and vertical
	 * padding; width is kept.
	 */
	private void measureVerticalWithLargestChild() {
		int count = getChildCount();
		int largestHeight = 0;
		int k;
		for (k = 0; k < count; k++) {
			largestHeight = Math.max(getChildAt(k).getMeasuredHeight(), largestHeight);
		}
		k = 0;
		for (int m = 0; m < count; m++) {
			View child = getChildAt(m);
			if ((child != null) && (child.getVisibility() != View.GONE)) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child
						.getLayoutParams();
				if (lp.weight > 0.0F) {
					child.measure(
							View.MeasureSpec.makeMeasureSpec(
									child.getMeasuredWidth(),
									View.MeasureSpec.EXACTLY),
							View.MeasureSpec.makeMeasureSpec(largestHeight,
									View.MeasureSpec.EXACTLY));
					k += largestHeight;
				} else {
					k += child.getMeasuredHeight();
				}
				k += lp.topMargin
						+ lp.bottomMargin;
			}
		}
		int n = k + (getPaddingTop() + getPaddingBottom());
		setMeasuredDimension(getMeasuredWidth(), n);
	}

	/**
	 * Paints one divider dividerHeight tall starting at top, spanning the width inside the
	 * horizontal padding and inset by dividerPadding on each side.
	 */
	void drawHorizontalDivider(Canvas canvas, int top) {
		// For a ColorDrawable before Honeycomb the divider area is limited by clipping the canvas
		// instead of by setBounds; save and restore keep that clip from affecting later drawing.
		if ((this.isColorDivider) && (!IS_HONEYCOMB_OR_LATER)) {
			canvas.save();
			canvas.clipRect(
					getPaddingLeft() + this.dividerPadding,
					top,
					getWidth() - getPaddingRight()
							- this.dividerPadding, top
							+ this.dividerHeight);
			this.dividerDrawable.draw(canvas);
			canvas.restore();
		} else {
			this.dividerDrawable.setBounds(
					getPaddingLeft() + this.dividerPadding,
					top,
					getWidth() - getPaddingRight()
							- this.dividerPadding, top
							+ this.dividerHeight);
			this.dividerDrawable.draw(canvas);
		}
	}

	/**
	 * Used for vertical orientation: a divider goes at each visible child's top minus its top
	 * margin, which is where measureChildWithMargins reserved the gap.
	 */
	void drawHorizontalDividers(Canvas canvas) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if ((child != null) && (child.getVisibility() != View.GONE)
					&& hasDividerBeforeChildAt(i)) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child
						.getLayoutParams();
				drawHorizontalDivider(canvas,
						child.getTop() - lp.topMargin);
			}
		}
		// The END divider goes at the last child's bottom, or, with no children (getChildAt(-1)
		// returns null), just above the bottom padding.
		if (hasDividerBeforeChildAt(count)) {
			View child = getChildAt(count - 1);
			int top;
			if (child == null) {
				top = getHeight() - getPaddingBottom() - this.dividerHeight;
			} else {
				top = child.getBottom();
			}
			drawHorizontalDivider(canvas, top);
		}
	}

	/**
	 * Vertical counterpart of drawHorizontalDivider: dividerWidth wide from left, spanning the
	 * height inside vertical padding and dividerPadding.
	 */
	void drawVerticalDivider(Canvas canvas, int left) {
		if ((this.isColorDivider) && (!IS_HONEYCOMB_OR_LATER)) {
			canvas.save();
			canvas
					.clipRect(
							left,
							getPaddingTop() + this.dividerPadding,
							left + this.dividerWidth,
							getHeight() - getPaddingBottom()
									- this.dividerPadding);
			this.dividerDrawable.draw(canvas);
			canvas.restore();
		} else {
			this.dividerDrawable.setBounds(
					left,
					getPaddingTop() + this.dividerPadding,
					left + this.dividerWidth,
					getHeight() - getPaddingBottom()
							- this.dividerPadding);
			this.dividerDrawable.draw(canvas);
		}
	}

	/**
	 * Horizontal orientation: dividers at each visible child's left edge minus its left margin,
	 * plus an END divider at the last child's right or before the right padding when there are no
	 * children.
	 */
	void drawVerticalDividers(Canvas canvas) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if ((child != null) && (child.getVisibility() != View.GONE)
					&& hasDividerBeforeChildAt(i)) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child
						.getLayoutParams();
				drawVerticalDivider(canvas,
						child.getLeft() - lp.leftMargin);
			}
		}
		if (hasDividerBeforeChildAt(count)) {
			View child = getChildAt(count - 1);
			int left;
			if (child == null) {
				left = getWidth() - getPaddingRight() - this.dividerWidth;
			} else {
				left = child.getRight();
			}
			drawVerticalDivider(canvas, left);
		}
	}

	@Override
	public int getDividerPadding() {
		return this.dividerPadding;
	}

	@Override
	public int getDividerWidth() {
		return this.dividerWidth;
	}

	@Override
	public int getShowDividers() {
		return this.showDividers;
	}

	@Override
	public boolean isMeasureWithLargestChildEnabled() {
		return this.measureWithLargestChild;
	}

	/**
	 * Index 0 answers only the BEGINNING flag and index getChildCount() only the END flag; as 0 is
	 * tested first, an empty layout reports BEGINNING for index 0. Other indices need the MIDDLE
	 * flag and some earlier child not GONE. Example: children GONE, A, B with MIDDLE give false
	 * for index 1 and true for index 2.
	 */
	protected boolean hasDividerBeforeChildAt(int childIndex) {
		if (childIndex == 0) {
			return (this.showDividers & SHOW_DIVIDER_BEGINNING) != 0;
		}
		if (childIndex == getChildCount()) {
			return (this.showDividers & SHOW_DIVIDER_END) != 0;
		}
		if ((this.showDividers & SHOW_DIVIDER_MIDDLE) != 0) {
			// a middle divider is only drawn after some visible child
			for (int m = childIndex - 1; m >= 0; m--) {
				if (getChildAt(m).getVisibility() != View.GONE) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec,
			int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
		// Called by the base layout for each child it measures; divider sizes are written into the
		// margins before delegating so the base pass leaves room for them.
		int index = indexOfChild(child);
		int orientation = getOrientation();
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child
				.getLayoutParams();
		// The margin is replaced by the divider size, not added to.
		if (hasDividerBeforeChildAt(index)) {
			if (orientation == VERTICAL) {
				lp.topMargin = this.dividerHeight;
			} else {
				lp.leftMargin = this.dividerWidth;
			}
		}
		int count = getChildCount();
		// Only the last child gets the trailing END gap, on its bottom or right margin.
		if ((index == count - 1) && (hasDividerBeforeChildAt(count))) {
			if (orientation == VERTICAL) {
				lp.bottomMargin = this.dividerHeight;
			} else {
				lp.rightMargin = this.dividerWidth;
			}
		}
		super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed,
				parentHeightMeasureSpec, heightUsed);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Dividers are painted before the base onDraw; onDraw runs only because setDividerDrawable
		// cleared willNotDraw for a non-null drawable.
		if (this.dividerDrawable != null) {
			if (getOrientation() == VERTICAL) {
				drawHorizontalDividers(canvas);
			} else {
				drawVerticalDividers(canvas);
			}
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The base measure must run first so measured sizes exist for the largest-child pass.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (this.measureWithLargestChild) {
			switch (getOrientation()) {
			case HORIZONTAL:
				measureHorizontalWithLargestChild();
				break;
			case VERTICAL:
				measureVerticalWithLargestChild();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void setDividerDrawable(Drawable divider) {
		// The same instance returns early, skipping the relayout.
		if (divider == this.dividerDrawable) {
			return;
		}
		this.dividerDrawable = divider;
		this.isColorDivider = divider instanceof ColorDrawable;
		if (divider == null) {
			this.dividerHeight = 0;
			this.dividerWidth = 0;
		} else {
			this.dividerWidth = divider.getIntrinsicWidth();
			this.dividerHeight = divider.getIntrinsicHeight();
		}
		// Relayout is needed because the divider size feeds the reserved margins.
		setWillNotDraw(divider == null);
		requestLayout();
	}

	@Override
	public void setDividerPadding(int padding) {
		// No relayout or redraw here; the new padding shows on the next draw.
		this.dividerPadding = padding;
	}

	@Override
	public void setMeasureWithLargestChildEnabled(boolean enabled) {
		this.measureWithLargestChild = enabled;
	}

	@Override
	public void setShowDividers(int showDividers) {
		// Relayout and redraw happen only when the flags actually change.
		if (showDividers != this.showDividers) {
			requestLayout();
			invalidate();
		}
		this.showDividers = showDividers;
	}
}
