/*
 * Pairs a content string with a tendering_situation_title_id string.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class Content implements Serializable {
    public String content;
    public String tendering_situation_title_id;
}
