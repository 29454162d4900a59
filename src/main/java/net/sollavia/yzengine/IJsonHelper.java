package net.sollavia.yzengine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static converters between the model data classes and org.json. Parse errors are printed and
 * swallowed, so callers get null or a partly filled object rather than an exception.
 */
public class IJsonHelper {
    /**
     * A null list gives an empty JSON array, not JSON null.
     */
    public static JSONArray stringArrayToJson(List<String> values) {
        JSONArray jsonArray = new JSONArray();
        if (values == null) {
            return jsonArray;
        }
        for (String value : values) {
            jsonArray.put(value);
        }
        return jsonArray;
    }

    /**
     * section must not be null. A null uuid list leaves its key out, and modelSelectionFromJson
     * then leaves that field unset because it checks has(), so null survives a round trip. An
     * empty list is written as [].
     */
    public static JSONObject modelSectionToJson(IModelData.ModelSelection section) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("modelId", section.modelId);
            jsonObject.put("version", section.version);
            if (section.componentUuids != null) {
                jsonObject.put("componentUuids", stringArrayToJson(section.componentUuids));
            }
            if (section.relationUuids != null) {
                jsonObject.put("relationUuids", stringArrayToJson(section.relationUuids));
            }
        } catch (JSONException e) {
            // The keys put before the failure stay, so the returned object may be partial.
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * content must not be null, because it is iterated directly. Elements keep the list order.
     */
    public static JSONArray selectionContentToJson(List<IModelData.ModelSelection> content) {
        JSONArray jsonArray = new JSONArray();
        for (IModelData.ModelSelection selection : content) {
            jsonArray.put(modelSectionToJson(selection));
        }
        return jsonArray;
    }

    /**
     * Returns null only for null input. If an element fails, the items read before it are kept and
     * the rest are dropped.
     */
    public static ArrayList<String> stringArrayFromJson(JSONArray jsonArray) {
        if (jsonArray == null) return null;
        ArrayList<String> result = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                String item = jsonArray.getString(i);
                result.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null when the text is not a JSON object. The JSONObject overload never returns null
     * for a non-null object.
     */
    public static IModelData.ModelSelection modelSelectionFromJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return modelSelectionFromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static IModelData.ModelSelection modelSelectionFromJson(JSONObject data) {
        if (data == null) return null;
        IModelData.ModelSelection result = new IModelData.ModelSelection();
        try {
            // modelId is read first. If it is missing, version and both uuid lists are left unset.
            result.modelId = data.getString("modelId");
            result.version = data.getInt("version");
            if (data.has("componentUuids")) {
                result.componentUuids = stringArrayFromJson(data.getJSONArray("componentUuids"));
            }
            if (data.has("relationUuids")) {
                result.relationUuids = stringArrayFromJson(data.getJSONArray("relationUuids"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Null, empty or malformed text gives null. A valid "[]" gives an empty list, so callers can
     * tell "nothing parsed" from "nothing selected".
     */
    public static ArrayList<IModelData.ModelSelection> selectionContentFromJson(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            return selectionContentFromJson(array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each element has its own try, so one entry that is not an object is skipped and parsing goes
     * on. For example, [{...}, 5, {...}] yields two selections.
     */
    public static ArrayList<IModelData.ModelSelection> selectionContentFromJson(JSONArray jsonArray) {
        if (jsonArray == null) return null;
        ArrayList<IModelData.ModelSelection> result = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            IModelData.ModelSelection item = null;
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                item = modelSelectionFromJson(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // For a non-null object modelSelectionFromJson never returns null. This only drops
            // entries whose getJSONObject failed.
            if (item != null) {
                result.add(item);
            }

        }
        return result;
    }

    public static IModelData.SelectionSet selectionSetFromJson(JSONObject data) {
        if (data == null) return null;
        IModelData.SelectionSet result = new IModelData.SelectionSet();
        try {
            // All five keys are required and are read in this order. The first missing one stops
            // the rest; a missing "remark" leaves setId, md5 and models unset.
            result.name = data.getString("name");
            result.remark = data.getString("remark");
            result.setId = data.getString("setId");
            result.md5 = data.getString("md5");
            JSONArray modelContent = data.getJSONArray("models");
            result.models = selectionContentFromJson(modelContent);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Every field except domain, domainStr and properties is required. The first missing one ends
     * parsing, and later fields keep their defaults.
     */
    public static IModelData.EntityAttribute entityAttributeFromJson(JSONObject data) {
        if (data == null) return null;
        IModelData.EntityAttribute item = new IModelData.EntityAttribute();
        try {
            item.modelId = data.getString("modelId");
            item.version = data.getInt("version");
            item.name = data.getString("name");
            item.uuid = data.getString("uuid");
            item.entityId = data.getInt("entityId");
            item.viewId = data.getInt("viewId");
            item.category = data.getInt("category");
            item.categoryStr = data.getString("categoryStr");
            item.floor = data.getString("floor");
            item.type = data.getString("type");
            item.relation = data.getInt("relation");
            // domain and domainStr are optional and default to -1 and "".
            if (data.has("domain")) {
                item.domain = data.getInt("domain");
            } else {
                item.domain = -1;
            }
            if (data.has("domainStr")) {
                item.domainStr = data.getString("domainStr");
            } else {
                item.domainStr = "";
            }
            // Set before parsing, so properties is an empty list, never null, once the required
            // fields above have been read.
            item.properties = new ArrayList<>();
            if (data.has("properties")) {
                // group the flat key/value properties by their group name
                Map<String, IModelData.EntityParameter> map = new HashMap<>();
                JSONArray properties = data.getJSONArray("properties");
                for (int i = 0; i < properties.length(); i++) {
                    JSONObject property = properties.getJSONObject(i);
                    String group = property.getString("group");
                    String key = property.getString("key");
                    String value = property.getString("value");
                    IModelData.EntityParameter entityParameter = map.get(group);

                    if (entityParameter == null) {
                        entityParameter = new IModelData.EntityParameter();
                        map.put(group, entityParameter);
                        entityParameter.group = group;
                        entityParameter.key_values = new LinkedHashMap<>();
                    }
                    entityParameter.key_values.put(key, value);
                }
                // Groups are copied only after every property has parsed. One bad property leaves
                // properties empty, not partly filled.
                for (Map.Entry<String, IModelData.EntityParameter> item1 : map.entrySet()) {
                    item.properties.add(item1.getValue());

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Null, empty or malformed text gives null.
     */
    public static IModelData.EntityAttribute entityAttributeFromJson(String json) {
        if (json == null || json.isEmpty()) return null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            return entityAttributeFromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Null gives null. An empty or malformed string gives an empty list. One bad element stops the
     * loop, keeping the attributes parsed before it, because the try surrounds the whole loop.
     */
    public static List<IModelData.EntityAttribute> entityAttributeListFromJson(String json) {
        if (json == null) return null;
        List<IModelData.EntityAttribute> items = new ArrayList<>();

        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                IModelData.EntityAttribute item = entityAttributeFromJson(jsonObject);
                if (item != null) {
                    items.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Expects an array of objects, each with a "components" array. The components of all entries
     * are flattened into one list in order. A failure anywhere stops everything after it.
     */
    public static List<IModelData.EntityAttribute> entityAttributeModelFromJson(String json) {
        if (json == null) return null;

        List<IModelData.EntityAttribute> result = new ArrayList<>();

        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                JSONArray components = jsonObject.getJSONArray("components");
                for (int j = 0; j < components.length(); j++) {
                    JSONObject component = components.getJSONObject(j);
                    IModelData.EntityAttribute item = entityAttributeFromJson(component);
                    if (item != null) {
                        result.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Never null for a non-null object. Fields after the first missing key keep their defaults.
     */
    public static IModelData.FloorAttribute floorAttributeFromJson(JSONObject data) {
        if (data == null) return null;

        IModelData.FloorAttribute value = new IModelData.FloorAttribute();
        try {
            value.elevation = data.getDouble("elevation");
            value.height = data.getDouble("height");
            value.modelId = data.getString("modelId");
            value.version = data.getInt("version");
            value.name = data.getString("name");
            value.uuid = data.getString("uuid");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Same null, empty and partial-result rules as entityAttributeListFromJson.
     */
    public static List<IModelData.FloorAttribute> floorAttributeListFromJson(String json) {
        if (json == null) return null;
        List<IModelData.FloorAttribute> items = new ArrayList<>();

        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                IModelData.FloorAttribute item = floorAttributeFromJson(jsonObject);
                if (item != null) {
                    items.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Never null for a non-null object. Fields after the first missing key keep their defaults.
     */
    public static IModelAssist.RoomAttribute roomAttributeFromJson(JSONObject data) {
        if (data == null) return null;

        IModelAssist.RoomAttribute value = new IModelAssist.RoomAttribute();
        try {
            value.elevation = data.getDouble("elevation");
            value.height = data.getDouble("height");
            value.name = data.getString("name");
            value.uuid = data.getString("uuid");
            value.viewId = data.getInt("viewId");
            value.entityId = data.getInt("entityId");
            value.category = data.getInt("category");
            value.categoryStr = data.getString("categoryStr");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Same null, empty and partial-result rules as entityAttributeListFromJson.
     */
    public static List<IModelAssist.RoomAttribute> roomAttributeListFromJson(String json) {
        if (json == null) return null;
        List<IModelAssist.RoomAttribute> items = new ArrayList<>();

        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                IModelAssist.RoomAttribute item = roomAttributeFromJson(jsonObject);
                if (item != null) {
                    items.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }
}
