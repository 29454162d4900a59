/*
 * Edit-text input filter for amounts: it builds the text the edit would produce and refuses the
 * edit when that text isn't a plain decimal within the allowed number of fraction digits.
 */
package com.mellania.ejianli.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入过滤：只能输入数字和一个小数点，小数位数不超过 setDecimalLength 设置的位数，
 * 第一个字符输入 "." 时自动补成 "0."
 */
public class MoneyInputFilter implements InputFilter {

    /**
     * 小数点后最多几位，默认 2 位
     */
    private int decimalLength = 2;

    public void setDecimalLength(int decimalLength) {
        this.decimalLength = decimalLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.subSequence(start, end).toString();
        if (dest.length() == 0 && ".".equals(input)) {
            return "0.";
        }
        StringBuilder builder = new StringBuilder(dest);
        builder.replace(dstart, dend, input);
        String result = builder.toString();
        if (result.isEmpty()) {
            return null;
        }
        // E.g. with 2 decimals, "12.3" and "12." pass but "12.345" is refused; returning "" drops
        // the input, while null accepts it unchanged.
        if (!result.matches("[0-9]*(\\.[0-9]{0," + decimalLength + "})?")) {
            return "";
        }
        return null;
    }
}
