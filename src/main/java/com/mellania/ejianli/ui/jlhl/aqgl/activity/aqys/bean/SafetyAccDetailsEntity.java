package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean;

import java.util.List;

/**
 * Holds errcode together with the msg payload. Nothing in this class checks errcode, so msg can be
 * read even when it was never set. In that case it is null.
 */
public class SafetyAccDetailsEntity {

    /**
     * Kept as a plain int. No value of it is interpreted anywhere in this class.
     */
    private int errcode;
    private MsgBean msg;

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

    /**
     * All fields are filled only by their setters or by direct writes, and nothing validates them.
     * Unset ints read 0, except rectification_finish_time. Unset Strings, Lists and nested beans
     * read null.
     */
    public static class MsgBean {

        private int status;
        /**
         * Time fields in this class are int, so they can only hold values up to 2147483647. A
         * larger value cannot be stored in them.
         */
        private int update_time;
        private int update_user;
        private String output_form_name;
        /**
         * This field is public and also has accessors further down. Writing the field and calling
         * setCreate_form_name change the same value.
         */
        public String create_form_name;
        private int output_time;
        private int send_time;
        private String loginid;
        private String node_name;
        private String rectification_form;
        private String output_form;
        private String rectification_form_name;
        private int rectification_user;
        private int output_user;
        /**
         * This is a separate field from rectification_finish_time. Keep the two distinct when
         * reading or writing either one.
         */
        private int rectification_deadline;
        private int insert_time;
        private int insert_user;
        /**
         * This is an int id. The nested SignUsers and AccMimesBean classes carry ids as Strings or
         * Objects, so compare them only after converting.
         */
        private int safety_acceptance_id;
        private String insert_user_name;
        public String create_form;
        private int node_id;
        private int project_group_id;
        private int rectification_time; //整改时间
        /**
         * Starts at -1, not 0, so a record whose value was never set reads -1. A "no time set"
         * check must test for -1 here, but for 0 on the other int times.
         */
        private int rectification_finish_time = -1;//整改截止时间

        /**
         * Kept as a String even though project_group_id is an int. This class never parses it.
         */
        private String project_ids;
        /**
         * 所属整改单位id
         */
        private String rectification_units;
        private String recheck_result;
        private int insert_unit;
        private String rectification_units_name;
        private String project_group_name;
        private String location;
        private String insert_unit_name;
        private String project_ids_name;

        /**
         * Returns a field that is declared further down. There is no setter, so the list stays
         * null unless the field is written directly.
         */
        public List<OtherItemListsBean> getOtherItemLists() {
            return otherItemLists;
        }

        private String question_desc;
        private String rectification_idea;//整改意见
        /**
         * None of these lists are initialised, so each one is null until it is set. Check for null
         * before iterating.
         */
        private List<NodeListsBean> nodeLists;
        private List<AccMimesBean> accMimes;
        /**
         * Public, with its own getter and setter further down. Both access paths read and write
         * the same list.
         */
        public List<RectificationListsBean> rectificationLists;
        //验收问题签名列表
        public List<SafetyAccDetailsEntity.MsgBean.SignUsers> signatureList;
        //验收签字人
        public static class SignUsers {
            /**
             * Every field is a String except insert_time. Ids held here do not compare equal to
             * the int ids in MsgBean without converting first.
             */
            public String safety_acceptance_id;
            public String sign_id;
            /**
             * This is a boxed Long, so a missing value is null rather than 0. Unboxing it into a
             * long while it is null throws NullPointerException.
             */
            public Long insert_time;
            public String user_name;
            public String unit_name;
            public String user_id;
            public String sign;

        }

        /**
         * A single value, kept separate from the per-user signatureList.
         */
        public String questionRectificationSign;

        /**
         * Public and without accessors, like signatureList. It is null until assigned.
         */
        public List<AcceptanceReport> acceptanceReportList;

        /**
         * Every field is a String, including id and task_id. The class has no accessors.
         */
        public static class AcceptanceReport {

            public String report_type;
            public String name;
            public String type;
            public String mime;
            public String code;
            public String id;
            public String task_id;
        }

        //三级检查其它检查项
        private List<MsgBean.OtherItemListsBean> otherItemLists;

        //三级检查其它检查项
        public static class OtherItemListsBean {

