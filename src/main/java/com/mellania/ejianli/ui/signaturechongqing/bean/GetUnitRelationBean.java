package com.mellania.ejianli.ui.signaturechongqing.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to the unit relation lookup. Each DataBean pairs a code and name with that unit's company
 * details.
 */
public class GetUnitRelationBean implements Serializable {

    public int errcode;
    public MsgBean msg;
    public boolean success;
    /**
     * The timestamp is a double here, while GetSealsBean reads it as an int.
     */
    public double  unixTimestamp ;

    public static class MsgBean implements Serializable{
        public List<DataBean> data;
        public String organization_code;

        public static class DataBean implements Serializable{
            public int    code;
            public String name;
            public UnitBean unit;

            public static class UnitBean implements Serializable{
                public String company_address;
                public String company_name;
                public String contact_phone;
                public String email;
                public String establish_date;
                public String legal_user;
                public String org_code;
            }

        }
    }
}
