package net.sollavia.layer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * BIM数据查询管理
 */
public final class BIMDataQuery
{
    private YZModelData m_modelData;//模型组件相关数据

    BIMDataQuery(YZModelData data)
    {
        m_modelData = data;
    }

    /**
     * 参数类型
     */
    public static class EntityParameter
    {
        public String m_paragroup; //参数组
        /**
         * LinkedHashMap keeps parameters in the order they were added, so display order follows
         * insertion.
         */
        public LinkedHashMap<String, String> m_parameter; //参数内容  参数名 参数值
    }

    /**
     * 实体属性
     */
    public static class EntityAttribute
    {
        public String m_project;  //项目名称
        public String m_floor;    //楼层名称
        public String m_category; //类型
        public String m_domain;   //专业
        public String m_ID;       //组件ID
        public String m_GUID;     //组件GUID
        public String m_name;     //名称
        public String m_type;     //族

        public ArrayList<EntityParameter> m_allparameter; //所有参数
    }

    /**
     * 楼层属性
     */
    public static class BIMStoreyAttribute
    {
        public String m_name;     //楼层名称
        public double m_elevation;//楼层标高
        public double m_height;   //楼层高度
        public String m_GUID;     //组件GUID
        public String m_project;  //项目名称

        BIMStoreyAttribute(String name, double elevation, double height, String GUID, String project)
        {
            m_name      = name;
            m_elevation = elevation;
            m_height    = height;
            m_GUID      = GUID;
            m_project   = project;
        }
    }

    /**
     * 组件检索数据类型
     */
    public enum SearchKeyType
    {
        /**
         * Each key is one bit, and the search methods OR them together. For example, Name plus
         * Floor gives 1 | 16 = 17. Value 8 is not assigned to any key.
         */
        Name(1),           //名称
        ID(1 << 1),        //ID
        Property(1 << 2),  //属性
        Floor(1 << 4),     //楼层
        Domain(1 << 5),    //专业
        Category(1 << 6);  //分类

        private SearchKeyType(int value)
        {
            this.value = value;
        }

        public int value()
        {
            return this.value;
        }

        private int value = 0;
    }


    /**
     * @brief 获取组件参数
     * @param strGuid 组件Guid
     * @param bHasValue 参数是否包含参数值
     */
    public EntityAttribute getEntityParameter(String strGuid, boolean bHasValue)
    {
        return YZModelView.makeEntityAttribute(m_modelData.nativeGetElementParameter(strGuid, bHasValue));
    }

    /**
     * @brief 实体是否存在
     */
    public boolean isEntityExist(String strGuid)
    {
        return m_modelData.nativeIsEntityExist(strGuid);
    }

    /**
     * Model-group relations are tried first. The assembly query runs only when the group result is
     * null or empty, so the two are never merged.
     */
    public List<EntityAttribute> getRelationRelParameter(String strGuid, boolean bHasValue)
    {
        List<EntityAttribute> rstGroup = YZModelView.makeEntityAttribute(m_modelData.nativeGetGroupRelParameter(strGuid, bHasValue));
        if (rstGroup != null && rstGroup.size() > 0){
            return rstGroup;
        }
        else{
            return YZModelView.makeEntityAttribute(m_modelData.nativeGetAssemblyRelParameter(strGuid, bHasValue));
        }
    }

    /**
     * @brief 获取参数组名列表
     * @return 参数组名列表
     */
    public List<String> getParameterGroupName()
    {
        return m_modelData.nativeGetParameterGroupName();
    }

    /**
     * @brief 模糊组件检索
     * @param queryContent 检索内容
     * @param searchKeyType 检索类型
     * @return 检索出的组件Guid列表
     */
    public List<String> obscureComponentSearch(String queryContent, SearchKeyType... searchKeyType)
    {
        // With no keys passed, type stays 0 and is sent as is.
        int type = 0;
        for (SearchKeyType key : searchKeyType)
        {
            type |= key.value();
        }
        return m_modelData.nativeObscureComponentSearch(queryContent, type);
    }

