/*
 * Finishes registration on the UI thread. It closes the loading dialog, starts KeluService with
 * the avatar upload extras and broadcasts login success. It then opens VideoGuideActivity and
 * finishes the registration activity.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;

import com.selbebex.kelu.service.KeluService;

class RegisterSuccessTask implements Runnable {

    final RegisterParseTask parent;

    RegisterSuccessTask(RegisterParseTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.handler.activity.loadingDialog != null) {
            parent.handler.activity.loadingDialog.dismiss();
        }
        Intent i = new Intent();
        // The service receives the current sn and the chosen avatarPath, along with fixed action
        // and file-type values.
        i.setClass(parent.handler.activity, KeluService.class);
        i.putExtra("SN", parent.handler.activity.mainApplication.getSn());
        i.putExtra("IS_UPLOAD_AVATAR", true);
        i.putExtra("ACTION", 49);
        i.putExtra("UPLOAD_FILE_PATH", parent.handler.activity.avatarPath);
        i.putExtra("UPLOAD_FILE_TYPE", 1);
        parent.handler.activity.startService(i);
        // 发送登录成功广播
        Intent intent= new Intent();
        intent.setAction("com.selbebex.kelu.login.succeed");
        parent.handler.activity.sendBroadcast(intent);
        Intent maindIntent=new Intent();
        maindIntent.setClass(parent.handler.activity, VideoGuideActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing VideoGuideActivity in
        // the task. finish then removes the registration screen.
        maindIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        parent.handler.activity.startActivity(maindIntent);
        parent.handler.activity.finish();
    }
}
