/*
 * Hides or shows the soft keyboard for a view through the system InputMethodManager, which both
 * methods fetch from the first Context they receive and then share through a static field.
 */
package com.selbebex.kelu.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * Cached on first use and never refreshed, so every later call reuses the manager obtained
     * from the first caller's Context.
     */
    private static InputMethodManager inputMethodManager;
    /**
     * 隐藏键盘
     * @param mContext 上下文，InputMethodManager是隐藏键盘的关键，需要手机系统该服务实例来切断其与窗口之间的关系。
     * @param inputArea 输入区，该inputArea作为参数，用来获取其Window Token。
     * @param hideFlags 传给 {@link InputMethodManager#hideSoftInputFromWindow} 的标志
     */
    public static void hideKeyboard(Context mContext, View inputArea, int hideFlags) {
        if (inputMethodManager == null) {
            inputMethodManager =(InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // The window token ties the request to the window holding inputArea; a null inputArea
        // throws NullPointerException here.
        inputMethodManager.hideSoftInputFromWindow(inputArea.getWindowToken(), hideFlags);
    }

    public static void showKeyboard(Context mContext, View inputArea, int showFlags) {
        if (inputMethodManager == null) {
            inputMethodManager =(InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.showSoftInput(inputArea, showFlags);
    }

}
