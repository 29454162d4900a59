package com.mellania.ejianli.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level envelope of the task-detail response. errcode is a primitive int, so it reads 0
 * whenever it was never set.
 */
public class TaskDetailInfo  implements Serializable {
    public MsgEntity msg;
    public int errcode;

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

    /**
     * Wraps the single task under msg. LinkMimesBean is nested here rather than in TaskEntity, yet
     * TaskEntity.linkMimes refers to it by its simple name.
     */
    public static class MsgEntity  implements Serializable{
        public TaskEntity task;

        public void setTask(TaskEntity task) {
            this.task = task;
        }

        public TaskEntity getTask() {
            return task;
        }

        /**
         * 关联验收资料
         * mime	图片地址
         * type	关联类型（0图片，3文档）
         * document_mime_id	文档图片
         * task_mime_id	计划列表图片
         */
        public static class LinkMimesBean implements Serializable {
            public String type;
            public String mime;
            public String name;

            public String document_mime_id;
            public String task_mime_id;
            public String project_task_id;
            public String task_link_mime_id;
            public String task_or_document; // 0:计划列表;1:单位工程;2:分部工程;3:检验批
        }

        /**
         * Holds every detail of one task. Most fields are public and only some have accessors, so
         * callers may read fields directly. The insert_user_* rule on the file classes below still
         * applies either way.
         */
        public static class TaskEntity  implements Serializable{
            public String assign_comment;
            public String result;
            public int has_subtask;
            public int is_finish;
            public MyTaskUploadResult.InspectionStartUserInfoBean inspection_start_user_info;
            /**
             * Can be null when the task carries no main task. Callers must check before reading
             * it.
             */
            public MainTaskEntity mainTask;
            public int is_subtask;
            public int required_doc_status;
            public int project_task_id;
            public int is_recheck;
            public int task_code_attr_id;
            public String real_finish_time;
            public String task_name;
            public int expected_end_time;
            public int is_task;
            public int task_belong;
            /**
             * The element type comes from MyTaskUploadResult, not from the LinkScheduleBean nested
             * further down in this class. The two are separate types even though they share a
             * name.
             */
            public List<MyTaskUploadResult.LinkScheduleBean> linkSchedules;
            public List<LinkMimesBean> linkMimes;
            public List<FilesEntity> files;
            public List<DrawFile> maps;
            public List<ReplyFilesEntity> replyFiles;
            public List<UsersEntity> users;
            public List<ChildTasksEntity> childTasks;
            public List<LinkTaskFLoor> linkTasks;
            public List<TemplatesEntity> templates;
            public List<TemplateMimes> templateMimes;
            public List<InspectionFileBean> inspectFiles;
            public String inspection_status;
            public String acceptance_standards;
            public String template_detail_api;

            public String assign_time;//	分配时间
            public String confirmed_time;//	接受时间
            public String inspection_time;//	发起验收时间
            public String inspection_user;//	当前审核人
            public String inspection_user_name;//	当前审核人姓名
            public int constructor_visible;//	是否显示立即完成按钮 0不显示 1显示
            /**
             * Each entry's insert_user_* getters derive their values from upload_user, the same
             * way as in FilesEntity.
             */
            public List<AssignFile> assignMimes;//附件列表
            /**
             * JianweiTemplate is an inner class, not a static one, so each element is tied to an
             * enclosing TaskEntity instance.
             */
            public List<JianweiTemplate> bj_mimes;//报监审批表
            public String inspection_comment;//任务最终结论
            public String acceptance_standards_name;//任务取样方式
            public String acceptance_standards_type;//任务取样方式

            public String getAssign_time() {
                return assign_time;
            }

            public void setAssign_time(String assign_time) {
                this.assign_time = assign_time;
            }

            public String getConfirmed_time() {
                return confirmed_time;
            }

            public void setConfirmed_time(String confirmed_time) {
                this.confirmed_time = confirmed_time;
            }

            public void setResult(String result) {
                this.result = result;
            }

            public void setHas_subtask(int has_subtask) {
                this.has_subtask = has_subtask;
            }

            public void setIs_finish(int is_finish) {
                this.is_finish = is_finish;
            }

            public void setMainTask(MainTaskEntity mainTask) {
                this.mainTask = mainTask;
            }

            public void setIs_subtask(int is_subtask) {
                this.is_subtask = is_subtask;
            }

