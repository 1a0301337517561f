/*
 * Converts Chinese characters to lowercase pinyin without tones, either as whole syllables or as
 * first letters, and passes other characters through unchanged. Both public methods share convert
 * and a single output format.
 */
package com.android.packagelib.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 汉字转拼音，非汉字原样保留
 */
public class PinYinUtils {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        // Set once when the class loads; every conversion reuses this format.
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * 全拼，如"张三"得"zhangsan"
     */
    public static String getPinYin(String text) {
        return convert(text, false);
    }

    /**
     * 拼音首字母，如"张三"得"zs"
     */
    public static String getPinYinHeadChar(String text) {
        return convert(text, true);
    }

    private static String convert(String text, boolean headOnly) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // pinyin4j gives no reading for non-Chinese characters, so they are kept as written:
            // 'A张' becomes 'Azhang' or 'Az'.
            if (pinyin == null || pinyin.length == 0) {
                sb.append(c);
            } else {
                // When a character has several readings, only the first is used.
                sb.append(headOnly ? pinyin[0].substring(0, 1) : pinyin[0]);
            }
        }
        return sb.toString();
    }
}
