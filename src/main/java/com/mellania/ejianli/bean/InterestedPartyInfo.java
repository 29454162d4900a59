/*
 * Wraps a list of units under msg; each unit has an int type, a name and an id, all reachable
 * through plain getters.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class InterestedPartyInfo implements Serializable {
    public MsgEntity msg;

    public MsgEntity getMsg() {
        return msg;
    }

    public static class MsgEntity implements Serializable {
        public List<UnitsEntity> units;

        public List<UnitsEntity> getUnits() {
            return units;
        }

        public static class UnitsEntity implements Serializable {
            /**
             * type is a primitive int, so an unset type reads 0 and cannot be told apart from a
             * real 0.
             */
            public int type;
            public String name;
            public String unit_id;

            public int getType() {
                return type;
            }

            public String getName() {
                return name;
            }

            public String getUnit_id() {
                return unit_id;
            }
        }
    }
}
