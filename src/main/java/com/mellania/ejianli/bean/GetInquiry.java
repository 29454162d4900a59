package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of one inquiry: bidders, audit entries, attachments, invoice and bank data. Every scalar
 * is a String, including codes, times and prices, so callers compare or parse the text themselves.
 * Field names mirror the keys in the sample below.
 */
public class GetInquiry implements Serializable {

    /**
     * auditor : [{"tendering_inquiry_bid_id":"","auditor_user_name":"","tendering_inquiry_id":"","auditor_user":"","auditor_opinion":"","auditor_time":"","bid_unit_id":"","status":"","bid_unit_name":"","bid_unit_price":"","bid_opinion":"","bid_time":"","insert_time":""}]
     * number : 询价编号
     * invoice : {"mobile":"联系人手机","companyName":"公司名称","pro_name":"省份名称","areaCode":"地区码","address":"公司详细地址","provinceCode":"省份码","cityCode":"城市码","city_name":"城市名称","taxpayerIdentifier":"纳税人识别号","district_name":"地区名称","fullName":"联系人姓名"}
     * status : 100、200、300、400、500
     * mime : [{"tendering_inquiry_id":"inquiry_id","tendering_inquiry_mime_id":"id","mime":"路径","mime_type":"","name":"","insert_time":"","type":"100是附件，200是阿里"}]
     * bid_unit : {"bid_unit_id":"","bid_time":"","contacts1":"","contacts_phone2":"","contacts2":"","insert_time":"","contacts_phone1":"","status":"","bid_unit_name":"","contacts_address":"","auditor_user":"","bid_unit_price":"","bid_opinion":"","tendering_id":"","tendering_bid_id":"","tendering_inquiry_bid_unit_detail_1688_id":"","auditor_opinion":"","auditor_time":""}
     * title : 询价标题
     * bmjz_time : 报名截至时间
     * open_1688_loginId : 阿里巴巴loginId
     * type : 100：生产询价，200：设计询价，300：监理询价
     * is_release_1688 : 阿里巴巴询价的标志，200：是
     * reject_time : 拒绝时间
     * insert_user : 插入人id
     * content : 内容
     * pretrial_id : 立项采购时，立项审批流的实例id
     * auditor_user : 审批人id
     * units : [{"responsible_person":"联系人","unit_id":"单位id","deliveryPeriod":"交货周期(天)","readyDays":"备料周期(天)","unit_price":"协议含税价格","gmtProtocolEnd":"协议有效结束时间","expireDate":"协议有效期时长(天)","gmtProtocolStart":"协议生效开始时间","bid_situation":"中标状况：100，已经中标，200，没有中标","unit_telphone":"联系人电话","insert_user_id":"插入人id","specifications":"产品规格","unit_mimes":[{"tendering_inquiry_bid_mime_id":"id","tendering_inquiry_id":"inquiry_id","mime":"回标附件路径","unit_id":"unit_id","mime_type":"","name":"","insert_time":""}],"is_1688":"是否是阿里巴巴的单位","department_name":"部门名称","unit_name":"单位名称"}]
     * dyjz_time : 回标截止时间
     * regCapital : 注册资金
     * complete_time : 完成时间
     * transToolType : 运输方式
     * situations : [{"tendering_inquiry_id":"inquiry_id","status":"100-同意 200-不同意","tendering_inquiry_situation_id":"id","insert_user":"创建人","auditor_opinion":"审批意见","auditor_user":"审批人id","insert_time":"","auditor_user_name":"审批人名称"}]
     * processTemplateCode : 立项流程的模板
     * open_time : 开标时间
     * tendering_inquiry_mime : [{"tendering_inquiry_id":"inquiry_id","tendering_inquiry_mime_id":"id","mime":"路径","mime_type":"","name":"","insert_time":""}]
     * dytjjz_time : 第一次提交截止时间
     * bid_unit_id : 中标的单位id
     * tender_situation : 招标情况的id
     * insert_time : 插入时间
     * tender_announcement_id : 招稿公告的id
     * tendering_inquiry_id : id
     * sellerBankAccountInfo : {"accountBranch":"开户行地址","groupName":"列名","paymentCode":"大额行号","paymentLines":"联行号","accountName":"户名","accountPlace":"开户地","accountNo":"开户行帐号"}
     * zgtj_time : 最终提交截至时间
     * auditor_time : 审批时间
     * pretrial_name : 立项采购时，立项名称
     * tender_announcement_name : 招稿公告的名称
     * unit_id : unit_id
     * gmtReceiveBeginDate : 接收信息开始时间
     * gmtReceive : 接收信息结束时间
     */

