package com.mellania.ejianli.base.project;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows one image full screen. Any touch closes it.
 */
public class ShowBigImage extends Activity {

	@ViewInject(R.id.iv_big_imageview)
	private ImageView iv_big_imageview;

	private BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_big_image);
		ViewUtils.inject(this, ShowBigImage.this);
		 String path = getIntent().getStringExtra("url");
         // A "url" starting with "http", https included, loads through Glide, showing a
         // placeholder if loading fails. Anything else is treated as a local file path.
         if (path.startsWith("http")) {
        	 Glide.with(getApplicationContext()).load(Uri.parse(path)).error(R.drawable.notpivture).into(iv_big_imageview);
		} else {
			ImageLoader.getInstance().displayImage("file://" + path, iv_big_imageview);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Returning true consumes the touch after the screen closes.
		finish();
		return true;
	}

}
