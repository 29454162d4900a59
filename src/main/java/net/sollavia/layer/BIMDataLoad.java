package net.sollavia.layer;

import java.util.List;

/** 
 * 提供BIM模型数据打开、关闭等管理
 **/
public final class BIMDataLoad
{
	/**
	 * Package-private and the same YZModelData instance that BIMData and BIMDataQuery hold.
	 */
	YZModelData m_modelData;    //模型组件相关数据
	
	BIMDataLoad(YZModelData data) {
        m_modelData = data;
    }

    /**
     * Views are refreshed only when the loader returns exactly 1. Any other code returns false
     * without a refresh.
     */
    public boolean openModelData(String path, boolean asyn)
    {
        //锁定渲染
        m_modelData.lockViewsRender();

        //加载模型
        YZModelLoader loader = m_modelData.modelLoader();
        int returnVal = loader.openModel(path, asyn);

        //解锁渲染
        m_modelData.unLockViewsRender();

        //仅返回1时表示加载成功
        if (returnVal != 1) {
            return false;
        }

        //更新界面相关状态
        m_modelData.updateViewsUI();
        return true;
    }

    /**
     * Unlike openModelData, views are refreshed even when loading fails.
     */
    public boolean openModelDatas(List<String> paths, boolean asyn)
    {
        //锁定渲染
        m_modelData.lockViewsRender();

        //加载模型
        YZModelLoader loader = m_modelData.modelLoader();
        int returnVal = loader.openModel(paths, asyn);

        //解锁渲染
        m_modelData.unLockViewsRender();

        //仅返回1时表示加载成功
        boolean rtn = (returnVal == 1);

        //更新界面相关状态
        m_modelData.updateViewsUI();
        return rtn;
    }

    public boolean closeModelData(String path)
    {
        //锁定渲染
        m_modelData.lockViewsRender();

        //关闭模型
        YZModelLoader loader = m_modelData.modelLoader();
        boolean close = loader.closeModel(path);

        //解锁渲染
        m_modelData.unLockViewsRender();

        if (!close) {
            return false;
        }

        //更新界面相关状态
        m_modelData.updateViewsUI();
        return true;
    }

    /**
     * Package-private, unlike the other open and close methods.
     */
    boolean closeModelDatas(List<String> paths)
    {
        //锁定渲染
        m_modelData.lockViewsRender();

        //关闭模型
        YZModelLoader loader = m_modelData.modelLoader();
        boolean close = loader.closeModels(paths);

        //解锁渲染
        m_modelData.unLockViewsRender();

        if (!close) {
            return false;
        }

        //更新界面相关状态
        m_modelData.updateViewsUI();
        return true;
    }

    /**
     * The loader's result is not checked, and views are always refreshed afterwards.
     */
    public void closeAllModelDatas()
    {
        //锁定渲染
        m_modelData.lockViewsRender();

        //关闭所有打开模型
        YZModelLoader loader = m_modelData.modelLoader();
        loader.closeAllModel();

        //解锁渲染
        m_modelData.unLockViewsRender();

        //更新界面相关状态
        m_modelData.updateViewsUI();
    }
}
