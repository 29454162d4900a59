/*
 * Chart item that pairs a numeric value with the strings drawn around its bar. The two
 * constructors differ only in content, so items built without it carry no list-page link.
 */
package com.mellania.ejianli.ui.statistics;

import java.io.Serializable;

/**
 * 柱状图的一项：value 决定柱长，text_value 画在柱上，yValue 为纵轴名称（isShow 时画出），
 * content 为点击时带到列表页的 sequence
 */
public class HistogramData implements Serializable {
    public float value;
    public String text_value;
    /**
     * percentage is stored and printed by toString, but none of the shown code here reads it.
     */
    public String percentage;
    public String yValue;
    public boolean isShow;
    public String content;

    public HistogramData(float value, String text_value, String percentage, String yValue, boolean isShow) {
        this.value = value;
        this.text_value = text_value;
        this.percentage = percentage;
        this.yValue = yValue;
        this.isShow = isShow;
    }

    public HistogramData(float value, String text_value, String percentage, String yValue, boolean isShow, String content) {
        // Reuses the five-argument constructor, so content is the only field this one adds.
        this(value, text_value, percentage, yValue, isShow);
        this.content = content;
    }

    @Override
    public String toString() {
        return "HistogramData [value=" + value + ", text_value=" + text_value + ", percentage=" + percentage
                + ", yValue=" + yValue + ", isShow=" + isShow + ", content=" + content + "]";
    }
}
