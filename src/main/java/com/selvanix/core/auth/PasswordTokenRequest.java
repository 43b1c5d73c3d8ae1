package com.selvanix.core.auth;

import com.google.api.client.a.a.l;
import com.google.api.client.a.a.m;
import com.google.api.client.b.n;
import com.google.api.client.b.o;
import com.google.api.client.b.s;
import com.google.api.client.b.w;
import com.google.api.client.util.ad;
import com.google.api.client.util.ag;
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
public class PasswordTokenRequest extends ad {
	
    /** Credentials for authenticating clients. */
    com.google.api.client.b.g clientAuthentication;
    
    /** HTTP request initializer or {@code null} for none. */
    n requestInitializer;
    
    /**
     * Transport for HTTP requests.
     */
    private final s transport;

    /** URL of the token server. */
    private com.google.api.client.b.c tokenServerUrl;
    
    /**
     * JSON factory to use for parsing response.
     */
    private final com.google.api.client.c.d jsonFactory;

    @ag("grant_type")
    private String grantType;

    @ag("username")
    private String username;

    @ag("password")
    private String password;
    @ag("refresh_token")
    private String refreshToken;
    
    
    @ag("access_token")
    private String accessToken;

    private String userAgent = AppConstants.USER_AGENT;
    
    /**
     * @param transport
     *            HTTP transport
     * @param jsonFactory
     *            JSON factory
     * @param tokenServerUrl
     *            URL of the token server
     */
    public PasswordTokenRequest(s transport, com.google.api.client.c.d jsonFactory,
            com.google.api.client.b.c tokenServerUrl) {
        this.transport = com.google.api.client.d.a.a.a.a.f.checkNotNull(transport);
        this.jsonFactory = com.google.api.client.d.a.a.a.a.f.checkNotNull(jsonFactory);
        setTokenServerUrl(tokenServerUrl);
        setGrantType("password");
    }

    public l execute() throws IOException {
        return executeUnparsed().parseAs(l.class);
    }

    /**
     * Executes the request and returns the HTTP response without parsing it.
     * A response with an unsuccessful status code is thrown as a token response exception.
     * 
     * @return HTTP response
     */
    public final o executeUnparsed() throws m {
        com.google.api.client.b.m requestFactory = transport
                .createRequestFactory(new TokenRequestInitializer(this));
        w content = new w(this);
        com.google.api.client.b.k request = requestFactory.buildPostRequest(
                tokenServerUrl, content);
        request.setParser(new com.google.api.client.c.f(jsonFactory));
        request.setSuppressUserAgentSuffix(true);
        com.google.api.client.b.h headers = request.getHeaders();
        headers.setUserAgent(userAgent);
        
        if (ProxySettings.getInstance().isProxyOpened()
                && ProxySettings.getInstance().getProxy() != null) {
            headers.setBasicAuthentication(ServerConfig.appKey, ServerConfig.appSecret);
        }
        
        request.setThrowExceptionOnExecuteError(false);
        
        o response;
		try {
			response = request.execute();
		} catch (SocketTimeoutException e) {
			response = request.execute();
		}
        
        if (!response.isSuccessStatusCode()) {
            throw m.from(jsonFactory, response);
        }
        return response;
    }

    /**
     * Returns the credentials for authenticating clients.
     */
    public final com.google.api.client.b.g getClientAuthentication() {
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
    public final com.google.api.client.c.d getJsonFactory() {
        return jsonFactory;
    }

    /**
     * Returns the HTTP request initializer or {@code null} for none.
     */
    public final n getRequestInitializer() {
        return requestInitializer;
    }

    /**
     * Returns the URL of the token server.
     */
    public final com.google.api.client.b.c getTokenServerUrl() {
        return tokenServerUrl;
    }

    /**
     * Returns the HTTP transport.
     */
    public final s getTransport() {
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
            com.google.api.client.b.g clientAuthentication) {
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
        this.grantType = com.google.api.client.d.a.a.a.a.f.checkNotNull(grantType);
        return this;
    }

    /**
     * Sets the HTTP request initializer or {@code null} for none.
     * 
     * @param requestInitializer
     *            HTTP request initializer or {@code null} for none
     */
    public PasswordTokenRequest setRequestInitializer(n requestInitializer) {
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
            com.google.api.client.b.c tokenServerUrl) {
        this.tokenServerUrl = tokenServerUrl;
        com.google.api.client.d.a.a.a.a.f.checkArgument(tokenServerUrl.getFragment() == null);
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

    public PasswordTokenRequest setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        this.grantType = "refresh_token";
        return this;
    }

    public PasswordTokenRequest setAccessToken(String token) {
        this.accessToken = token;
        this.grantType = "access_token";
        return this;
    }
}
