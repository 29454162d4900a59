package com.mellania.ejianli.bean;

import com.mellania.ejianli.bean.entity.DesignModelCount;
import com.mellania.ejianli.bean.entity.OperatorEntity;
import com.mellania.ejianli.bean.entity.SignInfoEntity;

import java.io.Serializable;
import java.util.List;

public class MarkTaskDataBean implements Serializable {
    public int errcode;
    public Msg msg;
    public boolean success;
    /**
     * unixTimestamp is an int here, while MarkModuleTaskCountBean holds it as a String.
     */
    public int unixTimestamp;
    public String errorMsg;


    public static class Msg implements Serializable{
        public List<Tasks> tasks;

        public static class Tasks implements Serializable{

            /**
             * Starts at -1 instead of 0, so an unassigned value can be told apart from a supplied
             * 0. isFinish below is a separate String field.
             */
            public int is_finish = -1;
            public String expectedEndTime;
            public String finishTime;
            public String projectId;
            public String projectGroupId;
            public String name;
            public int level;
            public int extra_notice_id;
            /**
             * Several values exist twice, in camel case and snake case, for example
             * managerConfirmed/manager_confirmed, userTaskId/user_task_id and
             * expectedEndTime/expected_end_time. These are independent fields and may hold
             * different values.
             */
            public String managerConfirmed;
            public String manager_confirmed;
            public String inspection_time;
            public String inspection_reject_time;
            public String recive_unit_name;
            public String code_name;
            public String unit_name;
            /**
             * Both longs default to 0 when unset.
             */
            public long notice_dt;
            public long finish_dt;
            public String finish_time;
            public String real_finish_time;
            public int condition = 0;    //状态
            public int speciaty_code_id = 0;    //专业项id
            public String isRecheck;    // 是否为复检任务
            public int required_doc_status = 0;    //任务要求文档状态
            public String constructorVisible;    // 是否对施工可见
            public String marksStr;    //验收的标记点名
            public boolean canCancelAssign = false;
            public boolean canCancelInspect = false;
            public String fullCodeId;    //验收时的编号
            public String title;
            public String isStart;    // 是否有开始时间
            public List<OperatorEntity> curOperators;
            public String province;
            public String projectTaskId;
            /**
             * Separate from the int inspection_status; the two are not kept in sync.
             */
            public String inspectionStatus; //验收状态
            public String inspection_start_time;
            public int sgf_signed_count = 0;// 已签到人数
            /**
             * Created along with the object, so signInfo is non-null unless null is assigned.
             */
            public SignInfoEntity signInfo = new SignInfoEntity();
            public String assignStatus;    //指派状态
            public String bim_model_id;
            public String bim_model_name;
            public String bim_component_ids;
            public String bim_component_names;
            public String num;
            public String isSubtask; //是否是分项任务
            public int inspection_status = 0;    // 验收状态
            public String userTaskId;
            public String user_task_id;
            public String uuid;
            public String link_schedule_count;    //关联bim进度信息个数
            public String notice_id;
            /**
             * Separate from the int required_doc_status; setting one does not change the other.
             */
            public String requiredDocStatus;    //是否要求文档
            public String bim_model_pic;    //bim图片地址
            public String inspectionUser;    //检验用户
            public int inspectionTime;
            public String important;
            public List<Integer> taskShareUnitTypes;
            public String assignType;
            public String inspectionStartUser;
            public String isFinish;
            public String type;
            public String notice_type;
            public String confirmedTime;
            public String assignUser;
            public String sectionId;
            public String accept_unit_name;
            public int is_subtask;
            public int status;
            public String insert_time;
            public String expected_end_time;
            public String reply_time;
            /**
             * Typed with ExtraNoticeResut's LinkDetailBean, not the nested LinkDetailBean below,
             * and the two types are not interchangeable.
             */
            public ExtraNoticeResut.ExtraNoticesBean.LinkDetailBean linkDetails;
            public DesignModelCount designModelCount;
            public String end_time;
            public String project_task_id;
            public String reply_num;

            /**
             * Its designModelCount also uses the ExtraNoticeResut type rather than
             * DesignModelCountBean below.
             */
            public static class LinkDetailBean implements Serializable {
                public String linkTotalCount;
                public ExtraNoticeResut.ExtraNoticesBean.LinkDetailBean.DesignModelCountBean designModelCount;

                public static class DesignModelCountBean implements Serializable {
                    public String total;
                    public String drawing;
                    public String bim;
                }
            }
        }
    }
}
