/*
 * Wraps a list of Member records; TunnelTeamResult.Team reuses Member, so changing its fields
 * changes both shapes.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class TunnelTeamMemberResult implements Serializable {
    public List<Member> members;

    public static class Member implements Serializable {
        public String user_id;
        public String name;
        public String user_pic;
        public String user_type_name;
    }
}
