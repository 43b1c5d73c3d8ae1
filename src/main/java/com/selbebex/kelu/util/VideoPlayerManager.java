/*
 * Keeps one MediaPlayer and the views of the row it plays in as static state, so only one video
 * plays across all lists and screens. playVideo takes over the tapped row's views and starts an
 * asynchronous prepare. The prepared, completion, error and surface listeners then drive those
 * views, and each compares its item id with lastItemID so a callback from an abandoned item is
 * ignored. stopCurrentPlaying is the single reset path: it releases the player and surface,
 * restores the cover and play button, and clears every field.
 */
package com.selbebex.kelu.util;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Plays one video at a time inside a list row or the detail screen. The play button is tagged
 * with the item id (Long), the loading view with the row position (Integer) and the texture view
 * with the video's path or URL (String).
 */
public class VideoPlayerManager {

	/**
	 * Non-null from playVideo until stopCurrentPlaying, and it stays set after playback completes,
	 * so the same item replays without preparing again.
	 */
	static MediaPlayer mediaPlayer = null;

	private static ImageView playButton = null;

	private static ImageView loadingView = null;

	private static TextureView textureView = null;

	private static ImageView coverView = null;

	/**
	 * -1 means no item is selected.
	 */
	static long lastItemID = -1;

	static int lastPosition = -1;

	/**
	 * Together with preparing, this makes a tap on the current item do nothing while it loads or
	 * plays.
	 */
	static boolean playing = false;

	static boolean preparing = false;

	private static Surface surface = null;

	public static long getLastItemID() {
		return lastItemID;
	}

	public static int getLastPosition() {
		return lastPosition;
	}

	public static boolean isPlay() {
		return playing;
	}

	/**
	 * One turn every 720 ms around the view's centre, repeated until stopRotating.
	 */
	private static void startRotating(final ImageView imageView) {
		if (imageView != null) {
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

	private static void stopRotating(final ImageView imageView) {
		if (imageView != null) {
			Animation animation = imageView.getAnimation();
			if (animation != null) {
				animation.cancel();
			}
			imageView.clearAnimation();
			imageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts the video of the tapped item, or plays again the one that has ended.
	 */
	public static void playVideo(ImageView button, ImageView loading, TextureView texture,
			ImageView cover) {
		if (button == null || loading == null || texture == null) {
			return;
		}
		// The button's tag must be a non-null Long.
		final long itemID = ((Long) button.getTag()).longValue();
		// A different item first tears down the current one, while the same item is left alone
		// while it is preparing or playing.
		if (itemID != lastItemID) {
			stopCurrentPlaying();
		} else if (preparing || playing) {
			return;
		}
		final Object positionTag = loading.getTag();
		// A loading view without an Integer tag records position -1.
		lastPosition = positionTag instanceof Integer ? (Integer) positionTag : -1;
		lastItemID = itemID;
		playButton = button;
		loadingView = loading;
		textureView = texture;
		coverView = cover;

		button.setVisibility(View.GONE);
		texture.setVisibility(View.VISIBLE);
		// A player exists here only for the same, finished item, because a different item was
		// stopped above, which nulled the player.
		if (mediaPlayer != null) {
			// The same item ended earlier: it plays again from the start.
			if (cover != null) {
				cover.setVisibility(View.GONE);
			}
			mediaPlayer.start();
			playing = true;
			return;
		}
		final String path = (String) texture.getTag();
		// Without a path there is nothing to play, so the views just taken over are restored at
		// once.
		if (path == null || path.length() == 0) {
			stopCurrentPlaying();
			return;
		}
		startRotating(loading);
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(path);
			mediaPlayer.setLooping(false);
			mediaPlayer.setOnPreparedListener(new VideoPreparedListener(itemID));
			mediaPlayer.setOnCompletionListener(new VideoCompletionListener(itemID));
			mediaPlayer.setOnErrorListener(new VideoErrorListener());
			// The row's surface may not exist yet; the listener attaches it once it appears, and
			// the prepare can already run meanwhile.
			if (texture.isAvailable()) {
				attachSurface(texture.getSurfaceTexture());
			} else {
				texture.setSurfaceTextureListener(new VideoSurfaceListener(itemID));
			}
			// Set before prepareAsync, so a tap during loading is ignored.
			preparing = true;
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			stopCurrentPlaying();
		}
	}

	static void attachSurface(SurfaceTexture surfaceTexture) {
		if (mediaPlayer != null && surfaceTexture != null) {
			// The Surface is kept in a field so stopCurrentPlaying can release it.
			surface = new Surface(surfaceTexture);
			mediaPlayer.setSurface(surface);
		}
	}

	/**
	 * Releases the player and puts the last item's cover and play button back.
	 */
	public static void stopCurrentPlaying() {
		if (mediaPlayer != null) {
			// stop runs only during playback, while a finished or still-preparing player is simply
			// released.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (surface != null) {
			surface.release();
			surface = null;
		}
		playing = false;
		preparing = false;
		// Resetting lastItemID to -1 makes every pending listener of the old item ignore its later
		// callbacks.
		lastItemID = -1;
		lastPosition = -1;
		// The views are restored before their references are dropped, and when no item was active
		// they are all null, so nothing changes.
		stopRotating(loadingView);
		if (playButton != null) {
			playButton.setVisibility(View.VISIBLE);
		}
		if (coverView != null) {
			coverView.setVisibility(View.VISIBLE);
		}
		if (textureView != null) {
			textureView.setVisibility(View.GONE);
		}
		playButton = null;
		loadingView = null;
		textureView = null;
		coverView = null;
	}

	static final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
		final long itemID;

		VideoPreparedListener(long itemID) {
			this.itemID = itemID;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			// A prepare that finishes after the user moved to another item, or after a reset, is
			// dropped, because that player was already released there.
			if (itemID != lastItemID || mediaPlayer == null) {
				return;
			}
			preparing = false;
			stopRotating(loadingView);
			if (coverView != null) {
				coverView.setVisibility(View.GONE);
			}
			mediaPlayer.start();
			playing = true;
		}
	}

	static final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
		final long itemID;

		VideoCompletionListener(long itemID) {
			this.itemID = itemID;
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			if (itemID != lastItemID) {
				return;
			}
			// The item stays selected, so the next tap plays it again.
			playing = false;
			if (playButton != null) {
				playButton.setVisibility(View.VISIBLE);
			}
			if (coverView != null) {
				coverView.setVisibility(View.VISIBLE);
			}
		}
	}

	static final class VideoErrorListener implements MediaPlayer.OnErrorListener {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			stopCurrentPlaying();
			// Returning true marks the error as handled, so the player does not also call the
			// completion listener.
			return true;
		}
	}

	static final class VideoSurfaceListener implements TextureView.SurfaceTextureListener {
		final long itemID;

		VideoSurfaceListener(long itemID) {
			this.itemID = itemID;
		}

		@Override
		public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
			if (itemID == lastItemID) {
				attachSurface(st);
			}
		}

		@Override
		public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
		}

		@Override
		public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
			// When the row's surface goes away, for example as the row scrolls off, its video
			// stops, and returning true lets the TextureView release the SurfaceTexture.
			if (itemID == lastItemID) {
				stopCurrentPlaying();
			}
			return true;
		}

		@Override
		public void onSurfaceTextureUpdated(SurfaceTexture st) {
		}
	}
}
