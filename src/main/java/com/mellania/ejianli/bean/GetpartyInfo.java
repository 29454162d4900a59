/*
 * Holds one article's title, insert time, view count text and content.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class GetpartyInfo implements Serializable {
    public String title;
    public String insert_time;
    public String view_num;
    public String content;
}
