package com.mellania.ejianli.ui.jlhl.aqgl.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper for one check's details: errcode plus the msg body. Every type in this file
 * that implements Serializable declares no serialVersionUID. Adding, removing or retyping a field
 * therefore changes the computed UID, and copies serialized before the change will no longer
 * deserialize.
 */
public class SccDetailsEntity implements Serializable{

    /**
     * This is a primitive, so it reads 0 when no value was ever assigned. A missing code and an
     * explicit 0 look the same here.
     */
    private int errcode;
    /**
     * This is null until set. Check it before reading any body field, or the first getter call
     * throws NullPointerException.
     */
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
     * Body of the details response. Default Java serialization stores fields by name, so renaming
     * a field here drops its value from copies serialized under the old name.
     */
    public static class MsgBean implements Serializable {

        private String create_form;
        /**
         * Every int time field in this bean reads 0 when nothing was assigned. A 0 therefore
         * cannot be told apart from a value that was never filled in.
         */
        private int insert_time;
        private String output_form;
        private int rectification_user;
        private int send_time;
        /**
         * This is declared as Object rather than a number or String, so it can hold a value of any
         * type, or null. Callers must check for null and test the runtime type before casting.
         * output_user and rectification_finish_time follow the same rule.
         */
        private Object output_time;
        private int safety_common_check_id;
        private String project_group_name;
        private int insert_user;
        private int status;
        private int rectification_deadline;
        private String rectification_form;
        private String rectification_units;
        private Object output_user;
        private String loginid;
        private String rectification_idea;
        private Object rectification_finish_time;
        private int rectification_time;
        private int update_time;
        private String insert_user_name;
        private int project_group_id;
        private int insert_unit;
        private String recheck_result;
        private String rectification_units_name;
        /**
         * This is null until set. The getter hands back the stored list itself, so adding to or
         * removing from the returned list changes this bean.
         */
        private List<QuestionListsBean> questionLists;
        /**
         * This field and the three below it are public and have no accessors. They are read and
         * written directly, so no setter logic runs when they change.
         */
        public String check_report;
        public List<SignatureListBean> signatureList;
        public List<RectificationResponsibleUserBean> rectification_responsible_user;
        /**
         * This count is separate from the field of the same name in QuestionListsBean. Nothing in
         * this file keeps the two in step, and both read 0 when unset.
         */
        public int not_rectification_item_count;
        //签章bean
        public static class SignatureListBean implements Serializable{

            /**
             * Public fields only. The int ids and sign_time read 0 when unset, and the Strings
             * read null.
             */
            public int id;
            public int sign_time;
            public String sign;
            public String unit_name;
            public int user_id;
            public String user_name;
            public int sign_type;//签章类型
            public int task_id;
        }

        /**
         * Public fields only, with no accessors. The ints read 0 and the names read null when
         * unset.
         */
        public static class RectificationResponsibleUserBean implements Serializable{
            public int unit_id;
            public String unit_name;
            public int user_id;
            public String user_name;
        }

        /**
         * These accessors and the two below use insert_unit_name and update_user, which are
         * declared further down. They belong to MsgBean like the other fields, and where they are
         * declared has no effect on behavior.
         */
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

        /**
         * Declared after the accessors that use them. Java allows this, and moving the
         * declarations would not change anything.
         */
        private String insert_unit_name;
        private int update_user;

        public int getInsert_time() {
            return insert_time;
        }

        public void setInsert_time(int insert_time) {
            this.insert_time = insert_time;
        }

        public String getOutput_form() {
            return output_form;
        }

        public void setOutput_form(String output_form) {
            this.output_form = output_form;
        }

        public int getRectification_user() {
            return rectification_user;
        }

        public void setRectification_user(int rectification_user) {
            this.rectification_user = rectification_user;
        }

        public int getSend_time() {
            return send_time;
        }

        public void setSend_time(int send_time) {
            this.send_time = send_time;
        }

        public Object getOutput_time() {
            return output_time;
        }

        public void setOutput_time(Object output_time) {
            this.output_time = output_time;
        }

        public int getSafety_common_check_id() {
            return safety_common_check_id;
        }

        public void setSafety_common_check_id(int safety_common_check_id) {
            this.safety_common_check_id = safety_common_check_id;
        }

        public String getProject_group_name() {
            return project_group_name;
        }

