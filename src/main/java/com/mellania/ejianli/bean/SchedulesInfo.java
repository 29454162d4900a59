/*
 * Gives a read-only view of a schedule list. msg wraps the schedules and a totalRecorder count,
 * and each SchedulesEntity exposes its name, unit, is_finish value, times and id through getters.
 * There are no setters, so fields keep their defaults (null, or 0 for ints) unless filled by
 * deserialization. Callers should therefore check getMsg() and getSchedules() for null.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class SchedulesInfo implements Serializable {
    private MsgEntity msg;

    public MsgEntity getMsg() {
        return msg;
    }

    public static class MsgEntity implements Serializable {
        private List<SchedulesEntity> schedules;
        private int totalRecorder;

        public List<SchedulesEntity> getSchedules() {
            return schedules;
        }

        public int getTotalRecorder() {
            return totalRecorder;
        }

        public static class SchedulesEntity implements Serializable {
            private String name;
            private String unit_name;
            private int is_finish;
            /**
             * Unlike in ScheduleInfo, both times here are strings, so comparing them needs parsing
             * first.
             */
            private String real_finish_time;
            private String expected_end_time;
            private String schedule_id;

            public String getName() {
                return name;
            }

            public String getUnit_name() {
                return unit_name;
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

            public String getSchedule_id() {
                return schedule_id;
            }
        }
    }
}
