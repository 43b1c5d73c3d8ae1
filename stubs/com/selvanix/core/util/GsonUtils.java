// Stub (small working replacement): the music SDK's Gson factory.
package com.selvanix.core.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtils {

	public static Gson createGson() {
		return new GsonBuilder().create();
	}
}