        public void setProject_group_name(String project_group_name) {
            this.project_group_name = project_group_name;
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

        public Object getOutput_user() {
            return output_user;
        }

        public void setOutput_user(Object output_user) {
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

        public Object getRectification_finish_time() {
            return rectification_finish_time;
        }

        public void setRectification_finish_time(Object rectification_finish_time) {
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

        public String getRectification_units_name() {
            return rectification_units_name;
        }

        public void setRectification_units_name(String rectification_units_name) {
            this.rectification_units_name = rectification_units_name;
        }

        public List<QuestionListsBean> getQuestionLists() {
            return questionLists;
        }

        public void setQuestionLists(List<QuestionListsBean> questionLists) {
            this.questionLists = questionLists;
        }

        /**
         * One question in the check. It holds four child lists: otherItemLists, itemLists,
         * rectificationLists and questionMimes. Each stays null until assigned, so check every one
         * before iterating.
         */
        public static class QuestionListsBean implements Serializable{

            private String custom_project_name;
            /**
             * This has a getter but no setter. Only code that writes the field directly, such as
             * reflective mapping, can fill it. Otherwise getOtherItemLists returns null.
             */
            private List<OtherItemListsBean> otherItemLists;
            private String project_ids_name;
            private int insert_time;
            private int insert_user;
            private String location;
            private int safety_common_check_id;
            private String question_desc;
            private String node_name;
            private String project_ids;
            private int node_id;
            private int safety_common_check_question_id;
            private List<ItemListsBean> itemLists;
            private List<RectificationListsBean> rectificationLists;
            private List<QuestionMimesBean> questionMimes;
            /**
             * This per-question count is public with no accessors, and it is independent of the
             * count held on MsgBean.
             */
            public int not_rectification_item_count;


            public String getCustom_project_name() {
                return custom_project_name;
            }

            public void setCustom_project_name(String custom_project_name) {
                this.custom_project_name = custom_project_name;
            }
            public List<OtherItemListsBean> getOtherItemLists() {
                return otherItemLists;
            }

            public String getProject_ids_name() {
                return project_ids_name;
            }

            public void setProject_ids_name(String project_ids_name) {
                this.project_ids_name = project_ids_name;
            }

            public int getInsert_user() {
                return insert_user;
            }

            public void setInsert_user(int insert_user) {
                this.insert_user = insert_user;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public int getInsert_time() {
                return insert_time;
            }

            public void setInsert_time(int insert_time) {
                this.insert_time = insert_time;
            }

            public int getSafety_common_check_id() {
                return safety_common_check_id;
            }

            public void setSafety_common_check_id(int safety_common_check_id) {
                this.safety_common_check_id = safety_common_check_id;
            }

            public String getQuestion_desc() {
                return question_desc;
            }

            public void setQuestion_desc(String question_desc) {
                this.question_desc = question_desc;
            }

            public String getNode_name() {
                return node_name;
            }

            public void setNode_name(String node_name) {
                this.node_name = node_name;
            }

            public String getProject_ids() {
                return project_ids;
            }

            public void setProject_ids(String project_ids) {
                this.project_ids = project_ids;
            }

            public int getNode_id() {
                return node_id;
            }

            public void setNode_id(int node_id) {
                this.node_id = node_id;
            }

            public int getSafety_common_check_question_id() {
                return safety_common_check_question_id;
            }

            public void setSafety_common_check_question_id(int safety_common_check_question_id) {
                this.safety_common_check_question_id = safety_common_check_question_id;
            }

            public List<ItemListsBean> getItemLists() {
                return itemLists;
            }

            public void setItemLists(List<ItemListsBean> itemLists) {
                this.itemLists = itemLists;
            }

            public List<RectificationListsBean> getRectificationLists() {
                return rectificationLists;
            }

            public void setRectificationLists(List<RectificationListsBean> rectificationLists) {
                this.rectificationLists = rectificationLists;
            }

            public List<QuestionMimesBean> getQuestionMimes() {
                return questionMimes;
            }

            public void setQuestionMimes(List<QuestionMimesBean> questionMimes) {
                this.questionMimes = questionMimes;
            }

            public static class QuestionMimesBean  implements Serializable{

                private int insert_user;
                private String mime;
                /**
                 * This is Object here, while RectificationMimesBean declares a field with the same
                 * name as int. The value may be null or a non-numeric type, so test it before
                 * casting.
                 */
                private Object question_rectification_id;
                private String name;
                private int type;
                private int insert_time;
                private int from_process;
                /**
                 * This is int here, but Object in RectificationMimesBean. Code that compares the
                 * two must convert one side first.
                 */
                private int safety_common_check_question_id;
                private int question_mime_id;

                public int getInsert_user() {
                    return insert_user;
                }

                public void setInsert_user(int insert_user) {
                    this.insert_user = insert_user;
                }

                public Object getQuestion_rectification_id() {
                    return question_rectification_id;
                }

                public void setQuestion_rectification_id(Object question_rectification_id) {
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

                public int getSafety_common_check_question_id() {
                    return safety_common_check_question_id;
                }

                public void setSafety_common_check_question_id(int safety_common_check_question_id) {
                    this.safety_common_check_question_id = safety_common_check_question_id;
                }
            }

            /**
             * One rectification entry for a question, with its own attachment list.
             * rectificationMimes is null until set.
             */
            public static class RectificationListsBean implements Serializable{

                private int question_rectification_id;
                private String rectification_result;
                private int rectification_unit;
                private int safety_common_check_question_id;
                private String rectification_unit_name;
                private List<RectificationMimesBean> rectificationMimes;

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

                public String getRectification_unit_name() {
                    return rectification_unit_name;
                }

                public void setRectification_unit_name(String rectification_unit_name) {
                    this.rectification_unit_name = rectification_unit_name;
                }

                public int getSafety_common_check_question_id() {
                    return safety_common_check_question_id;
                }

                public void setSafety_common_check_question_id(int safety_common_check_question_id) {
                    this.safety_common_check_question_id = safety_common_check_question_id;
                }

                public List<RectificationMimesBean> getRectificationMimes() {
                    return rectificationMimes;
                }

                public void setRectificationMimes(List<RectificationMimesBean> rectificationMimes) {
                    this.rectificationMimes = rectificationMimes;
                }

                /**
                 * This uses the same field names as QuestionMimesBean, but the two id types are
                 * swapped: question_rectification_id is int and safety_common_check_question_id is
                 * Object. Code written for one attachment type cannot be reused on the other
                 * without adjusting those casts.
                 */
                public static class RectificationMimesBean implements Serializable{

                    private int insert_user;
                    private String mime;
                    private int question_rectification_id;
                    private String name;
                    private int type;
                    private int insert_time;
                    private int from_process;
                    /**
                     * This is Object, so it may hold null or any type. Check it before casting,
                     * unlike the int field of the same name on the enclosing question.
                     */
                    private Object safety_common_check_question_id;
                    private int question_mime_id;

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

                    public Object getSafety_common_check_question_id() {
                        return safety_common_check_question_id;
                    }

                    public void setSafety_common_check_question_id(Object safety_common_check_question_id) {
                        this.safety_common_check_question_id = safety_common_check_question_id;
                    }
                }
            }

            /**
             * Read-only view. Every field is private with a getter and no setter, so values can
             * only arrive through direct field writes such as reflective mapping. Otherwise every
             * getter returns 0 or null. The field set matches ItemListsBean.
             */
            public static class OtherItemListsBean implements Serializable{
                private int question_item_id;
                private int rectification_time;
                private int rectification_unit;
                private int safety_common_check_question_id;
                private int status;
                private int rectification_user;
                private int node_id;
                private String rectification_unit_name;
                private String node_name;

                public int getQuestion_item_id() {
                    return question_item_id;
                }

                public int getRectification_time() {
                    return rectification_time;
                }

                public int getRectification_unit() {
                    return rectification_unit;
                }

                public int getRectification_user() {
                    return rectification_user;
                }

                public int getStatus() {
                    return status;
                }

                public int getNode_id() {
                    return node_id;
                }

                public int getSafety_common_check_question_id() {
                    return safety_common_check_question_id;
                }

                public String getRectification_unit_name() {
                    return rectification_unit_name;
                }

                public String getNode_name() {
                    return node_name;
                }
            }
            /**
             * This has the same fields as OtherItemListsBean, but with setters.
             */
            public static class ItemListsBean implements Serializable{

                private int rectification_time;
                private int rectification_unit;
                private int question_item_id;
                private int rectification_user;
                /**
                 * Public as well as having accessors, so code can change it without going through
                 * setNode_id.
                 */
                public int node_id;
                private int safety_common_check_question_id;
                private int status;
                private String node_name;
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

                public int getRectification_user() {
                    return rectification_user;
                }

                public void setRectification_user(int rectification_user) {
                    this.rectification_user = rectification_user;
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

                public int getSafety_common_check_question_id() {
                    return safety_common_check_question_id;
                }

                public void setSafety_common_check_question_id(int safety_common_check_question_id) {
                    this.safety_common_check_question_id = safety_common_check_question_id;
                }
            }
        }
    }
}
