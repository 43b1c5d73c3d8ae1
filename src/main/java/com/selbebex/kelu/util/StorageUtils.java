/*
 * Defines the app's folder layout under the external storage root and prepares it. Every path
 * constant is built once at class load from the external storage directory, and initDirectory
 * creates each missing folder plus an empty log.txt. isSDCardExist reports whether that storage is
 * mounted with read and write access, and removeFile deletes a single path if it is present.
 */
package com.selbebex.kelu.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class StorageUtils {
	/**
	 * True only for MEDIA_MOUNTED; storage that is mounted read-only or absent gives false.
	 */
	public static boolean isSDCardExist() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Each folder uses mkdirs, which also creates missing parents such as ROOT and ZONE, and a
	 * repeated call does nothing for folders that already exist. The boolean results are ignored,
	 * so missing storage or permission leaves folders absent without any error.
	 */
	public static void initDirectory() {
		File ZONE_IMAGE_FOLDER = new File(ZONE_IMAGE);
		if (!ZONE_IMAGE_FOLDER.exists()) {
			ZONE_IMAGE_FOLDER.mkdirs();
		}

		File ZONE_VOICE_FOLDER = new File(ZONE_VOICE);
		if (!ZONE_VOICE_FOLDER.exists()) {
			ZONE_VOICE_FOLDER.mkdirs();
		}

		File ZONE_VOTE_FOLDER = new File(ZONE_VOTE);
		if (!ZONE_VOTE_FOLDER.exists()) {
			ZONE_VOTE_FOLDER.mkdirs();
		}

		File SONG_FOLDER = new File(SONG);
		if (!SONG_FOLDER.exists()) {
			SONG_FOLDER.mkdirs();
		}

		File ZONE_COVER_FOLDER = new File(ZONE_COVER);
		if (!ZONE_COVER_FOLDER.exists()) {
			ZONE_COVER_FOLDER.mkdirs();
		}

		File AVATAR_FOLDER_FILE = new File(AVATAR_FOLDER);
		if (!AVATAR_FOLDER_FILE.exists()) {
			AVATAR_FOLDER_FILE.mkdirs();
		}

		File IM_DIR_FILE = new File(IM_DIR);
		if (!IM_DIR_FILE.exists()) {
			IM_DIR_FILE.mkdirs();
		}

		File IM_AUDIO_DIR_FILE = new File(IM_AUDIO_DIR);
		if (!IM_AUDIO_DIR_FILE.exists()) {
			IM_AUDIO_DIR_FILE.mkdirs();
		}

		File IM_IMAGE_DIR_FILE = new File(IM_IMAGE_DIR);
		if (!IM_IMAGE_DIR_FILE.exists()) {
			IM_IMAGE_DIR_FILE.mkdirs();
		}

		File IM_EMOJI_DIR_FILE = new File(IM_EMOJI_DIR);
		if (!IM_EMOJI_DIR_FILE.exists()) {
			IM_EMOJI_DIR_FILE.mkdirs();
		}

		File IM_STICKER_DIR_FILE = new File(IM_STICKER_DIR);
		if (!IM_STICKER_DIR_FILE.exists()) {
			IM_STICKER_DIR_FILE.mkdirs();
		}

		File CACHE_FOLDER_FILE = new File(CACHE_FOLDER);
		if (!CACHE_FOLDER_FILE.exists()) {
			CACHE_FOLDER_FILE.mkdirs();
		}

		File KELU_LOG_FOLDER_FILE = new File(KELU_LOG);
		if (!KELU_LOG_FOLDER_FILE.exists()) {
			KELU_LOG_FOLDER_FILE.mkdirs();
		}
		
		// createNewFile does not create parent folders, so this step relies on ROOT having been
		// made by the mkdirs calls above; on a fresh install, running it before them would throw
		// IOException.
		File LOG_TXT_FILE = new File(LOG_TXT);
		if (!LOG_TXT_FILE.exists()) {
			try {
				LOG_TXT_FILE.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		File CAMERA_FOLDER_FILE = new File(CAMERA_FOLDER);
		if (!CAMERA_FOLDER_FILE.exists()) {
			CAMERA_FOLDER_FILE.mkdirs();
		}
	}

	/**
	 * Deletes a file, or a directory only when it is empty; a failed delete is not reported.
	 */
	public static void removeFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Bare file names and a suffix, with no folder part.
	 */
	public static final String SONG_SUFFIX = ".mp3";
	public static final String TMP_VOICE = "tmp.amr";
	public static final String TMP_IMAGE = "tmp.jpg";
	/**
	 * Read once when the class loads, so no path below reflects a later change of the storage
	 * directory.
	 */
	public static final String SDCARD_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	public static final String ROOT = SDCARD_PATH + File.separator + "Kelu";
	public static final String ZONE = ROOT + File.separator + "Zone";
	public static final String ZONE_IMAGE = ROOT + File.separator + "Zone"
			+ File.separator + "image";
	public static final String ZONE_VOICE = ROOT + File.separator + "Zone"
			+ File.separator + "voice";
	public static final String ZONE_VOTE = ROOT + File.separator + "Zone"
			+ File.separator + "vote";
	public static final String SONG = ROOT + File.separator + "song";
	public static final String IM_DIR = ROOT + File.separator + "im";
	public static final String IM_AUDIO_DIR = IM_DIR + File.separator
			+ "audio";
	public static final String IM_IMAGE_DIR = IM_DIR + File.separator
			+ "image";
	public static final String IM_EMOJI_DIR = IM_DIR + File.separator
			+ "emoji";

	public static final String IM_STICKER_DIR = IM_DIR + File.separator
			+ "sticker";

	public static final String ZONE_COVER = ROOT + File.separator + "Zone"
			+ File.separator + "cover";
	/**
	 * Paths of files rather than folders; initDirectory only makes their parent directories.
	 */
	public static final String ZONE_COVER_TMP = ZONE_COVER + File.separator
			+ "tmp.jpg";

	public static final String AVATAR_FOLDER = ROOT + File.separator + "Avatar";
	public static final String AVATAR_TMPFILE = AVATAR_FOLDER + File.separator
			+ "tmp.jpg";

	public static final String CACHE_FOLDER = ROOT + File.separator + "cache";

	public static final String KELU_LOG = ROOT + File.separator + "Log";
	public static final String KELU_LOG_FILE = KELU_LOG + File.separator + "logging.properties";

	public static final String CAMERA_FOLDER = ROOT + File.separatorChar + "camera";
	
	/**
	 * Among the file paths here, initDirectory creates only log.txt.
	 */
	public static final String DEFAULT_COVER = ROOT + File.separator + "cover.jpg";
	
	public static final String LOG_TXT = ROOT + File.separator + "log.txt";
	
	public static final String LOCATION_LOG = ROOT + File.separator +"location.txt";

}
