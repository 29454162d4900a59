/*
 * Holds one accident record, nested as msg, then accident, with its users, files and reply files
 * as lists. Every class is a static nested Serializable class, so Java serialization can write the
 * whole tree. A non-Serializable field type would make serialization throw. The getters return the
 * public fields as they are. Callers reading msg.getAccident() must check each level for null
 * themselves.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class AccidentDetailInfo implements Serializable {
    public MsgEntity msg;

    public MsgEntity getMsg() {
        return msg;
    }

    /**
     * Static, so an instance can be created without an AccidentDetailInfo around it.
     */
    public static class MsgEntity implements Serializable {
        public AccidentEntity accident;

        public AccidentEntity getAccident() {
            return accident;
        }

        public static class AccidentEntity implements Serializable {
            public String title;
            /**
             * task_finish is a String here, while the list-level AccidentInfo holds its finish
             * flag as an int named is_finish.
             */
            public String task_finish;
            public String real_finish_time;
            public String expected_end_time;
            /**
             * speciaty and level are ints, so a missing value reads as 0, while the String and
             * List fields stay null.
             */
            public int speciaty;
            public int level;
            /**
             * users, files and replyFiles are null, not empty, when not filled, so iterate only
             * after a null check.
             */
            public List<UsersEntity> users;
            public String result;
            public List<FilesEntity> files;
            public List<ReplyFilesEntity> replyFiles;
            /**
             * The id is a String, so compare it with equals rather than ==.
             */
            public String accident_treatment_id;

            public String getTitle() {
                return title;
            }

            public String getTask_finish() {
                return task_finish;
            }

            public String getReal_finish_time() {
                return real_finish_time;
            }

            public String getExpected_end_time() {
                return expected_end_time;
            }

            public int getSpeciaty() {
                return speciaty;
            }

            public int getLevel() {
                return level;
            }

            public List<UsersEntity> getUsers() {
                return users;
            }

            public String getResult() {
                return result;
            }

            public List<FilesEntity> getFiles() {
                return files;
            }

            public List<ReplyFilesEntity> getReplyFiles() {
                return replyFiles;
            }

            public String getAccident_treatment_id() {
                return accident_treatment_id;
            }

            /**
             * FilesEntity and ReplyFilesEntity have the same three fields, type, mime and name, so
             * code that reads one kind can read the other the same way.
             */
            public static class FilesEntity implements Serializable {
                public int type;
                public String mime;
                public String name;

                public int getType() {
                    return type;
                }

                public String getMime() {
                    return mime;
                }

                public String getName() {
                    return name;
                }
            }

            public static class ReplyFilesEntity implements Serializable {
                public int type;
                public String mime;
                public String name;

                public int getType() {
                    return type;
                }

                public String getMime() {
                    return mime;
                }

                public String getName() {
                    return name;
                }
            }

            /**
             * Holds only a name per user, with no id.
             */
            public static class UsersEntity implements Serializable {
                public String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
