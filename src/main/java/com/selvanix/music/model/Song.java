/*
 * A serializable record of one track's catalogue data, whose snake_case JSON keys such as
 * listen_file and song_name are mapped onto fields through Gson's SerializedName. Equality and
 * hashing depend only on songId, so two instances with the same id count as the same song in sets
 * and maps. It serves an image name and URL through Image and an availability class through
 * SourceClassify. The set method overwrites this instance in place from another one.
 */
package com.selvanix.music.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Song implements Image, SourceClassify, Serializable {
	public static final int TYPE_FAV = 2;
	public static final int TYPE_TRASH = 3;
	public static final int TYPE_CANCEL_TRASH = 4;
	public static final int TYPE_ORDINARY = 1;
    public static final int SONG_CD_TRACK_DEFAULT = 0;
    public static final int CD_SERIAL_DEFAULT = 0;
	
	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after compatible
	 * changes to the field list.
	 */
	private static final long serialVersionUID = 8784827413427061848L;
	private long albumId;
	private String albumLogo;
	private String albumName;
	/**
	 * Protected and copied by set, so subclasses can carry an extra value through copies.
	 */
	protected int arg1 = 0;
	private int length;
	private long artistId;
	private String artistName;
	/**
	 * Fields without SerializedName are matched by their Java names under Gson's default naming.
	 */
	@SerializedName("listen_file")
	private String listenFile = null;
	private String logo;
	private String lyric;
    @SerializedName("lyric_file")
    private String lyricFile;
    @SerializedName("lyric_text")
    private String lyricText;
    @SerializedName("lyric_trc")
    private String lyricTrc = null;
	private String reason;
	private String singers;
	private long songId;
	@SerializedName("song_name")
	private String songName;
	private int songType;
	private int isCheck;
	private int encodeRate;
    @SerializedName("cd_serial")
    private int cdSerial;
	private int track;
    @SerializedName("play_seconds")
    private int playLength;
    private String recNote;
	
	@Override
	public boolean equals(Object other) {
		
		if(other==null) {
			return false;
		}
		
		if(this==other){
			return true;
		}
		
		if(!(other instanceof Song)){
			return false;
		}
		
		// Identity is the songId alone, so records that differ in name, album or lyrics are still
		// equal.
		if(((Song)other).songId!=this.songId){
			return false;
		}
		
		return true;
	}

	protected long getAlbumId() {
		return albumId;
	}

	protected String getAlbumLogo() {
		return albumLogo;
	}

	protected String getAlbumName() {
		return albumName;
	}

	protected long getArtistId() {
		return artistId;
	}

	/**
	 * Built from the artist id, e.g. artistId 42 gives "Artist_42"; an unset id gives "Artist_0".
	 */
	protected String getArtistImageName() {
		return "Artist_" + this.artistId;
	}

	protected String getArtistName() {
		return artistName;
	}

	protected int getCdSerial() {
		return cdSerial;
	}

	protected int getEncodeRate() {
		return encodeRate;
	}

	/**
	 * Built from the album id, e.g. albumId 7 gives "Album_7".
	 */
	public String getImageName() {
		return "Album_" + this.albumId;
	}

	/**
	 * Serves logo, not albumLogo, as the image URL.
	 */
	public String getImageUrl() {
		return logo;
	}

	protected int getIsCheck() {
		return isCheck;
	}

	protected int getLength() {
		return length;
	}

	@Deprecated
	protected String getListenFile() {
        // Only spaces are percent-encoded, e.g. "my song.mp3" becomes "my%20song.mp3"; a null path
        // stays null.
        return this.listenFile == null ? null : this.listenFile.replace(" ", "%20");
	}

	protected String getLogo() {
		return logo;
	}

	protected String getLyric() {
		return lyric;
	}

    protected String getLyricFile() {
        return lyricFile;
    }

    protected String getLyricText() {
        return lyricText;
    }

    protected String getLyricTrc() {
        return lyricTrc;
    }

    protected int getPlayLength() {
        return playLength;
    }

    protected String getReason() {
		return reason;
	}


    protected String getRecNote() {
        return recNote;
    }

    protected String getSingers() {
		return singers;
	}

	protected long getSongId() {
		return songId;
	}

	protected String getSongIdString() {
		return String.valueOf(songId);
	}

	protected String getSongName() {
		return songName;
	}

	protected int getSongType() {
		return songType;
	}

	@Override
	public SourceType getSourceType() {
		// Only isCheck 3 maps to OFF_SELF; every other value, including the default 0, maps to
		// ORDINARY.
		if (isCheck == 3) {
			return SourceType.OFF_SELF;
		} else {
			return SourceType.ORDINARY;
		}
	}

	protected int getTrack() {
		return track;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into an int by XOR of its high and low halves, the same result as
		// Long.hashCode; equal ids give equal hashes, as equals requires, e.g. songId 5 gives 5.
		return (int) (songId ^ (songId >>> 32));
	}

	/**
	 * The Long parameter is unboxed, so passing null throws NullPointerException; setArtistId and
	 * setSongId behave the same way.
	 */
	protected void setAlbumId(Long albumId) {
		this.albumId = albumId;
	}

	protected void setAlbumLogo(String albumLogo) {
		this.albumLogo = albumLogo;
	}

	protected void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	protected void setArtistId(Long artistId) {
		this.artistId = artistId;
	}

	protected void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	protected void setCdSerial(int cdSerial) {
		this.cdSerial = cdSerial;
	}

	protected void setEncodeRate(int encodeRate) {
		this.encodeRate = encodeRate;
	}

	protected void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}

	protected void setLength(int length) {
		this.length = length;
	}

	@Deprecated
	protected void setListenFile(String listenFile) {
		this.listenFile = listenFile;
	}

	protected void setLogo(String logo) {
		this.logo = logo;
	}

	protected void setLyric(String lyric) {
		this.lyric = lyric;
	}

    protected void setLyricFile(String lyricFile) {
        this.lyricFile = lyricFile;
    }

    protected void setLyricText(String lyricText) {
        this.lyricText = lyricText;
    }

    protected void setLyricTrc(String lyricTrc) {
        this.lyricTrc = lyricTrc;
    }

    protected void setPlayLength(int playLength) {
        this.playLength = playLength;
    }

	protected void setReason(String reason) {
		this.reason = reason;
	}

	protected void setRecNote(String recNote) {
		this.recNote = recNote;
	}

	protected void setSingers(String singers) {
		this.singers = singers;
	}

	protected void setSongId(Long songId) {
		this.songId = songId;
	}

	protected void setSongName(String songName) {
		this.songName = songName;
	}

	protected void setSongType(int songType) {
		this.songType = songType;
	}

	protected void setTrack(int track) {
		this.track = track;
	}

	@Override
	public String toString() {

		// Returns the song name, which is null until one is set or deserialized.
		return this.songName;
	}
	
	/**
	 * another must be non-null; because songId is copied, this instance equals another afterwards.
	 */
	public void set(Song another) {
		this.albumId = another.albumId;
		this.albumName = another.albumName;
		this.arg1 = another.arg1;
		this.artistId = another.artistId;
		this.artistName = another.artistName;
		this.listenFile = another.listenFile;
		this.logo = another.logo;
        this.lyricFile = another.lyricFile;
        this.lyricText = another.lyricText;
		this.songName = another.songName;
		this.reason = another.reason;
		this.singers = another.singers;
		this.songId = another.songId;
		this.songType = another.songType;
        this.cdSerial = another.cdSerial;
		this.track = another.track;
		this.isCheck = another.isCheck;
		this.length = another.length;
        this.playLength = another.playLength;
    }
}
