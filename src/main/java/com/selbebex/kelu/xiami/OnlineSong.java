/*
 * Gson fills the private fields from the JSON keys named in the annotations, and only getters
 * expose them. Being Serializable lets an instance travel in an Intent extra.
 */
package com.selbebex.kelu.xiami;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A song of the online music library, as the search and the song detail return it; passed between
 * the search screen and the music post screen.
 */
public class OnlineSong implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("song_id")
	private long songId;

	@SerializedName("song_name")
	private String songName;

	@SerializedName("singers")
	private String singers;

	@SerializedName("album_name")
	private String albumName;

	@SerializedName("album_logo")
	private String albumLogo;

	/**
	 * The URL the player streams and the downloader caches; it may be null or empty, which
	 * PlaySongTask2 checks before playing.
	 */
	@SerializedName("listen_file")
	private String listenFile;

	public long getSongId() {
		return songId;
	}

	public String getSongName() {
		return songName;
	}

	public String getSingers() {
		return singers;
	}

	public String getAlbumName() {
		return albumName;
	}

	public String getAlbumLogo() {
		return albumLogo;
	}

	public String getListenFile() {
		return listenFile;
	}
}
