package com.mellania.ejianli.ui.dailymanager.discharge;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.DischargeDetailBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.personnel.ProjectPersonNoFiveActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.prironor.photopicker.PhotoPickerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NewDischargeActivity extends BaseActivity {

	private ImageView iv_back;
	private ImageView iv_take_photo;
	private static final int PICK_PHOTO = 1;
	private static final int SELECT_CHARGE_NAME = 2;
	private LinearLayout ll_all;
	private LinearLayout ll_top;
	private View view_top;
	private RelativeLayout rl_top;
	private TextView tv_top_title;
	private TextView tv_photo;
	private LinearLayout ll_photo_list;
	private LinearLayout ll_charge_name;
	private TextView tv_charge_name;
	private TextView tv_submit;
	private TextView tv_delete;
	private EditText edit_device_number;
	private EditText edit_location;
	private EditText edit_discharge_type;
	private EditText edit_length;
	private EditText edit_width;
	private EditText edit_black_info;
	private EditText edit_phone;
	private EditText edit_weight;
	private ScrollView scroll_view;
	private List<String> photoPaths = new ArrayList<>();
	private String charge_user_id;
	private String unloading_platform_id;
	private String token;
	private String project_group_id;
	private DischargeDetailBean.PlatformDetailBean platformDetailBean;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_new_discharge, R.id.rl_top, R.id.scroll_view);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtil.setImgTransparent(this);
		}
		fetchIntent();
		bindViews();
		setListener();
		// An unloading_platform_id in the intent means an existing platform is being edited. Its
		// details are loaded, delete is offered, and the device number is locked so the key the
		// platform was checked under cannot change.
		if (!TextUtils.isEmpty(unloading_platform_id)) {
			getData();
			tv_delete.setVisibility(View.VISIBLE);

			edit_device_number.setFocusable(false);
			edit_device_number.setEnabled(false);
		}

	}

	private void fetchIntent() {

		unloading_platform_id = getIntent().getStringExtra("unloading_platform_id");
		token = SpUtils.getInstance(this).get("token", "");
		project_group_id = SpUtils.getInstance(this).get("project_group_id", "");
	}

	private void bindViews() {
		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		ll_top = (LinearLayout) findViewById(R.id.ll_top);
		view_top = findViewById(R.id.view_top);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		scroll_view = (ScrollView) findViewById(R.id.scroll_view);
		edit_device_number = (EditText) findViewById(R.id.edit_device_number);
		edit_location = (EditText) findViewById(R.id.edit_location);
		edit_discharge_type = (EditText) findViewById(R.id.edit_discharge_type);
		edit_length = (EditText) findViewById(R.id.edit_length);
		edit_width = (EditText) findViewById(R.id.edit_width);
		edit_black_info = (EditText) findViewById(R.id.edit_black_info);
		ll_charge_name = (LinearLayout) findViewById(R.id.ll_charge_name);
		tv_charge_name = (TextView) findViewById(R.id.tv_charge_name);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_weight = (EditText) findViewById(R.id.edit_weight);
		tv_photo = (TextView) findViewById(R.id.tv_photo);
		ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
		iv_take_photo = (ImageView) findViewById(R.id.iv_take_photo);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		// The spacer is shown only where onCreate made the status bar transparent (API 21+), so
		// the content stays below it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			view_top.setVisibility(View.VISIBLE);
		} else {
			view_top.setVisibility(View.GONE);
		}
	}

	private void setListener() {
		iv_back.setOnClickListener(this);
		ll_charge_name.setOnClickListener(this);
		iv_take_photo.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_take_photo:
				// Only one picture is allowed. The count of preview views is checked instead of
				// photoPaths, and the picker is also limited with max_num "1".
				if (ll_photo_list.getChildCount() > 0) {
					ToastUtils.shortgmsg(context, "只能添加一张图片！");
					return;
				}
				intent = new Intent(NewDischargeActivity.this, PhotoPickerActivity.class);
				intent.putExtra("is_show_camera", true);
				intent.putExtra("select_mode", 0);
				intent.putExtra("max_num", "1");
				startActivityForResult(intent, PICK_PHOTO);
				break;
			case R.id.ll_charge_name:
				intent = new Intent(context, ProjectPersonNoFiveActivity.class);
				intent.putExtra("title", "选择负责人");
				intent.putExtra("unitKinds", "2,3");
				intent.putExtra("levels", "1,2");
				intent.putExtra("deleteMe", "1");
				startActivityForResult(intent, SELECT_CHARGE_NAME);
				break;
			case R.id.tv_delete:
				Util.showDialog(context, "平台信息重要，谨慎删除", "取消", "确定", new DialogButtonOnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}, new DialogButtonOnClickListener() {

					@Override
					public void onClick(View v) {

						delete();
					}
				});

				break;
			case R.id.tv_submit:
				submit();
				break;
		}
	}

	private void delete() {
		final Dialog dialog = Util.createProgressDialog(context, "正在删除");
		dialog.show();
		addXUtilThread(DischargeModel.deleteUnloadPla(context, unloading_platform_id, new OnRequestListener<String>() {

			@Override
			public void onSuccess(String result) {
				dialog.dismiss();
				ToastUtils.shortgmsg(context, "删除成功！");
				// The caller gets "delete" = true in the result intent, which distinguishes a
				// deletion from a normal save that returns RESULT_OK without it.
				Intent intent = getIntent();
				intent.putExtra("delete", true);
				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void onError(String ex) {
				ToastUtils.shortgmsg(context, "" + ex);
				dialog.dismiss();
			}

			@Override
			public void onTimeOut(String timeOut) {

			}
		}));
	}

	private void submit() {
		// Fields are checked in on-screen order and only the first empty one is reported. Input is
		// trimmed, so whitespace-only input counts as empty.
		if (StringUtil.isNullOrEmpty(edit_device_number.getText().toString().trim())) {
			ToastUtils.shortgmsg(this, "请输入平台编号！");
			return;
		}

		if (StringUtil.isNullOrEmpty(edit_location.getText().toString().trim())) {
			ToastUtils.shortgmsg(this, "请输入平台位置！");
			return;
		}

		if (StringUtil.isNullOrEmpty(edit_discharge_type.getText().toString().trim())) {
			ToastUtils.shortgmsg(this, "请输入卸料类型！");
			return;
		}

		if (StringUtil.isNullOrEmpty(edit_length.getText().toString().trim())) {
			ToastUtils.shortgmsg(this, "请输入主梁长度！");
			return;
		}

		if (StringUtil.isNullOrEmpty(edit_width.getText().toString().trim())) {
			ToastUtils.shortgmsg(this, "请输入平台宽度！");
			return;
		}

		if (StringUtil.isNullOrEmpty(edit_black_info.getText().toString().trim())) {
			ToastUtils.shortgmsg(this, "请输入设备备案号！");
			return;
		}
		if (StringUtil.isNullOrEmpty(tv_charge_name.getText().toString().trim())) {
			ToastUtils.shortgmsg(this, "请选择负责人！");
			return;
		}
		if (StringUtil.isNullOrEmpty(edit_phone.getText().toString().trim())) {
			ToastUtils.shortgmsg(this, "请输入负责人联系电话！");
			return;
		}

		if (StringUtil.isNullOrEmpty(edit_weight.getText().toString().trim())) {
			ToastUtils.shortgmsg(this, "请设置超载报警设置！");
			return;
		}

		// The picture comes either from the picker or from the stored platform_pic added in
		// setData.
		if (photoPaths.size() <= 0) {
			ToastUtils.shortgmsg(this, "请添加图片！");
			return;
		}

		// The dialog is created before the branch because checkDeviceNumber and continueSubmit
		// both show and dismiss this same field.
		dialog = Util.createProgressDialog(context, "正在提交");
		// Only a new platform is checked. In edit mode the device number field is disabled, so it
		// still holds the stored value.
		if (TextUtils.isEmpty(unloading_platform_id)) {//没有unloading_platform_id 就是新增卸料平台，需验证设备编号
			checkDeviceNumber();//校验设备编号   校验之后 继续提交
		} else {
			continueSubmit();//直接提交
		}
	}

	/**
	 * 校验设备编号   校验之后 继续提交
	 */
	private void checkDeviceNumber() {

		dialog.show();
		DischargeModel.existUnloadPla(context, "2", edit_device_number
				.getText().toString().trim(),
				new OnRequestListener<String>() {
					@Override
					public void onSuccess(String result) {
						// "1" means the device number is already registered. Continuing is left to
						// the user because submitting freezes the existing platform.
						if ("1".equals(result)) {//已经存在，继续会将冻结原来的平台
							dialog.dismiss();
							Util.showDialog(context, "提示", "设备编号已经存在，继续将冻结原平台！",
									"提交", "返回",
									new DialogButtonOnClickListener() {
										@Override
										public void onClick(View view) {
											continueSubmit();
										}
									},
									new DialogButtonOnClickListener() {
										@Override
										public void onClick(View view) {
										}
									});
						} else {//没有存在
							continueSubmit();
						}
					}

					@Override
					public void onError(String ex) {
						// A failed existence check does not block the user; the submit goes ahead
						// as if the number were new.
						continueSubmit();
					}

					@Override
					public void onTimeOut(String timeOut) {
					}
				});
	}


	/**
	 * 单独提交
	 */
	private void continueSubmit() {
		Map<String, String> params = new HashMap<>();
		params.put("project_group_id", project_group_id);
		params.put("machine_number", edit_device_number.getText().toString().trim());
		params.put("location", edit_location.getText().toString().trim());
		params.put("unloading_type", edit_discharge_type.getText().toString().trim());
		params.put("length", edit_length.getText().toString().trim());
		params.put("width", edit_width.getText().toString().trim());
		params.put("black_box_info", edit_black_info.getText().toString().trim());
		params.put("charge_user_id", charge_user_id);
		params.put("smart_from_id", "2");
		params.put("charge_user_phone", edit_phone.getText().toString().trim());
		params.put("overload_value", edit_weight.getText().toString().trim());
		// The id is sent only when editing; without it the same endpoint is called to create a new
		// platform.
		if (!TextUtils.isEmpty(unloading_platform_id)) {
			params.put("unloading_platform_id", unloading_platform_id);
		}

		File file = null;

		// A path containing "http" is the server picture loaded by setData. It is not re-uploaded,
		// so file stays null and only a newly picked local image is sent as the "file" part.
		if (!photoPaths.get(0).contains("http")) {
			file = new File(photoPaths.get(0));
		}


		dialog.show();
		RequestQueue queue = Volley.newRequestQueue(context);
		MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.addUnloadPla, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
				dialog.dismiss();
				UtilLog.e("TAG", "" + error);
			}
		}, new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				Log.e("tag", "返回的结果" + response);
				dialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(response.toString());
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// errcode arrives as a string, so "200" is compared as text. Any other code
					// shows the server's msg.
					if ("200".equals(errcode)) {
						ToastUtils.imgmsg(context, "提交成功", true);
						setResult(RESULT_OK, getIntent());
						finish();
					} else {
						ToastUtils.imgmsg(context, msg + "", false);
					}
				} catch (Exception e) {
				}
			}
		}, "file", file, params) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				// The stored token is sent unmodified as the Authorization value. It is "" if none
				// was saved.
				headers.put("Authorization", token);
				return headers;
			}
		};
		queue.add(multipartRequest);
		addVolleyThread(multipartRequest);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks are ignored, so data is only read when a result was actually returned.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case SELECT_CHARGE_NAME:
					// The phone field is prefilled from the picked user's loginid. It stays
					// editable before submit.
					charge_user_id = data.getStringExtra("user_id");
					String name = data.getStringExtra("name");
					String loginid = data.getStringExtra("loginid");
					tv_charge_name.setText(name);
					edit_phone.setText(loginid);
					break;
				case PICK_PHOTO:
					ArrayList<String> picks = data.getStringArrayListExtra("picker_result");
					// Paths go into photoPaths and into the preview row together; the long-click
					// delete keeps both in step.
					photoPaths.addAll(picks);
					for (int i = 0; i < picks.size(); i++) {
						addPicToList(picks.get(i), "");
					}
					break;
			}
		}
	}

	private void addPicToList(final String path, String describe) {
		final View itemView = LayoutInflater.from(NewDischargeActivity.this).inflate(R.layout.item_file, null);
		final ImageView ivContent = (ImageView) itemView.findViewById(R.id.iv_task_content);
		// Each preview is a 50dp square with a 10dp right gap.
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
		// 重要!表示子View之间的间隔
		linearParams.rightMargin = Util.dip2px(context, 10);
		// Provisional tag only; the loop after addView renumbers every child so each tag equals
		// its index in ll_photo_list, which removeViewAt relies on.
		itemView.setTag(ll_photo_list.getChildCount() - 1);

		ivContent.setScaleType(ImageView.ScaleType.FIT_XY);
		if (path.contains("http")) {
			Glide.with(this).load(Uri.parse(path)).placeholder(R.drawable.ic_photo_loading).error(R.drawable.ic_photo_loading).into(ivContent);
		} else {
			ImageLoader.getInstance().displayImage("file://" + path, ivContent);
		}

		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShowBigImage.class);
				intent.putExtra("url", path);
				startActivity(intent);
			}
		});

		itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
					@Override
					public void onClick(View v) {
						for (int i = 0; i < photoPaths.size(); i++) {
							if (photoPaths.get(i).equals(path)) {
								photoPaths.remove(i);
							}
						}
						// The tag is the view's current index. It is read at click time rather
						// than captured, because earlier removals shift the indices.
						int tag = (int) itemView.getTag();
						ll_photo_list.removeViewAt(tag);
						// Renumber after removal so the remaining tags match their new positions
						// again.
						for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
							View itemView = ll_photo_list.getChildAt(i);
							itemView.setTag(i);
						}
					}
				}, new DialogButtonOnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
				return true;
			}
		});
		ll_photo_list.addView(itemView, linearParams);
		// Renumber all children after the add. For the first photo the provisional tag above would
		// be -1.
		for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
			View itemView0 = ll_photo_list.getChildAt(i);
			itemView0.setTag(i);
		}
	}


	private void getData() {

		loadStart();
		addXUtilThread(DischargeModel.getUnloadPlaDetails(context, unloading_platform_id, new OnRequestListener<DischargeDetailBean>() {

			@Override
			public void onSuccess(DischargeDetailBean result) {
				// A successful response without platformDetails shows the empty state and fills no
				// fields.
				if (result.platformDetails != null) {
					loadSuccess();
					platformDetailBean = result.platformDetails;
					setData();

				} else {
					loadNoData();
				}

			}

			@Override
			public void onError(String ex) {
				ToastUtils.shortgmsg(context, "" + ex);
				loadNonet();
			}

			@Override
			public void onTimeOut(String timeOut) {

			}
		}));
	}

	private void setData() {
		edit_device_number.setText(platformDetailBean.machine_number);
		edit_location.setText(platformDetailBean.location);
		edit_discharge_type.setText(platformDetailBean.unloading_type);
		edit_length.setText(platformDetailBean.length);
		edit_width.setText(platformDetailBean.width);
		edit_black_info.setText(platformDetailBean.black_box_info);
		tv_charge_name.setText(platformDetailBean.charge_user_name);
		charge_user_id = platformDetailBean.charge_user_id;
		edit_phone.setText(platformDetailBean.charge_user_phone);
		edit_weight.setText(platformDetailBean.overload_value);
		// The stored picture is a remote URL. It is added to photoPaths so the photo check in
		// submit passes and continueSubmit sends no file.
		photoPaths.add(platformDetailBean.platform_pic);
		addPicToList(platformDetailBean.platform_pic, "");
	}
}
