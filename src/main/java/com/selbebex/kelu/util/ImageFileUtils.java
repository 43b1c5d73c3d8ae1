/*
 * Builds image and vote file paths under StorageUtils directories and writes bitmaps to local JPEG
 * files. saveSmallImage decodes a file, scales it to a fixed width, crops it to the centre
 * vertically and then hands it to saveImage2Local. saveImage2Local recycles the bitmap after a
 * successful write.
 */
package com.selbebex.kelu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFileUtils {

    public static String getSmallImagePath(String imgNameWithoutExt) {
        return StorageUtils.ZONE_IMAGE + File.separator + imgNameWithoutExt + "_small";
    }

    public static String getNormalImagePath(String imgNameWithoutExt) {
        return StorageUtils.ZONE_IMAGE + File.separator + imgNameWithoutExt + "_normal";
    }

    public static String getMapImagePath(String imgNameWithoutExt) {
        return StorageUtils.ZONE_IMAGE + File.separator + imgNameWithoutExt;
    }

    public static String getVoteImagePath(String imgNameWithoutExt) {
        return StorageUtils.ZONE_VOTE + File.separator + imgNameWithoutExt;
    }

    /**
     * Returns false for a null context, an empty source or destination, a source that cannot be
     * decoded, or a failed save. ctx is used only in the null check.
     */
    public static boolean saveSmallImage(Context ctx, String source, String dest, int outputX, int outputY) {

        if (ctx == null || source == null || source.length() <= 0 || dest == null || dest.length() <= 0) {
            return false;
        }

        // 裁切图片到指定样式：宽度缩放为outputX，高度按照等比例缩放
        Bitmap resource = BitmapFactory.decodeFile(source);
        if (resource == null) {
            return false;
        }

        float minScale = 1;
        int reSizedHeight = 0;
        Bitmap reSizedBitmap = null;
        if (resource.getWidth() > 0 && resource.getHeight() > 0) {
            minScale = (float) resource.getHeight() / (float) resource.getWidth();
        }
        // For example, a 1000x1500 source with outputX 200 has a scale of 1.5 and a height of 300.
        // With outputY 200, cropPointY is 50, so a 200x200 region starting at y=50 is kept.
        // cropPointX is always 0. When the scaled height is not above outputY, no crop happens and
        // the image is saved at its scaled height.
        reSizedHeight = (int) (outputX * minScale);
        reSizedBitmap = Bitmap.createScaledBitmap(resource, outputX, reSizedHeight, true);
        if (reSizedBitmap != resource) {
            resource.recycle();
        }

        if (reSizedBitmap == null) {
            return false;
        }
        Bitmap target = reSizedBitmap;
        int cropPointX = (outputX - outputX) / 2;
        int cropPointY = (reSizedHeight - outputY) / 2;
        if (cropPointX > 0 || cropPointY > 0) {
            target = Bitmap.createBitmap(reSizedBitmap, cropPointX, cropPointY, outputX, outputY);
            if (target != reSizedBitmap) {
                reSizedBitmap.recycle();
            }
            reSizedBitmap = null;
            System.gc();
        }
        boolean saved = saveImage2Local(target, dest);

        // On success saveImage2Local has already recycled target, so this check only matters after
        // a failed save.
        if (target != null && !target.isRecycled()) {
            target.recycle();
        }
        System.gc();
        return saved;
    }

    /**
     * Writes at JPEG quality 100 and recycles the bitmap only after a successful write. Returns
     * false for a null bitmap, an empty destination or an I/O failure.
     */
    public static boolean saveImage2Local(Bitmap bitmap, String dest) {
        if (bitmap == null || dest == null || dest.length() <= 0) {
            return false;
        }

        try {
            FileOutputStream fos = new FileOutputStream(dest);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

            System.gc();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
