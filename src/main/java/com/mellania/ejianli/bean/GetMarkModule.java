package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetMarkModule implements Serializable {


    public List<Module> modules;

    /**
     * Static nested class, so it can be created without a GetMarkModule instance.
     */
    public static class Module implements Serializable{
        /**
         * id : 族谱树中功能父节点的主键id
         * name : 族谱树中功能父节点的名字
         * module : 族谱树中功能父节点的mark标签
         */

        public String id;
        public String name;
        public String module;

    }
}
