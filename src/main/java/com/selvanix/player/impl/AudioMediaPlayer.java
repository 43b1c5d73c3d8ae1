/*
 * Adapts StreamingPlayer to the AudioPlayer interface. The constructor registers this object as
 * the base player's prepared, completion, error and auto-download listener. Each callback then
 * forwards to whichever AudioPlayer listener was stored, passing this adapter rather than the base
 * player. Error codes are remapped before forwarding, and millisecond positions are narrowed to
 * int. PlayerException from start, stop and seekTo is printed rather than thrown.
 */
package com.selvanix.player.impl;

import com.selvanix.audio.StreamingPlayer;
import com.selvanix.audio.exception.PlayerException;
import com.selvanix.player.AudioPlayer;

import java.io.IOException;

/**
 * 使用自定义解码器
 */
public class AudioMediaPlayer extends StreamingPlayer implements StreamingPlayer.OnAutoDownloadCompleteListener,
		StreamingPlayer.OnCompletionListener, StreamingPlayer.OnErrorListener, StreamingPlayer.OnPreparedListener,
		AudioPlayer {
	private PreparedListener		preparedListener;
	private CompletionListener		completionListener;
	private ErrorListener			errorListener;
	private AutoDownloadListener	autoDownloadCompleteListener;

	/**
	 * 构造方法
	 */
	protected AudioMediaPlayer() {
		// These base registrations are made through super, so the public setters below only store
		// outer listeners and never replace them.
		super.setOnPreparedListener(this);
		super.setOnCompletionListener(this);
		super.setOnErrorListener(this);
		super.setAutoDownloadCompleteListener(this);
	}

	@Override
	public int getBufferPercent() {
		return super.getCachePercent();
	}

	@Override
	public int getCurrentPosition() {
		// The long millisecond value is cast to int, so only values up to Integer.MAX_VALUE come
		// through unchanged.
		return (int) super.getCurrentPositionMS();
	}

	@Override
	public int getDuration() {
		return (int) super.getDurationMS();
	}

	@Override
	public void onAutoDownloadComplete(String filePath) {
		if (autoDownloadCompleteListener != null) {
			// The filePath argument is not used; the listener receives the base player's temporary
			// auto-download file instead.
			final String path = getAutoDownloadTempFile();
			autoDownloadCompleteListener.onDownloaded(new java.io.File(path));
		}
	}

	@Override
	public void onCompletion(StreamingPlayer mp) {
		if (completionListener != null) {
			completionListener.onCompletion(this);
		}
	}

	@Override
	public boolean onError(StreamingPlayer mp, int what, int extra2) {
		// Stays false when no error listener is set; otherwise the listener's own result is
		// returned.
		boolean ret = false;
		if (errorListener != null) {
			// 1原样传递，其他错误统一为200；7和8另以附加码17、18区分
			int error = 200;
			int code = 0;
			// For example, what=7 gives error 200 with code 17, what=1 gives error 1 with code 0,
			// and any other value gives 200 with code 0. The incoming extra2 is never forwarded.
			switch (what) {
			case 1:
				error = 1;
				break;
			case 7:
				code = 17;
				break;
			case 8:
				code = 18;
				break;
			}
			ret = errorListener.onError(this, error, code);
		}
		return ret;
	}

	@Override
	public void onPrepared(StreamingPlayer mp) {
		if (preparedListener != null) {
			preparedListener.onPrepared(this);
		}
	}

	@Override
	public synchronized void release() {
		super.release();
		// The auto-download listener is not cleared here, so it stays attached after release.
		preparedListener = null;
		completionListener = null;
		errorListener = null;
	}

	@Override
	public void seekTo(int miss) {
		try {
			super.seekTo((long) miss);
		} catch (PlayerException e) {
			// Seek failures are only printed; the caller gets neither an exception nor an error
			// callback.
			e.printStackTrace();
		}
	}

	@Override
	public void setAutoDownload(boolean open) {
		super.setAutoDownload(open);
	}

	@Override
	public void setAutoDownloadFilePath(String filePath) {
		super.setAutoDownloadFilePath(filePath);
	}

	@Override
	public void setDataSource(String path) {
		try {
			super.setDataSource(path);
		} catch (IOException e) {
			e.printStackTrace();
			// A failed setDataSource goes through the same mapping as a base what=1, so the
			// listener sees error 1 with code 0.
			onError(this, 1, 0);
		}
	}

	@Override
	public void setOnAutoDownloadCompleteListener(AutoDownloadListener listener) {
		autoDownloadCompleteListener = listener;
	}

	@Override
	public void setOnCompletionListener(CompletionListener listener) {
		completionListener = listener;
	}

	@Override
	public void setOnErrorListener(ErrorListener listener) {
		errorListener = listener;
	}

	@Override
	public void setOnPreparedListener(PreparedListener listener) {
		preparedListener = listener;
	}

	@Override
	public void start() {
		try {
			super.start();
		} catch (PlayerException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void stop() {
		try {
			super.stop();
		} catch (PlayerException e) {
			e.printStackTrace();
		}
	}

}
