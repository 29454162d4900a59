/*
 * Holds a list of accident summaries under msg, with each entry's title, name, due and real finish
 * times, level and ids. Numeric fields default to 0 and the strings and list default to null when
 * not set.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class AccidentInfo implements Serializable {
    public MsgEntity msg;

    public MsgEntity getMsg() {
        return msg;
    }

    public static class MsgEntity implements Serializable {
        public List<AccidentsEntity> accidents;

        public List<AccidentsEntity> getAccidents() {
            return accidents;
        }

        /**
         * The summary row, whose accident_treatment_id matches the one in AccidentDetailInfo's
         * AccidentEntity.
         */
        public static class AccidentsEntity implements Serializable {
            public String name;
            public String title;
            /**
             * An int, so an unset flag reads as 0.
             */
            public int is_finish;
            public String real_finish_time;
            public String expected_end_time;
            public int level;
            /**
             * task_code_attr_id is the only int id here; accident_treatment_id is a String.
             */
            public int task_code_attr_id;
            public String accident_treatment_id;

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }

            public int getIs_finish() {
                return is_finish;
            }

            public String getReal_finish_time() {
                return real_finish_time;
            }

            public String getExpected_end_time() {
                return expected_end_time;
            }

            public int getLevel() {
                return level;
            }

            public int getTask_code_attr_id() {
                return task_code_attr_id;
            }

            public String getAccident_treatment_id() {
                return accident_treatment_id;
            }
        }
    }
}
