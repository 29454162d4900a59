package com.mellania.ejianli.bean;

import java.util.List;

/**
 * Not Serializable. Numeric payload values map to double and int fields below.
 */
public class DeviceListResponseEntity {
    /**
     * equipmentList : [{"device_from":"dtu","temperature":40,"smart_environment_id":735,"humidity":30,"device_num":"1010","insert_time":"1568697582","location":2,"insert_user_id":2}]
     */

    public List<EquipmentListBean> equipmentList;

    public static class EquipmentListBean {
        /**
         * device_from : dtu
         * temperature : 40.0
         * smart_environment_id : 735
         * humidity : 30.0
         * device_num : 1010
         * insert_time : 1568697582
         * location : 2
         * insert_user_id : 2
         */

        public String device_from;
        /**
         * temperature and humidity are doubles, so whole numbers in the payload read as 40.0 and
         * 30.0.
         */
        public double temperature;
        public int smart_environment_id;
        public double humidity;
        public String device_num;
        /**
         * insert_time is a string while the ids are ints, so compare it as text or parse it first.
         */
        public String insert_time;
        public int location;
        public int insert_user_id;
    }
}
