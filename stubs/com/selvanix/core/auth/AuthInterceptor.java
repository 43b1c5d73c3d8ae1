// Stub (small working replacement): the music SDK's token-request interceptor, missing from the
// tree. Runs the request's earlier interceptor, then adds the client authentication.
package com.selvanix.core.auth;

import com.google.api.client.http.HttpExecuteInterceptor;
import com.google.api.client.http.HttpRequest;

import java.io.IOException;

class AuthInterceptor implements HttpExecuteInterceptor {

	final TokenRequestInitializer initializer;

	final HttpExecuteInterceptor interceptor;

	AuthInterceptor(TokenRequestInitializer initializer, HttpExecuteInterceptor interceptor) {
		this.initializer = initializer;
		this.interceptor = interceptor;
	}

	@Override
	public void intercept(HttpRequest request) throws IOException {
		if (interceptor != null) {
			interceptor.intercept(request);
		}
		HttpExecuteInterceptor clientAuthentication = initializer.tokenRequest
				.getClientAuthentication();
		if (clientAuthentication != null) {
			clientAuthentication.intercept(request);
		}
	}
}
