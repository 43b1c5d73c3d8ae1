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

/**
 * LinearLayout that reads its own divider attributes and draws dividers into space reserved as
 * child margins. Orientation 1 is vertical and 0 is horizontal.
 */
public class IcsLinearLayout extends LinearLayout {
	/**
	 * The order matters: the constructor reads index 0 as divider, 1 as measureWithLargestChild, 2
	 * as showDividers and 3 as dividerPadding.
	 */
	private static final int[] ATTRS = { android.R.attr.divider,
			android.R.attr.measureWithLargestChild,
			android.R.attr.showDividers, android.R.attr.dividerPadding };
	private static final boolean IS_HONEYCOMB_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	/**
	 * Bit flags combined in showDividers; hasDividerBeforeChildAt tests them as 0x1, 0x2 and 0x4.
	 */
	public static final int SHOW_DIVIDER_BEGINNING = 1;
	public static final int SHOW_DIVIDER_END = 4;
	public static final int SHOW_DIVIDER_MIDDLE = 2;
	public static final int SHOW_DIVIDER_NONE = 0;
	private Drawable dividerDrawable;
	private int dividerPadding;
	protected int dividerHeight;
	protected int dividerWidth;
	private boolean isColorDivider;
	private boolean measureWithLargestChild;
	private int showDividers;

	public IcsLinearLayout(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		TypedArray localTypedArray = paramContext.obtainStyledAttributes(
				paramAttributeSet, ATTRS);
		// Goes through the setter so divider size, colour flag and drawing state are all set
		// together.
		setDividerDrawable(localTypedArray.getDrawable(0));
		this.showDividers = localTypedArray.getInt(2, 0);
		this.dividerPadding = localTypedArray.getDimensionPixelSize(3, 0);
		this.measureWithLargestChild = localTypedArray.getBoolean(1, false);
		localTypedArray.recycle();
	}

