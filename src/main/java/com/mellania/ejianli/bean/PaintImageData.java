/*
 * Flat record of a page number, int location, float wide and length, int pdf width and height, a
 * file name and path, and mark fields; istemporary starts false.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class PaintImageData implements Serializable {
    public boolean istemporary;
    public int page;
    public int loc_x;
    public int loc_y;
    public String file_name;
    public float wide;
    public float length;
    public String path;
    public int pdfwidth;
    public int pdfheight;
    public int mark_type;
    public String mime_mark_id;
    public String comment;
    public String user_id;
}
