/*
 * Shows a user's avatar large, from a UserInfo2 passed as the "USERBO" extra. It takes the
 * original-size avatar URL, or the normal one when that is null or empty, adds the maximum resize
 * style, and loads the result with Fresco while a progress bar is visible; AvatarLoadListener
 * receives the load events. The view is made as tall as the screen is wide, tapping it goes to
 * AvatarCloseClickListener, and Back finishes with the head_out exit animation.
 */
package com.selbebex.kelu.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.ImageResizeStyles;
import com.selbebex.kelu.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 个人资料-查看头像
 */
public class AvatarShowActivity extends KeluBaseActivity {

    // 应用实例
    private MainApplication app;
    // 控件
    SimpleDraweeView avatarView;
    // 加载提示控件
    ProgressBar loadingBar;

    // 用户基本信息实体
    private UserInfo2 userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avatar_show);
        app = (MainApplication) getApplication();
        avatarView = (SimpleDraweeView) findViewById(R.id.homepage_avatar_display_iv);
        loadingBar = (ProgressBar) findViewById(R.id.drop_down_list_footer_progress_bar);

        //获取用户信息
        userInfo = (UserInfo2) getIntent().getSerializableExtra("USERBO");

        //获取头像信息
        String bigAvatar = userInfo.getAvatarOriginal();
        // Falls back to the normal avatar only when the original URL is null or empty; the
        // fallback is not checked itself.
        if (bigAvatar == null || "".equals(bigAvatar)) {
            bigAvatar = userInfo.getAvatarNormal();
        }

        //显示加载中状态
        loadingBar.setVisibility(View.VISIBLE);
        AvatarLoadListener listener = new AvatarLoadListener(this);
        // setOldController lets Fresco reuse the view's existing controller. The URI is the chosen
        // URL with the resize-style suffix appended, passed through StringUtils.safeUri.
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setControllerListener(listener)
                .setOldController(avatarView.getController())
                .setUri(StringUtils.safeUri(bigAvatar + ImageResizeStyles.getMaxUserAvatarResizeStyle())).build();
        avatarView.setController(draweeController);

        //点击头像退出此页面
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width in pixels; on a 1080-pixel-wide screen the avatar view becomes 1080 pixels
        // tall, matching the width the layout gives it.
        int sceenW = dm.widthPixels;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
        //设置长宽一致
        params.height = sceenW;
        avatarView.setLayoutParams(params);
        avatarView.setOnClickListener(new AvatarCloseClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish() is followed directly by overridePendingTransition(0, head_out): no enter
        // animation, head_out as the exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.head_out);
        }
        // The key still goes to the default handling after finish().
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AvatarShowActivity");
        MobclickAgent.onPause(AvatarShowActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AvatarShowActivity");
        MobclickAgent.onResume(this);

    }
}
