/*
 * Builds an AudioPlayer from a PlayerConfig. A null config becomes a default one whose type is
 * X_MEDIA_PLAYER, so the no-argument call yields an AudioMediaPlayer, while A_MEDIA_PLAYER yields
 * a NativeMediaPlayer.
 */
package com.selvanix.player.impl;

import com.selvanix.player.AudioPlayer;

/**
 * 工厂类
 */
public class MediaPlayerFactory {
	public static enum PlayerType {
		A_MEDIA_PLAYER, X_MEDIA_PLAYER
	}

	public static AudioPlayer createMediaPlayer() {
		return createMediaPlayer(null);
	}

	public static AudioPlayer createMediaPlayer(PlayerConfig config) {
		if (config == null) {
			config = new PlayerConfig();
		}

		AudioPlayer player = null;

		switch (config.playerType) {
		case A_MEDIA_PLAYER:
			// 使用默认解码器
			player = new NativeMediaPlayer();
			break;
		case X_MEDIA_PLAYER:
			// 使用自定义解码器
			player = new AudioMediaPlayer();
			break;
		}
		return player;
	}

	public static class PlayerConfig {
		public PlayerType	playerType	= PlayerType.X_MEDIA_PLAYER;
	}
}
