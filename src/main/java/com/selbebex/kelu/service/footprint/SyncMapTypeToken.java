/*
 * Captures the generic type HashMap<Long, ArrayList<Long>> for Gson, which needs a subclass
 * because Java erases type arguments.
 */
package com.selbebex.kelu.service.footprint;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

class SyncMapTypeToken extends TypeToken<HashMap<Long, ArrayList<Long>>> {
	
	final SyncResponseHandler syncHandler;
	
	SyncMapTypeToken(SyncResponseHandler syncHandlerA) {
		syncHandler = syncHandlerA;
	}
}
