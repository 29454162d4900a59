package com.mellania.ejianli.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Dashboard counters with one nested bean per module. Counts arrive as strings, so parse them
 * before arithmetic and allow for text that is not a number.
 */
public class HomePageBean implements Serializable{

    /**
     * notice : {"reply_count":"0","type_1":"0","type_2":"0","type_3":"28","type_4":"0","notice_count":"28"}
     * report : {"total":"0","max_month":""}
     * acceptance : {"total":"0"}
     * dangerous : {"task_count":"0","node_count":"0"}
     * ScheduleManagement : {"monthList":[{"month":"","unfinish_count":"0","finish_count":"0","year":"2018","delay_finish_count":"0"}]}
     * document : {"capitalConstructionCount":{"commomCount":"0","zjwCount":"0","total":"0"},"supervisionCount":{"commomCount":"0","zjwCount":"0","total":"0"},"capital_construction_count":"0","constructionCount":{"commomCount":"0","zjwCount":"0","total":"0"},"construction_count":"0","supervision_count":"0"}
     * app_const : {"task_count":"0"}
     * meeting : {"total":"1","type2":"1","type1":"0","type5":"0","type4":"0","type3":"0","last_start_time":"2018-11-5"}
     * comp_accept : {"task_count":"0"}
     * unit_pay : {"max_month":"","month_count":"0"}
     * workReport : {"month":{"total":"0","max":"2018.09"}}
     * sgTask : {"task_assign":"0","task_confirmed":"0"}
     * individual_accept : {"task_count":"0"}
     * sgNotice : {"count":"0"}
     * sgMeeting : {"total":"0","last_start_time":""}
     * smart_camera : {"camera_count":"11"}
     * smart_kaoqin : {"employee_total":"4","employee_count":"3"}
     * smart_alarm : {"describe":"","trigger_time":"","report_type":"","total":"1"}
     * smart_device : {"on_count":"0","off_count":"28","total_count":"28"}
     * smart_hazard : {"create_time":"2018-10-30","hs_content":"再远点1"}
     * smart_environment : {"noise":"-","pm10":"-","pm2p5":"-"}
     * safetyCommonCheck : {"count":"7"}
     * safetyAcceptance : {"count":"282"}
     * safetyCommonCheckAndAcceptance:{"safetyCommonCheckCount": 7,"safetyAcceptanceCount": 282}
     */

    public NoticeBean notice;
    public ReportBean report;
    public AcceptanceBean acceptance;
    public DangerousBean dangerous;
    public DocumentBean document;
    @SerializedName("app_const")
    public AppConstBean appConst;
    public MeetingBean meeting;
    public CompAcceptBean comp_accept;
    public UnitPayBean unit_pay;
    public WorkReportBean workReport;

    public SgTaskBean sgTask; // 标化
    public IndividualAcceptBean individual_accept;
    public SgNoticeBean sgNotice;
    public SgMeetingBean sgMeeting;

    public SmartCameraBean smart_camera;
    public SmartKaoqinBean smart_kaoqin;
    public SmartAlarmBean smart_alarm;
    public SmartDeviceBean smart_device;
    public SmartHazardBean smart_hazard;
    public SmartEnvironmentBean smart_environment;
    public SafetyCommonCheckBean safetyCommonCheck;
    public SafetyAcceptanceBean safetyAcceptance;
    public SafetyCommonCheckAndAcceptanceBean safetyCommonCheckAndAcceptance;
    /**
     * Absent from the sample above. TaskBean lists its own keys.
     */
    public TaskBean task;//质量任务

    @SerializedName("ScheduleManagement")
    public ScheduleManagementBean scheduleManagement;

    public static class WorkReportBean {
        /**
         * month : {"total":"0","max":"2018.09"}
         */

        public MonthBean month;

        /**
         * max is year.month text such as "2018.09", not a number.
         */
        public static class MonthBean {
            /**
             * total : 0
             * max : 2018.09
             */

            public String total;
            public String max;
        }
    }

    public static class SmartAlarmBean implements Serializable{
        /**
         * describe :
         * trigger_time :
         * report_type :
         * total : 1
         */

        public String describe;
        public String trigger_time;
        public String report_type;
        public String total;
    }

    public static class AcceptanceBean implements Serializable {
        /**
         * finishCount : 0
         */

        public String finishCount;
    }

    public static class AppConstBean implements Serializable {
        /**
         * task_count : 0
         */

        public String task_count;
    }

    public static class CompAcceptBean implements Serializable {
        public String task_count;
    }

    public static class DangerousBean {
        public String task_count;
        public String node_count;
    }

    /**
     * Each module appears twice: once as an object with commomCount, zjwCount and total, and once
     * as a flat snake_case count string.
     */
    public static class DocumentBean implements Serializable {
        /**
         * capitalConstructionCount : {"commomCount":"0","zjwCount":"0","total":"0"}
         * supervisionCount : {"commomCount":"0","zjwCount":"0","total":"0"}
         * capital_construction_count : 0
         * constructionCount : {"commomCount":"0","zjwCount":"0","total":"0"}
         * construction_count : 0
         * supervision_count : 0
         */

        public CapitalConstructionBean capitalConstructionCount;
        public SupervisionBean supervisionCount;
        public String capital_construction_count;
        public ConstructionBean constructionCount;
        public String construction_count;
        public String supervision_count;

