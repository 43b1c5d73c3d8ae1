/*
 * Builds and posts an OAuth token request to the token server as a form body. The object is its
 * own form data: each @Key field is sent under its key name. The grant type follows the last
 * setter that changed it, starting at password in the constructor. executeUnparsed builds the
 * request through a TokenRequestInitializer, then sets the parser, user agent and, when a proxy is
 * active, basic authentication from ServerConfig, and turns any unsuccessful status into a
 * TokenResponseException. execute then parses a successful body as a TokenResponse.
 */
package com.selvanix.core.auth;

import com.google.api.client.auth.oauth2.TokenResponse;
import com.google.api.client.auth.oauth2.TokenResponseException;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.UrlEncodedContent;
import com.google.api.client.util.GenericData;
import com.google.api.client.util.Key;
import com.selvanix.core.util.AppConstants;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * <p>
 * Implementation of the access token request for Resource Owner
 * Password Credentials Access Grant. This is for API calls to post username
 * and password to the authenticate server.
 * </p>
 * 
 */
public class PasswordTokenRequest extends GenericData {
	
    /** Credentials for authenticating clients. */
    com.google.api.client.http.HttpExecuteInterceptor clientAuthentication;
    
    /** HTTP request initializer or {@code null} for none. */
    HttpRequestInitializer requestInitializer;
    
    /**
     * Transport for HTTP requests.
     */
    private final HttpTransport transport;

    /** URL of the token server. */
    private com.google.api.client.http.GenericUrl tokenServerUrl;
    
    /**
     * JSON factory to use for parsing response.
     */
    private final com.google.api.client.json.JsonFactory jsonFactory;

    /**
     * setGrantType refuses null, but setRefreshToken and setAccessToken overwrite this field
     * directly.
     */
    @Key("grant_type")
    private String grantType;

    /**
     * Set by setUsername, setPassword or setUsernamePwd, none of which change grantType; after a
     * later setRefreshToken call, username and password are still sent, with grant type
     * refresh_token.
     */
    @Key("username")
    private String username;

    @Key("password")
    private String password;
    @Key("refresh_token")
    private String refreshToken;
    
    
    @Key("access_token")
    private String accessToken;

    /**
     * Default header value; setUserAgent replaces it, and executeUnparsed applies it after the
     * initializer has run, so it overrides any user agent set there.
     */
    private String userAgent = AppConstants.USER_AGENT;
    
    /**
     * @param transport
     *            HTTP transport
     * @param jsonFactory
     *            JSON factory
     * @param tokenServerUrl
     *            URL of the token server
     */
    public PasswordTokenRequest(HttpTransport transport, com.google.api.client.json.JsonFactory jsonFactory,
            com.google.api.client.http.GenericUrl tokenServerUrl) {
        // A null transport or JSON factory fails here with NullPointerException; setTokenServerUrl
        // then rejects a null URL or one with a fragment.
        this.transport = com.google.api.client.repackaged.com.google.common.base.Preconditions.checkNotNull(transport);
        this.jsonFactory = com.google.api.client.repackaged.com.google.common.base.Preconditions.checkNotNull(jsonFactory);
        setTokenServerUrl(tokenServerUrl);
        setGrantType("password");
    }

    public TokenResponse execute() throws IOException {
        // Only a successful response reaches parsing, because executeUnparsed throws for every
        // other status.
        return executeUnparsed().parseAs(TokenResponse.class);
    }