            /**
             * In CheckListsBean this field and three others with the same names are int, but here
             * they are Object. Test for null and for the runtime type before casting.
             */
            private Object rectification_time;
            private int update_time;
            private int status;
            private int question_item_id;
            private int input_content_type;
            private String node_name;
            private int safety_acceptance_id;
            private String input_result;
            private int update_user_id;
            private Object rectification_user;
            private String rectification_unit_name;
            private int node_id;
            private Object rectification_unit;
            /**
             * Declared as Object, so it may hold any type or null. Do not cast it without checking
             * first.
             */
            private Object safety_acceptance_question_id;

            /**
             * Returns the raw Object without converting it. The caller decides how to interpret
             * it.
             */
            public Object getRectification_time() {
                return rectification_time;
            }

            public void setRectification_time(Object rectification_time) {
                this.rectification_time = rectification_time;
            }

            public Object getRectification_unit() {
                return rectification_unit;
            }

            public void setRectification_unit(Object rectification_unit) {
                this.rectification_unit = rectification_unit;
            }

            public int getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(int update_time) {
                this.update_time = update_time;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getQuestion_item_id() {
                return question_item_id;
            }

            public void setQuestion_item_id(int question_item_id) {
                this.question_item_id = question_item_id;
            }

            public int getInput_content_type() {
                return input_content_type;
            }

            public void setInput_content_type(int input_content_type) {
                this.input_content_type = input_content_type;
            }

            public int getSafety_acceptance_id() {
                return safety_acceptance_id;
            }

            public void setSafety_acceptance_id(int safety_acceptance_id) {
                this.safety_acceptance_id = safety_acceptance_id;
            }

            public String getInput_result() {
                return input_result;
            }

            public void setInput_result(String input_result) {
                this.input_result = input_result;
            }

            public Object getSafety_acceptance_question_id() {
                return safety_acceptance_question_id;
            }

            public void setSafety_acceptance_question_id(Object safety_acceptance_question_id) {
                this.safety_acceptance_question_id = safety_acceptance_question_id;
            }

            public Object getRectification_user() {
                return rectification_user;
            }

            public void setRectification_user(Object rectification_user) {
                this.rectification_user = rectification_user;
            }

            public int getUpdate_user_id() {
                return update_user_id;
            }

            public void setUpdate_user_id(int update_user_id) {
                this.update_user_id = update_user_id;
            }

            public String getNode_name() {
                return node_name;
            }

            public void setNode_name(String node_name) {
                this.node_name = node_name;
            }

            public String getRectification_unit_name() {
                return rectification_unit_name;
            }

            public void setRectification_unit_name(String rectification_unit_name) {
                this.rectification_unit_name = rectification_unit_name;
            }

            public int getNode_id() {
                return node_id;
            }

            public void setNode_id(int node_id) {
                this.node_id = node_id;
            }
        }

        public String getInsert_unit_name() {
            return insert_unit_name;
        }

        public void setInsert_unit_name(String insert_unit_name) {
            this.insert_unit_name = insert_unit_name;
        }

        public int getUpdate_user() {
            return update_user;
        }

        public void setUpdate_user(int update_user) {
            this.update_user = update_user;
        }

        public String getProject_ids_name() {
            return project_ids_name;
        }

