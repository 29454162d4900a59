package com.mellania.ejianli.ui.newhostory.jjgd.bean;

import java.io.Serializable;

public class SearchBean implements Serializable {

    /**
     * Each time bound defaults to -1, but both constructors overwrite all four. So -1 appears only
     * when a caller passes it.
     */
    private long insert_start_time = -1;
    private long insert_end_time = -1;
    private long report_start_time = -1;
    private long report_end_time = -1;
    private String name;
    private String project_id;
    public String file_name;

    public String getProject_id() {
        return project_id;
    }

    private String is_sign_finish;
    //目录检索
    public String directory;
    //归档单位检索
    public String gd_unit;

    /**
     * Leaves directory, file_name and gd_unit null.
     */
    public SearchBean(long insert_start_time, long insert_end_time, long report_start_time, long report_end_time, String name,String project_id , String is_sign_finish) {
        this.insert_start_time = insert_start_time;
        this.insert_end_time = insert_end_time;
        this.report_start_time = report_start_time;
        this.report_end_time = report_end_time;
        this.name = name;
        this.project_id=project_id;
        this.is_sign_finish = is_sign_finish;
    }

    /**
     * directory, file_name, gd_unit and is_sign_finish are adjacent Strings, so swapped arguments
     * still compile.
     */
    public SearchBean(long insert_start_time, long insert_end_time, long report_start_time, long report_end_time, String name,String project_id ,String directory, String file_name, String gd_unit, String is_sign_finish) {
        this.insert_start_time = insert_start_time;
        this.insert_end_time = insert_end_time;
        this.report_start_time = report_start_time;
        this.report_end_time = report_end_time;
        this.name = name;
        this.directory = directory;
        this.file_name = file_name;
        this.gd_unit = gd_unit;
        this.project_id=project_id;
        this.is_sign_finish = is_sign_finish;

    }

    public long getInsert_start_time() {
        return insert_start_time;
    }

    public long getInsert_end_time() {
        return insert_end_time;
    }

    public long getReport_start_time() {
        return report_start_time;
    }

    public long getReport_end_time() {
        return report_end_time;
    }

    public String getName() {
        return name;
    }

    public String getIs_sign_finish() {
        return is_sign_finish;
    }
}
