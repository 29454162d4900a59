// Stands in for net.sollavia.layer.YZModelView, the Java side of the native BIM engine (library
// "modelView", not served by any registry; no native code loads on the JVM). It keeps the state
// the facades (BIMViewSetting, BIMViewRoaming, ...) set and read back, draws nothing, picks
// nothing and has no model content: selections and parameters are empty.
package net.sollavia.layer;

import android.content.Context;
import android.content.res.AssetManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

class YZModelView {

    private final Context mContext;
    private final ReentrantLock mRenderLock = new ReentrantLock();
    private final TreeManager mTreeManager = new TreeManager();
    private YZModelData mData;
    private int mBackgroundColor = 0xFF000000;
    private final int mDefaultBackgroundColor = 0xFF000000;
    private float mTransparency = 1f;
    private boolean mPersonCamera, mGravity, mCollision, mThirdPerson, mConsiderPickGroup;
    private int mFrameRequests;

    YZModelView(Context context) {
        mContext = context;
    }

    Context getContex() {
        return mContext;
    }

    void lockRender() {
        mRenderLock.lock();
    }

    void unlockRender() {
        if (mRenderLock.isHeldByCurrentThread()) {
            mRenderLock.unlock();
        }
    }

    void requestFrame() {
        mFrameRequests++;
    }

    void bindData(YZModelData data) {
        mData = data;
    }

    void unbindData() {
        mData = null;
    }

    TreeManager treeManager() {
        return mTreeManager;
    }

    /**
     * 构件树：没有模型内容，建出的树为空
     */
    static class TreeManager {
        void createBIMTree() {
        }
    }

    void nativeConsiderPickGroup(boolean consider) {
        mConsiderPickGroup = consider;
    }

    void nativeSetBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    int nativeGetBackgroundColor() {
        return mBackgroundColor;
    }

    void nativeRevertBackgroundColor() {
        mBackgroundColor = mDefaultBackgroundColor;
    }

    void nativeSetTransparency(float transparency) {
        mTransparency = transparency;
    }

    void nativeRevertTransparency() {
        mTransparency = 1f;
    }

    void nativeInitSinglePickCallBack() {
    }

    void nativeInitPersonResource(AssetManager assets) {
    }

    void nativeActivePersonManipulator(boolean canSelectObject) {
        mPersonCamera = true;
    }

    void nativeActiveDotOrbitCameraManipulator(boolean value) {
        mPersonCamera = false;
    }

    void nativeSetGravity(boolean enable) {
        mGravity = enable;
    }

    void nativeSetCollision(boolean enable) {
        mCollision = enable;
    }

    void nativeSetThirdPerson(boolean enable) {
        mThirdPerson = enable;
    }

    boolean nativeIsPersonCameraActived() {
        return mPersonCamera;
    }

    boolean nativeIsGravityEnabled() {
        return mGravity;
    }

    boolean nativeIsCollisionEnabled() {
        return mCollision;
    }

    boolean nativeIsThirdPersonEnabled() {
        return mThirdPerson;
    }

    void nativeRevertHomePosition() {
    }

    void nativeLocateSelectResult() {
    }

    List<String> nativeGetSelected() {
        return new ArrayList<>();
    }

    List<LinkedHashMap<String, LinkedHashMap<String, String>>> nativeGetSelectParameter(boolean onlySelectEntity,
                                                                                     boolean onlyElement) {
        return new ArrayList<>();
    }

    void nativeSetLeftPanelPosition(int deltaLeft, int deltaBottom, int deltaHeight) {
    }

    void nativeSetRightPanelPosition(int deltaRight, int deltaBottom, int deltaHeight) {
    }

    /**
     * 引擎返回的参数（参数组 → 参数名 → 参数值）转为实体属性
     */
    static BIMDataQuery.EntityAttribute makeEntityAttribute(LinkedHashMap<String, LinkedHashMap<String, String>> map) {
        BIMDataQuery.EntityAttribute attribute = new BIMDataQuery.EntityAttribute();
        attribute.m_allparameter = new ArrayList<>();
        if (map != null) {
            for (Map.Entry<String, LinkedHashMap<String, String>> group : map.entrySet()) {
                BIMDataQuery.EntityParameter parameter = new BIMDataQuery.EntityParameter();
                parameter.m_paragroup = group.getKey();
                parameter.m_parameter = group.getValue();
                attribute.m_allparameter.add(parameter);
            }
        }
        return attribute;
    }

    static ArrayList<BIMDataQuery.EntityAttribute> makeEntityAttribute(
            List<LinkedHashMap<String, LinkedHashMap<String, String>>> list) {
        ArrayList<BIMDataQuery.EntityAttribute> attributes = new ArrayList<>();
        if (list != null) {
            for (LinkedHashMap<String, LinkedHashMap<String, String>> map : list) {
                attributes.add(makeEntityAttribute(map));
            }
        }
        return attributes;
    }
}
