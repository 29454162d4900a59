package net.sollavia.yzengine;

import java.util.List;

/**
 * 模型标记创建功能类
 */
public final class IModelCreate {

    private final YZNative mNative;
    private YZRenderLocker mRenderLocker;

    IModelCreate(YZNative nativeEngine, YZRenderLocker renderLocker){
        mNative = nativeEngine;
        mRenderLocker = renderLocker;
    }

    /// <summary>
    /// 测量类型：点、距离、角度、长度、高度、平面积、曲面积
    /// </summary>
    public enum MeasureType{
        /**
         * These integer codes are what setMeasureType sends and getMeasureType reads back.
         * Changing a code breaks that mapping.
         */
        DOT(0),
        DISTANCE(1),
        ANGLE(2),
        LENGTH(3),
        HEIGHT(4),
        AREA(5),
        FACE(6);

        private int value;
        MeasureType(int value){
            this.value = value;
        }

        public int getValue(){
            return value;
        }

        /**
         * Any code outside 0..6 falls back to DOT, so getMeasureType never returns null.
         */
        public static MeasureType fromValue(int value){
            switch (value){
                case 0:
                    return DOT;
                case 1:
                    return DISTANCE;
                case 2:
                    return ANGLE;
                case 3:
                    return LENGTH;
                case 4:
                    return HEIGHT;
                case 5:
                    return AREA;
                case 6:
                    return FACE;
                default:
                    return DOT;
            }
        }
    }

    // 测量工具
    public static class MeasureStyle {
        // 单位类型
        public String unitType;
        // 小数位数
        public int digitType;
        // 选中颜色：选中的对象模型将被着色为该颜色
        public int selectedColor;
        // 测量点颜色
        public int dotColor;
        // 测量距离标记颜色
        public int distanceColor;
        // 测量角度标记颜色
        public int angleColor;
        // 测量长度标记颜色
        public int lengthColor;
        // 测量高度标记颜色
        public int heightColor;
        // 测量平面积标记颜色
        public int areaColor;
        // 测量曲面积标记颜色
        public int faceColor;
        // 文字颜色
        public int textColor;
    }

    public void openMeasure(){
        mRenderLocker.lockRender();
        mNative.openMeasure();
        mRenderLocker.unlockRender();
    }

    public void closeMeasure(){
        mRenderLocker.lockRender();
        mNative.closeMeasure();
        mRenderLocker.unlockRender();
    }

    /**
     * This reads the native state without the render lock.
     */
    public boolean isMeasureOpen(){
        return mNative.isMeasureOpened();
    }

    /**
     * The explicit code is sent, not the ordinal, so reordering the constants does not change what
     * native receives.
     */
    public void setMeasureType(MeasureType type){
        mRenderLocker.lockRender();
        mNative.setMeasureType(type.getValue());
        mRenderLocker.unlockRender();
    }

    public MeasureType getMeasureType(){
        return MeasureType.fromValue(mNative.getMeasureType());
    }

    public void finishMeasure(){
        mRenderLocker.lockRender();
        mNative.finishMeasure();
        mRenderLocker.unlockRender();
    }

    public void cancelMeasure(){
        mRenderLocker.lockRender();
        mNative.cancelMeasure();
        mRenderLocker.unlockRender();
    }

    /// <summary>
    /// 清除测量
    /// </summary>
    public void clearMeasure(){
        mRenderLocker.lockRender();
        mNative.clearMeasure();
        mRenderLocker.unlockRender();
    }

    /// <summary>
    /// 删除测量
    /// </summary>
    public void deleteMeasure(){
        mRenderLocker.lockRender();
        mNative.deleteMeasure();
        mRenderLocker.unlockRender();
    }

    public void observeMeasure(){
        // This is one of the few measure calls made without the render lock.
        mNative.observeMeasure();
    }

    /// <summary>
    /// 设置所有测量标记的类型
    /// </summary>
    /// <param name="measureStyle">要设置的测量标记的类型</param>
    public void setMeasureStyle(MeasureStyle measureStyle){
        mRenderLocker.lockRender();
        // The arguments are positional, and their order must match the native parameter list.
        mNative.setMeasureStyle(
                measureStyle.unitType,
                measureStyle.digitType,
                measureStyle.selectedColor,
                measureStyle.dotColor,
                measureStyle.distanceColor,
                measureStyle.angleColor,
                measureStyle.lengthColor,
                measureStyle.heightColor,
                measureStyle.areaColor,
                measureStyle.faceColor);
        mRenderLocker.unlockRender();
    }

    /// <summary>
    /// 保存测量标记
    /// </summary>
    /// <returns>保存的数据</returns>
    String saveMeasure(){
        // Package-private like loadMeasure. The string comes straight from native, with no parsing
        // here.
        return mNative.saveMeasure();
    }

    /// <summary>
    /// 载入测量标记
    /// </summary>
    void loadMeasure(String jsLabelData){
        mRenderLocker.lockRender();
        mNative.loadMeasure(jsLabelData);
        mRenderLocker.unlockRender();
    }

    public void openPushpin(){
        mRenderLocker.lockRender();
        mNative.openPushpin();
        mRenderLocker.unlockRender();
    }

    public void closePushpin(){
        mRenderLocker.lockRender();
        mNative.closePushpin();
        mRenderLocker.unlockRender();
    }


