package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * PackageName:com.mellania.ejianli.bean
 * Description:项目排放设备实体类
 */
public class DischargeDeviceListBean implements Serializable {

    public List<PlatformBean> platformList;

    public static class PlatformBean implements Serializable{
        /**
         * These codes are strings, so compare them with equals("1") and not with ==.
         */
        public String is_warning;//0--正常 1--异常
        public String machine_number;
        public String charge_user_name;
        public String charge_user_id;
        public String charge_user_phone;
        public String insert_time;
        public String platform_pic;//设备图片
        public String unloading_platform_id;//设备id
        /**
         * Client-side selection flag. It is not transient, so it is written along with the bean
         * when serialized.
         */
        public boolean isSelected;//列表中哪个设备是否被点中
        public String is_use;//0--未被使用 1--被使用
        public String location;//路段
    }
}
