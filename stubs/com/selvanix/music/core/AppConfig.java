// Stub (small working replacement): the music SDK's app key and secret, set by MusicManager.
package com.selvanix.music.core;

public class AppConfig {

	public static String APP_KEY = "";

	public static String APP_SECRET = "";
}
