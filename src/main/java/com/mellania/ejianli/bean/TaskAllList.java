/*
 * Splits a project's tasks into two read-only lists under msg. notAssignedTasks entries hold only
 * an id and a name. assignedTasks entries add an int expected_end_time and a list of users, each
 * exposing an int type, a name and a picture. There are no setters at any level, so values arrive
 * only through deserialization. Until then getMsg() returns null and both lists inside msg are
 * null, so callers must check before iterating.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class TaskAllList implements Serializable {
    private MsgEntity msg;

    public MsgEntity getMsg() {
        return msg;
    }

    public static class MsgEntity implements Serializable {
        private List<NotAssignedTasksEntity> notAssignedTasks;
        private List<AssignedTasksEntity> assignedTasks;

        public List<NotAssignedTasksEntity> getNotAssignedTasks() {
            return notAssignedTasks;
        }

        public List<AssignedTasksEntity> getAssignedTasks() {
            return assignedTasks;
        }

        public static class NotAssignedTasksEntity implements Serializable {
            private String project_task_id;
            private String name;

            public String getProject_task_id() {
                return project_task_id;
            }

            public String getName() {
                return name;
            }
        }

        public static class AssignedTasksEntity implements Serializable {
            /**
             * This is an int here, whereas SchedulesInfo keeps a field of the same name as a
             * string.
             */
            private int expected_end_time;
            private String name;
            private List<UsersEntity> users;
            private String project_task_id;

            public int getExpected_end_time() {
                return expected_end_time;
            }

            public String getName() {
                return name;
            }

            public List<UsersEntity> getUsers() {
                return users;
            }

            public String getProject_task_id() {
                return project_task_id;
            }

            public static class UsersEntity implements Serializable {
                /**
                 * An int type reads 0 when the value is never filled, so an unset type cannot be
                 * told apart from a real 0.
                 */
                private int type;
                private String name;
                private String user_pic;

                public int getType() {
                    return type;
                }

                public String getName() {
                    return name;
                }

                public String getUser_pic() {
                    return user_pic;
                }
            }
        }
    }
}
