/*
 * Pairs a project task id and name with a selection flag that starts false.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class LinkTaskFLoor implements Serializable {
    public String project_task_id;
    public boolean isSelect;
    public String project_name;
}