	/**
	 * Runs after the normal measure pass. Weighted children are remeasured exactly to the widest
	 * child, and the total width is rebuilt from visible children and their margins. Example:
	 * widths 40 (weight 1) and 60 with padding 8+8 make both 60 wide and the layout 136 wide.
	 */
	private void measureHorizontalWithLargestChild() {
		int i = getChildCount();
		int j = 0;
		int k;
		// The largest width also counts children that are GONE.
		for (k = 0; k < i; k++) {
			j = Math.max(getChildAt(k).getMeasuredWidth(), j);
		}
		k = 0;
		for (int m = 0; m < i; m++) {
			View localView = getChildAt(m);
			// Visibility 8 is View.GONE.
			if ((localView != null) && (localView.getVisibility() != 8)) {
				LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) localView
						.getLayoutParams();
				if (localLayoutParams.weight > 0.0F) {
					// 1073741824 is MeasureSpec.EXACTLY.
					localView.measure(
							View.MeasureSpec.makeMeasureSpec(j,
									1073741824),
							View.MeasureSpec.makeMeasureSpec(
									localView.getMeasuredHeight(),
									1073741824));
					k += j;
				} else {
					k += localView.getMeasuredWidth();
				}
				k += localLayoutParams.leftMargin
						+ localLayoutParams.rightMargin;
			}
		}
		setMeasuredDimension(getPaddingLeft() + getPaddingRight() + k,
				getMeasuredHeight());
	}

	/**
	 * Vertical counterpart: weighted children are remeasured exactly to the tallest child's
	 * height.
	 */
	private void measureVerticalWithLargestChild() {
		int i = getChildCount();
		int j = 0;
		int k;
		for (k = 0; k < i; k++) {
			j = Math.max(getChildAt(k).getMeasuredHeight(), j);
		}
		k = 0;
		for (int m = 0; m < i; m++) {
			View localView = getChildAt(m);
			if ((localView != null) && (localView.getVisibility() != 8)) {
				LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) localView
						.getLayoutParams();
				if (localLayoutParams.weight > 0.0F) {
					localView.measure(
							View.MeasureSpec.makeMeasureSpec(
									localView.getMeasuredWidth(),
									1073741824),
							View.MeasureSpec.makeMeasureSpec(j,
									1073741824));
					k += j;
				} else {
					k += localView.getMeasuredHeight();
				}
				k += localLayoutParams.topMargin
						+ localLayoutParams.bottomMargin;
			}
		}
		int n = k + (getPaddingTop() + getPaddingBottom());
		setMeasuredDimension(getMeasuredWidth(), n);
	}

	void drawHorizontalDivider(Canvas paramCanvas, int paramInt) {
		// Below API 11 a ColorDrawable is drawn through a clip to the divider strip instead of
		// through its bounds.
		if ((this.isColorDivider) && (!IS_HONEYCOMB_OR_LATER)) {
			paramCanvas.save();
			paramCanvas.clipRect(
					getPaddingLeft() + this.dividerPadding,
					paramInt,
					getWidth() - getPaddingRight()
							- this.dividerPadding, paramInt
							+ this.dividerHeight);
			this.dividerDrawable.draw(paramCanvas);
			paramCanvas.restore();
		} else {
			this.dividerDrawable.setBounds(
					getPaddingLeft() + this.dividerPadding,
					paramInt,
					getWidth() - getPaddingRight()
							- this.dividerPadding, paramInt
							+ this.dividerHeight);
			this.dividerDrawable.draw(paramCanvas);
		}
	}

	void drawHorizontalDividers(Canvas paramCanvas) {
		int j = getChildCount();
		for (int i = 0; i < j; i++) {
			View localView = getChildAt(i);
			if ((localView != null) && (localView.getVisibility() != View.GONE)
					&& hasDividerBeforeChildAt(i)) {
				LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) localView
						.getLayoutParams();
				// The divider fills the top margin that measureChildWithMargins reserved.
				drawHorizontalDivider(paramCanvas,
						localView.getTop() - localLayoutParams.topMargin);
			}
		}
		// End divider. With no children, getChildAt(-1) returns null and the divider sits just
		// above the bottom padding.
		if (hasDividerBeforeChildAt(j)) {
			View localView = getChildAt(j - 1);
			int m;
			if (localView == null) {
				m = getHeight() - getPaddingBottom() - this.dividerHeight;
			} else {
				m = localView.getBottom();
			}
			drawHorizontalDivider(paramCanvas, m);
		}
	}

	void drawVerticalDivider(Canvas paramCanvas, int paramInt) {
		if ((this.isColorDivider) && (!IS_HONEYCOMB_OR_LATER)) {
			paramCanvas.save();
			paramCanvas
					.clipRect(
							paramInt,
							getPaddingTop() + this.dividerPadding,
							paramInt + this.dividerWidth,
							getHeight() - getPaddingBottom()
									- this.dividerPadding);
			this.dividerDrawable.draw(paramCanvas);
			paramCanvas.restore();
		} else {
			this.dividerDrawable.setBounds(
					paramInt,
					getPaddingTop() + this.dividerPadding,
					paramInt + this.dividerWidth,
					getHeight() - getPaddingBottom()
							- this.dividerPadding);
			this.dividerDrawable.draw(paramCanvas);
		}
	}

	void drawVerticalDividers(Canvas paramCanvas) {
		int j = getChildCount();
		for (int i = 0; i < j; i++) {
			View localView = getChildAt(i);
			if ((localView != null) && (localView.getVisibility() != View.GONE)
					&& hasDividerBeforeChildAt(i)) {
				LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) localView
						.getLayoutParams();
				drawVerticalDivider(paramCanvas,
						localView.getLeft() - localLayoutParams.leftMargin);
			}
		}
		if (hasDividerBeforeChildAt(j)) {
			View localView = getChildAt(j - 1);
			int m;
			if (localView == null) {
				m = getWidth() - getPaddingRight() - this.dividerWidth;
			} else {
				m = localView.getRight();
			}
			drawVerticalDivider(paramCanvas, m);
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
	 * Index 0 checks the beginning bit, an index equal to the child count checks the end bit, and
	 * anything in between checks the middle bit.
	 */
	protected boolean hasDividerBeforeChildAt(int paramInt) {
		if (paramInt == 0) {
			return (this.showDividers & 0x1) != 0;
		}
		if (paramInt == getChildCount()) {
			return (this.showDividers & 0x4) != 0;
		}
		if ((this.showDividers & 0x2) != 0) {
			// a middle divider is only drawn after some visible child
			for (int m = paramInt - 1; m >= 0; m--) {
				if (getChildAt(m).getVisibility() != View.GONE) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	@Override
	protected void measureChildWithMargins(View paramView, int paramInt1,
			int paramInt2, int paramInt3, int paramInt4) {
		int i = indexOfChild(paramView);
		int j = getOrientation();
		LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) paramView
				.getLayoutParams();
		// Overwrites the child's margin on that side with the divider thickness, replacing any
		// margin from its layout params. Divider drawing depends on this margin.
		if (hasDividerBeforeChildAt(i)) {
			if (j == 1) {
				localLayoutParams.topMargin = this.dividerHeight;
			} else {
				localLayoutParams.leftMargin = this.dividerWidth;
			}
		}
		int k = getChildCount();
		// The last child also reserves room for the end divider.
		if ((i == k - 1) && (hasDividerBeforeChildAt(k))) {
			if (j == 1) {
				localLayoutParams.bottomMargin = this.dividerHeight;
			} else {
				localLayoutParams.rightMargin = this.dividerWidth;
			}
		}
		super.measureChildWithMargins(paramView, paramInt1, paramInt2,
				paramInt3, paramInt4);
	}

	@Override
	protected void onDraw(Canvas paramCanvas) {
		// Drawn in onDraw, before the children are dispatched, so children paint over the
		// dividers.
		if (this.dividerDrawable != null) {
			if (getOrientation() == 1) {
				drawHorizontalDividers(paramCanvas);
			} else {
				drawVerticalDividers(paramCanvas);
			}
		}
		super.onDraw(paramCanvas);
	}

	@Override
	protected void onMeasure(int paramInt1, int paramInt2) {
		// The largest-child pass relies on the sizes measured by this normal pass.
		super.onMeasure(paramInt1, paramInt2);
		if (this.measureWithLargestChild) {
			switch (getOrientation()) {
			case 0:
				measureHorizontalWithLargestChild();
				break;
			case 1:
				measureVerticalWithLargestChild();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void setDividerDrawable(Drawable paramDrawable) {
		// Passing the same instance is a no-op, so no relayout happens.
		if (paramDrawable == this.dividerDrawable) {
			return;
		}
		this.dividerDrawable = paramDrawable;
		// Divider thickness comes from the drawable's intrinsic size. Null gives 0 and turns off
		// onDraw through setWillNotDraw.
		this.isColorDivider = paramDrawable instanceof ColorDrawable;
		if (paramDrawable == null) {
			this.dividerHeight = 0;
			this.dividerWidth = 0;
		} else {
			this.dividerWidth = paramDrawable.getIntrinsicWidth();
			this.dividerHeight = paramDrawable.getIntrinsicHeight();
		}
		setWillNotDraw(paramDrawable == null);
		requestLayout();
	}

	@Override
	public void setDividerPadding(int paramInt) {
		this.dividerPadding = paramInt;
	}

	@Override
	public void setMeasureWithLargestChildEnabled(boolean paramBoolean) {
		this.measureWithLargestChild = paramBoolean;
	}

	@Override
	public void setShowDividers(int paramInt) {
		if (paramInt != this.showDividers) {
			requestLayout();
			invalidate();
		}
		this.showDividers = paramInt;
	}
}
