/*
 * Lists Team entries, each with bzid and bzmc strings and members typed as
 * TunnelTeamMemberResult.Member.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class TunnelTeamResult implements Serializable {
    public List<Team> teams;

    public static class Team implements Serializable {
        public String bzid;
        public String bzmc;
        public List<TunnelTeamMemberResult.Member> memberList;
    }
}
