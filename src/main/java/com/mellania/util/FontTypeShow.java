/*
 * Single-constant enum with no fields or methods: only INSTANCE exists.
 */
package com.mellania.util;

/**
 * 字体显示属性
 */

public enum  FontTypeShow {
    INSTANCE
}
