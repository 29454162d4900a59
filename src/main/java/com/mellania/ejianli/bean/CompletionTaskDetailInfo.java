/*
 * Holds one task's detail in a nested Msg, reached through getMsg(). Msg carries plan, finish,
 * confirm and repeat times, an int status, text fields and six lists of nested types for
 * executors, leaders, patronns and three kinds of mime entries. Its getters return the stored
 * references, so lists are shared with callers and stay null until assigned.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class CompletionTaskDetailInfo implements Serializable {
    public Msg msg;

    public Msg getMsg() {
        return msg;
    }

    /**
     * name, projects and assign_name have no getters, so they are read from the public fields
     * directly.
     */
    public static class Msg implements Serializable {
        public List<Executors> executors;
        public String plan_end_time;
        public String desc;
        public String name;
        /**
         * status is an int and defaults to 0 when unset.
         */
        public int status;
        public String projects;
        public String assign_name;
        public List<LeadersBean> leaders;
        public List<PatronnsBean> patronns;
        public String result;
        public String finish_time;
        public String confirm_time;
        public String repeat_time;
        public String reject_reason;
        public List<MobileMimes> mobileMimes;
        /**
         * The field PCmimes has the same name as its element type, so inside Msg the simple name
         * PCmimes means the nested class in type positions and the field in expressions, which is
         * what getPCmimes returns.
         */
        public List<PCmimes> PCmimes;
        public List<RepeatMimes> repeatMimes;

        public List<Executors> getExecutors() {
            return executors;
        }

        public String getPlan_end_time() {
            return plan_end_time;
        }

        public String getDesc() {
            return desc;
        }

        public int getStatus() {
            return status;
        }

        public List<LeadersBean> getLeaders() {
            return leaders;
        }

        public List<PatronnsBean> getPatronns() {
            return patronns;
        }

        public String getResult() {
            return result;
        }

        public String getFinish_time() {
            return finish_time;
        }

        public String getConfirm_time() {
            return confirm_time;
        }

        public String getRepeat_time() {
            return repeat_time;
        }

        public String getReject_reason() {
            return reject_reason;
        }

        public List<MobileMimes> getMobileMimes() {
            return mobileMimes;
        }

        public List<PCmimes> getPCmimes() {
            return PCmimes;
        }

        public List<RepeatMimes> getRepeatMimes() {
            return repeatMimes;
        }

        /**
         * Executors pairs user id, name, picture and type-name strings with an int executor_type.
         */
        public static class Executors implements Serializable {
            public String user_pic;
            public String user_name;
            public String user_type_name;
            public int executor_type;
            public String user_id;

            public String getUser_pic() {
                return user_pic;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getUser_type_name() {
                return user_type_name;
            }

            public int getExecutor_type() {
                return executor_type;
            }

            public String getUser_id() {
                return user_id;
            }
        }

        /**
         * LeadersBean and PatronnsBean each wrap one name string behind a getter.
         */
        public static class LeadersBean implements Serializable {
            public String leader_name;

            public String getLeader_name() {
                return leader_name;
            }
        }

        /**
         * MobileMimes is the only nested type with a setter; setMime replaces the mime string in
         * place, and because getMobileMimes returns the shared list, every holder of this Msg sees
         * the change.
         */
        public static class MobileMimes implements Serializable {
            public String mime;
            public int type;
            public String name;

            public String getMime() {
                return mime;
            }

            public void setMime(String mime) {
                this.mime = mime;
            }

            public int getType() {
                return type;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * PCmimes has a type and mime but no name, while RepeatMimes has a type and name but no
         * mime.
         */
        public static class PCmimes implements Serializable {
            public int type;
            public String mime;

            public int getType() {
                return type;
            }

            public String getMime() {
                return mime;
            }
        }

        public static class PatronnsBean implements Serializable {
            public String patronn_name;

            public String getPatronn_name() {
                return patronn_name;
            }
        }

        public static class RepeatMimes implements Serializable {
            public int type;
            public String name;

            public int getType() {
                return type;
            }

            public String getName() {
                return name;
            }
        }
    }
}
