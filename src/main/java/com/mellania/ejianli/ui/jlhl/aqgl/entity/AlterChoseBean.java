/*
 * Holds a question item id and a status, and renders them as a brace-wrapped pair.
 */
package com.mellania.ejianli.ui.jlhl.aqgl.entity;

import java.io.Serializable;

public class AlterChoseBean implements Serializable {
    private int question_item_id;
    private int status;

    public void setQuestion_item_id(int question_item_id) {
        this.question_item_id = question_item_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Keys are unquoted, so this text is not strict JSON. For example, id 12 and status 1 give
        // {question_item_id:12, status:1}.
        return "{" +
                "question_item_id:" + question_item_id +
                ", status:" + status +
                '}';
    }
}
