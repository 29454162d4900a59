package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * ending, not_start and going are counts kept as text. Nothing here checks them against the size
 * of HouseDeliveryUnits.
 */
public class HouseDeliveryUnitsInfo implements Serializable{

    /**
     * ending : 0
     * not_start : 0
     * going : 0
     * HouseDeliveryUnits : [{"status":"string","project_id":"string","insert_dt":"string","img":"string","unit_name":"string","manager_name":"string","house_delivery_unit_id":"string","updated_by":"string","project_manager":"我是项目经理","project_type":"1"}]
     */

    public String ending;
    public String not_start;
    public String going;
    public List<HouseDeliveryUnitsEntity> HouseDeliveryUnits;

    public static class HouseDeliveryUnitsEntity implements Serializable{
        /**
         * status : string
         * project_id : string
         * insert_dt : string
         * img : string
         * unit_name : string
         * manager_name : string
         * house_delivery_unit_id : string
         * updated_by : string
         * project_manager : 我是项目经理
         * project_type : 1 (1:主体项目 2：装饰项目)交付团队用的项目类型
         */

        public String status;
        public String project_id;
        public String insert_dt;
        public String img;
        public String unit_name;
        public String manager_name;
        public String house_delivery_unit_id;
        public String updated_by;
        public String project_manager;
        /**
         * A String, not an int, so compare it as text.
         */
        public String project_type;
    }
}
