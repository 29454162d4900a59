/*
 * Read-only list of coordination summaries nested as msg, then coordinations. Each entry has an
 * id, a title, a summary and a start time as private strings behind getters. Nothing here sets
 * fields, so every getter returns null until the object is filled by deserialization or
 * reflection.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class NegotiateListInfo implements Serializable {
    private MsgEntity msg;

    public MsgEntity getMsg() {
        return msg;
    }

    public static class MsgEntity implements Serializable {
        private List<CoordinationsEntity> coordinations;

        public List<CoordinationsEntity> getCoordinations() {
            return coordinations;
        }

        public static class CoordinationsEntity implements Serializable {
            private String coordination_id;
            private String title;
            private String summary;
            private String start_time;

            public String getCoordination_id() {
                return coordination_id;
            }

            public String getTitle() {
                return title;
            }

            public String getSummary() {
                return summary;
            }

            public String getStart_time() {
                return start_time;
            }
        }
    }
}
