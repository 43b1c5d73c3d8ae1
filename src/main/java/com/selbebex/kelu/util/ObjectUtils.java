/*
 * Null-aware comparison and equality helpers, plus conversions between boxed and primitive int and
 * long arrays.
 */
package com.selbebex.kelu.util;

public class ObjectUtils {

    /**
     * Orders null before any non-null value and treats two nulls as equal; otherwise o1 must
     * implement Comparable, or the cast throws ClassCastException.
     */
    public static <V> int compare(V o1, V o2) {
        int result;
        if (o1 == null) {
            result = o2 == null ? 0 : -1;
        } else {
            if (o2 == null) {
                result = 1;
            } else {
                result = ((Comparable) o1).compareTo(o2);
            }
        }
        return result;
    }

    public static boolean isEquals(Object o1, Object o2) {
        // The identity check also covers the case where both are null; otherwise the result
        // follows o1.equals.
        return o1 == o2 || (o1 == null ? o2 == null : o1.equals(o2));
    }

    public static int[] transformIntArray(Integer[] objs) {
        int[] results = new int[objs.length];
        for (int i = 0; i < objs.length; ++i) {
            // Unboxing a null element throws NullPointerException, so the input must hold no
            // nulls; a null array fails at objs.length.
            results[i] = objs[i];
        }
        return results;
    }

    public static Integer[] transformIntArray(int[] objs) {
        Integer[] results = new Integer[objs.length];
        for (int i = 0; i < objs.length; ++i) {
            results[i] = objs[i];
        }
        return results;
    }

    public static long[] transformLongArray(Long[] longs) {
        long[] result = new long[longs.length];
        for (int i = 0; i < longs.length; ++i) {
            // As in the int version, a null element throws on unboxing.
            result[i] = longs[i];
        }
        return result;
    }

    public static Long[] transformLongArray(long[] longs) {
        Long[] result = new Long[longs.length];
        for (int i = 0; i < longs.length; ++i) {
            result[i] = longs[i];
        }
        return result;
    }
}
