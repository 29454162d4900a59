package com.mellania.ejianli.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Rejects any edit whose resulting text is not a decimal with limited integer and fraction digits.
 */
public class EditInputFilter implements InputFilter {
    Pattern mPattern;

    public EditInputFilter(int MaxInputLength, int maxDecimalDigit) {
        //定义正则表达式
        /*
         * @param MaxInputLength 限制最大可输入的整数数字位数
         * @param maxDecimalDigit 限制最大输入的小数位数
         */
        mPattern = Pattern.compile(String.format("[0-9]{0,%d}+(\\.[0-9]{0,%d})?", MaxInputLength, maxDecimalDigit));
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // A "." typed into an empty box becomes "0.".
        if (dest.length() == 0 && source.equals(".")) {
            //处理当第一个数字为"."时，自动补0。
            return "0.";
        }
        if (".".equals(source) && "".equals(dest.toString())) {
            //处理当第一个数字为"."时，自动补0。
            return "0.";
        }
        //拼接字符串
        StringBuilder stringBuilder = new StringBuilder(dest);
        if ("".equals(source)) {
            stringBuilder.replace(dstart, dend, "");
        } else {
            stringBuilder.replace(dstart, dend, source.subSequence(start, end).toString());
        }
        String temp = stringBuilder.toString();
        //正则匹配
        if (!mPattern.matcher(temp).matches())
            return "";
        return null;
    }


}
