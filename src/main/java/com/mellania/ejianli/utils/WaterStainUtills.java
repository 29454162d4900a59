package com.mellania.ejianli.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mellania.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static helpers scale a photo to the screen width, draw a watermark and save it as PNG. An
 * instance can also hold the last location fix in its fields.
 */
public class WaterStainUtills {

	private String clock_location;//打卡位置（纬度,经度）
	private String clock_location_name;//打卡位置名
	private String clock_location_address;//打卡位置详细地址
	
	public static Bitmap WaterMask(Bitmap src, Bitmap watermark,
			Context context) {
		// 原图的宽度
		int srcWidth = src.getWidth();
		// 原图的高度
		int srcHeight = src.getHeight();
		Log.i("WaterMask", "原图宽: " + srcWidth);
		Log.i("WaterMask", "原图高: " + srcHeight);

		// 生成新的图片
		Bitmap ResalBitmap = null;
		float scaleWidht = getScreenWidth(context) / (float) srcWidth;
		// This always equals scaleWidht, so both axes scale alike and the aspect ratio is kept.
		// With a 1080 px screen, a 3000x4000 source gives 0.36 and a 1080x1440 result.
		float scaleHeight = (scaleWidht * srcHeight) / srcHeight;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidht, scaleHeight);
		Bitmap bm = Bitmap.createBitmap(src, 0, 0, srcWidth, srcHeight, matrix,
				true);
		int size = srcWidth/5;
		// 原水印图的大小
		int faceIconW = watermark.getWidth();
		int faceIconH = watermark.getHeight();
		// 压缩图片所用的矩阵
		Matrix mm = new Matrix();
		// 计算缩放比例
		float sx = (float) 0.4;
		float sy = (float) 0.4;
		// 设置缩放比例
		mm.postScale(sx, sy);
		// 建立新的bitmap，
		Bitmap face = Bitmap.createBitmap(watermark, 0, 0, faceIconW, faceIconH, mm,
				true);
		int faceW = face.getWidth();
		int faceH = face.getHeight();

		ResalBitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(ResalBitmap);
		// 在 0，0坐标开始画入src
		cv.drawBitmap(bm, 0, 0, null);
		// 在 src的右下角画入水印
		cv.drawBitmap(face, bm.getWidth() - faceW - 300, bm.getHeight()
				- faceH - 20, null);
		// 开始加入文字
		Paint p = new Paint();
		// 获取系统当前时间
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		// 加入图片描述信息
		p.setColor(Color.WHITE);
		p.setTextSize(30);
		cv.drawText(time, bm.getWidth() - faceW - 230, bm.getHeight() - faceH / 2
				- 10, p);
		// 保存
		cv.save();
		// 存储
		cv.restore();
		return ResalBitmap;
	}

	/**
	 * Returns null when the file cannot be opened or decoded. The stream is always closed.
	 */
	public static Bitmap decodeFile(String file, BitmapFactory.Options opts) {
		Bitmap bm = null;
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			bm = BitmapFactory.decodeStream(is, null, opts);
		} catch (Exception e) {
			/* do nothing. If the exception happened on open, bm will be null. */
			Log.e("BitmapFactory", "Unable to decode stream: " + e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					// do nothing here
				}
			}
		}
		return bm;
	}

	public static Bitmap decodeResource(Resources res, int id, BitmapFactory.Options opts) {
		Bitmap bm = null;
		InputStream is = null;

		try {
			final TypedValue value = new TypedValue();
			is = res.openRawResource(id, value);

			bm = BitmapFactory.decodeResourceStream(res, value, is, null, opts);
		} catch (Exception e) {
			/*
			 * do nothing. If the exception happened on open, bm will be null.
			 */
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					// Ignore.
				}
			}
		}

		// If decoding into a reused opts.inBitmap fails, this throws instead of returning null.
		// Any other failure returns null.
		if (bm == null && opts != null && opts.inBitmap != null) {
			throw new IllegalArgumentException(
					"Problem decoding into existing bitmap");
		}
		return bm;
	}

	/**
	 * Draws only the timestamp over the screen-width copy.
	 */
	public static Bitmap AddTimeWatermark(Bitmap src, Context context) {
		// 原图的宽度
		int srcWidth = src.getWidth();
		// 原图的高度
		int srcHeight = src.getHeight();
		Log.i("WaterMask", "原图宽: " + srcWidth);
		Log.i("WaterMask", "原图高: " + srcHeight);

		// 生成新的图片
		Bitmap ResalBitmap = null;
		float scaleWidht = getScreenWidth(context) / (float) srcWidth;
		float scaleHeight = (scaleWidht * srcHeight) / srcHeight;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidht, scaleHeight);
		Bitmap bm = Bitmap.createBitmap(src, 0, 0, srcWidth, srcHeight, matrix,
				true);

		ResalBitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(ResalBitmap);
		// 在 0，0坐标开始画入src
		cv.drawBitmap(bm, 0, 0, null);
		// 开始加入文字
		Paint p = new Paint();
		// 获取系统当前时间
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss EEEE")
				.format(new Date());
		// 加入图片描述信息
		p.setColor(Color.WHITE);
		p.setTextSize(30);
		cv.drawText(time, bm.getWidth() * 1 / 10, bm.getHeight() * 14/ 15,
				p);
		// 保存
		cv.save();
		// 存储
		cv.restore();
		return ResalBitmap;
	}
	/**
	 * Draws the user, time and project lines, plus the address line when one is given.
	 */
	public static Bitmap AddMessageWatermark(Bitmap src, Context context,String clock_location_address) {
		// 原图的宽度
		int srcWidth = src.getWidth();
		// 原图的高度
		int srcHeight = src.getHeight();
		Log.i("WaterMask", "原图宽: " + srcWidth);
		Log.i("WaterMask", "原图高: " + srcHeight);

		// 生成新的图片
		Bitmap ResalBitmap = null;
		
		float scaleWidht = getScreenWidth(context) / (float) srcWidth;
		float scaleHeight = (scaleWidht * srcHeight) / srcHeight;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidht, scaleHeight);
		Bitmap bm = Bitmap.createBitmap(src, 0, 0, srcWidth, srcHeight, matrix,
				true);
		
		ResalBitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(ResalBitmap);
		// 在 0，0坐标开始画入src
		cv.drawBitmap(bm, 0, 0, null);
		// 开始加入文字
		Paint p = new Paint();
		// 获取系统当前时间
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
		.format(new Date());
		// 加入图片描述信息
		p.setColor(Color.WHITE);
		p.setTextSize(30);
		// With an address there are four lines from 21/25 to 24/25 of the height, and the address
		// sits at 23/25, above the project name. Without one there are three lines from 22/25. For
		// a 1080x1440 bitmap the int maths gives x = 27 and y = 1209, 1267, 1324, 1382.
		if(!TextUtils.isEmpty(clock_location_address)){
			cv.drawText("拍摄人："+SpUtils.getInstance(context).getString("user_name", ""), bm.getWidth() * 1 / 40, bm.getHeight() * 21/ 25, p);
			cv.drawText("拍摄时间："+time, bm.getWidth() * 1 / 40, bm.getHeight() * 22/ 25, p);
			cv.drawText("项目名称："+SpUtils.getInstance(context).getString("project_group_name", ""), bm.getWidth() * 1 / 40, bm.getHeight() * 24/ 25, p);
			cv.drawText("拍摄地址："+clock_location_address, bm.getWidth() * 1 / 40, bm.getHeight() *23 / 25, p);
		}else{
			cv.drawText("拍摄人："+SpUtils.getInstance(context).getString("user_name", ""), bm.getWidth() * 1 / 40, bm.getHeight() * 22/ 25, p);
			cv.drawText("拍摄时间："+time, bm.getWidth() * 1 / 40, bm.getHeight() * 23/ 25, p);
			cv.drawText("项目名称："+SpUtils.getInstance(context).getString("project_group_name", ""), bm.getWidth() * 1 / 40, bm.getHeight() * 24/ 25, p);
		}
		// 保存
		cv.save();
		// 存储
		cv.restore();
		return ResalBitmap;
	}
	/**
	 * The context must be an Activity, because the cast throws ClassCastException for any other
	 * Context.
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.widthPixels;
	}

	/**
	 * Returns the text after the last '/'. A path with no slash comes back whole, and "a/b/" gives
	 * "b" because split drops trailing empty parts.
	 */
	public static String getHtmlName(String path) {
		String[] splitstr = path.split("/");
		return splitstr[splitstr.length - 1];
	}

	/**
	 * 添加水印
	 */
	public static void setMessageCallBack(
			final WaterStainPathCallBack callBack, final String path,
			final Context context,final String clock_location_address) {
		// The output keeps the source file name and extension, although PNG bytes are written. A
		// file of the same name in that folder is overwritten.
		final String name = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/dhyt/file/" + getHtmlName(path);

		// Decoding and saving run off the calling thread. The callback also fires on this worker
		// thread, so view updates must be posted to the UI thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Bitmap src = decodeFile(path, null);
				if (src == null) {
					return;
				}
				Bitmap destBitmap = AddMessageWatermark(src, context,clock_location_address);
				savePNG_After(destBitmap, name, true, callBack);
			}
		}).start();
	}
	
	public static void setCallBack(
			final WaterStainPathCallBack callBack, final String path,
			final Context context) {
		final String name = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/dhyt/file/" + getHtmlName(path);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap src = decodeFile(path, null);
				if (src == null) {
					return;
				}
				Bitmap watermark = decodeResource(context.getResources(),
						R.drawable.login_mail, null);
				
				Bitmap destBitmap = WaterMask(src, watermark, context);
				savePNG_After(destBitmap, name, true, callBack);
			}
		}).start();
	}

	/**
	 * The callback fires only when compress succeeds. If opening or writing fails, or compress
	 * returns false, it is not called.
	 */
	public static void savePNG_After(Bitmap bitmap, String path,
			boolean isDelete, final WaterStainPathCallBack callBack) {
		File file = new File(path);
		FileOutputStream outputStream;
		try {
			outputStream = new FileOutputStream(file);
			if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
				outputStream.flush();
				outputStream.close();
				callBack.success(path);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public interface WaterStainCallBack {
		public void success(boolean success);
	}

	public interface WaterStainPathCallBack {
		public void success(String path);
	}
	
	//声明AMapLocationClient类对象
	public AMapLocationClient mLocationClient = null;
	//声明定位回调监听器
	public AMapLocationListener mLocationListener = null;
	//声明AMapLocationClientOption对象
	public AMapLocationClientOption mLocationOption = null;
	
	private void initLocation(Context context) {
		//声明定位回调监听器
		mLocationListener = new AMapLocationListener() {

			@Override
			public void onLocationChanged(AMapLocation amapLocation) {
				// The fields change only on error code 0. After an error they keep their earlier
				// values.
				if (amapLocation != null) {
					if (amapLocation.getErrorCode() == 0) {
								// The value is stored as "latitude,longitude".
								clock_location = new StringBuilder().append(amapLocation.getLatitude()).append(",").append(amapLocation.getLongitude()).toString();
								clock_location_name = amapLocation.getPoiName();
								clock_location_address = amapLocation.getAddress();
					} else {
						//显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
						Log.e("AmapError", "location Error, ErrCode:"
								+ amapLocation.getErrorCode() + ", errInfo:"
								+ amapLocation.getErrorInfo());
					}
				}
			}
		};
		//初始化定位
		try {
			mLocationClient = new AMapLocationClient(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//设置定位回调监听
		mLocationClient.setLocationListener(mLocationListener);
		//初始化AMapLocationClientOption对象
		mLocationOption = new AMapLocationClientOption();
		//设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//获取一次定位结果：
		//该方法默认为false。
		mLocationOption.setOnceLocation(true);
		//设置是否返回地址信息（默认返回地址信息）
		mLocationOption.setNeedAddress(true);
		//给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		//启动定位
		mLocationClient.startLocation();
	}

}
