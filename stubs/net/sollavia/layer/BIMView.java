// Stands in for net.sollavia.layer.BIMView of the native BIM engine (not served by any registry):
// the view facade the BIM screens build on a BIMGLSurfaceView. It binds a BIMData, hands out the
// setting / roaming / control / section facades and keeps the view callbacks. Without the engine
// nothing is drawn: a screenshot reports an error and a saved view state is empty.
package net.sollavia.layer;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BIMView {

    public enum CallbackType {
        HighlightChanged, DisplayTreeCreated, DisplayTreeUpdated, RoamingSinglePicked
    }

    public enum ViewStateType {
        All, Camera, Display
    }

    public interface ViewCallback {
        void onViewCallback(CallbackType type, Object arg);
    }

    public interface ScreenShotCallback {
        void onScreenShotSuccess(boolean isOrigin, String filePath);

        void onScreenShotError();
    }

    private final BIMGLSurfaceView mSurfaceView;
    private final YZModelView mModelView;
    private final Map<String, ViewCallback> mCallbacks = new LinkedHashMap<>();
    private BIMData mData;
    private BIMViewSetting mSetting;
    private BIMViewRoaming mRoaming;
    private BIMViewControl mControl;
    private BIMViewSection mSection;

    public BIMView(Context context, BIMGLSurfaceView surfaceView) {
        mSurfaceView = surfaceView;
        mModelView = new YZModelView(context);
    }

    public void bindBIMData(BIMData data) {
        mData = data;
        mModelView.bindData(data == null ? null : data.getModelData());
    }

    public void addViewCallback(String name, ViewCallback callback) {
        mCallbacks.put(name, callback);
    }

    public BIMViewSetting viewSetting() {
        if (mSetting == null) {
            mSetting = new BIMViewSetting(mModelView);
        }
        return mSetting;
    }

    public BIMViewRoaming viewRoaming() {
        if (mRoaming == null) {
            mRoaming = new BIMViewRoaming(mModelView);
        }
        return mRoaming;
    }

    public BIMViewControl viewControl() {
        if (mControl == null) {
            mControl = new BIMViewControl(mModelView);
        }
        return mControl;
    }

    public BIMViewSection viewSection() {
        if (mSection == null) {
            mSection = new BIMViewSection(mModelView);
        }
        return mSection;
    }

    public void screenShot(boolean isOrigin, ScreenShotCallback callback) {
        if (callback != null) {
            callback.onScreenShotError();
        }
    }

    public byte[] saveViewState(ViewStateType type) {
        return new byte[0];
    }

    public void loadViewState(byte[] state) {
    }

    public void destroy() {
        mCallbacks.clear();
        mModelView.unbindData();
        mData = null;
    }
}
