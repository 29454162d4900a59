/*
 * Holds a page of article summaries, separate slideshow image entries and a total record count.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetpartyInfos implements Serializable {
    public List<PartyInfo> partyInfos;
    public List<Slideshow> slideshow;
    /**
     * Primitive int, so it reads 0 when no count was set.
     */
    public int totalRecorder;

    public static class PartyInfo implements Serializable {
        public String detailsUrl;
        public String title;
        public String img;
        public String insert_time;
    }

    public static class Slideshow implements Serializable {
        public String img;
    }
}
