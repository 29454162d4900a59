/*
 * Holds a picture's path, its content text and its pic_id.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class TemAddPicInfo implements Serializable {
    public String path;
    public String content;
    public String pic_id;
}
