/*
 * Converts a decimal string to Chinese numerals one digit at a time, from the highest place down.
 * Input is accepted only from 0 to 999999999. number must not be null, because toString trims it.
 */
package com.mellania.ejianli.utils;

/**
 * 阿拉伯数字转中文小写数字，用于楼层、区的名称，例如 "3" 转成 "三"，"12" 转成 "十二"，"105" 转成 "一百零五"。
 * 不是整数的内容原样返回。
 */
public class ChineseUpperCaser {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    /**
     * Indexed by place from the right: index 4 is 万, indexes 5 to 7 repeat 十百千 within the 万 group,
     * and index 8 is 亿.
     */
    private static final String[] UNITS = {"", "十", "百", "千", "万", "十", "百", "千", "亿"};

    private final String number;

    public ChineseUpperCaser(String number) {
        this.number = number;
    }

    @Override
    public String toString() {
        long value;
        try {
            // Surrounding spaces are trimmed before parsing, so " 3 " gives "三", while the
            // unchanged original is returned on failure.
            value = Long.parseLong(number.trim());
        } catch (NumberFormatException e) {
            return number;
        }
        if (value < 0 || value >= 1000000000L) {
            return number;
        }
        if (value == 0) {
            return DIGITS[0];
        }
        String digits = String.valueOf(value);
        StringBuilder sb = new StringBuilder();
        int length = digits.length();
        boolean zero = false;
        for (int i = 0; i < length; i++) {
            int digit = digits.charAt(i) - '0';
            int unitIndex = length - 1 - i;
            if (digit == 0) {
                zero = true;
                // A zero in the 万 place still writes 万 when higher digits exist, so 120000 gives
                // "十二万". The 亿 test stops 100000000 from becoming "一亿万".
                if (unitIndex == 4 && sb.length() > 0 && !sb.toString().endsWith("亿")) {
                    sb.append("万");
                }
                continue;
            }
            if (zero) {
                sb.append(DIGITS[0]);
                zero = false;
            }
            sb.append(DIGITS[digit]).append(UNITS[unitIndex]);
        }
        // 开头的 "一十" 读作 "十"，例如 12 为 "十二"、100000 为 "十万"
        return sb.indexOf("一十") == 0 ? sb.substring(1) : sb.toString();
    }
}
