package com.mellania.ejianli.ui.contract.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 合同审批的详情
 */
public class HtApproveDetailsEntity implements Serializable {

    public MsgBean msg;
    public int errcode;

    /**
     * Detail of one approval. Every nested type is Serializable too, because serializing this
     * object writes them all and a non-serializable member would throw NotSerializableException.
     */
    public static class MsgBean implements Serializable {

        public String pay_condition_summary;
        public int is_private;
        public int is_change;

        public String contract_name;

        public String pay_date;
        public String bank_account;
        /**
         * Defaults to "0" when the response omits the key, because Gson keeps field initializers
         * for classes with a no-arg constructor.
         */
        public String is_open_invoice = "0";
        public String insert_user_id;
        public String approve_id;//审批ID
        public List<ApproveResultBean> approve_result;
        public String opening_account;
        public String pay_acceptor;
        public String approve_user_id;

        public String approve_time;//审批时间 时间戳
        public String pay_money;
//        审批状态：1待审批、2通过、3未通过、-1撤销、-2未审核
        public int approve_status;
        /**
         * -1 means the response carried no pay_type.
         */
        public int pay_type = -1;
        public int contract_id;
        public String reason;

        public int pay_method_id;

        /**
         * Each attachment group keeps media files and ordinary files in separate lists.
         */
        public MimesTypeBean addApproveMime;

        public MimesTypeBean payingApproveMime;

        public List<MimesBean> mimes;

//        抄送人
        public String copy_user_ids;

        public List<CopyApproveUsersBean> copy_approve_users;

        public String pay_method;

        public List<InvoiceBean> invoiceList;

//        分期付款的 数据
        public List<ApprovePlanBean> approvePlanList;


        public static class MimesTypeBean implements Serializable {
            public List<MediaMime> mediaMimes;
            public List<MediaMime> mimes;
        }

        /**
         * Every field is text, so status and pay_type must be compared as strings such as "0" or
         * "1", not as numbers.
         */
        public static class ApprovePlanBean implements Serializable{
            /**
             project_group_id                   支付计划对应的工程组id
             plan_id                            支付计划ID
             insert_unit_name                   录入单位
             pay_amount                         支付金额
             comment                            支付描述
             pay_type                           支付类型
             expect_pay_time                    预期支付时间
             status                             状态：0待审核，1通过，2未通过
             */
            public String project_group_id;
            public String plan_id;
            public String insert_unit_name;
            public String pay_amount;
            public String comment;
            public String pay_type;
            public String expect_pay_time;
            public String status;
        }

        /**
         * status is a String here with the codes listed below, while ApproveResultBean keeps its
         * status as an int.
         */
        public static class CopyApproveUsersBean implements Serializable{
            /**
             user_pic                           用户头像，完整地址
             user_type_name                     用户类型名称  1发起人      抄送人
             user_id                            user_id
             status                             通过状态    -1转审    0拒绝     1 通过   -2未审核
             name                               姓名
             */
            public String user_pic;
            public String user_type_name;
            public int user_id;
            public String status;
            public String name;
        }

        /**
         * status uses the int codes 1, 0, -1, -2, which differ from approve_status on MsgBean (1
         * to 3, -1, -2).
         */
        public static class ApproveResultBean implements Serializable{
            //        审批结果 审批意见   //1 审核通过 0审核不通过  -1转审核  -2是未审核

            public String idea;
            public int status;
            public int user_id;
            public String name;
            public String user_type_name;
            public String user_pic;
            /**
             user_type_name         审批类型
             status                 状态  1代表审核通过 0代表审核不通过 -1代表转审 -2代表未审核
             idea                   审批意见
             user_id                用户id
             name                   用户名称
             user_pic               用户头像，完整地址
             */


        }

        public static class MediaMime implements Serializable{
            /**
             {
             mime: "resources/media/vbnet/2019-03-13/024d75da8f783d1472be6949bf6b4c1c.mp4",
             process: "1%",
             mime_id: 322,
             name: "C0p6MZSec2OAchppAAkBgAb4X6Q261",
             upload_client: "1",
             insert_user_id: 42,
             insert_time: 1552489396000,
             upload_type: "0",
             type: "3",
             thumbnail: ""
             }
             */

            public String mime;
            public String process;
            /**
             * mime_id is a String here but an int in MimesBean, so convert one side before
             * matching them.
             */
            public String mime_id;
            public String name;
            public String upload_client;
            public String insert_user_id;
            public String insert_time;
            public String upload_type;
            public String type; //资料类型：1图片，2文档 3媒体15
            public String thumbnail;

        }

        public static class MimesBean implements Serializable {
            /**
             * approve_id : 747
             * name : AgreeRecord20190404175255865
             * mime : resources/thumbnail/vbnet/2019-04-08/ae675b0b41ac24dc6f39c5c501f1806b.JPEG
             * mime_id : 405
             * type : 1
             * thumbnail :
             */

            public int approve_id;
            public String name;
            public String mime;
            public int mime_id;
            public int type;
            public String thumbnail;

        }

    }
}
