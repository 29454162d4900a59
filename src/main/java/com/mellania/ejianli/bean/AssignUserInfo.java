package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class AssignUserInfo implements Serializable {

    public int errcode;

    public Msg msg;

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setMsg(Msg msg) {
        this.msg = msg;
    }

    public int getErrcode() {
        return errcode;
    }

    public Msg getMsg() {
        return msg;
    }

    /**
     * Non-static inner class: a Msg holds a reference to its AssignUserInfo, which Java
     * serialization writes too. Its getters hand back the lists themselves, so editing a returned
     * list changes this Msg.
     */
    public class Msg implements Serializable {
        /**
         * user_id : 351
         * user_type : user
         * user_pic : miner.jpg
         * isSelect : false
         */

        public List<Managers> managers;

        public List<AssignUser> assignUser;

        public void setManagers(List<Managers> managers) {
            this.managers = managers;
        }

        public void setAssignUser(List<AssignUser> assignUser) {
            this.assignUser = assignUser;
        }

        public List<Managers> getManagers() {
            return managers;
        }

        public List<AssignUser> getAssignUser() {
            return assignUser;
        }

        /**
         * unit_name here is repeated on each Users entry.
         */
        public class AssignUser implements Serializable {
            public String unit_name;
            public List<Users> users;
            public int unit_id;

            public String getUnit_name() {
                return unit_name;
            }

            public void setUnit_name(String unit_name) {
                this.unit_name = unit_name;
            }

            public void setUsers(List<Users> users) {
                this.users = users;
            }

            public List<Users> getUsers() {
                return users;
            }

            public void setUnit_id(int unit_id) {
                this.unit_id = unit_id;
            }

            public int getUnit_id() {
                return unit_id;
            }

            /**
             * Users names the person in user_name, but Managers uses name, so code that reads both
             * lists has to pick the right field.
             */
            public class Users implements Serializable {
                public int user_id;
                public String user_name;
                public String user_type;
                public String unit_name;

                public String getUnit_name() {
                    return unit_name;
                }

                public void setUnit_name(String unit_name) {
                    this.unit_name = unit_name;
                }

                public String user_pic;
                /**
                 * Starts false. Because the accessors are isSelect() and setSelect(), bean
                 * introspection reports this as the property select.
                 */
                public boolean isSelect;

                public boolean isSelect() {
                    return isSelect;
                }

                public void setSelect(boolean select) {
                    isSelect = select;
                }

                public void setUser_type(String user_type) {
                    this.user_type = user_type;
                }

                public String getUser_type() {
                    return user_type;
                }

                public String getUser_name() {
                    return user_name;
                }

                public void setUser_name(String user_name) {
                    this.user_name = user_name;
                }

                public void setUser_id(int user_id) {
                    this.user_id = user_id;
                }

                public int getUser_id() {
                    return user_id;
                }

                public void setUser_pic(String user_pic) {
                    this.user_pic = user_pic;
                }

                public String getUser_pic() {
                    return user_pic;
                }
            }
        }

        /**
         * Has no unit fields. isSelect is declared after its accessors but behaves just as it does
         * in Users.
         */
        public class Managers implements Serializable {
            public int user_id;
            public String name;
            public String user_pic;
            public String user_type;

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            public boolean isSelect;

            public void setUser_type(String user_type) {
                this.user_type = user_type;
            }

            public String getUser_type() {
                return user_type;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getName() {
                return name;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_pic(String user_pic) {
                this.user_pic = user_pic;
            }

            public String getUser_pic() {
                return user_pic;
            }
        }
    }
}
