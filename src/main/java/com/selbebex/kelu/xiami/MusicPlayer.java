/*
 * Static controller that plays one song row at a time with a single MediaPlayer. playMusic
 * receives a row's cover, loading, play-button and progress views, whose tags carry the ids, and
 * toggles between play and pause. A song already saved under StorageUtils.SONG plays from its
 * file. Otherwise PlaySongTask fetches the song details, streams the listen URL and starts a
 * background FileDownloader. The listeners and PlaybackHandler read and write the package-private
 * fields directly, so these fields are state shared by all of them. stopPlayMusic releases the
 * player and resets that state.
 */
package com.selbebex.kelu.xiami;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.StorageUtils;
import com.selvanix.sdk.XiamiSDK;

import java.io.File;
import java.util.HashMap;

public class MusicPlayer {
	/**
	 * Created lazily by playMusic, then released and set to null by stopPlayMusic; one instance
	 * serves every row.
	 */
	static MediaPlayer player = null;

	/**
	 * Views of the row most recently passed to playMusic. The listeners and PlaybackHandler update
	 * them after that call returns.
	 */
	static ImageView lastPlayButton = null;

	static ProgressBar lastProgressBar = null;

	static ImageView lastLoadingImageView = null;

	private static ImageView lastCoverImageView = null;

	static boolean playing = false;// 播放还是暂停状态

	/**
	 * True from prepareAndPlay until PreparedListener, ErrorListener or stopPlayMusic clears it.
	 * playMusic ignores every click while it is true.
	 */
	static boolean preparing = false;

	/**
	 * Tag of the selected row's loading view, or -1 when no row is selected.
	 */
	static long lastItemId = -1;

	/**
	 * True once prepareAndPlay has given the current player a source.
	 */
	private static boolean sourceSet = false;

	/**
	 * Item whose song details are being fetched, or -1.
	 */
	private static long fetchingItemId = -1;

	/**
	 * Last paused position in ms for each item id; entries are never removed, only overwritten.
	 */
	private static HashMap<Long, Integer> pauseProgressMap = new HashMap<Long, Integer>();

	private static HashMap<Long, Integer> maxProgressMap = new HashMap<Long, Integer>();

	private static XiamiSDK sdk = null;

	/**
	 * Time of the last prepareAndPlay. CompletionListener reads it to spot tracks that end within
	 * 2000 ms.
	 */
	static long lastClickTime = 0l;

