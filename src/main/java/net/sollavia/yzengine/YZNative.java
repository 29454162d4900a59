package net.sollavia.yzengine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Java side of the native app. Every native method here binds to yzengine_jni, loaded when the
 * class initializes; a missing symbol throws UnsatisfiedLinkError on the first call.
 */
class YZNative {
    static {
        System.loadLibrary("yzengine_jni");
    }

    /**
     * Native app handle; 0 means not created or already destroyed.
     */
    private long mAppPtr = 0l;

    /**
     * Idempotent: a second call keeps the existing handle. If initApp returns 0, the next call
     * tries again.
     */
    void initCppApp() {
        if (mAppPtr == 0) {
            mAppPtr = initApp();
        }
    }

    /**
     * Resets the handle to 0 after destroying it, so repeated calls destroy the native app only
     * once.
     */
    void freeCppApp() {
        if (mAppPtr != 0) {
            destroyApp(mAppPtr);
            mAppPtr = 0;
        }
    }

    /**
     * HashMap: adding under an existing key replaces that callback, and events reach callbacks in
     * no fixed order. The map is not synchronized, so add, remove and run must happen on one
     * thread or under outside locking.
     */
    private Map<String, IModelApp.ModelCallback> callBackList = new HashMap<>();

    void addCallback(String key, IModelApp.ModelCallback callback) {
        callBackList.put(key, callback);
    }

    void removeCallback(String key) {
        callBackList.remove(key);
    }

    void clearCallback() {
        callBackList.clear();
    }

    /**
     * A callback must not add or remove callbacks during this loop; changing the HashMap while
     * iterating throws ConcurrentModificationException.
     */
    void runCallback(String eventName, String eventParam) {
        Set<Map.Entry<String, IModelApp.ModelCallback>> entrys = callBackList.entrySet();
        for (Map.Entry<String, IModelApp.ModelCallback> entry :  entrys){
            entry.getValue().onModelEvent(eventName, eventParam);
        }
    }

    native void setAppWnd(long wndPrt);

    native void loadViewport(byte[] buffer);
    native byte[] saveViewport(int mode);

    /**
     * 系统初始化
     */
    native long initApp();

    /**
     * 销毁应用
     */
    native void destroyApp(long appPrt);

    native void appConnect(String param0, String param1, String param2);

    native void toggleCollisionDetect(boolean open);
    native boolean isCollisionDetectOpen();
    native void toggleGravityFall(boolean open);
    native boolean isGravityFallOpen();
    native void toggleOrthogonal(boolean open);
    native boolean isOrthogonalOpen();
    native void toggleShadow(boolean open);
    native boolean isShadowOpen();
    native void toggleWireframe(boolean open);
    native boolean isWireframeOpened();
    native void setDetailValue(int value);
    native int getDetailValue();
    native void setBrightness(float value);
    native float getBrightness();
    native void toggleRealistic(boolean open);
    native boolean isRealisticOpen();
    native void setPerformance(int value);
    native int getPerformanceValue();
    native void setColorBackground(int value);
    native void setGradientBackground(int topColor, int bottomColor);
    native void setPanoramasBackground(String path);
    native void setSkyBoxBackground(String left, String right, String top, String bottom, String front, String back);
    native void setBackgroundImage(String path);
    native int getMinimapBackground();
    native void setMinimapBackground(int bkColor);
    native void openMinimap(long wndPtr);
    native void closeMinimap();
    native boolean isMinimapOpen();
    native void locateMinimap(String componentUUID);
    native void revertMinimapView();
    native void setHighlightColor(int value);
    native int getHightlightColor();

    native List<String> activeMinimap(String componentUUID);
    native void locateMinimapByTreeNode(String treeUUID, int nodeIndex);

    native int getRoamingType();
    native void setRoamingType(int roamingType);
    native float getCharacterSpeed();
    native void setCharacterSpeed(float speed);
    native void zoomRoamingView(boolean zoomIn);
    native boolean locatePosition(float x, float y, float z);
    native void homeRoamingView();
    native void setHomeProperty(int type, float posX, float posY, float posZ, float directX);

    native void cancelDataLoad();
    native void openModelData(String cmd, int type, String directory, String url);
    native void openModelDatas(List<String> urls);
    native void closeAllModelDatas();
    native void closeAllRooms();
    native void openRoomData(String cmd, int type);
    native String getRoomData(String cmd, int type);
    native void closeRoomData(String cmd, int type);
    native String getAllModelList();
    native void openModelFile(String filePath);
    native boolean locateByUuid(List<String> uuids);
    native void showAllRooms();
    native void hideAllRooms();
    native void showAllEntities();
    native void hideAllEntities();
    native void transparentAllEntities();
    native void untransparentAllEntities();
    native void showAllGrids();
    native void hideAllGrids();
    native void discolorAllComponents();
    native void colorAllGrids(int color);
    native void colorAssignComponents(String param, int color);
    native void discolorAssignComponents(String param);
    native void freezeAssignComponents(String param);
    native void locateComponentTreeNode(String componentUUID, int nodeIndex);
    native void showAssignComponents(String param);
    native void hideAssignComponents(String param);
    native void highlightAssignComponents(String param);

