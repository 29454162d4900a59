/*
 * Wraps a MsgBean whose collect list holds rows of deptName, count and deptID; each getter returns
 * its field directly, so getCollect hands out the same list and a caller's changes alter the bean.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetKaoQinDeptCollectBean implements Serializable {
    public MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        public List<CollectBean> collect;

        public List<CollectBean> getCollect() {
            return collect;
        }

        public static class CollectBean implements Serializable {
            public String deptName;
            /**
             * count is a String; Integer.parseInt on it throws NumberFormatException when it is
             * null or not numeric.
             */
            public String count;
            public String deptID;

            public String getDeptName() {
                return deptName;
            }

            public String getCount() {
                return count;
            }

            public String getDeptID() {
                return deptID;
            }
        }
    }
}
