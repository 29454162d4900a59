/*
 * Reaches a list of hazard identification entries through hazardsDetails.identifyLists.
 * HazardDetail only encloses IdentifyBean, which carries the hazard, its parent and type, the
 * scores and grade as strings, and the attached mimes.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class HazardDetailBean implements Serializable {
    public HazardsDetailsBean hazardsDetails;

    public static class HazardDetail implements Serializable {

        public static class IdentifyBean implements Serializable {
            public String parent_hazards_name;
            public String hazards_name;
            public String hazards_type_name;
            /**
             * The four scores are strings, so any arithmetic over them needs parsing first and
             * fails on null or non-numeric text.
             */
            public String sum_score;
            public String l_score;
            public String e_score;
            public String c_score;
            public String grade;
            public String operation;
            public List<MimesBean> mimes;
            public String parent_hazards_id;
            public String hazards_id;
            public String hazard_type_id;
            public String hazards_identify_id;

            public static class MimesBean implements Serializable {
                public String mime;
            }
        }
    }

    public static class HazardsDetailsBean implements Serializable {
        public List<HazardDetail.IdentifyBean> identifyLists;
    }
}
