/*
 * Sends the service's notice-related HTTP requests: the new-notice check, three notice fetches,
 * and the reports that request and result ids were received. Every request carries the uid,
 * dynamic key, version 1 and sn from the application. Each response goes to its own handler object
 * built with this manager, which reads back its app and service fields. The Handler's queue is
 * cleared only in onDestroy.
 */
package com.selbebex.kelu.service.footprint;

import android.os.Handler;

import com.google.gson.Gson;
import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StringUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class NoticeManager
{
    private AsyncHttpClient httpClient;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this manager, so
     * construction needs a thread with a Looper.
     */
    Handler handler = new Handler();
    KeluService service;
    MainApplication app;

    /**
     * The application and its HTTP client are taken from the service at construction and kept for
     * every later request.
     */
    public NoticeManager(KeluService service)
    {
        this.service = service;
        this.app = (MainApplication) service.getApplication();
        this.httpClient = app.getHttpClient();

    }

    /**
     * Gson turns the id list into a JSON array string, so [3, 7] is sent as idList "[3,7]". This
     * is the only URL here passed through utf8Encode before posting.
     */
    final void notifyAddFriendRequestReceived(ArrayList<Long> idList)
    {
        // 通知服务端已收到好友请求
        Gson gson = new Gson();
        String idListJsonString = gson.toJson(idList);

        RequestParams params = new RequestParams();
        params.put("uid", app.getUid());
        params.put("userKey", app.getDynamicKey());
        params.put("version", 1);
        params.put("sn", app.getSn());
        params.put("idList", idListJsonString);

        httpClient.post(
                service,
                StringUtils
                        .utf8Encode(ServerUrls.notifyAddFriendRequestNoticeReceivedUrl),
                params, new AddFriendNoticeReceivedCallback(this));
    }

    /**
     * Uses the same parameters as notifyAddFriendRequestReceived, but posts the URL without
     * utf8Encode and uses a different callback.
     */
    final void notifyAcceptFriendResultReceived(ArrayList<Long> idList)
    {
        // 通知服务端已收到其它人对自己好友请求的处理结果
        Gson gson = new Gson();
        String idListJsonString = gson.toJson(idList);

        RequestParams params = new RequestParams();
        params.put("uid", app.getUid());
        params.put("userKey", app.getDynamicKey());
        params.put("version", 1);
        params.put("sn", app.getSn());
        params.put("idList", idListJsonString);

        httpClient.post(service,
                ServerUrls.notifyAcceptFriendResultNoticeReceivedUrl, params,
                new AcceptFriendResultNoticeReceivedCallback(this));
    }

    /**
     * Sends the stored last notice time of the current user. CheckNewNoticeHandler then saves the
     * "hasNew" answer and broadcasts when it is true.
     */
    public void checkNewNotice()
    {
        int uid = app.getUid();
        RequestParams params = new RequestParams();

        params.put("uid", uid);
        params.put("userKey", app.getDynamicKey());
        params.put("version", 1);
        params.put("sn", app.getSn());
        params.put("lastTime", app.getLastNoticeTIME(app.getUid()));
        httpClient.post(service, ServerUrls.checkNewNoticeUrl, params,
                new CheckNewNoticeHandler(this));
    }

    /**
     * The three fetch methods all send count 10 and differ only in URL and handler. Each handler
     * gets the uid read when the call is made.
     */
    public void getFriendRequestNotice()
    {
        int uid = app.getUid();
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("userKey", app.getDynamicKey());
        params.put("version", 1);
        params.put("sn", app.getSn());
        params.put("count", 10);
        httpClient.post(service, ServerUrls.getFriendRequestNoticeUrl, params,
                new FriendRequestNoticeHandler(this, uid));
    }

    public void getAddFriendRequestNotice()
    {
        int uid = app.getUid();
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("userKey", app.getDynamicKey());
        params.put("version", 1);
        params.put("sn", app.getSn());
        params.put("count", 10);
        httpClient.post(service, ServerUrls.getAddFriendRequestNoticeUrl,
                params, new FriendRequestNoticeCallback(this, uid));
    }

    public void getAcceptFriendResultNotice()
    {
        int uid = app.getUid();
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("userKey", app.getDynamicKey());
        params.put("version", 1);
        params.put("sn", app.getSn());
        params.put("count", 10);
        httpClient.post(service, ServerUrls.getAcceptFriendResultNoticeUrl,
                params, new AcceptFriendResultCallback(this, uid));
    }

    public void clearCache()
    {

    }

    /**
     * A null token removes every pending callback and message on this handler.
     */
    public void onDestroy()
    {
        handler.removeCallbacksAndMessages(null);
    }
}
