/*
 * One pie slice, built once through the constructor, with all three fields public and so
 * changeable afterwards.
 */
package com.mellania.ejianli.ui.statistics;

import java.io.Serializable;

/**
 * 饼图的一块：颜色、所占百分比（0-100）和名称
 */
public class PieCharData implements Serializable {
    public int color;
    public float percentage;
    public String name;

    public PieCharData(int color, float percentage, String name) {
        this.color = color;
        this.percentage = percentage;
        this.name = name;
    }
}
