/*
 * Holds one page of alarm records. totalPage is a string here, unlike the int page counts in the
 * other list beans, so it needs parsing before any arithmetic. Each AlarmBean keeps all its
 * details, such as device_ip, link_port and trigger_time, as strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class SideProtectionBean implements Serializable {
    public String totalPage;
    public List<AlarmBean> alarms;

    public static class AlarmBean implements Serializable {
        public String describe;
        public String alarm_kind;
        public String code;
        public String trigger_time;
        public String report_type;
        public String insert_time;
        public String user_name;
        public String sub_sys_no;
        public String serial_number;
        public String link_port;
        public String device_ip;
        public String defence_no;
    }
}
