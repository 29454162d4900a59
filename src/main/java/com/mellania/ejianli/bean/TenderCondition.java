/*
 * Holds one tendering condition entry: its id, title, type and content strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class TenderCondition implements Serializable {
    public String tendering_situation_title_id;
    public String title;
    public String type;
    public String content;
}
