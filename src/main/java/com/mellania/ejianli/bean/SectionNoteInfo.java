/*
 * Gives read-only section data. msg holds a list of sections and an is_section int, and each
 * section exposes its number, its id and an int status through getters. There are no setters, so
 * values come only from deserialization. Until then, getMsg() and getSections() return null and
 * the ints read 0.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class SectionNoteInfo implements Serializable {
    private MsgEntity msg;

    public MsgEntity getMsg() {
        return msg;
    }

    public static class MsgEntity implements Serializable {
        private List<SectionsEntity> sections;
        private int is_section;

        public List<SectionsEntity> getSections() {
            return sections;
        }

        public int getIs_section() {
            return is_section;
        }

        public static class SectionsEntity implements Serializable {
            private String section_num;
            private String section_id;
            private int status;

            public String getSection_num() {
                return section_num;
            }

            public String getSection_id() {
                return section_id;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
