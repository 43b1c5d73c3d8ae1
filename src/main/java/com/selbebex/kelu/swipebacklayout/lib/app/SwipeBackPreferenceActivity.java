/*
 * PreferenceActivity counterpart of SwipeBackActivity with the same SwipeBackActivityHelper
 * sequence: the helper is created and run in onCreate and the layout attached in onPostCreate. Its
 * scrollToFinishActivity goes straight to the layout, without the translucent conversion call the
 * FragmentActivity version makes first.
 */
package com.selbebex.kelu.swipebacklayout.lib.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

import com.selbebex.kelu.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackPreferenceActivity extends PreferenceActivity {

    private SwipeBackActivityHelper helper;

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // Falls back to the swipe layout only once helper exists, which is after super.onCreate
        // returns.
        if (v == null && helper != null)
            return helper.findViewById(id);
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
        getSwipeBackLayout().scrollToFinishActivity();
    }

    /**
     * 设置滑动返回
     */
    public void setSwipeBackEnable(boolean swipebackEnable) {
        getSwipeBackLayout().setEnableGesture(swipebackEnable);
    }


}
