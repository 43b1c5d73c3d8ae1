// Stub (small working replacement): the music SDK's player exception.
package com.selvanix.audio.exception;

public class PlayerException extends Exception {

	public PlayerException(String message) {
		super(message);
	}

	public PlayerException(Throwable cause) {
		super(cause);
	}
}