            public void setRequired_doc_status(int required_doc_status) {
                this.required_doc_status = required_doc_status;
            }

            public void setProject_task_id(int project_task_id) {
                this.project_task_id = project_task_id;
            }

            public void setIs_recheck(int is_recheck) {
                this.is_recheck = is_recheck;
            }

            public void setTask_code_attr_id(int task_code_attr_id) {
                this.task_code_attr_id = task_code_attr_id;
            }

            public void setReal_finish_time(String real_finish_time) {
                this.real_finish_time = real_finish_time;
            }

            public void setTask_name(String task_name) {
                this.task_name = task_name;
            }

            public void setExpected_end_time(int expected_end_time) {
                this.expected_end_time = expected_end_time;
            }

            public void setIs_task(int is_task) {
                this.is_task = is_task;
            }

            public void setFiles(List<FilesEntity> files) {
                this.files = files;
            }

            public void setReplyFiles(List<ReplyFilesEntity> replyFiles) {
                this.replyFiles = replyFiles;
            }

            public void setUsers(List<UsersEntity> users) {
                this.users = users;
            }

            public void setChildTasks(List<ChildTasksEntity> childTasks) {
                this.childTasks = childTasks;
            }

            public void setTemplates(List<TemplatesEntity> templates) {
                this.templates = templates;
            }

            public String getResult() {
                return result;
            }

            public int getHas_subtask() {
                return has_subtask;
            }

            public int getIs_finish() {
                return is_finish;
            }

            public MainTaskEntity getMainTask() {
                return mainTask;
            }

            public int getIs_subtask() {
                return is_subtask;
            }

            public int getRequired_doc_status() {
                return required_doc_status;
            }

            public int getProject_task_id() {
                return project_task_id;
            }

            public int getIs_recheck() {
                return is_recheck;
            }

            public int getTask_code_attr_id() {
                return task_code_attr_id;
            }

            public String getReal_finish_time() {
                return real_finish_time;
            }

            public String getTask_name() {
                return task_name;
            }

            public int getExpected_end_time() {
                return expected_end_time;
            }

            public int getIs_task() {
                return is_task;
            }

            public List<FilesEntity> getFiles() {
                return files;
            }

            public List<ReplyFilesEntity> getReplyFiles() {
                return replyFiles;
            }

            public List<UsersEntity> getUsers() {
                return users;
            }

            public List<ChildTasksEntity> getChildTasks() {
                return childTasks;
            }

            public List<TemplatesEntity> getTemplates() {
                return templates;
            }


            /**
             * Serializable, like TaskEntity, which holds it. It is a plain holder with
             * accessor pairs.
             */
            public static class MainTaskEntity implements Serializable {
                public int is_finish;
                public int user_task_id;
                public int project_task_id;
                public int insert_time;
                public String code_tree_id;
                /**
                 * Typed as Object so it accepts whatever value shape is supplied, including null.
                 * Check the runtime type before casting it.
                 */
                public Object section_id;
                public int type;
                public String name;
                public int project_id;
                public int user_id;
                public int expected_end_time;
                public String user_pic;
                public int task_finish;

                public void setIs_finish(int is_finish) {
                    this.is_finish = is_finish;
                }

                public void setUser_task_id(int user_task_id) {
                    this.user_task_id = user_task_id;
                }

                public void setProject_task_id(int project_task_id) {
                    this.project_task_id = project_task_id;
                }

                public void setInsert_time(int insert_time) {
                    this.insert_time = insert_time;
                }

                public void setCode_tree_id(String code_tree_id) {
                    this.code_tree_id = code_tree_id;
                }

                public void setSection_id(Object section_id) {
                    this.section_id = section_id;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setProject_id(int project_id) {
                    this.project_id = project_id;
                }

                public void setUser_id(int user_id) {
                    this.user_id = user_id;
                }

                public void setExpected_end_time(int expected_end_time) {
                    this.expected_end_time = expected_end_time;
                }

                public void setUser_pic(String user_pic) {
                    this.user_pic = user_pic;
                }

                public void setTask_finish(int task_finish) {
                    this.task_finish = task_finish;
                }

                public int getIs_finish() {
                    return is_finish;
                }

                public int getUser_task_id() {
                    return user_task_id;
                }

                public int getProject_task_id() {
                    return project_task_id;
                }

                public int getInsert_time() {
                    return insert_time;
                }

                public String getCode_tree_id() {
                    return code_tree_id;
                }

                public Object getSection_id() {
                    return section_id;
                }

                public int getType() {
                    return type;
                }

                public String getName() {
                    return name;
                }

                public int getProject_id() {
                    return project_id;
                }

                public int getUser_id() {
                    return user_id;
                }

                public int getExpected_end_time() {
                    return expected_end_time;
                }

                public String getUser_pic() {
                    return user_pic;
                }

                public int getTask_finish() {
                    return task_finish;
                }
            }


