package net.sollavia.yzengine;

/**
 * 模型效果类
 */
public final class IModelEffect {

    /**
     * Setters below hold mRenderLocker around the native call, and getters read without it.
     */
    private final YZNative mNative;
    private YZRenderLocker mRenderLocker;

    IModelEffect(YZNative n, YZRenderLocker locker) {
        mNative = n;
        mRenderLocker = locker;
    }

    /**
     * 设置是否以线框形式启用
     * @param toggle 是否以线框形式启用
     */
    public void toggleWireframe(boolean toggle) {
        mRenderLocker.lockRender();
        mNative.toggleWireframe(toggle);
        mRenderLocker.unlockRender();
    }
    /**
     * 判断线框模式状态,是否为开启状态。
     * @return toggle
     */
    public boolean isWireframeOpened(){
        return mNative.isWireframeOpened();
    }
    /**
     * 切换写实
     *
     * @param toggle true:打开写实,false:关闭写实
     */
    public void toggleRealistic(boolean toggle) {
        mRenderLocker.lockRender();
        mNative.toggleRealistic(toggle);
        mRenderLocker.unlockRender();
    }
    /**
     * 切换写实状态
     *
     * @return 写实状态,true:开启,false:关闭
     */
    public boolean isRealisticOpen() {
        return mNative.isRealisticOpen();
    }

    /**
     * 切换阴影
     *
     * @param toggle true:打开阴影,false:关闭阴影
     */
    public void toggleShadow(boolean toggle) {
        mRenderLocker.lockRender();
        mNative.toggleShadow(toggle);
        mRenderLocker.unlockRender();
    }
    /**
     * 阴影状态
     *
     * @return 阴影状态,true:开启,false:关闭
     */
    public boolean isShadowOpen() {
    	return mNative.isShadowOpen();
    }
    /**
     * 设置选中高亮色
     * 
     * @param uColorv 带有ARGB（0xAARRGGBB）值的颜色,如：0xFF00FF00
     */
    public void setHighlightColor(int uColorv) {
        // The high byte is alpha. As a Java int, 0xFF00FF00 is -16711936, so negative values are
        // normal here.
        mRenderLocker.lockRender();
        mNative.setHighlightColor(uColorv);
        mRenderLocker.unlockRender();
    }
    /**
     * 得到高亮颜色值
     * 
     * @return 当前的高亮颜色值（带有ARGB（0xAARRGGBB）值的颜色）
     */
    public int getHightlightColor() {
        return mNative.getHightlightColor();
    }
    /**
     * 设置亮度,注意此亮度是在根据材质属性的基础上的亮度增加值
     * 
     * @param p 亮度值，范围 [-1.0, 1.0]，0表示不变
     */
    public void setBrightness(float p) {
        // The value goes to native without being clamped to [-1.0, 1.0] here.
        mRenderLocker.lockRender();
        mNative.setBrightness(p);
        mRenderLocker.unlockRender();
    }
    /**
     * 获取当前的亮度值
     * 
     * @return 亮度值，范围 [-1.0, 1.0]
     */
    public float getBrightness() {
        return mNative.getBrightness();
    }
    /**
     * 设置冻结的透明度
     * 
     * @param a 透明度(0.0-1.0) 1.0为不透明,0为全透明
     */
    public void setFreezeAlpha(float a) {
        mRenderLocker.lockRender();
        mNative.setFreezeAlpha(a);
        mRenderLocker.unlockRender();
    }
    /**
     * 获取冻结的透明度
     * 
     * @return 当前冻结的透明度
     */
    public float getFreezeAlpha() {
        return mNative.getFreezeAlpha();
    }
    /**
     * 设置性能
     *
     * @param value [0,100]
     */
    public void setPerformance(int value) {
        // The value is not checked against [0,100] here.
        mRenderLocker.lockRender();
        mNative.setPerformance(value);
        mRenderLocker.unlockRender();
    }
    /**
     * 获得当前性能
     *
     * @return [0,100]
     */
    public int getPerformanceValue() {
        return mNative.getPerformanceValue();
    }
    /**
     * 设置模型细节设置
     *
     * @param value 范围[0,100]。0：低配，100：高配
     */
    public void setDetailValue(int value){
        // Unlike the other setters in this class, this call is made without taking the render
        // lock.
        mNative.setDetailValue(value);
    }
    /**
     * 得到模型细节设置的值
     *
     * @return 范围[0,100]。0：低配，100：高配
     */
    int getDetailValue(){
        // Package-private, so it cannot be called from outside this package.
        return mNative.getDetailValue();
    }
    /**
     * 设置颜色背景
     *
     * @param value 带有ARGB（0xAARRGGBB）值的颜色,如：0xFF00FF00
     */
    public void setColorBackground(int value) {
        mRenderLocker.lockRender();

        mNative.setColorBackground(value);

        mRenderLocker.unlockRender();
    }
    /**
     * 设置渐变背景
     *
     * @param top 带有ARGB（0xAARRGGBB）值的颜色：如：0xFFFF0000
     * @param bottom 带有ARGB（0xAARRGGBB）值的颜色,如：0xFF0000FF
     */
    public void setGradientBackground(int top, int bottom) {
        mRenderLocker.lockRender();

        mNative.setGradientBackground(top, bottom);

        mRenderLocker.unlockRender();
    }
    /**
     * 设置图片作为背景
     *
     * @param path 图片路径
     */
    public void setBackgroundImage(String path) {
        mRenderLocker.lockRender();

        mNative.setBackgroundImage(path);

        mRenderLocker.unlockRender();
    }
    /**
     * 设置全景图片作为背景
     *
     * @param path 图片路径
     */
    public void setPanoramasBackground(String path) {
        mRenderLocker.lockRender();

        mNative.setPanoramasBackground(path);

        mRenderLocker.unlockRender();
    }
    /**
     * 设置天空盒作为背景
     *
     * @param top 图片路径
     * @param bottom 图片路径
     * @param front 图片路径
     * @param back 图片路径
     * @param left 图片路径
     * @param right 图片路径
     */
    public void setSkyBoxBackground(String top, String bottom, String front, String back, String left, String right) {
        mRenderLocker.lockRender();

        mNative.setSkyBoxBackground(top, bottom, front, back, left, right)
        ;
        mRenderLocker.unlockRender();
    }
}
