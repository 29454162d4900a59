/*
 * A serializable pair of a display name and a mutable selection flag.
 */
package com.mellania.ejianli.ui.jlhl.task;

import java.io.Serializable;

/**
 * 签字页可选的一条结果（最后一条为"自定义"），isSelect 为是否选中
 */
public class Res implements Serializable {
    public String name;
    public boolean isSelect;
}
