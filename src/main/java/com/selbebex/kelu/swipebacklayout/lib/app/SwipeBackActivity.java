/*
 * FragmentActivity base that wraps its content in a SwipeBackLayout through
 * SwipeBackActivityHelper. The helper is created in onCreate and attached in onPostCreate, so
 * getSwipeBackLayout and the methods built on it need onCreate to have run first.
 */
package com.selbebex.kelu.swipebacklayout.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.selbebex.kelu.swipebacklayout.lib.SwipeBackLayout;
import com.selbebex.kelu.swipebacklayout.lib.SwipeBackUtils;

public class SwipeBackActivity extends FragmentActivity {
    private SwipeBackActivityHelper helper;

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);

        // helper is still null while super.onCreate runs, so lookups made then skip the fallback;
        // afterwards ids not found in the window are searched in the swipe layout.
        if (v == null && helper != null) {
            return helper.findViewById(id);
        }

        return v;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return helper.getSwipeBackLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new SwipeBackActivityHelper(this);
        helper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        helper.onPostCreate();
    }

    public void scrollToFinishActivity() {
        // Calls SwipeBackUtils.convertActivityToTranslucent on this activity before the layout's
        // finishing scroll starts.
        SwipeBackUtils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    /**
     * 设置滑动返回
     */
    public void setSwipeBackEnable(boolean swipebackEnable) {
        getSwipeBackLayout().setEnableGesture(swipebackEnable);
    }
}
