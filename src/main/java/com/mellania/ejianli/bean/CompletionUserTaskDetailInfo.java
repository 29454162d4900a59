package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level response for one completion task's user detail: errcode plus the Msg payload. Every
 * field is public, so the getters and setters at the bottom are one of two equal ways to reach
 * them. Nothing checks or copies values on the way in or out.
 */
public class CompletionUserTaskDetailInfo implements Serializable {

    /**
     * Plain int, so it reads 0 when never set. This field alone cannot tell a 0 code from an unset
     * one.
     */
    public int errcode;
    /**
     * Null until set, so check it before reading any Msg field.
     */
    public Msg msg;

    /**
     * Static nested class, so it can be created without a CompletionUserTaskDetailInfo. Its nested
     * RepeatMimes, Executors, Patronns, Leaders and PCmimes are inner classes, while MobileMimes
     * is static.
     */
    public static class Msg implements Serializable{



        /**
         * Every time value in Msg is held as an unparsed String. Parse it before ordering or
         * comparing. The mime classes below hold insert_time as an int instead.
         */
        public String finish_time;
        public String repeat_time;
        public String result;
        /**
         * status, is_end, is_upload, executor_type and all the ids are ints, so each reads 0 when
         * absent.
         */
        public int status;
        public String plan_end_time;
        public String start_time;
        public String unit_name;
        public String name;
        /**
         * The list fields start as null, not empty, and stay null unless set. Test for null before
         * iterating any of them.
         */
        public List<MobileMimes> mobileMimes;
        public int assign_id;
        public int task_leader_user_id;
        public int com_acceptance_task_id;
        public String assign_name;
        public String user_type;
        public List<Leaders> leaders;
        public List<RepeatMimes> repeatMimes;
        public int com_acceptance_task_user_id;
        public int executor_id;
        public List<Patronns> patronns;
        /**
         * projects and projectIds are single Strings, not lists, so any splitting is left to
         * whoever reads the value.
         */
        public String projects;
        public String user_pic;
        public String projectIds;
        public String desc;
        public String confirm_time;
        public String assign_time;
        public int is_end;
        public String excutor_name;
        /**
         * The field, the setter parameter and the nested class all share the name PCmimes. Java
         * keeps types and variables apart, but where both fit, as in PCmimes.size() inside Msg,
         * the name means this list field rather than the class.
         */
        public List<PCmimes> PCmimes;
        public String reject_reason;
        public int executor_type;
        public List<Executors> executors;
        public int is_upload;

        /**
         * The getters and setters below only read or write the matching public field.
         */
        public  String getFinish_time() {
            return finish_time;
        }

        public  void setFinish_time(String finish_time) {
            this.finish_time = finish_time;
        }

        public  String getRepeat_time() {
            return repeat_time;
        }

        public  void setRepeat_time(String repeat_time) {
            this.repeat_time = repeat_time;
        }

        public  String getResult() {
            return result;
        }

        public  void setResult(String result) {
            this.result = result;
        }

        public  int getStatus() {
            return status;
        }

        public  void setStatus(int status) {
            this.status = status;
        }

        public  String getPlan_end_time() {
            return plan_end_time;
        }

        public  void setPlan_end_time(String plan_end_time) {
            this.plan_end_time = plan_end_time;
        }

        public  String getStart_time() {
            return start_time;
        }

        public  void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public  String getUnit_name() {
            return unit_name;
        }

        public  void setUnit_name(String unit_name) {
            this.unit_name = unit_name;
        }

        public  String getName() {
            return name;
        }

        public  void setName(String name) {
            this.name = name;
        }

        public  void setMobileMimes(List<MobileMimes> mobileMimes) {
            this.mobileMimes = mobileMimes;
        }

        public  List<MobileMimes> getMobileMimes() {
            return mobileMimes;
        }

        public  void setAssign_id(int assign_id) {
            this.assign_id = assign_id;
        }

        public  int getAssign_id() {
            return assign_id;
        }

        public  void setTask_leader_user_id(int task_leader_user_id) {
            this.task_leader_user_id = task_leader_user_id;
        }

        public  int getTask_leader_user_id() {
            return task_leader_user_id;
        }

        public  void setCom_acceptance_task_id(int com_acceptance_task_id) {
            this.com_acceptance_task_id = com_acceptance_task_id;
        }

        public  int getCom_acceptance_task_id() {
            return com_acceptance_task_id;
        }

        public  void setAssign_name(String assign_name) {
            this.assign_name = assign_name;
        }

        public  String getAssign_name() {
            return assign_name;
        }