            /**
             * Shares the upload_user rule with ReplyFilesEntity, JianweiTemplate, AssignFile,
             * TemplateMimes and InspectionFileBean. Each insert_user_* getter rebuilds its field
             * from upload_user on every call. The raw field and the getter can therefore disagree
             * until the getter has run.
             */
            public static class FilesEntity implements Serializable {
                public String thumbnail;
                public String name;
                public String mime;
                public int type;
                public String insert_user_name;
                public String insert_user_unit;
                public String insert_user_post;
                /**
                 * Typed as Object, so it holds whatever value is supplied. TemplatesEntity and
                 * MimesEntity use int for the same name, so values cannot be moved between them
                 * without a conversion.
                 */
                public Object template_id;
                public String template_type_id;
                public int task_mime_id;
                public String insert_time;
                public String branch_subitem_id;
                public String template_type_name;
                public String branch_subitem_name;

                /**
                 * Starts as an empty instance, so the getters see a non-null object unless
                 * something later assigns null. The getters test for null anyway and fall back to
                 * "".
                 */
                public MyTaskUploadResult.UploadUserBean upload_user = new MyTaskUploadResult.UploadUserBean();

                /**
                 * Overwrites insert_user_post with upload_user.user_type_name and returns it. If
                 * upload_user is null or the name is empty, the field becomes "", even if a value
                 * had been stored there earlier. The result is never null. For example,
                 * user_type_name "" gives "", while a stored insert_user_post of "X" is lost.
                 */
                public String getInsert_user_post() {
                    if (upload_user != null && !TextUtils.isEmpty(upload_user.user_type_name)) {
                        insert_user_post = upload_user.user_type_name;
                    } else {
                        insert_user_post = "";
                    }

                    return insert_user_post;

                }

                /**
                 * Same rule as getInsert_user_post, but sourced from upload_user.unit_name. It
                 * never returns null, and a missing unit yields "".
                 */
                public String getInsert_user_unit() {
                    if (upload_user != null && !TextUtils.isEmpty(upload_user.unit_name)) {
                        insert_user_unit = upload_user.unit_name;
                    } else {
                        insert_user_unit = "";
                    }
                    return insert_user_unit;
                }

                /**
                 * Same rule, sourced from upload_user.user_name. A value set directly on
                 * insert_user_name survives only until this getter is called.
                 */
                public String getInsert_user_name() {
                    if (upload_user != null && !TextUtils.isEmpty(upload_user.user_name)) {
                        insert_user_name = upload_user.user_name;
                    } else {
                        insert_user_name = "";
                    }

                    return insert_user_name;
                }

                public void setTemplate_id(Object template_id) {
                    this.template_id = template_id;
                }

                public void setMime(String mime) {
                    this.mime = mime;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public void setTask_mime_id(int task_mime_id) {
                    this.task_mime_id = task_mime_id;
                }

                public Object getTemplate_id() {
                    return template_id;
                }

                public String getMime() {
                    return mime;
                }

                public int getType() {
                    return type;
                }

                public int getTask_mime_id() {
                    return task_mime_id;
                }
            }

            /**
             * Reply attachments. The upload_user and insert_user_* behaviour is identical to
             * FilesEntity. Here task_mime_id is a String, while in FilesEntity it is an int.
             */
            public static class ReplyFilesEntity implements Serializable {
                public String mime;
                public int type;
                public String name;
                public int task_reply_mime_id;
                public String task_mime_id;
                public String thumbnail;
                public String insert_user_name;
                public String insert_user_unit;
                public String insert_user_post;
                public String insert_time;
                public String branch_subitem_id;
                public String template_type_id;
                public String template_type_name;
                public String branch_subitem_name;

                /**
                 * Same default-instance rule as FilesEntity.upload_user.
                 */
                public MyTaskUploadResult.UploadUserBean upload_user = new MyTaskUploadResult.UploadUserBean();

