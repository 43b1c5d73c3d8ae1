/*
 * Captures the generic type HashMap<Integer, Long> so that Gson can deserialize the
 * uid-to-message-id map.
 */
package com.selbebex.kelu.service.footprint;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class SmsIdMapTypeToken extends TypeToken<HashMap<Integer, Long>> {
	private final InviteDoLikeResponse outer;

	SmsIdMapTypeToken(InviteDoLikeResponse inviteDoLikeResponse) {
		this.outer = inviteDoLikeResponse;
	}
}
