// Stands in for com.luck.picture.lib.model.FunctionOptions of PictureSelector 1.x (not served by any
// registry): the picker's settings, made with FunctionOptions.Builder.
package com.luck.picture.lib.model;

public class FunctionOptions {
    /** 选择图片 */
    public static final int TYPE_IMAGE = 1;
    /** 选择视频 */
    public static final int TYPE_VIDEO = 2;
    /** 多选, 结果经 onSelectSuccess(List) 返回 */
    public static final int MODE_MULTIPLE = 1;
    /** 单选, 结果经 onSelectSuccess(LocalMedia) 返回 */
    public static final int MODE_SINGLE = 2;

    private int type = TYPE_IMAGE;
    private int selectMode = MODE_MULTIPLE;
    /**
     * showCamera and completeColor are only stored, and PictureSelectorActivity here never reads
     * them, while the library's picker shows a camera tile and tints its done button.
     */
    private boolean showCamera = true;
    private int completeColor;

    public int getType() {
        return type;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public int getCompleteColor() {
        return completeColor;
    }

    public static class Builder {
        private final FunctionOptions options = new FunctionOptions();

        public Builder setType(int type) {
            options.type = type;
            return this;
        }

        public Builder setSelectMode(int selectMode) {
            options.selectMode = selectMode;
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            options.showCamera = showCamera;
            return this;
        }

        public Builder setCompleteColor(int completeColor) {
            options.completeColor = completeColor;
            return this;
        }

        public FunctionOptions create() {
            return options;
        }
    }
}
