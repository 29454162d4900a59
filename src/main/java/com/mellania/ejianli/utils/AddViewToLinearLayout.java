package com.mellania.ejianli.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mellania.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class AddViewToLinearLayout {

	/**
	 * Reassigned on every call. Each call returns the view it just inflated.
	 */
	private static View view;

	/**
	 * 动态加载view显示图片
	 * **/
	public static View addView(Context context, final int index,
			final String path) {
		view = LayoutInflater.from(context).inflate(R.layout.base_item_add_view, null);
		final ImageView iv = (ImageView) view.findViewById(R.id.iv_task_content);
		ImageView uploadSignView = (ImageView) view.findViewById(R.id.iv_is_upload_sign);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60),Util.dip2px(context, 60));
		params.rightMargin = Util.dip2px(context, 10);
		// FIT_XY stretches the image to fill the view and does not keep the aspect ratio.
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		
		//如果url是null的话 不显示
		if(!StringUtil.isNullOrEmpty(path)){
			// Paths starting with "http" (including "https") are remote. These show the upload
			// mark and display a placeholder until the bitmap arrives.
			if(path.startsWith("http")){
				uploadSignView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().loadImage(path, new  SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						iv.setImageBitmap(loadedImage);
					}

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						super.onLoadingStarted(imageUri, view);
						iv.setImageResource(R.drawable.picture_suoluetu);
					}
				});
			}else{
				uploadSignView.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage("file://"+path, iv);
			}
		}else{
			// A null or empty path leaves the image blank and hides the mark.
			uploadSignView.setVisibility(View.GONE);
		}
		return view;
	}
}
