/*
 * Connects an AudioPlayer to an AudioSource and a PlayOrder. The player must be set through
 * setMediaPlayer before any other call, because this object registers itself as all four of the
 * player's listeners. Changing tracks always follows the same steps: reset the player, move the
 * position in PlayOrder, load the new path and notify SongChangedListener. Playback then starts
 * when the player reports prepared. Player errors are translated into manager what/extra codes for
 * ManagerErrorListener.
 */
package com.selvanix.player;

import java.io.File;

/**
 * 管理 {@link AudioPlayer} 和 {@link AudioSource} , 主要的功能如下 : 1.自动播放下一首 2.管理
 * {@link PlayOrder}
 */
public class PlayerManager implements AudioPlayer.ErrorListener,
        AudioPlayer.CompletionListener, AudioPlayer.PreparedListener, AudioPlayer.AutoDownloadListener {

    // ---------【 直接通过MediaPlayer 回调获取】 ---------------------------
    /**
     * 由于底层MediaPlayer自身错误回调Error
     */
    public static final int MANAGER_ERROR_DIED = 1;
    // |_---------对应的EXTRA------------------------
    /**
     * 由于底层MediaPlayer自身错误EXTRA_ERROR_MEDIA_PLAYER_ERROR_UNKNOWN
     */
    public static final int EXTRA_ERROR_MEDIA_PLAYER_ERROR_UNKNOWN = -1;
    /**
     * 由于底层MediaPlayer自身错误EXTRA_ERROR_MEDIA_PLAYER_DIED
     */
    public static final int EXTRA_ERROR_MEDIA_PLAYER_DIED = -2;

    // ---------【Manager主动回调】 ---------------------------
    /**
     * 播放源的错误
     */
    public static final int MANAGER_ERROR_AUDIO_SOURCE = 2;
    // |_---------对应的EXTRA------------------------
    /**
     * audiosource size=0
     */
    public static final int EXTRA_ERROR_AUDIO_SOURCE_EMPTY = -17;
    /**
     * 主动回调
     */
    public static final int MANAGER_COMPLETION_SONG = 17;

    /**
     * local file not extists
     */
    public static final int EXTRA_ERROR_FILE_NOT_EXISTS = 17;
    /**
     * local fileformat not support
     */
    public static final int EXTRA_ERROR_FORMAT_NOT_SUPPORT = 18;

    private PlayerManager.SongChangedListener songChangedListener;
    private AudioSource audioSource;
    private AudioPlayer player;
    /**
     * Keeps the play mode and shuffle state for the manager's whole lifetime, including across
     * player replacements.
     */
    private PlayOrder playOrder = new PlayOrder();
    private PlayerManager.ManagerErrorListener errorListener;
    private PlayerManager.ManagerCompletionListener completionListener;
    private PlayerManager.ManagerPreparedListener preparedListener;
    private PlayerManager.DownloadedListener downloadedListener;

    /**
     * Off by default, so a finished track stops unless setAutoPlayNext(true) is called.
     */
    private boolean autoPlayNext = false;

    private void notifyError(int what, int extra) {
        if (errorListener != null) {
            errorListener.onError(this, what, extra);
        }
    }

    /**
     * If the source is empty, the manager reports (2, -17) and returns before touching the player
     * or notifying listeners.
     */
    private void moveToNext(boolean isForced) {
        try {
            playOrder.next(audioSource, isForced);
        } catch (PlayOrder.EmptyListException e) {
            notifyError(MANAGER_ERROR_AUDIO_SOURCE,
                    EXTRA_ERROR_AUDIO_SOURCE_EMPTY);
            return;
        }

        // Loads the path for the new position; playback starts later when onPrepared calls start.
        player.setDataSource(audioSource.getAudioPath());

        if (songChangedListener != null) {
            songChangedListener.onSongChanged();
        }

    }

    /**
     * Mirrors moveToNext, but steps backward through PlayOrder.prev.
     */
    private void moveToPrev(boolean isForced) {
        try {
            playOrder.prev(audioSource, isForced);
        } catch (PlayOrder.EmptyListException e) {
            notifyError(MANAGER_ERROR_AUDIO_SOURCE,
                    EXTRA_ERROR_AUDIO_SOURCE_EMPTY);
            return;
        }

        player.setDataSource(audioSource.getAudioPath());

        if (songChangedListener != null) {
            songChangedListener.onSongChanged();
        }
    }

    /**
     * Like the other delegating getters, this throws NullPointerException if no player has been
     * set or the player has been released.
     */
    public int getBufferPosition() {
        return player.getBufferPercent();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public PlayMode getPlayMode() {
        return playOrder.getPlayMode();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /**
     * 播放完毕回调函数
     */
    public void onCompletion(AudioPlayer completionPlayer) {
        if (completionListener != null) {
            // The completion listener always receives what 17 and is told before any automatic
            // advance.
            completionListener.onCompletion(this, MANAGER_COMPLETION_SONG);
        }

        if (autoPlayNext) {
            //force reset
            reset();
            // A non-forced advance, so in LOOP_SINGLE the same track is loaded again.
            moveToNext(false);
        }
    }

    public void onDownloaded(File downloadFile) {
        if (downloadedListener != null) {
            downloadedListener.onDownloaded(downloadFile);
        }
    }

    /**
     * 错误发生的主动回调
     */
    public boolean onError(AudioPlayer errorPlayer, int what, int extra) {
        // A what of 200 is reported as handled. An extra of 17 or 18 maps to (2, 17) or (2, 18);
        // any other extra is returned as handled with no notification.
        boolean handled = true;

        if (what == AudioPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
            if (extra == AudioPlayer.ERROR_EXTRA_FILE_NOT_EXISTS) {
                notifyError(MANAGER_ERROR_AUDIO_SOURCE,
                        EXTRA_ERROR_FILE_NOT_EXISTS);
            } else if (extra == AudioPlayer.ERROR_EXTRA_FORMAT_NOT_SUPPORT) {
                notifyError(MANAGER_ERROR_AUDIO_SOURCE,
                        EXTRA_ERROR_FORMAT_NOT_SUPPORT);
            }

        } else {
            // A what of 100 becomes (1, -2), and any other what becomes (1, -1); both return
            // false.
            if (what == AudioPlayer.MEDIA_ERROR_SERVER_DIED) {
                notifyError(MANAGER_ERROR_DIED, EXTRA_ERROR_MEDIA_PLAYER_DIED);
            } else
                // Otherwise, treat it as an error
                notifyError(MANAGER_ERROR_DIED,
                        EXTRA_ERROR_MEDIA_PLAYER_ERROR_UNKNOWN);
            handled = false;
        }

        return handled;
    }

    /**
     * 播放器准备完毕回调函数
     */
    public void onPrepared(AudioPlayer preparedPlayer) {
        // Starts the player that finished preparing before telling the listener, so playback
        // begins without any further call.
        preparedPlayer.start();
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        player.pause();
    }

    /**
     * 播放
     */
    public void play() {
        player.start();
    }

    /**
     * 播放下一首
     */
    public void playNext() {
        // force reset
        reset();
        // A forced advance, so LOOP_SINGLE moves to the adjacent track rather than repeating the
        // current one.
        moveToNext(true);
    }

    /**
     * 播放上一首
     */
    public void playPrev() {
        // 清除状态
        reset();
        moveToPrev(true);
    }

    public void release() {
        // After this, player is null, so every method that uses the player throws until
        // setMediaPlayer supplies a new one.
        player.release();
        player.setOnCompletionListener(null);
        player.setOnPreparedListener(null);
        player = null;
        // The manager's error and completion listeners are cleared here, so they must be
        // registered again to keep receiving those events.
        errorListener = null;
        completionListener = null;
    }

    public void reset() {
        player.reset();
    }

    public void seekTo(int position) {
        player.seekTo(position);
    }

    /**
     * 设置播放源, 如果AudioSource len为0,会主动回调错误
     */
    public void setAudioSource(AudioSource audioSource) {
        // audioSource must be non-null. An empty source reports (2, -17) and the player is left
        // unchanged.
        this.audioSource = audioSource;

        if (this.audioSource.getSize() == 0) {
            notifyError(MANAGER_ERROR_AUDIO_SOURCE,
                    EXTRA_ERROR_AUDIO_SOURCE_EMPTY);
        } else {

            // Listeners are notified before the path is loaded; the player must already be set.
            if (songChangedListener != null) {
                songChangedListener.onSongChanged();
            }

            player.setDataSource(this.audioSource.getAudioPath());
        }
    }

    public void setAutoDownload(boolean autoDownload) {
        player.setAutoDownload(autoDownload);
    }

    public void setAutoDownloadFilePath(String path) {
        player.setAutoDownloadFilePath(path);
    }

    /**
     * 播放完毕后是否自动播放下一首
     */
    public void setAutoPlayNext(boolean autoPlayNext) {
        this.autoPlayNext = autoPlayNext;
    }

    public void setMediaPlayer(AudioPlayer mediaPlayer) {
        // Replacing a player goes through release, which also clears the manager's error and
        // completion listeners.
        if (this.player != null) {
            this.release();
        }

        this.player = mediaPlayer;
        // Registers this manager as the player's completion, prepared, error and auto-download
        // listener, so player events are routed through the manager.
        this.player.setOnCompletionListener(this);
        this.player.setOnPreparedListener(this);
        this.player.setOnErrorListener(this);
        this.player.setOnAutoDownloadCompleteListener(this);
    }

    public void setOnAutoDownloadCompleteListener(
            DownloadedListener downloadedListener) {
        this.downloadedListener = downloadedListener;
    }

    public void setOnCompletionListener(
            PlayerManager.ManagerCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setOnErrorListener(
            PlayerManager.ManagerErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setOnPreparedListener(
            PlayerManager.ManagerPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }


    public void setOnSongChangedListener(
            PlayerManager.SongChangedListener songChangedListener) {
        this.songChangedListener = songChangedListener;
    }

    public void setPlayMode(PlayMode mode) {
        // A mode change keeps the current position; it only affects the next or previous step.
        playOrder.setPlayMode(mode);
    }

    public void stop() {
        player.stop();
    }

    /**
     * Receives (1, -2) or (1, -1) for player failures, and (2, -17), (2, 17) or (2, 18) for source
     * problems.
     */
    public interface ManagerErrorListener {
        /**
         * MANAGER_ERROR_DIED, EXTRA_ERROR_MEDIA_PLAYER_DIED
         * MANAGER_ERROR_DIED ,
         */
        void onError(PlayerManager errorManager, int what, int extra);
    }

    public interface ManagerCompletionListener {
        /**
         * what is always MANAGER_COMPLETION_SONG.
         */
        void onCompletion(PlayerManager manager, int what);
    }

    public interface ManagerPreparedListener {
        void onPrepared();
    }

    public interface SongChangedListener {
        void onSongChanged();
    }

    public interface DownloadedListener {
        void onDownloaded(File downloadFile);
    }
}
