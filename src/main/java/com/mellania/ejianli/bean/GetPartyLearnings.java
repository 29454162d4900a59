/*
 * Carries a list of learning entries plus a record total, as plain public fields with no logic.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetPartyLearnings implements Serializable {
    public List<Learning> learnings;
    /**
     * An int, so it reads 0 if never assigned; nothing here ties it to the size of learnings.
     */
    public int totalRecorder;

    public static class Learning implements Serializable {
        public String detailsUrl;
        public String title;
        public String img;
        public String insert_time;
    }
}
