/*
 * Lists the people related to a project under msg, then users. Each person has an id, a name, a
 * title, an appraise score and two int fields named after appraising. The fields are private with
 * getters and no setters, so only reflection or Java deserialization can set them.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class ProjectRelatedPersonInfo implements Serializable {
    private ProjectRelatePersonMsg msg;

    public ProjectRelatePersonMsg getMsg() {
        return msg;
    }

    public static class ProjectRelatePersonMsg implements Serializable {
        private List<ProjectRelatePersonUsers> users;

        public List<ProjectRelatePersonUsers> getUsers() {
            return users;
        }

        public static class ProjectRelatePersonUsers implements Serializable {
            private int can_appraise_time;
            private String user_id;
            private int can_appraise;
            private String name;
            private String title;
            /**
             * The score is kept as a String while the neighboring appraise fields are ints, so
             * convert it before comparing.
             */
            private String appraise_score;

            public int getCan_appraise_time() {
                return can_appraise_time;
            }

            public String getUser_id() {
                return user_id;
            }

            public int getCan_appraise() {
                return can_appraise;
            }

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }

            public String getAppraise_score() {
                return appraise_score;
            }
        }
    }
}
