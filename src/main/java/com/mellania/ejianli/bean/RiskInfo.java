/*
 * Holds a page of risk entries as msg, then rms, with a totalRecorder count stored separately from
 * the list size. Each entry gives a name, ids, an int is_finish, and expected and actual end times
 * as text.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class RiskInfo implements Serializable {
    private MsgEntity msg;

    public MsgEntity getMsg() {
        return msg;
    }

    public static class MsgEntity implements Serializable {
        private List<RmsEntity> rms;
        private int totalRecorder;

        public List<RmsEntity> getRms() {
            return rms;
        }

        public int getTotalRecorder() {
            return totalRecorder;
        }

        public static class RmsEntity implements Serializable {
            /**
             * is_finish is an int here, while RiskTaskInfo keeps a field of the same name as a
             * String, so the two cannot be compared directly.
             */
            private int is_finish;
            private String expected_end_time;
            private String real_finish_time;
            private String name;
            private int task_code_attr_id;
            private String risk_management_id;

            public int getIs_finish() {
                return is_finish;
            }

            public String getExpected_end_time() {
                return expected_end_time;
            }

            public String getReal_finish_time() {
                return real_finish_time;
            }

            public String getName() {
                return name;
            }

            public int getTask_code_attr_id() {
                return task_code_attr_id;
            }

            public String getRisk_management_id() {
                return risk_management_id;
            }
        }
    }
}
