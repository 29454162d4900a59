package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * PackageName 门禁-工种实体类
 */
public class DoorTypeDataListBean implements Serializable{

    public List<WorkTypeBean> workerTypes;

    /**
     * Inner class, so each instance holds a reference to its enclosing list bean.
     */
    public class WorkTypeBean implements Serializable{
        public String workerCount;
        public String workerTypeName;
    }
}
