// Stub (small working replacement): turns the data of an ApiResponse into an entity with Gson.
package com.selvanix.music.core.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.selvanix.core.util.GsonUtils;

public class EntityParser<T> {

	private final Class<T> type;

	public EntityParser(Class<T> type) {
		this.type = type;
	}

	public T parse(JsonElement element) {
		try {
			return GsonUtils.createGson().fromJson(element, type);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