    /**
     * Executes the request and returns the HTTP response without parsing it.
     * A response with an unsuccessful status code is thrown as a token response exception.
     * 
     * @return HTTP response
     */
    public final HttpResponse executeUnparsed() throws IOException {
        // TokenRequestInitializer runs while the request is built, so the settings applied below
        // come after it and take precedence.
        com.google.api.client.http.HttpRequestFactory requestFactory = transport
                .createRequestFactory(new TokenRequestInitializer(this));
        // Encodes this object's @Key fields as the form body.
        UrlEncodedContent content = new UrlEncodedContent(this);
        com.google.api.client.http.HttpRequest request = requestFactory.buildPostRequest(
                tokenServerUrl, content);
        request.setParser(new com.google.api.client.json.JsonObjectParser(jsonFactory));
        request.setSuppressUserAgentSuffix(true);
        com.google.api.client.http.HttpHeaders headers = request.getHeaders();
        headers.setUserAgent(userAgent);
        
        if (ProxySettings.getInstance().isProxyOpened()
                && ProxySettings.getInstance().getProxy() != null) {
            headers.setBasicAuthentication(ServerConfig.appKey, ServerConfig.appSecret);
        }
        
        // Stops error statuses from throwing inside execute, so the check below can build a
        // TokenResponseException from the response body; ApiClient reads its error code, such as
        // invalid_grant.
        request.setThrowExceptionOnExecuteError(false);
        
        HttpResponse response;
		try {
			// A socket timeout is retried once on the same request; a second one propagates.
			response = request.execute();
		} catch (SocketTimeoutException e) {
			response = request.execute();
		}
        
        if (!response.isSuccessStatusCode()) {
            throw TokenResponseException.from(jsonFactory, response);
        }
        return response;
    }

    /**
     * Returns the credentials for authenticating clients.
     */
    public final com.google.api.client.http.HttpExecuteInterceptor getClientAuthentication() {
        return clientAuthentication;
    }

    /**
     * Returns the grant type.
     */
    public final String getGrantType() {
        return grantType;
    }

    /**
     * Returns the JSON factory.
     */
    public final com.google.api.client.json.JsonFactory getJsonFactory() {
        return jsonFactory;
    }

    /**
     * Returns the HTTP request initializer or {@code null} for none.
     */
    public final HttpRequestInitializer getRequestInitializer() {
        return requestInitializer;
    }

    /**
     * Returns the URL of the token server.
     */
    public final com.google.api.client.http.GenericUrl getTokenServerUrl() {
        return tokenServerUrl;
    }

    /**
     * Returns the HTTP transport.
     */
    public final HttpTransport getTransport() {
        return transport;
    }

    /**
     * Sets the credentials for authenticating clients.
     * 
     * <p>
     * The default is {@code null} for none.
     * </p>
     * 
     * @param clientAuthentication
     *            client authentication or {@code null} for none
     */
    public PasswordTokenRequest setClientAuthentication(
            com.google.api.client.http.HttpExecuteInterceptor clientAuthentication) {
        this.clientAuthentication = clientAuthentication;
        return this;
    }

    /**
     * Sets the grant type.
     * 
     * @param grantType
     *            grant type
     */
    public PasswordTokenRequest setGrantType(String grantType) {
        this.grantType = com.google.api.client.repackaged.com.google.common.base.Preconditions.checkNotNull(grantType);
        return this;
    }

    /**
     * Sets the HTTP request initializer or {@code null} for none.
     * 
     * @param requestInitializer
     *            HTTP request initializer or {@code null} for none
     */
    public PasswordTokenRequest setRequestInitializer(HttpRequestInitializer requestInitializer) {
        this.requestInitializer = requestInitializer;
        return this;
    }

    /**
     * Sets the URL of the token server.
     * 
     * @param tokenServerUrl
     *            URL of the token server
     */
    public PasswordTokenRequest setTokenServerUrl(
            com.google.api.client.http.GenericUrl tokenServerUrl) {
        this.tokenServerUrl = tokenServerUrl;
        // Rejects URLs that carry a fragment with IllegalArgumentException.
        com.google.api.client.repackaged.com.google.common.base.Preconditions.checkArgument(tokenServerUrl.getFragment() == null);
        return this;
    }

    /**
     * Sets the user agent for this request.
     * 
     * @param userAgent
     *            user agent for this request
     */
    public PasswordTokenRequest setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Sets the user name and password.
     * 
     * @param user_name
     *            user username
     * @param user_password
     *            user password
     */
    public PasswordTokenRequest setUsernamePwd(String user_name,
            String user_password) {

        this.username = user_name;
        this.password = user_password;
        return this;
    }

    /**
     * Switches the grant type to refresh_token; values set earlier, such as username or
     * access_token, stay set and are sent as well.
     */
    public PasswordTokenRequest setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        this.grantType = "refresh_token";
        return this;
    }

    /**
     * Switches the grant type to access_token and sends the token under access_token.
     */
    public PasswordTokenRequest setAccessToken(String token) {
        this.accessToken = token;
        this.grantType = "access_token";
        return this;
    }
}
