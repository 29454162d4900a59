package com.mellania.ejianli.ui.ebim.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.sollavia.layer.BIMDataQuery;

/**
 * Copies a BIMDataQuery.EntityAttribute into a Serializable bean; the strings are the same
 * references, not copies.
 */
public class SearchShowBean implements Serializable {
    public String m_name;
    public String m_floor;
    public String m_domain;
    public String m_category;
    public String m_ID;
    public String m_GUID;
    public String m_project;
    public String m_type;
    public ArrayList<EntityParameter> m_allparameter;

    public SearchShowBean(BIMDataQuery.EntityAttribute bimEntityAttribute) {
        this.m_name = bimEntityAttribute.m_name;
        this.m_floor = bimEntityAttribute.m_floor;
        this.m_domain = bimEntityAttribute.m_domain;
        this.m_category = bimEntityAttribute.m_category;
        this.m_ID = bimEntityAttribute.m_ID;
        this.m_GUID = bimEntityAttribute.m_GUID;
        this.m_project = bimEntityAttribute.m_project;
        this.m_type = bimEntityAttribute.m_type;

        // m_allparameter stays null when the source list is empty, so readers must handle null
        // rather than an empty list.
        if (!bimEntityAttribute.m_allparameter.isEmpty()) {
            if (m_allparameter == null) {
                m_allparameter = new ArrayList<>();
            }
            // Entries are wrapped one by one in source order, so the parameter groups keep their
            // order.
            for (int i = 0; i < bimEntityAttribute.m_allparameter.size(); i++) {
                EntityParameter entityParameter = new EntityParameter(bimEntityAttribute.m_allparameter.get(i));
                m_allparameter.add(entityParameter);
            }

        }
    }

    @Override
    public String toString() {
        return "SearchShowBean{" +
                "m_name='" + m_name + '\'' +
                ", m_floor='" + m_floor + '\'' +
                ", m_domain='" + m_domain + '\'' +
                ", m_category='" + m_category + '\'' +
                ", m_ID='" + m_ID + '\'' +
                ", m_GUID='" + m_GUID + '\'' +
                ", m_project='" + m_project + '\'' +
                ", m_type='" + m_type + '\'' +
                ", m_allparameter=" + m_allparameter +
                '}';
    }

    public static class EntityParameter implements Serializable {
        public String m_paragroup;
        public LinkedHashMap<String, String> m_parameter;

        public EntityParameter(BIMDataQuery.EntityParameter allparameter) {
            this.m_paragroup = allparameter.m_paragroup;
            // The map reference is shared, not copied, so later changes to the source map also
            // show here.
            this.m_parameter = allparameter.m_parameter;
        }

        @Override
        public String toString() {
            return "EntityParameter{" +
                    "m_paragroup='" + m_paragroup + '\'' +
                    ", m_parameter=" + m_parameter +
                    '}';
        }
    }
}
