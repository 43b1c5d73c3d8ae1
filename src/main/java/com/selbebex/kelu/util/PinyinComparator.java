/*
 * Orders Friend objects by their pinyin compared in upper case, so "Li" sorts before "zhang".
 */
package com.selbebex.kelu.util;

import java.util.Comparator;

import com.selbebex.kelu.bean.Friend;

/**
 * 按拼音（忽略大小写）对Friend对象进行排序
 */
public class PinyinComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        // Both arguments are cast, so anything other than a Friend throws ClassCastException.
        Friend a = (Friend) o1;
        Friend b = (Friend) o2;
        return a.getPinyin().toUpperCase().compareTo(b.getPinyin().toUpperCase());
    }

}
