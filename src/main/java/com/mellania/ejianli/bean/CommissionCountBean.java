package com.mellania.ejianli.bean;

import java.io.Serializable;

/**
 * Pending-item counts keyed by module. Every count is a numeric string, not an int, so it must be
 * parsed before use.
 */
public class CommissionCountBean implements Serializable {


    public CountBean count;

    public static class CountBean implements Serializable {
        /**
         * by_uncheck_count : 499                    //建设部（关联文档待消布匹）
         * by_unexecute_count : 499                    //非建设部（被质询待处理）---------------------关联文档待执行   By
         * by_unseal_count : 0                            //建设部（关联文档代盖章）
         * by_unsign_count : 9                            //建设部（关联文档代签收）--------------------被抄送代签收
         * jdgl_count : 0                           //建设部（非建设部是监督管理）--------------------非建设部代办暂无
         * jg_count : 0
         * qq_count : 0
         * jf_count : 0
         * fh_count : 0
         * jl_count : 2                                  // 非建设部（监理整改待执行）status =4 ,5属于建设部 ---监理通知单
         * tz_count : 0                               // 建设部是监理通知建设部签收，非建设部是监理通知接收收签弄---监理通知单
         * jltz_count : 0
         * sgtz_count : 0
         * zgtz_count : 0
         * hy_count : 9                            //  建设部：会议待抄送 ，非建设部：会议待签收---会议审核待签收
         * by_count : 0
         * scsl_count : 0                   //会议待关闭
         * sum_count : 777                 //总数量
         * bqq_count : 265                  //具有签发提交权限的关联文档数量
         * bqqa_pg_count : 0                //具有签收提交权限的安全隐患排查数量
         * AQRCJC_count : 0                 //安全日常检查
         * ZLRCJC_count : 0                 //质量日常检查
         * YHPC_count : 0                   //隐患排查
         * AQJC_count : 0                   //专项安全检查
         * ZLJC_count : 0                   //专项质量检查
         */


        public String by_uncheck_count;
        /**
         * This field, the two after it and by_uncheck_count above have no "0" default, so they
         * stay null when the response leaves them out. Parsing them without a null check will
         * fail.
         */
        public String by_unexecute_count;
        public String by_unseal_count;
        public String by_unsign_count;
        /**
         * From here down every count starts as "0", so a key missing from the response reads as
         * zero rather than null.
         */
        public String jdgl_count = "0";
        public String jg_count = "0";
        public String qq_count = "0";              //质询问函催办
        public String jf_count = "0";
        public String fh_count = "0";
        public String jl_count = "0";            //监理整改待执行指令单
        public String tz_count = "0";        //监理通知单待签收
        public String jltz_count = "0";      //监理通知单提交
        public String sgtz_count = "0";      //监理通知单待签批（施工客户端无用数据））
        public String zgtz_count = "0";      //监理通知单待答复（zg===>zl接收  无用数据）
        public String hy_count = "0";        //监理单位会议待签收
        public String by_count = "0";
        public String scsl_count = "0";      //会议待关闭（建设单位无数据）
        /**
         * Kept as received. Nothing here recomputes it from the other counts, so it need not equal
         * their sum; the sample above shows 777 while the listed counts add up to more.
         */
        public String sum_count = "0";  //总条数
        public String bqq_count = "0";         //待签发审批
        public String bqqa_pg_count = "0";     //代签收安全档案（施工单位无数据）
        public String AQRCJC_count = "0";      //安全日常检查（施工单位无数据）
        public String ZLRCJC_count = "0";      //质量日常检查（施工单位无数据）
        public String YHPC_count = "0";        //隐患排查（施工单位无数据）
        public String AQJC_count = "0";        //专项安全检查（施工单位无数据）
        public String ZLJC_count = "0";        //专项质量检查（施工单位无数据）
        public String yd_count = "0";//移动办公中通知
        public String xcjh_count = "0";//现场安全检查计划
        public String dangerous_sign_count = "0";//安全专检特种设备管理（追溯码排查确认）
        public String sm_ysbj_count = "0";//iOS与Android相同
        public String ht_approve_count = "0";//  待变更审批数量（合同变更）
        public String sacc_count = "0";//专项安全 专项质量代办
        public String scc_count = "0";
        public String patrol_third_count = "0";//待签收 待回复问题
        public String jc_count = "0";//自包括1，91，93,94,95
        public String rqjlzs_recheck_count = "0"; //复查确认待办(Android )

        public String rqjlzs_scene_count = "0";//日常检查发布问题、现场排查、待办(Android )

        public String tendering_count = "0";//智慧营销---投标管理任务待办(Android )

        public String tendering_question_count = "0";//投标问题待办（Android 与 ios）

        public String aqjsjd_count = "0";//技术交底


        public String tzsb_count = "0";//图纸深化设计
        public String tzzy_count = "0";//图纸会审与交底

        public String aqjy_count = "0";//安全交越


        /**
         * 物料管理type=400待办
         */
        public String wlgl_count = "0"; //物料管理待办（Android)

        public String qhj_patrol_third_count = "0";//区环境签收待办
        public String correspondences_count = "0";//台账通知待办
        public String wlgl_filing_count = "0";//物料管理归档待办

        public String supervision_quarter_report_count = "0";//监理单位季度上报待办（android）
        public String jl_exe_confirm_count = "0";//监理整改待确认 (第一阶段移动办公)
        public String jl_unsign_count = "0";//监理通知待接收、待确认(第一阶段移动办公)

        public String aqyhpi_count = "0";//安全隐患排查（Android)
        public String ht_approve_remind_count = "0";//合同变更待办数量新提醒
        /**
         * Unlike its neighbours this key has no _count suffix. Renaming the field to match the
         * others would change which key it is read from.
         */
        public String fpyj = "0";//分项验收 塔吊装拆任务排查
        public String gclgl_count = "0";//图纸关联任务
        public String oa_approrve_count = "0";//收缴任务，审批任务
        public String oa_approrve_pg_count = "0";//收缴费用，审批费用，支出任务，审批支出任务
        public String aqyhpimkjb_count = "0";//隐患排查

    }
}
