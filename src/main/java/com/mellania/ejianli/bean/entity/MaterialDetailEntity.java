package com.mellania.ejianli.bean.entity;

import java.util.List;

public class MaterialDetailEntity {

    public FilingDetailsBean filingDetails;

    public static class FilingDetailsBean {

        public String filing_id;
        public int material_id;
        public String material_name;
        public int provide_unit_id;
        public String provide_unit_name;
        public String provide_unit_organization_code;
        public int insert_user_id;
        public String insert_user_name;
        public int insert_time;
        public int insert_unit_id;
        public String insert_unit_name;
        public List<VerifyListBean> verifyList;
        public MimeObjectBean mimeObject;
        public List<MimeListBean> mimeList;

        public static class VerifyListBean {

            public String filing_id;
            public String sign;
            public int status;
            public int user_id;
            public String filing_verify_id;
            public int step;
            public int unit_id;
            /**
             * Refers to FilingDetailsBean.MimeListBean, the same type as mimeList, not to
             * MimeObjectBean.FileListBean.
             */
            public List<MimeListBean> fileList;
            public String opinion;


            public int insert_time;
            /**
             * Object, so its runtime type depends on the parser; check it before casting, unlike
             * the int insert_time above.
             */
            public Object verifiy_time;
            public String unit_name;
            public int is_history;

        }

        public static class MimeObjectBean {
            /**
             * Both lists share FileListBean, which carries only type, name, mime_id, thumbnail and
             * mime.
             */
            public List<FileListBean> multiFileList;
            public List<FileListBean> fileList;

            public static class FileListBean {//文件列表

                public int type;
                public String name;
                public String mime_id;
                public String thumbnail;
                public String mime;
            }
        }

        /**
         * Shared by mimeList and by each verify step's fileList, so a field added here appears in
         * both.
         */
        public static class MimeListBean {

            public int upload_client;
            public int type;
            public int insert_time;
            public String name;
            public int insert_user_id;
            public String mime_id;
            public String thumbnail;
            public String mime;
            public String filing_id;
            public String filing_verify_id;
            public int upload_type;
        }
    }
}
