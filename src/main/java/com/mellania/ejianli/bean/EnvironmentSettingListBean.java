package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class EnvironmentSettingListBean implements Serializable {

    public List<StandardBean> standards;

    public static class StandardBean implements Serializable{
        public String user_id;
        public String user_name;
        public String smart_environment_standard_id;
        public String project_group_id;
        public String type;//0--pm2.5  1--pm10  2--噪声 3--风速 4--温度 5--湿度
        public String warning_value;
        public String early_warning_value;
        /**
         * The second threshold pair sits beside the first. All thresholds are strings and need
         * parsing before they are compared with readings.
         */
        public String warning_value_two;
        public String early_warning_value_two;
        public String is_open;
        public String unit_name;
        public String early_warning_cycle;
        public String warning_cycle;//预警周期，单位：小时
        public String warning_remark;//预警备注
        public String early_warning_remark;//预警备注
    }
}
