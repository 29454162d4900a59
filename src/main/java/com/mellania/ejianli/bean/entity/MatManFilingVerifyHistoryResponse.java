package com.mellania.ejianli.bean.entity;

import java.util.List;

public class MatManFilingVerifyHistoryResponse {
    public List<VerifyListBean> verifyList;

    /**
     * One verify step. verifiy_time is an int here, while the filing list keeps it as a String.
     */
    public static class VerifyListBean {

        public String next_verify_user_name;
        public int status;
        public int verifiy_time;
        public int user_id;
        public String user_name;
        public String unit_name;
        public String opinion;
        public int unit_id;
        public String sign;
        public String filing_verify_id;
        public int step;
    }
}
