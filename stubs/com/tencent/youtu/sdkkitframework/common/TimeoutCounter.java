// Stands in for com.tencent.youtu.sdkkitframework.common.TimeoutCounter of the Tencent Youtu SDK
// (vendor AAR, not served by any registry): a named countdown's settings.
package com.tencent.youtu.sdkkitframework.common;

public class TimeoutCounter {
    private final String name;
    private int timeoutMs;
    private boolean once;

    public TimeoutCounter(String name) {
        this.name = name;
    }

    public void init(int timeoutMs, boolean once) {
        this.timeoutMs = timeoutMs;
        this.once = once;
    }
}
