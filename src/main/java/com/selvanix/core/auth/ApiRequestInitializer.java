/*
 * Sets up every request built by ApiClient's request factory with the client's current user agent,
 * no redirects, fixed timeouts and JSON parsing.
 */
package com.selvanix.core.auth;

import com.google.api.client.http.HttpRequestInitializer;

class ApiRequestInitializer implements HttpRequestInitializer {
    final ApiClient apiClient;

    ApiRequestInitializer(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public void initialize(com.google.api.client.http.HttpRequest request) {
        request.setSuppressUserAgentSuffix(true);
        com.google.api.client.http.HttpHeaders h = request.getHeaders();
        // Basic authentication from ServerConfig is added only while a proxy is active.
        if (ProxySettings.getInstance().isProxyOpened() && ProxySettings.getInstance().getProxy() != null) {
            h.setBasicAuthentication(ServerConfig.appKey, ServerConfig.appSecret);
        }
        // Read on each request, so version changes apply to later calls.
        h.setUserAgent(apiClient.userAgent);
        request.setFollowRedirects(false);
        request.setConnectTimeout(8000);
        request.setReadTimeout(60000);
        request.setParser(new com.google.api.client.json.JsonObjectParser(ApiClient.jsonFactory));
    }

}
