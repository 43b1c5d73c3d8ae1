/*
 * Callback for a Weibo friends request. It parses the JSON response into UserProfile objects and
 * stores them, together with the paging cursors and total count, in the HashMap it was given.
 * SocialFriendsFetcher returns that same map to its caller.
 */
package com.selbebex.kelu.util;

import android.util.Log;

import com.selbebex.kelu.bean.UserProfile;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class SinaFriendsListener implements RequestListener {

    final SocialFriendsFetcher owner;
    final HashMap result;

    SinaFriendsListener(SocialFriendsFetcher aFetcher, HashMap aHashMap) {
        owner = aFetcher;
        result = aHashMap;
    }

    @Override
    public void onComplete(String response) {
        // Profiles are collected in a local list and put into the shared map only after every user
        // has parsed, so a malformed response leaves the map without any of these keys.
        ArrayList<UserProfile> alRetUsers = new ArrayList<UserProfile>();
        Log.v(SocialFriendsFetcher.TAG, response);
        JSONObject jb;
        try {
            jb = new JSONObject(response);
            int nextCursor = jb.getInt("next_cursor");
            int preCursor = jb.getInt("previous_cursor");
            int totalNum = jb.getInt("total_number");
            JSONArray jUsers = jb.getJSONArray("users");
            UserProfile user = null;
            for (int i = 0; i < jUsers.length(); ++i) {
                JSONObject jUser = jUsers.getJSONObject(i);
                user = new UserProfile();
                user.setAccountType(2);
                String id = jUser.getString("id");
                String nick = jUser.getString("screen_name");
                String head = jUser.getString("profile_image_url");
                // Any gender string ending in m maps to 1; every other value maps to 2.
                int sex = jUser.getString("gender").endsWith("m") ? 1 : 2;
                user.setOpenID(id);
                user.setNick(nick);
                user.setHead(head);
                user.setSex(sex);
                alRetUsers.add(user);
            }
            // These keys differ from the QQ_ keys that getQQIDoList uses for the same kind of
            // result.
            result.put("next_cursor", nextCursor);
            result.put("pre_cursor", preCursor);
            result.put("sina_friends_total", totalNum);
            result.put("sina_ido_list", alRetUsers);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {

    }
}
