/*
 * Looks up Android resource IDs either by name and type through Resources.getIdentifier or by
 * reflecting on a dotted path into a generated R class.
 */
package com.selbebex.kelu.util;

import android.content.Context;

import java.lang.reflect.Field;

public class ResourceUtils {

    /**
     * 获取资源ID
     */
    public static int getResourceId(Context context, String name, String defType) {
        return context.getResources().getIdentifier(name, defType, "com.selbebex.kelu");
    }

    /**
     * 根据资源路径获取资源ID
     */
    public static int getResourceId(String resPath) {
        Class<?> clazz;
        int resId = 0;
        String[] resArr = null;
        try {
            // Expects three dot-separated parts such as R.drawable.icon, which become the nested
            // class R$drawable and the field icon; a path with fewer parts, or any reflection
            // failure, makes the method return 0.
            resArr = resPath.split("\\.");
            resPath = resArr[0] + "$" + resArr[1];
            clazz = Class.forName("com.wby.baseapp.yuedu." + resPath);
            Field field = clazz.getDeclaredField(resArr[2]);
            resId = field.getInt(field.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resId;
    }
}
