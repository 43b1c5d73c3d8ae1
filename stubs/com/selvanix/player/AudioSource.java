// Stub (small working replacement): the music SDK's play list seen by PlayerManager.
package com.selvanix.player;

public interface AudioSource {

	int getSize();

	String getAudioPath();

	int getPlayPos();

	void setPlayPos(int pos);
}
