package com.mellania.ejianli.bean.entity;

public class MatManFlingListtCountResponse {

    public FilingCountBean filingCount;//记录条数

    public static class FilingCountBean {
        /**
         status_1  待发起
         status_2  待审核
         status_3  被驳回
         status_4  已归档
         */

        public int status_1;
        /**
         * Declared out of numeric order; the note above covers status_1 to status_4.
         */
        public int status_3;
        public int status_5;
        public int status_2;
        public int status_4;
    }
}
