/*
 * Holds int counts under the names tj_num, sn_num, jd_num, aq_num, jl_num, zly_num and other_num,
 * plus an int level. Each count reads 0 when not set.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class BidCompetitiveDemand implements Serializable {
    public int tj_num;
    public int sn_num;
    public int jd_num;
    public int aq_num;
    public int jl_num;
    public int zly_num;
    /**
     * level is kept among the counts but is not one of them, so sum only the _num fields.
     */
    public int level;
    public int other_num;

    public int getTj_num() {
        return tj_num;
    }

    public int getSn_num() {
        return sn_num;
    }

    public int getJd_num() {
        return jd_num;
    }

    public int getAq_num() {
        return aq_num;
    }

    public int getJl_num() {
        return jl_num;
    }

    public int getZly_num() {
        return zly_num;
    }

    public int getLevel() {
        return level;
    }

    public int getOther_num() {
        return other_num;
    }
}
