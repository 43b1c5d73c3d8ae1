/*
 * Drives a vertically swiped guide built from fragments, where page changes are carried out by
 * Handler subclasses that receive delayed messages instead of direct calls. Touches go to a
 * GestureDetector, whose fling callback checks distance, speed and pageIndex before calling
 * advancePage, which schedules the timer and skip messages. showPage posts the page number as the
 * message code, with a 500 ms delay once a fragment is shown and none for the first page. While
 * transitioning is true, upward flings are still consumed but schedule nothing.
 */
package com.selbebex.kelu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.selbebex.kelu.R;
import com.selbebex.kelu.fragment.OrgAnimationBaseFragment;

public class OrganizationNewGuideActivity extends FragmentActivity implements
		GestureDetector.OnGestureListener {
	private GestureDetector gestureDetector;
	
	/**
	 * Index of the page on screen; onFling advances only while it is below 3 and accepts a
	 * downward fling only while it is above 0.
	 */
	int pageIndex = 0;
	
	OrgAnimationBaseFragment currentFragment = null;
	
	/**
	 * Starts false; advancePage sends the skip message only when it is true and the current
	 * fragment reports it is not finished.
	 */
	boolean autoAdvance = false;
	boolean transitioning = false;
	
	private Handler immediateHandler = new OrganizationGuideImmediateHandler(this);
	
	public Handler timerHandler = new OrganizationGuideTimerHandler(this);
	public Handler skipHandler = new OrganizationGuideSkipHandler(this);
	
	private void advancePage(int pageNumber) {
		// The timer message goes out 1500 ms later on every call, whether or not a skip is also
		// scheduled.
		timerHandler.sendEmptyMessageDelayed(1, 1500);
		if ((currentFragment != null) && (!currentFragment.isFinished()) && autoAdvance) {
			transitioning = true;
			skipHandler.sendEmptyMessageDelayed(1, 500);
		}
	}
	
	/**
	 * The page number becomes the message's what code, so the handler receives it as the page to
	 * show.
	 */
	public void showPage(final int pageNumber) {
		if (currentFragment != null) {
			// Waits 500 ms when a page is already on screen; the first page is posted at once and
			// also starts the 1500 ms timer.
			immediateHandler.sendEmptyMessageDelayed(pageNumber, 500);
		}else {
			immediateHandler.sendEmptyMessageDelayed(pageNumber, 0);
			timerHandler.sendEmptyMessageDelayed(1, 1500);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.organization_guide);
		// The activity is its own gesture listener, so flings the detector recognises come back to
		// onFling below.
		gestureDetector = new GestureDetector(this, this);
		showPage(0);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		immediateHandler.removeMessages(0, 500);
		skipHandler.removeMessages(1, 500);
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e1 == null || e2 == null) {
			return false;
		}
		// Example: a finger moving from y=600 to y=400 (200 px up) at 500 px/s on page 1 passes
		// all three tests; a 100 px swipe or a fling on page 3 does not.
		if ((e1.getY() - e2.getY() > 120) && (Math.abs(velocityY) > 200) && (pageIndex < 3)) {
			if (!transitioning) {
				advancePage(pageIndex);
			}
			return true;
		}
		// A downward fling away from the first page is consumed but starts no page change.
		if ((e2.getY() - e1.getY() > 120) && (Math.abs(velocityY) > 200) && (pageIndex > 0)) {
			return true;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Every touch goes through the detector, and its return value decides whether the event
		// counts as handled.
		return gestureDetector.onTouchEvent(event);
	}
}
