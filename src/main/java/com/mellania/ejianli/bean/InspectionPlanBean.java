/*
 * Holds a list of plan attachments, each with a mime string, a type and a name.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class InspectionPlanBean implements Serializable {
    public List<PlanMimeBean> mimes;

    public static class PlanMimeBean implements Serializable {
        public String mime;
        public String type;
        public String name;
    }
}
