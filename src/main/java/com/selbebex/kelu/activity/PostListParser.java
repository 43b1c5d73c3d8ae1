/*
 * Parses a later page of posts on a pool thread and hands the JSON to handleHallResponse with
 * flags false and true. It always posts PostListFinishRunnable. On success it queues
 * NotifyAdapterRunnable behind it, so the adapter redraws after the footer update.
 */
package com.selbebex.kelu.activity;

import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class PostListParser implements Runnable {
    final PostListResponseHandler handler;
    final byte[] responseBytes;

    PostListParser(PostListResponseHandler handler, byte[] responseBytes) {
        this.handler = handler;
        this.responseBytes = responseBytes;
    }

    @Override
    public void run() {
        String response = new String(responseBytes);
        if (response == null || response.length() <= 0) {
            // An empty body still posts the finish runnable, so loading is cleared and the footer
            // updated.
            handler.activity.handler.post(new PostListFinishRunnable(PostListParser.this));
            return;
        }
        try {
            JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
            boolean result = false;
            if (jsonObject != null && !jsonObject.isJsonNull()) {
                // Unlike FirstPageParser, a false result here neither caches the response nor
                // shows a toast.
                result = handler.activity.handleHallResponse(jsonObject, false, true);
            }
            handler.activity.handler.post(new PostListFinishRunnable(PostListParser.this));
            if (result) {
                handler.activity.handler.post(new NotifyAdapterRunnable(PostListParser.this));
            }
        } catch (Exception e) {
            // On a parse error loading is finished and the footer is updated on the main thread.
            handler.activity.handler.post(new PostListFinishRunnable(PostListParser.this));
            Log.e("OrganizationHallActivity", String.valueOf(e.getMessage()), e);
        }
    }
}
