// Stub (small working replacement): the music SDK's tag values of a local song file.
package com.selvanix.sdk.entities;

public class LocalSongTag {

	private String songName;

	private String singers;

	private String albumName;

	private String artistName;

	private int cdSerial;

	private int track;

	public String getSongName() {
		return songName;
	}

	public String getSingers() {
		return singers;
	}

	public String getAlbumName() {
		return albumName;
	}

	public String getArtistName() {
		return artistName;
	}

	public int getCdSerial() {
		return cdSerial;
	}

	public int getTrack() {
		return track;
	}
}
