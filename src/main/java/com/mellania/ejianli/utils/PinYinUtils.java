/*
 * Converts Chinese text to upper-case pinyin without tones, one character at a time with pinyin4j,
 * keeping other characters in place upper-cased.
 */
package com.mellania.ejianli.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音，用于通讯录按首字母分组和排序
 */
public class PinYinUtils {

    /**
     * 返回大写、不带声调的拼音，例如 "张三" 返回 "ZHANGSAN"；汉字以外的字符原样保留(字母转大写)。
     * 多音字取第一个读音。
     */
    public static String getPinYin(String text) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, e.g. 绿 becomes LV.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyins = null;
            try {
                // The library returns null for characters that are not Chinese, which falls
                // through to the plain-character branch below.
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (pinyins != null && pinyins.length > 0) {
                sb.append(pinyins[0]);
            } else {
                // E.g. "a张1" becomes "AZHANG1"; if the format exception is thrown, pinyins stays
                // null and the character is kept as well.
                sb.append(Character.toUpperCase(c));
            }
        }
        return sb.toString();
    }
}