        public static class CapitalConstructionBean implements Serializable {
            /**
             * commomCount : 0
             * zjwCount : 0
             * total : 0
             */

            public String commomCount;
            public String zjwCount;
            public String total;
        }

        public static class SupervisionBean implements Serializable{
            /**
             * commomCount : 0
             * zjwCount : 0
             * total : 0
             */

            public String commomCount;
            public String zjwCount;
            public String total;
        }

        public static class ConstructionBean implements Serializable{
            /**
             * commomCount : 0
             * zjwCount : 0
             * total : 0
             */

            public String commomCount;
            public String zjwCount;
            public String total;
        }
    }

    public static class IndividualAcceptBean implements Serializable{
        /**
         * task_count : 0
         */

        public String task_count;
    }

    /**
     * In the sample, total 1 equals type1 to type5 summed (0+1+0+0+0), but nothing here enforces
     * it. last_start_time has a single-digit day ("2018-11-5"), so a pattern requiring two digits
     * rejects it.
     */
    public static class MeetingBean implements Serializable{
        /**
         * total : 1
         * type2 : 1
         * type1 : 0
         * type5 : 0
         * type4 : 0
         * type3 : 0
         * last_start_time : 2018-11-5
         */

        public String total;
        public String type2;
        public String type1;
        public String type5;
        public String type4;
        public String type3;
        public String last_start_time;
    }

    /**
     * In the sample, notice_count 28 equals type_1 to type_4 summed (0+0+28+0). reply_count is
     * counted separately.
     */
    public static class NoticeBean implements Serializable{
        /**
         * reply_count : 0
         * type_1 : 0
         * type_2 : 0
         * type_3 : 28
         * type_4 : 0
         * notice_count : 28
         */

        public String reply_count;
        public String type_1;
        public String type_2;
        public String type_3;
        public String type_4;
        public String notice_count;
    }

    public static class ReportBean implements Serializable{
        /**
         * total : 0
         * max_month :
         */

        public String total;
        public String max_month;
    }

    public static class SafetyAcceptanceBean {
        /**
         * count : 282
         */

        public String count;
    }

    public static class SafetyCommonCheckBean {
        /**
         * count : 7
         */

        public String count;
    }

    /**
     * Repeats the two counts that safetyCommonCheck and safetyAcceptance also carry. The sample
     * gives 7 and 282 in both places.
     */
    public static class SafetyCommonCheckAndAcceptanceBean {
        public String safetyCommonCheckCount;
        public String safetyAcceptanceCount;
    }

    public static class SgNoticeBean {
        /**
         * count : 0
         */

        public String count;
    }

    public static class SgMeetingBean {
        /**
         * total : 0
         * last_start_time :
         */

        public String total;
        public String last_start_time;
    }

    /**
     * TaskBean reuses the names task_assign and task_confirmed for its own values.
     */
    public static class SgTaskBean {
        /**
         * task_assign : 0
         * task_confirmed : 0
         */

        public String task_assign;
        public String task_confirmed;
    }

    public static class SmartCameraBean implements Serializable {
        /**
         * camera_count : 11
         */

        public String camera_count;
    }

    /**
     * The sample reports employee_count 3 of employee_total 4, both as text.
     */
    public static class SmartKaoqinBean implements Serializable {
        /**
         * employee_total : 4
         * employee_count : 3
         */

        public String employee_total;
        public String employee_count;
    }

    /**
     * In the sample, total_count 28 equals on_count 0 plus off_count 28.
     */
    public static class SmartDeviceBean implements Serializable {
        /**
         * on_count : 0 //开启数量
         * off_count : 28
         * total_count : 28
         */

        public String on_count;
        public String off_count;
        public String total_count;
    }

    /**
     * create_time is a date string and hs_content is free text.
     */
    public static class SmartHazardBean implements Serializable {
        /**
         * create_time : 2018-10-30
         * hs_content : 再远点1
         */

        public String create_time;
        public String hs_content;
    }

    /**
     * Readings can be "-" instead of a number, as in the sample, so a numeric parse needs a
     * fallback.
     */
    public static class SmartEnvironmentBean implements Serializable {
        /**
         * noise : -
         * pm10 : -
         * pm2p5 : -
         */

        public String noise;
        public String pm10;
        public String pm2p5;
    }

    /**
     * Quality-task counters, all text.
     */
    public static class TaskBean implements Serializable{
        /**
         * inspection_create : 0
         * task_assign : 0
         * inspection_finish : 0
         * task_confirmed : 0
         */

        public String inspection_create;
        public String task_assign;
        public String inspection_finish;
        public String task_confirmed;
    }

    /**
     * max_month is text like ReportBean.max_month, and month_count is a count string.
     */
    public static class UnitPayBean implements Serializable{
        /**
         * max_month :
         * month_count : 0
         */

        public String max_month;
        public String month_count;
    }

    public static class ScheduleManagementBean implements Serializable{
        /**
         * month :
         * unfinish_count : 0
         * finish_count : 0
         * year : 2018
         * delay_finish_count : 0
         */

        public List<MonthBean> monthList;

        /**
         * Counts finished, unfinished and delayed-finished tasks for one year and month, all as
         * text.
         */
        public static class MonthBean implements Serializable{
            public String month;
            public String unfinish_count;
            public String finish_count;
            public String year;
            public String delay_finish_count;
        }
    }
}
