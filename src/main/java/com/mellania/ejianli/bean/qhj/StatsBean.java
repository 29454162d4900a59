package com.mellania.ejianli.bean.qhj;

import java.io.Serializable;

public class StatsBean implements Serializable {

    public int confirmedTaskCount = 0;
    public int total = 0;
    public int linkCount = 0;
    public int taskMimeCount = 0;
    public int documentMimeCount = 0;
    public int moduleCount = 0;
    /**
     * Holds another StatsBean, so code walking this chain stops where stats is null.
     */
    public StatsBean stats;

}
