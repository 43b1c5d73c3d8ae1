/*
 * Drives one static MediaPlayer for whichever feed item was last tapped, keeping that item's views
 * in static fields so later callbacks update the right row. playMusic chooses pause, resume or a
 * fresh start. A fresh start plays the cached mp3 if present; otherwise it fetches the listen file
 * through PlaySongTask2, which streams it and starts a cache download. prepareAndPlay installs
 * listeners that finish the start or tear everything down through stopPlayMusic, and the handler
 * polls progress every 200 ms while playing.
 */
package com.selbebex.kelu.xiami;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.StorageUtils;
import com.selvanix.sdk.XiamiSDK;

import java.io.File;
import java.util.HashMap;

/**
 * Shared player of the music footprints in the feeds. The cover view is tagged with the song id,
 * the loading view with the item (footprint or message) id; one item plays at a time. Each cover
 * spins with its own animator while its song plays, and the zone hall's floating header follows
 * the song through the BROADCAST_MUSIC_PLAY_* broadcasts.
 */
public class FootprintMusicPlayer {
	/**
	 * Null until a fresh start needs it, and null again after stopPlayMusic or a failed prepare,
	 * so every use checks for null.
	 */
	static MediaPlayer player = null;

	/**
	 * The last* views stay set after stopPlayMusic, so the getters may return views of a row that
	 * is no longer selected.
	 */
	static ImageView lastPlayButton = null;

	static ProgressBar lastProgressBar = null;

	static ImageView lastLoadingImageView = null;

	static ImageView lastCoverImageView = null;

	/**
	 * Set as soon as a start is requested, before preparation ends, and cleared by pause, stop or
	 * failure; PreparedListener2 starts the player only while it is true.
	 */
	static boolean playing = false;

	/**
	 * True while a listen file is fetched or the player prepares; playMusic ignores every tap
	 * meanwhile, and stopPlayMusic or the prepare result clears it.
	 */
	static boolean preparing = false;

	/**
	 * -1 means no item is selected.
	 */
	static long lastItemId = -1;

	/**
	 * List row of the item, -1 outside the zone hall; the hall shows its floating header while
	 * the playing row is scrolled away.
	 */
	static int lastPosition = -1;

	/**
	 * True when the floating header of the zone hall follows this song.
	 */
	static boolean broadcastState = false;

	static String currentSongName = null;

	static String currentSinger = null;

	static MainApplication app = null;

	/**
	 * Time preparation last began; CompletionListener2 measures from it.
	 */
	static long lastClickTime = 0l;

	/**
	 * Last paused position in ms per item id, read through getCurrentPauseProgress; stopPlayMusic
	 * removes only the stopped item's entry.
	 */
	private static HashMap<Long, Integer> pauseProgressMap = new HashMap<Long, Integer>();

	/**
	 * Duration in ms per item id, kept after stop; getMaxProgress returns 0 for items never paused
	 * with a known duration.
	 */
	private static HashMap<Long, Integer> maxProgressMap = new HashMap<Long, Integer>();

	/**
	 * One animator per cover view, so a paused spin resumes from its angle; this class never
	 * removes entries.
	 */
	private static HashMap<View, ObjectAnimator> objectAnimatorMap = new HashMap<View, ObjectAnimator>();

	private static XiamiSDK sdk = null;

	public static final int MSG_REFRESH_SONG = 1;

	public static final int MSG_UPDATE_TIME = 2;

	/**
	 * Created when the class loads, so it posts to the looper of the thread that first uses the
	 * class.
	 */
	static Handler handler = new PlaybackHandler2();

