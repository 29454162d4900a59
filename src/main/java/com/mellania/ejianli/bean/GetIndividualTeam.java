/*
 * Lists team members; the list field is named IndividualAcceptanTeam with a capital I, and entries
 * mix snake_case and camelCase names such as userName and user_pic, which must be matched exactly.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetIndividualTeam implements Serializable {
    public List<IndividualAcceptanTeamBean> IndividualAcceptanTeam;

    public static class IndividualAcceptanTeamBean implements Serializable {
        public String user_pic;
        public String userName;
        public String individual_acceptan_team_id;
        public String title;
        public String unitName;
        public String is_manager;
        public String user_id;
        public String privilege;
    }
}
