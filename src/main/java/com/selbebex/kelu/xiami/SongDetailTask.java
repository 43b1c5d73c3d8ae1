/*
 * Supplies UiHost with the song.detail method and Gson parsing into OnlineSong, then narrows the
 * untyped result so subclasses override only onPostExecute(OnlineSong).
 */
package com.selbebex.kelu.xiami;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.selvanix.sdk.XiamiSDK;

/**
 * Loads one song's detail, with its listen file, through the SDK ("song.detail" with song_id and
 * quality). The result reaches onPostExecute(OnlineSong), null when it failed.
 */
public class SongDetailTask extends UiHost {

	public SongDetailTask(XiamiSDK sdk, Context context) {
		super(sdk, context);
	}

	@Override
	String getMethod() {
		return "song.detail";
	}

	@Override
	Object parseData(JsonElement data) {
		return new Gson().fromJson(data, OnlineSong.class);
	}

	@Override
	protected void onPostExecute(Object result) {
		// Any result that is not an OnlineSong, including null from a failure, reaches the typed
		// method as null.
		onPostExecute(result instanceof OnlineSong ? (OnlineSong) result : null);
	}

	protected void onPostExecute(OnlineSong song) {
	}
}
