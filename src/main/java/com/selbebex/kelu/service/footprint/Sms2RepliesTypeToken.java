/*
 * Gson type token for a map from message id to a list of reply ids.
 */
package com.selbebex.kelu.service.footprint;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

class Sms2RepliesTypeToken extends TypeToken<HashMap<Long, ArrayList<Long>>> {
}
