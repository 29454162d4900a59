package com.mellania.ejianli.bean.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class MonomerlistResponseEntity  implements Serializable{
    private int errcode;
    private String errorMsg;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    private MsgBean msg;



    /**
     * Distinct from MsgBean.Project. Inside MsgBean the name Project resolves to that inner class,
     * not this one.
     */
    public static class Project {
        int project_id;
        int seq_num;
        int project_tag_id;

        /**
         * Argument order is project_id, project_tag_id, seq_num, which differs from the order of
         * the fields. Example: new Project(7, 3, 1) prints {project_id:7, seq_num:1,
         * project_tag_id:3}.
         */
        public Project(int project_id, int project_tag_id, int seq_num) {
            this.project_id = project_id;
            this.seq_num = seq_num;
            this.project_tag_id = project_tag_id;
        }
        @Override
        public String toString() {
            return "{" +
                    "project_id:" + project_id +
                    ", seq_num:" + seq_num +
                    ", project_tag_id:" + project_tag_id +
                    "}";
        }
    }
    public static class Tag {
        int project_tag_id;
        int seq_num;

        /**
         * Example: new Tag(3, 1).toString() gives {project_tag_id:3, seq_num:1}.
         */
        public Tag(int project_tag_id, int seq_num) {
            this.project_tag_id = project_tag_id;
            this.seq_num = seq_num;
        }
        @Override
        public String toString() {
            return "{" +
                    "project_tag_id:" + project_tag_id +
                    ", seq_num:" + seq_num +
                    "}";
        }
    }
    public static class MsgBean  implements  Serializable{
        /**
         * Project here is MsgBean.Project, the inner class below, not the static
         * MonomerlistResponseEntity.Project.
         */
        private Project pg;

        public Project getPg() {
            return pg;
        }

        public void setPg(Project pg) {
            this.pg = pg;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        public void setTags(List<TagsBean> tags) {
            this.tags = tags;
        }

        private List<TagsBean> tags;

        /**
         * A fresh instance starts with confirmedTaskCount 0 and isChecked false, so it reads as
         * unchecked with no confirmed tasks.
         */
        public static class ProjectsBean implements Serializable{
            public String bj_project_id;
            public int confirmedTaskCount = 0;
            public String name;
            public String dtmc;
            public String dtbm;
            public int status;
            public int type;
            public String unit_id;
            public int project_id;
            private int count;
            private String unit_name;
            private boolean isChecked;
            public String cq_project_id;
            /**
             * The type is the inner MsgBean.DocFileCount, so building one needs a MsgBean
             * instance, as in msgBean.new DocFileCount().
             */
            private DocFileCount docFileCount;
            public String examineStatus;
            public String typeLogo;
            public String project_number;

            public DocFileCount getDocFileCount() {
                return docFileCount;
            }

            public void setDocFileCount(DocFileCount docFileCount) {
                this.docFileCount = docFileCount;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getUnit_name() {
                return unit_name;
            }

            public void setUnit_name(String unit_name) {
                this.unit_name = unit_name;
            }

            public boolean isChecked() {
                return isChecked;
            }

            public void setChecked(boolean checked) {
                isChecked = checked;
            }

            public int getProject_id() {
                return project_id;
            }

            public void setProject_id(int project_id) {
                this.project_id = project_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getUnit_id() {
                return unit_id;
            }

            public void setUnit_id(String unit_id) {
                this.unit_id = unit_id;
            }
        }

        /**
         * open starts false and linkBjProjectCount starts at 0. equals and hashCode below make
         * this class usable as a set element or map key.
         */
        public static class TagsBean implements Serializable{


            public int confirmedTaskCount = 0;
            public String unit_id;

            public String unit_name;
            private String tag_name;
            public int project_tag_id;
            public int listPosition;
            public int position;
            private List<ProjectsBean> projects;
            public int project_id;
            public String project_number;
            public String parentId;
            public String name;
            public int type;
            public int status;

            public String cq_project_id;
            public String examineStatus;
            public String typeLogo;
          public   boolean open = false;
            public int linkBjProjectCount = 0;
            private DocFileCount docFileCount;
            public int seq_num;

            public DocFileCount getDocFileCount() {
                return docFileCount;
            }

            public void setDocFileCount(DocFileCount docFileCount) {
                this.docFileCount = docFileCount;
            }

            public String getTag_name() {
                return tag_name;
            }

            public void setTag_name(String tag_name) {
                this.tag_name = tag_name;
            }

            public int getProject_tag_id() {
                return project_tag_id;
            }

            public void setProject_tag_id(int project_tag_id) {
                this.project_tag_id = project_tag_id;
            }

            public List<ProjectsBean> getProjects() {
                return projects;
            }

            public void setProjects(List<ProjectsBean> projects) {
                this.projects = projects;
            }

            /**
             * Equality uses only project_tag_id, project_id and tag_name. Two tags that differ
             * only in projects, counts, open or positions compare equal.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof TagsBean)) return false;
                TagsBean tagsBean = (TagsBean) o;
                // Objects.equals treats two null tag_name values as equal, so a null name does not
                // throw here.
                return project_tag_id == tagsBean.project_tag_id &&
                        project_id == tagsBean.project_id &&
                        Objects.equals(tag_name, tagsBean.tag_name);
            }

            /**
             * Hashes the same three fields as equals, so equal tags always hash alike. Changing
             * any of them while the tag is in a HashSet or is a HashMap key makes it unfindable.
             */
            @Override
            public int hashCode() {
                return Objects.hash(tag_name, project_tag_id, project_id);
            }
        }

        /**
         * Non-static inner class: each instance holds its MsgBean, and Java-serializing it writes
         * that MsgBean too.
         */
        public class Project implements Serializable {
            public int confirmedTaskCount;
            private String name;
            public String bj_project_id;
            public String dtmc;
            public String dtbm;
            private String access_zjw;
            private int count;
            private DocFileCount docFileCount;

            private int project_group_id;
            private String start_time;
            private String contract_type;
            private String construction_permit_number;
            private String status;
            private String typeLogo;

            public DocFileCount getDocFileCount() {
                return docFileCount;
            }

            public void setDocFileCount(DocFileCount docFileCount) {
                this.docFileCount = docFileCount;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getProject_group_id() {
                return project_group_id;
            }

            public void setProject_group_id(int project_group_id) {
                this.project_group_id = project_group_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Inner class like Project. total is stored as set and is never derived from the other
         * counters. For example, documentMimeCount 2 and taskMimeCount 3 leave total at 0 until
         * setTotal is called.
         */
        public class DocFileCount implements Serializable {
            private int documentMimeCount = 0;
            private int taskMimeCount = 0;
            private int total = 0;
            /**
             * This int docFileCount is unrelated to the DocFileCount-typed docFileCount fields in
             * the beans above.
             */
            private int docFileCount = 0;
            private int linkCount = 0;
            /**
             * moduleCount has no accessors, so read and write it directly.
             */
            public int moduleCount = 0;

            public int getLinkCount() {
                return linkCount;
            }

            public void setLinkCount(int linkCount) {
                this.linkCount = linkCount;
            }

            public int getDocumentMimeCount() {
                return documentMimeCount;
            }

            public void setDocumentMimeCount(int documentMimeCount) {
                this.documentMimeCount = documentMimeCount;
            }

            public int getTaskMimeCount() {
                return taskMimeCount;
            }

            public void setTaskMimeCount(int taskMimeCount) {
                this.taskMimeCount = taskMimeCount;
            }

            public int getTotal() {
                return total;
            }

            public int getDocFileCount() {
                return docFileCount;
            }

            public void setDocFileCount(int docFileCount) {
                this.docFileCount = docFileCount;
            }

            public void setTotal(int total) {
                this.total = total;
            }
        }

    }
}
