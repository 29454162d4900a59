/*
 * Acceptance record in which every field, status included, is a String. Status values must
 * therefore be compared as the strings "1", "2" and "3".
 */
package com.mellania.ejianli.ui.yanshou;

import java.io.Serializable;

/**
 * 竣工验收记录详情：项目、验收状态（1 未验收，2 合格，3 不合格）、驳回原因及各参建单位和负责人
 */
public class Acceptance implements Serializable {
    public String project_name;
    public String status;
    public String reject;
    public String build_name;
    public String build_user;
    public String design_name;
    public String design_uesr;
    public String supervisor_name;
    public String supervisor_user;
    public String construction_name;
    public String construction_user;
}
