package net.sollavia.layer;

import android.content.Context;

import java.lang.ref.WeakReference;

/** 
 * 此类是BIM数据总管理器，用于提供BIM数据基础操作功能
 */
public final class BIMData
{
    /**
     * Asset file name handed to the model loader once, in the constructor.
     */
    private static final String DEFAULT_FONT = "simhei.ttf";

    private YZModelData      m_modelData;  //模型组件相关数据

    private BIMDataLoad      m_dataLoad;   //BIM模型打开、关闭管理
    private BIMDataQuery     m_dataQuery;  //BIM数据查询管理

    /**
     * Held weakly so this object does not keep the Context, such as an Activity, alive.
     */
    private WeakReference<Context> contextWeakReference;

    /**
     * 構造函数
     */
    public BIMData(Context context) {
        contextWeakReference = new WeakReference<>(context);

        // Created first because the load and query managers below share this one instance, so a
        // model opened through dataLoad() is what dataQuery() searches.
        m_modelData = new YZModelData();
        m_dataLoad  = new BIMDataLoad(m_modelData);
        m_dataQuery = new BIMDataQuery(m_modelData);

        //设置字体  默认為黑體
        YZModelLoader modelLoader = m_modelData.modelLoader();
        // The constructor's own context argument is used here, so the font is set while the
        // caller's reference is still live.
        modelLoader.setFontTypeFromAssets(context, DEFAULT_FONT);
    }

    /**
     * 析构函数
     */
    @Override
    protected void finalize()
    {
    }

    //获取模型数据对象
    protected YZModelData getModelData()
    {
        return m_modelData;
    }

    /**
     * BIM模型数据主要ID数据类型,用于检索时使用
     */
    public enum BIMModelKeyType
    {
        /**
         * Returned by valueOf for any number not listed below, including 0.
         */
        ModelKey_Unknown(0),

        /**
         * The tens digit picks the kind of object and the units digit the key: 0 is name, 1 unique
         * ID, 2 origin ID. For example, 41 is Component_UniqueID. Templates also have 33 domain
         * and 34 category.
         */
        Project_Name(10),
        Project_UniqueID(11),

        Storey_Name(20),
        Storey_UniqueID(21),

        Template_Name(30),
        Template_UniqueID(31),
        Template_OriginID(32),
        Template_Domain(33),
        Template_Category(34),

        Component_Name(40),
        Component_UniqueID(41),
        Component_OriginID(42),

        ModelGroup_Name(50),
        ModelGroup_UniqueID(51),
        ModelGroup_OriginID(52),

        Assembly_Name(60),
        Assembly_UniqueID(61),
        Assembly_OriginID(62),

        AxisGrid_Name(70),
        AxisGrid_UniqueID(71),
        AxisGrid_OriginID(72),

        RoomSpace_Name(80),
        RoomSpace_UniqueID(81),
        RoomSpace_OriginID(82);

        private BIMModelKeyType(int value)
        {
            this.value = value;
        }

        //获取魔数值（数字）
        public int value()
        {
            return this.value;
        }

        /**
         * This is an instance method, so it needs a constant to call on, for example
         * ModelKey_Unknown.valueOf(41). It is separate from the static valueOf(String) that every
         * enum has.
         */
        public BIMModelKeyType valueOf(int value)
        {
            switch (value) {
                case 10:
                    return Project_Name;
                case 11:
                    return Project_UniqueID;
                case 20:
                    return Storey_Name;
                case 21:
                    return Storey_UniqueID;
                case 30:
                    return Template_Name;
                case 31:
                    return Template_UniqueID;
                case 32:
                    return Template_OriginID;
                case 33:
                    return Template_Domain;
                case 34:
                    return Template_Category;
                case 40:
                    return Component_Name;
                case 41:
                    return Component_UniqueID;
                case 42:
                    return Component_OriginID;
                case 50:
                    return ModelGroup_Name;
                case 51:
                    return ModelGroup_UniqueID;
                case 52:
                    return ModelGroup_OriginID;
                case 60:
                    return Assembly_Name;
                case 61:
                    return Assembly_UniqueID;
                case 62:
                    return Assembly_OriginID;
                case 70:
                    return AxisGrid_Name;
                case 71:
                    return AxisGrid_UniqueID;
                case 72:
                    return AxisGrid_OriginID;
                case 80:
                    return RoomSpace_Name;
                case 81:
                    return RoomSpace_UniqueID;
                case 82:
                    return RoomSpace_OriginID;
                default:
                    return ModelKey_Unknown;
            }
        }

        private int value = 0;
    }

    /**
     * 语言类型
     */
    public enum LanguageType
    {
        Language_Chinese(0),  //中文
        Language_English(1);  //英文

        private LanguageType(int value) {
            this.value = value;
        }

        //获取魔数值（数字）
        public int value() {
            return this.value;
        }

        /**
         * Only 1 maps to English; any other value, including negatives, falls back to Chinese.
         */
        public static LanguageType valueOf(int value) {
            switch (value) {
                case 1:
                    return Language_English;
                case 0:
                default:
                    return Language_Chinese;
            }
        }

        private int value = 0;
    }

    //设置语言类型
    public static void setLanguageType( LanguageType type)
    {
        YZModelTool.setLanguageType(type);
    }

    //获取语言类型
    public static LanguageType getLanguageType()
    {
        return YZModelTool.getLanguageType();
    }

    //获取BIM模型打开、关闭管理
    public BIMDataLoad dataLoad()
    {
        return m_dataLoad;
    }

    //获取BIM数据查询管理（用于属性、检索等数据查询）
    public BIMDataQuery dataQuery()
    {
        return m_dataQuery;
    }

    //获取组件分类名称  参数<ComponentCategory value()值>
    public static String getCategoryName(int componentCategory)
    {
        return YZModelTool.getCategoryTypeName(componentCategory);
    }

    //获取组件专业名称  参数<ComponentDomain value()值>
    public static String getDomainName(int componentDomain)
    {
        return YZModelTool.getDomainTypeName(componentDomain);
    }

    /*
     * @brief 释放模型数据
     */
    public void destroy()
    {
        //锁定渲染
        m_modelData.lockViewsRender();

        //销毁渲染图元数据
        m_modelData.destructDataCore();

        //解锁响应
        m_modelData.unLockViewsRender();
    }
}
