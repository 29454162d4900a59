/*
 * Carries one task's details: status, name, dates, comments, location fields, the assigned users
 * and two attachment lists, one of task mimes and one of reply mimes. Every getter returns its
 * field directly, so a returned list is the same object the task holds and changing it changes the
 * task. The fields are public too, so getters and direct field access always agree.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class ImplementTaskInfoTask implements Serializable {
    public List<ImplementTaskInfoReplyMinmes> replyMimes;
    /**
     * Status, expected date and executor_finish are all strings, so comparing them with other
     * values means comparing or parsing text.
     */
    public String task_status;
    public List<ImplementTaskInfoUsers> users;
    public String task_name;
    public String reject_reason;
    public String expected_dt;
    public String applied_to;
    public String comments;
    public String executor_comment;
    public String executor_finish;
    public String project_name;
    public String unit_name;
    public String room_code;
    public List<ImplementTaskInfoMimes> mimes;

    public List<ImplementTaskInfoReplyMinmes> getReplyMimes() {
        return replyMimes;
    }

    public String getTask_status() {
        return task_status;
    }

    public List<ImplementTaskInfoUsers> getUsers() {
        return users;
    }

    public String getTask_name() {
        return task_name;
    }

    public String getReject_reason() {
        return reject_reason;
    }

    public String getExpected_dt() {
        return expected_dt;
    }

    public String getApplied_to() {
        return applied_to;
    }

    public String getComments() {
        return comments;
    }

    public String getExecutor_comment() {
        return executor_comment;
    }

    public String getExecutor_finish() {
        return executor_finish;
    }

    public String getProject_name() {
        return project_name;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public String getRoom_code() {
        return room_code;
    }

    public List<ImplementTaskInfoMimes> getMimes() {
        return mimes;
    }
}
