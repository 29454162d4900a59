package com.mellania.ejianli.ui.sitemanagement;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mellania.R;
import com.mellania.ejianli.bean.SceneTaskInfoMimes;
import com.mellania.ejianli.bean.SceneTemlateDes;
import com.mellania.ejianli.bean.TemAddPicInfo;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.utils.AlbumUtils;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.utils.WaterStainUtills;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.utils.OtherUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TempleteAddPicActivity extends BaseActivity implements Serializable, AMapLocationListener {

	private ImageView iv_add_pic;
	private ListView lv_add_pic;
	private PicAdapter picAdapter;
	private TextView tv_submit;
	private ArrayList<TemAddPicInfo> piclist = new ArrayList<TemAddPicInfo>();
	private int groupPosition, childPosition;
	private String token;
	private String scene_task_info_id;
	List<SceneTemlateDes.ImageData> myFiles;
	private boolean onlylook;
	private static final int TO_XIANGCE = 0;
	private static final int TO_ZHAOXIANGJI = 1;
	private File mTmpFile;
	/**
	 * Server picture ids removed on this screen, sent together on submit.
	 */
	private ArrayList<Integer> delete_ids = new ArrayList<>();
	private String checked;
	private String address = "";

	public AMapLocationClientOption mLocationOption = null;

	///////////////// 定位//////////////////
	private AMapLocationClient mlocationClient = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.getString("mTmpFile") != null) {
			mTmpFile = new File(savedInstanceState.getString("mTmpFile"));
		}
		setViewTitleAndLoad(R.layout.activity_templete_add_pic);
		fetchIntent();
		bindViews();
		bindListener();
		initData();

		// 初始化地图
		initMap();

		// Pictures passed in by the caller take precedence. The server is asked only when none
		// were passed and a scene_task_info_id exists.
		if (myFiles != null && myFiles.size() > 0) {
			for (int i = 0; i < myFiles.size(); i++) {
				SceneTemlateDes.ImageData data = myFiles.get(i);
				TemAddPicInfo info = new TemAddPicInfo();
				info.path = data.path;
				info.content = data.content;
				piclist.add(info);
			}
			picAdapter = new PicAdapter();
			lv_add_pic.setAdapter(picAdapter);
		} else {
			if (scene_task_info_id != null) {
				getData();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mTmpFile != null) {
			outState.putString("mTmpFile", mTmpFile.getAbsolutePath());
		}
	}

	private void getData() {
		String getSceneTaskInfoMimes = ConstantUtils.getSceneTaskInfoMimes;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("scene_task_info_id", scene_task_info_id);
		loadStart();
		utils.send(HttpRequest.HttpMethod.GET, getSceneTaskInfoMimes, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadSuccess();
				UtilLog.e("tag", responseInfo.result.toString());
				try {
					JSONObject object = new JSONObject(responseInfo.result.toString());
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					// errcode is compared as a string, and msg holds the JSON payload parsed with
					// Gson.
					if (errcode.equals("200")) {
						SceneTaskInfoMimes info = JsonUtils.ToGson(msg, SceneTaskInfoMimes.class);
						List<SceneTaskInfoMimes.SceneFile> files = info.files;
						for (int i = 0; i < files.size(); i++) {
							TemAddPicInfo info2 = new TemAddPicInfo();
							info2.path = files.get(i).mime;
							info2.content = files.get(i).content;
							// Server items carry pic_id, which the delete button later needs.
							// Local items leave it unset.
							info2.pic_id = files.get(i).scene_task_info_mime_id;
							piclist.add(info2);
						}

						if (myFiles != null && myFiles.size() > 0) {
							for (int i = 0; i < myFiles.size(); i++) {
								SceneTemlateDes.ImageData data = myFiles.get(i);
								TemAddPicInfo info2 = new TemAddPicInfo();
								info2.path = data.path;
								info2.content = data.content;
								piclist.add(info2);
							}
							picAdapter = new PicAdapter();
							lv_add_pic.setAdapter(picAdapter);
						}
						picAdapter = new PicAdapter();
						lv_add_pic.setAdapter(picAdapter);
					} else {
						loadNoData();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
				ToastUtils.imgmsg(context, "请检查网络", false);
			}
		});
	}

	private void initData() {
		setBaseTitle("图片");
		if (onlylook) {
			iv_add_pic.setVisibility(View.GONE);
			tv_submit.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture leaves the list unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TO_XIANGCE:
				String path = AlbumUtils.getAlbumPath(data, context);
				if (path != null) {

					String name = new java.io.File(path).getName();
					// 获取名字的后缀名
					String typeName = name.substring(name.lastIndexOf(".") + 1);
					path.substring(0, path.lastIndexOf("/"));
					// The picked image is copied under a timestamp name that keeps its suffix,
					// e.g. "a.jpg" becomes "<COYP_IMG>/1234567890123.jpg".
					String cropPath = UtilVar.COYP_IMG + "/" + System.currentTimeMillis() + "." + typeName;
					Util.copyFile(path, cropPath);
					TemAddPicInfo info = new TemAddPicInfo();
					info.path = cropPath;
					piclist.add(info);
					picAdapter.notifyDataSetChanged();
				}
				break;
			case TO_ZHAOXIANGJI:
				Dialog dialog = Util.createProgressDialog(context, "正在为照片添加水印...");
				dialog.show();
				// The watermark callback may arrive off the UI thread, so the list change and
				// adapter refresh are posted to it. The address text is the latest location fix
				// and stays "" until the first fix.
				WaterStainUtills.setMessageCallBack(new WaterStainUtills.WaterStainPathCallBack() {

					@Override
					public void success(String path) {
						dialog.dismiss();
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (path != null) {
									String name = new java.io.File(path).getName();
									// 获取名字的后缀名
									String typeName = name.substring(name.lastIndexOf(".") + 1);
									path.substring(0, path.lastIndexOf("/"));
									String cropPath = UtilVar.COYP_IMG + "/" + System.currentTimeMillis() + "."
											+ typeName;
									Util.copyFile(path, cropPath);
									TemAddPicInfo info = new TemAddPicInfo();
									info.path = cropPath;
									piclist.add(info);
									picAdapter.notifyDataSetChanged();
								}
							}
						});
					}
				}, mTmpFile.getAbsolutePath(), context, address);
				break;
			}
		}
	}

	private void bindListener() {
		iv_add_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showImagePicker();
			}
		});

		// All three checked values take the same path. At least one picture is required, and
		// server deletions, if any, run before the result is returned.
		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("1".equals(checked)) {
					if (piclist != null && piclist.size() > 0) {
						if (delete_ids != null && delete_ids.size() > 0) {
							// 删除
							deleteSceneFiles();
						} else {
							deleteLocalFiles();
						}
					} else {
						ToastUtils.shortgmsg(context, "必须选择上传照片");
					}

				} else if ("2".equals(checked)) {
					if (piclist != null && piclist.size() > 0) {
						if (delete_ids != null && delete_ids.size() > 0) {
							// 删除
							deleteSceneFiles();
						} else {
							deleteLocalFiles();
						}
					} else {
						ToastUtils.shortgmsg(context, "必须选择上传照片");
					}
				} else {
					if (piclist != null && piclist.size() > 0) {
						if (delete_ids != null && delete_ids.size() > 0) {
							// 删除
							deleteSceneFiles();
						} else {
							deleteLocalFiles();
						}
					} else {
						ToastUtils.shortgmsg(context, "必须选择上传照片");
					}
				}

			}
		});

	}

	/**
	 * Builds the result rather than deleting anything. Empty descriptions are rejected only when
	 * checked is "2". The result reuses the launching intent and echoes back the row positions.
	 */
	private void deleteLocalFiles() {
		// 判断是否有内容
		List<TemAddPicInfo> list = new ArrayList<TemAddPicInfo>();
		int countNum = 0;
		for (int i = 0; i < piclist.size(); i++) {
			if (piclist.get(i).content == null || "".equals(piclist.get(i).content)) {
				if ("2".equals(checked)) {
					countNum = countNum + 1;
				}
			}
			list.add(piclist.get(i));
		}
		if (countNum != 0) {
			ToastUtils.shortgmsg(context, "描述不能为空");
		} else {
			Intent i = getIntent();
			i.putExtra("groupPosition", groupPosition);
			i.putExtra("childPosition", childPosition);
			UtilLog.e("tag", "照片信息" + JsonUtils.toJSonStr(list));
			i.putExtra("piclist", (Serializable) list);
			setResult(RESULT_OK, i);
			finish();
		}

	}

	private void deleteSceneFiles() {
		String deleteSceneFiles = ConstantUtils.deleteSceneFiles;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// All queued ids go in one request as a JSON array string.
		params.addQueryStringParameter("mime_ids", JsonUtils.toJSonStr(delete_ids));
		final Dialog dialog = Util.createProgressDialog(context, "正在删除");
		Util.showDialog(dialog, context);
		utils.send(HttpRequest.HttpMethod.DELETE, deleteSceneFiles, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				UtilLog.e("tag", responseInfo.result.toString());
				try {
					JSONObject object = new JSONObject(responseInfo.result.toString());
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					if (errcode.equals("200")) {
						ToastUtils.shortgmsg(context, "删除成功");
						// The result is returned only after the server confirms. On failure the
						// screen stays open and delete_ids is kept, so the next submit retries.
						deleteLocalFiles();
					} else {
						ToastUtils.shortgmsg(context, "删除失败");
						loadNoData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.imgmsg(context, "请检查网络", false);
			}
		});

	}

	/**
	 * 选择图片及拍照
	 */
	private void showImagePicker() {
		Util.showDialog(context, "选择图片方式", "相册", "拍照", new DialogButtonOnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker opens only when the permission call returns true. Otherwise this tap
				// does nothing and the user must choose again.
				boolean isPermission = PermissionUtils.applyReadWritePermission(TempleteAddPicActivity.this, PermissionUtils.READ_WRITE_EXTERNAL);
				if (isPermission) {
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent, TO_XIANGCE);
				}
			}
		}, new DialogButtonOnClickListener() {

			@Override
			public void onClick(View v) {

				boolean isPermission = PermissionUtils.applyCameraPermission(TempleteAddPicActivity.this, PermissionUtils.CAMERA_EXTERNAL);
				if (isPermission) {
					String state = Environment.getExternalStorageState();
					if (state.equals(Environment.MEDIA_MOUNTED)) {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						mTmpFile = OtherUtils.createFile(TempleteAddPicActivity.this.getApplicationContext());
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context,
									context.getApplicationContext().getPackageName() + ".fileprovider", mTmpFile));
						} else {
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
						}
						startActivityForResult(intent, TO_ZHAOXIANGJI);
					} else {
						ToastUtils.shortgmsg(context, "SD卡不可用！");
					}

				}
			}
		});

	}

	private void bindViews() {
		iv_add_pic = (ImageView) findViewById(R.id.iv_add_pic);
		lv_add_pic = (ListView) findViewById(R.id.lv_add_pic);
		tv_submit = (TextView) findViewById(R.id.tv_submit);

		// An empty adapter is set up front so onActivityResult can always call
		// notifyDataSetChanged. It is replaced once the initial list is built.
		picAdapter = new PicAdapter();
		lv_add_pic.setAdapter(picAdapter);

	}

	private void fetchIntent() {
		// -1 when absent. The value is only passed back unchanged in the result.
		groupPosition = getIntent().getIntExtra("groupPosition", -1);
		childPosition = getIntent().getIntExtra("childPosition", -1);
		token = SpUtils.getInstance(context).get("token", null);
		scene_task_info_id = getIntent().getStringExtra("scene_task_info_id");
		myFiles = (List<SceneTemlateDes.ImageData>) getIntent().getSerializableExtra("myFiles");
		// Read-only mode hides add and submit and disables editing and deleting in each row.
		onlylook = getIntent().getBooleanExtra("onlylook", false);
		checked = getIntent().getStringExtra("checked");
		UtilLog.e("tag", checked + "--checked");
	}

	/**
	 * One watcher lives per recycled row view and is re-aimed through updatePosition, so edits
	 * always land on the item the row currently shows.
	 */
	class MyTextWatcher implements TextWatcher {
		private int mPosition;

		public void updatePosition(int position) {
			mPosition = position;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// 将editText中改变的值设置到列表中
			piclist.get(mPosition).content = s.toString();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}

	static class PicHolder {
		public EditText et_content;
		public ImageView iv_pic;
		public ImageView iv_delete_pic;
		public MyTextWatcher mTextWatcher;

		public void updatePosition(int position) {
			mTextWatcher.updatePosition(position);
		}
	}

	private class PicAdapter extends BaseAdapter {
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		private int mTouchItemPosition = -1;

		@Override
		public int getCount() {
			return piclist.size();
		}

		@Override
		public Object getItem(int position) {
			return piclist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			PicHolder holder;
			if (convertView == null) {

				holder = new PicHolder();
				convertView = View.inflate(context, R.layout.item_tem_add_pic, null);
				holder.et_content = (EditText) convertView.findViewById(R.id.et_content);
				holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
				holder.iv_delete_pic = (ImageView) convertView.findViewById(R.id.iv_delete_pic);
				holder.mTextWatcher = new MyTextWatcher();
				holder.et_content.addTextChangedListener(holder.mTextWatcher);
				holder.mTextWatcher.updatePosition(position);
				convertView.setTag(holder);
			} else {
				holder = (PicHolder) convertView.getTag();
				// Re-point the shared watcher before the setText below. setText fires
				// afterTextChanged, so a stale position would copy this row's text into another
				// item's description.
				holder.updatePosition(position);
			}
			// The touch listener reads this tag to remember the last row touched. The check below
			// then restores focus to that row after the list redraws.
			holder.et_content.setTag(position);

			// 设置默认加载失败的图片
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_photo_loading);
			// 设置默认正在加载的图片
			bitmapUtils.configDefaultLoadingImage(R.drawable.ic_photo_loading);

			// 获取本地缓存图片
			bitmapUtils.getBitmapFileFromDiskCache(piclist.get(position).path);
			bitmapUtils.display(holder.iv_pic, piclist.get(position).path);

			if (onlylook) {
				holder.et_content.setEnabled(false);
			} else {
				holder.et_content.setEnabled(true);

			}

			// setText(null) shows an empty field, and the watcher then stores "" as the item's
			// content. deleteLocalFiles treats null and "" alike.
			if (piclist.get(position).content != null) {
				holder.et_content.setText(piclist.get(position).content);
			} else {
				holder.et_content.setText(piclist.get(position).content);
			}

			if (onlylook) {
				holder.iv_delete_pic.setVisibility(View.GONE);
			} else {
				holder.iv_delete_pic.setVisibility(View.VISIBLE);
			}

			holder.iv_delete_pic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Util.showDialog(context, "是否删除", "否", "是", new DialogButtonOnClickListener() {

						@Override
						public void onClick(View v) {
						}
					}, new DialogButtonOnClickListener() {

						@Override
						public void onClick(View v) {
							// 删除

							if (piclist.get(position).path.startsWith("http")) {
								delete_ids.add(Integer.parseInt(piclist.get(position).pic_id));
							}

							// The position was captured at bind time. notifyDataSetChanged rebinds
							// every row, so the remaining rows get fresh positions and listeners.
							piclist.remove(position);
							if (picAdapter != null) {
								picAdapter.notifyDataSetChanged();
							}
						}
					});
				}
			});

			// Returning false lets the EditText still handle the touch. While its text can scroll,
			// the parent is told not to intercept, so drags scroll the text instead of the list.
			// This is released on ACTION_UP.
			holder.et_content.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						mTouchItemPosition = (Integer) v.getTag();
					}
					if (v.getId() == R.id.et_content) {

						if (canVerticalScroll((EditText) v)) {
							v.getParent().requestDisallowInterceptTouchEvent(true);
							if (event.getAction() == MotionEvent.ACTION_UP) {
								v.getParent().requestDisallowInterceptTouchEvent(false);
							}
						}
					}
					return false;
				}
			});

			// mTouchItemPosition starts at -1, so no row takes focus until one is touched.
			if (mTouchItemPosition == (Integer) holder.et_content.getTag()) {
				holder.et_content.requestFocus();
				holder.et_content.setSelection(holder.et_content.getText().length());
			} else {
				holder.et_content.clearFocus();
			}
			holder.iv_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, PicFullScreenShowActivity.class);
					ArrayList<String> list = new ArrayList<>();
					list.add(piclist.get(position).path);
					intent.putExtra("imgPath", list);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	/**
	 * Returns true when the text can move either way. For example, content 300 high and visible
	 * 200 gives a difference of 100, so scrollY 0 is true (0 < 99) and scrollY 100 is true (> 0).
	 * Content that fits exactly gives false.
	 */
	private boolean canVerticalScroll(EditText editText) {
		// 滚动的距离
		int scrollY = editText.getScrollY();
		// 控件内容的总高度
		int scrollRange = editText.getLayout().getHeight();
		// 控件实际显示的高度
		int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
		// 控件内容总高度与实际显示高度的差值
		int scrollDifference = scrollRange - scrollExtent;

		// With a negative difference (content shorter than the view) and scrollY 0, the final test
		// is also false.
		if (scrollDifference == 0) {
			return false;
		}

		return (scrollY > 0) || (scrollY < scrollDifference - 1);
	}

	/**
	 * 初始化地图信息
	 */
	private void initMap() {
		// 初始化定位
		try {
			// Fixes arrive every 2 seconds, and each successful one overwrites address.
			mlocationClient = new AMapLocationClient(this);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// 初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		// 设置定位监听
		mlocationClient.setLocationListener(this);
		// 设置定位模式为高精度模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置定位间隔为2秒
		mLocationOption.setInterval(2000L);

		// 设置定位参数
		mlocationClient.setLocationOption(mLocationOption);
		// 启动定位
		mlocationClient.startLocation();
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (aMapLocation != null) {
			if (aMapLocation.getErrorCode() == 0) {
				aMapLocation.getLocationType();// 获取当前定位结果来源，如网络定位结果，详见定位类型表
				aMapLocation.getAccuracy();// 获取精度信息
				// Used as the watermark text for the next camera photo.
				address = aMapLocation.getAddress();
			} else {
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
				// Detaches this activity so no further fixes reach it after destruction.
				mlocationClient.unRegisterLocationListener(this);
				mlocationClient.stopLocation();
				mlocationClient.onDestroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
