package com.mellania.ejianli.bean;

import java.io.Serializable;

/**
 * Wraps one contract record.
 */
public class QuotaContractLimitationDetailBean implements Serializable {

    /*  "contract": {
        "plan_design_quota_contract_id": "8ca3e17b02254401af70b5c83ce6218d",
        "project_group_id": "f41c224adf1b4751a1e15ffb4d8bf93c",
        "unit_id": "d98c0764bfb14595959aa5ad6bf35284",
        "type": "2",
        "contract_quota": "100000",
        "contract_area": "3000",
        "create_user_id": "30cf89b0a01c4a21b41a8e69b2623ff7",
        "create_time": "1544514348",
        "update_user_id": null,
        "update_time": "1544514348",
        "end_time": "1544680507"
    }*/

    public ContractBean contract;

    public static class ContractBean implements Serializable{
        public String plan_design_quota_contract_id;
        public String project_group_id;
        public String unit_id;
        public String type;
        /**
         * contract_quota and contract_area are numeric text, e.g. "100000" and "3000"; parse
         * before arithmetic.
         */
        public String contract_quota;
        public String contract_area;
        public String create_user_id;
        public String create_time;
        /**
         * Can be null in the sample even while update_time is set.
         */
        public String update_user_id;
        public String update_time;
        public String end_time;

    }

}
