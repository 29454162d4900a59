package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class QualityReportUnitBean implements Serializable{


    public List<UnitBean> beAuthorizedUnitList;

    /**
     * Static nested, so it can be built without an outer QualityReportUnitBean.
     */
    public static class UnitBean implements Serializable {
        public String unit_name;
        public String unit_id;
        public String unit_type;
        public String unit_type_name;

    }

}
