package com.selvanix.core.auth;

import com.google.api.client.b.n;

class TokenRequestInitializer implements n {
    final PasswordTokenRequest tokenRequest;

    TokenRequestInitializer(PasswordTokenRequest tokenRequest) {
        this.tokenRequest = tokenRequest;
    }

    @Override
    public void initialize(com.google.api.client.b.k request)
            {
        if (tokenRequest.requestInitializer != null) {
            tokenRequest.requestInitializer.initialize(request);
        }
        final com.google.api.client.b.g interceptor = request.getInterceptor();
        request.setInterceptor(new AuthInterceptor(this, interceptor));
    }

}
