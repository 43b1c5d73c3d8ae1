// Stub (small working replacement): a song of the music SDK's play list; its listen file is what
// the player plays.
package com.selvanix.sdk.entities;

public interface IFBaseSong {

	String getListenFile();
}
