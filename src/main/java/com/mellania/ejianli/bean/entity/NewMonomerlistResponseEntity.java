package com.mellania.ejianli.bean.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class NewMonomerlistResponseEntity implements Serializable {

    @JsonProperty("errcode")
    private Integer errcode;
    @JsonProperty("errorMsg")
    private String errorMsg;
    @JsonProperty("msg")
    private MsgDTO msg;
    @JsonProperty("success")
    private Boolean success;
    @JsonProperty("unixTimestamp")
    private Integer unixTimestamp;

    public static class MsgDTO implements Serializable {
        @JsonProperty("pg")
        private PgDTO pg;
        @JsonProperty("tags")
        private List<TagsDTO> tags;

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class PgDTO implements Serializable{
            @JsonProperty("access_zjw")
            private Integer accessZjw;
            @JsonProperty("bj_project_id")
            private Integer bjProjectId;
            @JsonProperty("dtbm")
            private String dtbm;
            @JsonProperty("dtmc")
            private String dtmc;
            @JsonProperty("district_id")
            private Integer districtId;
            @JsonProperty("name")
            private String name;
            @JsonProperty("project_group_id")
            private Integer projectGroupId;
            @JsonProperty("province_id")
            private Integer provinceId;
            /**
             * startTime is an Integer here, while MonomerlistResponseEntity keeps start_time as a
             * String.
             */
            @JsonProperty("start_time")
            private Integer startTime;
            @JsonProperty("status")
            private Integer status;
            @JsonProperty("system")
            private Integer system;
            @JsonProperty("construction_permit_number")
            private String constructionPermitNumber;
            @JsonProperty("contract_type")
            private Integer contractType;
            @JsonProperty("count")
            private Integer count;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class TagsDTO implements Serializable{
            @JsonProperty("project_tag_id")
            private Integer projectTagId;
            @JsonProperty("tag_name")
            private String tagName;
            @JsonProperty("linkBjProjectCount")
            private Integer linkBjProjectCount;
            @JsonProperty("projects")
            private List<ProjectsDTO> projects;

            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class ProjectsDTO implements Serializable {
                @JsonProperty("count")
                private Integer count;
                @JsonProperty("dtbm")
                private String dtbm;
                @JsonProperty("dtmc")
                private String dtmc;
                @JsonProperty("bj_project_id")
                private Integer bjProjectId;
                @JsonProperty("cq_project_id")
                private String cqProjectId;
                @JsonProperty("name")
                private String name;
                @JsonProperty("project_id")
                private Integer projectId;
                @JsonProperty("seq_num")
                private Integer seqNum;
                @JsonProperty("status")
                private Integer status;
                @JsonProperty("type")
                private Integer type;
                /**
                 * Object, so it keeps whatever JSON type arrives; check it before casting.
                 */
                @JsonProperty("unit_id")
                private Object unitId;
                @JsonProperty("unit_name")
                private String unitName;
                @JsonProperty("project_number")
                private String projectNumber;
            }
        }
    }
}
