/*
 * Holds a risk history as msg, then risks; each risk gives a time, a name, a level as text and an
 * int delay, read through getters only.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class ProjectRiskHistoryData implements Serializable {
    private MsgEntity msg;

    public MsgEntity getMsg() {
        return msg;
    }

    public static class MsgEntity implements Serializable {
        private List<RisksEntity> risks;

        /**
         * Returns the live list reference, so sorting or filtering it in place changes what later
         * getRisks calls return.
         */
        public List<RisksEntity> getRisks() {
            return risks;
        }

        public static class RisksEntity implements Serializable {
            private String time;
            private int delay;
            private String level;
            private String name;

            public String getTime() {
                return time;
            }

            public int getDelay() {
                return delay;
            }

            public String getLevel() {
                return level;
            }

            public String getName() {
                return name;
            }
        }
    }
}
