/*
 * Decides, from the login type and credentials stored on MainApplication, whether the last account
 * can log in automatically and whether it may be switched. Types 0 and 1 are password logins;
 * types 2 and 3 are token logins, checked against the Weibo and QQ expiry times.
 */
package com.selbebex.kelu.util;

import com.selbebex.kelu.service.MainApplication;

public class LoginUtils {
    /**
     * 检测是否自动登录。
     * @return 如果是下面的几种情况之一，返回true，否则返回false：
     * 1、上次登录为常规登录且保存了密码；
     * 2、如果上次登录为QQ快速登录或微博快速登录，只有在Token未过期的情况下，才会返回true。
     */
    public static boolean isAutoLogin(MainApplication app) {
        boolean isAutoLogin = false;
        // A negative or unknown type matches no case and leaves the result false.
        int loginType = app.getLoginType();
        long currentTime = System.currentTimeMillis();
        if (loginType >= 0) {
            switch (loginType) {
                case 0:
                case 1:
                    // Any non-empty saved password enables auto login for types 0 and 1.
                    if (!app.getUserPassword().equals("")) {
                        isAutoLogin = true;
                    }
                    break;
                case 2:
                    // Both times are in milliseconds, and the gap is truncated to whole seconds. A
                    // token expiring 500 ms from now gives 0 and does not count as valid; an
                    // expired token gives a negative value.
                    long expiresInTime = (app.getWeiboExpiresIn() - currentTime) / 1000;
                    if (expiresInTime > 0) {
                        isAutoLogin = true;
                    }
                    break;
                case 3:
                    long expiresInTime1 = (app.getQQExpiresIn() - currentTime) / 1000;
                    if (expiresInTime1 > 0) {
                        isAutoLogin = true;
                    }
                    break;
                default:
                    break;
            }
        }
        return isAutoLogin;
    }

    /**
     * 检测上次登录的账号是否能够切换。
     * @param app MainApplication对象
     * @return 若上次登录类型为0或1（常规登录），返回true，否则返回false
     */
    public static boolean isSwitchAccount(MainApplication app) {
        boolean isSwitchAccount;
        int loginType = app.getLoginType();
        // Only types 0 and 1 allow switching; negative, token-based and unknown types all return
        // false.
        if (loginType >= 0) {
            if (loginType == 0 || loginType == 1) {
                isSwitchAccount = true;
            } else {
                isSwitchAccount = false;
            }
        } else {
            isSwitchAccount = false;
        }
        return isSwitchAccount;
    }
}
