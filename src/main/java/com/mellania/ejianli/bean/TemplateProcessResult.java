/*
 * Lists processes, each with string fields plus isSelect and isOpenChengfa flags and a currentUser
 * member. The flags start false and currentUser starts null.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class TemplateProcessResult implements Serializable {
    public List<Process> processLists;

    public static class Process implements Serializable {
        public String process_id;
        public String gxmc;
        public boolean isSelect;
        public TunnelTeamMemberResult.Member currentUser;
        public boolean isOpenChengfa;
        public String gxjcgz;
        public String seq;
        public String gxhfsj;
    }
}