        public  void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public  String getUser_type() {
            return user_type;
        }

        public  void setLeaders(List<Leaders> leaders) {
            this.leaders = leaders;
        }

        public  List<Leaders> getLeaders() {
            return leaders;
        }

        public  void setRepeatMimes(List<RepeatMimes> repeatMimes) {
            this.repeatMimes = repeatMimes;
        }

        public  List<RepeatMimes> getRepeatMimes() {
            return repeatMimes;
        }

        public  void setCom_acceptance_task_user_id(int com_acceptance_task_user_id) {
            this.com_acceptance_task_user_id = com_acceptance_task_user_id;
        }

        public  int getCom_acceptance_task_user_id() {
            return com_acceptance_task_user_id;
        }

        public  void setExecutor_id(int executor_id) {
            this.executor_id = executor_id;
        }

        public  int getExecutor_id() {
            return executor_id;
        }

        public  void setPatronns(List<Patronns> patronns) {
            this.patronns = patronns;
        }

        public  List<Patronns> getPatronns() {
            return patronns;
        }

        public  void setProjects(String projects) {
            this.projects = projects;
        }

        public  String getProjects() {
            return projects;
        }

        public  void setUser_pic(String user_pic) {
            this.user_pic = user_pic;
        }

        public  String getUser_pic() {
            return user_pic;
        }

        public  void setProjectIds(String projectIds) {
            this.projectIds = projectIds;
        }

        public  String getProjectIds() {
            return projectIds;
        }

        public  void setDesc(String desc) {
            this.desc = desc;
        }

        public  String getDesc() {
            return desc;
        }

        public  void setConfirm_time(String confirm_time) {
            this.confirm_time = confirm_time;
        }

        public  String getConfirm_time() {
            return confirm_time;
        }

        public  void setAssign_time(String assign_time) {
            this.assign_time = assign_time;
        }

        public  String getAssign_time() {
            return assign_time;
        }

        public  void setIs_end(int is_end) {
            this.is_end = is_end;
        }

        public  int getIs_end() {
            return is_end;
        }

        public  void setExcutor_name(String excutor_name) {
            this.excutor_name = excutor_name;
        }

        public  String getExcutor_name() {
            return excutor_name;
        }

        /**
         * The parameter PCmimes hides the field here, so this.PCmimes is needed to assign the
         * field.
         */
        public  void setPCmimes(List<PCmimes> PCmimes) {
            this.PCmimes = PCmimes;
        }

        public  List<PCmimes> getPCmimes() {
            return PCmimes;
        }

        public  void setReject_reason(String reject_reason) {
            this.reject_reason = reject_reason;
        }

        public  String getReject_reason() {
            return reject_reason;
        }

        public  void setExecutor_type(int executor_type) {
            this.executor_type = executor_type;
        }

        public  int getExecutor_type() {
            return executor_type;
        }

        public  void setExecutors(List<Executors> executors) {
            this.executors = executors;
        }

        public  List<Executors> getExecutors() {
            return executors;
        }

        public  void setIs_upload(int is_upload) {
            this.is_upload = is_upload;
        }

        public  int getIs_upload() {
            return is_upload;
        }

        /**
         * Inner class, so each instance holds a reference to an enclosing Msg. Outside Msg it is
         * built as msg.new RepeatMimes(), and Java serialization writes that Msg along with it. It
         * has the same fields as MobileMimes minus checked and isSelect.
         */
        public class RepeatMimes implements Serializable{

            public int com_acceptance_task_user_mime_id;
            public String name;
            public int com_acceptance_task_user_id;
            public String mime;
            public int com_acceptance_task_id;
            public int type;
            public int user_id;
            /**
             * insert_time is an int here, unlike the String times in Msg.
             */
            public int insert_time;
            public String projects;
            public int kind;
            public int is_copy;

            public int species;

            public int getCom_acceptance_task_user_mime_id() {
                return com_acceptance_task_user_mime_id;
            }

