package com.mellania.ejianli.base.project;

/**
 * Period codes 1 to 5; public static but not final, so any code can reassign them.
 */
public class NumConstant {
    public static int WEEK = 1;
    public static int MONTH = 2;
    public static int DAY = 3;
    public static int QUARTER = 4;
    public static int YEAR = 5;
}
