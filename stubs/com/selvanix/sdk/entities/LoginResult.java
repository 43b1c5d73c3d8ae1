// Stub (small working replacement): the music SDK's sign-in result.
package com.selvanix.sdk.entities;

public class LoginResult {

	private int state;

	private String message;

	private TokenInfo tokenInfo;

	public void setState(int state) {
		this.state = state;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setTokenInfo(TokenInfo tokenInfo) {
		this.tokenInfo = tokenInfo;
	}
}
