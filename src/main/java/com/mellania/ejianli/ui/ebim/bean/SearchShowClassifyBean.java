package com.mellania.ejianli.ui.ebim.bean;

import java.io.Serializable;
import java.util.List;

public class SearchShowClassifyBean implements Serializable {

    public String type;
    public String name;
    /**
     * Plain Serializable holder; g_ids is null until something assigns it.
     */
    public List<String> g_ids;
}
