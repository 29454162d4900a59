/*
 * Holds one task's detail as public fields with no accessors, plus three nested types for the
 * assigner, the checked files and the task files; callers read and write the fields directly.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class BqqExcuteTaskDetails implements Serializable {
    public AssignerBean assigner;
    public String executor_id;
    public List<File> files;
    public String reject_reason;
    /**
     * critical, is_finish and is_end are ints and default to 0 when never set.
     */
    public int critical;
    public String assign_desc;
    public String executor_name;
    public String executor_title;
    public String assign_time;
    public int is_finish;
    public String content;
    public String applicant_unit_name;
    public String apply_cost_name;
    public String apply_money;
    public String apply_comment;
    public String apply_time;
    public String finish_time;
    public List<TaskFile> taskFiles;
    public int is_end;
    public String bqq_main_task_id;
    public String desc;

    public static class AssignerBean implements Serializable {
        public String user_id;
        public String user_name;
    }

    public static class File implements Serializable {
        /**
         * checked is an int rather than a boolean, so callers compare it numerically.
         */
        public int checked;
        public String bqq_task_mime_id;
        public String mime;
        public String name;
    }

    public static class TaskFile implements Serializable {
        public String mime;
        public String name;
    }
}
