package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetPhoneDocuments implements Serializable {


    public List<DocumentInfo> documents;

    /**
     * One document folder. model and is_root are text codes.
     */
    public class DocumentInfo implements Serializable {
        /**
         * model : 100 提出工单，全员可回复
         * template_type_id :
         * name :
         * originated : 发起人
         * is_root : 是否有下级
         * docFileCount : 该文件夹下的文档和附件总数
         */

        public String model;
        public String template_type_id;
        public String name;
        public String originated;
        public String is_root;
        /**
         * Typed with the count class from BranchSubItemBean, not with the DocFileCount declared
         * below. The two are distinct types.
         */
        public BranchSubItemBean.SubItemBean.DocFileCount docFileCount; // 文档数量实体对象;

        /**
         * Each count defaults to 0 when never assigned.
         */
        public class DocFileCount implements Serializable {
            public int total;
            public int documentMimeCount;
            public int taskMimeCount;
        }
    }

}
