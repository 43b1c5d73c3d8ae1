// Stub (small working replacement): the music SDK's play modes.
package com.selvanix.player;

public enum PlayMode {
	LOOP_LIST, LOOP_SINGLE, SHUFFLE
}
