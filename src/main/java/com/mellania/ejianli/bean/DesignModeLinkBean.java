package com.mellania.ejianli.bean;

import com.mellania.ejianli.baseinterface.CallBackNum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * With the warning suppressed, no serialVersionUID is declared, so the default one changes
 * whenever the class's fields change.
 */
@SuppressWarnings("serial")
public class DesignModeLinkBean implements Serializable {

    /**
     * 图纸标注关联后返回数据通知<br>
     * template_type_id或者fkId
     */
    public CallBackNum callBackNum;
    /**
     * 模块
     */
    public String module;
    /**
     * 传一个模板id
     */
    public String fkId;
    public String designType;
    public String designFileId;
    public String remark;
    public String bimMimeComponentId;
    public DrawingLinkInfo drawingLinkInfo;
    public List<GetMarks.Mark> backData;
    public String thumbnailBase64;

    /**
     * drawingLinkInfo and backData are not set here and stay null until assigned.
     */
    public DesignModeLinkBean(String designType, String module, String fkId,
                              String designFileId, String thumbnailBase64, String remark, String bimMimeComponentId,
                              CallBackNum callBackNum) {
        super();
        this.designType = designType;
        this.module = module;
        this.fkId = fkId;
        this.designFileId = designFileId;
        this.thumbnailBase64 = thumbnailBase64;
        this.remark = remark;
        this.bimMimeComponentId = bimMimeComponentId;
        this.callBackNum = callBackNum;
    }

    public static class DrawingLinkInfo implements Serializable {
        /**
         * 图纸类型
         */
        public String drawingType;
        /**
         * 标注id集合
         */
        public List<String> markIds;

        /**
         * markIds starts as an empty list, so it is never null after construction.
         */
        public DrawingLinkInfo(String drawingType) {
            super();
            this.drawingType = drawingType;
            markIds = new ArrayList<>();
        }

        @Override
        public String toString() {
            // For example: {drawingType:'a', markIds:[1, 2]}, using ArrayList's own formatting.
            return "{drawingType:'" + drawingType + "', markIds:" + markIds
                    + "}";
        }

    }
}
