/*
 * Holds one project charge entry and writes it as a JSON object in toString, with every value
 * quoted.
 */
package com.mellania.ejianli.ui.dailymanager.projectwork;

import java.io.Serializable;

/**
 * 项目负责人，提交项目修改时以 charges 字段发送（列表 toString 拼成 JSON 数组）
 */
public class ChargesBean implements Serializable {
    public String user_id;
    public String type;
    public String unit_type;

    @Override
    public String toString() {
        // For example, user_id 12, type 1 and unit_type 2 give {"user_id":"12", "type":"1",
        // "unit_type":"2"}.
        return "{" +
                "\"user_id\":\"" + user_id + "\"" +
                ", \"type\":\"" + type + "\"" +
                ", \"unit_type\":\"" + unit_type + "\"" +
                '}';
    }
}
