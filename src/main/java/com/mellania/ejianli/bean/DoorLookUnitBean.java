package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * PackageName:com.mellania.ejianli.bean
 */
public class DoorLookUnitBean implements Serializable {

    public List<ContractorBean> contractors;

    public static class ContractorBean implements Serializable{
        public String hasAuth;
        public String name;
        /**
         * Defaults to "0", so a unit with no records shows zero instead of null.
         */
        public String attendanceWorkerCount = "0";//当天该单位的临时人员到离场数量记录条数
        public String contractorId;
    }
}