    public String number;
    /**
     * Null until assigned, so check it before reading the invoice fields.
     */
    public InvoiceBean invoice;
    /**
     * Holds one of the codes above as text, so compare it with "100", not with an int.
     */
    public String status;
    /**
     * Holds only the id. The bid record itself is held in bid_unit.
     */
    public String bid_unit_id;
    public BidUnit bid_unit;
    public String title;
    public String bmjz_time;
    public String open_1688_loginId;
    /**
     * Code held as text, so compare it with "100", "200" or "300".
     */
    public String type;
    /**
     * Flag held as text. The documented marker for a release is "200".
     */
    public String is_release_1688;
    public String reject_time;
    public String insert_user;
    public String content;
    public String pretrial_id;
    public String auditor_user;
    public String dyjz_time;
    /**
     * Registered capital is held as text, so parse it before any arithmetic.
     */
    public String regCapital;
    public String complete_time;
    public String transToolType;
    public String processTemplateCode;
    public String open_time;
    public String dytjjz_time;
    public String insert_time;
    public String tender_announcement_id;
    public String tendering_inquiry_id;
    public String zgtj_time;
    public String auditor_time;
    public String pretrial_name;
    public String tender_announcement_name;
    public String unit_id;
    public String gmtReceiveBeginDate;
    public String gmtReceive;
    public String tender_situation;
    /**
     * Not among the keys in the sample above, so it stays null unless set.
     */
    public String name;
    /**
     * Each list is null until assigned, not empty, so check it before iterating.
     */
    public List<Auditor> auditor;
    public List<Mime> mime;
    public List<Unit> units;
    public List<InquirySituation> situations;
    public List<TenderingMine> tendering_inquiry_mime;
    public BankAccountBean sellerBankAccountInfo;

    /**
     * A non-static inner class, so creating one with new needs an enclosing GetInquiry instance. A
     * serialized instance also carries a reference to that enclosing object.
     */
    public class InvoiceBean implements Serializable {
        /**
         * mobile : 联系人手机
         * companyName : 公司名称
         * pro_name : 省份名称
         * areaCode : 地区码
         * address : 公司详细地址
         * provinceCode : 省份码
         * cityCode : 城市码
         * city_name : 城市名称
         * taxpayerIdentifier : 纳税人识别号
         * district_name : 地区名称
         * fullName : 联系人姓名
         */

        public String mobile;
        public String companyName;
        public String pro_name;
        public String areaCode;
        public String address;
        public String provinceCode;
        public String cityCode;
        public String city_name;
        public String taxpayerIdentifier;
        public String district_name;
        public String fullName;
    }

    /**
     * Has the same fields as TenderingMine, but the two are separate types and cannot be assigned
     * to each other.
     */
    public class Mime implements Serializable {
        /**
         * tendering_inquiry_id : inquiry_id
         * tendering_inquiry_mime_id : id
         * mime : 路径
         * mime_type :
         * name :
         * insert_time :
         * type : 100是附件，200是阿里
         */

        public String tendering_inquiry_id;
        public String tendering_inquiry_mime_id;
        public String mime;
        public String mime_type;
        public String name;
        public String insert_time;
        public String type;
    }

    /**
     * One bidder record. The price, the times and the status are all Strings.
     */
    public class BidUnit implements Serializable {
        /**
         * bid_unit_id :
         * bid_time :
         * contacts1 :
         * contacts_phone2 :
         * contacts2 :
         * insert_time :
         * contacts_phone1 :
         * status :
         * bid_unit_name :
         * contacts_address :
         * auditor_user :
         * bid_unit_price :
         * bid_opinion :
         * tendering_id :
         * tendering_bid_id :
         * tendering_inquiry_bid_unit_detail_1688_id :
         * auditor_opinion :
         * auditor_time :
         */

        public String bid_unit_id;
        public String bid_time;
        public String contacts1;
        public String contacts_phone2;
        public String contacts2;
        public String insert_time;
        public String contacts_phone1;
        public String status;
        public String bid_unit_name;
        public String contacts_address;
        public String auditor_user;
        /**
         * The price stays text. Compare it only after parsing, because as strings "900" sorts
         * after "1200".
         */
        public String bid_unit_price;
        public String bid_opinion;
        public String tendering_id;
        public String tendering_bid_id;
        public String tendering_inquiry_bid_unit_detail_1688_id;
        public String auditor_opinion;
        public String auditor_time;
    }

