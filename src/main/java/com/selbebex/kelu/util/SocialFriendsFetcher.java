/*
 * Fetches the accounts a user follows on QQ and on Sina Weibo, returning each page as a HashMap
 * holding a UserProfile list plus paging data. The QQ path builds a GET URL, runs it through
 * HttpClientUtil.getWithResult and parses the JSON on the spot. The Weibo path hands
 * SinaFriendsListener the same map it returns, and the listener fills that map when its onComplete
 * runs.
 */
package com.selbebex.kelu.util;

import android.content.Context;
import android.util.Log;

import com.selbebex.kelu.bean.UserProfile;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.openapi.legacy.FriendshipsAPI;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONObject;

public class SocialFriendsFetcher {

    /**
     * Package-visible so SinaFriendsListener logs under the same tag.
     */
    static final String TAG = SocialFriendsFetcher.class.getCanonicalName();

    /**
     * startindex is zero-based while currPage is one-based: pageSize 20 with currPage 3 requests
     * entries starting at 40.
     */
    public HashMap<String, Object> getQQIDoList(String accessToken, String openID, int pageSize, int currPage) {
        // QQ's graph host is read from kelu.qq.graph (the stand-in's), graph.qq.com by default
        String qqidolist_url =  System.getProperty("kelu.qq.graph", "https://graph.qq.com") + "/relation/get_idollist?access_token="
                + accessToken
                + "&oauth_consumer_key=" + "YOUR_QQ_APP_ID" +
                "&openid=" + openID +
                "&format=json&reqnum=" + pageSize + "&startindex=" +
                pageSize * (currPage - 1);
        HashMap<String, Object> resultMap = new HashMap<String, Object>(
                );
        ArrayList<UserProfile> listResult = new ArrayList<UserProfile>();
        HttpGet getReq = new HttpGet(qqidolist_url);
        String result = HttpClientUtil.getWithResult(getReq);
        // A null response leaves the map empty, so callers must expect missing keys.
        if (result != null) {
            Log.v(TAG, result);
            try {
                JSONObject jb = new JSONObject(result);
                JSONObject jbData = jb.getJSONObject("data");
                // 是否有下一页
                int hasnext = jbData.getInt("hasnext");
                // Stored before the list is parsed, so a failure partway leaves the map holding
                // only this flag.
                resultMap.put("QQ_IDO_HASNEXT", hasnext);
                JSONArray jarr = jbData.getJSONArray("info");
                for (int i = 0; i < jarr.length(); ++i) {
                    JSONObject jbU = jarr.getJSONObject(i);
                    UserProfile newProfile = new UserProfile();
                    newProfile.setAccount(jbU.getString("name"));
                    newProfile.setAccountType(3);
                    newProfile.setOpenID(jbU.getString("openid"));
                    newProfile.setNick(jbU.getString("nick"));
                    String head = jbU.getString("head");
                    if (head != null && !head.equals("") ) {
                        // Appends /50 to the avatar address; an empty head leaves the profile's
                        // head unset.
                        newProfile.setHead((head + "/50").trim());
                    }
                    int sex = jbU.getInt("sex");
                    newProfile.setSex(sex);
                    listResult.add(newProfile);
                }
                resultMap.put("QQ_FANS_LIST", listResult);
                // Holds the page to request next, for example 4 after reading page 3.
                resultMap.put("QQ_IDO_PAGENUM", currPage + 1);
            } catch (Exception je) {
                je.printStackTrace();
            }
        }
        return resultMap;
    }

    public HashMap<String, Object> getSinaIDoList(Context context, Oauth2AccessToken token, int count, int cursor, boolean trim_status) {
        final HashMap<String, Object> resultMap = new HashMap<String, Object>();
        FriendshipsAPI friendsApi = new FriendshipsAPI(context, "YOUR_WEIBO_APP_KEY", token);
        // Long.parseLong throws NumberFormatException if the token's uid is not numeric. The map
        // returned below gains its keys only once the listener's onComplete has run.
        friendsApi.friends(
                Long.parseLong(token.getUid()),
                count,
                cursor,
                trim_status,
                new SinaFriendsListener(this, resultMap));
        return resultMap;
    }
}
