package com.mellania.ejianli.bean;

import com.mellania.ejianli.bean.entity.OperatorEntity;
import com.mellania.ejianli.bean.entity.SignInfoEntity;

import java.util.List;

/**
 * Paging counters and the task list are public fields. The setters and getters below only mirror
 * them, so both ways of access see the same value.
 */
public class SearchTaskInfo {
    public int totalRecorder;
    public int curPage;
    public int totalPage;

    public List<TasksEntity> tasks;

    /**
     * Static nested class, so entries can be created without a SearchTaskInfo instance. Int flags
     * read 0 when never set, and String fields stay null.
     */
    public static class TasksEntity {

        public int project_task_id;
        public int is_finish;
        public int required_doc_status;// 是否需要验收
        public String name;
        public String real_finish_time;
        public String expected_end_time;
        public String project_name;
        public String assign_time;
        public String assign_user_name;
        public String assign_user;
        public String zxr_names;
        public String confirmed_time;
        public int is_recheck;
        public int link_task_id;
        public int task_code_attr_id;
        public String code_name;
        public String section_id;// 任务标段
        public String du_name;// 任务所属层(或楼)的名字
        public String constructor_visible;// 施工方是否可见
        public int inspection_status;// 是否需要被验收
        /**
         * Unlike signInfo, this list has no initializer and stays null until assigned, so check it
         * before iterating.
         */
        public List<OperatorEntity> curOperators;// 执行人
        public String manager_confirmed; // 审核状态
        /**
         * Starts as a fresh SignInfoEntity, so it is non-null on construction. Assigning null
         * later replaces that default.
         */
        public SignInfoEntity signInfo = new SignInfoEntity();// 签收状态

        /**
         * These accessors read and write the public fields directly with no checks. A value
         * changed through one route is seen through the other.
         */
        public int getRequired_doc_status() {
            return required_doc_status;
        }

        public void setRequired_doc_status(int required_doc_status) {
            this.required_doc_status = required_doc_status;
        }

        public String getConstructor_visible() {
            return constructor_visible;
        }

        public void setConstructor_visible(String constructor_visible) {
            this.constructor_visible = constructor_visible;
        }

        public String getAssign_user() {
            return assign_user;
        }

        public void setAssign_user(String assign_user) {
            this.assign_user = assign_user;
        }

        public String getAssign_user_name() {
            return assign_user_name;
        }

        public void setAssign_user_name(String assign_user_name) {
            this.assign_user_name = assign_user_name;
        }

        public String getAssign_time() {
            return assign_time;
        }

        public void setAssign_time(String assign_time) {
            this.assign_time = assign_time;
        }

        public String getZxr_names() {
            return zxr_names;
        }

        public void setZxr_names(String zxr_names) {
            this.zxr_names = zxr_names;
        }

        public String getReal_finish_time() {
            return real_finish_time;
        }

        public void setReal_finish_time(String real_finish_time) {
            this.real_finish_time = real_finish_time;
        }

        public String getDu_name() {
            return du_name;
        }

        public void setDu_name(String du_name) {
            this.du_name = du_name;
        }

        public int getIs_finish() {
            return is_finish;
        }

        public void setIs_finish(int is_finish) {
            this.is_finish = is_finish;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getProject_task_id() {
            return project_task_id;
        }

        public void setProject_task_id(int project_task_id) {
            this.project_task_id = project_task_id;
        }

        public String getCode_name() {
            return code_name;
        }

        public void setCode_name(String code_name) {
            this.code_name = code_name;
        }

        public int getTask_code_attr_id() {
            return task_code_attr_id;
        }

        public void setTask_code_attr_id(int task_code_attr_id) {
            this.task_code_attr_id = task_code_attr_id;
        }

        /**
         * Returns the String field typed as Object, so callers must cast it or call toString() to
         * use it as text. The setter still takes a String.
         */
        public Object getSection_id() {
            return section_id;
        }

        public void setSection_id(String section_id) {
            this.section_id = section_id;
        }

        public int getIs_recheck() {
            return is_recheck;
        }

        public void setIs_recheck(int is_recheck) {
            this.is_recheck = is_recheck;
        }

        public int getLink_task_id() {
            return link_task_id;
        }

        public void setLink_task_id(int link_task_id) {
            this.link_task_id = link_task_id;
        }

        public String getExpected_end_time() {
            return expected_end_time;
        }

        public void setExpected_end_time(String expected_end_time) {
            this.expected_end_time = expected_end_time;
        }

        public String getConfirmed_time() {
            return confirmed_time;
        }

        public void setConfirmed_time(String confirmed_time) {
            this.confirmed_time = confirmed_time;
        }
    }

    /**
     * Outer accessors add no validation either: curPage, totalPage and totalRecorder accept any
     * int, including zero or negatives.
     */
    public void setTotalRecorder(int totalRecorder) {
        this.totalRecorder = totalRecorder;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setTasks(List<TasksEntity> tasks) {
        this.tasks = tasks;
    }

    public int getTotalRecorder() {
        return totalRecorder;
    }

    public int getCurPage() {
        return curPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<TasksEntity> getTasks() {
        return tasks;
    }
}
