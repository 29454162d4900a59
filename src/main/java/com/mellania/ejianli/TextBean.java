/*
 * Plain data holder whose public fields mirror a JSON reply: a success flag, an error code and a
 * timestamp around msg.details, which carries sender and receiver, status, location, attached
 * files and an order list with their own file lists.
 */
package com.mellania.ejianli;

import java.util.List;

public  class TextBean {

    public MsgBean msg;
    public boolean success;
    public int errcode;
    /**
     * Held as an int, so it takes seconds rather than milliseconds.
     */
    public int unixTimestamp;

    public static class MsgBean {

        public DetailsBean details;

        public static class DetailsBean {

            public String received_user_id;
            public String received_user_name;
            public String received_user_type_name;
            public String received_user_type_id;
            public String received_unit_name;
            public String received_unit_id;
            public String received_project_group_id;
            public String status;
            public String insert_unit_name;
            public String insert_unit_id;
            public String insert_user_name;
            public String insert_user_id;
            public String insert_user_type_id;
            public String insert_user_type_name;
            public String distribution_id;
            /**
             * Elements have no declared type, so the list takes any JSON array content.
             */
            public List<?> circulateList;
            public String distribution_type;
            /**
             * Longitude and latitude are kept as text, not numbers.
             */
            public String loc_lon;
            public String loc_lat;
            /**
             * Each entry describes an attached file together with its template and signature
             * status.
             */
            public List<InspectionMimeListBean> inspectionMimeList;
            public List<OrderListBean> order_list;

            public static class InspectionMimeListBean {

                public String mime;
                public String name;
                public int type;
                public String ca_mime;
                public int ins_tmp_type_id;
                public int inspet_sign_status;
                public int template_type_id;
                public int template_id;
                public int user_id;
                /**
                 * Declared as Object so these fields take whatever JSON value arrives, including
                 * null.
                 */
                public Object ca_status;
                public Object template_type_custom_id;
                public Object branch_subitem_id;
                public int task_mime_id;
            }

            public static class OrderListBean {

                public String notes;
                public String link;
                public String measuring;
                public int amount;
                public String content;
                public int distibute_amount;
                public int material_model_id;
                public String material_model;
                public String material_type;
                public int material_type_id;
                public String material_name;
                public int material_id;
                public int order_id;
                public int type;
                public int project_group_id;
                /**
                 * Files attached to one order line, each linked back to it through order_id.
                 */
                public List<MimesBean> mimes;

                public static class MimesBean {

                    public String mime;
                    public String mime_name;
                    public int mime_type;
                    public int mime_id;
                    public int order_id;
                }
            }
        }
    }
}
