/*
 * Saves a Weibo login in a private SharedPreferences file and turns Weibo JSON replies into string
 * maps. writeAccessToken stores the uid, token and expiry taken from a map, clear wipes the whole
 * file, and parseResponse flattens a reply so each top-level field can be read as a string.
 */
package com.selbebex.kelu.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 新浪微博授权信息的保存与读取。
 * The Weibo session is kept in the preferences that MainApplication reads it from
 * (SP_KELU_WEIBO: "uid", "access_token", "expires_in" as an absolute time in ms).
 */
public class WeiboSessionStore {

    private static final String PREFERENCES_NAME = "SP_KELU_WEIBO";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";

    /**
     * 保存微博授权信息。
     * @param token the keys uid, access_token and expires_in (absolute expiry time in ms)
     */
    public static void writeAccessToken(Context context, HashMap<String, Object> token) {
        if (null == context || null == token) {
            return;
        }
        // MODE_PRIVATE limits the file to this app.
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Object uid = token.get(KEY_UID);
        Object accessToken = token.get(KEY_ACCESS_TOKEN);
        Object expiresIn = token.get(KEY_EXPIRES_IN);
        // A missing uid or token is written as null, which SharedPreferences treats as removing
        // that key.
        editor.putString(KEY_UID, uid == null ? null : String.valueOf(uid));
        editor.putString(KEY_ACCESS_TOKEN, accessToken == null ? null : String.valueOf(accessToken));
        // String.valueOf followed by parseLong accepts a Long, an Integer or a numeric String, so
        // "3600000" gives 3600000L; a non-numeric value throws NumberFormatException before
        // commit, so nothing is saved.
        editor.putLong(KEY_EXPIRES_IN, expiresIn == null ? 0 : Long.parseLong(String.valueOf(expiresIn)));
        // commit writes to disk synchronously on the calling thread.
        editor.commit();
    }

    /**
     * 清空微博授权信息。
     */
    public static void clear(Context context) {
        if (null == context) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // clear drops every key in this file, not just the three written above.
        editor.clear();
        editor.commit();
    }

    /**
     * 解析微博接口返回的JSON对象，每个字段以字符串保存。
     * @return the top-level fields of the response, or null if it is not a JSON object
     */
    public static HashMap<String, String> parseResponse(String response) {
        if (null == response) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response);
            HashMap<String, String> map = new HashMap<String, String>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // A JSON null becomes a Java null instead of the text "null", numbers become their
                // text such as "7200", and nested objects or arrays are kept as JSON text.
                map.put(key, json.isNull(key) ? null : json.get(key).toString());
            }
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
