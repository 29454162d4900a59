package net.sollavia.yzengine;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模型数据操作类
 */
public final class IModelData {
    /**
     * Model 信息类
     */
    public static class ModelInfo {
        public String modelId;        /**< MongoDb 中 Model 的唯一标识 */
        public String name;           /**< Model 名称 */
        public int    version;        /**< 版本号。< 0，表示其值由服务器返回，其他情况表示指定版本号 */
        public String cachePath;      /**< 构件特征文件路径。为空，则不缓存 */
        public List<Double> offsetMatrix;     /**< 偏移矩阵 */
    }

    /**
     * 构件查询的结果结构。包括构件基本信息、构件分类、构件属性（包括基本属性以及自定义属性）、构件所属的 Model 信息
     */
    public static class EntityAttribute {
        public String uuid;             /**< IFC 构件的 guid */
        public String name;             /**< IFC 构件的 name */
        public String type;             /**< IFC 构件的 type */
        public int    version;          /**< 构件所属的 Model 的版本号 */
        public String modelId;          /**< MongoDb 中 IFC 的唯一标识 */
        public int    entityId;         /**< 构件 Id */
        public int    viewId;           /**< 构件在3D场景中得渲染 Id */

        public int    category;         /**< 构件所属的分类 */
        public String categoryStr;      /**< 构件所属分类的字符串表示 */
        public int    domain;           /**< 构件所属的专业 */
        public String domainStr;        /**< 构件所属专业的字符串表示 */
        public int    relation;         /**< 构件是否为其他构建的部分。relation != 0，该构件为其他构件的一部分 */

        public String floor;            /**< 构件所属的楼层 */

        public List<EntityParameter> properties;    /**< Entity 的自定义属性或基本属性 */
    }

    /**
     * 楼层信息类
     */
    public static class FloorAttribute {
        public String name;             /**< 楼层名称 */
        public String uuid;             /**< Floor 构件的 guid */
        public double elevation;        /**< 楼层高程 */
        public double height;           /**< 楼层高度 */
        public String modelId;          /**< 楼层所在 Model 的唯一标识  */
        int version;
    }

    /**
     * Entity 的属性类
     */
    public static class EntityParameter {
        public String group;                                    /**< 属性所在的组的名称 */
        public LinkedHashMap<String, String> key_values;        /**< 组内的属性名称和值 */
    }

    /**
     * Model 选择集中的数据结构
     */
    public static class ModelSelection {
        public String modelId;              /**< Model 的唯一标识 */
        public int version;                 /**< Model 的版本号 */
        public ArrayList<String> componentUuids;    /**< 构件的 guid */
        public ArrayList<String> relationUuids;     /**< 关系构件的 guid */
    }

    public static class SelectionSet {
        public String setId;
        public String name;
        public String md5;
        public String remark;
        public ArrayList<ModelSelection> models;
    }

    private final YZNative mNative;
    private YZRenderLocker mRenderLocker;
    /**
     * 构造函数。只能在包内创建
     */
    IModelData(YZNative n, YZRenderLocker locker) {
        mNative = n;
        mRenderLocker = locker;
    }

    /**
     * 打开已经存在的数据。在对引擎进行初始化以及设置网络相关的信息后才可以调用
     *
     * @param infos 要加载的 Model 的信息
     */
    public void openModelDatas(List<ModelInfo> infos) {
        // Each ModelInfo becomes one JSON string, and the list keeps the order of infos.
        ArrayList<String> lst = new ArrayList<String>();
        for (ModelInfo info : infos) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("modelId", info.modelId);
                obj.put("version", info.version);
                obj.put("name", info.name);
                obj.put("cachePath", info.cachePath);
                JSONArray mat_array = new JSONArray();
                // Only a list of exactly 16 values is copied. A null list or any other size, for
                // example 12 values, sends an empty array and never a partial matrix.
                if (info.offsetMatrix != null && info.offsetMatrix.size() == 16) {
                    for (int i = 0; i < 16; ++i)
                        mat_array.put(info.offsetMatrix.get(i).doubleValue());
                }
                obj.put("offsetMatrix", mat_array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            lst.add(obj.toString());
        }
        mNative.openModelDatas(lst);
    }

