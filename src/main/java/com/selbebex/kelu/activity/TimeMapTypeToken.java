/*
 * Subclassing Gson's TypeToken records HashMap<Integer, String> as its generic type, so getType
 * can tell Gson the map's key and value types.
 */
package com.selbebex.kelu.activity;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class TimeMapTypeToken extends TypeToken<HashMap<Integer, String>> {

	final LatestVisitorsParseRunnable task;

	TimeMapTypeToken(LatestVisitorsParseRunnable task) {
		this.task = task;
	}
}
