package com.mellania.ejianli.ui.bim;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.sollavia.yzengine.IModelData;

/**
 * The fragment reads this bean back with getSerializable, so every field type, including
 * EntityParameter, must stay serializable.
 */
public class BimComponentShowBean implements Serializable {
    public String modelId;
    public int version;
    public String name;
    public String uuid;
    public int entityId;
    public int viewId;
    public int category;
    public String categoryStr;
    public String floor;
    public String type;
    public int relation;
    public int domain;
    public String domainStr;
    public ArrayList<EntityParameter> properties;

    public BimComponentShowBean(IModelData.EntityAttribute entityAttribute){
        modelId = entityAttribute.modelId;
        version = entityAttribute.version;
        name = entityAttribute.name;
        uuid = entityAttribute.uuid;
        entityId = entityAttribute.entityId;
        viewId = entityAttribute.viewId;
        categoryStr = entityAttribute.categoryStr;
        category = entityAttribute.category;
        floor = entityAttribute.floor;
        type = entityAttribute.type;
        relation = entityAttribute.relation;
        domain = entityAttribute.domain;
        domainStr = entityAttribute.domainStr;

        // entityAttribute.properties must be non-null. When it is empty, properties stays null
        // rather than becoming an empty list.
        if(!entityAttribute.properties.isEmpty()){
            if(properties == null) {
                properties = new ArrayList<>();
            }
            // Groups are copied in the engine's order, and the fragment lists them in that same
            // order.
            for(int i = 0;i < entityAttribute.properties.size();i ++){
                EntityParameter temp = new EntityParameter(entityAttribute.properties.get(i));
                properties.add(temp);
            }
        }
    }

    @Override
    public String toString() {
        return "BimComponentShowBean{" +
                "modelId='" + modelId + '\'' +
                ", version=" + version +
                ", name='" + name + '\'' +
                ", uuid='" + uuid + '\'' +
                ", entityId=" + entityId +
                ", viewId=" + viewId +
                ", category=" + category +
                ", categoryStr='" + categoryStr + '\'' +
                ", floor='" + floor + '\'' +
                ", type='" + type + '\'' +
                ", relation=" + relation +
                ", domain=" + domain +
                ", domainStr='" + domainStr + '\'' +
                ", properties=" + properties +
                '}';
    }

    public static class EntityParameter implements Serializable{
        public String group;
        public LinkedHashMap<String,String> key_values;

        public EntityParameter(IModelData.EntityParameter entityParameter){
            group = entityParameter.group;
            // This keeps a reference to the engine's map, not a copy, so later changes to that map
            // show up here.
            key_values = entityParameter.key_values;
        }

        @Override
        public String toString() {
            return "EntityParameter{" +
                    "group='" + group + '\'' +
                    ", key_values=" + key_values +
                    '}';
        }
    }
}
