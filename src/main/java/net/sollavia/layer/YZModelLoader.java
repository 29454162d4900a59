package net.sollavia.layer;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.util.List;

/**
 * Every call forwards to the owning YZModelData natives. Native return codes pass through
 * unchanged.
 */
final class YZModelLoader {
	static {
		System.loadLibrary("modelView");
	}
	
	private final static String TAG = YZModelLoader.class.getSimpleName();
	
	private final static String SYSTEM_FONT_PATH = "/system/fonts";
	private final static String DEFAULT_FONT_NAME = "DroidSans.ttf";
	private final static String DEFAULT_ASSETS_FONT_NAME = "simhei.ttf";
	
	YZModelData m_modelData;
	
	YZModelLoader(YZModelData modelData) {
		m_modelData = modelData;
	}
	
	/**
	 * bNeedUnload goes unchanged to native code, and the int result is the native status.
	 */
	int openModel(String filePath, boolean bNeedUnload) {
		return m_modelData.nativeLoadModel(filePath, bNeedUnload);
	}
	int openModel(List<String> filePathList, boolean bNeedUnload) {
		return m_modelData.nativeLoadModelList(filePathList, bNeedUnload);
	}
	boolean closeModel(String modelPath) {
		return m_modelData.nativeCloseModel(modelPath);
	}
	boolean closeModels(List<String> modelPathList) {
		return m_modelData.nativeCloseModels(modelPathList);
	}
	/**
	 * The boolean from nativeCloseAllModel is discarded, so callers cannot tell whether closing
	 * failed.
	 */
	void closeAllModel() {
		m_modelData.nativeCloseAllModel();
	}
	
	/** 加载构件 */
    int loadComponent(String filePath) {
    	return m_modelData.nativeLoadComponent(filePath);
    }
    
    int unLoadComponent(String filePath) {
    	return m_modelData.nativeUnLoadComponent(filePath);
    }
    
    void unLoadAllComponent() {
    	m_modelData.nativeUnLoadAllComponent();
    }
    
    int loadAxisGrid(String filePath) {
    	return m_modelData.nativeLoadAxisGrid(filePath);
    }
    
    int unLoadAxisGrid(String axisName) {
    	return m_modelData.nativeUnLoadAxisGrid(axisName);
    }
    
    String modelPathByGUID(String GUID) {
    	return m_modelData.nativeModelPathByGUID(GUID);
    }
       
    void unLoadAllAxisGrid() {
    	m_modelData.nativeUnLoadAllAxisGrid();
    }
    
	/** 设置字体*/
	void setFontTypeFromAssets(Context context, String fontPath) {
		AssetManager assetManager = context.getAssets();
		m_modelData.nativeSetFontTypeFromAssets(assetManager, fontPath);
		Log.d(TAG, "setFontTypeFromAssets");
	}

	void setFontType(String fontPath) {
		m_modelData.nativeSetFontType(fontPath);
	}
}
