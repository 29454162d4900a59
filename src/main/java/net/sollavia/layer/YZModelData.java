package net.sollavia.layer;

import android.content.res.AssetManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

final class YZModelData {

	static {
		// Binds the natives below before first use. YZModelLoader and YZModelTool load the same
		// library, and a repeated loadLibrary of an already loaded library in one class loader
		// does nothing.
		System.loadLibrary("modelView");
	}

	/**
	 * Zero means no native core. destructDataCore returns early on zero and resets the pointer to
	 * zero, so calling it again does nothing.
	 */
	long m_dataCorePtr;
	
	/**
	 * Created on first attach. Null and empty both mean no views.
	 */
	private ArrayList<YZModelView> m_views;
	
	private YZModelLoader m_modelLoader;
	
	YZModelData() {
		nativeInitData();
	}
	
	/**
	 * Attaching the same view twice is ignored, so nativeAttachView runs once per view.
	 */
	void attachView(YZModelView view) {
		if (null == m_views) {
			m_views = new ArrayList<YZModelView>();
		}
		
		if (false == m_views.contains(view)) {
			m_views.add(view);
			nativeAttachView(view);
		}
	}
	
	/**
	 * Detaching a view that is not attached does nothing.
	 */
	void detachView(YZModelView view) {
		if (null == m_views) {
			m_views = new ArrayList<YZModelView>();
		}
		
		if (m_views.contains(view)) {
			m_views.remove(view);
			nativedetachView(view);
		}
	}
	
	/**
	 * Callers must follow with unLockViewsRender over the same view list.
	 */
	void lockViewsRender() {
		if (null == m_views) return;
		
		for (YZModelView it : m_views) {
			it.lockRender();
		}
	}
	
	void unLockViewsRender() {
		if (null == m_views) return;
		
		for (YZModelView it : m_views) {
			it.unlockRender();
		}
	}
	
	void updateViewsUI() {
		if (null == m_views) return;
		
		for (YZModelView it : m_views) {
			it.treeManager().createBIMTree();
		}
	}
	
	void clearViews() {
		if (null == m_views) return;
		
		for (YZModelView it : m_views) {
			it.unbindData();
		}
	}
		
	/**
	 * Created lazily, one loader per data object, and it forwards to this object's natives.
	 */
	YZModelLoader modelLoader() {
		if (null == m_modelLoader) {
			m_modelLoader = new YZModelLoader(this);
		}
		
		return m_modelLoader;
	}
	
	/**
	 * Views are unbound before the native core is destroyed.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		
		clearViews();
		destructDataCore();
		if (m_modelLoader != null) m_modelLoader = null;
	}
	
	/**
	 * Views are unbound and the list cleared before nativeDestructorData, so no view stays
	 * attached while the core goes away. A later attachView starts from an empty list.
	 */
	void destructDataCore() {
		if (0 == m_dataCorePtr) {
			return;
		}
		
		if (null != m_views) {
			for (YZModelView it : m_views) {
				it.unbindData();
			}
			m_views.clear();
		}
				
		nativeDestructorData();
		m_dataCorePtr = 0;
	}
	
	/*----------   Native Methods   ----------*/
	
	/** 初始化数据核心 */
	native void nativeInitData();
	
	/** 链接视图 */
	native void nativeAttachView(YZModelView view);
	
	/** 取消链接视图 */
	native void nativedetachView(YZModelView view);
	
	/** 析构清理函数 */
	native void nativeDestructorData();
	
	/** 加载模型*/
	native int nativeLoadModel(String file, boolean bNeedUnload);
	
	/** 加载模型*/
	native int nativeLoadModelList(List<String> filePathList, boolean bNeedUnload);
	/** 关闭模型，成功返回true，失败返回false */
	native boolean nativeCloseModel(String modelPath);
	
	/** 关闭模型，成功返回true，失败返回false */
	native boolean nativeCloseModels(List<String> modelPathList);
	
	/** 关闭所有模型，成功返回true，失败返回false */
	native boolean nativeCloseAllModel();

	native String nativeModelPathByGUID(String guid);
	
	native boolean nativeIsEntityExist(String guid);
	
	native void nativeSetFontTypeFromAssets(AssetManager assetManager, String bundle);
	
	native void nativeSetFontType(String path);

	/** 加载构件 */
    native int nativeLoadComponent(String file);
    
    /** 卸载构件 */
    native int nativeUnLoadComponent(String name);
    
    /** 卸载所有构件 */
    native void nativeUnLoadAllComponent();
    
    native int nativeLoadAxisGrid(String filePath);
    
    native int nativeUnLoadAxisGrid(String axisName);
    
    native void nativeUnLoadAllAxisGrid();
    
    native ArrayList<String> nativeAccurateAssemblySearch(String condition, int maxCount);
	
	native ArrayList<String> nativeObscureAssemblySearch(String condition, int maxCount);	
	
    native ArrayList<String> nativeAccurateComponentSearch(String condition, int maxCount);
	
	native ArrayList<String> nativeObscureComponentSearch(String condition, int maxCount);
	
	native ArrayList<String> nativeAccurateModelGroupSearch(String condition, int maxCount);
	
	native ArrayList<String> nativeObscureModelGroupSearch(String condition, int maxCount);

	native LinkedHashMap<String, LinkedHashMap<String, String>> nativeGetElementParameter(String itemFilter,
			boolean isGUID);

	native LinkedHashMap<String, LinkedHashMap<String, String>> nativeGetComponentParameter(String itemFilter,
			boolean isGUID);
	
	native LinkedHashMap<String, LinkedHashMap<String, String>> nativeGetAssemblyParameter(String itemFilter,
			boolean isGUID);
	
	native LinkedHashMap<String, LinkedHashMap<String, String>> nativeGetModelGroupParameter(String itemFilter,
			boolean isGUID);
	
	native List<LinkedHashMap<String, LinkedHashMap<String, String>>> nativeGetAllComponentParameter(boolean recursive, 
			boolean isProperty);
	
	native List<LinkedHashMap<String, LinkedHashMap<String, String>>> nativeGetAllAssemblyParameter(boolean isProperty);
	
	native List<LinkedHashMap<String, LinkedHashMap<String, String>>> nativeGetAllModelGroupParameter(
			boolean isProperty);
	
	native List<LinkedHashMap<String, LinkedHashMap<String, String>>> nativeGetAssemblyRelParameter(String itemFilter,
			boolean isGUID);
	
	native List<LinkedHashMap<String, LinkedHashMap<String, String>>> nativeGetTemplateRelParameter(String itemFilter,
			boolean isGUID);
	
	native List<LinkedHashMap<String, LinkedHashMap<String, String>>> nativeGetGroupRelParameter(String itemFilter,
			boolean isGUID);
	
	native List<List<String>> nativeGetAllStoreyParameter();
	
	native List<String> nativeGetParameterGroupName();
}
