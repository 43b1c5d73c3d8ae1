/*
 * Wraps one MediaPlayer behind a SurfaceView and tracks its state in an int, so start, seek and
 * the getters are skipped or return 0 when the player cannot answer. setVideoPath and reOpen build
 * a fresh player. Its inner listeners update state first and then call the caller's listener, and
 * the player is prepared asynchronously. The surface callbacks attach and detach the display apart
 * from the player's life, so the path may be set before or after the surface exists. release frees
 * the player, and reOpen rebuilds it from the kept path.
 */
package com.selbebex.kelu.yixia;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Plays one video file or URL on its surface. The listeners set on it hear the player's own
 * events; a PlayStateListener also hears each start and pause.
 */
public class SurfaceVideoView extends SurfaceView implements SurfaceHolder.Callback {

	public interface PlayStateListener {
		void onStateChanged(boolean isPlaying);
	}

	/**
	 * Only PREPARED, PLAYING, PAUSED and COMPLETED let canPlay pass; the other states block every
	 * playback call.
	 */
	private static final int STATE_ERROR = -1;
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PREPARED = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_PAUSED = 4;
	private static final int STATE_COMPLETED = 5;
	private static final int STATE_RELEASED = 6;

	private MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;
	/**
	 * Kept after release so reOpen can build a new player for the same source.
	 */
	private String videoPath;
	/**
	 * Written both by the public calls and by the player's callbacks; IDLE holds only before the
	 * first open, since later opens move it to PREPARING or ERROR.
	 */
	private int state = STATE_IDLE;

	private MediaPlayer.OnPreparedListener preparedListener;
	private MediaPlayer.OnCompletionListener completionListener;
	private MediaPlayer.OnErrorListener errorListener;
	private MediaPlayer.OnInfoListener infoListener;
	private PlayStateListener playStateListener;

	public SurfaceVideoView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public SurfaceVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public SurfaceVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getHolder().addCallback(this);
	}

	/**
	 * The media volume of the device, from 0 to 1.
	 */
	public static float getSystemVolumn(Context context) {
		// Scales the music stream's current step by its maximum: for a maximum of 15 and a current
		// step of 6 the result is 0.4. The guard avoids a division by zero.
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		if (max <= 0) {
			return 0f;
		}
		return (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / max;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		completionListener = listener;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		errorListener = listener;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
		infoListener = listener;
	}

	public void setOnPlayStateListener(PlayStateListener listener) {
		playStateListener = listener;
	}

	public void setVideoPath(String path) {
		// A null path is stored and openVideo then returns before releasing anything, so an
		// existing player keeps running unchanged.
		videoPath = path;
		openVideo();
	}

	/**
	 * Opens the last path again after release.
	 */
	public void reOpen() {
		openVideo();
	}

	private void openVideo() {
		if (videoPath == null) {
			return;
		}
		// Releases any earlier player first, so the view never holds two players and old callbacks
		// stop feeding this state.
		releasePlayer();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// State is set before the caller's listener runs, so a start() called from inside
				// onPrepared passes canPlay.
				state = STATE_PREPARED;
				if (preparedListener != null) {
					preparedListener.onPrepared(mp);
				}
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				state = STATE_COMPLETED;
				if (completionListener != null) {
					completionListener.onCompletion(mp);
				}
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				state = STATE_ERROR;
				// Returning false when no caller listener exists lets Android go on to call the
				// completion listener, which then sets COMPLETED.
				return errorListener != null && errorListener.onError(mp, what, extra);
			}
		});
		mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				return infoListener != null && infoListener.onInfo(mp, what, extra);
			}
		});
		try {
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(videoPath);
			// Attaches the display only if the surface already exists; otherwise surfaceCreated
			// attaches it later.
			if (surfaceHolder != null) {
				mediaPlayer.setDisplay(surfaceHolder);
			}
			mediaPlayer.prepareAsync();
			state = STATE_PREPARING;
		} catch (IOException e) {
			e.printStackTrace();
			// The caller's error listener gets the player that failed, still non-null, with
			// MEDIA_ERROR_UNKNOWN and an extra of 0.
			reportError();
		} catch (RuntimeException e) {
			e.printStackTrace();
			reportError();
		}
	}

	private void reportError() {
		state = STATE_ERROR;
		if (errorListener != null) {
			errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	private boolean canPlay() {
		// COMPLETED is included, so start() after the end plays again from the beginning, as
		// MediaPlayer allows from that state.
		return mediaPlayer != null && (state == STATE_PREPARED || state == STATE_PLAYING
				|| state == STATE_PAUSED || state == STATE_COMPLETED);
	}

	public void start() {
		if (canPlay()) {
			mediaPlayer.start();
			state = STATE_PLAYING;
			if (playStateListener != null) {
				playStateListener.onStateChanged(true);
			}
		}
	}

	public void pause() {
		// Only a playing video pauses; a pause while paused, completed or preparing does nothing
		// and the play-state listener is not told.
		if (mediaPlayer != null && state == STATE_PLAYING) {
			mediaPlayer.pause();
			state = STATE_PAUSED;
			if (playStateListener != null) {
				playStateListener.onStateChanged(false);
			}
		}
	}

	public boolean isPlaying() {
		// Our state and the player's own report must agree before this returns true.
		return mediaPlayer != null && state == STATE_PLAYING && mediaPlayer.isPlaying();
	}

	public boolean isRelease() {
		// Also true before any path was set, since no player exists yet.
		return mediaPlayer == null || state == STATE_RELEASED;
	}

	public int getDuration() {
		return canPlay() ? mediaPlayer.getDuration() : 0;
	}

	public int getCurrentPosition() {
		return canPlay() ? mediaPlayer.getCurrentPosition() : 0;
	}

	public void seekTo(int msec) {
		if (canPlay()) {
			mediaPlayer.seekTo(msec);
		}
	}

	public int getVideoWidth() {
		// Unlike the getters above, this skips canPlay and asks any existing player, even one
		// still preparing.
		return mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
	}

	public int getVideoHeight() {
		return mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
	}

	public void setVolume(float volume) {
		if (mediaPlayer != null) {
			mediaPlayer.setVolume(volume, volume);
		}
	}

	/**
	 * The volume keys change the media volume, and the video follows it.
	 */
	public void dispatchKeyEvent(Context context, KeyEvent event) {
		// Only key-down events act, so one press changes the volume once and a held key changes it
		// on each repeated down event.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return;
		}
		int direction;
		if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
			direction = AudioManager.ADJUST_RAISE;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
			direction = AudioManager.ADJUST_LOWER;
		} else {
			return;
		}
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, 0);
		// After the system step changes, the player's volume is set to the new fraction: raising
		// from 6 to 7 of 15 sets about 0.47 on both channels.
		setVolume(getSystemVolumn(context));
	}

	private void releasePlayer() {
		if (mediaPlayer != null) {
			// Reset runs before release, and the field is nulled so every later check sees no
			// player.
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public void release() {
		releasePlayer();
		// Only this public release marks RELEASED; the release inside openVideo leaves the state
		// to the open that follows.
		state = STATE_RELEASED;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Kept so a player opened later gets this display in openVideo.
		surfaceHolder = holder;
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceHolder = null;
		if (mediaPlayer != null) {
			// Detaches the player from the destroyed surface; the player itself stays alive for a
			// later surfaceCreated.
			mediaPlayer.setDisplay(null);
		}
	}
}
