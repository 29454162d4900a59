package com.mellania.ejianli.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.MainActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Splash ad shown for five seconds or until skipped, then opens MainActivity with the chat
 * credentials it received.
 */
public class AdvertisementActivity extends BaseActivity {

	private ImageView iv_pic;
	private LinearLayout ll_bottom;
	private ImageView iv_logo;
	private ImageView iv_tiaoguo;
	private String unit_ad;
	private TextView tv_daojishi;
	private String chatUserName;
	private String chatPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertisement);
		fetchIntent();
		bindViews();
		bindListener();
		// initData must run after bindViews, because it resizes views and starts the timer whose
		// ticks write to tv_daojishi.
		initData();
	}

	private void initData() {
		// 广告图片
		 unit_ad = SpUtils.getInstance(context).getString("project_unit_ad", "");
		// Prefer the project-level ad image and fall back to the unit-level one.
		if (StringUtil.isNullOrEmpty(unit_ad)) {
			unit_ad = SpUtils.getInstance(context).getString("unit_ad", "");
		}
		resizeImageHeight(iv_tiaoguo, R.drawable.advertisement_logo_tiaoguo);
		resizeImageHeight(iv_pic, R.drawable.advertisement_pic);

		ImageLoader.getInstance().loadImage(unit_ad,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						// A null bitmap falls back to the bundled picture, just like a failed
						// load.
						if (loadedImage != null) {
							iv_pic.setImageBitmap(loadedImage);
						} else {
							iv_pic.setImageResource(R.drawable.advertisement_pic);
						}
					}

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						super.onLoadingStarted(imageUri, view);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
						// 加载失败,显示默认的加载图片
						iv_pic.setImageResource(R.drawable.advertisement_pic);
					}

				});

		// 广告logo
		String unit_ad_logo = SpUtils.getInstance(context).getString("project_personality_ad_logo", "");
		// The logo falls back through three keys in order. If all are empty, nothing is loaded and
		// iv_logo keeps its layout image.
		if (StringUtil.isNullOrEmpty(unit_ad_logo)) {
			unit_ad_logo = SpUtils.getInstance(context).getString("project_personality_logo", "");
		}
		if (StringUtil.isNullOrEmpty(unit_ad_logo)) {
			unit_ad_logo = SpUtils.getInstance(context).getString("unit_ad_logo", "");
		}
		if (!TextUtils.isEmpty(unit_ad_logo)) {
			ImageLoader.getInstance().loadImage(unit_ad_logo,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view,
									loadedImage);
							if (loadedImage != null) {
								iv_logo.setImageBitmap(loadedImage);
							} else {
								iv_logo.setImageResource(R.drawable.advertisement_logo);
							}
						}

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							super.onLoadingStarted(imageUri, view);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							super.onLoadingFailed(imageUri, view, failReason);
							// 加载失败,显示默认的加载图片
							iv_logo.setImageResource(R.drawable.advertisement_logo);
						}

					});
		}

		// 开始定时器
		timer.start();

	}

	private void fetchIntent() {
		Intent intent = this.getIntent();
		chatUserName = intent.getStringExtra("chatUserName");
		chatPassword = intent.getStringExtra("chatPassword");

	}

	private void bindViews() {
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		iv_tiaoguo = (ImageView) findViewById(R.id.iv_tiaoguo);
		tv_daojishi = (TextView) findViewById(R.id.tv_daojishi);

	}

	private void bindListener() {
		iv_tiaoguo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel so onFinish cannot start MainActivity a second time after a skip.
				if (timer != null) {
					timer.cancel();
				}
				finish();
				Intent intent = new Intent(context, MainActivity.class);
				intent.putExtra("chatUserName", "" + chatUserName);
				intent.putExtra("chatPassword", "" + chatPassword);
				AdvertisementActivity.this.startActivity(intent);
			}
		});

	}

	// 根据图片的宽高比例重绘imageView控件的高度
	private void resizeImageHeight(final ImageView iv, final int rid) {
		ViewTreeObserver vto = iv.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Remove the listener first so it runs only once; setLayoutParams schedules
				// another pre-draw pass.
				iv.getViewTreeObserver().removeOnPreDrawListener(this);
				// 获取控件的宽度
				int imageWidth = iv.getMeasuredWidth();
				// 获取图片的宽高
				Bitmap bitmap = BitmapFactory.decodeResource(
						AdvertisementActivity.this.getResources(), rid);
				double bitmephHeight = (double) bitmap.getHeight();
				double bitmephWidth = (double) bitmap.getWidth();
				// 将控件的高度调整为宽度比例乘以图片常宽比
				ViewGroup.LayoutParams ViewGroup = iv.getLayoutParams();
				// Height follows the bundled drawable's ratio, not the downloaded ad's. For
				// example, a 1080 px wide view with a 720×360 drawable gets 1080 × 0.5 = 540 px.
				ViewGroup.height = (int) (imageWidth * (bitmephHeight / bitmephWidth));
				// 设置控件改变后的布局参数
				iv.setLayoutParams(ViewGroup);
				return true;
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	// 自定义定时器
	CountDownTimer timer = new CountDownTimer(5000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so a tick at 4999 ms shows 4.
			tv_daojishi.setText(millisUntilFinished / 1000 + " 秒后关闭");
		}

		@Override
		public void onFinish() {
			finish();
			Intent intent = new Intent(context, MainActivity.class);
			// A missing extra is forwarded as the text "null", because "" + null yields that
			// string.
			intent.putExtra("chatUserName", "" + chatUserName);
			intent.putExtra("chatPassword", "" + chatPassword);
			AdvertisementActivity.this.startActivity(intent);
		}
	};

}
