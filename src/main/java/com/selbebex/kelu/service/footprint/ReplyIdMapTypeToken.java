/*
 * Captures HashMap<Integer, Long> as a runtime type for Gson in FootprintReplyHandler's id-map
 * parsing.
 */
package com.selbebex.kelu.service.footprint;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class ReplyIdMapTypeToken extends TypeToken<HashMap<Integer, Long>> {

    final FootprintReplyHandler owner;

    ReplyIdMapTypeToken(FootprintReplyHandler owner) {
        this.owner = owner;
    }
}
