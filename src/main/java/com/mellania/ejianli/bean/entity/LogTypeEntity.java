package com.mellania.ejianli.bean.entity;

/**
 * Pairs a log name with its count; totalCount is 0 until set.
 */
public class LogTypeEntity {
    public String logName;
    public int totalCount;
}
