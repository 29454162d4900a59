package com.mellania.ejianli.ui.house;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.GetUnitORFloormimes;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.DesignFileListActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnitLayoutActivity extends BaseActivity {

	private static final int  TO_ZHAOXIANGJI = 1;
	private static final int  TO_PICK_PHOTO= 0;
	private static final int TO_MARK_PIC = 7;
	private RelativeLayout rl_content;
	private String curentZhaoxianjiPicPath;
	private ListView lv_buju;
	private String token;
	private String img;
	private BitmapUtils bitmapUtils;
	private String unit_or_floor;
	private String house_delivery_unit_id;
	private String house_delivery_floor_id;
	private String position;
	private String name;
	private String isManager;
	private String houseAuthorization;
	private PopupWindow pw_tuzhi;
	private List<GetUnitORFloormimes.Mark> marks = new ArrayList<>();

	/**
	 * The order matters: fetchIntent fills the ids, token, name and authorization that initData
	 * and getData read, and bindViews must run before bindListener attaches to lv_buju.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			curentZhaoxianjiPicPath = savedInstanceState.getString("curentZhaoxianjiPicPath");
		}
		setViewTitleAndLoad(R.layout.activity_unit_layout);
		fetchIntent();
		bindViews();
		bindListener();
		initData();
		getData();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("curentZhaoxianjiPicPath", curentZhaoxianjiPicPath);
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

	/**
	 * Picks up the file chosen from the drawing list and links it to this unit or floor. Both
	 * extras must be present and numeric, because Integer.parseInt throws on null or non-numeric
	 * text.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent() calls, such as the one in
		// changeFloorImage, see this intent rather than the one that first opened the screen.
		setIntent(intent);
		String file_id = intent.getStringExtra("file_id");
		String file_type = intent.getStringExtra("file_type");
		List<FileInfo> files = new ArrayList<UnitLayoutActivity.FileInfo>();
		FileInfo fileInfo = new FileInfo();
		fileInfo.file_id = Integer.parseInt(file_id);
		fileInfo.file_type = Integer.parseInt(file_type);
		files.add(fileInfo);
		updateHouseDeliveryUnitMime(files);
	}

	private void getData() {

		String url = "";
		// The path always carries two ids, unit first and floor second, with 0 in the unused slot.
		// For example, unit id 12 gives ".../12/0" and floor id 34 gives ".../0/34".
		if ("1".equals(unit_or_floor)) {
			url = ConstantUtils.getUnitORFloormimes + "/"
					+ house_delivery_unit_id + "/" + 0;
		} else {
			url = ConstantUtils.getUnitORFloormimes + "/" + 0 + "/"
					+ house_delivery_floor_id;
		}

		UtilLog.e("tag", url + "--" + unit_or_floor);
		HttpUtils utils = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		loadStart();
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {
				loadNonet();
				ToastUtils.shortgmsg(context, "没有网络，请重试");
				UtilLog.e("tag", exception.toString());
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				UtilLog.e("tag", responseInfo.result.toString());
				loadSuccess();
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					String state = jo.getString("errcode");
					String msg = jo.getString("msg");
					if (state.equals("200")) {
						GetUnitORFloormimes getMarks = JsonUtils.ToGson(msg,
								GetUnitORFloormimes.class);

						// The adapter is only replaced when the list is non-empty. An empty or
						// non-200 reply switches to the no-data state and leaves the previous
						// marks list untouched.
						if (getMarks.mimes != null && getMarks.mimes.size() > 0) {
							marks = getMarks.mimes;
							BuJuAdapter adapter = new BuJuAdapter();
							lv_buju.setAdapter(adapter);
						}else{
							loadNoData();
						}
						
					} else {
						loadNoData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Links files that already exist on the server. They are sent as a JSON array of FileInfo in
	 * "file_ids", so the multipart "files" list stays empty.
	 */
	private void updateHouseDeliveryUnitMime(final List<FileInfo> mimes) {
		String url = null;
		Map<String, String> map = new HashMap<String, String>();
		// The token is read again from SpUtils and hides the field of the same name. Volley
		// ignores RequestParams, so the header is added in getHeaders below.
		final String token = SpUtils.getInstance(getApplicationContext()).get(
				"token", null);
		// url is only set for "1" or "2", and unit_or_floor is only set in fetchIntent when one of
		// the two ids arrived.
		if (unit_or_floor.equals("1")) {
			url = ConstantUtils.updateHouseDeliveryUnitMime;
			map.put("house_delivery_unit_id", house_delivery_unit_id);
		} else if (unit_or_floor.equals("2")) {
			url = ConstantUtils.updateHouseDeliveryFloorMime;
			map.put("house_delivery_floor_id", house_delivery_floor_id);
		}

		String mimes_str = JsonUtils.toJSonStr(mimes);
		map.put("file_ids", mimes_str);
		ArrayList<File> files = new ArrayList<File>();

		final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
		dialog.show();
		RequestQueue requestQueue = Volley.newRequestQueue(context);
		MultipartRequest multipartRequest = new MultipartRequest(url,
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();

						ToastUtils.imgmsg(context, "请检查网络连接是否异常", false);
					}
				}, new Response.Listener<Object>() {

					@Override
					public void onResponse(Object response) {
						UtilLog.e("tag", "返回的结果" + response);
						dialog.dismiss();

						try {
							JSONObject jsonObject = new JSONObject(response
									.toString());

							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");

							if (errcode.equals("200")) {

								ToastUtils.shortgmsg(context, "上传成功");
								getData();
							} else {

								ToastUtils.shortgmsg(context, msg);
							}

						} catch (JSONException e) {

							e.printStackTrace();
						}

					}

				}, "files", files, map) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers2 = new HashMap<String, String>();
				headers2.put("Authorization", token);
				return headers2;
			}
		};

		// The request has a 10 s timeout and 0 retries, so a slow upload is not sent a second
		// time.
		multipartRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requestQueue.add(multipartRequest);
	}
	
	/**
	 * Uploads one local image file under the "files" part. The endpoint and id field are chosen
	 * the same way as in the list overload.
	 */
	private void updateHouseDeliveryUnitMime(final String imgPath) {
		String url = null;
		Map<String, String> map = new HashMap<String, String>();
		final String token = SpUtils.getInstance(getApplicationContext()).get(
				"token", null);
		if (unit_or_floor.equals("1")) {
			url = ConstantUtils.updateHouseDeliveryUnitMime;
			map.put("house_delivery_unit_id", house_delivery_unit_id);
		} else if (unit_or_floor.equals("2")) {
			url = ConstantUtils.updateHouseDeliveryFloorMime;
			map.put("house_delivery_floor_id", house_delivery_floor_id);
		}
		
		ArrayList<File> files = new ArrayList<File>();
		// Each call builds its own request queue and progress dialog. Picking several photos
		// therefore starts one upload per path.
		files.add(new File(imgPath));
		
		final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
		dialog.show();
		RequestQueue requestQueue = Volley.newRequestQueue(context);
		MultipartRequest multipartRequest = new MultipartRequest(url,
				new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						
						ToastUtils.imgmsg(context, "请检查网络连接是否异常", false);
					}
				}, new Response.Listener<Object>() {
					
					@Override
					public void onResponse(Object response) {
						UtilLog.e("tag", "返回的结果" + response);
						dialog.dismiss();
						
						try {
							JSONObject jsonObject = new JSONObject(response
									.toString());
							
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							
							if (errcode.equals("200")) {
								
								ToastUtils.shortgmsg(context, "上传成功");
								getData();
							} else {
								
								ToastUtils.shortgmsg(context, msg);
							}
							
						} catch (JSONException e) {
							
							e.printStackTrace();
						}
						
					}
					
				}, "files", files, map) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers2 = new HashMap<String, String>();
				headers2.put("Authorization", token);
				return headers2;
			}
		};
		
		multipartRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requestQueue.add(multipartRequest);
	}

	private void initData() {

		setBaseTitle(name);
		// The add button is only shown for houseAuthorization "5" or "3", and onRight1Click is
		// only reachable through that button.
		if("5".equals(houseAuthorization)||"3".equals(houseAuthorization)){
			setRight1ResouceId(R.drawable.add_change_task);
		}
	}
	
	@Override
	public void onRight1Click() {
		super.onRight1Click();
		showUpdatePw();
		
	}
	private void showUpdatePw() {

		// The window is created once and reused, but its content view and listeners are rebuilt on
		// every open.
		if (pw_tuzhi == null) {
			pw_tuzhi = new PopupWindow(context);
			pw_tuzhi.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			pw_tuzhi.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		}
		View view = View.inflate(context, R.layout.pw_bottom_selected, null);
		TextView tv_tianjiatuzhi = (TextView) view
				.findViewById(R.id.tv_tianjiatuzhi);
		TextView tv_paizhao = (TextView) view.findViewById(R.id.tv_paizhao);
		TextView tv_xiangce = (TextView) view.findViewById(R.id.tv_xiangce);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

		tv_paizhao.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 请求相机权限
				boolean permissionOk;
				// CAMERA_EXTERNAL is not handled in onActivityResult. If the permission is not
				// yet granted, the popup just closes and the user has to tap again.
				permissionOk = PermissionUtils.applyCameraPermission(UnitLayoutActivity.this,PermissionUtils.CAMERA_EXTERNAL);
				if (permissionOk) {

					//判断是否挂载了SD卡
					String savePath = "";
					String storageState = Environment.getExternalStorageState();		
					if(storageState.equals(Environment.MEDIA_MOUNTED)){
						savePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/DCIM";
						File savedir = new File(savePath);
						if (!savedir.exists()) {		
							savedir.mkdirs();		
						}		
						// The path is kept in a field because the camera writes to it and
						// onActivityResult reads it back. The timestamp keeps each shot unique,
						// for example ".../DCIM/1_1700000000000.jpg".
						curentZhaoxianjiPicPath = savePath +"/1_"+System.currentTimeMillis()+".jpg";
						File file = new File(curentZhaoxianjiPicPath);
						Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", file);
							cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
						}else {
							cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
						}
						startActivityForResult(cameraIntent, TO_ZHAOXIANGJI);
					}else{
						Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
					}
				}
				pw_tuzhi.dismiss();
			}
		});

		tv_xiangce.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Util.startPickPhotoActivity(context, false, TO_PICK_PHOTO);
				pw_tuzhi.dismiss();
			}
		});
		tv_tianjiatuzhi.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent intent = new Intent(context, DesignFileListActivity.class);
				intent.putExtra("bujutu", true);
				startActivity(intent);
				pw_tuzhi.dismiss();
			}
		});

		tv_cancle.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				pw_tuzhi.dismiss();
			}
		});

		pw_tuzhi.setContentView(view);

		// PopupWindow only dismisses on an outside touch when it has a background drawable, so an
		// empty BitmapDrawable is set.
		pw_tuzhi.setBackgroundDrawable(new BitmapDrawable());
		pw_tuzhi.setFocusable(true);
		pw_tuzhi.setOutsideTouchable(true);
		pw_tuzhi.showAtLocation(rl_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		// The screen is dimmed while the popup is open and restored in the dismiss listener, which
		// runs on every close path.
		Util.setScreenAlpha(this, 0.7f);
		pw_tuzhi.setOnDismissListener(new PopupWindow.OnDismissListener() {

			public void onDismiss() {
				Util.setScreenAlpha(UnitLayoutActivity.this, 1f);
			}
		});

	}
	
	private void bindListener() {

		lv_buju.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// Rows with type "1" or mime_type "1" open as a single full-screen image.
				// mime_type "4", "6" and "9" are downloaded and opened, "5" goes to the PDF
				// viewer, and anything else is passed to an outside app as a VIEW intent.
				if ("1".equals(marks.get(position).type)) {
					List<String> imgPath = new ArrayList<String>();
					imgPath.add(marks.get(position).mime);
					Intent intent = new Intent(context, PicFullScreenShowActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("imgPath", (Serializable) imgPath);
					bundle.putInt("startIndex", 0);
					intent.putExtras(bundle);
					startActivity(intent);
				} else if ("1".equals(marks.get(position).mime_type)) {
					List<String> imgPath = new ArrayList<String>();
					imgPath.add(marks.get(position).mime);
					Intent intent = new Intent(context, PicFullScreenShowActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("imgPath", (Serializable) imgPath);
					bundle.putInt("startIndex", 0);
					intent.putExtras(bundle);
					startActivity(intent);
				} else if ("4".equals(marks.get(position).mime_type)) {
					Util.downAndOpenActivity(context, 3, marks.get(position).mime);

				} else if ("6".equals(marks.get(position).mime_type)) {
					Util.downAndOpenActivity(context, 7, marks.get(position).mime);
				} else if ("9".equals(marks.get(position).mime_type)) {
					Util.downAndOpenActivity(context, 5, marks.get(position).mime);
				} else if("5".equals(marks.get(position).mime_type)) {//PDF
					Intent intent=new Intent(context,BasePDFActivity.class);
					intent.putExtra("url_path",marks.get(position).mime);
					intent.putExtra("pdf_name",marks.get(position).name);
					intent.putExtra("fileId",marks.get(position).file_id);
					startActivity(intent);
				}else {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(marks.get(position).mime);
					intent.setData(content_url);
					Util.openSanfangIntent(context, intent);
				}
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case TO_ZHAOXIANGJI:
					File file = new File(curentZhaoxianjiPicPath);
					// Returns if the camera came back without writing the file.
					if (!file.exists()) {// 判断文件是否存在
						return;
					}
					ToastUtils.shortgmsg(context, "拍摄成功");
					try {
						// The first button ("否") uploads the photo as it is, and the second ("是")
						// opens the marker. Both unit and floor call the same method, which picks
						// the endpoint itself.
						Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
							@Override
							public void onClick(View v) {
								if (unit_or_floor.equals("1")) {
									updateHouseDeliveryUnitMime(curentZhaoxianjiPicPath);
								}else if (unit_or_floor.equals("2")) {
									updateHouseDeliveryUnitMime(curentZhaoxianjiPicPath);
								}
							}
						}, new DialogButtonOnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, BasePicMarkActivity.class);
								intent.putExtra("path", curentZhaoxianjiPicPath);
								startActivityForResult(intent, TO_MARK_PIC);
							}
						});
					} catch (Exception e) {
					}
					break;
				case TO_PICK_PHOTO:
					if(data != null){
						final ArrayList<String> picPaths = data.getStringArrayListExtra("picker_result");
						if (!Util.isListNotNull(picPaths)) {
							return;
						}
						// For a single picked photo both buttons open the marker. Several photos
						// are uploaded at once without marking.
						if (picPaths.size() == 1) {
							final String path = picPaths.get(0);
							Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(context, BasePicMarkActivity.class);
									intent.putExtra("path", path);
									startActivityForResult(intent, TO_MARK_PIC);
								}
							}, new DialogButtonOnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(context, BasePicMarkActivity.class);
									intent.putExtra("path", path);
									startActivityForResult(intent, TO_MARK_PIC);
								}
							});
						} else {
							for (String p : picPaths) {
								updateHouseDeliveryUnitMime(p);
							}
						}

					}
					break;
				case TO_MARK_PIC:
					// The marker returns a list, and only its first path is uploaded.
					List<String> picPathList = (List<String>) data.getSerializableExtra("picPathList");
					updateHouseDeliveryUnitMime(picPathList.get(0));
					break;
			}
		}
		
		
	}

	private void changeFloorImage(String imgPath) {
		final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
		String url = ConstantUtils.updateHouseDeliveryFloorImg;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addBodyParameter("house_delivery_floor_id",
				house_delivery_floor_id);
		params.addBodyParameter("img", new File(imgPath));
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					// The progress dialog is shown in onStart, so it only appears once the request
					// actually begins.
					@Override
					public void onStart() {
						super.onStart();
						dialog.show();

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						ToastUtils.shortgmsg(context, "上传失败,请检查网络");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jb = new JSONObject(
									responseInfo.result);
							String state = jb.getString("errcode");
							String msg = jb.getString("msg");
							if (state.equals("200")) {
								dialog.dismiss();
								Img getImg = JsonUtils.ToGson(msg, Img.class);
								img = getImg.getImg();
								// setResult keeps a reference to this intent, so extras added
								// after the call still reach the caller.
								Intent intent = getIntent();
								setResult(RESULT_OK, intent);
								intent.putExtra("img", img);
								intent.putExtra("position", position);
								ToastUtils.shortgmsg(context, "修改成功");
								getData();
							} else {
								dialog.dismiss();
								ToastUtils.shortgmsg(context, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							dialog.dismiss();
							ToastUtils.shortgmsg(context, "上传失败,请检查网络");
						}
					}
				});

	}

	private void fetchIntent() {
		token = SpUtils.getInstance(context).get("token", null);
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		img = intent.getStringExtra("img");
		house_delivery_unit_id = intent.getStringExtra("house_delivery_unit_id");
		house_delivery_floor_id = intent
				.getStringExtra("house_delivery_floor_id");
		position = intent.getStringExtra("position");
		isManager = intent.getStringExtra("isManager");
		houseAuthorization=intent.getStringExtra("houseAuthorization");
		// The floor id wins when both ids are present. If neither is present, unit_or_floor stays
		// null.
		if (house_delivery_floor_id != null) {
			unit_or_floor = "2";
		} else if (house_delivery_unit_id != null) {
			unit_or_floor = "1";
		}

	}

	private void bindViews() {
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		lv_buju = (ListView) findViewById(R.id.lv_buju);

	}

	/**
	 * Draws one row per entry in marks, and getCount reads the field directly, so marks must not
	 * be swapped without a new adapter or a notify call.
	 */
	public class BuJuAdapter extends BaseAdapter {

		BitmapUtils bitmapUtils;

		public BuJuAdapter() {
			bitmapUtils = new BitmapUtils(context);
		}

		public int getCount() {
			return marks.size();
		}

		public Object getItem(int position) {
			return marks.get(position);
		}

		/**
		 * Every row reports id 0, so item ids cannot tell rows apart.
		 */
		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder ;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_unit_layout, null);
				holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Rows are recycled, so each branch sets the visibility of all three views. Images use
			// load_filed as both the loading and the failure placeholder.
			if ("1".equals(marks.get(position).mime_type)) {

				holder.tv_name.setVisibility(View.GONE);
				holder.iv_icon.setVisibility(View.GONE);
				holder.iv_img.setVisibility(View.VISIBLE);
				bitmapUtils
						.configDefaultLoadFailedImage(R.drawable.load_filed);
				bitmapUtils.configDefaultLoadingImage(R.drawable.load_filed);

				bitmapUtils.display(holder.iv_img,marks.get(position).mime);

			} else if ("1".equals((marks.get(position).mime_type))) {

				holder.tv_name.setVisibility(View.GONE);
				holder.iv_icon.setVisibility(View.GONE);
				holder.iv_img.setVisibility(View.VISIBLE);
				bitmapUtils.configDefaultLoadFailedImage(R.drawable.load_filed);
				bitmapUtils.configDefaultLoadingImage(R.drawable.load_filed);

				bitmapUtils.display(holder.iv_img,marks.get(position).mime);

			} else if("5".equals(marks.get(position).mime_type)) {//PDF
				holder.tv_name.setVisibility(View.VISIBLE);
				holder.iv_icon.setVisibility(View.VISIBLE);
				holder.iv_img.setVisibility(View.GONE);
				holder.iv_icon.setImageDrawable(getResources().getDrawable(R.drawable.history_pdf));
			}
			else if ("6".equals((marks.get(position).mime_type))) {
				holder.tv_name.setVisibility(View.VISIBLE);
				holder.iv_icon.setVisibility(View.VISIBLE);
				holder.iv_img.setVisibility(View.GONE);
				holder.iv_icon.setImageDrawable(getResources().getDrawable(R.drawable.history_cad));
			}
			else {
				holder.tv_name.setVisibility(View.VISIBLE);
				holder.iv_icon.setVisibility(View.VISIBLE);
				holder.iv_img.setVisibility(View.GONE);
			}

			holder.tv_name.setText(marks.get(position).name);
			return convertView;
		}
	}

	static class ViewHolder {
		public TextView tv_name;
		public ImageView iv_img, iv_icon, iv_more;
	}
	
	/**
	 * Serialized into "file_ids", so the field names become the JSON keys the server reads.
	 */
	public class FileInfo implements Serializable{
		public int file_type;
		public int file_id;
	}
	
	/**
	 * Filled by Gson from the "msg" object, so the field name must match the "img" key in the
	 * reply.
	 */
	private class Img {

		private String img;

		public void setImg(String img) {
			this.img = img;
		}

		public String getImg() {
			return img;
		}

	}

}
