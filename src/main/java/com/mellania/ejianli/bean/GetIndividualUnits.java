package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @desc 获取分户验收单位bean
 */

public class GetIndividualUnits implements Serializable{


    /**
     * Status totals are strings, so parse ending, going and not_start before adding them.
     */
    public String ending;
    public String going;
    public String not_start;
    public List<IndividualUnit> individualUnits;

    public class IndividualUnit implements Serializable{

        public String house_delivery_unit_id;
        public String unit_name;
        public String ia_unit_status;// 状态
        public String project_id;
        public String insert_dt;
        public String img;
        public String manager_name;
        public String project_type;// 项目类别

        public String project_manager;//负责人
    }
}
