/*
 * Wraps an ApiClient to send GET and POST calls and turn the HTTP responses into ApiResponse
 * objects, raw text or open streams. The three ApiResponse methods share one flow: send through
 * the client, read the body only on status 200, parse it with the shared Gson instance, then turn
 * failure states into canned failed responses or an AuthExpiredException. Network and parse
 * exceptions in those methods are caught and returned as failed responses. The credential, version
 * and device setters only forward to the client, so they affect every later request made through
 * this instance.
 */
package com.selvanix.core.api;

import android.content.Context;

import com.google.api.client.http.HttpContent;
import com.google.api.client.http.HttpResponse;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.selvanix.core.auth.ApiClient;
import com.selvanix.core.exceptions.AuthExpiredException;
import com.selvanix.core.exceptions.ResponseErrorException;
import com.selvanix.core.util.CommonUtils;
import com.selvanix.core.util.GsonUtils;
import com.selvanix.core.util.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

public class XiamiApi {
	/**
	 * Compared with the response message; a match makes the ApiResponse methods throw
	 * AuthExpiredException instead of returning.
	 */
	final public static String ERR_INVALID_GRANT = "invalid_grant";

	/**
	 * Messages passed to ApiResponse.getFailedResponse: request-failed for unknown hosts, timeout
	 * for socket timeouts and state 12006, response-exception for missing or unparseable bodies,
	 * and default for NullPointerException.
	 */
	final public static String NETWORK_ERROR_REQUEST_FAILED = "请求网络失败";
	final public static String NETWORK_ERROR_REQUEST_TIMEOUT = "请求超时";
	final public static String NETWORK_ERROR_RESPONSE_EXCEPTION = "服务器响应异常";
	final public static String NETWORK_ERROR_DEFAULT = "数据加载错误";

	/**
	 * Prefix of the ResponseErrorException message from getResponseJsonString; a 404, for example,
	 * gives this prefix followed by ":404".
	 */
	final public static String NETWORK_ERROR_HTTP_STATUS_CODE = "http status code";

	/**
	 * Every request, token refresh and credential change goes through this client.
	 */
	ApiClient client;
	/**
	 * One instance shared by all calls; only postResponse locks it while parsing.
	 */
	private Gson gson = GsonUtils.createGson();

	public XiamiApi(String clientId, Context context, String baseUrl,
			OAuthConfig config) {
		client = new ApiClient(clientId, context, baseUrl, config);
	}

	public void updateOAuth(Context context, String oauthUrl,
			OAuthConfig config, String clientSecret) {
		client.updateOAuth(context, oauthUrl, config, clientSecret);
	}

	public void clearCredential() {
		client.clearCredential();
	}

	public void setAppVersion(int versionCode) {
		client.setAppVersion(versionCode);
	}

	public void setAppVersionName(String versionName) {
		client.setAppVersionName(versionName);
	}

	public void setDeviceId(String deviceId) {
		client.setDeviceId(deviceId);
	}

	/**
	 * Sends a GET through client.request and parses the body into an ApiResponse. A non-200 status
	 * leaves is null, so the result becomes a response-exception failure rather than an error.
	 */
	public ApiResponse getResponse(String method, Map<String, Object> parameters)
			throws AuthExpiredException, IOException {
		InputStream is = null;

		try {
			ApiResponse result = null;
			HttpResponse response = client.request(method, parameters, "GET", null);

			if (response.getStatusCode() == 200) {
				is = response.getContent();
			}

			if (is != null) {
				result = gson.fromJson(new InputStreamReader(is),
						ApiResponse.class);
			}

			// Order matters: invalid_grant is tested first, so it throws whatever isAllEnglish
			// says about it. Any other all-English message is replaced by the generic failure
			// before the state codes are checked, so 12006 and 12004 act only when the message is
			// not all English.
			if (result == null) {
				result = ApiResponse
						.getFailedResponse(NETWORK_ERROR_RESPONSE_EXCEPTION);
			} else if (!result.isSuccess()) {
				if (ERR_INVALID_GRANT.equals(result.getMessage())) {
					throw new AuthExpiredException();
				} else if (CommonUtils.isAllEnglish(result.getMessage())) {
					result = ApiResponse
							.getFailedResponse(NETWORK_ERROR_RESPONSE_EXCEPTION);
				} else if (12006 == result.getState()) {
					// Refreshes the token for later calls only; this call is not retried and still
					// reports a timeout failure.
					client.refreshToken();
					result = ApiResponse
							.getFailedResponse(NETWORK_ERROR_REQUEST_TIMEOUT);
				} else if (12004 == result.getState()) {
					throw new AuthExpiredException();
				}
			}

			return result;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return ApiResponse
					.getFailedResponse(NETWORK_ERROR_RESPONSE_EXCEPTION);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return ApiResponse.getFailedResponse(NETWORK_ERROR_REQUEST_FAILED);
		} catch (SocketTimeoutException e) {
			LogUtils.w("SocketTimeoutException:" + method);
			e.printStackTrace();
			return ApiResponse.getFailedResponse(NETWORK_ERROR_REQUEST_TIMEOUT);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return ApiResponse
					.getFailedResponse(NETWORK_ERROR_RESPONSE_EXCEPTION);
		} catch (IOException e) {
			e.printStackTrace();
			return ApiResponse
					.getFailedResponse(NETWORK_ERROR_RESPONSE_EXCEPTION);
		} catch (NullPointerException e) {
			e.printStackTrace();
			return ApiResponse.getFailedResponse(NETWORK_ERROR_DEFAULT);
		} finally {
			// Runs on every exit path, including a thrown AuthExpiredException, so the body stream
			// is closed whenever it was opened.
			if (is != null) {
				is.close();
			}
		}
	}

