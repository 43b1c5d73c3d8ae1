/*
 * Sends signed calls to the API server over HTTP and keeps an OAuth credential fresh for them. The
 * constructors go through updateOAuth, which stores the context, key, signer and user id in static
 * fields, sets up the token flow and loads any saved credential. Each apiRequest or request call
 * goes through baseRequest, which first refreshes an expired token and adds the method and version
 * to the parameters. buildSignedUrl then turns the parameters into query parameters and signs them
 * with getApiSig, and a fresh HTTP transport executes the call. Because those static fields are
 * shared, the last updateOAuth call decides the key, signer and user for every instance and for
 * getApiSig.
 */
package com.selvanix.core.auth;

import android.content.Context;
import android.util.Pair;

import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpTransport;
import com.selvanix.core.api.OAuthConfig;
import com.selvanix.core.exceptions.AuthExpiredException;
import com.selvanix.core.util.ApiConfig;
import com.selvanix.core.util.AppConstants;
import com.selvanix.core.util.LogUtils;
import com.selvanix.core.util.SyncTime;

import java.io.IOException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * to communicate with api server
 *
 */
public class ApiClient {

    /**
     * apiRequest sends to API_ENDPOINT with v set to "1.1", request sends to ENDPOINT with v set
     * to "sdk", and updateOAuth points the token flow at TOKEN_URL.
     */
    public static String API_ENDPOINT = ApiConfig.API_SCHEME + "://" + ApiConfig.API_HOST + "/api";
    public static String ENDPOINT = ApiConfig.API_SCHEME + "://" + ApiConfig.API_HOST + "/sdk";
    public static String TOKEN_URL = ApiConfig.API_SCHEME + "://" + ApiConfig.API_HOST + "/api/oauth2/token";
    static public String ACCOUNT_PAGE_URL = ENDPOINT + "/third/account";
    static public String DETAIL_PAGE_BASE_URL = "/third/detail-web";
    static public String DETAIL_PAGE_URL = ENDPOINT + DETAIL_PAGE_BASE_URL;

    /**
     * refreshToken turns either of these error codes into AuthExpiredException, while baseRequest
     * checks only invalid_grant when a token error reaches it.
     */
    public final static String ERR_TOKEN_NOT_EXIST = "token_not_exist";
    public static final String ERR_INVALID_GRANT = "invalid_grant";

    private final int connectTimeout = 8000;
    private final int readTimeout = 60000;

    private final String platform = "sdk";
    /**
     * Like appContext, signer and userId, this is static, set by every updateOAuth call and read
     * by the static getApiSig, so one instance's setup changes signing for all instances.
     */
    private static String apiKey;
    /**
     * Stays null when no saved credential loads; then checkToken does not refresh and no
     * access_token goes on the URL.
     */
    private com.google.api.client.auth.oauth2.Credential credential = null;
    /**
     * the app version code;
     */
    private int appVersion = 1;
    private String appVersionName;

    private static Context appContext;
    private AuthFlow authFlow;

    private String deviceId;

    /**
     * Starts as the plain constant and is rebuilt by updateUserAgent whenever the version code or
     * name is set.
     */
    String userAgent = AppConstants.USER_AGENT;
    final static com.google.api.client.json.gson.GsonFactory jsonFactory = new com.google.api.client.json.gson.GsonFactory();

    private static OAuthConfig signer;

    private static String userId;

    public ApiClient(String ep, Context context, String apiKey, OAuthConfig signer) {
        // Uses the user id kept by OAuthCredentialStore when none is given.
        this(ep, context, apiKey, signer, OAuthCredentialStore.getUserId());
    }

    public ApiClient(String ep, Context context, String apiKey, OAuthConfig signer, String userId) {
        updateOAuth(context, apiKey, signer, userId);
    }

    /**
     * A List value must hold string Pairs: key "tags" with pairs (x,1) and (y,2) becomes tags[x]=1
     * and tags[y]=2 on the URL, and an empty list sends tags with an empty value. This method also
     * writes device_id, api_key and call_id into the caller's map so that getApiSig signs them.
     */
    @SuppressWarnings("unchecked")
    private com.google.api.client.http.GenericUrl buildSignedUrl(String url, Map<String, Object> params,
            String deviceId) {
        com.google.api.client.http.GenericUrl builder = new com.google.api.client.http.GenericUrl(url);
        Iterator<Map.Entry<String, Object>> itr = params.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<String, Object> entry = itr.next();
            Object val = entry.getValue();
            if (val instanceof java.util.List<?>) {
                List<Pair<String, String>> list = (List<Pair<String, String>>) val;
                if (list.isEmpty()) {
                    // 发一个空参数
                    builder.set(entry.getKey(), "");
                    continue;
                }
                Iterator<Pair<String, String>> it = list.iterator();
                while (it.hasNext()) {
                    Pair<String, String> pair = it.next();
                    builder.set(entry.getKey() + "[" + pair.first + "]", pair.second);
                }
            } else {
                builder.set(entry.getKey(), val);
            }
        }
        if (deviceId != null) {
            builder.set("device_id", deviceId);
            params.put("device_id", deviceId);
        }

