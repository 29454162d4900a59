package com.mellania.ejianli.ui.personnel;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.AttendanceDetails;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.prironor.photopicker.PhotoPickerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 数据更改界面
 */

public class CheckOnWorkChangeActivity extends BaseActivity implements
		AMapLocationListener {
	/**
	 * Request code that onActivityResult checks to tell photo picker results apart from any other
	 * result.
	 */
	private static final int PICK_PHOTO = 1;
	private Button bt_commit;
	private ImageView iv_back;
	private ImageView iv_take_photo;
	private LinearLayout ll_photo_list;
	private EditText et_out_mark;
	private File mTmpFile;

	private String address = "";
	public AMapLocationClientOption mLocationOption = null;
	private AMapLocationClient mlocationClient = null;

	private List<String> photoPaths = new ArrayList<String>();
	// 网络图片集合
	List<AttendanceDetails.MsgBean.DetailsBean.ImgsBean> imgs;
	// 删除的网络图片id集合
	private List<String> delImgs = new ArrayList<String>();
	String comment;
	String attendance_detail_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_check_on_work_change,
				R.id.ll_personnel_title, R.id.tv_title_personnel);
		fetchIntent();
		bindViews();
		initMap();
		bindListeners();

	}

	private void fetchIntent() {
		Intent intent = getIntent();
		imgs = (List<AttendanceDetails.MsgBean.DetailsBean.ImgsBean>) getIntent()
				.getSerializableExtra("imgs");
		attendance_detail_id = intent.getStringExtra("attendance_detail_id");
		comment = intent.getStringExtra("comment");
	}

	private void bindViews() {
		bt_commit = (Button) findViewById(R.id.bt_commit);
		bt_commit.setOnClickListener(this);
		et_out_mark = (EditText) findViewById(R.id.et_out_mark);
		iv_take_photo = (ImageView) findViewById(R.id.iv_take_photo);
		iv_take_photo.setOnClickListener(this);
		ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		// Server images go into photoPaths with their URLs, and each item view keeps its image id,
		// so a later long-press delete can report that id in delImgs.
		if (imgs != null && imgs.size() > 0) {
			for (int i = 0; i < imgs.size(); i++) {
				photoPaths.add(imgs.get(i).getMime());
				addPicToList(imgs.get(i).getMime(), imgs.get(i)
						.getAttendance_detail_img_id());
				ll_photo_list.setVisibility(View.VISIBLE);
			}
		}
		et_out_mark.setText(comment);

	}

	private void bindListeners() {
		iv_back.setOnClickListener(this);
		iv_take_photo.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			setResult(10002, new Intent());
			break;
		case R.id.iv_take_photo:
			// photoPaths holds both server URLs and newly picked local paths, so this count covers
			// both kinds together.
			if (photoPaths.size() >= 4) {
				ToastUtils.shortgmsg(context, "最多只能添加4张照片！");
				return;
			}
			Intent intent = new Intent(context, PhotoPickerActivity.class);
			intent.putExtra("is_show_camera", true);
			intent.putExtra("select_mode", 1);
			intent.putExtra("max_num", 4 - photoPaths.size());
			startActivityForResult(intent, PICK_PHOTO);

			break;

		case R.id.bt_commit:
			change();
			break;
		default:
			break;
		}

	}

	/**
	 * 提交更改的备注和图片
	 */
	private void change() {
		loadStart();

		String token = SpUtils.getInstance(context)
				.get("token", null);
		Map<String, String> params = new HashMap<>();
		params.put("attendance_detail_id", attendance_detail_id);
		// The comment field is sent only when the screen was opened with a non-null "comment"
		// extra; the value sent is the edited text, not the original.
		if (comment != null) {
			params.put("comment", et_out_mark.getText().toString());
		}
		// The ids are sent as List.toString(): ids "5" and "8" give "[5, 8]", and an empty list
		// gives "[]".
		params.put("delImgs", delImgs.toString());

		List<File> photos = new ArrayList<>();
		for (int i = 0; i < photoPaths.size(); i++) {
			// Paths containing "http" are images already on the server, so only local files go
			// into the multipart "imgs" part.
			if (!photoPaths.get(i).contains("http")) {
				photos.add(new File(photoPaths.get(i)));
			}
		}
		RequestQueue queue = Volley.newRequestQueue(context);
		MultipartRequest imgPostReq = new MultipartRequest(
				ConstantUtils.updateAttendanceDetailComment,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadSuccess();
						UtilLog.e("tag", error.toString());
						Toast.makeText(context, "请检查网络连接是否异常", Toast.LENGTH_SHORT)
								.show();
					}
				}, new Response.Listener() {
					@Override
					public void onResponse(Object response) {
						loadSuccess();
						UtilLog.e("tag", "返回的结果" + response);
						try {
							JSONObject obj = new JSONObject(response.toString());
							String errcode = obj.getString("errcode");
							String msg = obj.getString("msg");
							// Only errcode "200" counts as success and closes the screen; any
							// other code shows the server's msg and keeps the edits on screen.
							if (("200").equals(errcode)) {
								Toast.makeText(context, "更改成功",
										Toast.LENGTH_SHORT).show();
								finish();

							} else {
								Toast.makeText(context, msg, Toast.LENGTH_SHORT)
										.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, "imgs", photos, params) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", token);
				return headers;
			}

		};

		queue.add(imgPostReq);

	}

	private void addPicToList(String path, final String attendance_detail_img_id) {
		final String img_url = path;
		final View itemView = LayoutInflater.from(context).inflate(
				R.layout.item_file, null);
		ImageView img = (ImageView) itemView.findViewById(R.id.iv_task_content);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				Util.dip2px(context, 50), Util.dip2px(context, 50));
		layoutParams.rightMargin = Util.dip2px(context, 10);
		// This tag is provisional; the loop after addView renumbers every child so each tag equals
		// its index in ll_photo_list.
		itemView.setTag(ll_photo_list.getChildCount() - 1);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		Glide.with(context).load(img_url).error(R.drawable.ic_placeholder)
				.into(img);
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent imageIntent = new Intent(context,
						ShowBigImage.class);
				imageIntent.putExtra(
						"url",
						img_url);
				startActivity(imageIntent);
			}
		});
		itemView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				Util.showDialog(context, "是否删除?", "是", "否",
						new DialogButtonOnClickListener() {

							@Override
							public void onClick(View v) {
								Log.e("TAG", "attendance_detail_img_id---------"
										+ attendance_detail_img_id);
								// Every path equal to this item's URL is dropped. Only server
								// images add their id to delImgs; local picks are simply not
								// uploaded.
								for (int j = 0; j < photoPaths.size(); j++) {
									if (photoPaths.get(j)
											.equals(img_url)) {
										if (photoPaths.get(j).contains("http")) {// 删除的是网络图片
											Log.e("TAG", "attendance_detail_img_id"
													+ attendance_detail_img_id);
											delImgs.add(attendance_detail_img_id);
										}
										photoPaths.remove(j);
									}
								}
								// The tag holds the view's current child index, kept correct by
								// renumbering after each add and remove, so removeViewAt removes
								// this same view.
								int n = (int) itemView.getTag();
								ll_photo_list.removeViewAt(n);
								// 重新给剩余的view设置Tag
								for (int j = 0; j < ll_photo_list
										.getChildCount(); j++) {
									View item = ll_photo_list.getChildAt(j);
									item.setTag(j);
								}
							}
						}, new DialogButtonOnClickListener() {

							@Override
							public void onClick(View v) {

							}
						});
				// Returning true consumes the long press.
				return true;
			}
		});
		ll_photo_list.addView(itemView, layoutParams);
		// 重新给剩余的view设置Tag
		for (int j = 0; j < ll_photo_list.getChildCount(); j++) {
			View item = ll_photo_list.getChildAt(j);
			item.setTag(j);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == PICK_PHOTO) {
			ArrayList<String> result = data
					.getStringArrayListExtra("picker_result");
			// Newly picked images get an empty image id because they have no server id and never
			// go into delImgs.
			for (int i = 0; i < result.size(); i++) {
				addPicToList(result.get(i), "");
				photoPaths.add(result.get(i));// 把选取到的图片的路径添加到集合中
			}
			if (photoPaths.size() > 0) {
				ll_photo_list.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * 初始化高德定位
	 */
	private void initMap() {
		try {
			mlocationClient = new AMapLocationClient(this);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		mLocationOption = new AMapLocationClientOption();
		// 设置定位监听
		mlocationClient.setLocationListener(this);
		// 设置为高精度定位模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置定位参数
		mLocationOption.setInterval(2000);
		mlocationClient.setLocationOption(mLocationOption);
		// 启动定位
		mlocationClient.startLocation();
	}


	   @Override
	    public void onLocationChanged(AMapLocation amapLocation) {
	        if (amapLocation != null) {
	            // Error code 0 means a valid fix. On any other code the previous address is kept
	            // and only the error is logged.
	            if (amapLocation.getErrorCode() == 0) {
	                //定位成功回调信息，设置相关消息
	                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
	                amapLocation.getAccuracy();//获取精度信息
	                address =amapLocation.getAddress();
	            } else {
	                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
	            	UtilLog.e("tag", "location Error, ErrCode:"+ amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
	            }
	        }
	    }

		@Override
	    public void onDestroy() {
	        super.onDestroy();
	        try {
			    if (mlocationClient != null) {
	        	// The listener is unregistered so the location client stops calling back into this
	        	// finished screen.
	        	mlocationClient.unRegisterLocationListener(this);
	        	mlocationClient.stopLocation();
	        	mlocationClient.onDestroy();
	       		 }
		        } catch (Exception e) {
		        	e.printStackTrace();
		}
	}

}
