/*
 * Shows a first-run startup animation as fragments and then opens StartupActivity. onCreate closes
 * itself when brought to front, goes straight on if the application records the animation as
 * shown, and otherwise posts StartupRunnable after one second. Left flings call advancePage, which
 * for page 0 ends the fragment's animation and sets a callback, and for pages 1 and 2 increments
 * pageIndex and calls showPage. showPage posts the page number to StartupAnimationHandler and
 * clears autoAdvance, so any further advance needs autoAdvance set true again. While transitioning
 * is true every touch is swallowed, and the back key is always consumed.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.selbebex.kelu.R;
import com.selbebex.kelu.fragment.StartupAnimationBaseFragment;
import com.selbebex.kelu.fragment.StartupAnimationGuide1Fragment;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.widget.WindowHelper;

/**
 * 启动动画
 */
public class StartupAnimationActivity extends FragmentActivity implements
		GestureDetector.OnGestureListener {

	GestureDetector gestureDetector;

	int pageIndex = 0;

	StartupAnimationBaseFragment currentFragment = null;
	
	/**
	 * Both flags start true: the first advance is allowed, and touches stay blocked until
	 * transitioning is cleared.
	 */
	boolean autoAdvance = true;
	boolean transitioning = true;
	
	/**
	 * Plain handler used only for the one-second start delay in onCreate.
	 */
	Handler handler = new Handler();
	
	private Handler delayHandler = new StartupAnimationHandler(this);
	
	Handler timerHandler = new StartupDelayHandler(this);
	
	private MainApplication app;

	/**
	 * The pageNumber argument picks the step; for page 0 neither pageIndex nor showPage is touched
	 * here.
	 */
	private void advancePage(final int pageNumber) {
		if (!autoAdvance) {
			return;
		}
		try {
			switch (pageNumber) {
			case 0:
				if (currentFragment != null) {
					// The cast requires page 0's fragment to be a StartupAnimationGuide1Fragment;
					// any other type throws ClassCastException, which the catch below swallows.
					final StartupAnimationGuide1Fragment fragment = (StartupAnimationGuide1Fragment) currentFragment;
					currentFragment.endAnimation();
					fragment
							.setListener(new StartupFragmentCallback(
									this));
				}
				break;
			case 1:
				pageIndex++;
				showPage(pageIndex);
				break;
			case 2:
				pageIndex++;
				showPage(pageIndex);
				break;
			}
		} catch (Exception ex) {
			// errors while switching pages are ignored
		}
	}
	
	/**
	 * Fades the logo out with R.anim.alpha_out; LogoAnimationListener is given both the logo view
	 * and ViewFlipper1.
	 */
	final void animateLogoOut() {
		final View logoView = findViewById(R.id.startup_animation_logo_view);
		final View viewFlipper = findViewById(R.id.ViewFlipper1);
		Animation animation = AnimationUtils
				.loadAnimation(this, R.anim.alpha_out);
		animation.setAnimationListener(new LogoAnimationListener(this,logoView,viewFlipper));
		logoView.startAnimation(animation);
	}
	
	public void showPage(int pageNumber) {
		if (currentFragment != null) {
			// Waits 500 ms when a fragment is already showing and posts immediately for the first
			// one.
			delayHandler.sendEmptyMessageDelayed(pageNumber, 500);
		}else {
			delayHandler.sendEmptyMessageDelayed(pageNumber, 0);
		}
		autoAdvance = false;
	}

	public void enterMainActivity() {
		// Setting this flag makes the check in onCreate take the direct path whenever it reads
		// true.
		app.setStartupAnimationDisplayed(true);
		Intent intent = new Intent();
		intent.setClass(StartupAnimationActivity.this,
				StartupActivity.class);
		startActivity(intent);
		StartupAnimationActivity.this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowHelper.applyWindowStyle(this, 3);
		// FLAG_ACTIVITY_BROUGHT_TO_FRONT marks a relaunch that brought an existing task forward,
		// so this new instance finishes before any layout or timer is set up.
		if (getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}
		app = (MainApplication) this.getApplication();
		// 若显示过指导页面，则引导页面不显示
		if (app.isStartupAnimationDisplayed()) {
			enterMainActivity();
		} else {
			setContentView(R.layout.startup_animation_activity_main);
			handler.postDelayed(new StartupRunnable(this), 1000);
		}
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
		// Example: a swipe from x=500 to x=300 (200 px left) at 400 px/s while pageIndex is 1
		// passes; with pageIndex 3 it never does.
		if ((e1.getX() - e2.getX() > 120) && (Math.abs(velocityX) > 200)
				&& pageIndex < 3) {
			advancePage(pageIndex);
			// Scheduled after every accepted left fling, even when advancePage returned early
			// because autoAdvance was false.
			timerHandler.sendEmptyMessageDelayed(1, 1500);
			return true;
		}
		if ((e2.getX() - e1.getX() > 120) && (Math.abs(velocityX) > 200)
				&& pageIndex > 0) {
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
		// Consumed without reaching the detector, so no fling can start a page change while a
		// transition is marked.
		if (transitioning) {
			return true;
		}
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consuming back means the animation cannot be left with the back key.
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
