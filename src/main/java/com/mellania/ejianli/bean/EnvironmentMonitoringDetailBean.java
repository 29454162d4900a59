package com.mellania.ejianli.bean;

import java.io.Serializable;

/**
 * PackageName:com.mellania.ejianli.bean
 * Description:环境监测详情实体类
 */
public class EnvironmentMonitoringDetailBean implements Serializable {


    public EnvironmentBean environment;

    /**
     * Each reading (pm2p5, pm10, noise, temperature, humidity, wind_speed) has a matching
     * *_is_task field. Keep the pairs together when adding a reading.
     */
    public static class EnvironmentBean implements Serializable{
        public String pm10;
        public String record_time;
        public String device_num;
        public String pm2p5_is_task;
        public String noise;
        public String smart_environment_id;
        public String temperature;
        public String pm10_is_task;
        public String temperature_is_task;
        public String wind_speed_is_task;
        public String remarks;
        public String device_from;
        public String update_time;
        /**
         * wind_direction has no *_is_task partner.
         */
        public String wind_direction;
        public String pm2p5;
        public String project_group_id;
        public String humidity;
        public String humidity_is_task;
        public String wind_speed;
        public String noise_is_task;
    }
}
