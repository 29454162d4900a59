package com.mellania.ejianli.bean;

import java.util.List;

/**
 * 资料外链
 */

public class DataHistoryInfo {
    /**
     * Private fields reached only through the accessors below.
     */
    private MsgEntity msg;
    /**
     * Defaults to 0 until set.
     */
    private int errcode;

    public void setMsg(MsgEntity msg) {
        this.msg = msg;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public MsgEntity getMsg() {
        return msg;
    }

    public int getErrcode() {
        return errcode;
    }


    public static class MsgEntity {
        private List<DocumentsEntity> documents;

        public void setDocuments(List<DocumentsEntity> documents) {
            this.documents = documents;
        }

        public List<DocumentsEntity> getDocuments() {
            return documents;
        }

        public static class DocumentsEntity {
            /**
             * is_root, name, model, originated and template_type_id use accessors. The four public
             * fields below are read and written directly.
             */
            private int is_root;
            private String name;
            /**
             * These public int fields default to 0 when the payload leaves them out.
             */
            public int has_custom_fold;
            public int custom_id;
            public String custom_name;
            public int template_unit_kind;

            // 模块
            private String model;
            // 来源
            private String originated;
            private String template_type_id;

            public String getModel() {
                return model;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public String getOriginated() {
                return originated;
            }

            public void setOriginated(String originated) {
                this.originated = originated;
            }

            public void setIs_root(int is_root) {
                this.is_root = is_root;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setTemplate_type_id(String template_type_id) {
                this.template_type_id = template_type_id;
            }

            public int getIs_root() {
                return is_root;
            }

            public String getName() {
                return name;
            }

            public String getTemplate_type_id() {
                return template_type_id;
            }
        }
    }

}