    native void hideAllPushpins();
    native void showAllPushpins();
    native void openPushpin();
    native void closePushpin();
    native String grabFloors(String param, int type);
    native String grabComponents(String param, int type);
    native String grabRelations(String param, int type);
    native String grabAssignEntities(String param);
    native void placePersonLeftPanel(int width, int height, int orientation);
    native void placePersonRightPanel(int width, int height, int orientation);
    native void placeNavigation(float x, float y, float z);
    native boolean locateAssignment(String param);
    native void openNavigation();
    native boolean isNavigationOpen();
    native void closeNavigation();
    native void setNavigationStyle(int color, int width, int pointColor, int size, boolean dashLine);
    native void overTurnSection();

    native String getEntityModel(String uuid);
    native int getEntityType(String uuid);
    native String getFloors(String uuid);
    native String getComponents(String uuid);
    native String getComponent(String param, int type, String uuid);
    native String getRelations(String uuid);
    native void showPushpin(String param);
    native void updatePushpin(String param, int type, int uidata, String text, String desc, int pheight, int descHeight, float pinColor, float descColor);
    native void hidePushpin(String param);
    native void deletePushpin(String param);
    native void locatePushpin(String param);
    native void revertPushpin();
    native void freezeComponentTreeNode(String componentUUID, int nodeIndex);
    native int getComponentTreeState(String componentUUID, int nodeIndex);

    native void createPushpinWithPos(String selections, String param, int type, int uidata, String text, String desc, int pheight, int descHeight, float pinColor, float descColor, double x, double y, double z);
    native void createPushpin(String selections, String param, int type, int uidata, String text, String desc, int pheight, int descHeight, float pinColor, float descColor);
    native void openSection();
    native boolean isSectionOpen();
    native void closeSection();
    native void showSection();
    native boolean isSectionShown();
    native void hideSection();
    native void resetSection();
    native void setSectionMode(int mode);
    native int getSectionMode();
    native void loadSection(String param);
    native String saveSection();

    native void loadRoaming(String param);
    native String saveRoaming();
    native void openMeasure();
    native void closeMeasure();
    native boolean isMeasureOpened();
    native void setMeasureType(int type);
    native int getMeasureType();
    native String saveMeasure();
    native void loadMeasure(String param);
    native void deleteMeasure();
    native void clearMeasure();
    native void cancelMeasure();
    native void finishMeasure();
    native void observeMeasure();
    native void setMeasureStyle(String arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, int arg9);
    native void openLabel();
    native void closeLabel();
    native boolean showLabel(String labelID);
    native void showAllLabels();
    native boolean hideLabel(String labelID);
    native void hideAllLabels();
    native boolean deleteLabel(String labelID);
    native void deleteAllLabels();
    native boolean createLabel(String labelID, int labelType, int enumType, String labelTest, int testSize, int testColor, float left, float right, int borderColor, int foundColor, float attribute, int fontSize, double positionX, double positionY, double positionZ);
    native String createSelectionSet(String selections, String setName, String folder);
    native void deleteSelectionSet(String setName);
    native String querySelectionSet(String param);
    native String listSelectionSet(String param, int type);
    native void lockSelection();
    native void unlockSelection();
    native void hideUnselectEntities();
    native void hideSelectEntities();
    native boolean locateSelectEntities();
    native void transparentUnselectEntities();
    native void transparentSelectEntities();
    native void unhighlightAllEntities();
    native String getSelections();
    native String getSelectoinAttributes();
    native String convertModelUuidListToSelection(String model_uuid, List<String> uuids);
    native String convertUuidListToSelection(List<String> global_uuids);
    native String grabSelection();
    native int getSelectionCount();
    native String grabSelectionSetProperty(String param, String uuid, int property);
    native void createComponentSet(String param1, String param2);
    native void deleteComponentSet(String param);
    native void showComponentSet(String param);
    native void hideComponentSet(String param);
    native void highlightComponentSet(String param);
    native void unhighlightComponentSet(String param);
    native void transparentComponentSet(String param);
    native void untransparentComponentSet(String param);
    native void coloringComponentSet(String param, int color);
    native void discoloringComponentSet(String param);
    native String createComponentTree(String param0, List<String> uuids);
    native void deleteComponentTree(String param);
    native void displayComponentTree(String param, int index, boolean visible);
    native void showComponentTree(String param);
    native void hideComponentTree(String param);
    native void highlightComponentTree(String param, int index);
    native void clearComponentTrees();
    native void clearAllComponentSet();
    native void clearAllPushpins();
    native void nativeCreateComparison(String param0, List<String> param1, List<String> param2, List<String> param3, List<String> param4);
    native void nativeLocateComparedComponent(String param);
    native void nativeClearComparison();
    native boolean isPickRelationOpen();
    native void togglePickRelation(boolean enable);
    native boolean isThirdPersonOpen();
    native void toggleThirdPerson(boolean enable);
    native void toggleGridHang(boolean enable);
    native void toggleRoomHang(boolean enable);
    native float getFreezeAlpha();
    native void setFreezeAlpha(float param);

    native void discolorAssignRooms(List<String> uuids);
    native void showAssignRooms(List<String> uuids);
    native void hideAssignRooms(List<String> uuids);
    native void locateAssignRooms(List<String> uuids);
    native void colorAssignRooms(List<String> uuids, int color);
}