        builder.set("api_key", apiKey);
        // The current time in milliseconds doubles as call_id, so two calls made in the same
        // millisecond share it.
        long timestamp = System.currentTimeMillis();
        builder.set("call_id", timestamp);

        params.put("api_key", apiKey);
        params.put("call_id", timestamp);

        // Signing runs after device_id, api_key and call_id are added, so the signature covers
        // them; access_token is set afterwards and is not part of the signature.
        String sign = getApiSig(params);
        builder.set("api_sig", sign);
        if (credential != null) {
            builder.set("access_token", credential.getAccessToken());
        }
        return builder;
    }

    /**
     * A new transport is built on each call, so a change in ProxySettings applies to the next
     * request.
     */
    private static HttpTransport buildHttpTransport() {
        Proxy httpProxy = ProxySettings.getInstance().getProxy();
        if (ProxySettings.getInstance().isProxyOpened() && ProxySettings.getInstance().getProxy() != null) {
            return new com.google.api.client.http.javanet.NetHttpTransport.Builder().setProxy(httpProxy).build();
        }
        return new com.google.api.client.http.javanet.NetHttpTransport.Builder().build();
    }

    private com.google.api.client.http.HttpRequestFactory buildRequestFactory() {
        return buildHttpTransport().createRequestFactory(new ApiRequestInitializer(this));
    }

    /**
     * For example, name "2.0" and code 5 give the constant, then the SDK tag, then "2.0 build5";
     * before setAppVersionName runs, the name prints as "null".
     */
    private void updateUserAgent() {
        userAgent = String.format("%s/Xiami_SDK %s build%d", AppConstants.USER_AGENT,
                appVersionName, appVersion);
    }

    /**
     * Joins every entry in the order set by ParamKeyComparator and hands the string to the signer.
     * A scalar adds its key then its value, so v=sdk adds "vsdk". A list adds its key, then the
     * second part of each pair joined by commas, so tags with (x,1) and (y,2) adds "tags1,2", and
     * an empty list adds just "tags". updateOAuth must have set signer and appContext first.
     */
    @SuppressWarnings({
            "rawtypes",
            "unchecked"
    })
    public static String getApiSig(Map<String, Object> map) {
        TreeMap<String, Object> tmap = new TreeMap<>(new ParamKeyComparator());
        tmap.putAll(map);
        Iterator<Map.Entry<String, Object>> itr = tmap.entrySet().iterator();
        StringBuilder sign = new StringBuilder();
        while (itr.hasNext()) {
            Map.Entry<String, Object> entry = itr.next();
            Object val = entry.getValue();
            if (val instanceof List) {
                // The array parameters
                List<Pair<String, String>> lists = null;
                lists = (List<Pair<String, String>>) val;
                sign.append(entry.getKey());
                int size = lists.size();
                for (int i = 0; i < size; i++) {
                    sign.append(lists.get(i).second);
                    if (i < size - 1) {
                        sign.append(",");
                    }
                }
            } else {
                sign.append(entry.getKey() + entry.getValue());
            }
        }

        return signer.getSignedData(appContext, sign.toString());
    }

    public HttpResponse apiRequest(final String method, Map<String, Object> params, String httpMethod, com.google.api.client.http.HttpContent contentByteArray) throws AuthExpiredException, IOException {
        return baseRequest(API_ENDPOINT, "1.1", method, params, httpMethod, contentByteArray);
    }

    public HttpResponse request(final String method, Map<String, Object> params, String httpMethod, com.google.api.client.http.HttpContent contentByteArray) throws AuthExpiredException, IOException {
        return baseRequest(ENDPOINT, platform, method, params, httpMethod, contentByteArray);
    }

    /**
     * Only invalid_grant stops the call here as AuthExpiredException; other token errors and
     * IllegalArgument or Security exceptions are logged, and the request goes on with whatever
     * credential is held.
     */
    @SuppressWarnings("unchecked")
    public HttpResponse baseRequest(String endPoint, String platform, final String method, Map<String, Object> params, String httpMethod, com.google.api.client.http.HttpContent contentByteArray) throws AuthExpiredException, IOException {

        try {
            checkToken();
        } catch (com.google.api.client.auth.oauth2.TokenResponseException e) {
            e.printStackTrace();
            com.google.api.client.auth.oauth2.TokenErrorResponse er = e.getDetails();
            String errDesc = er.getError();
            LogUtils.e("error:" + errDesc);
            if (ERR_INVALID_GRANT.equals(errDesc)) {
                throw new AuthExpiredException();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            LogUtils.e("error:" + e.getMessage());
        } catch (SecurityException e) {
            e.printStackTrace();
            LogUtils.e("error:" + e.getMessage());

        }

        // A null map is replaced with a new one; a map that is given is changed in place and
        // afterwards holds method, v and the signing fields.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        params.put("method", method);
        params.put("v", platform);

        final com.google.api.client.http.GenericUrl url = buildSignedUrl(endPoint, params, deviceId);
        // the signed url carries the access token, so only the endpoint and method are logged
        LogUtils.d(endPoint + "?method=" + method);
        com.google.api.client.http.HttpRequest req = null;
        req = buildRequestFactory().buildRequest(httpMethod, url, contentByteArray);
        HttpResponse resp = null;
        // A socket timeout is retried once with the same request and URL, and so with the same
        // call_id and signature; a second timeout propagates to the caller.
        try {
            resp = req.execute();
            LogUtils.v("resp received.");
        } catch (SocketTimeoutException e) {
            LogUtils.w(endPoint + "?method=" + method + "\nsocket time out,try again.");
            resp = req.execute();
            LogUtils.v("resp received.");
        }

        return resp;
    }

    /**
     * Refreshes only when a credential exists and the synced clock has reached its expiry time.
     */
    public void checkToken() throws AuthExpiredException, IOException {

        if (credential != null) {

            if (SyncTime.getCurrentSyncMills() >= credential.getExpirationTimeMilliseconds()) {
                LogUtils.d("old access token expired,refresh ....");
                refreshToken();
            }
        }
    }

    /**
     * The credential is dropped from memory only after the store deletion succeeds; on IOException
     * it stays and the error is logged.
     */
    public void clearCredential() {
        if (authFlow != null) {
            try {
                authFlow.deleteCredential(userId, credential);
                credential = null;
            } catch (IOException e) {
                LogUtils.e(e.getMessage());
            }
        }
    }

    /**
     * Exchanges the held refresh token for a new token and stores the result under userId,
     * replacing credential, so callers must hold a credential, as checkToken ensures.
     * token_not_exist or invalid_grant become AuthExpiredException, and other token errors are
     * rethrown unchanged.
     */
    public void refreshToken() throws AuthExpiredException, IOException {

        com.google.api.client.auth.oauth2.TokenResponse tokenResponse = null;

        try {
            tokenResponse = authFlow.refreshTokenRequest(credential.getRefreshToken()).execute();
            credential = authFlow.createAndStoreCredential(tokenResponse, userId);
            LogUtils.d("refresh by refresh token successed");
        } catch (com.google.api.client.auth.oauth2.TokenResponseException e) {
            e.printStackTrace();
            com.google.api.client.auth.oauth2.TokenErrorResponse er = e.getDetails();
            if (er != null) {
                String errDesc = er.getError();
                LogUtils.d("token response err:" + errDesc);

                if (!(ERR_TOKEN_NOT_EXIST.equals(errDesc) || ERR_INVALID_GRANT.equals(errDesc))) {
                    // other error ,throw original error
                    throw e;
                } else {
                    LogUtils.d("refresh by refresh token fail.");
                    throw new AuthExpiredException();
                }
            }
        }
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
        updateUserAgent();
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
        updateUserAgent();
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @SuppressWarnings("deprecation")
    public void updateOAuth(Context context, String key, OAuthConfig signer, String uid) {
        ApiClient.appContext = context;
        ApiClient.apiKey = key;
        ApiClient.signer = signer;
        ApiClient.userId = uid;
        // authentication token request
        authFlow = new AuthFlow.Builder(com.google.api.client.auth.oauth2.BearerToken.authorizationHeaderAccessMethod(),
                buildHttpTransport(), jsonFactory, new com.google.api.client.http.GenericUrl(
                        TOKEN_URL), new com.google.api.client.auth.oauth2.ClientParametersAuthentication(key, null), key)
                .setCredentialStore(new OAuthCredentialStore(context, signer))
                .build();

        try {
            // A failed load is only printed and leaves credential as it was, which is null on
            // first construction.
            credential = authFlow.loadCredential(uid);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