	/**
	 * Returns the whole body as text, with each line ending in "\n". For example, the body
	 * "a\r\nb" gives "a\nb\n". A non-200 status throws ResponseErrorException, and a null content
	 * stream returns null. No exceptions are caught here.
	 */
	public String getResponseJsonString(String method,
			Map<String, Object> parameters) throws AuthExpiredException,
			ResponseErrorException, IOException {
		InputStream is = null;

		try {
			HttpResponse response = client.request(method, parameters, "GET", null);

			if (response.getStatusCode() != 200) {
				throw new ResponseErrorException(
						NETWORK_ERROR_HTTP_STATUS_CODE + ":"
								+ response.getStatusCode());
			}

			is = response.getContent();

			if (is != null) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is));

				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line).append("\n");
				}

				return sb.toString();
			}
		} finally {
			if (is != null) {
				is.close();
			}
		}
		return null;
	}

	/**
	 * Returns the content stream still open and does not check the status code; the caller owns it
	 * and closes it. Only number-format, unknown-host and timeout exceptions are turned into a
	 * null return. Other IOExceptions propagate.
	 */
	public InputStream getResponseWithInputStream(String method,
			Map<String, Object> parameters) throws AuthExpiredException,
			IOException {
		try {
			HttpResponse response = client.request(method, parameters, "GET", null);
			return response.getContent();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			LogUtils.w("SocketTimeoutException:" + method);
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Same flow and failure mapping as getResponse, but the request goes through client.apiRequest
	 * instead of client.request.
	 */
	public ApiResponse getResponseByApi(String method,
			Map<String, Object> parameters) throws AuthExpiredException,
			IOException {
		InputStream is = null;

		try {
			ApiResponse result = null;
			HttpResponse response = client.apiRequest(method, parameters, "GET", null);

			if (response.getStatusCode() == 200) {
				is = response.getContent();
			}

			if (is != null) {
				result = gson.fromJson(new InputStreamReader(is),
						ApiResponse.class);
			}

			if (result == null) {
				result = ApiResponse
						.getFailedResponse(NETWORK_ERROR_RESPONSE_EXCEPTION);
			} else if (!result.isSuccess()) {
				if (ERR_INVALID_GRANT.equals(result.getMessage())) {
					throw new AuthExpiredException();
				} else if (CommonUtils.isAllEnglish(result.getMessage())) {
					result = ApiResponse
							.getFailedResponse(NETWORK_ERROR_RESPONSE_EXCEPTION);
				} else if (12006 == result.getState()) {
					client.refreshToken();
					result = ApiResponse
							.getFailedResponse(NETWORK_ERROR_REQUEST_TIMEOUT);
				} else if (12004 == result.getState()) {
					throw new AuthExpiredException();
				}
			}

			return result;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return ApiResponse
					.getFailedResponse(NETWORK_ERROR_RESPONSE_EXCEPTION);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return ApiResponse.getFailedResponse(NETWORK_ERROR_REQUEST_FAILED);
		} catch (SocketTimeoutException e) {
			LogUtils.w("SocketTimeoutException:" + method);
			e.printStackTrace();
			return ApiResponse.getFailedResponse(NETWORK_ERROR_REQUEST_TIMEOUT);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return ApiResponse
					.getFailedResponse(NETWORK_ERROR_RESPONSE_EXCEPTION);
		} catch (IOException e) {
			e.printStackTrace();
			return ApiResponse
					.getFailedResponse(NETWORK_ERROR_RESPONSE_EXCEPTION);
		} catch (NullPointerException e) {
			e.printStackTrace();
			return ApiResponse.getFailedResponse(NETWORK_ERROR_DEFAULT);
		} finally {
			if (is != null) {
				is.close();
			}
		}
	}

	/**
	 * POST version of getResponse. It sends body with the request and parses while holding the
	 * Gson lock.
	 */
	public ApiResponse postResponse(String method,
			Map<String, Object> parameters, HttpContent body)
			throws AuthExpiredException, IOException {
		InputStream is = null;

		try {
			ApiResponse result = null;
			HttpResponse response = client.request(method, parameters, "POST", body);

			if (response.getStatusCode() == 200) {
				is = response.getContent();
			}

			if (is != null) {
				// parsing holds the lock of the shared Gson instance
				synchronized (gson) {
					result = gson.fromJson(new InputStreamReader(is),
							ApiResponse.class);
				}
			}

			if (result == null) {
				result = ApiResponse
						.getFailedResponse(NETWORK_ERROR_RESPONSE_EXCEPTION);
			} else if (!result.isSuccess()) {
				if (ERR_INVALID_GRANT.equals(result.getMessage())) {
					throw new AuthExpiredException();
				} else if (CommonUtils.isAllEnglish(result.getMessage())) {
					result = ApiResponse
							.getFailedResponse(NETWORK_ERROR_RESPONSE_EXCEPTION);
				} else if (12006 == result.getState()) {
					client.refreshToken();
					result = ApiResponse
							.getFailedResponse(NETWORK_ERROR_REQUEST_TIMEOUT);
				} else if (12004 == result.getState()) {
					throw new AuthExpiredException();
				}
			}

			return result;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return ApiResponse
					.getFailedResponse(NETWORK_ERROR_RESPONSE_EXCEPTION);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return ApiResponse.getFailedResponse(NETWORK_ERROR_REQUEST_FAILED);
		} catch (SocketTimeoutException e) {
			LogUtils.w("SocketTimeoutException:" + method);
			e.printStackTrace();
			return ApiResponse.getFailedResponse(NETWORK_ERROR_REQUEST_TIMEOUT);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return ApiResponse
					.getFailedResponse(NETWORK_ERROR_RESPONSE_EXCEPTION);
		} catch (IOException e) {
			e.printStackTrace();
			return ApiResponse
					.getFailedResponse(NETWORK_ERROR_RESPONSE_EXCEPTION);
		} catch (NullPointerException e) {
			e.printStackTrace();
			return ApiResponse.getFailedResponse(NETWORK_ERROR_DEFAULT);
		} finally {
			if (is != null) {
				is.close();
			}
		}
	}

	/**
	 * POSTs with no body and returns the open content stream only on status 200. Any other status
	 * returns null. Each caught exception also returns null, so callers cannot tell a failure from
	 * a non-200 status. The caller closes the returned stream.
	 */
	public InputStream postResponseWithStream(String method,
			Map<String, Object> parameters) throws AuthExpiredException,
			IOException {
		InputStream is = null;
		boolean hasError = false;

		try {
			HttpResponse response = client.request(method, parameters, "POST", null);

			if (response.getStatusCode() == 200) {
				is = response.getContent();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			hasError = true;
		} catch (UnknownHostException e) {
			e.printStackTrace();
			hasError = true;
		} catch (SocketTimeoutException e) {
			LogUtils.w("SocketTimeoutException:" + method);
			e.printStackTrace();
			hasError = true;
		} catch (JsonParseException e) {
			e.printStackTrace();
			hasError = true;
		} catch (IOException e) {
			e.printStackTrace();
			hasError = true;
		} catch (NullPointerException e) {
			e.printStackTrace();
			hasError = true;
		}
		// On error the stream is closed here before returning null, so nothing is left open for
		// the caller.
		if (hasError) {
			if (is != null) {
				is.close();
			}
			return null;
		}
		return is;
	}
}
