package com.mellania.ejianli.bean.entity;

import java.util.List;

public class MatManFilingListEntity {

    public int totalPage;
    public int curPage;
    public int totalRecorder;
    public List<FilingListBean> filingList;

    public static class FilingListBean {

        public String filing_id;
        public int material_id;
        public String material_name;
        public int provide_unit_id;
        public String provide_unit_name;
        /**
         * status and step are Strings here, unlike the int status and step in the verify history.
         */
        public String status;
        public String verifiy_time;
        public String step;
        public String insert_user_name;
        public String insert_unit_name;
        public String verify_user_id;
        /**
         * insert_time is an int while verifiy_time is a String, so the two cannot be compared
         * directly.
         */
        public int insert_time;
        public int insert_unit_id;
        public int insert_user_id;
        public int project_group_id;
    }
}
