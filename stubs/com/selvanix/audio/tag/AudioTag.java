// Stub (small working replacement): the music SDK's tag names.
package com.selvanix.audio.tag;

public class AudioTag {

	public enum TagKey {
		TITLE, SINGER, ALBUM, ARTIST, DISC, TRACK
	}
}
