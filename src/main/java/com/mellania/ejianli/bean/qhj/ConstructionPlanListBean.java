/*
 * Holds a designs list; each entry has a name, a folder_file value, a mime value and its
 * design_document_id, all as strings.
 */
package com.mellania.ejianli.bean.qhj;

import java.io.Serializable;
import java.util.List;

public class ConstructionPlanListBean implements Serializable {
    public List<ConstructionPlanBean> designs;

    public static class ConstructionPlanBean implements Serializable {
        public String folder_file;
        public String design_document_id;
        public String name;
        public String mime;
    }
}
