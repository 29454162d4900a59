/*
 * Holds a reply to a reply with its author and target user, time, content and praise count. The
 * author fields use the reply_user_ prefix.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class AddSmBBSReplyReply implements Serializable {
    public String is_host;
    public String bbs_id;
    public String user_pic;
    /**
     * Named reply_user_id, not user_id as in AddSmBBSReply.
     */
    public String reply_user_id;
    public String be_repled_user_name;
    public String reply_time;
    public String be_repled_user_id;
    public String prais_number;
    public String reply_user_name;
    public String reply_content;
}
