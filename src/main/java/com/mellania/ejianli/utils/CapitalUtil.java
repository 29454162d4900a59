/*
 * Turns small positive integers into Chinese numerals or into a letter of the alphabet, using only
 * string building and character arithmetic.
 */
package com.mellania.ejianli.utils;

public class CapitalUtil {

    public static String toChinese(int position) {
        // Values 1 to 10 map straight through tohanzi. From 11 to 99 a tens prefix is joined to
        // tohanzi of the units digit, and a units digit of 0 gives an empty string, so 20 becomes
        // 二十 and 25 becomes 二十五. Anything below 1 or above 99 returns null.
        return position > 0 && position <= 10 ? tohanzi(position) : (position > 10 && position < 20 ? "十" + tohanzi(position - 10) : (position >= 20 && position < 30 ? "二十" + tohanzi(position - 20) : (position >= 30 && position < 40 ? "三十" + tohanzi(position - 30) : (position >= 40 && position < 50 ? "四十" + tohanzi(position - 40) : (position >= 50 && position < 60 ? "五十" + tohanzi(position - 50) : (position >= 60 && position < 70 ? "六十" + tohanzi(position - 60) : (position >= 70 && position < 80 ? "七十" + tohanzi(position - 70) : (position >= 80 && position < 90 ? "八十" + tohanzi(position - 80) : (position >= 90 && position < 100 ? "九十" + tohanzi(position - 90) : null)))))))));
    }

    public static String getAZ(int position) {
        // Cycles every 26 values: 1 gives A and 25 gives Y. 26 and 52 leave 0, which is replaced
        // by 90, the character code of Z, and 27 wraps back to A.
        position %= 26;
        if (position == 0) {
            position = 90;
        }

        // 1-25 映射为 A-Y，0 映射为 Z
        char num;
        if (position < 26) {
            num = (char)(position + 64);
        } else {
            num = (char)position;
        }

        return num + "";
    }

    private static String tohanzi(int position) {
        String hanzi = null;
        // There is no default case, so any value outside 0 to 10 leaves hanzi null.
        switch(position) {
            case 0:
                hanzi = "";
                break;
            case 1:
                hanzi = "一";
                break;
            case 2:
                hanzi = "二";
                break;
            case 3:
                hanzi = "三";
                break;
            case 4:
                hanzi = "四";
                break;
            case 5:
                hanzi = "五";
                break;
            case 6:
                hanzi = "六";
                break;
            case 7:
                hanzi = "七";
                break;
            case 8:
                hanzi = "八";
                break;
            case 9:
                hanzi = "九";
                break;
            case 10:
                hanzi = "十";
        }

        return hanzi;
    }
}
