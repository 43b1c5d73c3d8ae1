/*
 * Static file helpers that copy assets and files, clear directory contents, read and write byte
 * arrays, turn a file or content Uri into a filesystem path, and save a Bitmap as a JPEG. Failures
 * never reach the caller as exceptions. Instead they come back as false, null or an empty string,
 * and the exception is logged or printed. getPathFromUri hands content Uris to the private
 * getDataColumn, which runs a MediaStore query.
 */
package com.selbebex.kelu.util;

import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class FileUtils2 {

    /**
     * Both scheme prefixes are compared with startsWith against the URL-decoded Uri string in
     * getPathFromUri.
     */
    private static String SCHEME_FILE = "file";
    private static String SCHEME_CONTENT = "content";

    /**
     * Copies in 1 KB chunks and returns true only when every read and write succeeded. A missing
     * asset or an unwritable target path raises an IOException, which is logged and leaves the
     * result false.
     */
    public static boolean copyAssetToSDCard(AssetManager am, String assetPath, String targetPath) {
        boolean res = false;

        try {
            InputStream is = am.open(assetPath);
            OutputStream out = new FileOutputStream(targetPath);

            byte[] getData = new byte[1024];
            int length = -1;

            // read returns -1 at end of stream, which ends the loop.
            while ((length = is.read(getData)) > 0) {
                out.write(getData, 0, length);
            }

            out.close();
            is.close();
            res = true;
        } catch (IOException e) {
            LogUtils.error("[FileUtil]", "copyAssetToSDCard failure.", e);
        }

        return res;
    }

    /**
     * Works like copyAssetToSDCard but reads from a file path. The output is flushed before it is
     * closed.
     */
    public static boolean copyFile(String filePath, String newFilePatn) {
        boolean res = false;
        try {
            InputStream inputStream = new FileInputStream(filePath);
            OutputStream outputStream = new FileOutputStream(newFilePatn);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }

            outputStream.flush();
            outputStream.close();
            inputStream.close();
            System.gc();
            res = true;
        } catch (IOException e) {
            LogUtils.e("[FileUtil]", "copyFile failure.", e);
        }
        return res;
    }

    /**
     * Deletes the regular files inside path and recurses into its subdirectories, but deletes no
     * directory, not even path itself. Returns false when path is missing or is not a directory.
     * Returns true only if at least one subdirectory was found; the result of each recursive call
     * is ignored. For example, a directory holding two files and no subfolders has both files
     * deleted and still returns false.
     */
    public static boolean delAllFile(String path) {
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // The check keeps the separator from being doubled when path already ends with one.
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                delAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的文件
                flag = true;
            }
        }
        return flag;
    }

    /**
     * True only for a non-empty path that names an existing, readable, regular file of at least
     * one byte.
     */
    public static boolean checkFile(String filePath) {

        if (!StringUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file != null && file.exists() && file.canRead() && file.isFile() && (file.length() > 0)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Sizes the buffer from available() and fills it with one read call. Returns null for a null
     * or empty path and after any exception.
     */
    public static byte[] convertFile2Bytes(String filePath) {

        if (filePath == null || filePath.equals(""))
            return null;

        File file = new File(filePath);
        FileInputStream fis = null;
        byte[] buffer = null;
        try {
            fis = new FileInputStream(file);
            buffer = new byte[fis.available()];
            fis.read(buffer);
            fis.close();
            return buffer;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached only after an exception, so the stream opened before the failure is closed here.
        if (fis != null) {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Creates any missing parent directories first. On an IOException it shows a toast only when
     * app.getSDFreeSize() is below 50. Returns true only after the write and close both succeed.
     */
    public static boolean convertBytes2File(MainApplication app, byte[] bytes, String filePath) {
        File file = new File(filePath);
        boolean flag = false;
        File dir = new File(file.getParent());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(bytes, 0, bytes.length);
            fos.close();
            flag = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            if (app.getSDFreeSize() < 50) {
                app.showToast(R.string.error_no_space_left_on_device, false);
            }
            e.printStackTrace();
        }

        return flag;
    }

    public static boolean isFileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    public static boolean isValidVideo(String videoPath) {
        if (!StringUtils.isEmpty(videoPath)&& ((videoPath.toUpperCase().endsWith(".MP4")) || (videoPath.toUpperCase().endsWith(".3GP")))){
            return true;
        }
        return false;
    }

    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        return file.delete();
    }

    public static String getPathFromUri(MainApplication app, Uri uri) {

        String filePath = null;

        try {
            String uriString = URLDecoder.decode(uri.toString(), "UTF-8");
            if (uriString.startsWith(SCHEME_FILE)) {
                filePath = uriString.substring(7);
            }
            if (uriString.startsWith(SCHEME_CONTENT)) {
                filePath = getDataColumn(app, uri);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return filePath;
    }

    /**
     * Queries only the MediaStore DATA column for the Uri and returns its value from the first
     * row. The cursor is closed in the finally block even when getColumnIndexOrThrow throws
     * because the column is absent.
     */
    private static String getDataColumn(MainApplication app, Uri uri) {
        CursorLoader loader;
        String filePath = null;
        String[] projection = new String[] {
            MediaStore.Images.Media.DATA
        };
        loader = new CursorLoader(app.getApplicationContext(), uri, projection, null, null, null);
        // Loads synchronously on the calling thread. If the cursor is empty, null is returned.
        Cursor cursor = loader.loadInBackground();
        try {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst()) {
                filePath = cursor.getString(column_index);
            }
        } finally {
            cursor.close();
        }
        return filePath;

    }

    /**
     * Returns an empty string for a null or recycled bitmap or a failed write, and filePath
     * otherwise.
     */
    public static String saveBitmap2File(Bitmap bitmap, String filePath) {
        File file = new File(filePath);
        if (bitmap == null || bitmap.isRecycled()) {
            filePath = "";
            return filePath;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Recompresses with JPEG quality lowered by 10 each pass until the output is at most 200
        // KB or quality reaches zero; 100, 90, 80 and so on.
        while (baos.toByteArray().length / 1024 > 200 && options > 0) {
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            filePath = "";
            e.printStackTrace();
        } catch (IOException e) {
            filePath = "";
            e.printStackTrace();
        }
        return filePath;
    }


    /**
     * Compresses the same way as saveBitmap2File, then recycles the bitmap, so the caller must not
     * draw it afterwards. The bytes are written to tempDirPath under an MD5-based name, and that
     * new path is returned. A null or recycled bitmap returns filePath unchanged, and any
     * exception returns an empty string.
     */
    public static String saveBitmap2MD5File(Bitmap bitmap, String filePath, String tempDirPath) {
        if (bitmap == null || bitmap.isRecycled()) {
           return filePath;
        }
        File file = new File(filePath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.toByteArray().length / 1024 > 200 && options > 0) {
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        try {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }

            // The name is hashed from the file already at filePath, not from the compressed bytes
            // in baos.
            String md5Filename = MD5Utils.getFileMD5(file);
            filePath = tempDirPath + File.separatorChar + md5Filename;
            FileOutputStream fos = new FileOutputStream(new File( filePath));
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            filePath = "";
            e.printStackTrace();
        }
        return filePath;
    }
}
