/*
 * Computes MD5 digests of byte arrays, files and strings and returns them as hex text. getBytesMD5
 * and getFileMD5 produce lowercase hex through toHexString and appendHexPair and return an empty
 * string on failure. md5 converts a string's bytes to uppercase hex itself and returns null on
 * failure. Each of these methods creates its own MessageDigest, so calls never share digest state.
 */
package com.selbebex.kelu.util;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    private static final char[] HEX_DIGITS = new char[] {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    protected static MessageDigest digest = null;

    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    private static void appendHexPair(byte bt, StringBuffer stringbuffer) {
        // Masking with 0xf0 before the shift drops the sign bits a negative byte gains when
        // widened to int. For (byte) 0xAB, 0xA0 >> 4 = 10 gives 'a', and 0xAB & 0xf = 11 gives
        // 'b'.
        char c0 = HEX_DIGITS[(bt & 0xf0) >> 4];
        char c1 = HEX_DIGITS[bt & 0xf];
        stringbuffer.append(c0);
        stringbuffer.append(c1);
    }

    public static String getBytesMD5(byte[] bytes) {
        String value = "";
        try {
            // Any exception is swallowed, so callers can tell a failure only by the empty string
            // returned.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            value = toHexString(digest.digest());
        } catch (Exception e) {
            // 直接抛弃错误，返回空串
        }
        return value;
    }

    /**
     * 获取文件MD5值
     *
     * @param file 要获取MD5值的文件
     * @return 如果获取MD5成功，返回相应字符串，否则为空
     */
    public static String getFileMD5(File file) {
        String value = "";
        try {
            FileInputStream in = new FileInputStream(file);
            FileChannel ch = in.getChannel();
            // Maps the whole file read-only and hashes it in one update. A missing file fails at
            // the FileInputStream constructor, is logged, and yields an empty string.
            MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(byteBuffer);
            value = toHexString(digest.digest());
            in.close();
        } catch (Exception e) {
            // 记录错误，返回空串
            LogUtils.e("[MD5Utils]", "获取文件MD5值异常", e);
        }
        return value;
    }

    public static final String md5(final String password) {
        // 此处使用大写的十六进制字符
        char[] upperHexDigits = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
        };
        char md5String[] = null;
        try {
            // String.getBytes() uses the platform default charset, so non-ASCII text hashes to
            // whatever bytes that charset produces; a null password throws here, and the method
            // returns null.
            byte[] btInput = password.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // >>> binds tighter than &, and the 0xf mask discards the sign bits of the widened
                // byte, so -85 (0xAB) yields 'A' then 'B'. With two characters per byte, the
                // 16-byte digest becomes 32 characters.
                str[k++] = upperHexDigits[byte0 >>> 4 & 0xf];
                str[k++] = upperHexDigits[byte0 & 0xf];
            }
            md5String = new String(str).toCharArray();
            return new String(md5String);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String toHexString(byte[] bytes) {
        return toHexString(bytes, 0, bytes.length);
    }

    private static String toHexString(byte[] bytes, int offset, int length) {
        // Capacity is two characters per byte; offset and length must lie within the array, since
        // they are not checked.
        StringBuffer stringbuffer = new StringBuffer(2 * length);
        int end = offset + length;
        for (int i = offset; i < end; i++) {
            appendHexPair(bytes[i], stringbuffer);
        }
        return stringbuffer.toString();
    }
}