    /**
     * One audit entry. It carries both the auditor's decision and the bidder's offer for the same
     * bid.
     */
    public class Auditor implements Serializable {
        /**
         * tendering_inquiry_bid_id :
         * auditor_user_name :
         * tendering_inquiry_id :
         * auditor_user :
         * auditor_opinion :
         * auditor_time :
         * bid_unit_id :
         * status :
         * bid_unit_name :
         * bid_unit_price :
         * bid_opinion :
         * bid_time :
         * insert_time :
         */

        public String tendering_inquiry_bid_id;
        public String auditor_user_name;
        public String tendering_inquiry_id;
        public String auditor_user;
        public String auditor_opinion;
        public String auditor_time;
        public String bid_unit_id;
        public String status;
        public String bid_unit_name;
        public String bid_unit_price;
        public String bid_opinion;
        public String bid_time;
        public String insert_time;
    }

    /**
     * Responding unit. Besides the documented keys it holds screen state (is_selected, isexpand)
     * and a few extra strings.
     */
    public class Unit implements Serializable {
        /**
         * responsible_person : 联系人
         * unit_id : 单位id
         * deliveryPeriod : 交货周期(天)
         * readyDays : 备料周期(天)
         * unit_price : 协议含税价格
         * gmtProtocolEnd : 协议有效结束时间
         * expireDate : 协议有效期时长(天)
         * gmtProtocolStart : 协议生效开始时间
         * bid_situation : 中标状况：100，已经中标，200，没有中标
         * unit_telphone : 联系人电话
         * insert_user_id : 插入人id
         * specifications : 产品规格
         * unit_mimes : [{"tendering_inquiry_bid_mime_id":"id","tendering_inquiry_id":"inquiry_id","mime":"回标附件路径","unit_id":"unit_id","mime_type":"","name":"","insert_time":""}]
         * is_1688 : 是否是阿里巴巴的单位
         * department_name : 部门名称
         * unit_name : 单位名称
         */

        public String responsible_person;
        public String unit_id;
        /**
         * Periods in days are held as text, e.g. "15", so parse them before date arithmetic.
         */
        public String deliveryPeriod;
        public String readyDays;
        public String unit_price;
        public String gmtProtocolEnd;
        public String expireDate;
        public String gmtProtocolStart;
        /**
         * Compare with "100" or "200" as text.
         */
        public String bid_situation;
        public String unit_telphone;
        public String insert_user_id;
        public String specifications;
        public String is_1688;
        public String department_name;
        public String unit_name;
        /**
         * Screen-only flags. Both start false and are not among the documented response keys.
         */
        public boolean is_selected;
        public boolean isexpand;
        public String name;
        public String number;
        public String user_type_name;
        public List<UnitMime> unit_mimes;


        /**
         * Nested inside Unit, so each instance is tied to a Unit and through it to a GetInquiry.
         */
        public class UnitMime implements Serializable {
            /**
             * tendering_inquiry_bid_mime_id : id
             * tendering_inquiry_id : inquiry_id
             * mime : 回标附件路径
             * unit_id : unit_id
             * mime_type :
             * name :
             * insert_time :
             */

            public String tendering_inquiry_bid_mime_id;
            public String tendering_inquiry_id;
            public String mime;
            public String unit_id;
            public String mime_type;
            public String name;
            public String insert_time;

        }


    }

    /**
     * Has the same fields as Mime but is a distinct type, so values do not convert between them.
     */
    public class TenderingMine implements Serializable {
        /**
         * tendering_inquiry_id : inquiry_id
         * tendering_inquiry_mime_id : id
         * mime : 路径
         * mime_type :
         * name :
         * insert_time :
         * type :
         */

        public String tendering_inquiry_id;
        public String tendering_inquiry_mime_id;
        public String mime;
        public String mime_type;
        public String name;
        public String insert_time;
        public String type;
    }

    /**
     * Payment details. Account numbers are kept as Strings, so leading zeros survive.
     */
    public class BankAccountBean implements Serializable {
        /**
         * accountBranch : 开户行地址
         * groupName : 列名
         * paymentCode : 大额行号
         * paymentLines : 联行号
         * accountName : 户名
         * accountPlace : 开户地
         * accountNo : 开户行帐号
         */

        public String accountBranch;
        public String groupName;
        public String paymentCode;
        public String paymentLines;
        public String accountName;
        public String accountPlace;
        public String accountNo;
    }
}
