/*
 * Prepares each token request for a PasswordTokenRequest, first running that request's optional
 * initializer.
 */
package com.selvanix.core.auth;

import com.google.api.client.http.HttpRequestInitializer;

class TokenRequestInitializer implements HttpRequestInitializer {
    final PasswordTokenRequest tokenRequest;

    TokenRequestInitializer(PasswordTokenRequest tokenRequest) {
        this.tokenRequest = tokenRequest;
    }

    @Override
    public void initialize(com.google.api.client.http.HttpRequest request)
            throws java.io.IOException {
        if (tokenRequest.requestInitializer != null) {
            tokenRequest.requestInitializer.initialize(request);
        }
        // Read after that initializer runs, so any interceptor it installed, or null, is kept
        // inside the AuthInterceptor wrapper.
        final com.google.api.client.http.HttpExecuteInterceptor interceptor = request.getInterceptor();
        request.setInterceptor(new AuthInterceptor(this, interceptor));
    }

}
