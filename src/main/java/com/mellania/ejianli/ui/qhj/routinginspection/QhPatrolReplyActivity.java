package com.mellania.ejianli.ui.qhj.routinginspection;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.AlbumUtils;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.WaterStainUtills;
import com.mellania.ejianli.view.BasePopWindow;
import com.prironor.photopicker.PhotoPickerActivity;
import com.prironor.photopicker.utils.OtherUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @ClassName QhPatrolReplyActivity
 * @Description 复查回复
 */
public class QhPatrolReplyActivity extends BaseActivity implements AMapLocationListener {

	@BindView(R.id.rl_back)
	RelativeLayout rlBack;
	@BindView(R.id.rl_top)
	RelativeLayout rl_top;
	@BindView(R.id.edt_desc)
	EditText edtDesc;
	@BindView(R.id.tv_photo)
	TextView tvPhoto;
	@BindView(R.id.iv_take_photo)
	ImageView ivTakePhoto;
	@BindView(R.id.ll_photo_list)
	LinearLayout llPhotoList;
	@BindView(R.id.tv_reply)
	TextView tvReply;
	@BindView(R.id.rl_all)
	RelativeLayout rlAll;

	private Dialog dialog;
	private String patrol_third_id;
	private String token;
	/**
	 * Request codes that tell onActivityResult which screen has returned.
	 */
	private static final int TO_XIANGCE = 0;
	private static final int TO_ZHAOXIANGJI = 1;
	private static final int PICK_PHOTO = 2;

	private List<String> photoPaths = new ArrayList<String>();
	private List<File> addFiles = new ArrayList<File>();
	private boolean compress = false;
	private String address = "";

