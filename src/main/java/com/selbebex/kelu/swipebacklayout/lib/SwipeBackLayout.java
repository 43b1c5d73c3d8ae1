/*
 * Wraps an activity's content view and moves it sideways under a finger dragged from the left
 * edge. On release it animates the content back to 0, or off screen and then finishes the
 * activity. attachToActivity must run first: until contentView is set, the touch handlers pass
 * everything through and scrollToFinishActivity does nothing. onInterceptTouchEvent detects an
 * edge press and decides when it becomes a drag; onTouchEvent then drives the translation, tracks
 * velocity and picks the settle target. Listeners hear edge touches, each drag step, one threshold
 * crossing per gesture, and the settling and idle states.
 */
package com.selbebex.kelu.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an activity's content and lets the user drag it off to the right from the left edge to
 * finish the activity. attachToActivity moves the window's content into this layout.
 */
public class SwipeBackLayout extends FrameLayout {

	/** Edge flag: the swipe starts at the left edge. */
	public static final int EDGE_LEFT = 1;

	public static final int STATE_IDLE = 0;
	public static final int STATE_DRAGGING = 1;
	public static final int STATE_SETTLING = 2;

	/** Share of the width past which a released drag finishes the activity. */
	private static final float DEFAULT_SCROLL_THRESHOLD = 0.3f;

	private static final int MIN_FLING_VELOCITY = 400; // dips per second

	private Activity activity;
	private View contentView;
	private boolean enable = true;
	private int edgeSize;
	private int trackingEdges = EDGE_LEFT;
	private List<SwipeListener> listeners = new ArrayList<SwipeListener>();

	private final int touchSlop;
	private final float minVelocity;
	private VelocityTracker velocityTracker;
	private float downX;
	private float downY;
	/**
	 * These per-gesture flags are reset on ACTION_DOWN. edgeTouched means the press began in the
	 * edge strip, dragging means the move has passed the slop, and overThreshold means listeners
	 * have already heard onScrollOverThreshold.
	 */
	private boolean edgeTouched;
	private boolean dragging;
	private boolean overThreshold;

	public interface SwipeListener {
		/**
		 * @param state STATE_IDLE, STATE_DRAGGING or STATE_SETTLING
		 * @param scrollPercent how far the content has moved, as a share of its width
		 */
		void onScrollStateChange(int state, float scrollPercent);

		void onEdgeTouch(int edgeFlag);

		void onScrollOverThreshold();
	}

