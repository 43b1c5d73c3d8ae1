/*
 * Turns Chinese text into toneless pinyin with pinyin4j in three forms: the uppercase first letter
 * of each character, lowercase initials with other non-letters replaced by #, and full lowercase
 * syllables. Characters are handled one at a time, and where a character has several readings, the
 * first one the library returns is used.
 */
package com.selbebex.kelu.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

    public static String converterToFirstSpell(String chines) {
        // Characters above 128 are looked up and all others are copied unchanged, so "中国" becomes
        // "ZG" and ASCII text passes through as is.
        String pinyinName = "";
        char[] nameChar = chines.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < nameChar.length; i++) {
            // The test is strictly greater than 128, so code 128 itself is copied; characters
            // above 128 that the library has no reading for are also copied.
            if (nameChar[i] > 128) {
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
                    if (temp != null && temp.length > 0) {
                        pinyinName += temp[0].charAt(0);
                    } else {
                        pinyinName += nameChar[i];
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // If the format is rejected, nothing is appended for that character and the
                    // loop moves on.
                    e.printStackTrace();
                }
            } else {
                pinyinName += nameChar[i];
            }
        }
        return pinyinName;
    }

    public static String getAlpha(String str) {
        String tempStr;
        StringBuffer sb = new StringBuffer();
        // The input passes through StringUtils.StringFilter and then SBC2DBC before conversion.
        tempStr = StringUtils.SBC2DBC(StringUtils.StringFilter(str));
        char[] strChar = tempStr.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < strChar.length; i++) {
            if (strChar[i] > 128) {
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(strChar[i], defaultFormat); // 将字符转换成汉语拼音格式
                    if (temp != null) {
                        sb.append(temp[0].charAt(0));
                    } else {
                        // A character above 128 without a pinyin reading becomes # as well.
                        sb.append("#");
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else if (strChar[i] > 64 && strChar[i] < 91) {
                sb.append(strChar[i]);
            } else if (strChar[i] > 96 && strChar[i] < 123) {
                sb.append(strChar[i]);
            } else {
                sb.append("#");
            }
        }
        return sb.toString();
    }

    public static String getPingYin(String inputString) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V makes the library write ü as v, so 绿 comes out as lv.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        inputString = StringUtils.StringFilter(inputString).trim();
        char[] input = inputString.toCharArray();

        String output = "";

        try {
            for (int i = 0; i < input.length; i++) {
                // Only ideographs in U+4E00 to U+9FA5 are converted, for example "中" to "zhong";
                // Latin letters, digits and everything else are copied unchanged.
                if (Character.toString(input[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(input[i], format);
                    if (null == temp) {
                        output += "#";
                    } else {
                        output += temp[0];
                    }
                } else {
                    output += Character.toString(input[i]);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // The try wraps the whole loop, so a rejected format stops conversion and the method
            // returns only the text built so far.
            e.printStackTrace();
        }
        return output;
    }
}
