// Stub (small working replacement): the music SDK's exception for an unusable server response.
package com.selvanix.core.exceptions;

public class ResponseErrorException extends Exception {

	public ResponseErrorException(String message) {
		super(message);
	}
}