	public SwipeBackLayout(Context context) {
		this(context, null);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// The edge strip is 20 dp rounded to the nearest pixel, for example 60 px at density 3.
		edgeSize = (int) (20 * density + 0.5f);
		// A release faster than this, in px/s, finishes the activity whatever the distance. At
		// density 3 that is 1200 px/s.
		minVelocity = MIN_FLING_VELOCITY * density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setEnableGesture(boolean enable) {
		this.enable = enable;
	}

	/** The width in pixels of the edge strip where a swipe may start. */
	public void setEdgeSize(int size) {
		edgeSize = size;
	}

	public void setEdgeTrackingEnabled(int edgeFlags) {
		trackingEdges = edgeFlags;
	}

	public void addSwipeListener(SwipeListener listener) {
		listeners.add(listener);
	}

	/**
	 * Moves the activity's content view from the window's decor into this layout, and puts this
	 * layout in its place.
	 */
	public void attachToActivity(Activity activity) {
		this.activity = activity;
		TypedArray a = activity.getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.windowBackground });
		int background = a.getResourceId(0, 0);
		a.recycle();

		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// The decor's first child holds the content. It gets the theme's windowBackground so the
		// moved content keeps an opaque background of its own.
		ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
		decorChild.setBackgroundResource(background);
		// The child must leave the decor before addView, because a view that already has a parent
		// cannot be added to another.
		decor.removeView(decorChild);
		addView(decorChild);
		contentView = decorChild;
		decor.addView(this);
	}

	/** Slides the content off to the right, then finishes the activity. */
	public void scrollToFinishActivity() {
		if (contentView == null) {
			return;
		}
		// The target lies past the right edge by a tenth of this layout's width, so the content
		// ends fully off screen. Because left > 0, the end action finishes the activity.
		settleTo(contentView.getWidth() + getWidth() / 10);
	}

	private void settleTo(final float left) {
		notifyState(STATE_SETTLING);
		// ViewPropertyAnimator moves translationX over 200 ms, and the end action runs after the
		// animation completes.
		contentView.animate().translationX(left).setDuration(200).withEndAction(new Runnable() {
			@Override
			public void run() {
				notifyState(STATE_IDLE);
				// Only a positive target finishes, so settleTo(0) just returns the content. The
				// isFinishing check keeps a second settle from finishing twice.
				// overridePendingTransition(0, 0) drops the window animation, since the content
				// has already slid away.
				if (left > 0 && activity != null && !activity.isFinishing()) {
					activity.finish();
					activity.overridePendingTransition(0, 0);
				}
			}
		}).start();
	}

	private float getScrollPercent() {
		int width = contentView.getWidth();
		// This is the share of the width moved: a translation of 324 px on 1080 px wide content
		// gives 0.3. It is 0 before the view is laid out.
		return width > 0 ? Math.abs(contentView.getTranslationX()) / width : 0;
	}

	private void notifyState(int state) {
		float percent = getScrollPercent();
		for (SwipeListener listener : listeners) {
			listener.onScrollStateChange(state, percent);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!enable || contentView == null) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			dragging = false;
			overThreshold = false;
			// Only the left edge is handled. The press counts when EDGE_LEFT is among the tracked
			// flags and x is within edgeSize pixels, for example x = 40 with edgeSize 60.
			edgeTouched = (trackingEdges & EDGE_LEFT) != 0 && downX <= edgeSize;
			if (edgeTouched) {
				for (SwipeListener listener : listeners) {
					listener.onEdgeTouch(EDGE_LEFT);
				}
				trackVelocity(event);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (edgeTouched && !dragging) {
				float dx = event.getX() - downX;
				float dy = Math.abs(event.getY() - downY);
				// A drag needs a rightward move beyond the touch slop that is also more horizontal
				// than vertical, so vertical scrolling in children is left alone.
				if (dx > touchSlop && dx > dy) {
					dragging = true;
					// downX is moved to the point where the drag began, so the content starts at
					// translation 0 instead of jumping by the slop.
					downX = event.getX();
					notifyState(STATE_DRAGGING);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			edgeTouched = false;
			break;
		}
		// Returning true takes the rest of the gesture away from the children, and its events then
		// go to onTouchEvent.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When no child consumed the press, later events reach onTouchEvent directly without
		// passing through onInterceptTouchEvent. They are fed through it here so the start of a
		// drag is still detected.
		if (enable && contentView != null && edgeTouched && !dragging) {
			if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
				onInterceptTouchEvent(event);
			}
			if (!dragging) {
				// Returning true while edgeTouched keeps the gesture coming here, so a later move
				// can still turn into a drag.
				return edgeTouched || super.onTouchEvent(event);
			}
		}
		if (!enable || contentView == null || !dragging) {
			return super.onTouchEvent(event);
		}
		trackVelocity(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// The translation is clamped at 0, so dragging back left of the start point cannot
			// move the content left.
			float left = Math.max(0, event.getX() - downX);
			contentView.setTranslationX(left);
			float percent = getScrollPercent();
			for (SwipeListener listener : listeners) {
				listener.onScrollStateChange(STATE_DRAGGING, percent);
			}
			// This fires once per gesture. With 1080 px content, moving past 324 px sets
			// overThreshold, which stays set until the next ACTION_DOWN.
			if (percent >= DEFAULT_SCROLL_THRESHOLD && !overThreshold) {
				overThreshold = true;
				for (SwipeListener listener : listeners) {
					listener.onScrollOverThreshold();
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			edgeTouched = false;
			// Velocity is in px per second. The tracker is recycled and cleared so the next edge
			// press obtains a new one.
			velocityTracker.computeCurrentVelocity(1000);
			float xvel = velocityTracker.getXVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			// A cancel always settles back. An up finishes on a rightward fling faster than
			// minVelocity, or when more than 30% has been moved: 400 px of 1080 px (0.37) finishes
			// even with no speed.
			if (event.getActionMasked() == MotionEvent.ACTION_UP
					&& (xvel > minVelocity || getScrollPercent() > DEFAULT_SCROLL_THRESHOLD)) {
				settleTo(contentView.getWidth() + getWidth() / 10);
			} else {
				settleTo(0);
			}
			return true;
		}
		return true;
	}

	private void trackVelocity(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}
}
