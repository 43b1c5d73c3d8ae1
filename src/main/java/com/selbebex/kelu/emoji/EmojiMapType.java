/*
 * Gson type token for an array of string maps, used by EmojiParser for emoji.json.
 */
package com.selbebex.kelu.emoji;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

class EmojiMapType extends TypeToken<ArrayList<HashMap<String, String>>> {

}
