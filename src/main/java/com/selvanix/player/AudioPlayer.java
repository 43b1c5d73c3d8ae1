/*
 * Defines the playback contract that PlayerManager drives: load a data source, control transport,
 * query progress and buffering, and report prepared, completion, error and auto-download events
 * through listener interfaces.
 */
package com.selvanix.player;

import java.io.File;

/**
 * 主要提供播放器api
 */
public interface AudioPlayer {

    /**
     * Values for the what argument of ErrorListener.onError; PlayerManager reports 100 as a died
     * player and any what other than 200 as an unknown failure.
     */
    int MEDIA_ERROR_UNKNOWN = 1;
    int MEDIA_ERROR_SERVER_DIED = 100;
    /**
     * @see PlayerManager
     */
    int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;

    /**
     * 文件不存在
     * extra
     */
    int ERROR_EXTRA_FILE_NOT_EXISTS = 17;
    /**
     * 格式错误
     * extra
     */
    int ERROR_EXTRA_FORMAT_NOT_SUPPORT = 18;


    boolean isPlaying();

    /**
     * 获取持续时间
     */
    int getDuration();

    /**
     * 获取当前播放进度
     */
    int getCurrentPosition();

    /**
     * 获取缓冲百分比
     */
    int getBufferPercent();

    /**
     * PlayerManager calls this after reset whenever the current track changes.
     */
    void setDataSource(String streamingUrl);

    void setVolume(float left, float right);

    void start();

    void pause();

    void setAutoDownload(boolean autoDownload);

    void setAutoDownloadFilePath(String file);

    void setOnAutoDownloadCompleteListener(
            AutoDownloadListener autoDownloadListener);

    /**
     * 回调组成context包括: what : MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK，extra : 错误类型
     * 1.ERROR_EXTRA_FILE_NOT_EXISTS
     * 2.ERROR_EXTRA_FORMAT_NOT_SUPPORT
     */
    void setOnErrorListener(ErrorListener errorListener);

    void seekTo(int pos);

    void stop();

    void reset();

    void release();

    void setOnCompletionListener(CompletionListener completionListener);

    void setOnPreparedListener(PreparedListener preparedListener);

    /**
     * PlayerManager starts playback from inside this callback.
     */
    interface PreparedListener {
        void onPrepared(AudioPlayer player);
    }

    /**
     * The returned flag tells the player whether the error was handled; PlayerManager returns
     * false for any what other than 200.
     */
    interface ErrorListener {

        /**
         * 播放器错误回调, extra 可为
         * FILE_NOT_EXISTS, FORMAT_NOT_SUPPORT .
         */
        boolean onError(AudioPlayer errorPlayer, int what, int extra);
    }

    interface CompletionListener {
        void onCompletion(AudioPlayer completionPlayer);
    }

    interface AutoDownloadListener {
        void onDownloaded(File downloadFile);
    }
}
