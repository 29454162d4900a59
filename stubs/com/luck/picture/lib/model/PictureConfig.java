// Stands in for com.luck.picture.lib.model.PictureConfig of PictureSelector 1.x (not served by any
// registry): opens the picker (PictureSelectorActivity, which asks the device's media store through
// the system picker) and hands what was picked back to the caller's callback.
package com.luck.picture.lib.model;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PictureConfig {
    private static PictureConfig sInstance;

    private FunctionOptions options = new FunctionOptions.Builder().create();
    private OnSelectResultCallback resultCallback;

    public static synchronized PictureConfig getInstance() {
        if (sInstance == null) {
            sInstance = new PictureConfig();
        }
        return sInstance;
    }

    public PictureConfig init(FunctionOptions options) {
        this.options = options;
        return this;
    }

    public FunctionOptions getOptions() {
        return options;
    }

    /**
     * 打开选择页面, 选好后结果经 callback 返回; 取消时不回调
     */
    public void openPhoto(Activity activity, OnSelectResultCallback callback) {
        this.resultCallback = callback;
        Intent intent = new Intent(activity, PictureSelectorActivity.class);
        intent.putExtra(PictureSelectorActivity.EXTRA_TYPE, options.getType());
        intent.putExtra(PictureSelectorActivity.EXTRA_SELECT_MODE, options.getSelectMode());
        activity.startActivity(intent);
    }

    /**
     * PictureSelectorActivity 选好后调用
     */
    public void onSelected(List<LocalMedia> medias, int selectMode) {
        OnSelectResultCallback callback = resultCallback;
        resultCallback = null;
        if (callback == null || medias.isEmpty()) {
            return;
        }
        if (selectMode == FunctionOptions.MODE_SINGLE) {
            callback.onSelectSuccess(medias.get(0));
        } else {
            callback.onSelectSuccess(medias);
        }
    }

    public interface OnSelectResultCallback {
        void onSelectSuccess(List<LocalMedia> resultList);

        void onSelectSuccess(LocalMedia media);
    }
}
