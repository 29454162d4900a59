package com.mellania.ejianli.ui.contract.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 合同审批——分期付款的进度
 */
public class HtApprovePlanListEntity implements Serializable {

    @SerializedName("msg")
    public Msg msg;
    @SerializedName("unixTimestamp")
    public String unixTimestamp;
    @SerializedName("errcode")
    public int errcode;
    /**
     * Boxed Boolean, so it is null rather than false when the key is absent.
     */
    @SerializedName("success")
    public Boolean success;
    @SerializedName("errorMsg")
    public String errorMsg;


    public static class Msg implements Serializable {
        @SerializedName("planList")
        public List<PlanList> planList;

        public static class PlanList implements Serializable {
            /**
             * comment          支付描述
             * pay_type         1月度  2季度 3年度
             * expect_pay_time  预期支付时间
             * status           0待审批  1 审批通过  2审批不通过
             * plan_id          支付id
             */

            @SerializedName("pay_type")
            public String payType;// 支付类型 1.月度,2季度,3年度
            @SerializedName("pay_amount")
            public String payAmount;
            @SerializedName("is_related")
            public String isRelated;//关联不关联
            @SerializedName("project_group_id")
            public String projectGroupId;
            @SerializedName("insert_unit_name")
            public String insertUnitName;
            @SerializedName("insert_user_name")
            public String insertUserName;
            @SerializedName("comment")
            public String comment;
            @SerializedName("expect_pay_time")
            public String expectPayTime;
            /**
             * Text codes "0", "1", "2", as described in the comment above. Compare them as
             * strings.
             */
            @SerializedName("status")
            public String status;

            @SerializedName("plan_id")
            public String planId;

            public boolean checked = false;
        }
    }
}
