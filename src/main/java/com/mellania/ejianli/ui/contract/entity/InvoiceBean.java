package com.mellania.ejianli.ui.contract.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One invoice with all values as text. Item and Risks are Serializable as well, so the whole
 * object can be serialized.
 */
public class InvoiceBean implements Serializable {

    public String remark;
    public String userId;
    public String projectGroupId;
    public String unitId;
    public String moduleTaskId;
    public String moduleId;
    /**
     * 发票号码
     */
    public String invoiceNumber;
    /**
     * 开票日期
     */
    public String billingDate;
    /**
     * 机器编码
     */
    public String machineNo;
    /**
     * 校验码
     */
    public String checkCode;
    /**
     * 密码区
     */
    public String passwordArea;
    /**
     * 购买方名称
     */
    public String gmfMc;
    /**
     * 购买方纳税人识别号
     */
    public String gmfNsrsbh;
    /**
     * 购买方地址、电话
     */
    public String gmfAddressTel;
    /**
     * 购买方开户行及账号
     */
    public String gmfBankAccount;
    /**
     * 销售方名称
     */
    public String xsfMc;
    /**
     * 销售方纳税人识别号
     */
    public String xsfNsrsbh;
    /**
     * 销售方地址、电话
     */
    public String xsfAddressTel;
    /**
     * 销售方开户行及账号
     */
    public String xsfBankAccount;
    /**
     * 开票人
     */
    public String invoicer;
    /**
     * 复核
     */
    public String reviewer;
    /**
     * 收款人
     */
    public String payee;
    /**
     * 合计金额
     */
    public String hjje;
    /**
     * 合计税额
     */
    public String hjse;
    /**
     * 价税合计（大写&小写）
     */
    public String jshj;
    public String invoiceId;
    /**
     * Defaults to "1" when the response omits status.
     */
    public String status = "1";
    /**
     * 该记录录入的时间
     */
    public String insertTime;
    public String invoiceCode;
    public String name;
    /**
     * items is a single string, while item holds the parsed line entries. They are filled from
     * different keys.
     */
    public String items;
    public String invoiceType;
    public List<Item> item;

    /**
     * Path of the invoice image, with mimeType as its type.
     */
    public String mime;
    /**
     * 类型
     */
    public String mimeType;

    /**
     * 发票风险列表
     */
    public List<Risks> risks;

    public static class Risks implements Serializable {

        /**
         * 发票id
         */
        public String invoiceId;
        /**
         * 发票风险id
         */
        public String invoiceRiskId;
        /**
         * 风险返回码
         */
        public String riskCode;
        /**
         * 风险检验结果
         */
        public String riskResult;
        /**
         * 风险message
         */
        public String message;

        /**
         * 检验类型
         */
        public String detection_type;
    }

    /**
     * One invoice line. Unit price and amount exclude tax, and the tax is in se at rate sl.
     */
    public static class Item implements Serializable {

        /**
         * 项目名称
         */
        public String projectName;
        /**
         * 项目单位
         */
        public String projectUnit;
        /**
         * 规格型号
         */
        public String ggxh;
        /**
         * 项目数量
         */
        public String projectCount;
        /**
         * 项目单价（不含税）
         */
        public String projectPriceEt;
        /**
         * 项目金额（不含税）
         */
        public String projectJeEt;
        /**
         * 项目税率
         */
        public String sl;
        /**
         * 项目税额
         */
        public String se;

    }
}
