/*
 * Shared, eagerly created instance that passes text straight to PinYinUtils.getPinYin and returns
 * its result.
 */
package com.jm.jy.utils;

import com.android.packagelib.utils.PinYinUtils;

/**
 * 汉字转拼音
 */
public class CharacterParser {
    private static CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * 整句转拼音，非汉字原样保留
     */
    public String getSelling(String chs) {
        return PinYinUtils.getPinYin(chs);
    }
}
