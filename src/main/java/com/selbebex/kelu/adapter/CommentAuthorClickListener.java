/*
 * Opens HomePageActivity for the comment author captured at construction, passing that user as-is
 * under "USERBO" and starting it from CommentAdapter's activity.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

class CommentAuthorClickListener implements View.OnClickListener {
    final com.selbebex.kelu.bean.UserInfo2 user;
    final CommentAdapter adapter;

    CommentAuthorClickListener(CommentAdapter adapter, com.selbebex.kelu.bean.UserInfo2 user) {
        this.adapter = adapter;
        this.user = user;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.activity, com.selbebex.kelu.activity.HomePageActivity.class);
        intent.putExtra("USERBO", user);
        adapter.activity.startActivity(intent);
    }
}