                /**
                 * Replaces the stored insert_user_post on each call. It returns "" when
                 * upload_user is null or has no user_type_name.
                 */
                public String getInsert_user_post() {
                    if (upload_user != null && !TextUtils.isEmpty(upload_user.user_type_name)) {
                        insert_user_post = upload_user.user_type_name;
                    } else {
                        insert_user_post = "";
                    }

                    return insert_user_post;

                }

                /**
                 * Replaces insert_user_unit from upload_user.unit_name, or sets "" if absent.
                 */
                public String getInsert_user_unit() {
                    if (upload_user != null && !TextUtils.isEmpty(upload_user.unit_name)) {
                        insert_user_unit = upload_user.unit_name;
                    } else {
                        insert_user_unit = "";
                    }
                    return insert_user_unit;
                }

                /**
                 * Replaces insert_user_name from upload_user.user_name, or sets "" if absent.
                 */
                public String getInsert_user_name() {
                    if (upload_user != null && !TextUtils.isEmpty(upload_user.user_name)) {
                        insert_user_name = upload_user.user_name;
                    } else {
                        insert_user_name = "";
                    }

                    return insert_user_name;
                }

                public void setMime(String mime) {
                    this.mime = mime;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public void setTask_reply_mime_id(int task_reply_mime_id) {
                    this.task_reply_mime_id = task_reply_mime_id;
                }

                public String getMime() {
                    return mime;
                }

                public int getType() {
                    return type;
                }

                public String getName() {

                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getTask_reply_mime_id() {
                    return task_reply_mime_id;
                }
            }

            /**
             * Report-approval table entry. Because it is an inner class, it can only be created
             * through an enclosing TaskEntity, and serializing it also writes that enclosing
             * instance.
             */
            public class JianweiTemplate implements  Serializable{
                public String insert_user;//	数据库user_info表
                public String insert_user_name;//	上传人姓名
                public String insert_user_post;//	当前用户职务，此处只有一个人，若是多个人多个职务，只取沿用原模板功能最小的
                public String insert_user_unit;//	单位名称
                public String insert_time;//	报告标准创建时间
                public int report_status;//	(报告状态，0待提交1待审核2待签发3已发布)

                public String report_time;//	报告签发时间
                public String id_value;//	主键
                public String module_code;//	报告标准编号（msg.code）
                public String module_fk_id;//	附件分组id（mimeGroup.insert_time）
                /**
                 * Together with head_data_sign_total, this gives signing progress. For example, 2
                 * of 3 means one signature is still outstanding.
                 */
                public int head_data_signed_count;//	签字个数
                public int head_data_sign_total;//	应签个数
                public String mime_name;//	报告标准名称
                public String special_modify_url;//	报监审批表详情接口
                public String standard_id;//	查阅标准的标准id
                public String bj_mime_id;//	报监审批表id
                public String bj_template_id;//	报监审批表id
                /**
                 * Default empty instance. The insert_user_* fields above are recomputed from it by
                 * the getters.
                 */
                public MyTaskUploadResult.UploadUserBean upload_user = new MyTaskUploadResult.UploadUserBean();

                /**
                 * Replaces insert_user_post from upload_user.user_type_name, or sets "" if absent.
                 * Any stored post value is overwritten.
                 */
                public String getInsert_user_post() {
                    if (upload_user != null && !TextUtils.isEmpty(upload_user.user_type_name)) {
                        insert_user_post = upload_user.user_type_name;
                    } else {
                        insert_user_post = "";
                    }

                    return insert_user_post;

                }

                /**
                 * Replaces insert_user_unit from upload_user.unit_name, or sets "" if absent.
                 */
                public String getInsert_user_unit() {
                    if (upload_user != null && !TextUtils.isEmpty(upload_user.unit_name)) {
                        insert_user_unit = upload_user.unit_name;
                    } else {
                        insert_user_unit = "";
                    }
                    return insert_user_unit;
                }

                /**
                 * Replaces insert_user_name from upload_user.user_name, or sets "" if absent.
                 */
                public String getInsert_user_name() {
                    if (upload_user != null && !TextUtils.isEmpty(upload_user.user_name)) {
                        insert_user_name = upload_user.user_name;
                    } else {
                        insert_user_name = "";
                    }

                    return insert_user_name;
                }

            }

            /**
             * Assignment attachment. Here type is a String code, not an int as in FilesEntity, so
             * compare it as text.
             */
            public static class AssignFile  implements Serializable {
                public String mime;//	文件后台地址
                public String template_nam;//	班组
                public String template_type_id;//	文件类型id
                public String name;//	文件名称
                public String type;//	文件类型(0图片1音频2视频3文档)
                public String insert_time;//	上传时间
                public String task_mime_id;
                public String thumbnail;//	略缩图
                public String insert_user_name;// 分配人
                public String insert_user_unit;//	分配单位
                public String insert_user_post;//	分配人
                public String unit_type;//	分配单位类型(0施工 1监理，2政府)
                public String sign_sgf;//	施工方标记
                public String sign_jlf;//	监理方标记
                /**
                 * Default empty instance read by the three getters below.
                 */
                public MyTaskUploadResult.UploadUserBean upload_user = new MyTaskUploadResult.UploadUserBean();

                /**
                 * Replaces insert_user_post from upload_user.user_type_name, or sets "" if absent.
                 */
                public String getInsert_user_post() {
                    if (upload_user != null && !TextUtils.isEmpty(upload_user.user_type_name)) {
                        insert_user_post = upload_user.user_type_name;
                    } else {
                        insert_user_post = "";
                    }

                    return insert_user_post;

                }

                /**
                 * Replaces insert_user_unit from upload_user.unit_name, or sets "" if absent.
                 */
                public String getInsert_user_unit() {
                    if (upload_user != null && !TextUtils.isEmpty(upload_user.unit_name)) {
                        insert_user_unit = upload_user.unit_name;
                    } else {
                        insert_user_unit = "";
                    }
                    return insert_user_unit;
                }

                /**
                 * Replaces insert_user_name from upload_user.user_name, or sets "" if absent.
                 */
                public String getInsert_user_name() {
                    if (upload_user != null && !TextUtils.isEmpty(upload_user.user_name)) {
                        insert_user_name = upload_user.user_name;
                    } else {
                        insert_user_name = "";
                    }

                    return insert_user_name;
                }
            }

            /**
             * Plain holder with accessor pairs and no derived values.
             */
            public static class UsersEntity implements Serializable {
                public int is_start;
                public String name;
                public int user_task_id;
                public int user_id;
                public int type;
                public String user_pic;

                public void setIs_start(int is_start) {
                    this.is_start = is_start;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setUser_task_id(int user_task_id) {
                    this.user_task_id = user_task_id;
                }

                public void setUser_id(int user_id) {
                    this.user_id = user_id;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public void setUser_pic(String user_pic) {
                    this.user_pic = user_pic;
                }

                public int getIs_start() {
                    return is_start;
                }

                public String getName() {
                    return name;
                }

                public int getUser_task_id() {
                    return user_task_id;
                }

                public int getUser_id() {
                    return user_id;
                }

                public int getType() {
                    return type;
                }

                public String getUser_pic() {
                    return user_pic;
                }
            }

            /**
             * Same shape as MainTaskEntity minus its project and tree ids.
             */
            public static class ChildTasksEntity implements Serializable {
                public int is_finish;
                public String name;
                public int user_task_id;
                public int project_task_id;
                public int user_id;
                public int type;
                public int expected_end_time;
                public String user_pic;
                public int task_finish;

                public void setIs_finish(int is_finish) {
                    this.is_finish = is_finish;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setUser_task_id(int user_task_id) {
                    this.user_task_id = user_task_id;
                }

                public void setProject_task_id(int project_task_id) {
                    this.project_task_id = project_task_id;
                }

                public void setUser_id(int user_id) {
                    this.user_id = user_id;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public void setExpected_end_time(int expected_end_time) {
                    this.expected_end_time = expected_end_time;
                }

                public void setUser_pic(String user_pic) {
                    this.user_pic = user_pic;
                }

                public void setTask_finish(int task_finish) {
                    this.task_finish = task_finish;
                }

                public int getIs_finish() {
                    return is_finish;
                }

                public String getName() {
                    return name;
                }

                public int getUser_task_id() {
                    return user_task_id;
                }

                public int getProject_task_id() {
                    return project_task_id;
                }

                public int getUser_id() {
                    return user_id;
                }

                public int getType() {
                    return type;
                }

                public int getExpected_end_time() {
                    return expected_end_time;
                }

                public String getUser_pic() {
                    return user_pic;
                }

                public int getTask_finish() {
                    return task_finish;
                }
            }

            /**
             * template_id is an int here, while FilesEntity holds an Object and TemplateMimes
             * holds a String.
             */
            public static class TemplatesEntity implements Serializable {
                public String file;
                public String name;
                public int template_id;
                public String file_url;
                /**
                 * Can be null when no files are attached to the template. Callers iterate it only
                 * after a null check.
                 */
                public List<MimesEntity> mimes;

                public String branch_subitem_id;//	分项检测id
                public String template_type_id;//	文件类型
                public String branch_subitem_name;//	分项检测名称
                public String template_type_name;//	文件类型名称

                public void setFile(String file) {
                    this.file = file;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setTemplate_id(int template_id) {
                    this.template_id = template_id;
                }

                public void setMimes(List<MimesEntity> mimes) {
                    this.mimes = mimes;
                }

                public String getFile() {
                    return file;
                }

                public String getName() {
                    return name;
                }

                public int getTemplate_id() {
                    return template_id;
                }

                public List<MimesEntity> getMimes() {
                    return mimes;
                }

                /**
                 * Per-file entry of a template. Its ids are ints, unlike the String ids in
                 * TemplateMimes.
                 */
                public static class MimesEntity implements Serializable {
                    public int project_task_id;
                    public int template_id;
                    public String name;
                    public String mime;
                    public int type;
                    public String branch_subitem_name;
                    public String template_type_id;
                    public String template_type_name;

                    public int task_mime_id;

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public void setProject_task_id(int project_task_id) {
                        this.project_task_id = project_task_id;
                    }

                    public void setTemplate_id(int template_id) {
                        this.template_id = template_id;
                    }

                    public void setMime(String mime) {
                        this.mime = mime;
                    }

                    public void setType(int type) {
                        this.type = type;
                    }

                    public void setTask_mime_id(int task_mime_id) {
                        this.task_mime_id = task_mime_id;
                    }

                    public int getProject_task_id() {
                        return project_task_id;
                    }

                    public int getTemplate_id() {
                        return template_id;
                    }

                    public String getMime() {
                        return mime;
                    }

                    public int getType() {
                        return type;
                    }

                    public int getTask_mime_id() {
                        return task_mime_id;
                    }
                }
            }

            /**
             * All ids and codes here are Strings. Numeric comparisons need parsing, and that
             * parsing fails on empty values.
             */
            public static class TemplateMimes  implements Serializable{


                public String mime;//	文件后台地址
                public String branch_subitem_id;//	分项检测id
                public String template_id;
                public String template_type_id;//	文件类型
                public String template_type_custom_id;//	自定义识别码
                public String branch_subitem_name;//	分项检测名称
                public String template_type_name;//	文件类型名称
                public String thumbnail;//	略缩图
                public String type;//	文件类型(0图片1音频2视频3文档)
                public String name;//	文件名称
                public String task_mime_id;// 图片ID
                public String insert_user_name;
                public String insert_user_post;//	当前用户职务
                public String insert_user_unit;//	当前用户工作单位

                public String insert_time;//	上传时间
                public String ins_tmp_type_id;//	巡检模板类型id
                public String user_id;//	用户id
                public String inspet_sign_status;//	签字状态（0待施工方签字1待监理方签字2待责任人签字3已完成）
                /**
                 * Defaults to false and is set only on the client side. It marks an entry as a
                 * copied image rather than one read from the task.
                 */
                public boolean isFromCopy=false;//是否是复制的图片拼接

                /**
                 * Default empty instance read by the getters below.
                 */
                public MyTaskUploadResult.UploadUserBean upload_user = new MyTaskUploadResult.UploadUserBean();

                /**
                 * Replaces insert_user_post from upload_user.user_type_name, or sets "" if absent.
                 */
                public String getInsert_user_post() {
                    if (upload_user != null && !TextUtils.isEmpty(upload_user.user_type_name)) {
                        insert_user_post = upload_user.user_type_name;
                    } else {
                        insert_user_post = "";
                    }

                    return insert_user_post;

                }

                /**
                 * Replaces insert_user_unit from upload_user.unit_name, or sets "" if absent.
                 */
                public String getInsert_user_unit() {
                    if (upload_user != null && !TextUtils.isEmpty(upload_user.unit_name)) {
                        insert_user_unit = upload_user.unit_name;
                    } else {
                        insert_user_unit = "";
                    }
                    return insert_user_unit;
                }

                /**
                 * Replaces insert_user_name from upload_user.user_name, or sets "" if absent.
                 */
                public String getInsert_user_name() {
                    if (upload_user != null && !TextUtils.isEmpty(upload_user.user_name)) {
                        insert_user_name = upload_user.user_name;
                    } else {
                        insert_user_name = "";
                    }

                    return insert_user_name;
                }
            }

            /**
             * Inspection file entry. Same insert_user_* derivation as the other file classes.
             */
            public static class InspectionFileBean implements Serializable {

                public String task_mime_id; //	图片ID
                public String inspet_sign_status; //	签字状态（0待施工方签字1待监理方签字2待责任人签字3已完成）
                public String mime; //	文件后台地址
                public String type; //	文件类型(0图片1音频2视频3文档)
                public String insert_time; //	上传时间
                public String branch_subitem_name; //	分项检测名称
                public String name; //	文件名称
                public String template_type_name;
                public String template_type_id; //	文件类型
                public String template_nam; //	图片模板名称
                public String thumbnail; //	略缩图
                public String insert_user_unit; //	分配单位
                public String insert_user_post; //	分配人职务
                public String sign_sgf; //	施工方签章id
                public String sign_jlf; //	监理方签章id
                public String unit_type; //	分配单位类型(0施工 1监理，2政府)
                public String insert_user_name; // 	分配人
                public String branch_subitem_id;

                /**
                 * Default empty instance read by the getters below.
                 */
                public MyTaskUploadResult.UploadUserBean upload_user = new MyTaskUploadResult.UploadUserBean();

                /**
                 * Replaces insert_user_post from upload_user.user_type_name, or sets "" if absent.
                 */
                public String getInsert_user_post() {
                    if (upload_user != null && !TextUtils.isEmpty(upload_user.user_type_name)) {
                        insert_user_post = upload_user.user_type_name;
                    } else {
                        insert_user_post = "";
                    }

                    return insert_user_post;

                }

                /**
                 * Replaces insert_user_unit from upload_user.unit_name, or sets "" if absent.
                 */
                public String getInsert_user_unit() {
                    if (upload_user != null && !TextUtils.isEmpty(upload_user.unit_name)) {
                        insert_user_unit = upload_user.unit_name;
                    } else {
                        insert_user_unit = "";
                    }
                    return insert_user_unit;
                }

                /**
                 * Replaces insert_user_name from upload_user.user_name, or sets "" if absent.
                 */
                public String getInsert_user_name() {
                    if (upload_user != null && !TextUtils.isEmpty(upload_user.user_name)) {
                        insert_user_name = upload_user.user_name;
                    } else {
                        insert_user_name = "";
                    }

                    return insert_user_name;
                }

                /**
                 * Lists only a subset of the fields and reads them directly, not through the
                 * getters. The insert_user_* values and upload_user never appear in the output. A
                 * null field prints as the text null inside the quotes.
                 */
                @Override
                public String toString() {
                    return "InspectionFileBean{" +
                            "task_mime_id='" + task_mime_id + '\'' +
                            ", inspet_sign_status='" + inspet_sign_status + '\'' +
                            ", mime='" + mime + '\'' +
                            ", type='" + type + '\'' +
                            ", insert_time='" + insert_time + '\'' +
                            ", name='" + name + '\'' +
                            ", template_type_id='" + template_type_id + '\'' +
                            ", template_nam='" + template_nam + '\'' +
                            ", sign_sgf='" + sign_sgf + '\'' +
                            ", sign_jlf='" + sign_jlf + '\'' +
                            ", unit_type='" + unit_type + '\'' +
                            '}';
                }
            }

            /**
             * Drawing file. page1_width and page1_height are ints, so an absent size reads as 0.
             * Guard any ratio computed from them against division by zero.
             */
            public static class DrawFile  implements Serializable{
                public String mime;
                public String mime_name;
                /**
                 * 0/1-style flag kept as an int. Any non-zero value will pass a simple != 0 test.
                 */
                public int is_with;
                public int page1_width;
                public int file_type;
                public String page1_img;
                public String file_id;
                public int mime_type;
                public int page1_height;
            }

            /**
             * 关联进度计划
             * startDate	开始时间
             * endDate	结束时间
             * nodeName	节点名称
             * fileId	甘特图id
             * fileName	甘特图名称
             * nodeId	工序id
             */
            public static class LinkScheduleBean implements Serializable {
                public String startDate;
                public String endDate;
                public String nodeName;
                public String fileId;
                public String fileName;
                public String nodeId;
            }
        }
    }
}
