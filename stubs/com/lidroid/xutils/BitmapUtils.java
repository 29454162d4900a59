// Stands in for xUtils 2 (com.lidroid.xutils, no registry serves it): shows images in views by
// handing each display on to Universal-Image-Loader (its memory and disk caches), with the
// loading / failed images and bitmap settings configured here.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

public class BitmapUtils {

    private final Context context;
    private int loadingImage;
    private int loadFailedImage;
    private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
    private ImageSize maxSize;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The cache folder and sizes belong to the image loader's one configuration (the app's
     * MyApplication sets it up), so they are not applied per instance.
     */
    public BitmapUtils(Context context, String diskCachePath, float memoryCacheSizePercent, int diskCacheSize) {
        this(context);
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        this.loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        this.loadFailedImage = resId;
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        this.bitmapConfig = config;
        return this;
    }

    /** 解码后的图片不大于 maxWidth x maxHeight */
    public BitmapUtils configDefaultBitmapMaxSize(int maxWidth, int maxHeight) {
        this.maxSize = new ImageSize(maxWidth, maxHeight);
        return this;
    }

    /** uri: 网址, 本地文件路径 (/...), 或 file:// content:// assets:// drawable:// 地址; 没有 container 时不显示 */
    public void display(View container, String uri) {
        if (container == null) {
            return;
        }
        ImageLoader loader = loader();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingImage)
                .showImageOnFail(loadFailedImage)
                .showImageForEmptyUri(loadFailedImage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(bitmapConfig)
                .build();
        ImageAware aware;
        if (container instanceof ImageView) {
            aware = new ImageViewAware((ImageView) container);
        } else {
            // 其他 View 的图片显示为背景
            aware = new ViewAware(container) {
                @Override
                protected void setImageDrawableInto(Drawable drawable, View view) {
                    view.setBackground(drawable);
                }

                @Override
                protected void setImageBitmapInto(Bitmap bitmap, View view) {
                    view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
                }
            };
        }
        loader.displayImage(toLoaderUri(uri), aware, options, maxSize, null, null);
    }

    /** 磁盘缓存里的图片文件, 没有时为 null */
    public File getBitmapFileFromDiskCache(String uri) {
        ImageLoader loader = loader();
        return DiskCacheUtils.findInCache(toLoaderUri(uri), loader.getDiskCache());
    }

    private ImageLoader loader() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context));
        }
        return loader;
    }

    private static String toLoaderUri(String uri) {
        if (uri == null || uri.isEmpty()) {
            return uri;
        }
        if (uri.startsWith("/")) {
            return "file://" + uri;
        }
        if (uri.startsWith("assets/")) {
            return "assets://" + uri.substring("assets/".length());
        }
        return uri;
    }
}
