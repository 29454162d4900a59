/*
 * Holds one forum reply with its author, the user it answers, reply time, floor and counts.
 * reply_number is the one int among these String fields.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class AddSmBBSReply implements Serializable {
    public String is_host;
    public String bbs_id;
    public String user_pic;
    public String user_id;
    public String be_repled_user_name;
    public String reply_time;
    public String be_repled_user_id;
    public String prais_number;
    public String user_name;
    public String reply_content;
    public String floor_number;
    /**
     * An int, so a missing value reads as 0, while the other counts stay null.
     */
    public int reply_number;
    public String tread_number;
    public String bbs_reply_id;
    public String viewed_number;
    public String mime_number;
}
