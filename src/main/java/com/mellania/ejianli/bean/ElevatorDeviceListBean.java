package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * PackageName:com.mellania.ejianli.bean
 * Description:电梯设备列表实体类
 */
public class ElevatorDeviceListBean implements Serializable{

    public List<ElevatorBean> elevators;

    public static class ElevatorBean implements Serializable{
        public String smart_elevator_id;
        public String charge_user_name;
        public String insert_time;
        public String device_pic;//设备图片
        public String device_from;
        /**
         * Both codes are strings, so compare them with equals and not ==.
         */
        public String is_use;//是否被占用    0--未被使用     1--被使用
        public String device_remark;
        public String device_sn;
        public String project_group_id;
        public String charge_user_id;
        public String is_online;//0--不在线 1--在线
        public String data_update_time;
        /**
         * Client-side selection state. It defaults to false and is serialized with the rest
         * because it is not transient.
         */
        public boolean isSelected;//列表中哪个设备是否被点中
    }
}
