package net.sollavia.yzengine;

import java.util.List;

/**
 * 模型辅助功能类
 */
public final class IModelAssist {
    /**
     * Calls that change the scene hold the render lock for the whole native call. Read-only
     * queries such as getRoomData do not take it.
     */
    private YZNative mNative;
    private YZRenderLocker mRenderLocker;

    IModelAssist(YZNative nativeEngine, YZRenderLocker renderLocker){
        mNative = nativeEngine;
        mRenderLocker = renderLocker;
    }

    /// 吊顶
    public void toggleGridHang(boolean hang){
        mRenderLocker.lockRender();
        mNative.toggleGridHang(hang);
        mRenderLocker.unlockRender();
    }

    /// 网格板
    /// 着色所有网格板
    public void setGridColor(int color){
        mRenderLocker.lockRender();
        mNative.colorAllGrids(color);
        mRenderLocker.unlockRender();
    }

    /// 显示所有网格板
    public void showAllGrids(){
        mRenderLocker.lockRender();
        mNative.showAllGrids();
        mRenderLocker.unlockRender();
    }

    /// 隐藏所有网格板
    public void hideAllGrids(){
        mRenderLocker.lockRender();
        mNative.hideAllGrids();
        mRenderLocker.unlockRender();
    }

    /// 房间
    /// 打开房间数据表
    public void openRoomData(String modelName, int entityId){
        mRenderLocker.lockRender();
        mNative.openRoomData(modelName, entityId);
        mRenderLocker.unlockRender();
    }

    /// 获取房间数据表信息
    public List<RoomAttribute> getRoomData(String modelName, int entityId){
        // This reads without the render lock. The native result is JSON text that IJsonHelper
        // turns into RoomAttribute objects.
        String datas = mNative.getRoomData(modelName, entityId);
        return IJsonHelper.roomAttributeListFromJson(datas);
    }

    /**
     * Mutable data holder filled by IJsonHelper from the getRoomData output. No field is checked
     * here.
     */
    public static class RoomAttribute{
        /// @{
        public String name;        // 名称
        public int category ;      // Category
        public String categoryStr;         // 分类
        public double height;          //高度
        public double elevation;       //标高
        public int entityId;              //唯一ID
        public String uuid;             //全模型唯一ID
        public int viewId;                // 视图ID
        /// @}
    }

    /// 关闭房间数据表
    public void closeRoomData(String modelName, int entityId){
        mRenderLocker.lockRender();
        mNative.closeRoomData(modelName, entityId);
        mRenderLocker.unlockRender();
    }

    /// 关闭所有房间数据表
    public void closeAllRooms(){
        mRenderLocker.lockRender();
        mNative.closeAllRooms();
        mRenderLocker.unlockRender();
    }

    /// 显示所有房间板
    public void showAllRooms(){
        mRenderLocker.lockRender();
        mNative.showAllRooms();
        mRenderLocker.unlockRender();
    }

    /// 隐藏所有房间板
    public void hideAllRooms(){
        mRenderLocker.lockRender();
        mNative.hideAllRooms();
        mRenderLocker.unlockRender();
    }

    /// 显示指定的房间板
    public void showAssignRooms(List<String> selections){
        // Room selections go to native as a plain string list, unlike IModelControl, which first
        // serializes ModelSelection lists to JSON.
        mRenderLocker.lockRender();
        mNative.showAssignRooms(selections);
        mRenderLocker.unlockRender();
    }

    /// 隐藏指定的房间板
    public void hideAssignRooms(List<String> selections){
        mRenderLocker.lockRender();
        mNative.hideAssignRooms(selections);
        mRenderLocker.unlockRender();
    }

    /// 着色指定的房间板
    public void colorAssignRooms(List<String> selections, int color){
        mRenderLocker.lockRender();
        mNative.colorAssignRooms(selections, color);
        mRenderLocker.unlockRender();
    }

    /// 去色指定的房间板
    public void discolorAssignRooms(List<String> selections){
        mRenderLocker.lockRender();
        mNative.discolorAssignRooms(selections);
        mRenderLocker.unlockRender();
    }

    /// 定位到指定房间
    public void locateAssignRooms(List<String> selections){
        mRenderLocker.lockRender();
        mNative.locateAssignRooms(selections);
        mRenderLocker.unlockRender();
    }

    /// 天花板
    public void toggleRoomHang(boolean hang){
        // Mirrors toggleGridHang, but for rooms, through its own native call.
        mRenderLocker.lockRender();
        mNative.toggleRoomHang(hang);
        mRenderLocker.unlockRender();
    }
}