        public void setProject_ids_name(String project_ids_name) {
            this.project_ids_name = project_ids_name;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getOutput_form() {
            return output_form;
        }

        public void setOutput_form(String output_form) {
            this.output_form = output_form;
        }

        public int getInsert_time() {
            return insert_time;
        }

        public void setInsert_time(int insert_time) {
            this.insert_time = insert_time;
        }

        public int getSafety_acceptance_id() {
            return safety_acceptance_id;
        }

        public void setSafety_acceptance_id(int safety_acceptance_id) {
            this.safety_acceptance_id = safety_acceptance_id;
        }

        public String getQuestion_desc() {
            return question_desc;
        }

        public void setQuestion_desc(String question_desc) {
            this.question_desc = question_desc;
        }

        /**
         * Unlike the Object field with the same name in OtherItemListsBean, this is an int and
         * reads 0 when unset.
         */
        public int getRectification_user() {
            return rectification_user;
        }

        public void setRectification_user(int rectification_user) {
            this.rectification_user = rectification_user;
        }

        public String getRectification_form_name() {
            return rectification_form_name;
        }

        public void setRectification_form_name(String rectification_form_name) {
            this.rectification_form_name = rectification_form_name;
        }

        public int getNode_id() {
            return node_id;
        }

        public void setNode_id(int node_id) {
            this.node_id = node_id;
        }

        public int getSend_time() {
            return send_time;
        }

        public void setSend_time(int send_time) {
            this.send_time = send_time;
        }

        public int getOutput_time() {
            return output_time;
        }

        public void setOutput_time(int output_time) {
            this.output_time = output_time;
        }

        public String getCreate_form_name() {
            return create_form_name;
        }

        public void setCreate_form_name(String create_form_name) {
            this.create_form_name = create_form_name;
        }

        public String getProject_group_name() {
            return project_group_name;
        }

        public void setProject_group_name(String project_group_name) {
            this.project_group_name = project_group_name;
        }

        public String getOutput_form_name() {
            return output_form_name;
        }

        public void setOutput_form_name(String output_form_name) {
            this.output_form_name = output_form_name;
        }

        public int getInsert_user() {
            return insert_user;
        }

        public void setInsert_user(int insert_user) {
            this.insert_user = insert_user;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getRectification_deadline() {
            return rectification_deadline;
        }

        public void setRectification_deadline(int rectification_deadline) {
            this.rectification_deadline = rectification_deadline;
        }

        public String getRectification_form() {
            return rectification_form;
        }

        public void setRectification_form(String rectification_form) {
            this.rectification_form = rectification_form;
        }

        public String getRectification_units() {
            return rectification_units;
        }

        public void setRectification_units(String rectification_units) {
            this.rectification_units = rectification_units;
        }

        public int getOutput_user() {
            return output_user;
        }

        public void setOutput_user(int output_user) {
            this.output_user = output_user;
        }

        public String getLoginid() {
            return loginid;
        }

        public void setLoginid(String loginid) {
            this.loginid = loginid;
        }

        public String getRectification_idea() {
            return rectification_idea;
        }

        public void setRectification_idea(String rectification_idea) {
            this.rectification_idea = rectification_idea;
        }

        public String getCreate_form() {
            return create_form;
        }

        public void setCreate_form(String create_form) {
            this.create_form = create_form;
        }

        /**
         * Returns -1 when no value was ever set, because of the field's initialiser.
         */
        public int getRectification_finish_time() {
            return rectification_finish_time;
        }

        public void setRectification_finish_time(int rectification_finish_time) {
            this.rectification_finish_time = rectification_finish_time;
        }

        public int getRectification_time() {
            return rectification_time;
        }

        public void setRectification_time(int rectification_time) {
            this.rectification_time = rectification_time;
        }

        public int getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(int update_time) {
            this.update_time = update_time;
        }

        public String getInsert_user_name() {
            return insert_user_name;
        }

        public void setInsert_user_name(String insert_user_name) {
            this.insert_user_name = insert_user_name;
        }

        public int getProject_group_id() {
            return project_group_id;
        }

        public void setProject_group_id(int project_group_id) {
            this.project_group_id = project_group_id;
        }

        public int getInsert_unit() {
            return insert_unit;
        }

        public void setInsert_unit(int insert_unit) {
            this.insert_unit = insert_unit;
        }

        public String getRecheck_result() {
            return recheck_result;
        }

        public void setRecheck_result(String recheck_result) {
            this.recheck_result = recheck_result;
        }

        public String getNode_name() {
            return node_name;
        }

        public void setNode_name(String node_name) {
            this.node_name = node_name;
        }

        public String getRectification_units_name() {
            return rectification_units_name;
        }

        public void setRectification_units_name(String rectification_units_name) {
            this.rectification_units_name = rectification_units_name;
        }

        public String getProject_ids() {
            return project_ids;
        }

        public void setProject_ids(String project_ids) {
            this.project_ids = project_ids;
        }

        public List<RectificationListsBean> getRectificationLists() {
            return rectificationLists;
        }

        public void setRectificationLists(List<RectificationListsBean> rectificationLists) {
            this.rectificationLists = rectificationLists;
        }

        public List<NodeListsBean> getNodeLists() {
            return nodeLists;
        }

        public void setNodeLists(List<NodeListsBean> nodeLists) {
            this.nodeLists = nodeLists;
        }

        public List<AccMimesBean> getAccMimes() {
            return accMimes;
        }

        public void setAccMimes(List<AccMimesBean> accMimes) {
            this.accMimes = accMimes;
        }


        // 整改负责人数组
        public List<RectificationResponsibleUserBean> rectification_responsible_user;

        /**
         * unit_id and user_id are ints, so they read 0 when unset. The name fields read null.
         */
        public static class RectificationResponsibleUserBean {
            public int unit_id;
            public String unit_name;
            public int user_id;
            public String user_name;
        }

        public static class RectificationListsBean {

            /**
             * This field is an int here, while it is Object in OtherItemListsBean and in
             * CheckListsBean it is an int again.
             */
            private int rectification_unit;
            private int question_rectification_id;
            private int safety_acceptance_id;
            private int safety_acceptance_question_id;
            private String rectification_unit_name;
            /**
             * Null until set. Check it before iterating over the attachments of a record.
             */
            private List<RectificationMimesBean> rectificationMimes;
            private String rectification_result;
            /**
             * This field has a getter but no setter. Only code that writes the field directly can
             * fill it.
             */
            private int update_user;
            private String update_user_name;

            /**
             * Reads 0 when the field was never written, because there is no setter to fill it.
             */
            public int getUpdate_user() {
                return update_user;
            }

            /**
             * Reads null when the field was never written, because there is no setter to fill it.
             */
            public String getUpdate_user_name() {
                return update_user_name;
            }

            public String getRectification_result() {
                return rectification_result;
            }

            public void setRectification_result(String rectification_result) {
                this.rectification_result = rectification_result;
            }

            public int getRectification_unit() {
                return rectification_unit;
            }

            public void setRectification_unit(int rectification_unit) {
                this.rectification_unit = rectification_unit;
            }

            public int getQuestion_rectification_id() {
                return question_rectification_id;
            }

            public void setQuestion_rectification_id(int question_rectification_id) {
                this.question_rectification_id = question_rectification_id;
            }

            public int getSafety_acceptance_id() {
                return safety_acceptance_id;
            }

            public void setSafety_acceptance_id(int safety_acceptance_id) {
                this.safety_acceptance_id = safety_acceptance_id;
            }

            public int getSafety_acceptance_question_id() {
                return safety_acceptance_question_id;
            }

            public void setSafety_acceptance_question_id(int safety_acceptance_question_id) {
                this.safety_acceptance_question_id = safety_acceptance_question_id;
            }

            public String getRectification_unit_name() {
                return rectification_unit_name;
            }

            public void setRectification_unit_name(String rectification_unit_name) {
                this.rectification_unit_name = rectification_unit_name;
            }

            public List<RectificationMimesBean> getRectificationMimes() {
                return rectificationMimes;
            }

            public void setRectificationMimes(List<RectificationMimesBean> rectificationMimes) {
                this.rectificationMimes = rectificationMimes;
            }

            /**
             * The two acceptance id fields are Object here, although the enclosing record holds
             * the same ids as int. Compare them only after checking their type.
             */
            public static class RectificationMimesBean {

                private int insert_user;//整改记录人
                private int question_rectification_id;
                /**
                 * This is an int here, but AccMimesBean holds question_mime_id as a String.
                 * Convert before matching the two.
                 */
                private int question_mime_id;
                //整改 说明文档的name
                private String name;
                private int insert_time;
                private int from_process;
                /**
                 * May hold any type or null. Check it before casting.
                 */
                private Object safety_acceptance_id;
                private Object safety_acceptance_question_id;
                private String mime;
                /**
                 * This class stores the value as given and never interprets it.
                 */
                private int type;

                public int getInsert_user() {
                    return insert_user;
                }

                public void setInsert_user(int insert_user) {
                    this.insert_user = insert_user;
                }

                public int getQuestion_rectification_id() {
                    return question_rectification_id;
                }

                public void setQuestion_rectification_id(int question_rectification_id) {
                    this.question_rectification_id = question_rectification_id;
                }

                public int getQuestion_mime_id() {
                    return question_mime_id;
                }

                public void setQuestion_mime_id(int question_mime_id) {
                    this.question_mime_id = question_mime_id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getInsert_time() {
                    return insert_time;
                }

                public void setInsert_time(int insert_time) {
                    this.insert_time = insert_time;
                }

                public int getFrom_process() {
                    return from_process;
                }

                public void setFrom_process(int from_process) {
                    this.from_process = from_process;
                }

                public Object getSafety_acceptance_id() {
                    return safety_acceptance_id;
                }

                public void setSafety_acceptance_id(Object safety_acceptance_id) {
                    this.safety_acceptance_id = safety_acceptance_id;
                }

                public Object getSafety_acceptance_question_id() {
                    return safety_acceptance_question_id;
                }

                public void setSafety_acceptance_question_id(Object safety_acceptance_question_id) {
                    this.safety_acceptance_question_id = safety_acceptance_question_id;
                }

                public String getMime() {
                    return mime;
                }

                public void setMime(String mime) {
                    this.mime = mime;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }
            }
        }


        /**
         * checkLists is declared after its accessors and is null until setCheckLists runs.
         */
        public static class NodeListsBean {

            private int node_id;
            private String node_name;
            /**
             * Stored as given. This class never splits or parses it.
             */
            private String parent_name_str;

            public String getParent_name_str() {
                return parent_name_str;
            }

            public void setParent_name_str(String parent_name_str) {
                this.parent_name_str = parent_name_str;
            }

            public String getNode_name() {
                return node_name;
            }

            public void setNode_name(String node_name) {
                this.node_name = node_name;
            }

            public int getNode_id() {
                return node_id;
            }

            public void setNode_id(int node_id) {
                this.node_id = node_id;
            }

            public List<CheckListsBean> getCheckLists() {
                return checkLists;
            }

            public void setCheckLists(List<CheckListsBean> checkLists) {
                this.checkLists = checkLists;
            }

            private List<CheckListsBean> checkLists;

            /**
             * input_content_type and input_result are public and also have accessors, and both
             * paths reach the same field.
             */
            public static class CheckListsBean {
                private int update_time;
                private int status;
                private int question_item_id;
                public int input_content_type;
                private String node_name;
                private int safety_acceptance_id;
                public String input_result;
                private int update_user_id;
                private int node_id;
                //整改期限 时间戳
                private int rectification_time;
                private int rectification_user;
                private int rectification_unit;
                /**
                 * Public, with no getter or setter. It can only be read or written through the
                 * field.
                 */
                public String input_check_result;
                /**
                 * Declared as Object while the neighbouring ids are int. Check it for null and for
                 * its runtime type before using it.
                 */
                private Object safety_acceptance_question_id;

                private String rectification_unit_name;

                public int getRectification_time() {
                    return rectification_time;
                }

                public void setRectification_time(int rectification_time) {
                    this.rectification_time = rectification_time;
                }

                public int getRectification_unit() {
                    return rectification_unit;
                }

                public void setRectification_unit(int rectification_unit) {
                    this.rectification_unit = rectification_unit;
                }

                public int getUpdate_time() {
                    return update_time;
                }

                public void setUpdate_time(int update_time) {
                    this.update_time = update_time;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public int getQuestion_item_id() {
                    return question_item_id;
                }

                public void setQuestion_item_id(int question_item_id) {
                    this.question_item_id = question_item_id;
                }

                public int getInput_content_type() {
                    return input_content_type;
                }

                public void setInput_content_type(int input_content_type) {
                    this.input_content_type = input_content_type;
                }

                public int getSafety_acceptance_id() {
                    return safety_acceptance_id;
                }

                public void setSafety_acceptance_id(int safety_acceptance_id) {
                    this.safety_acceptance_id = safety_acceptance_id;
                }

                public String getInput_result() {
                    return input_result;
                }

                public void setInput_result(String input_result) {
                    this.input_result = input_result;
                }

                public Object getSafety_acceptance_question_id() {
                    return safety_acceptance_question_id;
                }

                public void setSafety_acceptance_question_id(Object safety_acceptance_question_id) {
                    this.safety_acceptance_question_id = safety_acceptance_question_id;
                }


                public int getRectification_user() {
                    return rectification_user;
                }

                public void setRectification_user(int rectification_user) {
                    this.rectification_user = rectification_user;
                }

                public int getUpdate_user_id() {
                    return update_user_id;
                }

                public void setUpdate_user_id(int update_user_id) {
                    this.update_user_id = update_user_id;
                }

                public String getNode_name() {
                    return node_name;
                }

                public void setNode_name(String node_name) {
                    this.node_name = node_name;
                }

                public String getRectification_unit_name() {
                    return rectification_unit_name;
                }

                public void setRectification_unit_name(String rectification_unit_name) {
                    this.rectification_unit_name = rectification_unit_name;
                }

                public int getNode_id() {
                    return node_id;
                }

                public void setNode_id(int node_id) {
                    this.node_id = node_id;
                }
            }
        }


        /**
         * question_mime_id is public and has no accessors, while the other fields are private and
         * are reached through getters and setters.
         */
        public static class AccMimesBean {

            private int from_process;
            private int safety_acceptance_id;
            private String name;
            private String mime;
            /**
             * A String here, but an int in RectificationMimesBean. Convert before comparing the
             * two.
             */
            public String question_mime_id;

            /**
             * This class never interprets the value.
             */
            private int type;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }


            public int getFrom_process() {
                return from_process;
            }

            public void setFrom_process(int from_process) {
                this.from_process = from_process;
            }

            public int getSafety_acceptance_id() {
                return safety_acceptance_id;
            }

            public void setSafety_acceptance_id(int safety_acceptance_id) {
                this.safety_acceptance_id = safety_acceptance_id;
            }

            public String getMime() {
                return mime;
            }

            public void setMime(String mime) {
                this.mime = mime;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