    /**
     * 取消数据加载
     */
    public void cancelDataLoad() {
        mNative.cancelDataLoad();
    }

    /**
     * 关闭所有已经打开的数据
     */
    public void closeAllModelDatas() {
        // Closing runs while the render lock is held, like the other calls here that change what
        // is drawn.
        mRenderLocker.lockRender();
        mNative.closeAllModelDatas();
        mRenderLocker.unlockRender();
    }

    /**
     * 查询属相分类属于 IfcWall、IfcSlab 和 IfcColumn 的构件
     *
     * @param modelId modelId
     * @return 构件详细信息
     */
    public List<EntityAttribute> getComponents(String modelId) {
        // Plain queries call native without the render lock.
        String json = mNative.getComponents(modelId);
        return IJsonHelper.entityAttributeListFromJson(json);
    }

    /**
     * 查询属性为 pset 的 key 值的构件
     *
     * @param modelId modelId
     * @param pset PSet 属性名称
     * @param entityId entity Id
     * @return 构件详细信息
     */
    public EntityAttribute getComponent(String modelId, int entityId, String pset) {
        String json = mNative.getComponent(modelId, entityId, pset);
        return IJsonHelper.entityAttributeFromJson(json);
    }

    /**
     * 获取建筑模型中的关系构件列表
     *
     * @param modelId
     *            模型
     * @return 查询结果的基本描述。
     */
    public List<EntityAttribute> getRelations(String modelId) {
        String json = mNative.getRelations(modelId);
        return IJsonHelper.entityAttributeListFromJson(json);
    }

    /**
     * 通过模型返回楼层信息
     *
     * @param modelId ModelId
     * @return 楼层信息列表
     */
    public List<FloorAttribute> getFloors(String modelId) {
        String json = mNative.getFloors(modelId);
        return IJsonHelper.floorAttributeListFromJson(json);
    }

    /**
     * 通过entity的UUID，获得Entity的类型。
     *
     * @param uuid entity的guid
     * @return entity的类型。1：Floor；2：Component；3：关系构件；
     */
    public int getEntityType(String uuid) {
        return mNative.getEntityType(uuid);
    }