	private static void startRotateAnimation(final ImageView iv) {
		if (iv != null) {
			// Loading spinner: one full turn around the view's center every 720 ms, repeated
			// without end (-1) until hideLoadingView cancels it.
			final RotateAnimation rotate = new RotateAnimation(0, 360,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotate.setInterpolator(new LinearInterpolator());
			rotate.setDuration(720);
			rotate.setFillAfter(true);
			rotate.setRepeatCount(-1);
			iv.setVisibility(View.VISIBLE);
			iv.startAnimation(rotate);
		}
	}

	static void hideLoadingView(final ImageView iv) {
		if (iv != null) {
			final Animation animation = iv.getAnimation();
			if (animation != null) {
				animation.cancel();
			}
			// Cancel and clear stop the endless spin, and INVISIBLE rather than GONE keeps the
			// row's layout space.
			iv.clearAnimation();
			iv.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Spins the cover one turn in 10 s, without end; a paused animator resumes where it stopped.
	 */
	static void startCoverRotation(final ImageView cover) {
		if (cover == null) {
			return;
		}
		ObjectAnimator animator = objectAnimatorMap.get(cover);
		if (animator == null) {
			animator = ObjectAnimator.ofFloat(cover, "rotation", 0f, 360f);
			animator.setRepeatCount(ObjectAnimator.INFINITE);
			animator.setInterpolator(new LinearInterpolator());
			animator.setDuration(10000);
			objectAnimatorMap.put(cover, animator);
		}
		// A paused animator resumes from its angle and a running one is left alone, so repeated
		// calls never restart the spin from 0.
		if (animator.isPaused()) {
			animator.resume();
		} else if (!animator.isStarted()) {
			animator.start();
		}
	}

	static void pauseCoverRotation(final ImageView cover) {
		if (cover != null && objectAnimatorMap.get(cover) != null) {
			objectAnimatorMap.get(cover).pause();
		}
	}

	static void sendState(final String action) {
		// Only items shown with the floating header broadcast; for all others this is a no-op.
		if (!broadcastState || app == null) {
			return;
		}
		final Intent intent = new Intent(action);
		// START carries name and singer, REFRESH carries position and duration in ms, and COMPLETE
		// carries no extras.
		if (KeluService.BROADCAST_MUSIC_PLAY_START.equals(action)) {
			intent.putExtra("MUSIC_NAME", currentSongName);
			intent.putExtra("MUSIC_SINGER", currentSinger);
		} else if (KeluService.BROADCAST_MUSIC_PLAY_REFRESH.equals(action)
				&& player != null) {
			intent.putExtra("MUSIC_PROGRESS", player.getCurrentPosition());
			intent.putExtra("MUSIC_MAX_DURATION", player.getDuration());
		}
		app.sendBroadcast(intent);
	}

	private static void prepareAndPlay(final MainApplication application,
			final String filePath, final long id) {
		try {
			// reset returns a used player to its idle state, so setDataSource can be called again
			// for a new path or URL.
			player.reset();
			player.setDataSource(filePath);
			player.setLooping(false);
			player.setOnCompletionListener(new CompletionListener2(application));
			// The listener keeps the item id, so a prepare that finishes after the selection
			// changed is ignored.
			player.setOnPreparedListener(new PreparedListener2(id));
			player.setOnErrorListener(new ErrorListener2(application));
			// The flags are set before prepareAsync, so taps are already blocked when preparation
			// begins.
			playing = true;
			preparing = true;
			lastPlayButton.setVisibility(View.INVISIBLE);
			startRotateAnimation(lastLoadingImageView);
			lastClickTime = System.currentTimeMillis();
			player.prepareAsync();
		} catch (Exception e) {
			player.release();
			player = null;
			preparing = false;
			playing = false;
			lastProgressBar.setProgress(0);
			lastPlayButton.setImageResource(R.drawable.music_play_img);
			lastPlayButton.setVisibility(View.VISIBLE);
			hideLoadingView(lastLoadingImageView);
		}
	}

	private static void pause() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
		playing = false;
		if (player != null) {
			// Position and duration are stored only when positive, so a pause before any progress
			// keeps earlier entries.
			if (player.getCurrentPosition() > 0) {
				pauseProgressMap.put(lastItemId, player.getCurrentPosition());
			}
			if (player.getDuration() > 0) {
				maxProgressMap.put(lastItemId, player.getDuration());
			}
		}
		hideLoadingView(lastLoadingImageView);
		pauseCoverRotation(lastCoverImageView);
		lastPlayButton.setImageResource(R.drawable.music_play_img);
		lastPlayButton.setVisibility(View.VISIBLE);
		// COMPLETE is also sent on pause, so the floating header handles a pause like an end.
		sendState(KeluService.BROADCAST_MUSIC_PLAY_COMPLETE);
	}

	private static void resume() {
		// Continues the kept player from its paused position and restarts progress polling.
		player.start();
		playing = true;
		hideLoadingView(lastLoadingImageView);
		startCoverRotation(lastCoverImageView);
		lastPlayButton.setImageResource(R.drawable.music_pause_img);
		lastPlayButton.setVisibility(View.VISIBLE);
		sendState(KeluService.BROADCAST_MUSIC_PLAY_START);
		handler.sendEmptyMessage(MSG_UPDATE_TIME);
	}

	private static void loadSong(final MainApplication application, final long songId) {
		final HashMap<String, String> map = new HashMap<String, String>();
		// The song.detail request gets the song id as text and quality h.
		map.put("song_id", songId + "");
		map.put("quality", "h");
		// The SDK client is created on the first network load and reused afterwards.
		if (sdk == null) {
			sdk = new XiamiSDK(application, "YOUR_XIAMI_APP_KEY", "YOUR_XIAMI_APP_SECRET");
		}
		lastPlayButton.setVisibility(View.INVISIBLE);
		startRotateAnimation(lastLoadingImageView);
		preparing = true;
		// The task captures lastItemId, so a result arriving after another item was chosen is
		// dropped.
		new PlaySongTask2(application, sdk, application, lastItemId).execute(map);
	}

	/**
	 * One tap handler: starts, resumes or pauses the item. The loading view's tag is the item id
	 * and the cover's tag the song id, both Long.
	 */
	public static void playMusic(final MainApplication application,
			final ImageView coverImageView, final ImageView loadingImageView,
			final ImageView playButton, final ProgressBar progress,
			final int position, final boolean showFloatHeader,
			final String songName, final String singer) {
		if (coverImageView == null || loadingImageView == null
				|| playButton == null || progress == null) {
			return;
		}
		// While a load or prepare is under way, every tap is ignored, including taps on other
		// items.
		if (preparing) {
			return;
		}
		boolean sameItem = false;
		// The tag must be a Long; a null tag makes the unboxing throw.
		final long id = (Long) loadingImageView.getTag();
		// A different item stops the current one first, while the same item keeps the player for a
		// pause or resume.
		if (lastItemId != -1) {
			if (id != lastItemId) {
				stopPlayMusic();
			} else {
				sameItem = true;
			}
		}
		// The tapped row's views become the current ones before branching, so pause, resume and
		// later callbacks all update this row.
		app = application;
		lastItemId = id;
		lastPosition = position;
		broadcastState = showFloatHeader;
		currentSongName = songName;
		currentSinger = singer;
		lastCoverImageView = coverImageView;
		lastLoadingImageView = loadingImageView;
		lastPlayButton = playButton;
		lastProgressBar = progress;
		// Example: tapping the playing item pauses it; tapping it again resumes from the kept
		// position; tapping another item first stops the old one, which clears playing, and then
		// starts fresh.
		if (playing) {
			pause();
			return;
		}
		// After stopPlayMusic the player is null, so the song then starts over from the beginning.
		if (sameItem && player != null) {
			resume();
			return;
		}
		if (player == null) {
			player = new MediaPlayer();
		}
		final long songId = (Long) coverImageView.getTag();
		// Cached songs live at SONG/<songId>.mp3, where FileDownloader writes them.
		final String filePath = StorageUtils.SONG.concat(File.separator)
				.concat(String.valueOf(songId)).concat(".mp3");
		// A cached file plays without network; otherwise the listen file must be fetched, which
		// needs a connection.
		if (new File(filePath).exists()) {
			prepareAndPlay(application, filePath, id);
		} else {
			if (!application.isNetworkAvailable()) {
				application.showToast(R.string.err_network_not_available, false);
				return;
			}
			loadSong(application, songId);
		}
	}

	/**
	 * Releases the player and resets the last item's views; afterwards no item is selected.
	 */
	public static void stopPlayMusic() {
		if (player != null) {
			player.release();
			player = null;
		}
		// Read before the fields are reset, so views and the broadcast are touched only when an
		// item was selected.
		final boolean wasSelected = lastItemId != -1;
		preparing = false;
		playing = false;
		if (wasSelected && lastCoverImageView != null && lastPlayButton != null
				&& lastLoadingImageView != null) {
			lastPlayButton.setImageResource(R.drawable.music_play_img);
			lastPlayButton.setVisibility(View.VISIBLE);
			if (lastProgressBar != null) {
				lastProgressBar.setProgress(0);
			}
			hideLoadingView(lastLoadingImageView);
			final ObjectAnimator animator = objectAnimatorMap.get(lastCoverImageView);
			if (animator != null) {
				// cancel leaves the cover at its current angle, so the rotation is set back to 0
				// explicitly.
				animator.cancel();
				lastCoverImageView.setRotation(0f);
			}
		}
		if (wasSelected) {
			sendState(KeluService.BROADCAST_MUSIC_PLAY_COMPLETE);
		}
		// Only the pause position is forgotten; the item's duration stays in maxProgressMap.
		pauseProgressMap.remove(lastItemId);
		lastItemId = -1;
		lastPosition = -1;
	}

	public static HashMap<View, ObjectAnimator> getObjectAnimatorMap() {
		return objectAnimatorMap;
	}

	public static int getCurrentPauseProgress(long itemId) {
		if (pauseProgressMap.get(Long.valueOf(itemId)) != null) {
			return pauseProgressMap.get(Long.valueOf(itemId));
		}
		return 0;
	}

	public static int getMaxProgress(long itemId) {
		if (maxProgressMap.get(Long.valueOf(itemId)) != null) {
			return maxProgressMap.get(Long.valueOf(itemId));
		}
		return 0;
	}

	public static boolean isPlay() {
		return playing;
	}

	public static long getLastItemID() {
		return lastItemId;
	}

	public static int getLastPosition() {
		return lastPosition;
	}

	public static String getCurrentSongName() {
		return currentSongName;
	}

	public static String getCurrentSinger() {
		return currentSinger;
	}

	public static ImageView getLastCoverImageView() {
		return lastCoverImageView;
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
	 * Polls the progress of the item now playing every 200 ms.
	 */
	static final class PlaybackHandler2 extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Polling ends by itself: once playing is false or the player is gone, no further
			// message is posted.
			if (msg.what == MSG_UPDATE_TIME && playing && player != null) {
				final Object tag = lastProgressBar.getTag();
				// A recycled bar tagged with another item is left alone.
				if (tag instanceof Long && (Long) tag == lastItemId && player.isPlaying()) {
					// Max and progress are both in ms; for example, 5000 of 200000 fills 2.5
					// percent of the bar.
					lastProgressBar.setMax(player.getDuration());
					lastProgressBar.setProgress(player.getCurrentPosition());
				}
				if (player.isPlaying()) {
					sendState(KeluService.BROADCAST_MUSIC_PLAY_REFRESH);
				}
				sendEmptyMessageDelayed(MSG_UPDATE_TIME, 200);
			}
		}
	}

	static final class PreparedListener2 implements MediaPlayer.OnPreparedListener {
		final long itemId;

		PreparedListener2(final long itemId) {
			this.itemId = itemId;
		}

		@Override
		public void onPrepared(final MediaPlayer mp) {
			// A prepare for an item that is no longer selected changes nothing.
			if (lastItemId != itemId) {
				return;
			}
			preparing = false;
			// If playing was cleared before preparation ended, the player stays prepared but
			// unstarted and the row shows play again.
			if (playing) {
				hideLoadingView(lastLoadingImageView);
				player.start();
				startCoverRotation(lastCoverImageView);
				lastPlayButton.setImageResource(R.drawable.music_pause_img);
				lastPlayButton.setVisibility(View.VISIBLE);
				sendState(KeluService.BROADCAST_MUSIC_PLAY_START);
				handler.sendEmptyMessage(MSG_UPDATE_TIME);
			} else {
				lastProgressBar.setProgress(0);
				lastPlayButton.setImageResource(R.drawable.music_play_img);
				lastPlayButton.setVisibility(View.VISIBLE);
				hideLoadingView(lastLoadingImageView);
			}
		}
	}

	static final class CompletionListener2 implements MediaPlayer.OnCompletionListener {
		final MainApplication application;

		CompletionListener2(final MainApplication application) {
			this.application = application;
		}

		@Override
		public void onCompletion(final MediaPlayer mp) {
			// Stopping releases the player, so a finished song starts from its beginning on the
			// next tap.
			stopPlayMusic();
			// A song that ends less than 2 s after preparation began could not be played.
			if (System.currentTimeMillis() - lastClickTime < 2000) {
				application.showToast(R.string.error_song_listen_file, false);
			}
		}
	}

	static final class ErrorListener2 implements MediaPlayer.OnErrorListener {
		final MainApplication application;

		ErrorListener2(final MainApplication application) {
			this.application = application;
		}

		@Override
		public boolean onError(final MediaPlayer mp, final int what, final int extra) {
			application.showToast(R.string.error_song_listen_file, false);
			stopPlayMusic();
			// Returning true marks the error as handled, so MediaPlayer does not also call the
			// completion listener.
			return true;
		}
	}

	/**
	 * Fetches the song's listen file, then streams it while a download caches it; the result is
	 * dropped if another item was chosen meanwhile.
	 */
	static final class PlaySongTask2 extends SongDetailTask {
		private final long itemId;

		private final MainApplication application;

		PlaySongTask2(final MainApplication application, final XiamiSDK client,
				final Context ctx, final long itemId) {
			super(client, ctx);
			this.itemId = itemId;
			this.application = application;
		}

		@Override
		protected void onPostExecute(final OnlineSong onlineSong) {
			super.onPostExecute(onlineSong);
			// A stale result changes nothing, not even preparing, which stopPlayMusic already
			// cleared when the selection changed.
			if (itemId != lastItemId) {
				return;
			}
			preparing = false;
			// A missing or empty listen file, or a player released meanwhile, returns the row to
			// its play state.
			if (onlineSong == null || onlineSong.getListenFile() == null
					|| "".equals(onlineSong.getListenFile()) || player == null) {
				if (player != null) {
					player.release();
					player = null;
				}
				playing = false;
				hideLoadingView(lastLoadingImageView);
				lastPlayButton.setImageResource(R.drawable.music_play_img);
				lastPlayButton.setVisibility(View.VISIBLE);
				return;
			}
			// Playback streams from the URL at once, and the download only fills the cache for
			// later taps.
			prepareAndPlay(application, onlineSong.getListenFile(), itemId);
			final String filePath = StorageUtils.SONG.concat(File.separator)
					.concat(String.valueOf(onlineSong.getSongId())).concat(".mp3");
			// A download starts only when the file is not cached and FileDownloader does not
			// already list the URL, so repeated taps do not download one song twice.
			if (!new File(filePath).exists()
					&& !FileDownloader.getUrlList().contains(onlineSong.getListenFile())) {
				new FileDownloader(onlineSong.getListenFile(), filePath).start();
			}
		}
	}
}
