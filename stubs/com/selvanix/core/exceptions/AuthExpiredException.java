// Stub (small working replacement): the music SDK's exception for an expired authorization.
package com.selvanix.core.exceptions;

public class AuthExpiredException extends Exception {

	public AuthExpiredException() {
		super("auth expired");
	}
}
