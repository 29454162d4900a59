/*
 * Holds one shared, mutable page number as a static field.
 */
package com.wellevio.handwrite;

/**
 * 手写内容写入PDF：writePageNumble为手写要写入的页码（从1开始），由显示PDF的页面在翻页时更新
 */
public class HandWriteToPDF {

    public static int writePageNumble = 1;
}
