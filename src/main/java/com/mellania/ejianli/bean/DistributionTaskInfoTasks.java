/*
 * Stores one task's code name, name, assigner and key person names, with an int status and an int
 * expected_dt. Each getter returns its field unchanged, and there are no setters, so writes go
 * straight to the public fields.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class DistributionTaskInfoTasks implements Serializable {
    public String code_name;
    public int task_status;
    public String name;
    public String assigner_name;
    public String keyperson_name;
    public int expected_dt;

    public String getCode_name() {
        return code_name;
    }

    public int getTask_status() {
        return task_status;
    }

    public String getName() {
        return name;
    }

    public String getAssigner_name() {
        return assigner_name;
    }

    public String getKeyperson_name() {
        return keyperson_name;
    }

    public int getExpected_dt() {
        return expected_dt;
    }
}
