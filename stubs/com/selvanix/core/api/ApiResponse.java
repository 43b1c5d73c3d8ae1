// Stub (small working replacement): the music SDK's API response envelope, missing from the tree.
// Parsed by Gson from {"state": int, "message": String, "data": any}; state 0 is success.
package com.selvanix.core.api;

import com.google.gson.JsonElement;

public class ApiResponse {

	private int state;

	private String message;

	private JsonElement data;

	public static ApiResponse getFailedResponse(String message) {
		ApiResponse response = new ApiResponse();
		response.state = -1;
		response.message = message;
		return response;
	}

	public int getState() {
		return state;
	}

	public String getMessage() {
		return message;
	}

	public JsonElement getData() {
		return data;
	}

	public boolean isSuccess() {
		return state == 0;
	}
}