    /**
     * @brief 精确组件检索
     * @param queryContent 检索内容
     * @param searchKeyType 检索类型
     * @return 检索出的组件Guid列表
     */
    public List<String> accurateComponentSearch(String queryContent, SearchKeyType... searchKeyType)
    {
        int type = 0;
        for (SearchKeyType key : searchKeyType)
        {
            type |= key.value();
        }
        return m_modelData.nativeAccurateComponentSearch(queryContent, type);
    }

    /**
     * @brief 模糊对象关联检索
     * @param queryContent 检索内容
     * @param searchKeyType 检索类型
     * @return 检索出的组合或引用Guid列表
     */
    public List<String> obscureRelationSearch(String queryContent, SearchKeyType... searchKeyType)
    {
        int type = 0;
        for (SearchKeyType key : searchKeyType)
        {
            type |= key.value();
        }

        // Assembly results are appended to the returned group list with addAll, so that list must
        // be mutable. Duplicates are not removed. A null group result returns the assembly list
        // alone.
        List<String> result = m_modelData.nativeObscureModelGroupSearch(queryContent, type);
        if (result != null) {
            result.addAll(m_modelData.nativeObscureAssemblySearch(queryContent, type));
            return result;
        }
        else{
            return m_modelData.nativeObscureAssemblySearch(queryContent, type);
        }
    }

    /**
     * @brief 精确对象关联检索
     * @param queryContent 检索内容
     * @param searchKeyType 检索类型
     * @return 检索出的组合或引用Guid列表
     */
    public List<String> accurateRelationSearch(String queryContent, SearchKeyType... searchKeyType)
    {
        // Same flag folding as the other search methods; no keys gives 0.
        int type = 0;
        for (SearchKeyType key : searchKeyType)
        {
            type |= key.value();
        }
        // Group GUIDs come first, then assembly GUIDs appended to the same list.
        List<String> result = m_modelData.nativeAccurateModelGroupSearch(queryContent, type);
        if(result != null){
            result.addAll(m_modelData.nativeAccurateAssemblySearch(queryContent, type));
            return result;
        }
        else {
            return m_modelData.nativeAccurateAssemblySearch(queryContent, type);
        }
    }

    /**
     * @brief 获取所有组件参数
     * @param bHasValue 参数是否包含参数值
     * @param bIsSelect 是否获得 已选中实体 参数
     */
    public List<EntityAttribute> getAllComponentParameter(boolean bHasValue, boolean bIsSelect)
    {
        return YZModelView.makeEntityAttribute(m_modelData.nativeGetAllComponentParameter(bHasValue, bIsSelect));
    }

    /**
     * @brief 获取所有关联关系（模型组、组件组、引用）参数
     * @param bHasValue 参数是否包含参数值
     */
    public List<EntityAttribute> getAllRelationParameter(boolean bHasValue)
    {
        // Both native queries always run. Groups come first and assemblies are appended to the
        // group list.
        List<EntityAttribute> rstGroup = YZModelView.makeEntityAttribute(m_modelData.nativeGetAllModelGroupParameter(bHasValue));
        ArrayList<EntityAttribute> rstAssem = YZModelView.makeEntityAttribute(m_modelData.nativeGetAllAssemblyParameter(bHasValue));
        if (rstGroup != null) {
            rstGroup.addAll(rstAssem);
            return rstGroup;
        }
        else {
            return rstAssem;
        }
    }

    /**
     * @brief 获取项目中的楼层属性列表
     */
    public List<BIMStoreyAttribute> getAllStoreyParameter()
    {
        // An empty native result gives an empty list, never null.
        List<BIMStoreyAttribute> allStorey = new ArrayList<>();
        List<List<String>> rst = m_modelData.nativeGetAllStoreyParameter();
        for (List<String> item : rst)
        {
            // Each row is [name, elevation, height, GUID, project] as strings, and "3.6" parses to
            // 3.6. A non-numeric height or elevation throws NumberFormatException. A row with
            // fewer than five entries throws IndexOutOfBoundsException.
            allStorey.add(new BIMStoreyAttribute(
                    item.get(0),
                    Double.parseDouble(item.get(1)),
                    Double.parseDouble(item.get(2)),
                    item.get(3),
                    item.get(4)));
        }
        return allStorey;
    }
}
