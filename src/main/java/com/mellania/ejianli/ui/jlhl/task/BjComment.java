package com.mellania.ejianli.ui.jlhl.task;

/**
 * 表单 字段评论类型（包涵所有表单的字段）
 */

public enum BjComment {
    EMPTY("0"),
    TEXT("1"),
    SIGNATURE("2"),
    COMPANY_SEAL("3"),
    PHOTO("4"),
    PROJECT_SEAL("5"),
    PRACTICE_SEAL("6"),
    /**
     * Codes jump from "6" to "8"; no constant uses "7".
     */
    BOOLEAN_CHECK("8");

    public String type;

    BjComment(String type) {
        this.type = type;
    }
}