    /**
     * 通过entity的UUID,获取当前Entity所属Model的基本信息
     *
     * @param uuid
     *            Entity的UUID
     * @return 如果UUID对应的Entity存在且其所属的Model已加载，则返回该Model的基本信息。否则，返回null。
     */
    public ModelInfo getEntityModel(String uuid) {
        String json = mNative.getEntityModel(uuid);
        // A null result means the entity is unknown or its model is not loaded. Callers must
        // handle null.
        if (null == json) {
            return null;
        }
        ModelInfo modelInfo = new ModelInfo();
        // On a parse error this returns a ModelInfo with only the fields read so far. The native
        // key "path" fills cachePath, and offsetMatrix is never set here.
        try {
            final JSONObject modelJsonObject = new JSONObject(json);
            modelInfo.modelId =  modelJsonObject.getString("modelId");
            modelInfo.name = modelJsonObject.getString("name");
            modelInfo.version = modelJsonObject.getInt("version");
            modelInfo.cachePath = modelJsonObject.getString("path");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return modelInfo;
    }

    /**
     * 返回所有 Model 的列表
     *
     * @return Model 列表
     */
    public List<ModelInfo> grabAllModelList() {
        String json = mNative.getAllModelList();
        List<ModelInfo> modelInfo_ = new ArrayList<>();
        // A null or empty result gives an empty list, never null.
        if (json == null || json.length() == 0)
            return modelInfo_;

        int invalidCount = 0;
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); ++i) {
                JSONObject jObj = array.getJSONObject(i);
                ModelInfo model = new ModelInfo();
                // The list uses the key "_id" where getEntityModel uses "modelId". Entries missing
                // _id, name or version are skipped and counted, not returned half-filled.
                if(jObj.has("_id") && jObj.has("name") && jObj.has("version")){
                    model.modelId = jObj.getString("_id");
                    model.name = jObj.getString("name");
                    model.version = jObj.getInt("version");
                }else{
                    invalidCount ++;
                    continue;
                }

                modelInfo_.add(model);
            }
            // This is logged on every successful parse, even when the count is 0.
            Log.i("YZENGINE",String.format("invalid model:%d",invalidCount));
        } catch (JSONException e) {
            Log.i("YZENGINE", e.getMessage());
        }

        return modelInfo_;
    }

    /**
     * 通过 UUID 选择构件包
     *
     * @param modelId modelId
     * @param uuid uuid
     * @return 构件包
     */
    public List<EntityAttribute> grabComponents(String modelId, int uuid) {
        String json = mNative.grabComponents(modelId, uuid);
        return IJsonHelper.entityAttributeListFromJson(json);
    }

    public List<EntityAttribute> grabRelations(String modelId, int uuid) {
        String json = mNative.grabRelations(modelId, uuid);
        return IJsonHelper.entityAttributeListFromJson(json);
    }

    public List<FloorAttribute> grabFloors(String modelId, int uuid) {
        String json = mNative.grabFloors(modelId, uuid);
        return IJsonHelper.floorAttributeListFromJson(json);
    }

    /**
     * 同时选择多个 Model
     *
     * @param models models
     * @return 构件属性
     */
    public List<EntityAttribute> grabAssignEntities(List<ModelSelection> models) {
        // The order of the selections is kept in the JSON array sent to native.
        JSONArray array = new JSONArray();
        for (ModelSelection model : models) {
            JSONObject jsonModel = IJsonHelper.modelSectionToJson(model);
            array.put(jsonModel);
        }
        String json = array.toString();
        String jsonReturnValue = mNative.grabAssignEntities(json);
        return IJsonHelper.entityAttributeModelFromJson(jsonReturnValue);
    }

    /**
     * 通过 UUID 同时选择多个 Model
     *
     * @param uuid uuid
     * @return 构件属性
     */
    public EntityAttribute grabAssignEntities(String uuid) {
        // This overload sends a bare uuid to the same native call that the list overload feeds
        // with a JSON array.
        String json = mNative.grabAssignEntities(uuid);
        return IJsonHelper.entityAttributeFromJson(json);
    }

    public String createSelectionSet(String name, String remark, List<ModelSelection> models) {
        JSONArray array = IJsonHelper.selectionContentToJson(models);
        // Returns the native string unchanged.
        return mNative.createSelectionSet(name, remark, array.toString());
    }

    public SelectionSet querySelectionSet(String setId) {
        // Stays null when the native string cannot be parsed, and is then passed to
        // selectionSetFromJson as null.
        JSONObject selection = null;
        String json = mNative.querySelectionSet(setId);
        try {
            selection = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return IJsonHelper.selectionSetFromJson(selection);
    }

    /**
     * Returns the raw native JSON without parsing it.
     */
    public String querySelectionSetAsJson(String setId) {
        return mNative.querySelectionSet(setId);
    }

    public List<SelectionSet> listSelectionSet(String modelId, int versionId){
        String json = mNative.listSelectionSet(modelId, versionId);
        JSONArray array = null;
        // An empty JSON array gives an empty list. A parse error at any point gives null instead,
        // and the sets already read are dropped.
        try {
            array = new JSONArray(json);

            List<SelectionSet> sets = new ArrayList<>();
            for (int i = 0; i < array.length(); ++i) {
                JSONObject obj = array.getJSONObject(i);
                sets.add(IJsonHelper.selectionSetFromJson(obj));
            }

            return sets;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void deleteSelectionSet(String setId) {
        mNative.deleteSelectionSet(setId);
    }

    public List<ModelSelection> convertUuidListToSelection(List<String> uuids) {
        String json = mNative.convertUuidListToSelection(uuids);
        // A null native result is passed on as null, not as an empty list.
        if (null == json) {
            return null;
        }

        return IJsonHelper.selectionContentFromJson(json);
    }

    public ModelSelection convertUuidListToSelection(String modelId, List<String> uuids) {
        String json = mNative.convertModelUuidListToSelection(modelId, uuids);
        // A null native result is passed on as null.
        if (null == json) {
            return null;
        }

        return IJsonHelper.modelSelectionFromJson(json);
    }
}
