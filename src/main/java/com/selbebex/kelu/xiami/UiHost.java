/*
 * Runs one SDK request off the UI thread and turns its JSON answer into a list of OnlineSong.
 * doInBackground copies the caller's arguments and sends them under the name from getMethod. It
 * then checks the envelope's state and data and passes data to parseData. Any failure posts a
 * toast runnable to the main-thread handler, and the task's result becomes null. getMethod and
 * parseData decide which call is made and how its data is read.
 */
package com.selbebex.kelu.xiami;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.selvanix.core.exceptions.AuthExpiredException;
import com.selvanix.core.exceptions.ResponseErrorException;
import com.selvanix.sdk.XiamiSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Searches the online music library through the SDK ("search.songs" with key, page and limit) and
 * hands the page's songs to onPostExecute, or null when the page has none. Failures are shown as
 * toasts on the UI thread.
 */
public class UiHost extends AsyncTask<HashMap, Void, Object> {

	final XiamiSDK sdk;

	final Context context;

	/**
	 * Bound to the main looper, so the toast runnables posted from the background thread run on
	 * the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public UiHost(XiamiSDK sdk, Context context) {
		this.sdk = sdk;
		this.context = context;
	}

	String getMethod() {
		return "search.songs";
	}

	/**
	 * The response envelope is {"state": 0, "message": "", "data": {...}}; a state other than 0
	 * is an error answer.
	 */
	Object parseData(JsonElement data) {
		// Assumes data is a JSON object; an array or primitive here throws IllegalStateException,
		// which doInBackground's RuntimeException branch turns into the response-error toast.
		JsonElement songs = data.getAsJsonObject().get("songs");
		// A missing songs key, a non-array value and an empty array all give null, the same result
		// a failed request gives.
		if (songs == null || !songs.isJsonArray() || songs.getAsJsonArray().size() == 0) {
			return null;
		}
		ArrayList<OnlineSong> list = new Gson().fromJson(songs,
				new TypeToken<ArrayList<OnlineSong>>() {
				}.getType());
		return list;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Object doInBackground(HashMap... params) {
		// Copies into a fresh map, so a null or missing first argument sends an empty argument set
		// and the caller's map is never handed to the SDK.
		HashMap<String, Object> args = new HashMap<String, Object>();
		if (params.length > 0 && params[0] != null) {
			args.putAll(params[0]);
		}
		try {
			String json = sdk.xiamiSDKRequest(getMethod(), args);
			if (json == null) {
				throw new ResponseErrorException("empty response");
			}
			JsonObject response = JsonParser.parseString(json).getAsJsonObject();
			// Every check must pass before data is read. For example, {"state":1,"message":"bad
			// key"} throws with the text "\"bad key\"" (String.valueOf keeps the JSON quotes), and
			// a missing message gives "null".
			if (response.get("state") == null || response.get("state").getAsInt() != 0
					|| response.get("data") == null || response.get("data").isJsonNull()) {
				throw new ResponseErrorException(String.valueOf(response.get("message")));
			}
			return parseData(response.get("data"));
		} catch (AuthExpiredException e) {
			handler.post(new AuthExpiredToast(this));
		} catch (ResponseErrorException e) {
			handler.post(new ResponseErrorToast(this));
		} catch (IOException e) {
			handler.post(new IoErrorToast(this));
		} catch (RuntimeException e) {
			// A body that is not the expected JSON.
			handler.post(new ResponseErrorToast(this));
		}
		// Reached only after one of the catches above has posted its toast.
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
	}
}
