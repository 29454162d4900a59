/*
 * Wraps a message holding a list of risk entries, each with an int code_attr_id, level and delay.
 * EngineerStateMsg declares no fields and only encloses the risk type that MsgBean lists.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class EngineerStateInfo implements Serializable {
    public MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class EngineerStateMsg implements Serializable {

        public static class EngineerStateRisks implements Serializable {
            public int code_attr_id;
            public int level;
            /**
             * Primitive ints, so an unset value reads as 0 rather than null.
             */
            public int delay;

            public int getCode_attr_id() {
                return code_attr_id;
            }

            public int getLevel() {
                return level;
            }

            public int getDelay() {
                return delay;
            }
        }
    }

    public static class MsgBean implements Serializable {
        public List<EngineerStateMsg.EngineerStateRisks> risks;

        public List<EngineerStateMsg.EngineerStateRisks> getRisks() {
            return risks;
        }
    }
}
