/*
 * Checks push tag and alias strings against a fixed character whitelist and reads the device's
 * ANDROID_ID.
 */
package com.mellania.ejianli.utils;

import android.content.Context;
import android.provider.Settings;

import java.util.regex.Pattern;

/**
 * 推送别名/标签校验和设备标识
 */
public class ExampleUtil {

    /**
     * 推送的别名和标签只能包含汉字、字母、数字、下划线和 !@#$&*+=.|
     */
    private static final Pattern TAG_ALIAS_PATTERN = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    public static boolean isValidTagAndAlias(String s) {
        // matches requires the whole string to fit, and the + in the pattern rejects the empty
        // string; a null s throws.
        return TAG_ALIAS_PATTERN.matcher(s).matches();
    }

    /**
     * 本机的设备标识(ANDROID_ID)，未登录时用它代替 token 标识用户
     */
    public static String getMachineCode(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
