/*
 * Wraps a single schedule under msg.schedule. The schedule holds its name, its unit, month or week
 * fields, finish and delay values, users, a result, attached files, reply files and a template
 * file. Its time fields are ints, whereas SchedulesInfo declares fields with the same names as
 * strings, so code moving values between the two must convert them.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class ScheduleInfo implements Serializable {
    public MsgEntity msg;

    public static class MsgEntity implements Serializable {
        public ScheduleEntity schedule;

        public static class ScheduleEntity implements Serializable {
            public String name;
            public int is_finish;
            public int expected_end_time;
            public int real_finish_time;
            public int month_or_week;
            public String month;
            public String week;
            public String unit_name;
            public int delay;
            /**
             * Each user entry carries only a name.
             */
            public List<UsersEntity> users;
            public String result;
            public List<FilesEntity> files;
            public List<ReplyFilesEntity> replyFiles;
            public TemplateEntity template;
            public String schedule_id;

            public static class TemplateEntity implements Serializable {
                public String mime;
                public String name;
            }

            /**
             * FilesEntity and ReplyFilesEntity have identical int type and mime fields but are
             * separate classes, so one cannot stand in for the other.
             */
            public static class FilesEntity implements Serializable {
                public int type;
                public String mime;
            }

            public static class ReplyFilesEntity implements Serializable {
                public int type;
                public String mime;
            }

            public static class UsersEntity implements Serializable {
                public String name;
            }
        }
    }
}
