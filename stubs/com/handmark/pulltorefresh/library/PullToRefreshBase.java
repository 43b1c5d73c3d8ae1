/*
 * Small working replacement for Chris Banes' Android-PullToRefresh (com.handmark.pulltorefresh.library),
 * whose published builds are an apklib and an AAR that need their own resources. Programmatic views,
 * no resources; only the members the app calls. A vertical layout holding a progress header and the
 * refreshable view: pulling down from the top of the view past a threshold (or setRefreshing) shows the
 * header, enters the refreshing state and calls the OnRefreshListener; onRefreshComplete resets it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		DISABLED, PULL_FROM_START
	}

	public static enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
	}

	public static interface OnRefreshListener<V extends View> {
		public void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public static interface OnLastItemVisibleListener {
		public void onLastItemVisible();
	}

	/** The pull distance is divided by this, as in the original library. */
	static final float FRICTION = 2.0f;

	T mRefreshableView;
	private ProgressBar mHeaderView;
	private Mode mMode = Mode.PULL_FROM_START;
	private State mState = State.RESET;
	private OnRefreshListener<T> mOnRefreshListener;

	private final int mTouchSlop;
	private final int mRefreshThreshold;
	private float mInitialMotionY;
	private boolean mIsBeingDragged = false;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The release threshold is a fixed 64dp in this stub; the library compares the pull with
		// the size of its header layout instead.
		mRefreshThreshold = (int) (64 * context.getResources().getDisplayMetrics().density);

		mHeaderView = new ProgressBar(context);
		mHeaderView.setVisibility(View.GONE);
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		headerParams.gravity = Gravity.CENTER_HORIZONTAL;
		super.addView(mHeaderView, -1, headerParams);

		mRefreshableView = createRefreshableView(context, attrs);
		super.addView(mRefreshableView, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0,
				1.0f));
	}

	/** Creates the view that is wrapped by this layout. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the wrapped view is scrolled to its start, so that a pull may begin. */
	protected abstract boolean isReadyForPullStart();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final State getState() {
		return mState;
	}

	public final boolean isRefreshing() {
		return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public void setPullToRefreshEnabled(boolean enable) {
		setMode(enable ? Mode.PULL_FROM_START : Mode.DISABLED);
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public final void setRefreshing() {
		setRefreshing(true);
	}

	/**
	 * doScroll is ignored in this stub and the header just appears, whereas in the library it
	 * decides whether the header is smooth-scrolled into view.
	 */
	public final void setRefreshing(boolean doScroll) {
		if (!isRefreshing()) {
			setState(State.MANUAL_REFRESHING);
		}
	}

	public final void onRefreshComplete() {
		if (isRefreshing()) {
			setState(State.RESET);
		}
	}

	final void setState(State state) {
		mState = state;
		switch (state) {
		case RESET:
			// The view snaps back at once here, where the library smooth-scrolls it back.
			mRefreshableView.setTranslationY(0);
			mHeaderView.setVisibility(View.GONE);
			break;
		// No header shows while pulling in this stub; the library draws its pull header as the
		// view is dragged.
		case PULL_TO_REFRESH:
		case RELEASE_TO_REFRESH:
			break;
		case REFRESHING:
		case MANUAL_REFRESHING:
			mRefreshableView.setTranslationY(0);
			mHeaderView.setVisibility(View.VISIBLE);
			if (mOnRefreshListener != null) {
				mOnRefreshListener.onRefresh(this);
			}
			break;
		}
	}

	private boolean isPullEnabled() {
		return mMode == Mode.PULL_FROM_START && !isRefreshing();
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (!isPullEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialMotionY = event.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float diff = event.getY() - mInitialMotionY;
			if (diff > mTouchSlop && isReadyForPullStart()) {
				mIsBeingDragged = true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mIsBeingDragged = false;
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!isPullEnabled() || !mIsBeingDragged) {
			return false;
		}
		float pull = Math.max(0, event.getY() - mInitialMotionY) / FRICTION;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			mRefreshableView.setTranslationY(pull);
			setState(pull >= mRefreshThreshold ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
			return true;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mIsBeingDragged = false;
			if (mState == State.RELEASE_TO_REFRESH) {
				setState(State.REFRESHING);
			} else {
				setState(State.RESET);
			}
			return true;
		}
		return false;
	}
}
