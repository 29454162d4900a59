package com.mellania.ejianli.ui.workorder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.ProcessInfo;
import com.mellania.ejianli.bean.ProcessInfo.Mimes;
import com.mellania.ejianli.bean.UserInfo;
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
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.MyListView;
import com.mellania.ejianli.view.TimePickerView;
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

/**
 * 工序详情
 */
public class ProcessDetailActivity extends BaseActivity {

	private ScrollView sv;
	private LinearLayout ll_parent_template;
	private LinearLayout ll_jihua_start_time_process;
	private TextView tv_number_process;
	private TextView tv_name_process;
	private TextView tv_gongdian_name_process;
	private TextView tv_weiyanduan_name_process;
	private TextView tv_shigongfa_name_process;
	private TextView tv_shiyongbuwei_name_process;
	private TextView tv_task_type_name_process;
	private TextView tv_xunhuangongxu_process;
	private TextView tv_start_licheng_process;
	private TextView tv_end_licheng_process;
	private TextView tv_jihua_start_time_process;
	private TextView tv_jihua_end_time_process;
	private TextView tv_shiji_start_time_process;
	private TextView tv_shiji_end_time_process;
	private TextView tv_gongxu_process;
	private TextView tv_fuzeren_gongxu_process;
	private LinearLayout ll_yanshou_process;
	private LinearLayout ll_yanshou_end_time_process;
	private LinearLayout ll_fujianxinxi_process;
	private TextView tv_yanshou_end_time_process;
	private EditText et_yanshouyijian_process;
	private RelativeLayout rl_add_picture_process;
	private MyListView lv_yanshou_picture_process;
	private TextView tv_yanshoujieguo_process;
	private LinearLayout ll_end_time_fujian_process;
	private TextView tv_end_time_fujian_process;
	private TextView tv_fujianjieguo_process;
	private EditText et_fujianyijian_process;
	private MyListView lv_fujian_picture_process;
	private RelativeLayout rl_add_picture_fujian_process;
	private ImageView iv_add_picture_fujian_process;
	private ImageView iv_add_picture_process;
	private Button bt_nopass_process;
	private Button bt_pass_process;
	private Button bt_pass_fujian_process;
	private View v_end_time_fujian_process_below_line;
	private View v_fujianjieguo_process_below_line;
	private LinearLayout ll_ispass_process;
	private LinearLayout ll_ispass_fujian_process;
	private LinearLayout ll_fujianjieguo_process;
	private LinearLayout ll_shiji_end_time_process;
	private TextView tv_team_name;
	private TextView tv_tunnel_name;
	private TextView tv_qianzhigongxu_process;
	private TextView tv_fuzeren_qianzhi_process;
	private TextView tv_zhenggaifuzeren_process;
	private TextView tv_jilijinexiuzheng_process;
	private ImageView iv_edit_jihua_endtime_process;
	private ImageView iv_edit_shiji_starttime_process;
	private LinearLayout ll_gongxu_time_hide_process;
	private LinearLayout ll_xiugaishiji_start_time_process;
	private LinearLayout ll_xiugaijihua_end_time_process;
	private LinearLayout ll_jilijinexiuzheng_process;
	private LinearLayout ll_update_cause_process;
	private EditText et_update_cause_process;
	private TextView tv_houzhigongxu_process;
	private TextView tv_fuzeren_houzhi_process;

	/**
	 * Values sent as the "result" field of the acceptance request.
	 */
	private static final int TO_PASS = 1;
	private static final int TO_NO_PASS = 0;

	/**
	 * These match Mimes.kind from the server and the kind set in onActivityResult. They decide
	 * which list a picture joins.
	 */
	private static final int KIND_YANSHOU = 1;
	private static final int KIND_FUJISN = 2;
	private MyAdapter myAdapterYanshou;
	private MyAdapter myAdapterFujian;
	List<ProcessInfo.Mimes> yanshouList = new ArrayList<ProcessInfo.Mimes>();
	List<ProcessInfo.Mimes> fujianList = new ArrayList<ProcessInfo.Mimes>();
	private String processId;
	private ProcessInfo processInfo;
	/**
	 * Request codes for onActivityResult must stay distinct from one another.
	 */
	private static final int TO_PICK_PHOTO = 100;
	private static final int TO_PICK_PHOTO_FUJIAN = 101;
	private static final int TO_MARK_PIC = 102;
	private static final int TO_MARK_PIC_FUJIAN = 105;
	private String curentZhaoxianjiPicPath;
	private int userRole;
	private Handler handler = new Handler();
	private String newTime;

	private UserInfo userInfo;

