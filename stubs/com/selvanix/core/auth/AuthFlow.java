// Stub (small working replacement): the music SDK's OAuth2 token flow, missing from the tree.
// Loads, stores and deletes the user's credential through a CredentialStore and refreshes the
// access token at the token server with PasswordTokenRequest (google-oauth-client 1.20.0).
package com.selvanix.core.auth;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.auth.oauth2.CredentialStore;
import com.google.api.client.auth.oauth2.TokenResponse;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpExecuteInterceptor;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;

import java.io.IOException;

@SuppressWarnings("deprecation")
class AuthFlow {

	private final Credential.AccessMethod method;

	private final HttpTransport transport;

	private final JsonFactory jsonFactory;

	private final GenericUrl tokenServerUrl;

	private final HttpExecuteInterceptor clientAuthentication;

	private final String clientId;

	private final CredentialStore credentialStore;

	AuthFlow(Builder builder) {
		method = builder.method;
		transport = builder.transport;
		jsonFactory = builder.jsonFactory;
		tokenServerUrl = builder.tokenServerUrl;
		clientAuthentication = builder.clientAuthentication;
		clientId = builder.clientId;
		credentialStore = builder.credentialStore;
	}

	private Credential newCredential() {
		return new Credential.Builder(method).setTransport(transport)
				.setJsonFactory(jsonFactory)
				.setTokenServerEncodedUrl(tokenServerUrl.build())
				.setClientAuthentication(clientAuthentication).build();
	}

	/**
	 * Returns null when no usable credential is stored for the user.
	 */
	public Credential loadCredential(String userId) throws IOException {
		if (credentialStore == null) {
			return null;
		}
		Credential credential = newCredential();
		if (!credentialStore.load(userId, credential)) {
			return null;
		}
		return credential;
	}

	public void deleteCredential(String userId, Credential credential) throws IOException {
		if (credentialStore != null) {
			credentialStore.delete(userId, credential);
		}
	}

	public PasswordTokenRequest refreshTokenRequest(String refreshToken) {
		return new PasswordTokenRequest(transport, jsonFactory, tokenServerUrl)
				.setClientAuthentication(clientAuthentication)
				.setRefreshToken(refreshToken);
	}

	public Credential createAndStoreCredential(TokenResponse response, String userId)
			throws IOException {
		Credential credential = newCredential().setFromTokenResponse(response);
		if (credentialStore != null) {
			credentialStore.store(userId, credential);
		}
		return credential;
	}

	static class Builder {
		final Credential.AccessMethod method;

		final HttpTransport transport;

		final JsonFactory jsonFactory;

		final GenericUrl tokenServerUrl;

		final HttpExecuteInterceptor clientAuthentication;

		final String clientId;

		CredentialStore credentialStore;

		Builder(Credential.AccessMethod method, HttpTransport transport, JsonFactory jsonFactory,
				GenericUrl tokenServerUrl, HttpExecuteInterceptor clientAuthentication,
				String clientId) {
			this.method = method;
			this.transport = transport;
			this.jsonFactory = jsonFactory;
			this.tokenServerUrl = tokenServerUrl;
			this.clientAuthentication = clientAuthentication;
			this.clientId = clientId;
		}

		Builder setCredentialStore(CredentialStore credentialStore) {
			this.credentialStore = credentialStore;
			return this;
		}

		AuthFlow build() {
			return new AuthFlow(this);
		}
	}
}
