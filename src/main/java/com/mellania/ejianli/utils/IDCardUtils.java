/*
 * Validates Chinese resident ID numbers and reads birth date, age and sex from them.
 * IDCardValidate turns a 15-digit number into a 17-digit body by inserting the century 19, then
 * checks digits, a strict birth date, the province code and, for 18 digits, the weighted check
 * character. getAge and getSex read the same positions without validating the number.
 */
package com.mellania.ejianli.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 中国居民身份证号码校验
 */
public class IDCardUtils {

    /**
     * 第 1~17 位的加权因子
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * 加权和除以 11 的余数对应的校验码
     */
    private static final char[] CHECK_CODES = {'1', '0', 'x', '9', '8', '7', '6', '5', '4', '3', '2'};
    /**
     * 省级行政区划代码的前两位
     */
    private static final String[] AREA_CODES = {"11", "12", "13", "14", "15", "21", "22", "23", "31", "32",
            "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54",
            "61", "62", "63", "64", "65", "71", "81", "82", "91"};

    /**
     * 校验 15 位或 18 位身份证号码(末位 x 大小写均可)。正确返回 "YES"，否则返回错误原因。
     */
    public String IDCardValidate(String idCard) {
        if (idCard == null) {
            return "身份证号码不能为空";
        }
        // Lower-casing lets a trailing X compare equal to the 'x' in CHECK_CODES.
        String id = idCard.trim().toLowerCase(Locale.ROOT);
        if (id.length() != 15 && id.length() != 18) {
            return "身份证号码长度应该为15位或18位";
        }
        // A 15-digit number holds only a two-digit year after the 6-digit area code, so "19" is
        // inserted there to give the same yyyyMMdd layout as an 18-digit body.
        String body = id.length() == 18 ? id.substring(0, 17) : id.substring(0, 6) + "19" + id.substring(6, 15);
        if (!body.matches("[0-9]+")) {
            return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字";
        }
        String birthday = body.substring(6, 14);
        Date birthDate = parseBirthday(birthday);
        if (birthDate == null) {
            return "身份证生日无效";
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthDate);
        int year = birth.get(Calendar.YEAR);
        // Years before 1900 and dates after today are rejected even when the calendar date itself
        // exists.
        if (year < 1900 || birth.getTime().after(new Date())) {
            return "身份证生日不在有效范围";
        }
        boolean areaFound = false;
        for (String code : AREA_CODES) {
            if (code.equals(body.substring(0, 2))) {
                areaFound = true;
                break;
            }
        }
        if (!areaFound) {
            return "身份证地区编码错误";
        }
        // Only 18-digit numbers carry a check character; 15-digit numbers skip this step.
        if (id.length() == 18 && id.charAt(17) != checkCode(body)) {
            return "身份证无效，不是合法的身份证号码";
        }
        return "YES";
    }

    /**
     * 按身份证上的出生日期计算周岁
     */
    public int getAge(String idCard) {
        Date birthday = parseBirthday(birthdayOf(idCard));
        if (birthday == null) {
            // A birthday that can't be parsed, e.g. from a number that is neither 15 nor 18
            // characters long, yields age 0.
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // 今年还没过生日
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            // E.g. born 20000615 and today is June 10 of 2024: 2024 - 2000 gives 24, June 10 comes
            // before June 15, so the age is 23.
            age--;
        }
        return age;
    }

    /**
     * 性别：顺序码(18 位第 17 位，15 位最后一位)奇数为男 "1"，偶数为女 "2"
     */
    public String getSex(String idCard) {
        String id = idCard.trim();
        char c = id.length() == 18 ? id.charAt(16) : id.charAt(id.length() - 1);
        return (c - '0') % 2 == 1 ? "1" : "2";
    }

    private static String birthdayOf(String idCard) {
        String id = idCard.trim();
        if (id.length() == 18) {
            return id.substring(6, 14);
        } else if (id.length() == 15) {
            return "19" + id.substring(6, 12);
        }
        return "";
    }

    private static Date parseBirthday(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects impossible dates such as 19990230 instead of rolling them
        // into March.
        format.setLenient(false);
        try {
            return format.parse(yyyyMMdd);
        } catch (ParseException e) {
            return null;
        }
    }

    private static char checkCode(String body17) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body17.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum mod 11 indexes CHECK_CODES, e.g. a remainder of 2 gives 'x'.
        return CHECK_CODES[sum % 11];
    }
}