	private boolean isFromGongban = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoadUnChenjinTitlleBar(R.layout.activity_tunnel_process_detail);
		// The intent must be read before getProcessInfo builds its URL from processId. Views must
		// be bound before listeners and data are attached.
		ferchIntent();
		bindViews();
		initDatas();
		bindListeners();
		getProcessInfo();
	}

	/**
	 * 获取工序详情
	 */
	private void getProcessInfo() {
		loadStart();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization",
				SpUtils.getInstance(context).getString("token", ""));
		// The detail URL is the base path, a slash, then processId from the intent.
		httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTemplateOrderProcess
				+ "/" + processId, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
				ToastUtils.shortgmsg(
						context,
						context.getResources().getString(R.string.net_error));
				return;
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				try {
					JSONObject jsonObject = new JSONObject(info.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					UtilLog.e("tag", msg);
					// loadSuccess runs before errcode is checked, and loadNonet in the failure
					// branch replaces that state.
					loadSuccess();
					if (Integer.parseInt(errcode) == 200) {// 成功
						JSONObject mssageJson = new JSONObject(msg);
						processInfo = JsonUtils.ToGson(mssageJson.get(
								"process").toString(), ProcessInfo.class);
						if (null != processInfo) {
							initPage();
						} else {
							loadNoData();
						}
					} else {// 失败
						loadNonet();
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 显示页面内容
	 */
	private void initPage() {
		tv_tunnel_name.setText(processInfo.order.project_name);
		tv_team_name.setText(processInfo.order.bzmc);
		if (!StringUtil.isNullOrEmpty(processInfo.order.num)) {
			tv_number_process.setText("工单:" + processInfo.order.num);
		} else {
			tv_number_process.setText("工单:");
		}

		tv_name_process.setText(processInfo.order.order_name);
		tv_gongdian_name_process.setText(processInfo.order.gdmc);
		tv_weiyanduan_name_process.setText(processInfo.order.wymc);
		tv_shigongfa_name_process.setText(processInfo.order.sgffmc);
		tv_shiyongbuwei_name_process.setText(processInfo.order.sgbwmc);
		if (!StringUtil.isNullOrEmpty(processInfo.update_et_cause)) {
			et_update_cause_process.setText(processInfo.update_et_cause);
			ll_update_cause_process.setVisibility(View.VISIBLE);
		} else {
			ll_update_cause_process.setVisibility(View.GONE);
		}

		tv_task_type_name_process.setText(processInfo.order.gxxhmc);

		if (processInfo.order.sfgj == 1) {
			tv_xunhuangongxu_process.setText("是");
		} else {
			tv_xunhuangongxu_process.setText("否");
		}

		tv_start_licheng_process
				.setText(Util.subMileage(processInfo.order.mileage_start));
		tv_end_licheng_process
				.setText(Util.subMileage(processInfo.order.mileage_end));
		if (null != processInfo.pre_process) {
			tv_qianzhigongxu_process.setText(processInfo.pre_process.gxmc);
			tv_fuzeren_qianzhi_process.setText(processInfo.pre_process.zx_name);
		}
		tv_gongxu_process.setText(processInfo.gxmc);
		tv_fuzeren_gongxu_process.setText(processInfo.zx_name);
		// Without a planned start, the row that opens the planned-end editor is hidden too. This
		// keeps updateJihuaTime from subtracting a missing start.
		if (StringUtil.isNullOrEmpty(processInfo.expect_start_time)) {
			tv_jihua_start_time_process.setText("");
			ll_jihua_start_time_process.setVisibility(View.GONE);
			ll_xiugaijihua_end_time_process.setVisibility(View.GONE);
			tv_jihua_end_time_process.setText("");
		} else {
			ll_jihua_start_time_process.setVisibility(View.VISIBLE);
			ll_xiugaijihua_end_time_process.setVisibility(View.VISIBLE);
			tv_jihua_start_time_process.setText(TimeTools.parseTimeYMDHMS(""
					+ Util.parseLong(processInfo.expect_start_time)));
			// Planned end is planned start plus the expect_time duration. For example, start 1000
			// and expect_time 500 give an end of 1500. An empty expect_time counts as zero.
			long expect_end_time = Util.parseLong(processInfo.expect_start_time)
					+ Util.parseLong(processInfo.expect_time);
			tv_jihua_end_time_process.setText(TimeTools
					.parseTimeYMDHMS(""
							+ Util.parseLong(expect_end_time + "")));
		}
		if (null != processInfo.post_process) {
			tv_houzhigongxu_process.setText(processInfo.post_process.gxmc);
			tv_fuzeren_houzhi_process.setText(processInfo.post_process.zx_name);
		}

		if (StringUtil.isNullOrEmpty(processInfo.start_time)) {
			tv_shiji_start_time_process.setText("");
		} else {
			tv_shiji_start_time_process
					.setText(TimeTools.parseTimeYMDHMS(""
							+ Util.parseLong(processInfo.start_time)));
		}

		// The actual end shows end_time for a process that passed acceptance, and review_time for
		// one that passed on review. For every other status the row is hidden.
		if (processInfo.accept_status == 1) {
			if (!StringUtil.isNullOrEmpty(processInfo.end_time)) {
				ll_shiji_end_time_process.setVisibility(View.VISIBLE);
				tv_shiji_end_time_process.setText(TimeTools
						.parseTimeYMDHMS(""
								+ Util.parseLong(processInfo.end_time)));
			} else {
				ll_shiji_end_time_process.setVisibility(View.GONE);
			}
		} else if (processInfo.accept_status == 2) {
			if (!StringUtil.isNullOrEmpty(processInfo.review_time)) {
				ll_shiji_end_time_process.setVisibility(View.VISIBLE);
				tv_shiji_end_time_process.setText(TimeTools
						.parseTimeYMDHMS(""
								+ Util.parseLong(processInfo.review_time)));
			} else {
				ll_shiji_end_time_process.setVisibility(View.GONE);
			}
		} else {
			ll_shiji_end_time_process.setVisibility(View.GONE);
		}

		et_yanshouyijian_process.setText(processInfo.accept_suggestion);
		// accept_status values: -1 not yet accepted, 0 rejected, 1 passed, 2 passed on review.
		// Both 0 and 2 display "不通过" in the same colour. Status -1 sets only the text colour and
		// leaves the background as it was.
		if (processInfo.accept_status == -1) {// 未验收
			tv_yanshoujieguo_process.setText("未验收");
			tv_yanshoujieguo_process.setTextColor(Color.BLACK);
		} else if (processInfo.accept_status == 0) {// 不通过
			tv_yanshoujieguo_process.setText("不通过");
			tv_yanshoujieguo_process.setBackgroundColor(Color
					.parseColor("#ed7e41"));
			tv_yanshoujieguo_process.setTextColor(Color.WHITE);
		} else if (processInfo.accept_status == 1) {// 通过
			tv_yanshoujieguo_process.setText("通过");
			tv_yanshoujieguo_process.setBackgroundColor(Color
					.parseColor("#33be6a"));
			tv_yanshoujieguo_process.setTextColor(Color.WHITE);
		} else if (processInfo.accept_status == 2) {// 不通过
			tv_yanshoujieguo_process.setText("不通过");
			tv_yanshoujieguo_process.setBackgroundColor(Color
					.parseColor("#ed7e41"));
			tv_yanshoujieguo_process.setTextColor(Color.WHITE);
		}

		if (StringUtil.isNullOrEmpty(processInfo.accept_time)) {
			tv_yanshou_end_time_process.setText("");
			ll_yanshou_end_time_process.setVisibility(View.GONE);
		} else {
			ll_yanshou_end_time_process.setVisibility(View.VISIBLE);
			tv_yanshou_end_time_process
					.setText(TimeTools.parseTimeYMDHMS(""
							+ Util.parseLong(processInfo.accept_time)));
		}
		tv_zhenggaifuzeren_process.setText(processInfo.review_user_name);
		et_fujianyijian_process.setText(processInfo.review_suggestion);
		if (StringUtil.isNullOrEmpty(processInfo.review_time)) {
			ll_end_time_fujian_process.setVisibility(View.GONE);
			v_end_time_fujian_process_below_line.setVisibility(View.GONE);
			tv_end_time_fujian_process.setText("");
		} else {
			ll_end_time_fujian_process.setVisibility(View.VISIBLE);
			v_end_time_fujian_process_below_line.setVisibility(View.VISIBLE);
			tv_end_time_fujian_process
					.setText(TimeTools.parseTimeYMDHMS(""
							+ Util.parseLong(processInfo.review_time)));
		}

		// A review result row exists only for status 2, and it always reads "通过".
		if (processInfo.accept_status == 2) {
			ll_fujianjieguo_process.setVisibility(View.VISIBLE);
			v_fujianjieguo_process_below_line.setVisibility(View.VISIBLE);
			tv_fujianjieguo_process.setText("通过");
			tv_fujianjieguo_process.setBackgroundColor(Color
					.parseColor("#33be6a"));
			tv_fujianjieguo_process.setTextColor(Color.WHITE);
		} else {
			ll_fujianjieguo_process.setVisibility(View.GONE);
			v_fujianjieguo_process_below_line.setVisibility(View.GONE);
		}

		// The reward amount is shown only when it is non-empty and the process has passed, either
		// directly or on review.
		if (!StringUtil.isNullOrEmpty(processInfo.reward_money)) {
			if (processInfo.accept_status == 1
					|| processInfo.accept_status == 2) {
				tv_jilijinexiuzheng_process.setText(processInfo.reward_money);
				ll_jilijinexiuzheng_process.setVisibility(View.VISIBLE);
			} else {
				ll_jilijinexiuzheng_process.setVisibility(View.GONE);
			}
		} else {
			ll_jilijinexiuzheng_process.setVisibility(View.GONE);
		}

		// acceptRole must run before the adapters below are built. Rows read the visibility of
		// rl_add_picture_process and iv_add_picture_fujian_process when they are drawn to decide
		// whether descriptions are editable.
		acceptRole();

		// Both lists are cleared first so that calling initPage again does not duplicate pictures.
		// They are refilled by kind, and kinds other than 1 and 2 are dropped.
		yanshouList.clear();
		fujianList.clear();
		if (null != processInfo.mimes) {
			for (ProcessInfo.Mimes mimes : processInfo.mimes) {
				if (mimes.kind == KIND_YANSHOU) {
					yanshouList.add(mimes);
				} else if (mimes.kind == KIND_FUJISN) {
					fujianList.add(mimes);
				}
			}
			myAdapterYanshou = new MyAdapter(context, yanshouList, KIND_YANSHOU);
			lv_yanshou_picture_process.setAdapter(myAdapterYanshou);
			myAdapterFujian = new MyAdapter(context, fujianList, KIND_FUJISN);
			lv_fujian_picture_process.setAdapter(myAdapterFujian);
		} else {
			myAdapterYanshou = new MyAdapter(context, yanshouList, KIND_YANSHOU);
			lv_yanshou_picture_process.setAdapter(myAdapterYanshou);
			myAdapterFujian = new MyAdapter(context, fujianList, KIND_FUJISN);
			lv_fujian_picture_process.setAdapter(myAdapterFujian);
		}

		// Posting defers the scroll until the views filled above have been laid out, so the page
		// opens at the top.
		handler.post(new Runnable() {
			@Override
			public void run() {
				sv.fullScroll(ScrollView.FOCUS_UP);
			}
		});
	}

	private void acceptRole() {
		// process_status 1 hides the whole actual-time block.
		if (processInfo.process_status == 1) {// 未开工
			ll_gongxu_time_hide_process.setVisibility(View.GONE);
		} else {
			ll_gongxu_time_hide_process.setVisibility(View.VISIBLE);
		}

		int tunnel_bzid = Util.parseInt(SpUtils.getInstance(context).getString(
				"tunnel_bzid", ""));
		int tunnel_member_type = Util.parseInt(SpUtils.getInstance(context)
				.getString("tunnel_member_type", ""));
		// Because && binds tighter than ||, this reads as userRole == 2 || (tunnel_member_type ==
		// 2 && tunnel_bzid == processInfo.bzid). A user with userRole 2 enters this branch for any
		// team. Only the matching team member gets the pass and review buttons in the inner
		// checks.
		if (userRole == 2
				|| tunnel_member_type == 2
				&& tunnel_bzid == processInfo.bzid) {// 项目经理
			// The acceptance section and its buttons appear only for the matching team member.
			// Others in this branch see only the add-picture row.
			if (processInfo.accept_status == -1
					&& processInfo.process_status == 3) {// 未验收
															// 班组长可以刷选完的时候上传照片
				rl_add_picture_process.setVisibility(View.VISIBLE);
				ll_fujianxinxi_process.setVisibility(View.GONE);
				if (tunnel_member_type == 2 && tunnel_bzid == processInfo.bzid) {
					ll_yanshou_process.setVisibility(View.VISIBLE);
					ll_ispass_process.setVisibility(View.VISIBLE);
				} else {
					ll_yanshou_process.setVisibility(View.GONE);
					ll_ispass_process.setVisibility(View.GONE);
				}

				ll_ispass_fujian_process.setVisibility(View.GONE);
			} else if (processInfo.accept_status == 0) {// 被打回状态
				ll_yanshou_process.setVisibility(View.VISIBLE);
				if (tunnel_member_type == 2 && tunnel_bzid == processInfo.bzid) {
					ll_fujianxinxi_process.setVisibility(View.VISIBLE);
					ll_ispass_fujian_process.setVisibility(View.VISIBLE);
					rl_add_picture_fujian_process.setVisibility(View.VISIBLE);
					et_fujianyijian_process.setEnabled(true);
				} else {
					if (!StringUtil
							.isNullOrEmpty(processInfo.review_suggestion)) {
						ll_fujianxinxi_process.setVisibility(View.VISIBLE);
						rl_add_picture_fujian_process.setVisibility(View.GONE);
						et_fujianyijian_process.setEnabled(false);
						ll_ispass_fujian_process.setVisibility(View.GONE);
					} else {
						ll_fujianxinxi_process.setVisibility(View.GONE);
						et_fujianyijian_process.setEnabled(false);
						rl_add_picture_fujian_process.setVisibility(View.GONE);
						ll_ispass_fujian_process.setVisibility(View.GONE);
					}
				}

				ll_ispass_process.setVisibility(View.GONE);
				rl_add_picture_process.setVisibility(View.GONE);
				et_yanshouyijian_process.setEnabled(false);
			} else if (processInfo.accept_status == 1) {// 通过验收
				rl_add_picture_process.setVisibility(View.GONE);
				ll_fujianxinxi_process.setVisibility(View.GONE);
				ll_yanshou_process.setVisibility(View.VISIBLE);
				ll_ispass_process.setVisibility(View.GONE);
				ll_ispass_fujian_process.setVisibility(View.GONE);
			} else if (processInfo.accept_status == 2) {// 通过复验
				rl_add_picture_fujian_process.setVisibility(View.GONE);
				rl_add_picture_process.setVisibility(View.GONE);
				ll_fujianxinxi_process.setVisibility(View.VISIBLE);
				iv_add_picture_fujian_process.setVisibility(View.GONE);
				et_fujianyijian_process.setEnabled(false);

				ll_yanshou_process.setVisibility(View.VISIBLE);

				ll_ispass_fujian_process.setVisibility(View.GONE);
				ll_ispass_process.setVisibility(View.GONE);
			} else {
				rl_add_picture_process.setVisibility(View.GONE);
				rl_add_picture_fujian_process.setVisibility(View.GONE);
				ll_fujianxinxi_process.setVisibility(View.GONE);
				ll_yanshou_process.setVisibility(View.GONE);
				ll_ispass_fujian_process.setVisibility(View.GONE);
				ll_ispass_process.setVisibility(View.GONE);
			}

		} else {
			rl_add_picture_process.setVisibility(View.GONE);
			rl_add_picture_fujian_process.setVisibility(View.GONE);
			ll_fujianxinxi_process.setVisibility(View.GONE);
			ll_yanshou_process.setVisibility(View.GONE);
			ll_ispass_fujian_process.setVisibility(View.GONE);
			ll_ispass_process.setVisibility(View.GONE);
		}

		if (isFromGongban) {
			// Parsed as (accept_status == -1 && process_status == 2) || accept_status == 0, so a
			// rejected process shows the edit icon whatever its process_status. The click handler
			// for ll_xiugaishiji_start_time_process repeats this condition and must stay in step
			// with it.
			if (processInfo.accept_status == -1
					&& processInfo.process_status == 2
					|| processInfo.accept_status == 0) {// 可修改实际开始时间
				iv_edit_shiji_starttime_process.setVisibility(View.VISIBLE);
			} else {
				iv_edit_shiji_starttime_process.setVisibility(View.GONE);
			}
		} else {
			iv_edit_shiji_starttime_process.setVisibility(View.GONE);
		}

		// The planned-end icon is shown to the matching team member until the process passes. The
		// row's click handler checks tunnel_member_type and accept_status but not bzid.
		if (tunnel_member_type == 2 && tunnel_bzid == processInfo.bzid) {
			if (processInfo.accept_status == 1
					|| processInfo.accept_status == 2) {// 通过.不可修改计划结束时间
				iv_edit_jihua_endtime_process.setVisibility(View.GONE);
			} else {
				iv_edit_jihua_endtime_process.setVisibility(View.VISIBLE);
			}
		} else {
			iv_edit_jihua_endtime_process.setVisibility(View.GONE);
		}

	}

	private void bindListeners() {
		iv_add_picture_process.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowImagePicker(KIND_YANSHOU);
			}
		});

		iv_add_picture_fujian_process.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowImagePicker(KIND_FUJISN);
			}
		});

		bt_nopass_process.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rejection is sent at once, while passing goes through the confirmation popup.
				// Both require a non-empty acceptance opinion.
				if (yanshouIsLegal()) {
					sendPass(TO_NO_PASS);
				}
			}
		});

		bt_pass_process.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (yanshouIsLegal()) {
					showCyclePw(TO_PASS, KIND_YANSHOU);
				}
			}
		});

		bt_pass_fujian_process.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fujianIsLegal()) {
					showCyclePw(TO_PASS, KIND_FUJISN);
				}
			}
		});

		ll_xiugaishiji_start_time_process.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This mirrors the icon condition in acceptRole, so a tap on the row does nothing
				// while the icon is hidden.
				if (isFromGongban) {
					if (processInfo.accept_status == -1
							&& processInfo.process_status == 2
							|| processInfo.accept_status == 0) {// 可修改实际开始时间
						showTimePicker(0);
					}
				}
			}
		});

		ll_xiugaijihua_end_time_process.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int tunnel_member_type = Util.parseInt(SpUtils.getInstance(
						context).getString("tunnel_member_type", ""));
				// The same accept_status limit as the icon in acceptRole: after status 1 or 2 the
				// planned end cannot change.
				if (tunnel_member_type == 2
						&& processInfo.accept_status != 1
						&& processInfo.accept_status != 2) {// 通过.不可修改计划结束时间
					showTimePicker(1);
				}
			}
		});

	}

	/**
	 * 弹出时间选择器
	 * 
	 * @param kipdPick 0:实际开始时间, 其他:计划结束时间
	 */
	private void showTimePicker(final int kipdPick) {
		// The picker is built anew on each call, and its listeners capture kipdPick and this
		// popup.
		final PopupWindow pw_timepicker = new PopupWindow(context);
		pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		View view_pick = View.inflate(context, R.layout.pw_time_picker, null);
		final TimePickerView tpv_base = (TimePickerView) view_pick
				.findViewById(R.id.tpv_base);
		final TextView tv_cancle = (TextView) view_pick
				.findViewById(R.id.tv_cancle);
		final TextView tv_submit = (TextView) view_pick
				.findViewById(R.id.tv_submit);
		final TextView tv_clear = (TextView) view_pick
				.findViewById(R.id.tv_clear);
		if (kipdPick == 0) {// 实际开始时间

			if (!StringUtil
					.isNullOrEmpty(processInfo.order.expect_start_time)) {
				// The actual-start picker starts at the order's planned start when one exists,
				// otherwise at the current time. The planned-end picker always starts at the
				// current time.
				newTime = "" + Util.parseLong(processInfo.order.expect_start_time);
			} else {
				newTime = TimeTools.createTime(TimeTools.getCurTime());
			}
		} else {// 计划结束时间
			newTime = TimeTools.createTime(TimeTools.getCurTime());
		}
		tpv_base.setTime(TimeTools.parseTime(newTime, TimeTools.ZI_YMD_HMS));

		tpv_base
				.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

					@Override
					public void getTime(String time) {
						// newTime is a field shared with the success handlers of both update
						// requests. They display this field after a successful update.
						newTime = TimeTools.createTime(time);
					}
				});

		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (kipdPick == 0) {// 实际开始时间
					// The toast shows that compareDate(a, b) is false when a lies after b. So the
					// chosen actual start must not be later than the current time.
					if (!TimeTools.compareDate(
							TimeTools.parseDate(TimeTools.parseTime(newTime,
									TimeTools.ZI_YMD_HMS)),
							TimeTools.parseDate(TimeTools.getCurTime()))) {
						// 说明后面的时间小于前面时间
						ToastUtils.centermsg(context, "不能大于当前时间");
					} else {
						// With no predecessor, the only limit on the actual start is the current
						// time.
						if (null != processInfo.pre_process) {
							if (!StringUtil
									.isNullOrEmpty(processInfo.pre_process.review_time)) {// 前置工序有复验时间
								// The actual start must not be earlier than the predecessor's
								// review time. The toast reports a violation, and the popup stays
								// open so another time can be picked.
								if (TimeTools
										.compareDate(
												TimeTools
														.parseDate(TimeTools
																.parseTime(""
																		+ Util.parseLong(processInfo.pre_process.review_time),
																		TimeTools.ZI_YMD_HMS)),
												TimeTools.parseDate(TimeTools
														.parseTime(newTime,
																TimeTools.ZI_YMD_HMS)))) {
									pw_timepicker.dismiss();
									updateShijiTime(newTime);
								} else {
									ToastUtils.centermsg(context,
											"不能小于前置工序验收时间");
								}
							} else if (!StringUtil
									.isNullOrEmpty(processInfo.pre_process.end_time)) {// 前置工序有结束时间
								if (TimeTools.compareDate(TimeTools.parseDate(TimeTools.parseTime(""
														+ Util.parseLong(processInfo.pre_process.end_time),
														TimeTools.ZI_YMD_HMS)),
										TimeTools.parseDate(TimeTools.parseTime(newTime,
														TimeTools.ZI_YMD_HMS)))) {
									pw_timepicker.dismiss();
									updateShijiTime(newTime);
								} else {
									ToastUtils.centermsg(context, "不能小于前置工序验收时间");
								}
							} else {
								pw_timepicker.dismiss();
								updateShijiTime(newTime);
							}
						} else {// 没有前置工序
							pw_timepicker.dismiss();
							updateShijiTime(newTime);
						}
					}
				} else {// 计划结束时间
					// A planned end is not checked against any bound here. It goes straight to the
					// confirmation popup, where a reason for the change can be entered.
					showUpdatePw(newTime);
					pw_timepicker.dismiss();
				}
			}
		});

		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw_timepicker.dismiss();
			}
		});
		// Every popup dims the screen and restores alpha 1.0 in its dismiss listener. A new way to
		// close a popup must still go through dismiss().
		Util.setScreenAlpha(ProcessDetailActivity.this, 0.7f);
		pw_timepicker.setContentView(view_pick);
		// PopupWindow needs a background drawable before outside touches and the back key can
		// dismiss it on older Android versions.
		pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
		pw_timepicker.setFocusable(true);
		pw_timepicker.setOutsideTouchable(true);

		pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
		// 设置PopupWindow显示的位置。参数依次是参照View，x轴的偏移量，y轴的偏移量
		pw_timepicker.showAtLocation(sv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Util.setScreenAlpha(ProcessDetailActivity.this, 1.0f);
			}
		});
	}

	/**
	 * 方法描述：showUpdatePw方法, 修改计划结束时间
	 */
	private void showUpdatePw(final String newTime) {
		final PopupWindow pw_cycle = new PopupWindow(context);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();

		pw_cycle.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw_cycle.setWidth((int) (width * 0.8));

		View pw_update_text = View.inflate(context, R.layout.pw_update_text,
				null);
		TextView tv_yes = (TextView) pw_update_text.findViewById(R.id.tv_yes);
		TextView tv_no = (TextView) pw_update_text.findViewById(R.id.tv_no);
		final TextView tv_update_end_time = (TextView) pw_update_text
				.findViewById(R.id.tv_update_end_time);
		final EditText et_update_cause = (EditText) pw_update_text
				.findViewById(R.id.et_update_cause);
		// The popup is prefilled with the current reason, so confirming without edits sends the
		// same reason again.
		if (!StringUtil.isNullOrEmpty(processInfo.update_et_cause)) {
			et_update_cause.setText(processInfo.update_et_cause);
		} else {
			et_update_cause.setText("");
		}

		tv_update_end_time.setText(TimeTools.parseTime(newTime,
				TimeTools.ZI_YMD_HMS));

		tv_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateJihuaTime(newTime, et_update_cause.getText().toString()
						.trim());
				pw_cycle.dismiss();
			}
		});

		tv_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw_cycle.dismiss();
			}
		});

		Util.setScreenAlpha(ProcessDetailActivity.this, 0.6f);
		pw_cycle.setContentView(pw_update_text);
		pw_cycle.setBackgroundDrawable(new BitmapDrawable());
		pw_cycle.setFocusable(true);
		// A tap outside does not dismiss this popup. Only tv_yes or tv_no close it, so a typed
		// reason is not lost by accident.
		pw_cycle.setOutsideTouchable(false);
		// 设置PopupWindow显示的位置。参数依次是参照View，x轴的偏移量，y轴的偏移量
		pw_cycle.showAtLocation(sv, Gravity.CENTER, 0, 0);
		pw_cycle.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Util.setScreenAlpha(ProcessDetailActivity.this, 1.0f);
			}
		});

	}

	/**
	 * 方法描述：修改计划结束时间
	 */
	private void updateJihuaTime(final String endTime, final String cause) {
		loadStart();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization",
				SpUtils.getInstance(context).getString("token", ""));

		Map<String, String> map = new HashMap<String, String>();
		map.put("work_order_process_id", processInfo.work_order_process_id);
		// This is the inverse of the planned-end sum in initPage: the server stores a duration,
		// not an end. For example, a chosen end of 1500 with a planned start of 1000 sends
		// expect_time 500. That is why planned-end editing is only reachable when
		// expect_start_time is set.
		long expect_time =  Util.parseLong(endTime)- Util.parseLong(processInfo.expect_start_time);
		map.put("expect_time", expect_time+"");
		map.put("update_et_cause", cause);
		
		Gson gson = new Gson();
		String json = gson.toJson(map);

		try {
			StringEntity stringEntity = new StringEntity(json, "UTF-8");
			params.setBodyEntity(stringEntity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		httpUtils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.modifyProcessExpectTime,
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						loadNonet();
						ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
						return;
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						try {
							JSONObject jsonObject = new JSONObject(
									info.result);
							String errcode = jsonObject
									.getString("errcode");
							String msg = jsonObject.getString("msg");
							UtilLog.e("tag", msg);
							loadSuccess();
							if (Integer.parseInt(errcode) == 200) {// 成功
								ToastUtils.shortgmsg(context, "修改成功！");

								tv_jihua_end_time_process.setText(TimeTools
										.parseTime(newTime,
												TimeTools.BAR_YMD_HMS));
								// An empty reason hides the reason row, matching what initPage
								// does for an empty update_et_cause.
								if (!StringUtil.isNullOrEmpty(cause)) {
									ll_update_cause_process
											.setVisibility(View.VISIBLE);
									et_update_cause_process.setText(cause);
								} else {
									ll_update_cause_process
											.setVisibility(View.GONE);
								}
							} else {// 失败
								ToastUtils.shortgmsg(context, msg);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 方法描述：修改实际开始时间
	 */
	private void updateShijiTime(final String endTime) {
		loadStart();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization",
				SpUtils.getInstance(context).getString("token", ""));

		Map<String, String> map = new HashMap<String, String>();
		map.put("work_order_process_id", processInfo.work_order_process_id);
		map.put("start_time", Util.parseLong(endTime)+"");
		Gson gson = new Gson();
		String json = gson.toJson(map);

		try {
			StringEntity stringEntity = new StringEntity(json, "UTF-8");
			params.setBodyEntity(stringEntity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		httpUtils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.modifyProcessStartTime,
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						loadNonet();
						ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
						return;
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						try {
							JSONObject jsonObject = new JSONObject(
									info.result);
							String errcode = jsonObject
									.getString("errcode");
							String msg = jsonObject.getString("msg");
							UtilLog.e("tag", msg);
							loadSuccess();
							if (Integer.parseInt(errcode) == 200) {// 成功
								ToastUtils.shortgmsg(context, "修改成功！");

								tv_shiji_start_time_process.setText(TimeTools
										.parseTime(newTime,
												TimeTools.BAR_YMD_HMS));
								// RESULT_OK is set so the caller can refresh, but the page stays
								// open. In contrast, an accepted or reviewed process finishes the
								// activity.
								setResult(RESULT_OK);
							} else {// 失败
								ToastUtils.shortgmsg(context, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * type is used only for KIND_YANSHOU. For the review kind, sendFujianPass sends no result
	 * field.
	 */
	private void showCyclePw(final int type, final int kind) {
		final PopupWindow pw_cycle = new PopupWindow(context);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();

		pw_cycle.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw_cycle.setWidth((int) (width * 0.8));

		View pw_is_cycle = View.inflate(context, R.layout.pw_is_cycle, null);
		TextView tv_yes = (TextView) pw_is_cycle.findViewById(R.id.tv_yes);
		TextView tv_no = (TextView) pw_is_cycle.findViewById(R.id.tv_no);
		TextView tv_title = (TextView) pw_is_cycle.findViewById(R.id.tv_title);
		ImageView iv_canle = (ImageView) pw_is_cycle.findViewById(R.id.iv_canle);
		// Both kinds share this title.
		tv_title.setText("是否保存验收意见并完成验收?");

		tv_yes.setOnClickListener(new View.OnClickListener() {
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

		tv_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw_cycle.dismiss();
			}
		});
		iv_canle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw_cycle.dismiss();
			}
		});
		Util.setScreenAlpha(ProcessDetailActivity.this, 0.6f);
		pw_cycle.setContentView(pw_is_cycle);
		pw_cycle.setBackgroundDrawable(new BitmapDrawable());
		pw_cycle.setFocusable(true);
		pw_cycle.setOutsideTouchable(true);
		// 设置PopupWindow显示的位置。参数依次是参照View，x轴的偏移量，y轴的偏移量
		pw_cycle.showAtLocation(sv, Gravity.CENTER, 0, 0);
		pw_cycle.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Util.setScreenAlpha(ProcessDetailActivity.this, 1.0f);
			}
		});

	}

	/**
	 * 方法描述：renameFile方法, 有图片说明时把图片复制为以说明命名的png文件
	 * 
	 * @return 新的文件路径, 没有说明时返回原路径
	 */
	public String renameFile(String src, String title) {
		// The file name depends only on title; a folder derived from src keeps pictures with the
		// same description apart under FILE_PARENT_PATH.
		File oldName = new File(src);
		String newPath = "";
		if (!StringUtil.isNullOrEmpty(title)) {
			String dir = UtilVar.FILE_PARENT_PATH + "/" + Integer.toHexString(src.hashCode());
			Util.copyFile(src, dir + "/" + title + ".png");
			newPath = dir + "/" + title + ".png";
		} else {
			newPath = src;
		}
		return newPath;
	}

	/**
	 * 验收方法
	 */
	private void sendPass(int result) {
		// The progress dialog is dismissed in both the error and the response listener. A new exit
		// path must do the same.
		final Dialog dialog = Util.createProgressDialog(context, "...");
		Util.showDialog(dialog, context);
		Map<String, String> map = new HashMap<String, String>();
		map.put("work_order_process_id", processInfo.work_order_process_id);
		// TO_PASS (1) or TO_NO_PASS (0).
		map.put("result", result + "");
		map.put("accept_suggestion", et_yanshouyijian_process.getText()
				.toString().trim());

		List<File> imgs = new ArrayList<File>();
		for (ProcessInfo.Mimes mimes : yanshouList) {
			// Only entries that pass Util.isFilePathExist are uploaded. Pictures that came with
			// the loaded process are not listed in imgs or comments.
			if (Util.isFilePathExist(mimes.mime)) {
				String newPath = renameFile(mimes.mime, mimes.comment);
				imgs.add(new File(newPath));
			}
		}
		List<String> comment = new ArrayList<String>();
		for (File file : imgs) {
			String fileName = file.getName();
			// getName() holds no '/', so the first substring keeps the whole name and the second
			// cuts at the last dot. For example, "crack.png" gives "crack", which is the
			// description the user typed before renameFile. A picture without a description keeps
			// its original base name, so "IMG_1.jpg" gives "IMG_1".
			comment.add(fileName.substring(fileName.lastIndexOf('/') + 1)
					.substring(0, fileName.lastIndexOf(".")));
		}
		// List.toString() sends the descriptions as one string such as "[crack, seam]". Its order
		// matches imgs, so the n-th entry belongs to the n-th uploaded file.
		map.put("comments", comment.toString());

		// A new request queue is created for each submission.
		RequestQueue mQueue = Volley.newRequestQueue(context);
		MultipartRequest multipartRequest = new MultipartRequest(
				ConstantUtils.acceptProcess,

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						UtilLog.e("tag", error.toString());
						ToastUtils.centermsg(context, context.getResources()
								.getString(R.string.net_error));
					}
				}, new Response.Listener() {

					@Override
					public void onResponse(Object response) {
						dialog.dismiss();
						UtilLog.e("tag", "返回的结果" + response);
						try {
							JSONObject jsonObject = new JSONObject(response
									.toString());
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");

							// errcode is compared as the text "200" here, while the GET and PUT
							// handlers parse it as an int.
							if ("200".equals(errcode)) {
								ToastUtils.centermsg(context,
										msg);
								// The result is set before finish() so the caller receives
								// RESULT_OK.
								setResult(RESULT_OK);
								finish();
							} else {

								ToastUtils.centermsg(context,
										msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, "imgs", imgs, map) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put(
						"Authorization",
						SpUtils.getInstance(context).getString("token", ""));
				return headers;
			}
		};
		multipartRequest
				.setRetryPolicy(new DefaultRetryPolicy(250000, 0, 1.0f));

		mQueue.add(multipartRequest);
	}

	/**
	 * 提交复验
	 */
	private void sendFujianPass() {
		final Dialog dialog = Util.createProgressDialog(context, "...");
		Util.showDialog(dialog, context);
		Map<String, String> map = new HashMap<String, String>();
		map.put("work_order_process_id", processInfo.work_order_process_id);
		// The review request carries only the id, the opinion, the pictures and their
		// descriptions.
		map.put("review_suggestion", et_fujianyijian_process.getText()
				.toString().trim());

		List<File> imgs = new ArrayList<File>();
		for (ProcessInfo.Mimes mimes : fujianList) {
			if (Util.isFilePathExist(mimes.mime)) {
				String newPath = renameFile(mimes.mime, mimes.comment);
				imgs.add(new File(newPath));
			}
		}
		List<String> comment = new ArrayList<String>();
		for (File file : imgs) {
			String fileName = file.getName();
			comment.add(fileName.substring(fileName.lastIndexOf('/') + 1)
					.substring(0, fileName.lastIndexOf(".")));
		}
		map.put("comments", comment.toString());

		RequestQueue mQueue = Volley.newRequestQueue(context);
		mQueue.add(new MultipartRequest(ConstantUtils.reviewProcess,

		new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
				UtilLog.e("tag", error.toString());
				ToastUtils.centermsg(context,
						context.getResources().getString(R.string.net_error));
			}
		}, new Response.Listener() {

			@Override
			public void onResponse(Object response) {
				dialog.dismiss();
				UtilLog.e("tag", "返回的结果" + response);
				try {
					JSONObject jsonObject = new JSONObject(response.toString());
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");

					if ("200".equals(errcode)) {
						ToastUtils.centermsg(context,
								msg);
						setResult(RESULT_OK);
						finish();
					} else {

						ToastUtils.centermsg(context,
								msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "imgs", imgs, map) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put(
						"Authorization",
						SpUtils.getInstance(context).getString("token", ""));
				return headers;
			}

		});
	}

	/**
	 * Only the acceptance opinion is required, and whitespace alone counts as empty. Pictures are
	 * optional.
	 */
	private boolean yanshouIsLegal() {
		String pastTime = et_yanshouyijian_process.getText().toString().trim();
		if (StringUtil.isNullOrEmpty(pastTime)) {
			ToastUtils.shortgmsg(context,
					"验收意见不能为空");
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The review opinion is required on its own terms, with the same rule and the same toast text
	 * as for acceptance.
	 */
	private boolean fujianIsLegal() {
		String pastTime = et_fujianyijian_process.getText().toString().trim();
		if (StringUtil.isNullOrEmpty(pastTime)) {
			ToastUtils.shortgmsg(context,
					"验收意见不能为空");
			return false;
		} else {
			return true;
		}
	}

	/**
	 * List adapter for the picture rows of one kind. The kind decides which add control gates
	 * editing of the descriptions.
	 */
	class MyAdapter extends BaseListAdapter<ProcessInfo.Mimes> {
		private BitmapUtils bitmapUtils;
		int kind;

		public MyAdapter(Context context, List<Mimes> list, int kind) {
			super(context, list);
			this.kind = kind;
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
			bitmapUtils
					.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
		}

		@Override
		public View getItemView(final int position, View convertView,
				ViewGroup parent) {
			// A fresh row is inflated on every call. Each EditText therefore carries exactly one
			// TextWatcher, and the captured position stays tied to that row.
			convertView = inflater.inflate(R.layout.item_process_picture, null);
			ViewHolder holder = new ViewHolder();

			holder.iv_picture_show_process = (ImageView) convertView
					.findViewById(R.id.iv_picture_show_process);
			holder.ll_picture = (LinearLayout) convertView
					.findViewById(R.id.ll_picture);
			holder.et_picture_detail_process = (EditText) convertView
					.findViewById(R.id.et_picture_detail_process);
			holder.et_picture_detail_process.setTag(position);

			if (KIND_YANSHOU == kind) {
				holder.ll_picture.setVisibility(View.VISIBLE);
				holder.et_picture_detail_process.setVisibility(View.VISIBLE);
				holder.iv_picture_show_process.setVisibility(View.VISIBLE);

				holder.et_picture_detail_process.setText(list.get(position).comment);
				holder.et_picture_detail_process.setTag(position);
				if (list.get(position).mime.startsWith("http")) {
					bitmapUtils.display(holder.iv_picture_show_process,
							list.get(position).mime);
				} else {
					ImageLoader.getInstance().displayImage(
							"file://" + list.get(position).mime,
							holder.iv_picture_show_process);
				}
				// Descriptions of acceptance pictures are editable only while the add-picture row
				// is visible. acceptRole shows that row only for a not-yet-accepted process with
				// process_status 3.
				if (rl_add_picture_process.getVisibility() == View.VISIBLE) {
					holder.et_picture_detail_process.setEnabled(true);
				} else {
					holder.et_picture_detail_process.setEnabled(false);
				}

				holder.et_picture_detail_process
						.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s, int start,
									int before, int count) {

							}

							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {

							}

							@Override
							public void afterTextChanged(Editable s) {
								// 将输入框中的信息放置到对应的list中
								list.get(position).comment = s.toString();
								UtilLog.e("tag", position + "----"
										+ s.toString());
							}
						});
			} else {
				holder.ll_picture.setVisibility(View.VISIBLE);
				holder.et_picture_detail_process.setVisibility(View.VISIBLE);
				holder.iv_picture_show_process.setVisibility(View.VISIBLE);

				holder.et_picture_detail_process.setText(list.get(position).comment);
				holder.et_picture_detail_process.setTag(position);
				if (list.get(position).mime.startsWith("http")) {
					bitmapUtils.display(holder.iv_picture_show_process,
							list.get(position).mime);
				} else {
					ImageLoader.getInstance().displayImage(
							"file://" + list.get(position).mime,
							holder.iv_picture_show_process);
				}
				// Review descriptions follow the add icon, not the row. acceptRole hides this icon
				// only for accept_status 2, so otherwise editability depends on its layout
				// default.
				if (iv_add_picture_fujian_process.getVisibility() == View.VISIBLE) {
					holder.et_picture_detail_process.setEnabled(true);
				} else {
					holder.et_picture_detail_process.setEnabled(false);
				}
				holder.et_picture_detail_process
						.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s, int start,
									int before, int count) {

							}

							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {

							}

							@Override
							public void afterTextChanged(Editable s) {
								// 将输入框中的信息放置到对应的list中
								list.get(position).comment = s.toString();
								UtilLog.e("tag", position + "----"
										+ s.toString());
							}
						});
			}

			return convertView;
		}

		/**
		 * Created per row and never stored as a tag, because rows are not reused.
		 */
		class ViewHolder {
			private LinearLayout ll_picture;
			private EditText et_picture_detail_process;
			private ImageView iv_picture_show_process;
		}

	}

	/**
	 * This requires initPage to have created both adapters. The add icons that lead here are only
	 * made visible by acceptRole, which initPage runs.
	 */
	private void addPictureImageView(ProcessInfo.Mimes mimes, int kind) {
		if (kind == KIND_YANSHOU) {
			yanshouList.add(mimes);
			myAdapterYanshou.notifyDataSetChanged();
		} else {
			fujianList.add(mimes);
			myAdapterFujian.notifyDataSetChanged();
		}
	}

	private void ShowImagePicker(int kind) {// 1:对应的是验收的拍照，其他:对应的复验的拍照
		if (kind == KIND_YANSHOU) {
			Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO, true,
					true);
		} else {
			Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO_FUJIAN,
					true, true);
		}
	}

	private void initDatas() {
		setTitleBackColor("#FFFFFF");
		setTilteTextColor("#5a5858");
		setImmersiveTitleBarGone();
		setLeftIcon(R.drawable.arrow_person1);
		setBaseTitle("工序详情");
		
		// userRole 2 unlocks the manager branch of acceptRole.
		userRole = Util.parseInt(SpUtils.getInstance(context).getString("tunnel_auth", ""));
	}

	private void ferchIntent() {
		Intent intent = getIntent();
		processId = intent.getStringExtra("processId");
		isFromGongban = intent.getBooleanExtra("isFromGongban", false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (TO_PICK_PHOTO == requestCode && resultCode == RESULT_OK) {// 验收拍照
			if (data != null) {
				final ArrayList<String> picList = data
						.getStringArrayListExtra("picker_result");
				if (Util.isListNotNull(picList)) {
					// A single picture can be marked first. Several pictures are added unmarked,
					// one per path.
					if (picList.size() == 1) {// 单张时询问是否标记图片
						final String path = picList.get(0);
						Util.showDialog(context, "是否标记图片?", "否", "是",
								new DialogButtonOnClickListener() {

									@Override
									public void onClick(View v) {
										Mimes mimes = new Mimes();
										mimes.mime = path;
										// With KIND_YANSHOU the picture lands in the same list
										// that initPage uses for acceptance.
										mimes.type = 1;
										mimes.kind = KIND_YANSHOU;
										addPictureImageView(mimes, KIND_YANSHOU);
									}
								}, new DialogButtonOnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(context,
												BasePicMarkActivity.class);
										intent.putExtra("path", path);
										startActivityForResult(intent,
												TO_MARK_PIC);
									}
								});
					} else {
						for (String path : picList) {
							Mimes mimes = new Mimes();
							mimes.mime = path;
							mimes.type = 1;
							mimes.kind = KIND_YANSHOU;
							addPictureImageView(mimes, KIND_YANSHOU);
						}
					}
				}
			}
		} else if (TO_MARK_PIC == requestCode && resultCode == RESULT_OK) {// 验收标记照片
			// The marking screen returns a list, and only its first path is used.
			List<String> picPathList = (List<String>) data
					.getSerializableExtra("picPathList");
			Mimes mimes = new Mimes();
			mimes.mime = picPathList.get(0);
			mimes.kind = KIND_YANSHOU;
			mimes.type = 1;
			addPictureImageView(mimes, KIND_YANSHOU);
		} else if (TO_PICK_PHOTO_FUJIAN == requestCode
				&& resultCode == RESULT_OK) {// 复验拍照
			if (data != null) {
				final ArrayList<String> picList = data
						.getStringArrayListExtra("picker_result");
				if (Util.isListNotNull(picList)) {
					if (picList.size() == 1) {// 单张时询问是否标记图片
						final String path = picList.get(0);
						Util.showDialog(context, "是否标记图片?", "否", "是",
								new DialogButtonOnClickListener() {

									@Override
									public void onClick(View v) {
										Mimes mimes = new Mimes();
										mimes.mime = path;
										mimes.type = 1;
										// KIND_FUJISN keeps review pictures
										// apart from acceptance ones.
										mimes.kind = KIND_FUJISN;
										addPictureImageView(mimes, KIND_FUJISN);
									}
								}, new DialogButtonOnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(context,
												BasePicMarkActivity.class);
										intent.putExtra("path", path);
										startActivityForResult(intent,
												TO_MARK_PIC_FUJIAN);
									}
								});
					} else {
						for (String path : picList) {
							Mimes mimes = new Mimes();
							mimes.mime = path;
							mimes.type = 1;
							mimes.kind = KIND_FUJISN;
							addPictureImageView(mimes, KIND_FUJISN);
						}
					}
				}
			}
		} else if (TO_MARK_PIC_FUJIAN == requestCode
				&& resultCode == RESULT_OK) {// 复验标记图片
			List<String> picPathList = (List<String>) data
					.getSerializableExtra("picPathList");
			Mimes mimes = new Mimes();
			mimes.mime = picPathList.get(0);
			mimes.kind = KIND_FUJISN;
			mimes.type = 1;
			addPictureImageView(mimes, KIND_FUJISN);
		}
	}

	private void bindViews() {
		sv = (ScrollView) findViewById(R.id.sv);
		ll_parent_template = (LinearLayout) findViewById(R.id.ll_parent_template);

		tv_number_process = (TextView) findViewById(R.id.tv_number_process);
		tv_name_process = (TextView) findViewById(R.id.tv_name_process);
		tv_tunnel_name = (TextView) findViewById(R.id.tv_tunnel_name);
		tv_gongdian_name_process = (TextView) findViewById(R.id.tv_gongdian_name_process);
		tv_team_name = (TextView) findViewById(R.id.tv_team_name);
		tv_weiyanduan_name_process = (TextView) findViewById(R.id.tv_weiyanduan_name_process);
		tv_shigongfa_name_process = (TextView) findViewById(R.id.tv_shigongfa_name_process);
		tv_shiyongbuwei_name_process = (TextView) findViewById(R.id.tv_shiyongbuwei_name_process);
		tv_task_type_name_process = (TextView) findViewById(R.id.tv_task_type_name_process);
		tv_xunhuangongxu_process = (TextView) findViewById(R.id.tv_xunhuangongxu_process);
		tv_start_licheng_process = (TextView) findViewById(R.id.tv_start_licheng_process);
		tv_end_licheng_process = (TextView) findViewById(R.id.tv_end_licheng_process);
		tv_qianzhigongxu_process = (TextView) findViewById(R.id.tv_qianzhigongxu_process);
		tv_fuzeren_qianzhi_process = (TextView) findViewById(R.id.tv_fuzeren_qianzhi_process);
		tv_gongxu_process = (TextView) findViewById(R.id.tv_gongxu_process);
		tv_fuzeren_gongxu_process = (TextView) findViewById(R.id.tv_fuzeren_gongxu_process);
		ll_jihua_start_time_process = (LinearLayout) findViewById(R.id.ll_jihua_start_time_process);
		tv_jihua_start_time_process = (TextView) findViewById(R.id.tv_jihua_start_time_process);
		ll_xiugaijihua_end_time_process = (LinearLayout) findViewById(R.id.ll_xiugaijihua_end_time_process);
		iv_edit_jihua_endtime_process = (ImageView) findViewById(R.id.iv_edit_jihua_endtime_process);//修改计划结束时间
		tv_jihua_end_time_process = (TextView) findViewById(R.id.tv_jihua_end_time_process);
		
		ll_update_cause_process = (LinearLayout) findViewById(R.id.ll_update_cause_process);
		et_update_cause_process = (EditText) findViewById(R.id.et_update_cause_process);
		
		tv_houzhigongxu_process = (TextView) findViewById(R.id.tv_houzhigongxu_process);
		tv_fuzeren_houzhi_process = (TextView) findViewById(R.id.tv_fuzeren_houzhi_process);
		
		ll_gongxu_time_hide_process = (LinearLayout) findViewById(R.id.ll_gongxu_time_hide_process);
		ll_xiugaishiji_start_time_process = (LinearLayout) findViewById(R.id.ll_xiugaishiji_start_time_process);
		iv_edit_shiji_starttime_process = (ImageView) findViewById(R.id.iv_edit_shiji_starttime_process);//修改实际开始时间
		tv_shiji_start_time_process = (TextView) findViewById(R.id.tv_shiji_start_time_process);
		ll_shiji_end_time_process = (LinearLayout) findViewById(R.id.ll_shiji_end_time_process);
		tv_shiji_end_time_process = (TextView) findViewById(R.id.tv_shiji_end_time_process);
		ll_yanshou_process = (LinearLayout) findViewById(R.id.ll_yanshou_process);
		et_yanshouyijian_process = (EditText) findViewById(R.id.et_yanshouyijian_process);
		rl_add_picture_process = (RelativeLayout) findViewById(R.id.rl_add_picture_process);
		iv_add_picture_process = (ImageView) findViewById(R.id.iv_add_picture_process);
		lv_yanshou_picture_process = (MyListView) findViewById(R.id.lv_yanshou_picture_process);
		tv_yanshoujieguo_process = (TextView) findViewById(R.id.tv_yanshoujieguo_process);
		ll_yanshou_end_time_process = (LinearLayout) findViewById(R.id.ll_yanshou_end_time_process);
		tv_yanshou_end_time_process = (TextView) findViewById(R.id.tv_yanshou_end_time_process);
		ll_fujianxinxi_process = (LinearLayout) findViewById(R.id.ll_fujianxinxi_process);
		tv_zhenggaifuzeren_process = (TextView) findViewById(R.id.tv_zhenggaifuzeren_process);
		et_fujianyijian_process = (EditText) findViewById(R.id.et_fujianyijian_process);
		rl_add_picture_fujian_process = (RelativeLayout) findViewById(R.id.rl_add_picture_fujian_process);
		iv_add_picture_fujian_process = (ImageView) findViewById(R.id.iv_add_picture_fujian_process);
		lv_fujian_picture_process = (MyListView) findViewById(R.id.lv_fujian_picture_process);
		ll_end_time_fujian_process = (LinearLayout) findViewById(R.id.ll_end_time_fujian_process);
		tv_end_time_fujian_process = (TextView) findViewById(R.id.tv_end_time_fujian_process);
		v_end_time_fujian_process_below_line = findViewById(R.id.v_end_time_fujian_process_below_line);
		ll_fujianjieguo_process = (LinearLayout) findViewById(R.id.ll_fujianjieguo_process);
		tv_fujianjieguo_process = (TextView) findViewById(R.id.tv_fujianjieguo_process);
		v_fujianjieguo_process_below_line = findViewById(R.id.v_fujianjieguo_process_below_line);
		tv_jilijinexiuzheng_process = (TextView) findViewById(R.id.tv_jilijinexiuzheng_process);
		ll_jilijinexiuzheng_process = (LinearLayout) findViewById(R.id.ll_jilijinexiuzheng_process);

		ll_ispass_process = (LinearLayout) findViewById(R.id.ll_ispass_process);
		bt_nopass_process = (Button) findViewById(R.id.bt_nopass_process);
		bt_pass_process = (Button) findViewById(R.id.bt_pass_process);

		ll_ispass_fujian_process = (LinearLayout) findViewById(R.id.ll_ispass_fujian_process);
		bt_pass_fujian_process = (Button) findViewById(R.id.bt_pass_fujian_process);
	}

}
