package com.mellania.ejianli.bean;

import java.util.List;

/**
 * 归档记录的实体类
 */
public class ShigongCatalogsBean {

    /**
     * Documents and catalog entries both carry safetyDossierCatalogId, the field that can match a
     * document to its catalog.
     */
    public List<CatalogsBean> catalogs;
    public List<DocumentsBean> documents;

    public static class CatalogsBean {
        public String parentId;
        /**
         * Counts and flags here arrive as strings, so fileCount, level and isEnd must be parsed
         * before arithmetic or comparison.
         */
        public String fileCount;
        public String level;
        public String number;
        public String isUpload;
        public String unitType;
        public String fileNumber;
        public String name;
        public String modular;
        public String safetyDossierCatalogId;
        public String remarks;
        public String province;
        public String isEnd;
    }

    public static class DocumentsBean {
        public String name;
        /**
         * Unlike CatalogsBean.level, this level is an int.
         */
        public int level;
        public String safetyDossierDocumentId;
        public String userrTypeName;
        public String projectGroupId;
        public String uploadTime;
        public String insertTime;
        public String mime;
        public String parent_id;
        public String type;
        public String userId;
        public String userPic;
        public String safetyDossierCatalogId;
        public String unitName;
        public String number;
        public String userName;
        public String unitId;
    }
}
