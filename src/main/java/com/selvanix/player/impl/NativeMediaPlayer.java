/*
 * Adapts Android's MediaPlayer to AudioPlayer. The constructor registers this object as the
 * platform's prepared, completion and error listener, and each callback forwards to the stored
 * AudioPlayer listener with this adapter as the source. setDataSource also starts asynchronous
 * preparation, so onPrepared follows once the platform finishes. Buffering and auto-download are
 * not supported here: getBufferPercent reports 0 and the auto-download setters do nothing.
 */
package com.selvanix.player.impl;

import android.media.MediaPlayer;

import com.selvanix.player.AudioPlayer;

import java.io.IOException;

/**
 * 使用androidsdk默认的MediaPlayer
 */
public class NativeMediaPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, AudioPlayer {
	private PreparedListener		preparedListener;
	private CompletionListener		completionListener;
	private ErrorListener			errorListener;

	/**
	 * 构造方法
	 */
	protected NativeMediaPlayer() {
		super.setOnPreparedListener(this);
		super.setOnCompletionListener(this);
		super.setOnErrorListener(this);
	}

	@Override
	public int getBufferPercent() {
		return 0;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (completionListener != null) {
			completionListener.onCompletion(this);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (errorListener != null) {
			// 200和100原样传递，其他错误统一为1
			int error = 1;
			// For example, what=100 passes through as 100, and any value other than 100 or 200
			// becomes 1. The extra value is passed unchanged.
			switch (what) {
			case 200:
				error = 200;
				break;
			case 100:
				error = 100;
				break;
			}
			return errorListener.onError(this, error, extra);
		} else {
			return false;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (preparedListener != null) {
			preparedListener.onPrepared(this);
		}
	}

	@Override
	public void setAutoDownload(boolean open) {

	}

	@Override
	public void setAutoDownloadFilePath(String filePath) {

	}

	@Override
	public void setDataSource(String path) {
		try {
			super.setDataSource(path);
			// Preparation starts right after the source is set, so callers need no separate
			// prepare call before waiting for onPrepared.
			prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			// This goes through the same mapping, so the listener receives error 1 with extra 0.
			onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	@Override
	public void setOnAutoDownloadCompleteListener(AutoDownloadListener listener) {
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

}
