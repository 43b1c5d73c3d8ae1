/*
 * Plays one voice message at a time through a single shared MediaPlayer and keeps that message's
 * play button, progress bar and spinning loader in step with it. playAudio stops whatever was
 * playing, records the new message ID from the button's tag and prepares asynchronously.
 * PlaybackPreparedListener then starts playback and a ProgressTicker thread that posts a message
 * every 100 ms to UiUpdateHandler, which moves the bar. Tapping the same message again stops it,
 * and PlaybackCompletionListener releases the player at the end; lock guards progressBar between
 * these stop paths and the tick handler.
 */
package com.selbebex.kelu.util;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selbebex.kelu.R;

import java.util.concurrent.locks.ReentrantLock;

public class AudioPlayer {

	public static MediaPlayer mediaPlayer = null;
	static ProgressTicker progressTicker;
	static int duration;

	private static ImageButton playButton = null; // 当前正在播放语音的播放按钮，当播放完停止播放后，该按钮需更换回播放按钮图标
	static ProgressBar progressBar = null; // 当前正在播放语音播放的进度条，播放完停止播放后变成0
	private static ImageView loadingView = null; // 当前正在播放语音的播放中加载按钮，播放完停止播放后，需要停止旋转动画，同时隐藏
	public static long lastItemID = -1; // 当前正在播放语音的播放按钮里放入的对话消息ID
	static boolean suppressPrepare = false; // 用于阻止prepare操作
	static ReentrantLock lock = new ReentrantLock(); // 停止当前语音播放与Ticker通知的同步锁

	/**
	 * The no-argument Handler binds to the looper of the thread that first initializes this class,
	 * and every tick is handled on that thread.
	 */
	private static Handler handler = new UiUpdateHandler();

	private static void startRotating(final ImageView imageView) {
		if (null != imageView) {
			// One full turn around the view's centre every 720 ms, linear and endless, until
			// stopRotating cancels it.
			RotateAnimation rotateAnimation = new RotateAnimation(0, 359,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			rotateAnimation.setDuration(720);
			rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
			imageView.setVisibility(View.VISIBLE);
			imageView.startAnimation(rotateAnimation);
		}
	}

	static void stopRotating(final ImageView imageView) {
		if (imageView != null) {
			Animation animation = imageView.getAnimation();
			if (animation != null) {
				animation.cancel();
			}
			imageView.clearAnimation();
			imageView.setVisibility(View.GONE);
		}
	}

	public static long getLastItemID() {
		return lastItemID;
	}

	static class ProgressTicker extends Thread {
		private boolean running = false;

		@Override
		public void run() {
			try {
				// Each pass posts an empty message to trigger a progress refresh, then sleeps 100
				// ms; after stopRun the loop ends at its next check.
				while (!Thread.interrupted() && running) {
					Message msg = handler.obtainMessage();
					handler.sendMessage(msg);
					sleep(100);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void startRun() {
			// The flag must be set before start(), or the loop could see false and exit at once.
			running = true;
			start();
		}

		public void stopRun() {
			running = false;
		}

	}

	public static MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public static void playAudio(String fileName, ImageButton button,
			ProgressBar progress, ImageView loadingView) {

		if (fileName == null || fileName.length() <= 0) {
			return;
		}

		if (button == null || progress == null || loadingView == null) {
			return;
		}

		suppressPrepare = false;

		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.reset();
		}

		// The button tag must hold a Long; a match with lastItemID means the message already
		// playing or preparing was tapped again, which toggles it off.
		long itemID = ((Long) (button.getTag())).longValue();
		if (itemID == lastItemID) {
			// Makes a still-pending prepare callback return without starting playback.
			suppressPrepare = true;
			stopCurrentAudioPlaying();
			stopRotating(loadingView);
			return;
		}

		stopCurrentAudioPlaying();
		stopRotating(AudioPlayer.loadingView);

		PlaybackCompletionListener playbackCompletionListener = new PlaybackCompletionListener(
				button);

		lastItemID = itemID;

		playButton = button;
		AudioPlayer.loadingView = loadingView;

		lock.lock();
		progressBar = progress;
		lock.unlock();

		try {
			Thread.sleep(250);
			startRotating(loadingView);
			// Play audio
			mediaPlayer.reset();
			mediaPlayer.setDataSource(fileName);
			mediaPlayer.setLooping(false);
			mediaPlayer.setOnCompletionListener(playbackCompletionListener);
			mediaPlayer
					.setOnPreparedListener(new PlaybackPreparedListener(
							loadingView, progress, button));
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			stopRotating(loadingView);
			// Resetting the ID and the icon after a failed setDataSource or prepare call lets the
			// next tap start afresh.
			lastItemID = -1;
			button.setImageResource(R.drawable.im_conversation_voice_recv_play);
		}
	}

	public static void stopCurrentAudioPlaying() {

		if (progressTicker != null) {
			progressTicker.stopRun();
		}

		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		lastItemID = -1;
		lock.lock();
		if (progressBar != null) {
			progressBar.setProgress(0);
			progressBar.setVisibility(View.GONE);
		}
		lock.unlock();

		if (playButton != null) {
			playButton
					.setImageResource(R.drawable.im_conversation_voice_recv_play);
		}

		if (AudioPlayer.loadingView != null) {
			AudioPlayer.stopRotating(loadingView);
		}
	}

}
