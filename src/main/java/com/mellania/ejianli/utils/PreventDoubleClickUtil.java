package com.mellania.ejianli.utils;

import java.util.Calendar;

public class PreventDoubleClickUtil {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    public static boolean noDoubleClick() {
        boolean flag = false;
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // lastClickTime is shared by all callers, and only an accepted click restarts the 1000 ms
        // window.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            flag = true;
            lastClickTime = currentTime;
        }
        return flag;
    }
}
