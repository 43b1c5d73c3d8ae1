// Stub (small working replacement): the music SDK's endpoint holder, missing from the tree.
// Written by XiamiSDK.setApiHost; ApiClient keeps its own copies of the same URLs.
package com.selvanix.core.auth;

import com.selvanix.core.util.ApiConfig;

public class ClientSdk {

	public static String API_ENDPOINT = ApiConfig.API_SCHEME + "://" + ApiConfig.API_HOST + "/api";

	public static String ENDPOINT = ApiConfig.API_SCHEME + "://" + ApiConfig.API_HOST + "/sdk";

	public static String TOKEN_URL = ApiConfig.API_SCHEME + "://" + ApiConfig.API_HOST + "/api/oauth2/token";
}
