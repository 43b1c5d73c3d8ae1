/*
 * Cycles its children automatically by posting itself as a Runnable on the view's message queue
 * and reposting after each flip while running is true. Children are shown in a back-and-forth
 * order: forward to the last child, then backward to the first, and so on. Each forward or
 * backward step outside the turning points gets a randomly chosen pair of enter and leave
 * animations. Touch input is ignored, so flips come only from this timer, which startAutoScroll
 * begins and stopAutoScroll or detaching from the window ends.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.selbebex.kelu.R;

import java.util.Random;

public class AutoScrollViewFlipper extends ViewFlipper implements Runnable {
	
	/**
	 * Counts the shown child by hand, starting at 0 and moving by one on each flip; the
	 * turning-point checks in run rely on it matching the displayed child.
	 */
	public int currentIndex = 0;
	private boolean forward = true;
	private boolean running;
	/**
	 * Static, so every instance shares one interval, and each construction overwrites it.
	 */
	private static int scrollInterval = 5000;

	
	public AutoScrollViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		// num falls in 5..10, giving an interval of 7000 to 12000 ms; for example, num 7 gives
		// 9000.
		int num = getRandom(5,10);
		if (num == 0) {
			num = 5;
		}
		scrollInterval = 2000 + num * 1000;
	}

	public void addListViews(){
		
	}
	
	public int getRandom(int min,int max){
		Random r = new Random();
		// For (5,10), nextInt gives 0..9, and % 6 maps that to 0..5, so the result is 5..10; 5 to
		// 8 each come up twice as often as 9 or 10.
		return r.nextInt(max)%(max-min+1)+min;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		stopAutoScroll();
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
	
	@Override
	public void run() {
		
		int in = R.anim.in_bm_top;  //设置进入动画
		int out = R.anim.out_left_right;  //设置离开动画
		int type =  R.anim.in_left_right;  //设置进入的效果
		int childCount = getChildCount();
		
		// The repost happens only inside this branch, so stopping or having fewer than two
		// children ends the cycle.
		if (childCount > 1 && running) {
			if (forward) {
				// With three children the indices run 0, 1, 2, 1, 0, 1, and so on.
				if (currentIndex + 1 == childCount) {
					forward = false;
					setInAnimation(getContext(), R.anim.in_right_left);
					setOutAnimation(getContext(), R.anim.out_right_left);
					currentIndex--;
					showPrevious();
					
				} else {
					
					Random r = new Random();
					// A result of 0 hits default and keeps the initial in_left_right and
					// out_left_right pair.
					int random = r.nextInt(3);
					switch (random) {
					case 1:
						type = R.anim.in_top_bm;
						in = R.anim.in_top_bm;  //设置进入动画 从上到下
						out = R.anim.out_top_bm;  //设置离开动画  从上到下
						break;
					case 2:
						in = R.anim.in_bm_top;  //设置进入动画 从下到上
						out = R.anim.out_bm_top;  //设置离开动画  从下到上
						type =  R.anim.in_bm_top;  //设置进入的效果
						break;

					default:
						break;
					}
					setInAnimation(getContext(), type);
					setOutAnimation(getContext(), out);
					currentIndex++;
					showNext();
				}
			} else {
				// Reaching the first child turns the direction forward again.
				if (currentIndex == 0) {
					setInAnimation(getContext(), R.anim.in_left_right);
					setOutAnimation(getContext(), R.anim.out_left_right);
					forward = true;
					currentIndex++;
					showNext();
					
					
				} else {
					
					Random r = new Random();
					int random = r.nextInt(3);
					switch (random) {
					case 0:
						type = R.anim.in_right_left;
						in = R.anim.in_right_left;  //设置进入动画 从右到左
						out = R.anim.out_right_left;  //设置离开动画  从右到左
						break;
					case 1:
						type = R.anim.in_top_bm;
						in = R.anim.in_top_bm;  //设置进入动画 从上到下
						out = R.anim.out_top_bm;  //设置离开动画  从上到下
						break;
					case 2:
						in = R.anim.in_bm_top;  //设置进入动画 从下到上
						out = R.anim.out_bm_top;  //设置离开动画  从下到上
						type =  R.anim.in_bm_top;  //设置进入的效果
						break;

					default:
						break;
					}
					setInAnimation(getContext(), type);
					setOutAnimation(getContext(), out);
					currentIndex--;
					showPrevious();
				}
			}
			// 按指定的时间时停。
			postDelayed(this, scrollInterval);
		}
	}
	
	
	
	public void startAutoScroll() {
		running = true;
		// The first flip comes one interval after the start.
		postDelayed(this, scrollInterval);
	}
	
	public void stopAutoScroll() {
		// Pending posts are not removed; the next run sees false and does not repost.
		running = false;
	}
}
