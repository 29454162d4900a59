/*
 * Converts an amount to capital Chinese numerals. The amount is first rounded to whole cents. The
 * yuan part is split into groups of four digits, each group written by sectionToChinese and joined
 * by integerToChinese with a 零 wherever a gap of zeros lies between groups. 角 and 分 are then
 * added, or 整 when both are zero.
 */
package com.mellania.ejianli.utils;

import java.math.BigDecimal;

/**
 * 金额转中文大写，例如 1234.56 转成 "壹仟贰佰叁拾肆元伍角陆分"，100 转成 "壹佰元整"
 */
public class ConvertMoneyUtil {

    private static final String[] DIGITS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] UNITS = {"", "拾", "佰", "仟"};
    private static final String[] SECTIONS = {"", "万", "亿", "万亿"};

    public static String convert(double money) {
        String prefix = money < 0 ? "负" : "";
        // Rounding goes through BigDecimal, half up, to two places before the move to cents, so
        // 0.005 becomes 1 cent. The sign is dropped here and put back as the 负 prefix.
        long cents = new BigDecimal(Math.abs(money)).setScale(2, BigDecimal.ROUND_HALF_UP)
                .movePointRight(2).longValue();
        long yuan = cents / 100;
        int jiao = (int) (cents % 100 / 10);
        int fen = (int) (cents % 10);

        StringBuilder sb = new StringBuilder();
        if (yuan > 0) {
            sb.append(integerToChinese(yuan)).append("元");
        }
        if (jiao == 0 && fen == 0) {
            if (yuan == 0) {
                sb.append("零元");
            }
            sb.append("整");
        } else {
            if (jiao > 0) {
                sb.append(DIGITS[jiao]).append("角");
            } else if (yuan > 0) {
                sb.append("零");
            }
            if (fen > 0) {
                sb.append(DIGITS[fen]).append("分");
            }
        }
        return prefix + sb.toString();
    }

    /**
     * Groups are taken from the lowest upward, each new group being inserted in front. needZero
     * records whether the group just handled needs a 零 in front of it. Example: 100000005 gives
     * "伍", then an empty group, then "壹亿零", which joins to "壹亿零伍".
     */
    private static String integerToChinese(long number) {
        StringBuilder result = new StringBuilder();
        int section = 0;
        boolean needZero = false;
        while (number > 0) {
            int part = (int) (number % 10000);
            StringBuilder partStr = new StringBuilder();
            if (part > 0) {
                partStr.append(sectionToChinese(part)).append(SECTIONS[section]);
                if (needZero) {
                    partStr.append("零");
                }
                // A group below 1000 has a leading zero, so the group above it must end with 零. An
                // empty group asks for 零 only if lower digits were already written.
                needZero = part < 1000;
            } else {
                needZero = result.length() > 0;
            }
            result.insert(0, partStr);
            number /= 10000;
            section++;
        }
        String s = result.toString();
        return s.startsWith("零") ? s.substring(1) : s;
    }

    /**
     * Reads the four digits from the thousands place down. A 零 is written only between nonzero
     * digits, never at the start or end, so 1005 gives "壹仟零伍" and 100 gives "壹佰".
     */
    private static String sectionToChinese(int part) {
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int i = 3; i >= 0; i--) {
            int unit = (int) Math.pow(10, i);
            int digit = part / unit % 10;
            if (digit == 0) {
                if (sb.length() > 0) {
                    zero = true;
                }
            } else {
                if (zero) {
                    sb.append("零");
                    zero = false;
                }
                sb.append(DIGITS[digit]).append(UNITS[i]);
            }
        }
        return sb.toString();
    }
}
