package com.mellania.ejianli.ui.workorder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.UserInfo;
import com.mellania.ejianli.bean.WorkSheetDetailTempResult;
import com.mellania.ejianli.bean.WorkSheetDetailTempResult.Process;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MyListView;
import com.mellania.ejianli.view.TimePickerView;
import com.mellania.ejianli.view.TimePickerView.OnTimeChangeListener;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class TempWordOrderDetailActivity extends BaseActivity {
	private TextView tv_tunnel_name;
	private TextView tv_team_name;
	private ScrollView sv;
	/**
	 * The request codes 100, 101, 102 and 105 must stay distinct, because onActivityResult tells
	 * the pick and mark results apart by them.
	 */
	private static final int TO_PICK_PHOTO_FUJIAN = 101;
	private static final int TO_PICK_PHOTO = 100;
	/**
	 * Sent as the "result" field of the acceptance request.
	 */
	private static final int TO_PASS = 1;
	private static final int TO_NO_PASS = 0;
	/**
	 * These kind values are the ones sendPass and sendFujianPass use to
	 * filter mimes.
	 */
	private static final int KIND_YANSHOU = 1;
	private static final int KIND_FUJISN = 2;
	private UserInfo userInfo;
	private int userRole;
	private LinearLayout ll_parent_template;
	private TextView tv_number_tempworkorde;
	private TextView tv_name_tempworkorde;
	private TextView tv_gongdian_name_tempworkorde;
	private TextView tv_weiyanduan_name_tempworkorde;
	private TextView tv_shigongfa_name_tempworkorde;
	private TextView tv_shiyongbuwei_name_tempworkorde;
	private TextView tv_gongxu_tempworkorde;
	private TextView tv_fuzeren_tempworkorde;
	private TextView tv_des_temp_tempworkorde;
	private TextView tv_start_licheng_tempworkorde;
	private TextView tv_end_licheng_tempworkorde;
	private TextView tv_shiji_start_time_tempworkorde;
	private TextView tv_shiji_end_time_tempworkorde;
	private LinearLayout ll_yanshou_tempworkorde;
	private EditText et_yanshouyijian_tempworkorde;
	private RelativeLayout rl_add_picture_tempworkorde;
	private ImageView iv_add_picture_tempworkorde;
	private MyListView lv_yanshou_picture_tempworkorde;
	private TextView tv_yanshoujieguo_tempworkorde;
	private TextView tv_yanshou_end_time_tempworkorde;
	private LinearLayout ll_fujianxinxi_tempworkorde;
	private EditText et_fujianyijian_tempworkorde;
	private RelativeLayout rl_add_picture_fujian_tempworkorde;
	private ImageView iv_add_picture_fujian_tempworkorde;
	private MyListView lv_fujian_picture_tempworkorde;
	private TextView tv_fujian_end_time_tempworkorde;
	private LinearLayout ll_ispass_tempworkorde;
	private Button bt_nopass_tempworkorde;
	private Button bt_pass_tempworkorde;
	private LinearLayout ll_ispass_fujian_tempworkorde;
	private Button bt_pass_fujian_tempworkorde;
	private LinearLayout ll_paigong_hide_tempworkorder;
	private LinearLayout ll_licheng_hide_tempworkorder;
	private LinearLayout ll_gongxu_hide_tempworkorde;
	private LinearLayout ll_gongxu_time_hide_tempworkorde;
	private LinearLayout ll_xiugaishiji_start_time_tempworkorde;
	private LinearLayout ll_shiji_end_time_tempworkorde;
	private String work_order_id;
	private WorkSheetDetailTempResult tempWorkOrder;
	private Handler handler = new Handler();
	private static final int TO_MARK_PIC = 102;
	private String curentZhaoxianjiPicPath;
	private static final int TO_MARK_PIC_FUJIAN = 105;
	private ImageView iv_edit_shiji_starttime_tempworkorde;
	/**
	 * Holds the picker's current value as produced by TimeTools.createTime. The submit check and
	 * the label update after a successful change both read it.
	 */
	private String newTime;
	private boolean isFromGongban = false;
	private Button bt_delete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoadUnChenjinTitlleBar(R.layout.activity_tempworkorder_detail);

		// The request URL is built from work_order_id, so the intent must be read before the
		// fetch. Views must be bound before initDatas and bindListeners use them.
		ferchIntent();
		bindViews();

		initDatas();

		bindListeners();
		// The listeners read tempWorkOrder, which is assigned only when this request succeeds.
		getTempWorkOrderInfo();
	}

	private void bindListeners() {
		iv_add_picture_tempworkorde.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowImagePicker(KIND_YANSHOU);
			}
		});

		iv_add_picture_fujian_tempworkorde.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowImagePicker(KIND_FUJISN);
			}
		});

		bt_nopass_tempworkorde.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (yanshouIsLegal()) {
					showCyclePw(TO_NO_PASS, KIND_YANSHOU);
				}
			}
		});

		bt_pass_tempworkorde.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (yanshouIsLegal()) {
					showCyclePw(TO_PASS, KIND_YANSHOU);
				}
			}
		});

		bt_pass_fujian_tempworkorde.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (fujianIsLegal()) {
					showCyclePw(TO_PASS, KIND_FUJISN);
				}
			}
		});

		ll_xiugaishiji_start_time_tempworkorde.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The start time can be edited only when the page was opened with isFromGongban.
				// It must also be either not yet accepted with process_status 2, or rejected
				// (accept_status 0).
				if (isFromGongban
						&& ((tempWorkOrder.process.accept_status == -1
								&& tempWorkOrder.process.process_status == 2
						) || tempWorkOrder.process.accept_status == 0)) {
					showTimePicker();
				}
			}
		});

		bt_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listeners pair with the buttons in order, so only "是" deletes and "否" just
				// closes the dialog.
				Util.showDialog(context, "删除工单后将不可恢复，是否继续?", "否", "是", null,
						new DialogButtonOnClickListener() {

							@Override
							public void onClick(View v) {
								deleteOrder();
							}
						});

			}
		});
	}

	private void deleteOrder() {
		String token = SpUtils.getInstance(context).get("token", null);
		final Dialog dialog = Util.createProgressDialog(context, "...");
		Util.showDialog(dialog, context);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// The id comes from the loaded order, not from the intent extra.
		params.addQueryStringParameter("work_order_id", tempWorkOrder.work_order_id + "");
		utils.send(HttpRequest.HttpMethod.DELETE, ConstantUtils.deleteOrder, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					dialog.dismiss();
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					UtilLog.e("tag", msg);
					// Only errcode 200 counts as deleted. Any other code shows the server message
					// and keeps the page open.
					if (Integer.parseInt(errcode) == 200) {
						ToastUtils.shortgmsg(context, "删除成功");
						setResult(RESULT_OK);
						finish();
					} else {
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 展示时间选择弹窗
	 **/
	private void showTimePicker() {
		// 弹出pw
		final PopupWindow pw_timepicker = new PopupWindow(context);
		pw_timepicker.setHeight(LayoutParams.WRAP_CONTENT);
		pw_timepicker.setWidth(LayoutParams.MATCH_PARENT);

		View view = View.inflate(context, R.layout.pw_time_picker, null);

		TimePickerView timePicker = (TimePickerView) view.findViewById(R.id.tpv_base);
		TextView cancelView = (TextView) view.findViewById(R.id.tv_cancle);
		TextView submitView = (TextView) view.findViewById(R.id.tv_submit);
		TextView clearView = (TextView) view.findViewById(R.id.tv_clear);
		// The picker starts at the existing start time, or at the current time when there is none.
		if (!StringUtil.isNullOrEmpty(tempWorkOrder.process.start_time)) {
			newTime = Util.parseLong(tempWorkOrder.process.start_time) + "";
		} else {
			newTime = TimeTools.createTime(TimeTools.getCurTime());
		}
		timePicker.setTime(TimeTools.parseTime(newTime, TimeTools.ZI_YMD_HMS));
		timePicker.setOnTimeChangeListener(new OnTimeChangeListener() {

			@Override
			public void getTime(String time) {
				newTime = TimeTools.createTime(time);
			}
		});
		// 确定
		submitView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When compareDate returns false, the time is refused with the "不能大于当前时间" toast
				// and the picker stays open so the user can correct it.
				boolean effective = TimeTools.compareDate(
						TimeTools.parseDate(TimeTools.parseTime(newTime, TimeTools.ZI_YMD_HMS)),
						TimeTools.parseDate(TimeTools.getCurTime()));
				if (effective) {
					updateShijiTime(newTime);
					pw_timepicker.dismiss();
				} else {
					ToastUtils.centermsg(context, "不能大于当前时间");
				}
			}
		});

		// 取消
		cancelView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pw_timepicker.dismiss();
			}
		});

		// The screen is dimmed while the popup shows. onDismiss restores full alpha on every way
		// of closing it.
		Util.setScreenAlpha(this, 0.7f);
		pw_timepicker.setContentView(view);
		// On older Android versions a PopupWindow only closes on an outside touch when it has a
		// background drawable.
		pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
		pw_timepicker.setFocusable(true);
		pw_timepicker.setOutsideTouchable(true);
		pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
		// sv is only an anchor for the window token; the position comes from the gravity.
		pw_timepicker.showAtLocation(sv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		pw_timepicker.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				Util.setScreenAlpha(TempWordOrderDetailActivity.this, 1.0f);
			}
		});
	}

	/**
	 * 更改实际开始时间
	 **/
	private void updateShijiTime(final String time) {
		loadStart();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		String token = SpUtils.getInstance(context).getString("token", "");
		params.addHeader("Authorization", token);
		Map<String, String> map = new HashMap<String, String>();
		map.put("work_order_process_id", tempWorkOrder.process.work_order_process_id);
		map.put("start_time", Util.parseLong(time) + "");
		Gson gson = new Gson();
		try {
			params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		utils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.modifyProcessStartTime, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						loadNonet();
						ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							String errcode = object.getString("errcode");
							String msg = object.getString("msg");
							UtilLog.e("tag", msg);
							// Loading ends before errcode is checked, so the page leaves the
							// loading state on both outcomes.
							loadSuccess();
							if (Integer.parseInt(errcode) == 200) {
								ToastUtils.shortgmsg(context, "修改成功！");
								tv_shiji_start_time_tempworkorde.setText(TimeTools.parseTime(newTime,
										TimeTools.BAR_YMD_HMS));
								// The result is set but the activity stays open, so the caller
								// only receives it after the user leaves.
								setResult(RESULT_OK);
							} else {
								ToastUtils.shortgmsg(context, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * 展示是否保存并完成选项
	 **/
	private void showCyclePw(final int type, final int kind) {
		// 弹出自定义pw
		final PopupWindow pw_cycle = new PopupWindow(context);
		WindowManager manager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		int width = display.getWidth();
		pw_cycle.setHeight(LayoutParams.WRAP_CONTENT);
		// The popup is 80% of the display width; for example, 1080 px gives 864 px.
		pw_cycle.setWidth((int) (width * 0.8));

		View view = View.inflate(context, R.layout.pw_is_cycle, null);
		// 点击确定按钮
		TextView tv_yes = (TextView) view.findViewById(R.id.tv_yes);
		TextView tv_no = (TextView) view.findViewById(R.id.tv_no);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		ImageView iv_canle = (ImageView) view.findViewById(R.id.iv_canle);
		tv_title.setText("是否保存验收意见并完成验收?");
		// 确定
		tv_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pw_cycle.dismiss();
				if (kind == KIND_YANSHOU) {
					sendPass(type);
				} else {
					sendFujianPass();
				}

			}
		});

		// 点击放弃
		tv_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pw_cycle.dismiss();
			}
		});

		// 点击叉叉
		iv_canle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pw_cycle.dismiss();
			}
		});

		Util.setScreenAlpha(this, 0.6f);
		pw_cycle.setContentView(view);
		pw_cycle.setBackgroundDrawable(new BitmapDrawable());
		pw_cycle.setFocusable(true);
		pw_cycle.setOutsideTouchable(true);
		pw_cycle.showAtLocation(sv, Gravity.CENTER, 0, 0);

		pw_cycle.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				Util.setScreenAlpha(TempWordOrderDetailActivity.this, 1.0f);
			}
		});
	}

	// 显示相机或者相册
	private void ShowImagePicker(int kind) {
		if (kind == KIND_YANSHOU) {
			Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO);
		} else {
			Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO_FUJIAN);
		}
	}

	private void initDatas() {
		setTitleBackColor("#FFFFFF");
		setTilteTextColor("#5a5858");
		setImmersiveTitleBarGone();
		setLeftIcon(R.drawable.arrow_person1);
		setBaseTitle("临时工单详情");
		userRole = Util.parseInt(SpUtils.getInstance(context).getString("tunnel_auth", ""));
	}

	private void sendPass(int result) {
		final Dialog dialog = Util.createProgressDialog(context, "...");
		Util.showDialog(dialog, context);
		Map<String, String> map = new HashMap<String, String>();
		map.put("work_order_process_id", tempWorkOrder.process.work_order_process_id);
		map.put("result", result + "");// 0:不通过 1:通过
		map.put("accept_suggestion", et_yanshouyijian_tempworkorde.getText().toString().trim());

		List<File> list = new ArrayList<File>();
		List<String> listInfo = new ArrayList<String>();

		// Only KIND_YANSHOU items belong to the acceptance upload. Files and comments are appended in
		// the same order, so the nth comment belongs to the nth image.
		for (Process.File file : tempWorkOrder.process.mimes) {
			if (file.kind == KIND_YANSHOU) {
				list.add(new File(file.mime));
				listInfo.add(file.comment);
			}
		}

		// List.toString gives a bracketed, comma-separated text. For example, comments "crack" and
		// "" become "[crack, ]".
		map.put("comments", listInfo.toString());
		RequestQueue queue = Volley.newRequestQueue(context);
		MultipartRequest request = new MultipartRequest(ConstantUtils.acceptProcess, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
				UtilLog.e("tag", error.toString());
				ToastUtils.centermsg(context, context.getResources().getString(R.string.net_error));
			}
		}, new Listener<Object>() {

			@Override
			public void onResponse(Object response) {
				dialog.dismiss();
				UtilLog.e("tag", "返回的结果" + response);
				try {
					JSONObject object = new JSONObject(response.toString());
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					if ("200".equals(errcode)) {
						ToastUtils.centermsg(context, msg);
						setResult(RESULT_OK);
						finish();
					} else {
						ToastUtils.centermsg(context, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "imgs", list, map) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("Authorization", SpUtils.getInstance(context).getString("token", ""));
				return map;
			}
		};
		// The timeout is 25 * 10000 = 250000 ms (250 s) with 0 retries, so a slow multipart upload
		// is never sent a second time.
		request.setRetryPolicy(new DefaultRetryPolicy(25 * 10000, 0, 1.0f));
		queue.add(request);
	}

	/**
	 * Adapter for one photo section. Both instances wrap the same tempWorkOrder.process.mimes
	 * list. Each one shows only the items whose kind matches its own and hides the rest, so hidden
	 * items still count as rows.
	 */
	class MyAdapter extends BaseListAdapter<Process.File> {
		int kind;
		BitmapUtils bitmapUtils;

		public MyAdapter(Context context, List<Process.File> list, int kind) {
			super(context, list);
			this.kind = kind;

			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call instead of reusing convertView. Each
			// TextWatcher below is therefore attached to a new EditText. Reused rows would pile up
			// watchers from earlier positions, and those watchers would write text into the wrong
			// Process.File.
			convertView = inflater.inflate(R.layout.item_process_picture, null);
			ViewHolder holder = new ViewHolder();
			holder.iv_picture_show_process = (ImageView) convertView.findViewById(R.id.iv_picture_show_process);
			holder.ll_picture = (LinearLayout) convertView.findViewById(R.id.ll_picture);
			holder.et_picture_detail_process = (EditText) convertView.findViewById(R.id.et_picture_detail_process);
			if (list.get(position).kind == kind) {
				holder.ll_picture.setVisibility(View.VISIBLE);
				holder.et_picture_detail_process.setVisibility(View.VISIBLE);
				holder.iv_picture_show_process.setVisibility(View.VISIBLE);
				// The stored comment is set before the watcher is attached, so filling the row
				// does not write the same text back into the list.
				holder.et_picture_detail_process.setText(list.get(position).comment);
				holder.et_picture_detail_process.setTag(position);
				if (list.get(position).mime.startsWith("http")) {
					bitmapUtils.display(holder.iv_picture_show_process, list.get(position).mime);
				} else {
					ImageLoader.getInstance().displayImage("file://" + list.get(position).mime,
							holder.iv_picture_show_process);
				}

				holder.et_picture_detail_process.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// This writes straight into the Process.File in the shared mimes list.
						// sendPass and sendFujianPass read the edited comments from that list when
						// they upload.
						list.get(position).comment = s.toString();
						UtilLog.e("tag", position + "----" + s.toString());
					}
				});

			} else {
				holder.ll_picture.setVisibility(View.GONE);
				holder.et_picture_detail_process.setVisibility(View.GONE);
				holder.iv_picture_show_process.setVisibility(View.GONE);
			}

			return convertView;
		}

		class ViewHolder {
			private ImageView iv_picture_show_process;
			private EditText et_picture_detail_process;
			private LinearLayout ll_picture;
		}

	}

	private MyAdapter myAdapterYanshou;
	private MyAdapter myAdapterFujian;

	private void sendFujianPass() {
		final Dialog dialog = Util.createProgressDialog(context, "...");
		Util.showDialog(dialog, context);
		Map<String, String> map = new HashMap<String, String>();
		map.put("work_order_process_id", tempWorkOrder.process.work_order_process_id);
		map.put("review_suggestion", et_fujianyijian_tempworkorde.getText().toString().trim());

		List<File> list = new ArrayList<File>();
		List<String> listInfo = new ArrayList<String>();

		for (Process.File file : tempWorkOrder.process.mimes) {
			if (file.kind == KIND_FUJISN) {
				list.add(new File(file.mime));
				listInfo.add(file.comment);
			}
		}

		map.put("comments", listInfo.toString());
		RequestQueue queue = Volley.newRequestQueue(context);
		MultipartRequest request = new MultipartRequest(ConstantUtils.reviewProcess, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
				UtilLog.e("tag", error.toString());
				ToastUtils.centermsg(context, context.getResources().getString(R.string.net_error));
			}
		}, new Listener<Object>() {

			@Override
			public void onResponse(Object response) {
				dialog.dismiss();
				UtilLog.e("tag", "返回的结果" + response);
				try {
					JSONObject object = new JSONObject(response.toString());
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					if ("200".equals(errcode)) {
						ToastUtils.centermsg(context, msg);
						setResult(RESULT_OK);
						finish();
					} else {
						ToastUtils.centermsg(context, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "imgs", list, map) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("Authorization", SpUtils.getInstance(context).getString("token", ""));
				return map;
			}
		};
		// No retry policy is set here, so Volley's default policy applies to the review upload.
		queue.add(request);
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getTempWorkOrderInfo();
	}

	/***************************** 获取临时工单详情的接口 ********************************/
	private void getTempWorkOrderInfo() {
		loadStart();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		String token = SpUtils.getInstance(context).getString("token", "");
		params.addHeader("Authorization", token);
		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTemporaryOrder + "/" + work_order_id, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						loadNonet();
						ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							String errcode = object.getString("errcode");
							String msg = object.getString("msg");
							UtilLog.e("tag", msg);
							// The loading state is cleared before errcode is checked. A non-200
							// code then switches to the no-network view so that onReloadClick can
							// fetch again.
							loadSuccess();
							if (Integer.parseInt(errcode) == 200) {
								// On success the "msg" field is itself a JSON string holding
								// "order". On failure "msg" is plain text and is only shown as a
								// toast.
								JSONObject orderObject = new JSONObject(msg);
								tempWorkOrder = JsonUtils.ToGson(orderObject.get("order").toString(),
										WorkSheetDetailTempResult.class);
								// A response that parses to null shows the empty-data view instead
								// of the page.
								if (tempWorkOrder != null) {
									initPage();
								} else {
									loadNoData();
								}
							} else {
								loadNonet();
								ToastUtils.shortgmsg(context, msg);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	private void initPage() {
		String userid = SpUtils.getInstance(context).getString("user_id", "");
		/**
		 * 自己创建且order_status为1的临时工单，才会有删除工单的按钮
		 */
		if (tempWorkOrder.order_status == 1
				&& tempWorkOrder.creater.equals(userid)) {
			bt_delete.setVisibility(View.VISIBLE);
		} else {
			bt_delete.setVisibility(View.GONE);
		}

		tv_tunnel_name.setText(tempWorkOrder.project_name);
		tv_team_name.setText(tempWorkOrder.bzmc);
		if (!StringUtil.isNullOrEmpty(tempWorkOrder.num)) {
			tv_number_tempworkorde.setText("工单" + tempWorkOrder.num);
		} else {
			tv_number_tempworkorde.setText("工单");
		}
		tv_name_tempworkorde.setText(tempWorkOrder.order_name);
		tv_gongdian_name_tempworkorde.setText(tempWorkOrder.gdmc);
		tv_weiyanduan_name_tempworkorde.setText(tempWorkOrder.wymc);
		tv_shigongfa_name_tempworkorde.setText(tempWorkOrder.sgffmc);
		tv_shiyongbuwei_name_tempworkorde.setText(tempWorkOrder.sgbwmc);
		tv_gongxu_tempworkorde.setText(tempWorkOrder.process.gxmc);
		tv_fuzeren_tempworkorde.setText(tempWorkOrder.process.zx_name);
		tv_des_temp_tempworkorde.setText(tempWorkOrder.comment);
		tv_start_licheng_tempworkorde.setText(Util.subMileage(tempWorkOrder.mileage_start));
		tv_end_licheng_tempworkorde.setText(Util.subMileage(tempWorkOrder.mileage_end));

		if (StringUtil.isNullOrEmpty(tempWorkOrder.process.start_time)) {
			tv_shiji_start_time_tempworkorde.setText("");
		} else {
			tv_shiji_start_time_tempworkorde.setText(TimeTools.parseTimeYMDHMS(""
					+ Util.parseLong(tempWorkOrder.process.start_time)));
		}
		
		
		// The end-time row prefers review_time over accept_time and is hidden when neither is set.
		if (!StringUtil.isNullOrEmpty(tempWorkOrder.process.review_time)) {
			tv_shiji_end_time_tempworkorde.setText(TimeTools.parseTimeYMDHMS(""
					+ Util.parseLong(tempWorkOrder.process.review_time)));
			ll_shiji_end_time_tempworkorde.setVisibility(View.VISIBLE);
		} else if (!StringUtil.isNullOrEmpty(tempWorkOrder.process.accept_time)) {
			tv_shiji_end_time_tempworkorde.setText(TimeTools.parseTimeYMDHMS(""
					+ Util.parseLong(tempWorkOrder.process.accept_time)));
			ll_shiji_end_time_tempworkorde.setVisibility(View.VISIBLE);
		} else {
			ll_shiji_end_time_tempworkorde.setVisibility(View.GONE);
		}
		

		et_yanshouyijian_tempworkorde.setText(tempWorkOrder.process.accept_suggestion);
		// -1 shows "未验收"; 0 and 2 both show "不通过"; 1 shows "通过". Any other value leaves the label
		// as it was.
		if (tempWorkOrder.process.accept_status == -1) {
			tv_yanshoujieguo_tempworkorde.setText("未验收");
			tv_yanshoujieguo_tempworkorde.setTextColor(Color.BLACK);
		} else if (tempWorkOrder.process.accept_status == 0) {
			tv_yanshoujieguo_tempworkorde.setText("不通过");
			tv_yanshoujieguo_tempworkorde.setBackgroundColor(Color.parseColor("#ed7e41"));
			tv_yanshoujieguo_tempworkorde.setTextColor(Color.WHITE);
		} else if (tempWorkOrder.process.accept_status == 1) {
			tv_yanshoujieguo_tempworkorde.setText("通过");
			tv_yanshoujieguo_tempworkorde.setBackgroundColor(Color.parseColor("#33be6a"));
			tv_yanshoujieguo_tempworkorde.setTextColor(Color.WHITE);
		} else if (tempWorkOrder.process.accept_status == 2) {
			tv_yanshoujieguo_tempworkorde.setText("不通过");
			tv_yanshoujieguo_tempworkorde.setBackgroundColor(Color.parseColor("#ed7e41"));
			tv_yanshoujieguo_tempworkorde.setTextColor(Color.WHITE);
		}
		if (StringUtil.isNullOrEmpty(tempWorkOrder.process.end_time)) {
			tv_yanshou_end_time_tempworkorde.setText("");
		} else {
			tv_yanshou_end_time_tempworkorde.setText(TimeTools.parseTimeYMDHMS(""
					+ Util.parseLong(tempWorkOrder.process.end_time)));
		}

		et_fujianyijian_tempworkorde.setText(tempWorkOrder.process.review_suggestion);

		if (StringUtil.isNullOrEmpty(tempWorkOrder.process.review_time)) {
			tv_fujian_end_time_tempworkorde.setText("");
		} else {
			tv_fujian_end_time_tempworkorde.setText(TimeTools.parseTimeYMDHMS(""
					+ Util.parseLong(tempWorkOrder.process.review_time)));
		}
		tempWorkOrderRole();

		// addPictureImageView uses both adapters and the mimes list, so both adapters are created
		// together here.
		if (tempWorkOrder.process.mimes != null) {
			myAdapterYanshou = new MyAdapter(context, tempWorkOrder.process.mimes, KIND_YANSHOU);
			lv_yanshou_picture_tempworkorde.setAdapter(myAdapterYanshou);

			myAdapterFujian = new MyAdapter(context, tempWorkOrder.process.mimes, KIND_FUJISN);
			lv_fujian_picture_tempworkorde.setAdapter(myAdapterFujian);
		}

		// 让ScrollView回到顶部
		handler.post(new Runnable() {

			@Override
			public void run() {
				sv.fullScroll(ScrollView.FOCUS_UP);
			}
		});
	}

	/**
	 * Decides which sections show for the loaded order's type, its status and the user's role.
	 * Views that a branch does not set keep their layout or earlier state, so the branches depend
	 * on each other's omissions.
	 */
	private void tempWorkOrderRole() {
		if (tempWorkOrder.order_type == 2) {
			ll_licheng_hide_tempworkorder.setVisibility(View.VISIBLE);
			ll_paigong_hide_tempworkorder.setVisibility(View.VISIBLE);
			ll_gongxu_hide_tempworkorde.setVisibility(View.VISIBLE);
		} else {
			ll_licheng_hide_tempworkorder.setVisibility(View.GONE);
			ll_paigong_hide_tempworkorder.setVisibility(View.GONE);
			ll_gongxu_hide_tempworkorde.setVisibility(View.GONE);
		}
		
		if (tempWorkOrder.process.process_status == 1) {
			ll_gongxu_time_hide_tempworkorde.setVisibility(View.GONE);
		} else {
			ll_gongxu_time_hide_tempworkorde.setVisibility(View.VISIBLE);
		}
		// Only roles 2 and 4 from "tunnel_auth" see the acceptance and review forms. All other
		// roles only see the data read-only.
		if (userRole == 2 || userRole == 4) {
			// Not yet accepted and process_status 3: the acceptance form with its photo button and
			// pass/no-pass buttons.
			if (tempWorkOrder.process.accept_status == -1
					&& tempWorkOrder.process.process_status == 3) {
				rl_add_picture_tempworkorde.setVisibility(View.VISIBLE);
				ll_fujianxinxi_tempworkorde.setVisibility(View.GONE);
				ll_yanshou_tempworkorde.setVisibility(View.VISIBLE);
				ll_ispass_fujian_tempworkorde.setVisibility(View.GONE);
				ll_ispass_tempworkorde.setVisibility(View.VISIBLE);
			} else if (tempWorkOrder.process.accept_status == 0
					&& tempWorkOrder.process.process_status == 3) {
				rl_add_picture_fujian_tempworkorde.setVisibility(View.VISIBLE);
				rl_add_picture_tempworkorde.setVisibility(View.GONE);
				ll_fujianxinxi_tempworkorde.setVisibility(View.VISIBLE);
				ll_yanshou_tempworkorde.setVisibility(View.VISIBLE);
				ll_ispass_fujian_tempworkorde.setVisibility(View.VISIBLE);
				ll_ispass_tempworkorde.setVisibility(View.GONE);
			} else if (tempWorkOrder.process.accept_status == 1) {
				rl_add_picture_tempworkorde.setVisibility(View.GONE);
				ll_fujianxinxi_tempworkorde.setVisibility(View.GONE);
				ll_yanshou_tempworkorde.setVisibility(View.VISIBLE);
				ll_ispass_tempworkorde.setVisibility(View.GONE);
				ll_ispass_fujian_tempworkorde.setVisibility(View.GONE);
			} else if (tempWorkOrder.process.accept_status == 2) {
				rl_add_picture_fujian_tempworkorde.setVisibility(View.GONE);
				rl_add_picture_tempworkorde.setVisibility(View.GONE);
				ll_fujianxinxi_tempworkorde.setVisibility(View.VISIBLE);
				ll_yanshou_tempworkorde.setVisibility(View.VISIBLE);
				ll_ispass_fujian_tempworkorde.setVisibility(View.GONE);
				ll_ispass_tempworkorde.setVisibility(View.GONE);
			} else {
				rl_add_picture_tempworkorde.setVisibility(View.GONE);
				rl_add_picture_fujian_tempworkorde.setVisibility(View.GONE);
				ll_fujianxinxi_tempworkorde.setVisibility(View.GONE);
				ll_yanshou_tempworkorde.setVisibility(View.GONE);
				ll_ispass_tempworkorde.setVisibility(View.GONE);
				ll_ispass_fujian_tempworkorde.setVisibility(View.GONE);
			}
		} else {
			ll_fujianxinxi_tempworkorde.setVisibility(View.GONE);
			rl_add_picture_fujian_tempworkorde.setVisibility(View.GONE);
			rl_add_picture_tempworkorde.setVisibility(View.GONE);
			ll_ispass_tempworkorde.setVisibility(View.GONE);
			ll_yanshou_tempworkorde.setVisibility(View.GONE);
			ll_ispass_fujian_tempworkorde.setVisibility(View.GONE);
		}
		
		// This must match the condition in the click handler of
		// ll_xiugaishiji_start_time_tempworkorde. The icon only signals that the row is editable;
		// the handler enforces it.
		if (isFromGongban) {
			if ((tempWorkOrder.process.accept_status == -1
					&& tempWorkOrder.process.process_status == 2)
					|| tempWorkOrder.process.accept_status == 0){
				iv_edit_shiji_starttime_tempworkorde.setVisibility(View.VISIBLE);
			} else {
				iv_edit_shiji_starttime_tempworkorde.setVisibility(View.GONE);
			}
		} else {
			iv_edit_shiji_starttime_tempworkorde.setVisibility(View.GONE);
		}
	}

	/**
	 * isFromGongban defaults to false when the extra is missing.
	 */
	private void ferchIntent() {
		Intent intent = getIntent();
		work_order_id = intent.getStringExtra("work_order_id");
		isFromGongban = intent.getBooleanExtra("isFromGongban", false);
	}

	/**
	 * The new item goes into the shared mimes list. Its kind only decides which adapter is told to
	 * redraw.
	 */
	private void addPictureImageView(Process.File file, int kind) {
		tempWorkOrder.process.mimes.add(file);
		if (kind == KIND_YANSHOU) {
			myAdapterYanshou.notifyDataSetChanged();
		} else {
			myAdapterFujian.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Choosing one photo asks whether to mark it. "否" adds it unchanged, while "是" opens
		// BasePicMarkActivity, whose result comes back as TO_MARK_PIC. Choosing several photos
		// adds them all without marking.
		if (TO_PICK_PHOTO == requestCode && Activity.RESULT_OK == resultCode) {
			// 多选
			if (null != data) {
				ArrayList<String> pathList = data.getStringArrayListExtra("picker_result");

				if (Util.isListNotNull(pathList)) {
					if (pathList.size() == 1) {
						final String path = pathList.get(0);
						Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {

							@Override
							public void onClick(View v) {
								Process.File file = new Process.File();
								file.mime = path;
								file.type = 1;
								file.kind = KIND_YANSHOU;
								addPictureImageView(file, KIND_YANSHOU);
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
						for (String path : pathList) {
							Process.File file = new Process.File();
							file.mime = path;
							file.type = 1;
							file.kind = KIND_YANSHOU;
							addPictureImageView(file, KIND_YANSHOU);
						}
					}
				}
			}

		} else if (TO_MARK_PIC == requestCode && Activity.RESULT_OK == resultCode) {

			@SuppressWarnings("unchecked")
			List<String> pathList = (List<String>) data.getSerializableExtra("picPathList");

			Process.File file = new Process.File();
			file.mime = pathList.get(0);
			file.kind = KIND_YANSHOU;
			file.type = 1;
			addPictureImageView(file, KIND_YANSHOU);
		} else if (TO_PICK_PHOTO_FUJIAN == requestCode && Activity.RESULT_OK == resultCode) {
			if (null != data) {
				ArrayList<String> pathList = data.getStringArrayListExtra("picker_result");

				if (Util.isListNotNull(pathList)) {
					if (pathList.size() == 1) {
						final String path = pathList.get(0);
						Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {

							@Override
							public void onClick(View v) {
								Process.File file = new Process.File();
								file.mime = path;
								file.type = 1;
								file.kind = KIND_FUJISN;
								addPictureImageView(file, KIND_FUJISN);
							}
						}, new DialogButtonOnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, BasePicMarkActivity.class);
								intent.putExtra("path", path);
								startActivityForResult(intent, TO_MARK_PIC_FUJIAN);
							}
						});
					} else {
						for (String path : pathList) {
							Process.File file = new Process.File();
							file.mime = path;
							file.type = 1;
							file.kind = KIND_FUJISN;
							addPictureImageView(file, KIND_FUJISN);
						}
					}
				}

			}
		} else if (TO_MARK_PIC_FUJIAN == requestCode && Activity.RESULT_OK == resultCode) {
			@SuppressWarnings("unchecked")
			List<String> pathList = (List<String>) data.getSerializableExtra("picPathList");

			Process.File file = new Process.File();
			file.mime = pathList.get(0);
			file.kind = KIND_FUJISN;
			file.type = 1;
			addPictureImageView(file, KIND_FUJISN);
		}
	}

	private void bindViews() {
		tv_tunnel_name = (TextView) findViewById(R.id.tv_tunnel_name);
		tv_team_name = (TextView) findViewById(R.id.tv_team_name);
		sv = (ScrollView) findViewById(R.id.sv);
		ll_parent_template = (LinearLayout) findViewById(R.id.ll_parent_template);
		tv_number_tempworkorde = (TextView) findViewById(R.id.tv_number_tempworkorde);
		tv_name_tempworkorde = (TextView) findViewById(R.id.tv_name_tempworkorde);
		tv_gongdian_name_tempworkorde = (TextView) findViewById(R.id.tv_gongdian_name_tempworkorde);
		tv_weiyanduan_name_tempworkorde = (TextView) findViewById(R.id.tv_weiyanduan_name_tempworkorde);
		tv_shigongfa_name_tempworkorde = (TextView) findViewById(R.id.tv_shigongfa_name_tempworkorde);
		tv_shiyongbuwei_name_tempworkorde = (TextView) findViewById(R.id.tv_shiyongbuwei_name_tempworkorde);
		tv_gongxu_tempworkorde = (TextView) findViewById(R.id.tv_gongxu_tempworkorde);
		tv_fuzeren_tempworkorde = (TextView) findViewById(R.id.tv_fuzeren_tempworkorde);
		tv_des_temp_tempworkorde = (TextView) findViewById(R.id.tv_des_temp_tempworkorde);
		tv_start_licheng_tempworkorde = (TextView) findViewById(R.id.tv_start_licheng_tempworkorde);
		tv_end_licheng_tempworkorde = (TextView) findViewById(R.id.tv_end_licheng_tempworkorde);
		tv_shiji_start_time_tempworkorde = (TextView) findViewById(R.id.tv_shiji_start_time_tempworkorde);
		tv_shiji_end_time_tempworkorde = (TextView) findViewById(R.id.tv_shiji_end_time_tempworkorde);
		ll_yanshou_tempworkorde = (LinearLayout) findViewById(R.id.ll_yanshou_tempworkorde);
		et_yanshouyijian_tempworkorde = (EditText) findViewById(R.id.et_yanshouyijian_tempworkorde);
		rl_add_picture_tempworkorde = (RelativeLayout) findViewById(R.id.rl_add_picture_tempworkorde);
		iv_add_picture_tempworkorde = (ImageView) findViewById(R.id.iv_add_picture_tempworkorde);
		lv_yanshou_picture_tempworkorde = (MyListView) findViewById(R.id.lv_yanshou_picture_tempworkorde);
		tv_yanshoujieguo_tempworkorde = (TextView) findViewById(R.id.tv_yanshoujieguo_tempworkorde);
		tv_yanshou_end_time_tempworkorde = (TextView) findViewById(R.id.tv_yanshou_end_time_tempworkorde);
		ll_fujianxinxi_tempworkorde = (LinearLayout) findViewById(R.id.ll_fujianxinxi_tempworkorde);
		et_fujianyijian_tempworkorde = (EditText) findViewById(R.id.et_fujianyijian_tempworkorde);
		rl_add_picture_fujian_tempworkorde = (RelativeLayout) findViewById(R.id.rl_add_picture_fujian_tempworkorde);
		iv_add_picture_fujian_tempworkorde = (ImageView) findViewById(R.id.iv_add_picture_fujian_tempworkorde);
		lv_fujian_picture_tempworkorde = (MyListView) findViewById(R.id.lv_fujian_picture_tempworkorde);
		tv_fujian_end_time_tempworkorde = (TextView) findViewById(R.id.tv_fujian_end_time_tempworkorde);
		ll_ispass_tempworkorde = (LinearLayout) findViewById(R.id.ll_ispass_tempworkorde);
		bt_nopass_tempworkorde = (Button) findViewById(R.id.bt_nopass_tempworkorde);
		bt_pass_tempworkorde = (Button) findViewById(R.id.bt_pass_tempworkorde);
		ll_ispass_fujian_tempworkorde = (LinearLayout) findViewById(R.id.ll_ispass_fujian_tempworkorde);
		bt_pass_fujian_tempworkorde = (Button) findViewById(R.id.bt_pass_fujian_tempworkorde);
		ll_paigong_hide_tempworkorder = (LinearLayout) findViewById(R.id.ll_paigong_hide_tempworkorder);
		ll_licheng_hide_tempworkorder = (LinearLayout) findViewById(R.id.ll_licheng_hide_tempworkorder);
		ll_gongxu_hide_tempworkorde = (LinearLayout) findViewById(R.id.ll_gongxu_hide_tempworkorde);
		ll_gongxu_time_hide_tempworkorde = (LinearLayout)findViewById(R.id.ll_gongxu_time_hide_tempworkorde);
		ll_xiugaishiji_start_time_tempworkorde = (LinearLayout) findViewById(R.id.ll_xiugaishiji_start_time_tempworkorde);
		ll_shiji_end_time_tempworkorde = (LinearLayout) findViewById(R.id.ll_shiji_end_time_tempworkorde);
		iv_edit_shiji_starttime_tempworkorde = (ImageView) findViewById(R.id.iv_edit_shiji_starttime_tempworkorde);
		bt_delete = (Button) findViewById(R.id.bt_delete);
	}

	/**
	 * 验收是否合法
	 */
	private boolean yanshouIsLegal() {
		boolean islegal = true;
		if (StringUtil.isNullOrEmpty(et_yanshouyijian_tempworkorde.getText().toString().trim())) {
			ToastUtils.shortgmsg(context, "验收意见不能为空");
			islegal = false;
			return islegal;
		}

		return islegal;
	}

	/**
	 * 复验是否合法
	 */
	private boolean fujianIsLegal() {
		boolean islegal = true;
		if (StringUtil.isNullOrEmpty(et_fujianyijian_tempworkorde.getText().toString().trim())) {
			ToastUtils.shortgmsg(context, "验收意见不能为空");
			islegal = false;
			return islegal;
		}

		return islegal;
	}
}
