/*
 * Detail of one coordination record, reached through getMsg() and then the public coordination
 * field. It holds title, summary, address, start time, users and two file lists. Only msg is
 * private; every deeper field is public, so code reads and writes them directly.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class NegotiateDeailInfo implements Serializable {
    private MsgEntity msg;

    public MsgEntity getMsg() {
        return msg;
    }

    public static class MsgEntity implements Serializable {
        public CoordinationEntity coordination;

        public static class CoordinationEntity implements Serializable {
            public String title;
            public String coordination_id;
            public String summary;
            public String address;
            /**
             * start_time is an int here but a String in NegotiateListInfo entries.
             */
            public int start_time;
            public List<UsersEntity> users;
            public List<FilesEntity> files;
            public List<ReplyFilesEntity> replyFiles;

            public static class UsersEntity implements Serializable {
                public String name;
            }

            public static class FilesEntity implements Serializable {
                public String type;
                public String file;
                public String coordination_mime_id;
            }

            /**
             * Has the same fields as FilesEntity but is a separate type, so replyFiles cannot hold
             * FilesEntity objects.
             */
            public static class ReplyFilesEntity implements Serializable {
                public String type;
                public String file;
                public String coordination_mime_id;
            }
        }
    }
}
