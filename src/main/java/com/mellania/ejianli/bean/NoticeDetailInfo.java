package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Notice detail response. MsgEntity and every class under it are inner (non-static) classes, so
 * each instance needs an enclosing one. A MsgEntity can only be made through a NoticeDetailInfo, a
 * NoticeEntity only through a MsgEntity, and so on down the tree.
 */
public class NoticeDetailInfo implements Serializable {

    public MsgEntity getMsg() {
        return msg;
    }

    public void setMsg(MsgEntity msg) {
        this.msg = msg;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    /**
     * errcode and msg are public and also have accessors. Writing through either path changes the
     * same field.
     */
    public int errcode;

    public MsgEntity msg;


    /**
     * Holds a reference to its enclosing NoticeDetailInfo. Java serialization of a MsgEntity
     * therefore writes that enclosing object too.
     */
    public class MsgEntity implements Serializable {
        public NoticeEntity notice;

        public NoticeEntity getNotice() {
            return notice;
        }

        public void setNotice(NoticeEntity notice) {
            this.notice = notice;
        }

        /**
         * Every field keeps Java's default (0 or null) until assigned. No field is checked or
         * derived here.
         */
        public class NoticeEntity implements Serializable {
            public int extra_notice_id;
            public String content;
            public String title;
            public int level;
            public String reply_content;
            public int project_id;
            /**
             * finish_dt and confirm_time are ints, while notice_dt, reply_time, end_time and the
             * other times are Strings. Reading them needs the matching type.
             */
            public int finish_dt;
            public int is_reply;
            public String reply_time;
            public int specialty;
            public String speciaty_desc;
            public String sign1;
            public String sign2;
            public String location;
            public String rectify_time;
            public String num;
            /**
             * type, notice_type and task_type are three separate ints, and setting one leaves the
             * others unchanged.
             */
            public int type;
            public String bim_model_id;
            public String bim_model_name;
            public String bim_model_pic;
            public String bim_component_ids;
            public String bim_component_names;
            public String bim_type;


            public int status;
            public String notice_dt ;
            public String expect_finish_time;
            public int confirm_time;
            public String recheck_amtask_id;
            public String old_amtask_id;
            public String old_amtask_user_id;
            public String project_group_name;
            public int project_group_id ;
            public int reject_count;
            public int is_private;
            public String reject_reason;

            public String task_id;
            public String user_id;
            public int task_type;
            public String user_task_id;
            public String end_time;
            public String insert_time;
            public int notice_id;
            public int notice_type;
            public String notice_type_other ;
            public int project_or_group;

            public String output_user;
            public String output_user_type;
            public String output_content;
            public String output_unit_seal_mime;
            public String output_zyyz_seal_mime;
            public String sign_output;
            public int output_user_level;
            public String unit_id;
            public String unit_name;

            public String send_unit_seal_mime;
            public String send_zyyz_seal_mime;

            public String reply_leader ;
            public String reply_user ;
            public String reply_work  ;
            public int reply_user_level ;
            public String reply_unit_seal_mime ;
            public String reply_zyyz_seal_mime ;
            public String sign_reply ;
            public String sign_reply_leader ;
            public String receive_time ;
            public String receive_sign ;
            public int needConfirmReceive;
            public String receive_unit_seal_mime;
            public String receive_zyyz_seal_mime;

            public String com_acceptance_task_id;
            public String project_name;
            public String sign_recheck ;
            public String recheck_user;
            public String recheck_time;
            public String recheck_content;
            public String project_task_id;
            public String house_delivery_task_id;
            /**
             * A single Design object, kept apart from designModels below, which is a list of
             * LinkBean.
             */
            public Design design;

            public List<LinkBean> designModels; // 图档信息


            /**
             * Four attachment lists, each with its own element type. replyMimes and
             * replyNoticeMime share ReplyMimesEntity but are independent fields, so filling one
             * leaves the other null.
             */
            public List<MimesEntity> mimes;
            public List<OutputMimes> outputMimes;
            public List<ReplyMimesEntity> replyMimes;
            public List<ReplyMimesEntity> replyNoticeMime;
            public List<CcUnits> ccUnits ;
            /**
             * A single receiving unit, whereas ccUnits above is a list.
             */
            public ReciveUnit reciveUnit ;
            public List<Mark> marks;
            /**
             * Refers to NoticeEntity.BimInfo (bim_type, bim_model_name, uuid). It is not
             * LinkBean.BimInfo, a different class with the same simple name.
             */
            public BimInfo bimInfo;

            public String getProject_name() {
                return project_name;
            }

            public void setProject_name(String project_name) {
                this.project_name = project_name;
            }

            public List<CcUnits> getCcUnits() {
                return ccUnits;
            }

            public void setCcUnits(List<CcUnits> ccUnits) {
                this.ccUnits = ccUnits;
            }

            public int getProject_or_group() {
                return project_or_group;
            }

            public void setProject_or_group(int project_or_group) {
                this.project_or_group = project_or_group;
            }

            public ReciveUnit getReciveUnit() {
                return reciveUnit;
            }

            public void setReciveUnit(ReciveUnit reciveUnit) {
                this.reciveUnit = reciveUnit;
            }

            public List<ReplyMimesEntity> getReplyMimes() {
                return replyMimes;
            }

            public void setReplyMimes(List<ReplyMimesEntity> replyMimes) {
                this.replyMimes = replyMimes;
            }

            public String getProject_group_name() {
                return project_group_name;
            }

            public void setProject_group_name(String project_group_name) {
                this.project_group_name = project_group_name;
            }

            public int getProject_group_id() {
                return project_group_id;
            }

            public void setProject_group_id(int project_group_id) {
                this.project_group_id = project_group_id;
            }

            public String getUnit_name() {
                return unit_name;
            }

            public void setUnit_name(String unit_name) {
                this.unit_name = unit_name;
            }

            public int getConfirm_time() {
                return confirm_time;
            }

            public void setConfirm_time(int confirm_time) {
                this.confirm_time = confirm_time;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getProject_task_id() {
                return project_task_id;
            }

            public void setProject_task_id(String project_task_id) {
                this.project_task_id = project_task_id;
            }

            public int getNotice_type() {
                return notice_type;
            }

            public void setNotice_type(int notice_type) {
                this.notice_type = notice_type;
            }

            public int getNotice_id() {
                return notice_id;
            }

            public void setNotice_id(int notice_id) {
                this.notice_id = notice_id;
            }

            public String getReject_reason() {
                return reject_reason;
            }

            public void setReject_reason(String reject_reason) {
                this.reject_reason = reject_reason;
            }

            public String getNotice_type_other() {
                return notice_type_other;
            }

            public void setNotice_type_other(String notice_type_other) {
                this.notice_type_other = notice_type_other;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public String getReply_content() {
                return reply_content;
            }

            public void setReply_content(String reply_content) {
                this.reply_content = reply_content;
            }

            public int getProject_id() {
                return project_id;
            }

            public void setProject_id(int project_id) {
                this.project_id = project_id;
            }

            public int getFinish_dt() {
                return finish_dt;
            }

            public void setFinish_dt(int finish_dt) {
                this.finish_dt = finish_dt;
            }

            public int getIs_reply() {
                return is_reply;
            }

            public void setIs_reply(int is_reply) {
                this.is_reply = is_reply;
            }

            public String getReply_time() {
                return reply_time;
            }

            public void setReply_time(String reply_time) {
                this.reply_time = reply_time;
            }

            public int getSpecialty() {
                return specialty;
            }

            public void setSpecialty(int specialty) {
                this.specialty = specialty;
            }

            public String getSign1() {
                return sign1;
            }

            public void setSign1(String sign1) {
                this.sign1 = sign1;
            }

            public String getSign2() {
                return sign2;
            }

            public void setSign2(String sign2) {
                this.sign2 = sign2;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public String getRectify_time() {
                return rectify_time;
            }

            public void setRectify_time(String rectify_time) {
                this.rectify_time = rectify_time;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public List<MimesEntity> getMimes() {
                return mimes;
            }

            public void setMimes(List<MimesEntity> mimes) {
                this.mimes = mimes;
            }

            public List<ReplyMimesEntity> getReplyNoticeMime() {
                return replyNoticeMime;
            }

            public void setReplyNoticeMime(List<ReplyMimesEntity> replyNoticeMime) {
                this.replyNoticeMime = replyNoticeMime;
            }

            // （专业负责人）附件
            public class MimesEntity implements Serializable {
                /**
                 * Unlike ReplyMimesEntity and OutputMimes, this class has a name field and no
                 * extra_notice_mime_id.
                 */
                public int notice_mime_id;
                public String mime;
                public int file_type;
                public String name;
                public int is_order;
                
                public int getNotice_mime_id() {
                    return notice_mime_id;
                }

                public void setNotice_mime_id(int notice_mime_id) {
                    this.notice_mime_id = notice_mime_id;
                }

                public String getMime() {
                    return mime;
                }

                public void setMime(String mime) {
                    this.mime = mime;
                }

                /**
                 * Returns file_type under the name getType. There is no setter, so file_type is
                 * written directly; ReplyMimesEntity and OutputMimes repeat this pattern.
                 */
                public int getType() {
                    return file_type;
                }

            }

            // （会签部门负责人）附件
            public class ReplyMimesEntity implements Serializable {
                public int notice_mime_id;
                public String mime;
                public int file_type;
                /**
                 * extra_notice_mime_id is kept apart from notice_mime_id, and the accessors cover
                 * only notice_mime_id.
                 */
                public int extra_notice_mime_id;
                public int is_order;

                public int getNotice_mime_id() {
                    return notice_mime_id;
                }

                public void setNotice_mime_id(int notice_mime_id) {
                    this.notice_mime_id = notice_mime_id;
                }

                public String getMime() {
                    return mime;
                }

                public void setMime(String mime) {
                    this.mime = mime;
                }

                public int getType() {
                    return file_type;
                }

            }

            // （提交超限模块负责人）附件
            public class OutputMimes implements Serializable {
                public int notice_mime_id;
                public String mime;
                public int file_type;
                public int extra_notice_mime_id;
                /**
                 * Of the three attachment types, only this one records user_id.
                 */
                public String user_id ;
                public int is_order;

                public int getNotice_mime_id() {
                    return notice_mime_id;
                }

                public void setNotice_mime_id(int notice_mime_id) {
                    this.notice_mime_id = notice_mime_id;
                }

                public String getMime() {
                    return mime;
                }

                public void setMime(String mime) {
                    this.mime = mime;
                }

                public int getType() {
                    return file_type;
                }

            }

            /**
             * 抄送单位
             */
            public class CcUnits implements Serializable {
                public String name ;
                public String unit_id ;
                /**
                 * Uses CcUnits.User, which has unit_name. ReciveUnit declares its own User with
                 * is_responsible and is_assigned, and the two types are unrelated.
                 */
                public List<User> users;

                public class User implements Serializable{
                    public String name;
                    public String user_id ;
                    public String unit_name ;
                }
            }

            /**
             * 接收单位
             */
            public class ReciveUnit implements Serializable{
                public String name ;
                public String unit_id ;
                /**
                 * Fully qualified to select ReciveUnit.User explicitly, because CcUnits.User
                 * shares the simple name.
                 */
                public List<MsgEntity.NoticeEntity.ReciveUnit.User> users;

                public class User implements Serializable{
                    public int is_responsible ;
                    public int is_assigned ;
                    public String name ;
                    public String user_id ;
                }
            }

            /**
             * 报事报验图档
             */
            public class Design implements Serializable{
                public String file_id ;
                public String file_type ;
                public String is_with ;
                public String mime ;
                public String page1_img ;
                public String mime_name ;
                public String mime_type ;
                /**
                 * Page sizes are floats, while every other field here is a String, including
                 * file_type and is_with.
                 */
                public float page1_height ;
                public float page1_width ;
            }

            /**
             * 报事报验图档
             */
            public class LinkBean implements Serializable{
                public String linkId;//任务Id
                public String designType;//图档类型:1:非BIM,2:BIM
                public String id;//图档ID
                public String name;//图档名称
                public String thumbnail;//缩略图
                public String mime; //图档原文件
                public String insertTime;//创建时间
                public String insertUser;//创建人ID
                /**
                 * Refers to LinkBean.InsertUserBean, declared just below.
                 */
                public InsertUserBean insertUserInfo; //创建人信息
                public String remark;// 备注信息
                /**
                 * Inside LinkBean the simple name BimInfo resolves to LinkBean.BimInfo, the
                 * innermost declaration, not NoticeEntity.BimInfo. Every LinkBean carries both
                 * bimInfo and drawingInfo, and nothing here ties which one is filled to
                 * designType.
                 */
                public BimInfo bimInfo;//BIM图档信息
                public DrawingInfoBean drawingInfo;//非BIM图档信息

                /**
                 * 创建者信息
                 */
                public class InsertUserBean implements Serializable{
                    public String userId;
                    public String userName;
                    public String unitId;
                    public String unitName;
                    public String level; // 用户级别
                    public String userTypeId;
                    public String userTypeName;
                    public String userPic;//上传者头像:非空
                    public String unitType;//单位类型:1:建设,2:监理, 3:施工,4:供应商,5:勘察,6:设计,7:项目，非空
                }

                /**
                 * 非BIM图档信息
                 */
                public class DrawingInfoBean implements Serializable {
                    public String drawingType;//附图类型：1:结构图，2：三维图
                    public String fkId;//结构相关ID(当二维图时组合结构id等于项目id,三维图时组合结构id=mimeId,非空)
                    /**
                     * The element type is GetMarks.Mark from another class, not NoticeEntity.Mark
                     * declared below.
                     */
                    public List<GetMarks.Mark> marks;//图档标记信息
                }

                /**
                 * BIM图档信息
                 */
                public class BimInfo implements Serializable {
                    public String bimComponentId; //bimComponentId 组合结构ID
                    public String version; // 版本号
                    public String providerId;//bim模型Id
                    public String bimMimeId; //图档ID

                }
            }

            /**
             * 图档标记信息
             */
            public class Mark implements Serializable{
                /**
                 * Element type of NoticeEntity.marks. loc_x and loc_y are floats and page is an
                 * int; the rest are Strings.
                 */
                public String mime_mark_id ;
                public String file_id ;
                public String file_type ;
                public int page ;
                public float loc_x ;
                public float loc_y ;
                public String comment ;
                public String mark_type ;
                public String inser_time ;
                public String user_id ;
                public int color ;
                public String module_type ;
                public String module_id ;
                public String code_design_id ;//图档ID
            }

            /**
             * BIM图档信息
             */
            public class BimInfo implements Serializable{
                /**
                 * This is the BimInfo held by NoticeEntity.bimInfo.
                 */
                public String   bim_type ;
                public String   bim_model_name ;
                public String   uuid ;
            }
        }
    }
}
