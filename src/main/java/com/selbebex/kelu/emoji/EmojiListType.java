/*
 * Gson type token for a JSON array of string-to-string objects, read by EmojiPager.
 */
package com.selbebex.kelu.emoji;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

class EmojiListType extends TypeToken<ArrayList<HashMap<String, String>>> {
}
