/*
 * The outer class has no fields; Reply carries a replier's name, the reply text and a list of
 * ReplyFile attachments.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class InformDetailsResult implements Serializable {

    public static class Reply implements Serializable {
        public String name;
        public String reply_content;
        public List<ReplyFile> replyMimes;
    }
}
