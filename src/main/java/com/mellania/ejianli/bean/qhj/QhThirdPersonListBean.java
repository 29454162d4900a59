/*
 * Holds users, each with a user_id and a name, plus isCheck, a selection flag that starts false.
 */
package com.mellania.ejianli.bean.qhj;

import java.io.Serializable;
import java.util.List;

public class QhThirdPersonListBean implements Serializable {
    public List<ThirdPersonBean> users;

    public static class ThirdPersonBean implements Serializable {
        public boolean isCheck;
        public String user_id;
        public String name;
    }
}