	/**
	 * Spins the view about its centre, one turn every 720 ms, and repeats until hideLoadingView
	 * cancels it. A null view is ignored.
	 */
	private static void startRotateAnimation(final ImageView iv) {
		if (iv != null) {
			final RotateAnimation mFrameAnimation = new RotateAnimation(0, 360,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			mFrameAnimation.setInterpolator(new LinearInterpolator());
			mFrameAnimation.setDuration(720);
			mFrameAnimation.setFillAfter(true);
			mFrameAnimation.setRepeatCount(-1);
			iv.setVisibility(View.VISIBLE);
			iv.startAnimation(mFrameAnimation);
		}
	}

	/**
	 * Cancels and clears any running animation, then hides the view while keeping its layout
	 * space. A null view is ignored.
	 */
	static void hideLoadingView(final ImageView iv) {
		if (iv != null) {
			final Animation animation = iv.getAnimation();
			if (animation != null) {
				animation.cancel();
			}
			iv.clearAnimation();
			iv.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Resets the shared player and points it at a file path or a URL. It then starts an
	 * asynchronous prepare, and its PreparedListener starts playback once the prepare is done. The
	 * flags are set before prepareAsync so that playMusic rejects clicks while preparing. An
	 * exception returns the row to the play icon.
	 */
	private static void prepareAndPlay(final MainApplication application,
			final String filePath, final long id) {
		try {
			player.reset();
			player.setDataSource(filePath);
			player.setLooping(false);
			player.setOnCompletionListener(new CompletionListener(application));
			player.setOnPreparedListener(new PreparedListener(id));
			player.setOnErrorListener(new ErrorListener(application));
			playing = true;
			preparing = true;
			lastPlayButton.setVisibility(View.INVISIBLE);
			startRotateAnimation(lastLoadingImageView);
			lastClickTime = System.currentTimeMillis();
			player.prepareAsync();
			// sourceSet is set only after prepareAsync returns. If setDataSource fails, it stays
			// false, and a later click on the same item fetches the song again.
			sourceSet = true;
			handler.sendEmptyMessage(MSG_UPDATE_TIME);
		} catch (Exception e1) {
			lastProgressBar.setProgress(0);
			lastPlayButton.setImageResource(R.drawable.im_music_play_img);
			lastPlayButton.setVisibility(View.VISIBLE);
			hideLoadingView(lastLoadingImageView);
			playing = false;
		}
	}

	/**
	 * Returns the recorded pause position, or 0 for an item that was never paused mid-track.
	 */
	public static int getCurrentPauseProgress(long itemId) {
		if (pauseProgressMap != null
				&& pauseProgressMap.get(Long.valueOf(itemId)) != null) {
			return pauseProgressMap.get(Long.valueOf(itemId));
		}
		return 0;
	}

	public static ImageView getLastCoverImageView() {
		return lastCoverImageView;
	}

	public static long getLastItemID() {
		return lastItemId;
	}

	public static ImageView getLastLoadingImageView() {
		return lastLoadingImageView;
	}

	public static ImageView getLastPlayButton() {
		return lastPlayButton;
	}

	public static ProgressBar getLastProgressBar() {
		return lastProgressBar;
	}

	/**
	 * Returns the duration recorded at pause, or 0 if none was recorded.
	 */
	public static int getMaxProgress(long itemId) {
		if (maxProgressMap != null
				&& maxProgressMap.get(Long.valueOf(itemId)) != null) {
			return maxProgressMap.get(Long.valueOf(itemId));
		}
		return 0;
	}

	public static boolean isPlay() {
		return playing;
	}

	/**
	 * Handles a click on a row. Nothing happens if any view is null or a prepare is running. A
	 * click on a different item stops the current one first; a click on the same item pauses or
	 * resumes it.
	 */
	public static void playMusic(final MainApplication application,
			final ImageView coverImageView, final ImageView loadingImageView,
			final ImageView playButton, final ProgressBar progress) {
		if (coverImageView == null || loadingImageView == null
				|| playButton == null || progress == null) {
			return;
		}
		if (preparing) {
			return;
		}
		boolean equalsValue = false;
		// Precondition: the loading view's tag must be a Long item id.
		final long id = (Long) loadingImageView.getTag();
		// equalsValue is true only when the clicked item is already selected. A different item
		// goes through stopPlayMusic, which also sets lastItemId to -1.
		if (lastItemId != -1) {
			if (id != lastItemId) {
				stopPlayMusic();
			} else {
				equalsValue = true;
			}
		}
		lastItemId = id;
		lastCoverImageView = coverImageView;
		lastLoadingImageView = loadingImageView;
		lastPlayButton = playButton;
		lastProgressBar = progress;
		if (player == null) {
			player = new MediaPlayer();
		}
		// The cover tag is the song id. For example, 42 gives the path StorageUtils.SONG +
		// "/42.mp3", the same path that PlaySongTask downloads to.
		final long coverId = (Long) coverImageView.getTag();
		final String filePath = StorageUtils.SONG.concat(File.separator)
				.concat(String.valueOf(coverId)).concat(".mp3");
		final File songFile = new File(filePath);
		if (songFile.exists()) {// 文件已经被下载
			if (!playing) {
				if (!equalsValue) {// 之前播放的不是当前需要播放的音乐
					prepareAndPlay(application, filePath, id);
				} else {// 之前播放的和当前的相同
					if (!preparing) {
						// Resumes the already prepared player from the paused position.
						player.start();
						playing = true;
						hideLoadingView(lastLoadingImageView);
						lastPlayButton.setImageResource(R.drawable.im_music_pause_img);
						lastPlayButton.setVisibility(View.VISIBLE);
						handler.sendEmptyMessage(MSG_UPDATE_TIME);
					}
				}
			} else {
				// Pause: the position and duration are stored per item for getCurrentPauseProgress
				// and getMaxProgress, then the play icon is shown.
				if (player != null && player.isPlaying()) {
					player.pause();
				}
				playing = !playing;
				if (player.getCurrentPosition() > 0) {
					pauseProgressMap.put(lastItemId,
							player.getCurrentPosition());
				}
				if (player.getDuration() > 0) {
					maxProgressMap.put(lastItemId, player.getDuration());
				}
				hideLoadingView(lastLoadingImageView);
				lastPlayButton.setImageResource(R.drawable.im_music_play_img);
				lastPlayButton.setVisibility(View.VISIBLE);
			}
		} else {
			// The network is checked only when no saved file exists.
			if (!application.isNetworkAvailable()) {
				application.showToast(R.string.err_network_not_available,
						false);
				return;
			}
			if (!playing) {
				if (!equalsValue) {// 之前播放的不是当前需要播放的音乐
					final HashMap<String, String> map = new HashMap<String, String>();
					map.put("song_id", coverId + "");
					map.put("quality", "h");
					if (sdk == null) {
						sdk = new XiamiSDK(application,
								"YOUR_XIAMI_APP_KEY", "YOUR_XIAMI_APP_SECRET");
					}
					// The fetch runs asynchronously. When it returns, handleSongLoaded starts
					// playback only if this item is still selected.
					final PlaySongTask task = new PlaySongTask(application,
							sdk, application, lastItemId);
					task.execute(map);
					// Marks this item as being fetched, so repeated clicks on it do not start
					// duplicate fetches.
					fetchingItemId = lastItemId;
				} else {// 之前播放的和当前的相同
					if (!preparing) {
						// Until a source is set for this item the song is fetched again, unless a
						// fetch is already running.
						if (player != null && sourceSet) {
							player.start();
							playing = true;
							hideLoadingView(lastLoadingImageView);
							lastPlayButton
									.setImageResource(R.drawable.im_music_pause_img);
							lastPlayButton.setVisibility(View.VISIBLE);
							handler.sendEmptyMessage(MSG_UPDATE_TIME);
						} else if (fetchingItemId != lastItemId) {
							final HashMap<String, String> map = new HashMap<String, String>();
							map.put("song_id", coverId + "");
							map.put("quality", "h");
							if (sdk == null) {
								sdk = new XiamiSDK(application,
										"YOUR_XIAMI_APP_KEY", "YOUR_XIAMI_APP_SECRET");
							}
							final PlaySongTask task = new PlaySongTask(
									application, sdk, application, lastItemId);
							task.execute(map);
							fetchingItemId = lastItemId;
						}
					}
				}
			} else {
				if (player != null && player.isPlaying()) {
					player.pause();
				}
				playing = !playing;
				if (player.getCurrentPosition() > 0) {
					pauseProgressMap.put(lastItemId,
							player.getCurrentPosition());
				}
				if (player.getDuration() > 0) {
					maxProgressMap.put(lastItemId, player.getDuration());
				}
				hideLoadingView(lastLoadingImageView);
				lastPlayButton.setImageResource(R.drawable.im_music_play_img);
				lastPlayButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Releases the player so that the next playMusic creates a fresh one, and clears both flags.
	 * If a row is selected, its views are reset. lastItemId always ends as -1.
	 */
	public static void stopPlayMusic() {
		if (player != null) {
			player.release();
			player = null;
			sourceSet = false;
		}
		preparing = false;
		playing = false;
		if (lastItemId != -1 && lastCoverImageView != null
				&& lastPlayButton != null && lastLoadingImageView != null) {
			lastPlayButton.setImageResource(R.drawable.im_music_play_img);
			lastPlayButton.setVisibility(View.VISIBLE);
			lastProgressBar.setProgress(0);
			hideLoadingView(lastLoadingImageView);
		}
		lastItemId = -1;
	}

	public static final int MSG_REFRESH_SONG = 1;

	public static final int MSG_UPDATE_TIME = 2;

	/**
	 * Built with Handler's no-argument constructor when the class is first loaded, so it posts to
	 * that thread's looper.
	 */
	static Handler handler = new PlaybackHandler();

	/**
	 * Fetches the song details for one item id; the fetched result is passed to handleSongLoaded.
	 */
	static class PlaySongTask extends SongDetailTask {
		public PlaySongTask(
				MainApplication application,
				XiamiSDK client,
				Context ctx, long itemID) {
			super(client, ctx);
			this.songId = itemID;
			this.application = application;
		}

		private long songId = -1;

		private MainApplication application;

		@Override
		protected void onPostExecute(final OnlineSong onlineSong) {
			handleSongLoaded(onlineSong);
		}

		/**
		 * First clears fetchingItemId if it still names this fetch, then drops results for an item
		 * that is no longer selected. If the item is not playing, a non-empty listen URL is
		 * streamed through prepareAndPlay. The song is also saved in the background, unless the
		 * file already exists or a download of that URL is running. If playing is already true,
		 * the result acts as a pause.
		 */
		protected void handleSongLoaded(OnlineSong onlineSong) {
			super.onPostExecute(onlineSong);
			if (fetchingItemId == songId) {
				fetchingItemId = -1;
			}
			MusicPlayer.hideLoadingView(MusicPlayer.lastLoadingImageView);
			if (songId != lastItemId) {
				return;
			}
			if (!playing) {
				// A null result or an empty URL leaves the row idle, with its loading view already
				// hidden.
				if (onlineSong == null
						|| onlineSong.getListenFile() == null
						|| "".equals(onlineSong.getListenFile())) {
					return;
				}
				prepareAndPlay(application, onlineSong.getListenFile(), songId);
				// Built from the result's song id, so that a later playMusic finds the saved file
				// instead of fetching again.
				final String filePath = StorageUtils.SONG
						.concat(File.separator)
						.concat(String.valueOf(onlineSong.getSongId()))
						.concat(".mp3");
				final File songFile = new File(filePath);
				if (!songFile.exists()
						&& !FileDownloader.getUrlList().contains(
								onlineSong.getListenFile())) {
					final FileDownloader fileDownloader = new FileDownloader(
							onlineSong.getListenFile(), filePath);
					fileDownloader.start();
				}
			} else {
				if (player != null && player.isPlaying()) {
					player.pause();
				}
				playing = !playing;
				if (player.getCurrentPosition() > 0) {
					pauseProgressMap.put(lastItemId,
							player.getCurrentPosition());
				}
				if (player.getDuration() > 0) {
					maxProgressMap.put(lastItemId, player.getDuration());
				}
				hideLoadingView(lastLoadingImageView);
				lastPlayButton.setImageResource(R.drawable.im_music_play_img);
				lastPlayButton.setVisibility(View.VISIBLE);
			}
		}
	}
}
