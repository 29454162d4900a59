package com.mellania.ejianli.bean;

import java.util.List;

/**
 * Response wrapper with errcode and msg. Unlike the other beans it is not Serializable, and
 * neither are its nested classes, so none of them can go through Java serialization as they stand.
 */
public class FloorInfoOfUnits{


    /**
     * msg : {"projects":[{"project_id":2343,"name":"未确定楼栋","type":1,"status":1}]}
     * errcode : 0
     */

    private MsgEntity msg;
    private int errcode;

    public void setMsg(MsgEntity msg) {
        this.msg = msg;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public MsgEntity getMsg() {
        return msg;
    }

    public int getErrcode() {
        return errcode;
    }

    public static class MsgEntity {
        /**
         * project_id : 2343
         * name : 未确定楼栋
         * type : 1
         * status : 1
         */

        private List<ProjectsEntity> projects;

        public void setProjects(List<ProjectsEntity> projects) {
            this.projects = projects;
        }

        public List<ProjectsEntity> getProjects() {
            return projects;
        }

        public static class ProjectsEntity {
            private int project_id;
            private String name;
            private int type;

            /**
             * The accessor is named notice_count but reads the field count, so whatever fills
             * count is what this returns.
             */
            public String getNotice_count() {
                return count;
            }

            public void setNotice_count(String count) {
                this.count = count;
            }

            /**
             * Kept as text, so a task count must be parsed before any arithmetic.
             */
            private String count;// 楼栋中任务数量


            private int status;

            public void setStatus(int status) {
                this.status = status;
            }

            public void setProject_id(int project_id) {
                this.project_id = project_id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setType(int type) {
                this.type = type;
            }


            public int getStatus() {
                return status;
            }

            public int getProject_id() {
                return project_id;
            }

            public String getName() {
                return name;
            }

            public int getType() {
                return type;
            }
        }
    }
}
