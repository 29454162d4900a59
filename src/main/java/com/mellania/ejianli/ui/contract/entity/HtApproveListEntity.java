package com.mellania.ejianli.ui.contract.entity;

import java.util.List;

/**
 * 这是合同审批列表的实体
 *
 * is_change：    是否变更，(1变更申请 0其他)
 * is_private：    是否隐私，0不是隐私  1隐私
 *
 *
 * approveLists：[{
 * approve_id                  审批id
 * approve_user_id             审批人
 * last_approve_user_id        上一个审批人
 * last_approve_user_name      上一个审批人名字
 * next_approve_user_id        下一个审批人
 * next_approve_user_name      下一个审批人名字
 * pay_money                   支付金额
 * approve_status              审核状态        1待审核 2通过 3未通过 -1撤销 -2未审核
 * pay_date                    支付时间
 * reason                      原因
 * pay_method_name             打款方式名字
 * insert_time                 申请时间
 * is_change                   是否变更  1代表是变更申请
 * is_private                  是否隐私（1是隐私）
 * }],
 * curPage：1,                         当前页
 * totalPage：1,                       总页
 * totalRecorder：1                   总纪律
 */
public class HtApproveListEntity{

    public MsgBean msg;
    public int errcode;

    public static class MsgBean {

        public int totalPage;
        public int curPage;
        public int totalRecorder;
        public List<ApproveListsBean> approveLists;

        public static class ApproveListsBean {

            public String last_approve_user_name;
            /**
             * Uses the status codes listed in the class comment: 1, 2, 3, -1, -2.
             */
            public int approve_status;
            public String next_approve_user_name;
            public String reason;
            public String pay_date;
            public String pay_money;
            public int approve_user_id;
            public long insert_time;
            public int approve_id;
            public int last_approve_user_id;
            public String pay_method_name;
//            是否变更 1代表变更申请
            public int is_change = 0;//直接初始值设置为0
            /**
             * Stays 0 (not private) when the response omits the key.
             */
            public int is_private = 0;
            public int next_approve_user_id;
        }
    }
}
