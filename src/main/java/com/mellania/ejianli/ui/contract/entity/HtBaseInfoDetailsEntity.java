package com.mellania.ejianli.ui.contract.entity;

import java.util.List;

/**
 * 合同基本信息详情的实体
 */
public class HtBaseInfoDetailsEntity {

    public MsgBean msg;
    public int errcode;

    public static class MsgBean {

        public String from_user_name;
        public int contract_id;
        public String from_unit_name;
        public String work_phase_desc;
        public String party_b;
        public int project_group_id;
        public String bqq_change_price_desc;
        public String change_price_desc;
        public String contract_type_name;
        public String contract_number;
        public int base_info_id;
        public int contract_style_id;
        public String contract_style_name;
        public String warranty_period;
        public String temporary_money;
        public String insert_unit_name;
        public int contract_type_id;
        public String party_a;
        public String pay_condition;
        public String contract_total_price;
        public String contract_name;
        public String serial;
        public String confirm_time;
        public String contract_range;
        public String pay_type_name;

        public String pay_type;

        public String union_unit;
        /**
         * contract_id : 39
         * mime : resources/thumbnail/vbnet/2019-04-04/150547bf2f97617ff06b6848a9038032.JPEG
         * thumbnail :
         * mime_id : 382
         * name : AgreeRecord20190404170542543
         * type : 1
         */

        public List<TextMimesBean> textMimes;

        public List<CustomItemListBean> customItemList;

        public List<BudgetMimesBean> budgetMimes;

        public List<TenderMimesBean> tenderMimes;

        public List<AqMimesBean> aqMimes;

        public List<ApproveMimesBean> approveMimes;

        public String payer; // 代表使用人
        public String payer_name;
        public String payer_unit_name;

        /**
         * Stays -1 when the response omits the key, so -1 means there is no related main record.
         */
        public int cradle_conract_id = -1; // 变更申请相关当前数据的主表id

        /**
         * One user-defined field. ShowZJDataAdapter displays custom_name with custome_content and
         * converts customMimes into DefineFile rows.
         */
        public static class CustomItemListBean {

            public int base_info_custom_id;
            public int contract_id;
            public String custom_name;
            /**
             * The field name must match the JSON key exactly. Renaming it stops Gson from filling
             * it.
             */
            public String custome_content;

            public String custom_key;
            /**
             * May be null. The adapter treats null the same as an empty list.
             */
            public List<CustomMimesBean> customMimes;

            public static class CustomMimesBean {

                /**
                 * Text here, although CustomItemListBean holds the same id as an int.
                 */
                public String base_info_custom_id;
                public String mime;
                public String name;
                /**
                 * An int that the adapter turns into the string fileId.
                 */
                public int mime_id;
                public int type;
            }
        }

        public static class AqMimesBean {
            /**
             * contract_id : 39
             * mime : resources/thumbnail/vbnet/2019-04-04/f5521ef28471fee1842ac2117dc46100.JPEG
             * thumbnail :
             * mime_id : 387
             * name : AgreeRecord20190404175243699
             * type : 1
             */

            public int contract_id;
            public String mime;
            public int mime_id;
            public String name;
            public int type;
        }

        /**
         * Gson skips keys with no matching field, such as approve_id in the sample. contract_id
         * stays 0 unless the response sends it.
         */
        public static class ApproveMimesBean {
            /**
             name: "AgreeRecord20190513110226297",
             mime: "resources/thumbnail/vbnet/2019-05-13/ba82e9dff8d78303d2a6221ebbb2ba05.JPEG",
             approve_id: 92,
             mime_id: 1089,
             type: 1,
             thumbnail: ""
             */
            public int contract_id;
            public String mime;
            public int mime_id;
            public String name;
            public int type;
        }

        /**
         * Budget, tender, text, safety and approval attachments share the same shape but are
         * separate types, one per JSON list.
         */
        public static class BudgetMimesBean {
            /**
             * contract_id : 39
             * mime : resources/thumbnail/vbnet/2019-04-04/c83e9963f4005fa08f48072e79801755.JPEG
             * thumbnail :
             * mime_id : 391
             * name : AgreeRecord20190404181047258
             * type : 1
             */

            public int contract_id;
            public String mime;
            public int mime_id;
            public String name;
            public int type;
        }

        public static class TenderMimesBean {
            /**
             * contract_id : 39
             * mime : resources/thumbnail/vbnet/2019-04-04/1ef7ad5d30e8fc34236bb7955443e967.JPEG
             * thumbnail :
             * mime_id : 389
             * name : AgreeRecord20190404175649098
             * type : 1
             */

            public int contract_id;
            public String mime;
            public int mime_id;
            public String name;
            public int type;
        }

        public static class TextMimesBean {
            /**
             * contract_id : 39
             * mime : resources/thumbnail/vbnet/2019-04-04/150547bf2f97617ff06b6848a9038032.JPEG
             * thumbnail :
             * mime_id : 382
             * name : AgreeRecord20190404170542543
             * type : 1
             */

            public int contract_id;
            public String mime;
            public int mime_id;
            public String name;
            public int type;
        }
    }
}