	public AMapLocationClientOption mLocationOption = null;
	private AMapLocationClient mlocationClient = null;
	private File mTmpFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.getString("mTmpFile") != null) {
			mTmpFile = new File(savedInstanceState.getString("mTmpFile"));
		}
		setContentView(R.layout.activity_qh_patrol_reply);
		ButterKnife.bind(this);

		fetchIntent();
		initMap();
		setListener();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mTmpFile != null) {
			outState.putString("mTmpFile", mTmpFile.getAbsolutePath());
		}
	}

	private void setListener() {
		rlBack.setOnClickListener(this);
		ivTakePhoto.setOnClickListener(this);
		tvReply.setOnClickListener(this);
	}

	private void fetchIntent() {
		patrol_third_id = getIntent().getStringExtra("patrol_third_id");
		token = SpUtils.getInstance(context).get("token", null);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.rl_back:
				this.finish();
				break;
			case R.id.iv_take_photo:
				// The limit of 9 applies to each pick. Results are appended to photoPaths, so
				// repeated picks add more photos.
				Intent intent = new Intent(this, PhotoPickerActivity.class);
				// 是否显示相机按钮
				intent.putExtra("is_show_camera", true);
				// 照片选择模式（多选/单选)
				intent.putExtra("select_mode", 1);
				// 最大选择图片数量
				intent.putExtra("max_num", 9);
				startActivityForResult(intent, PICK_PHOTO);

				break;
			case R.id.tv_reply:
				// trim() makes a whitespace-only reply count as empty.
				if (TextUtils.isEmpty(edtDesc.getText().toString().trim())) {
					ToastUtils.shortgmsg(QhPatrolReplyActivity.this, "回复不能为空！");
					return;
				}

				dialog = Util.createProgressDialog(context, "正在上传");
				dialog.show();
				// The progress dialog is shown before either branch, and only the Volley listeners
				// in reply() dismiss it.
				if (photoPaths != null && photoPaths.size() > 0) {// 压缩图片
					compressPhoto();

				} else {
					reply();
				}
				break;
		}
	}


	/**
	 * @Description 回复
	 */
	private void reply() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("patrol_third_id", patrol_third_id);
		params.put("reply_content", edtDesc.getText().toString().trim());

		// addFiles is rebuilt from photoPaths on each call, so a second attempt does not send
		// duplicate files.
		addFiles.clear();
		for (int i = 0; i < photoPaths.size(); i++) {
			addFiles.add(new File(photoPaths.get(i)));
		}

		MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.addQHPatrolThirdReply,
				new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
						dialog.dismiss();
					}
				},
				new Response.Listener() {
					public void onResponse(Object json) {
						UtilLog.e("tag", "返回的结果" + json);
						dialog.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(json.toString());
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							// Only errcode "200" counts as success. Any other code shows a failure
							// toast and keeps the screen open.
							if ("200".equals(errcode)) {
								ToastUtils.imgmsg(context, "回复成功", true);
								// Result code 1 tells the caller that the reply was stored.
								setResult(1, getIntent());
								finish();
							} else {
								ToastUtils.imgmsg(context, "回复失败", false);
							}

						} catch (Exception e) {

						}
					}
				}, "files", addFiles, params) {
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map headers = new HashMap();
				// token comes from SpUtils and is null if none was saved.
				headers.put("Authorization", token);
				return headers;
			}

		};
		Volley.newRequestQueue(context).add(multipartRequest);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With EXTRA_OUTPUT set, the camera may return no Intent, so data can be null. The else
		// branch below still handles a successful TO_ZHAOXIANGJI result, because the photo is read
		// from mTmpFile.
		if (resultCode == RESULT_OK && data != null) { 
			switch (requestCode) {
				case TO_XIANGCE:// 相册
					String path = AlbumUtils.getAlbumPath(data, context);
					File file = new File(path);
					if (!file.exists()) {
						ToastUtils.shortgmsg(context, "当前文件不存在或者无效!");
						return;
					}
					photoPaths.add(path);
					addPicToList(path);
					break;
				case TO_ZHAOXIANGJI:// 照相

					Toast.makeText(getApplicationContext(), "拍摄成功", Toast.LENGTH_SHORT).show();
					// This local dialog shadows the field, so the upload dialog is left untouched.
					final Dialog dialog = Util.createProgressDialog(context, "正在为照片添加水印...");
					dialog.show();
					// mTmpFile is the file the camera wrote to. It is created in showImagePicker
					// just before the camera is launched.
					WaterStainUtills.setMessageCallBack(new WaterStainUtills.WaterStainPathCallBack() {

						@Override
						public void success(final String path) {
							dialog.dismiss();
							// photoPaths and the thumbnail views are updated on the UI thread,
							// whatever thread calls success.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									photoPaths.add(path);
									addPicToList(path);
								}
							});

						}
					}, mTmpFile.getAbsolutePath(), context, address);
					break;
				case PICK_PHOTO:
					ArrayList<String> result = data.getStringArrayListExtra("picker_result");
					photoPaths.addAll(result);

					for (int i = 0; i < result.size(); i++) {
						addPicToList(result.get(i));
					}
			}

		} else if (requestCode == TO_ZHAOXIANGJI && resultCode == RESULT_OK) {// 拍摄

			Toast.makeText(getApplicationContext(), "拍摄成功", Toast.LENGTH_SHORT).show();
			final Dialog dialog = Util.createProgressDialog(context, "正在为照片添加水印...");
			dialog.show();
			WaterStainUtills.setMessageCallBack(new WaterStainUtills.WaterStainPathCallBack() {

				@Override
				public void success(final String path) {
					dialog.dismiss();
					runOnUiThread(new Runnable() {

						public void run() {

							photoPaths.add(path);
							addPicToList(path);
						}
					});
				}
			}, mTmpFile.getAbsolutePath(), context, address);

		}
	}

	private AsyncTask<Void, Void, Void> compressPhoto() {
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {

			}

			@Override
			protected Void doInBackground(Void... params) {
				for (int i = 0; i < photoPaths.size(); i++) {
					String originPath = photoPaths.get(i);
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;
					opts.inJustDecodeBounds = false;

					// RGB_565 uses 2 bytes per pixel instead of 4, which halves memory use. Alpha
					// is lost, and JPEG output cannot keep it anyway.
					opts.inPreferredConfig = Bitmap.Config.RGB_565;

					Bitmap finalBitmap = BitmapFactory.decodeFile(originPath, opts);
					if (finalBitmap == null) {
						continue;
					}

					int sourceWidth = finalBitmap.getWidth();
					int sourceHeight = finalBitmap.getHeight();
					Bitmap bitmap = null;
					try {
						bitmap = Bitmap.createBitmap(finalBitmap, 0, 0, sourceWidth, sourceHeight);

						String path = Environment.getExternalStorageDirectory() + "/meitian_photos";
						File saveFileDir = new File(path);
						if (!saveFileDir.exists()) {
							saveFileDir.mkdir();
						}
						// The name is the list index plus the original extension, e.g. i = 2 and
						// "/x/a.png" give "2.png". Names repeat on every upload, so earlier copies
						// are overwritten. A path with no dot makes substring throw, and the catch
						// leaves that entry at its original path.
						String imgName = i + originPath.substring(originPath.lastIndexOf("."), originPath.length());
						File file = new File(path, imgName);
						FileOutputStream outputStream = new FileOutputStream(file);

						// Quality 20 of 100 keeps the upload small. The output is JPEG whatever
						// the extension says.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 20, outputStream);
						outputStream.flush();
						outputStream.close();

						// Replacing the path in place makes reply() upload the compressed copy
						// instead of the original.
						photoPaths.set(i, file.getPath());

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				// This runs on the UI thread after every photo has been processed, so the upload
				// sees the final paths.
				reply();

			}

		};

		task.execute();
		return task;

	}


	/**
	 * @param path 图片路径
	 */
	private void addPicToList(final String path) {
		// The view is inflated without a parent; its layout params are supplied when it is added
		// below.
		View view = LayoutInflater.from(this).inflate(R.layout.item_photo, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_task_content);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60),
				Util.dip2px(context, 85));
		params.rightMargin = Util.dip2px(context, 10);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// This tag is temporary. The loop after addView renumbers every child so that each tag
		// equals its index.
		view.setTag(llPhotoList.getChildCount() - 1);
		ImageLoader.getInstance().displayImage("file://" + path, imageView);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShowBigImage.class);
				intent.putExtra("url", path);
				startActivity(intent);
			}
		});
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
					@Override
					public void onClick(View view) {
						for (int i = 0; i < photoPaths.size(); i++) {
							if (i == (Integer) v.getTag()) {
								photoPaths.remove(i);

							}
						}
						// The tag equals this view's current index in llPhotoList; the renumbering
						// loops keep it in step.
						int index = (Integer) v.getTag();
						llPhotoList.removeViewAt(index);

						// Removing a view shifts later children left, so their tags are rebuilt to
						// match the new indices.
						for (int i = 0; i < llPhotoList.getChildCount(); i++) {
							View view1 = llPhotoList.getChildAt(i);
							view1.setTag(i);
						}
					}
				}, new DialogButtonOnClickListener() {
					@Override
					public void onClick(View view) {

					}
				});

				return true;
			}
		});
		llPhotoList.addView(view, params);

		for (int i = 0; i < llPhotoList.getChildCount(); i++) {
			View view1 = llPhotoList.getChildAt(i);
			view1.setTag(i);
		}
	}

    /**
     * 选择要拍照还是相册
     */
    protected void showImagePicker() {
        List<String> items = new ArrayList<String>();
        items.add("相册");
        items.add("拍照");

        List<View.OnClickListener> clickListeners = new ArrayList<View.OnClickListener>();

        View.OnClickListener click1 = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The album opens only when the permission call returns true.
                if (PermissionUtils.applyReadWritePermission(QhPatrolReplyActivity.this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                    Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
                    albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(albumIntent, TO_XIANGCE);
                }
            }
        };

        View.OnClickListener click2 = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PermissionUtils.applyCameraPermission(QhPatrolReplyActivity.this, PermissionUtils.CAMERA_EXTERNAL)) {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        mTmpFile = OtherUtils.createFile(getApplicationContext());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context,
                                    context.getApplicationContext().getPackageName() + ".fileprovider",
                                    mTmpFile));
                        } else {
                            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                        }
                        startActivityForResult(camera, TO_ZHAOXIANGJI);
                    } else {
                        ToastUtils.shortgmsg(context, "SD卡不可用！");
                    }

                }
            }
        };

        clickListeners.add(click1);
        clickListeners.add(click2);

        // The popup is 80% of the screen width, e.g. 1080 px gives 864 px.
        int defaultWidth = (int) (Util.getScreenWidth(context) * 0.8);
        BasePopWindow pw = new BasePopWindow(context, items, null, clickListeners, 2, defaultWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setBackgroudResouce(R.drawable.bg_add_construction_people);
        pw.showPWinParentCenter(rlAll);
        // The screen is dimmed while the popup shows, and onDismiss restores full alpha.
        Util.setScreenAlpha(this, 0.7f);

        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(QhPatrolReplyActivity.this, 1.0f);
            }
        });

    }

	/**
	 * Computes a BitmapFactory sample size from the bounds already held in options. E.g. outHeight
	 * 4000, outWidth 3000, reqHeight 1000, reqWidth 600 give ratios 4 and 5. The smaller one, 4,
	 * is returned, so the decoded image of 1000x750 is no smaller than requested.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,

											int reqHeight) {

		// 源图片的高度和宽度

		final int height = options.outHeight;

		final int width = options.outWidth;

		int inSampleSize = 1;



		if (height > reqHeight || width > reqHeight) {



			// 计算出实际宽高和目标宽高的比率

			final int heightRatio = Math.round((float) height / (float) reqHeight);

			final int widthRatio = Math.round((float) width / (float) reqWidth);

			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

		}

		return inSampleSize;

	}

	private void initMap() {

		try {
			mlocationClient = new AMapLocationClient(this);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// 初始化定位
		mLocationOption = new AMapLocationClientOption();
		// 设置定位回调监听
		mlocationClient.setLocationListener(this);
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// A fix every 2000 ms keeps address current for the watermark.
		mLocationOption.setInterval(2000);
		mlocationClient.setLocationOption(mLocationOption);
		mlocationClient.startLocation();
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {

		if (aMapLocation != null) {
			// Error code 0 is AMap's success code.
			if (aMapLocation.getErrorCode() == 0) {
				// 定位成功回调信息，设置相关消息
				aMapLocation.getLocationType();// 获取当前定位结果来源
				aMapLocation.getAccuracy();// 获取精度信息
				// Only successful fixes update address, so a watermark uses the last address
				// received, if any.
				address = aMapLocation.getAddress();

			} else {
				// 显示错误信息，ErrCode是错误码，errInfo是错误信息
				UtilLog.e("tag", "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:"
						+ aMapLocation.getErrorInfo());
			}
		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		try {
			if (mlocationClient != null) {
				// Stops location callbacks into this destroyed activity.
				mlocationClient.unRegisterLocationListener(this);
				mlocationClient.stopLocation();
				mlocationClient.onDestroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
