// Stub (small working replacement): the music SDK's source class of a song (ordinary or taken off
// the shelf).
package com.selvanix.music.model;

public interface SourceClassify {

	enum SourceType {
		ORDINARY, OFF_SELF
	}

	SourceType getSourceType();
}
