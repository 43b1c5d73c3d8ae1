/*
 * Offers a playlist-based player facade. Songs are held in a ListSongSource, and whenever the
 * playing song is replaced or removed, the list is handed to a PlayerManager through
 * setAudioSource. The manager drives an AudioPlayer built from MediaPlayerFactory's default
 * config. Completion and error events come back through this class, which drops the manager
 * argument before calling its own listeners. Prepared, song-change and auto-download listeners go
 * straight to the manager, and playback controls, positions and play mode are delegated to it.
 */
package com.selvanix.sdk;

import com.selvanix.player.PlayMode;
import com.selvanix.player.PlayerManager;
import com.selvanix.player.impl.MediaPlayerFactory;
import com.selvanix.sdk.entities.IFBaseSong;
import com.selvanix.sdk.entities.ListSongSource;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayer implements PlayerManager.ManagerCompletionListener, PlayerManager.ManagerErrorListener {

	public static interface OnAutoDownloadCompleteListener extends PlayerManager.DownloadedListener {

	}

	public static interface OnCompletionListener {
		abstract public void onCompletion(int state);
	}

	public static interface OnErrorListener {
		abstract public void onError(int what, int extra);

	}

	public static interface OnPreparedListener extends PlayerManager.ManagerPreparedListener {

	}

	public static interface OnSongChangedListener extends PlayerManager.SongChangedListener {

	}

	/**
	 * Assigned in the constructor, before any other method of the instance can run.
	 */
	PlayerManager			mManager;
	private OnErrorListener			mErrorListener;
	private OnCompletionListener	mCompletionListener;
	/**
	 * This same instance is passed to the manager on every setAudioSource call.
	 */
	private ListSongSource			mListSongSource	= new ListSongSource();

	public MusicPlayer() {
		// 初始化 mManager
		mManager = new PlayerManager();
		// The default config selects AudioMediaPlayer.
		mManager.setMediaPlayer(MediaPlayerFactory.createMediaPlayer());
		// Only error and completion are routed through this class; the other listener types are
		// registered on the manager directly by the setters below.
		mManager.setOnErrorListener(this);
		mManager.setOnCompletionListener(this);
	}

	/**
	 * 添加一首歌到播放列表前面
	 * 
	 * @param baseSong
	 *            要添加的歌曲类，自定义实现
	 */
	public void addSongFirst(IFBaseSong baseSong) {
		// Only the list changes here; unlike setSong and setSongs, the manager is not given the
		// source again.
		mListSongSource.addSongFirst(baseSong);
	}

	/**
	 * 添加一首歌到播放列表后面
	 * 
	 * @param baseSong
	 *            要添加的歌曲类，自定义实现
	 */
	public void addSongLast(IFBaseSong baseSong) {
		mListSongSource.addSongLast(baseSong);
	}

	/**
	 * @return 获取缓冲位置
	 */
	public int getBufferPosition() {
		return mManager.getBufferPosition();
	}

	/**
	 * @return 获取当前的播放位置
	 */
	public int getCurrentPosition() {
		return mManager.getCurrentPosition();
	}

	/**
	 * @return 获取当前播放位置的歌曲
	 */
	public IFBaseSong getCurrentSong() {
		return mListSongSource.getCurrentSong();
	}

	/**
	 * @return 获取当前播放歌曲的时长
	 */
	public int getDuration() {
		return mManager.getDuration();
	}

	/**
	 * 
	 * @return 获取播放模式
	 */
	public PlayMode getPlayMode() {
		return mManager.getPlayMode();
	}

	/**
	 * 返回状态
	 * 
	 * @return 是否正在播放
	 */
	public boolean isPlaying() {
		return mManager.isPlaying();
	}

	@Override
	public void onCompletion(PlayerManager pl, int completionType) {
		if (mCompletionListener != null) {
			mCompletionListener.onCompletion(completionType);
		}
	}

	@Override
	public void onError(PlayerManager pl, int errorType, int errorCode) {
		// With no listener set, errors from the manager are dropped without effect.
		if (mErrorListener != null) {
			mErrorListener.onError(errorType, errorCode);
		}
	}

	/**
	 * 
	 * 暂停当前播放歌曲
	 */
	public void pause() {
		mManager.pause();
	}

	/**
	 * 
	 * 播放当前播放歌曲
	 */
	public void play() {
		mManager.play();
	}

	/**
	 * 
	 * 播放下一首
	 */
	public void playNext() {
		mManager.playNext();
	}

	/**
	 * 
	 * 播放前一首
	 */
	public void playPrev() {
		mManager.playPrev();
	}

	/**
	 * 
	 * 释放资源
	 */
	public void release() {
		mManager.release();
	}

	/**
	 * 从播放列表删除一首歌
	 * 
	 * @param baseSong
	 *            要删除的歌曲，自定义实现（基于equals判断）
	 */
	public void removeSong(IFBaseSong baseSong) {
		// The result is dereferenced, so a current song must exist. When the removed song equals
		// the current one, the list is handed to the manager again after removal; otherwise only
		// the list is edited.
		IFBaseSong song = mListSongSource.getCurrentSong();
		if (song.equals(baseSong)) {
			mListSongSource.removeSong(baseSong);
			mManager.setAudioSource(mListSongSource);
		} else {
			mListSongSource.removeSong(baseSong);
		}
	}

	/**
	 * 
	 * @param miss
	 *            设置当前位置
	 */
	public void seekTo(final int miss) {
		mManager.seekTo(miss);
	}

	/**
	 * @param open
	 *            开启自动下载
	 */
	public void setAutoDownload(boolean open) {
		mManager.setAutoDownload(open);
	}

	/**
	 * 
	 * @param path
	 *            需要下载到的路径
	 */
	public void setAutoDownloadFilePath(String path) {
		mManager.setAutoDownloadFilePath(path);
	}

	/**
	 * 设置自动播放下一首歌
	 * 
	 * @param autoPlayNext
	 *            是否自动播放下一首
	 */
	public void setAutoPlayNext(boolean autoPlayNext) {
		mManager.setAutoPlayNext(autoPlayNext);
	}

	/**
	 * @param l
	 *            设置自动下载结束监听
	 */
	public void setOnAutoDownloadCompleteListener(OnAutoDownloadCompleteListener l) {
		if (mManager != null) {
			mManager.setOnAutoDownloadCompleteListener(l);
		}
	}

	/**
	 * 设置播放完监听
	 * 
	 * @param l
	 *            播放完监听
	 */
	public void setOnCompletionListener(OnCompletionListener l) {
		this.mCompletionListener = l;
	}

	/**
	 * 设置播放错误监听
	 * 
	 * @param l
	 *            播放错误监听
	 */
	public void setOnErrorListener(OnErrorListener l) {
		this.mErrorListener = l;
	}

	/**
	 * 设置播放准备监听
	 * 
	 * @param l
	 *            播放准备监听
	 */
	public void setOnPreparedListener(OnPreparedListener l) {
		if (mManager != null) {
			mManager.setOnPreparedListener(l);
		}
	}

	/**
	 * 设置切歌监听
	 * 
	 * @param l
	 *            切歌监听
	 */
	public void setOnSongChangeListener(OnSongChangedListener l) {
		if (mManager != null) {
			mManager.setOnSongChangedListener(l);
		}
	}

	/**
	 * 设置播放模式
	 * 
	 * @param playMode
	 *            播放模式
	 */
	public void setPlayMode(PlayMode playMode) {
		mManager.setPlayMode(playMode);
	}

	/**
	 * 
	 * @param baseSong
	 *            设置一首歌曲来播放，原播放列表会被删除
	 */
	public void setSong(IFBaseSong baseSong) {
		// A null song is ignored, leaving the existing playlist and manager state unchanged.
		// Otherwise the list is replaced by a one-element list.
		if (baseSong != null) {
			List<IFBaseSong> songs = new ArrayList<IFBaseSong>();
			songs.add(baseSong);
			mListSongSource.changeSongList(songs);
			mManager.setAudioSource(mListSongSource);
		}
	}

	/**
	 * 
	 * @param songList
	 *            设置播放列表（从第一首开始播放）
	 */
	public void setSongs(List<? extends IFBaseSong> songList) {
		// Delegates with start position 0.
		setSongs(songList, 0);
	}

	/**
	 * 
	 * @param songList
	 *            设置播放列表
	 * @param initPos
	 *            从哪一个位置开始播放
	 */
	public void setSongs(List<? extends IFBaseSong> songList, int initPos) {
		// Both the list and initPos are applied to the source before setAudioSource hands it to
		// the manager. No range check on initPos is made here.
		mListSongSource.changeSongList(songList);
		mListSongSource.setPlayPos(initPos);
		mManager.setAudioSource(mListSongSource);
	}

}
