/*
 * Holds one review item as msg, then checking, with a name, code fields, a project_task_id, an int
 * real_finish_time and two file lists. files uses the top-level ReviewDetailsInfoFiles type, while
 * replyfiles uses the nested ReplyfilesBean; both hold an int type and a mime.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class ReviewDetailsInfo implements Serializable {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        private CheckingBean checking;

        public CheckingBean getChecking() {
            return checking;
        }

        public static class CheckingBean implements Serializable {
            private List<ReviewDetailsInfoFiles> files;
            private String name;
            /**
             * real_finish_time is an int here, unlike the String times in sibling beans, so an
             * unset value reads as 0.
             */
            private int real_finish_time;
            private int speciaty_code_id;
            private String code_name;
            private String project_task_id;
            /**
             * replyfiles is the only public field and has no getter, so it is read and written
             * directly while the other fields go through getters.
             */
            public List<ReplyfilesBean> replyfiles;

            public List<ReviewDetailsInfoFiles> getFiles() {
                return files;
            }

            public String getName() {
                return name;
            }

            public int getReal_finish_time() {
                return real_finish_time;
            }

            public int getSpeciaty_code_id() {
                return speciaty_code_id;
            }

            public String getCode_name() {
                return code_name;
            }

            public String getProject_task_id() {
                return project_task_id;
            }

            public static class ReplyfilesBean implements Serializable {
                private int type;
                private String mime;

                public int getType() {
                    return type;
                }

                public String getMime() {
                    return mime;
                }
            }
        }
    }
}
