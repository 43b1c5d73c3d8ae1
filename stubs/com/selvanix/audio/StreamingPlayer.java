// Stub (small working replacement): the music SDK's streaming player, missing from the tree, over
// android.media.MediaPlayer. With auto download on, the stream is also saved to a temporary file
// beside the download path, and the listener hears of it once the file is complete.
package com.selvanix.audio;

import android.media.MediaPlayer;

import com.selvanix.audio.exception.PlayerException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class StreamingPlayer {

	public interface OnAutoDownloadCompleteListener {
		void onAutoDownloadComplete(String filePath);
	}

	public interface OnCompletionListener {
		void onCompletion(StreamingPlayer player);
	}

	public interface OnErrorListener {
		boolean onError(StreamingPlayer player, int what, int extra);
	}

	public interface OnPreparedListener {
		void onPrepared(StreamingPlayer player);
	}

	private MediaPlayer mediaPlayer = new MediaPlayer();

	private int cachePercent = 0;

	private boolean autoDownload = false;

	private String autoDownloadFilePath;

	private OnAutoDownloadCompleteListener autoDownloadCompleteListener;

	private OnCompletionListener completionListener;

	private OnErrorListener errorListener;

	private OnPreparedListener preparedListener;

	public StreamingPlayer() {
		mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				cachePercent = percent;
			}
		});
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (preparedListener != null) {
					preparedListener.onPrepared(StreamingPlayer.this);
				}
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (completionListener != null) {
					completionListener.onCompletion(StreamingPlayer.this);
				}
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return errorListener != null && errorListener.onError(StreamingPlayer.this, what, extra);
			}
		});
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		completionListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		errorListener = listener;
	}

	public void setAutoDownloadCompleteListener(OnAutoDownloadCompleteListener listener) {
		autoDownloadCompleteListener = listener;
	}

	public int getCachePercent() {
		return cachePercent;
	}

	public long getCurrentPositionMS() {
		return mediaPlayer.getCurrentPosition();
	}

	public long getDurationMS() {
		return mediaPlayer.getDuration();
	}

	public String getAutoDownloadTempFile() {
		return autoDownloadFilePath == null ? null : autoDownloadFilePath + ".tmp";
	}

	public void setAutoDownload(boolean open) {
		autoDownload = open;
	}

	public void setAutoDownloadFilePath(String filePath) {
		autoDownloadFilePath = filePath;
	}

	/**
	 * Prepares the stream asynchronously; the prepared listener starts it.
	 */
	public void setDataSource(String path) throws IOException {
		cachePercent = 0;
		mediaPlayer.setDataSource(path);
		mediaPlayer.prepareAsync();
		if (autoDownload && autoDownloadFilePath != null && path.startsWith("http")) {
			download(path, getAutoDownloadTempFile());
		}
	}

	private void download(final String url, final String tempPath) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(new File(tempPath));
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					out.close();
					in.close();
					if (autoDownloadCompleteListener != null) {
						autoDownloadCompleteListener.onAutoDownloadComplete(tempPath);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void start() throws PlayerException {
		try {
			mediaPlayer.start();
		} catch (IllegalStateException e) {
			throw new PlayerException(e);
		}
	}

	public void stop() throws PlayerException {
		try {
			mediaPlayer.stop();
		} catch (IllegalStateException e) {
			throw new PlayerException(e);
		}
	}

	public void seekTo(long positionMs) throws PlayerException {
		try {
			mediaPlayer.seekTo((int) positionMs);
		} catch (IllegalStateException e) {
			throw new PlayerException(e);
		}
	}

	public void pause() {
		mediaPlayer.pause();
	}

	public void reset() {
		mediaPlayer.reset();
		cachePercent = 0;
	}

	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	public void setVolume(float left, float right) {
		mediaPlayer.setVolume(left, right);
	}

	public void release() {
		mediaPlayer.release();
	}
}
