/*
 * Holds one task's ids as strings and its status flags as ints. Each int reads 0 when unset.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class TaskDaibaoyanDetails implements Serializable {
    public int inspection_status;
    public int manager_confirmed;
    public int assign_status;
    public String user_task_id;
    public String project_task_id;
    public int required_doc_status;
    public int constructor_visible;
    public String project_group_id;
}
