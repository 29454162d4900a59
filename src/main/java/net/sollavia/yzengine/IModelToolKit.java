package net.sollavia.yzengine;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 模型工具箱类
 */
public class IModelToolKit {

    private YZNative mNative;
    private YZRenderLocker mRenderLocker;
    /**
     * A weak reference, so the toolkit does not keep the minimap view alive. Once the view is
     * collected, the minimap calls below return early.
     */
    private WeakReference<IViewWindow> mMapWnd;

    /** 构造函数。只能在包内创建 **/
    IModelToolKit(YZNative n, YZRenderLocker lk) {
        mNative = n;
        mRenderLocker = lk;
    }

    /**
     * 开启导航
     */
    public void openNavigation() {
        mRenderLocker.lockRender();

        mNative.openNavigation();

        mRenderLocker.unlockRender();
    }
    /**
     * 关闭导航
     */
    public void closeNavigation() {
        mRenderLocker.lockRender();

        mNative.closeNavigation();

        mRenderLocker.unlockRender();
    }
    /**
     * 判断导航是否开启
     *
     * @return true：开启，false：关闭
     */
    public boolean isNavigationOpen() {
        return mNative.isNavigationOpen();
    }
    /**
     * 将导航摆放在指定的位置
     *
     * @param x x轴坐标
     * @param y y轴坐标
     * @param z z轴坐标
     */
    public void setNavigationPosition(float x, float y, float z) {
        mRenderLocker.lockRender();

        mNative.placeNavigation(x, y, z);

        mRenderLocker.unlockRender();
    }
    /** 导航样式 */
    static public class NavigationStyle {
        /**
         * These fields are package-private, so only code in this package can set them. Colors
         * default to 0 and isEnglish to false.
         */
        int faceColor;      /**< 小圆盘正方体颜色 */
        int textColor;      /**< 小圆盘文字颜色 */
        int edgeColor;      /**< 边框颜色 */
        int pickColor;      /**< 鼠标移动选中高亮颜色 */
        boolean isEnglish;  /**< 是否以英文显示 */
        public NavigationStyle(){
            isEnglish = false;
        }
    }
    /**
     * 设置导航样式
     *
     * @param arg 导航样式设置
     */
    public void setNavigationStyle(NavigationStyle arg) {
        mRenderLocker.lockRender();
        // The argument order must match the native setNavigationStyle.
        mNative.setNavigationStyle(arg.faceColor, arg.textColor, arg.edgeColor, arg.pickColor,arg.isEnglish);
        mRenderLocker.unlockRender();
    }
    /**
     * 开启小地图
     *
     * @param wnd 加载小地图的 View
     */
    public void openMinimap(IViewWindow wnd) {
        // Minimap calls lock the minimap window's own renderer, not mRenderLocker.
        mMapWnd = new WeakReference<IViewWindow>(wnd);
        mMapWnd.get().lockRender();
        mNative.openMinimap(mMapWnd.get().getWindowPtr());
        mMapWnd.get().unlockRender();
    }
    /**
     * 关闭小地图
     */
    public void closeMinimap() {
        // Does nothing if the minimap was never opened or its window has been collected.
        if (mMapWnd == null || mMapWnd.get() == null)
            return;

        mMapWnd.get().lockRender();

        mNative.closeMinimap();

        mMapWnd.get().unlockRender();

        // Cleared so the other minimap calls become no-ops until openMinimap runs again.
        mMapWnd = null;
    }
    /**
     * 判断小地图是否开启
     *
     * @return true:开启，false:关闭
     */
    public boolean isMinimapOpen() {
        return mNative.isMinimapOpen();
    }
    /**
     * 加载指定数据
     *
     * @param modelId modelID
     * @return 包含楼层结构的字符串
     */
    public List<String> activeMinimap(String modelId){
        // Returns null when no minimap window is held.
        if (mMapWnd == null || mMapWnd.get() == null)
            return null;

        mMapWnd.get().lockRender();

        List<String> s = mNative.activeMinimap(modelId);

        mMapWnd.get().unlockRender();

        return s;
    }
    /**
     * 定位小地图到指定的楼层
     *
     * @param floorId 楼层Guid
     */
    public void locateMinimap(String floorId){
        if (mMapWnd == null || mMapWnd.get() == null)
            return;

        mMapWnd.get().lockRender();

        mNative.locateMinimap(floorId);

        mMapWnd.get().unlockRender();
    }
     /**
     * 回到缩略图的初始状态
     */
    public void homeMinimap(){
        if (mMapWnd == null || mMapWnd.get() == null)
            return;

        mMapWnd.get().lockRender();

        mNative.revertMinimapView();

        mMapWnd.get().unlockRender();
    }
    /**
     * 设置(非透明)小地图窗口背景色
     *
     * @param color FARGB 值:32bit(bit31-bit24 表示透明通道)
     */
    public void setMinimapBackground(int color){
        if (mMapWnd == null || mMapWnd.get() == null)
            return;

        mMapWnd.get().lockRender();

        mNative.setMinimapBackground(color);

        mMapWnd.get().unlockRender();
    }
    /**
     * 获取(非透明)小地图窗口背景色
     *
     * @return FARGB 值:32bit(bit31-bit24 表示透明通道)
     */
    public int getMinimapBackground(){
        // Read from native even when no minimap window is held.
        return mNative.getMinimapBackground();
    }
}
