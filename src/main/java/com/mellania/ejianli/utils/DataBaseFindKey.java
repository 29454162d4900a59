package com.mellania.ejianli.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记 DataBaseUtil 缓存对象的查找字段，DataBaseUtil 运行时按这个字段的值存取
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DataBaseFindKey {
}