            public void setCom_acceptance_task_user_mime_id(int com_acceptance_task_user_mime_id) {
                this.com_acceptance_task_user_mime_id = com_acceptance_task_user_mime_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getCom_acceptance_task_user_id() {
                return com_acceptance_task_user_id;
            }

            public void setCom_acceptance_task_user_id(int com_acceptance_task_user_id) {
                this.com_acceptance_task_user_id = com_acceptance_task_user_id;
            }

            public String getMime() {
                return mime;
            }

            public void setMime(String mime) {
                this.mime = mime;
            }

            public int getCom_acceptance_task_id() {
                return com_acceptance_task_id;
            }

            public void setCom_acceptance_task_id(int com_acceptance_task_id) {
                this.com_acceptance_task_id = com_acceptance_task_id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public int getInsert_time() {
                return insert_time;
            }

            public void setInsert_time(int insert_time) {
                this.insert_time = insert_time;
            }

            public String getProjects() {
                return projects;
            }

            public void setProjects(String projects) {
                this.projects = projects;
            }

            public int getKind() {
                return kind;
            }

            public void setKind(int kind) {
                this.kind = kind;
            }

            /**
             * This name has no get prefix and the class has no getIs_copy(), so JavaBeans
             * introspection finds only the setter for is_copy.
             */
            public int is_copy() {
                return is_copy;
            }

            public void setIs_copy(int is_copy) {
                this.is_copy = is_copy;
            }

            public int getSpecies() {
                return species;
            }

            public void setSpecies(int species) {
                this.species = species;
            }
        }

        /**
         * Inner class of Msg, built the same way as RepeatMimes. Its executor_type belongs to one
         * executor and is separate from Msg.executor_type.
         */
        public  class Executors implements Serializable{

            public int executor_type;
            public String user_name;
            public int com_acceptance_task_user_id;
            public String user_type_name;
            public int user_id;
            public int unit_id;
            public String unit_name;
            public String user_pic;

            public  void setExecutor_type(int executor_type) {
                this.executor_type = executor_type;
            }

            public  int getExecutor_type() {
                return executor_type;
            }

            public  void setUser_type_name(String user_type_name) {
                this.user_type_name = user_type_name;
            }

            public  String getUser_type_name() {
                return user_type_name;
            }

            public  void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public  String getUser_name() {
                return user_name;
            }

            public  void setCom_acceptance_task_user_id(int com_acceptance_task_user_id) {
                this.com_acceptance_task_user_id = com_acceptance_task_user_id;
            }

            public  int getCom_acceptance_task_user_id() {
                return com_acceptance_task_user_id;
            }

            public  void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public  int getUser_id() {
                return user_id;
            }

            public  void setUnit_id(int unit_id) {
                this.unit_id = unit_id;
            }

            public  int getUnit_id() {
                return unit_id;
            }

            public  void setUnit_name(String unit_name) {
                this.unit_name = unit_name;
            }

            public  String getUnit_name() {
                return unit_name;
            }

            public  void setUser_pic(String user_pic) {
                this.user_pic = user_pic;
            }

            public  String getUser_pic() {
                return user_pic;
            }
        }

        /**
         * Inner class of Msg holding one id and name pair, so it needs an enclosing Msg to be
         * created.
         */
        public  class Patronns implements Serializable{

            public int patronn_id;
            public String patronn_name;

            public  void setPatronn_name(String patronn_name) {
                this.patronn_name = patronn_name;
            }

            public  String getPatronn_name() {
                return patronn_name;
            }

            public  void setPatronn_id(int patronn_id) {
                this.patronn_id = patronn_id;
            }

            public  int getPatronn_id() {
                return patronn_id;
            }
        }

        /**
         * Inner class of Msg holding one id and name pair, so it needs an enclosing Msg to be
         * created.
         */
        public  class Leaders implements Serializable{

            public String leader_name;
            public int leader_id;

            public  void setLeader_id(int leader_id) {
                this.leader_id = leader_id;
            }

            public  int getLeader_id() {
                return leader_id;
            }

            public  void setLeader_name(String leader_name) {
                this.leader_name = leader_name;
            }

            public  String getLeader_name() {
                return leader_name;
            }
        }

        /**
         * Inner class of Msg with the same fields as MobileMimes. Note that checked is a String,
         * not a boolean.
         */
        public class PCmimes implements Serializable{

            public int com_acceptance_task_user_mime_id;
            public String name;
            public int com_acceptance_task_user_id;
            public String mime;
            public int com_acceptance_task_id;
            public int type;
            public int user_id;
            public int insert_time;
            public String projects;
            public int kind;
            public int is_copy;

            public int species;
            public String checked;

            public String getChecked() {
                return checked;
            }

            public void setChecked(String checked) {
                this.checked = checked;
            }

            /**
             * isSelect defaults to false. Its accessors are isSelect() and setSelect(), so bean
             * tools name the property select, not isSelect.
             */
            public  boolean isSelect;

            public int getIs_copy() {
                return is_copy;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            public  int getCom_acceptance_task_user_mime_id() {
                return com_acceptance_task_user_mime_id;
            }

            public  void setCom_acceptance_task_user_mime_id(int com_acceptance_task_user_mime_id) {
                this.com_acceptance_task_user_mime_id = com_acceptance_task_user_mime_id;
            }

            public  String getName() {
                return name;
            }

            public  void setName(String name) {
                this.name = name;
            }

            public  int getCom_acceptance_task_user_id() {
                return com_acceptance_task_user_id;
            }

            public  void setCom_acceptance_task_user_id(int com_acceptance_task_user_id) {
                this.com_acceptance_task_user_id = com_acceptance_task_user_id;
            }

            public  String getMime() {
                return mime;
            }

            public  void setMime(String mime) {
                this.mime = mime;
            }

            public  int getCom_acceptance_task_id() {
                return com_acceptance_task_id;
            }

            public  void setCom_acceptance_task_id(int com_acceptance_task_id) {
                this.com_acceptance_task_id = com_acceptance_task_id;
            }

            public  int getType() {
                return type;
            }

            public  void setType(int type) {
                this.type = type;
            }

            public  int getUser_id() {
                return user_id;
            }

            public  void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public  int getInsert_time() {
                return insert_time;
            }

            public  void setInsert_time(int insert_time) {
                this.insert_time = insert_time;
            }

            public  String getProjects() {
                return projects;
            }

            public  void setProjects(String projects) {
                this.projects = projects;
            }

            public  int getKind() {
                return kind;
            }

            public  void setKind(int kind) {
                this.kind = kind;
            }

            /**
             * Returns the same field as getIs_copy().
             */
            public  int is_copy() {
                return is_copy;
            }

            public  void setIs_copy(int is_copy) {
                this.is_copy = is_copy;
            }

            public  int getSpecies() {
                return species;
            }

            public  void setSpecies(int species) {
                this.species = species;
            }
        }

        /**
         * Static, unlike PCmimes and RepeatMimes, so it can be created on its own without a Msg.
         */
        public static class MobileMimes implements Serializable{

            public int com_acceptance_task_user_mime_id;
            public String name;
            public int com_acceptance_task_user_id;
            public String mime;
            public int com_acceptance_task_id;
            public int type;
            public int user_id;
            public int insert_time;
            public String projects;
            public int kind;
            public int is_copy;

            public int species;
            public String checked;

            public String getChecked() {
                return checked;
            }

            public void setChecked(String checked) {
                this.checked = checked;
            }

            public int getIs_copy() {
                return is_copy;
            }

            /**
             * isSelect defaults to false. Through isSelect() and setSelect(), bean tools see it as
             * the property select.
             */
            public  boolean isSelect;

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            public  int getCom_acceptance_task_user_mime_id() {
                return com_acceptance_task_user_mime_id;
            }

            public  void setCom_acceptance_task_user_mime_id(int com_acceptance_task_user_mime_id) {
                this.com_acceptance_task_user_mime_id = com_acceptance_task_user_mime_id;
            }

            public  String getName() {
                return name;
            }

            public  void setName(String name) {
                this.name = name;
            }

            public  int getCom_acceptance_task_user_id() {
                return com_acceptance_task_user_id;
            }

            public  void setCom_acceptance_task_user_id(int com_acceptance_task_user_id) {
                this.com_acceptance_task_user_id = com_acceptance_task_user_id;
            }

            public  String getMime() {
                return mime;
            }

            public  void setMime(String mime) {
                this.mime = mime;
            }

            public  int getCom_acceptance_task_id() {
                return com_acceptance_task_id;
            }

            public  void setCom_acceptance_task_id(int com_acceptance_task_id) {
                this.com_acceptance_task_id = com_acceptance_task_id;
            }

            public  int getType() {
                return type;
            }

            public  void setType(int type) {
                this.type = type;
            }

            public  int getUser_id() {
                return user_id;
            }

            public  void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public  int getInsert_time() {
                return insert_time;
            }

            public  void setInsert_time(int insert_time) {
                this.insert_time = insert_time;
            }

            public  String getProjects() {
                return projects;
            }

            public  void setProjects(String projects) {
                this.projects = projects;
            }

            public  int getKind() {
                return kind;
            }

            public  void setKind(int kind) {
                this.kind = kind;
            }

            /**
             * Returns the same field as getIs_copy().
             */
            public  int is_copy() {
                return is_copy;
            }

            public  void setIs_copy(int is_copy) {
                this.is_copy = is_copy;
            }

            public  int getSpecies() {
                return species;
            }

            public  void setSpecies(int species) {
                this.species = species;
            }
        }
    }

    public  void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public  int getErrcode() {
        return errcode;
    }

    public  void setMsg(Msg msg) {
        this.msg = msg;
    }

    public  Msg getMsg() {
        return msg;
    }


}