    /**
     * The defaults give a 60 by 60 label showing "pin" in opaque white, centred. Setting textX to
     * 0.25 on that width puts the text about 15 units from the left.
     */
    public static class PushpinStyle{
        // Label的宽度
        public int width = 60;
        // Label的高度
        public int height = 60;
        // 路径为要绘制的图片路径
        public String imagePath;
        // 要绘制到Label上的文字
        public String text = "pin";
        public int textSize = 50;
        // 文字颜色（十六进制，例：0xFF00FF00，alpha值为全255，字体颜色为绿色）
        public int textColor = 0xFFFFFFFF;
        // 文字对齐方式X：文字在图片上的水平位置，区间[0, 1]。0：文字在图片最左侧，1：文字在图片最右侧，0.5：文字在图片水平中间
        public float textX = 0.5f;
        // 文字对齐方式Y：文字在图片上的垂直位置，区间[0, 1]。0：文字在图片正上方，1：文字在图片正下方，0.5：文字在图片垂直中间
        public float textY = 0.5f;
    }

    /**
     * Attaches the pushpin to the given selections. Their JSON is built while the render lock is
     * held.
     */
    public void createPushpin(String name, List<IModelData.ModelSelection> contents, PushpinStyle style){
        mRenderLocker.lockRender();
        mNative.createPushpin(
                name,
                IJsonHelper.selectionContentToJson(contents).toString(),
                style.width,
                style.height,
                style.imagePath,
                style.text,
                style.textSize,
                style.textColor,
                style.textX,
                style.textY);
        mRenderLocker.unlockRender();
    }

    /**
     * Same as above, plus an explicit x, y, z position, sent through createPushpinWithPos.
     */
    public void createPushpin(String name, List<IModelData.ModelSelection> contents, PushpinStyle style, double x, double y, double z){
        mRenderLocker.lockRender();
        mNative.createPushpinWithPos(
                name,
                IJsonHelper.selectionContentToJson(contents).toString(),
                style.width,
                style.height,
                style.imagePath,
                style.text,
                style.textSize,
                style.textColor,
                style.textX,
                style.textY,
                x,
                y,
                z);
        mRenderLocker.unlockRender();
    }

    public void updatePushpin(String name, PushpinStyle style){
        mRenderLocker.lockRender();
        // Only the name and style are sent; selections and position are not passed on update.
        mNative.updatePushpin(
                name,
                style.width,
                style.height,
                style.imagePath,
                style.text,
                style.textSize,
                style.textColor,
                style.textX,
                style.textY);
        mRenderLocker.unlockRender();
    }

    public void deletePushpin(String name){
        mRenderLocker.lockRender();
        mNative.deletePushpin(name);
        mRenderLocker.unlockRender();
    }

    public void clearAllPushpins(){
        mRenderLocker.lockRender();
        mNative.clearAllPushpins();
        mRenderLocker.unlockRender();
    }

    public void showPushpin(String name){
        mRenderLocker.lockRender();
        mNative.showPushpin(name);
        mRenderLocker.unlockRender();
    }

    public void hidePushpin(String name){
        mRenderLocker.lockRender();
        mNative.hidePushpin(name);
        mRenderLocker.unlockRender();
    }

    public void showAllPushpins(){
        mRenderLocker.lockRender();
        mNative.showAllPushpins();
        mRenderLocker.unlockRender();
    }

    public void hideAllPushpins(){
        mRenderLocker.lockRender();
        mNative.hideAllPushpins();
        mRenderLocker.unlockRender();
    }


    public void locatePushpin(String name){
        mRenderLocker.lockRender();
        mNative.locatePushpin(name);
        mRenderLocker.unlockRender();
    }

    public void revertPushpin(){
        mRenderLocker.lockRender();
        mNative.revertPushpin();
        mRenderLocker.unlockRender();
    }

    /**
     * background defaults to 0, which as ARGB is fully transparent black. textAlignment stays null
     * unless assigned. The default text is opaque black and the border is opaque blue.
     */
    public static class LabelStyle {
        // Label的宽度
        public int width = 30;
        // Label的高度
        public int height = 30;
        // 要绘制到Label上的文字
        public String text = "label";
        // 文字大小
        public int textSize = 20;
        // 文字颜色（十六进制，例：0xFF00FF00，alpha值为全255，字体颜色为绿色）
        public int textColor = 0xFF000000;
        // 背景色（十六进制，例：0xFF00FF00，alpha值为全255，颜色为绿色）
        public int background;
        // 文字对齐方式X：文字在图片上的水平位置，区间[0, 1]。0：文字在图片最左侧，1：文字在图片最右侧，0.5：文字在图片水平中间
        public float textX = 0.5f;
        // 文字对齐方式Y：文字在图片上的垂直位置，区间[0, 1]。0：文字在图片正上方，1：文字在图片正下方，0.5：文字在图片垂直中间
        public float textY = 0.5f;
        // 边框线宽度
        public float borderWidth = 1.0f;
        // 边框颜色（十六进制，例：0xFF00FF00，alpha值为全255，颜色为绿色）
        public int borderColor = 0xFF0000FF;
        // 文字对齐方式
        public TextAlignment textAlignment;
    }

    /**
     * Codes are grouped by horizontal position: left 0-2, right 3-5, centre 6-8, each in the order
     * top, center, bottom.
     */
    public enum TextAlignment{
        LeftTopAlignment(0),
        LeftCenterAlignment(1),
        LeftBottomAlignment(2),
        RightTopAlignment(3),
        RightCenterAlignment(4),
        RightBottomAlignment(5),
        CenterTopAlignment(6),
        CenterCenterAlignment(7),
        CenterBottomAlignment(8);

        private int value;
        TextAlignment(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Plain coordinate holder; every field starts at 0.
     */
    public static class Point3d{
        public double x;
        public double y;
        public double z;
    }
}
