package com.mellania.ejianli.ui.workorder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.WorkSheetDetailTempResult;
import com.mellania.ejianli.bean.WorkSheetDetailTemplateResult;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MyListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模板工单详情
 */
public class WorkSheetTemplateDetailActivity extends BaseActivity {

	/**
	 * Panel for order_type 2, a temporary order tied to one process.
	 */
	private LinearLayout ll_parent_temp_process;
	private TextView tv_name_temp_process;
	private TextView tv_jiazidui_name_temp_process;
	private TextView tv_gongdian_name_temp_process;
	private TextView tv_weiyanduan_name_temp_process;
	private TextView tv_shigongfa_name_temp_process;
	private TextView tv_shiyongbuwei_name_temp_process;
	private TextView tv_process_name_temp_process;
	private TextView tv_fuzeren_name_temp_process;
	private TextView tv_des_temp_process;
	private TextView tv_start_licheng_temp_process;
	private TextView tv_end_licheng_temp_process;

	/**
	 * Panel for temporary orders whose order_type is neither 1 nor 2.
	 */
	private LinearLayout ll_parent_temp;
	private TextView tv_name_temp;
	private TextView tv_jiazidui_name_temp;
	private TextView tv_gongdian_name_temp;
	private TextView tv_fuzeren_name_temp;
	private TextView tv_des_temp;

	/**
	 * Panel for order_type 1, template orders with a list of processes.
	 */
	private LinearLayout ll_parent_template;
	private TextView tv_number_template;
	private TextView tv_name_template;
	private TextView tv_tunnel_name;
	private TextView tv_gongdian_name_template;
	private TextView tv_weiyanduan_name_template;
	private TextView tv_shigongfa_name_template;
	private TextView tv_shiyongbuwei_name_template;
	private TextView tv_task_type_name_template;
	private TextView tv_xunhuangongxu_template;
	private TextView tv_jinchi_template;
	private MyListView lv_process_template;
	private TextView tv_start_licheng_template;
	private  LinearLayout ll_expect_start_time_template;
	private TextView tv_expect_start_time_template;
	private LinearLayout ll_real_start_time_template;
	private TextView tv_real_start_time_template;
	private TextView tv_end_licheng_template;
	private LinearLayout ll_expect_end_time_template;
	private TextView tv_expect_end_time_template;
	private LinearLayout ll_real_end_time_template;
	private TextView tv_real_end_time_template;
	private TextView tv_team_name;
	private Button bt_delete;

	private int order_type;
	private String work_order_id;

	private WorkSheetDetailTempResult tempWorkSheetDetail;

	private WorkSheetDetailTemplateResult mobanWorkSheetDetail;

	/**
	 * Both request codes refresh the order the same way when the child returns RESULT_OK.
	 */
	private int TO_PROCESS_DETAIL = 0;
	private int TO_UPDATE = 1;
	private ScrollView sv;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoadUnChenjinTitlleBar(R.layout.activity_work_sheet_detail);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		// order_type 1 loads from the template endpoint. Every other value, including -1 for a
		// missing extra, loads from the temporary endpoint.
		if (order_type == 1) {
			getTemplate();
		} else {
			getTemp();
		}
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		work_order_id = intent.getStringExtra("work_order_id");
		// -1 when the extra is missing. initDatas and initPage then fall through to the plain
		// temporary panel.
		order_type = intent.getIntExtra("order_type", -1);
	}

	private void bindViews() {
		sv = (ScrollView) findViewById(R.id.sv);
		ll_parent_temp_process = (LinearLayout) findViewById(R.id.ll_parent_temp_process);
		tv_name_temp_process = (TextView) findViewById(R.id.tv_name_temp_process);
		tv_jiazidui_name_temp_process = (TextView) findViewById(R.id.tv_jiazidui_name_temp_process);
		tv_gongdian_name_temp_process = (TextView) findViewById(R.id.tv_gongdian_name_temp_process);
		tv_weiyanduan_name_temp_process = (TextView) findViewById(R.id.tv_weiyanduan_name_temp_process);
		tv_shigongfa_name_temp_process = (TextView) findViewById(R.id.tv_shigongfa_name_temp_process);
		tv_shiyongbuwei_name_temp_process = (TextView) findViewById(R.id.tv_shiyongbuwei_name_temp_process);
		tv_process_name_temp_process = (TextView) findViewById(R.id.tv_process_name_temp_process);
		tv_fuzeren_name_temp_process = (TextView) findViewById(R.id.tv_fuzeren_name_temp_process);
		tv_des_temp_process = (TextView) findViewById(R.id.tv_des_temp_process);
		tv_start_licheng_temp_process = (TextView) findViewById(R.id.tv_start_licheng_temp_process);
		tv_end_licheng_temp_process = (TextView) findViewById(R.id.tv_end_licheng_temp_process);

		ll_parent_temp = (LinearLayout) findViewById(R.id.ll_parent_temp);
		tv_name_temp = (TextView) findViewById(R.id.tv_name_temp);
		tv_jiazidui_name_temp = (TextView) findViewById(R.id.tv_jiazidui_name_temp);
		tv_gongdian_name_temp = (TextView) findViewById(R.id.tv_gongdian_name_temp);
		tv_fuzeren_name_temp = (TextView) findViewById(R.id.tv_fuzeren_name_temp);
		tv_des_temp = (TextView) findViewById(R.id.tv_des_temp);
		
		ll_parent_template = (LinearLayout) findViewById(R.id.ll_parent_template);
		tv_number_template = (TextView) findViewById(R.id.tv_number_template);
		tv_name_template = (TextView) findViewById(R.id.tv_name_template);
		tv_tunnel_name = (TextView) findViewById(R.id.tv_tunnel_name);
		tv_gongdian_name_template = (TextView) findViewById(R.id.tv_gongdian_name_template);
		tv_weiyanduan_name_template = (TextView) findViewById(R.id.tv_weiyanduan_name_template);
		tv_shigongfa_name_template = (TextView) findViewById(R.id.tv_shigongfa_name_template);
		tv_shiyongbuwei_name_template = (TextView) findViewById(R.id.tv_shiyongbuwei_name_template);
		tv_task_type_name_template = (TextView) findViewById(R.id.tv_task_type_name_template);
		tv_xunhuangongxu_template = (TextView) findViewById(R.id.tv_xunhuangongxu_template);
		tv_jinchi_template = (TextView) findViewById(R.id.tv_jinchi_template);
		lv_process_template = (MyListView) findViewById(R.id.lv_process_template);
		tv_start_licheng_template = (TextView) findViewById(R.id.tv_start_licheng_template);
		ll_expect_start_time_template = (LinearLayout) findViewById(R.id.ll_expect_start_time_template);
		tv_expect_start_time_template = (TextView) findViewById(R.id.tv_expect_start_time_template);
		ll_real_start_time_template = (LinearLayout) findViewById(R.id.ll_real_start_time_template);
		tv_real_start_time_template = (TextView) findViewById(R.id.tv_real_start_time_template);
		tv_end_licheng_template = (TextView) findViewById(R.id.tv_end_licheng_template);
		ll_expect_end_time_template = (LinearLayout) findViewById(R.id.ll_expect_end_time_template);
		tv_expect_end_time_template = (TextView) findViewById(R.id.tv_expect_end_time_template);
		ll_real_end_time_template = (LinearLayout) findViewById(R.id.ll_real_end_time_template);
		tv_real_end_time_template = (TextView) findViewById(R.id.tv_real_end_time_template);
		tv_team_name = (TextView) findViewById(R.id.tv_team_name);
		bt_delete = (Button) findViewById(R.id.bt_delete);
		
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		// Editing opens only for template orders. The loaded detail object is passed whole as the
		// "transmit" extra.
		if (order_type == 1) {
			Intent intent = new Intent(context,
					WorkSheetTemplateDetailModifyActivity.class);
			intent.putExtra("transmit", mobanWorkSheetDetail);
			startActivityForResult(intent, TO_UPDATE);
		}
	}

	private void initDatas() {
		setTitleBackColor("#FFFFFF");
		setTilteTextColor("#5a5858");
		setImmersiveTitleBarGone();// 设置不沉浸式标题栏
		setLeftIcon(R.drawable.arrow_person1);
		// Exactly one of the three panels is visible, chosen by order_type. initPage fills only
		// the fields of that same panel.
		if (order_type == 1) {// 模板
			ll_parent_template.setVisibility(View.VISIBLE);
			ll_parent_temp.setVisibility(View.GONE);
			ll_parent_temp_process.setVisibility(View.GONE);
			setBaseTitle("模板工单详情");
		} else if (order_type == 2) {// 临时过程工单
			ll_parent_temp_process.setVisibility(View.VISIBLE);
			ll_parent_template.setVisibility(View.GONE);
			ll_parent_temp.setVisibility(View.GONE);
			setBaseTitle("临时工单详情");
		} else {// 临时工单
			ll_parent_template.setVisibility(View.GONE);
			ll_parent_temp.setVisibility(View.VISIBLE);
			ll_parent_temp_process.setVisibility(View.GONE);
			setBaseTitle("临时工单详情");
		}

	}

	private void bindListeners() {

		lv_process_template.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, ProcessDetailActivity.class);
				// position indexes the same processes list given to MyAdapter in initPage. That
				// list must not change between display and click.
				intent.putExtra("processId",
						mobanWorkSheetDetail.processes.get(position).work_order_process_id);
				startActivityForResult(intent, TO_PROCESS_DETAIL);

			}

		});

		bt_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the second button ("是") has a listener, so "否" just closes the dialog.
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

	/**
	 * 删除工单
	 */
	private void deleteOrder() {
		// A missing token is sent as a null Authorization header, not as an empty string.
		String token = SpUtils.getInstance(context).get("token", null);
		final Dialog dialog = Util.createProgressDialog(context, "...");
		Util.showDialog(dialog, context);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("work_order_id", mobanWorkSheetDetail.work_order_id+"");
		utils.send(HttpRequest.HttpMethod.DELETE, ConstantUtils.deleteOrder, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						dialog.dismiss();
						ToastUtils.shortgmsg(context,
								context.getResources().getString(
										R.string.net_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						try {
							dialog.dismiss();

							JSONObject jobj;

							jobj = new JSONObject(info.result);

							String errcode = jobj.getString("errcode");
							String msg = jobj.getString("msg");
							UtilLog.e("tag", msg);
							// errcode arrives as a string and is compared numerically against 200.
							if (Integer.parseInt(errcode) == 200) {
								ToastUtils
										.shortgmsg(context, "删除成功");
								setResult(RESULT_OK);
								WorkSheetTemplateDetailActivity.this.finish();
							} else {
								ToastUtils.shortgmsg(context, msg);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TO_PROCESS_DETAIL && resultCode == RESULT_OK) {
			if (order_type == 1) {
				getTemplate();
			} else {
				getTemp();
			}
		} else if (requestCode == TO_UPDATE && resultCode == RESULT_OK) {
			if (order_type == 1) {
				getTemplate();
			} else {
				getTemp();
			}
		} 
	}
	
	/**
	 * Fetches the template order by work_order_id and fills the page. A network failure shows the
	 * no-network state with a toast.
	 */
	private void getTemplate() {
		loadStart();
		HttpUtils utils = new HttpUtils();
		final RequestParams params = new RequestParams();
		params.addHeader("Authorization",
				SpUtils.getInstance(context).getString("token", ""));
		// A zero cache expiry makes every GET reach the server instead of the xUtils response
		// cache. Without it, a reload after an edit could show the earlier answer.
		utils.configCurrentHttpCacheExpiry(0);
		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTemplateOrder + "/" + work_order_id, params,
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
					public void onSuccess(ResponseInfo<String> info) {
						try {
							JSONObject jobj;
							jobj = new JSONObject(info.result);

							String errcode = jobj.getString("errcode");
							String msg = jobj.getString("msg");
							UtilLog.e("tag", msg);
							// The loading state is cleared before errcode is checked. A non-200
							// code then switches the page to the no-network state.
							loadSuccess();
							if (Integer.parseInt(errcode) == 200) {
								
								// The msg field holds a JSON string whose "order" member is the
								// order itself, so it is parsed a second time.
								JSONObject orderObj = new JSONObject(msg);
								mobanWorkSheetDetail = JsonUtils.ToGson(orderObj.getString("order"),
										WorkSheetDetailTemplateResult.class);
								
								// A null result from the Gson conversion shows the empty state
								// instead of filling the page.
								if(mobanWorkSheetDetail != null){
									initPage();
								}else{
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

	/**
	 * Fetches a temporary order, order_type 2 or other, into tempWorkSheetDetail. Both temporary
	 * panels are filled from it.
	 */
	private void getTemp() {
		loadStart();
		HttpUtils utils = new HttpUtils();
		final RequestParams params = new RequestParams();
		params.addHeader("Authorization",
				SpUtils.getInstance(context).getString("token", ""));
		// A zero cache expiry stops a refresh from reusing a cached earlier response.
		utils.configCurrentHttpCacheExpiry(0);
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
					public void onSuccess(ResponseInfo<String> info) {
						try {
							JSONObject jobj;
							jobj = new JSONObject(info.result);

							String errcode = jobj.getString("errcode");
							String msg = jobj.getString("msg");
							UtilLog.e("tag", msg);
							loadSuccess();
							if (Integer.parseInt(errcode) == 200) {
								
								// As with templates, the order is nested under "order" inside the
								// msg string.
								JSONObject orderObj = new JSONObject(msg);
								tempWorkSheetDetail = JsonUtils.ToGson(orderObj.getString("order"),
										WorkSheetDetailTempResult.class);
								
								if(tempWorkSheetDetail != null){
									initPage();
								}else{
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
	
	/**
	 * Fills the visible panel from the loaded detail. Template orders also set the delete and edit
	 * controls and the process list.
	 */
	private void initPage(){
		
		String userId = SpUtils.getInstance(context).getString("user_id", "");
		
		if (order_type == 1) {// 模板
			
			//只有本人有权限
			if(mobanWorkSheetDetail.order_status == 1 && mobanWorkSheetDetail.creater.equals(userId)){
				bt_delete.setVisibility(View.VISIBLE);
				setRight1Text("修改");
				setRight1TextColor("#4388e5");
			}else{
				bt_delete.setVisibility(View.GONE);
			}

			tv_number_template.setText("工单" + mobanWorkSheetDetail.num + ":");
			
			tv_name_template.setText(mobanWorkSheetDetail.order_name);
			tv_tunnel_name.setText(mobanWorkSheetDetail.project_name);
			tv_team_name.setText(mobanWorkSheetDetail.bzmc);
			tv_gongdian_name_template.setText(mobanWorkSheetDetail.gdmc);
			tv_weiyanduan_name_template.setText(mobanWorkSheetDetail.wymc);
			tv_shigongfa_name_template.setText(mobanWorkSheetDetail.sgffmc);
			tv_shiyongbuwei_name_template.setText(mobanWorkSheetDetail.sgbwmc);
			tv_task_type_name_template.setText(mobanWorkSheetDetail.gxxhmc);
			if(mobanWorkSheetDetail.sfgj == 1){
				tv_xunhuangongxu_template.setText("是");
			}else{
				tv_xunhuangongxu_template.setText("否");
			}
			
			tv_start_licheng_template.setText(Util.subMileage(mobanWorkSheetDetail.mileage_start));
			tv_end_licheng_template.setText(Util.subMileage(mobanWorkSheetDetail.mileage_end));
			
			
			if(!StringUtil.isNullOrEmpty(mobanWorkSheetDetail.expect_start_time)){
				ll_expect_start_time_template.setVisibility(View.VISIBLE);
				tv_expect_start_time_template.setText(TimeTools.parseTimeYMDHMS(""+Util.parseLong(mobanWorkSheetDetail.expect_start_time)));
			}else{
				ll_expect_start_time_template.setVisibility(View.GONE);
			}
			
			if(!StringUtil.isNullOrEmpty(mobanWorkSheetDetail.expect_end_time)){
				ll_expect_end_time_template.setVisibility(View.VISIBLE);
				tv_expect_end_time_template.setText(TimeTools.parseTimeYMDHMS(""+Util.parseLong(mobanWorkSheetDetail.expect_end_time)));
			}else{
				ll_expect_end_time_template.setVisibility(View.GONE);
			}
			
			if(!StringUtil.isNullOrEmpty(mobanWorkSheetDetail.start_time)){
				ll_real_start_time_template.setVisibility(View.VISIBLE);
				tv_real_start_time_template.setText(TimeTools.parseTimeYMDHMS(""+Util.parseLong(mobanWorkSheetDetail.start_time)));
			}else{
				ll_real_start_time_template.setVisibility(View.GONE);
			}
			
			if(!StringUtil.isNullOrEmpty(mobanWorkSheetDetail.end_time)){
				ll_real_end_time_template.setVisibility(View.VISIBLE);
				tv_real_end_time_template.setText(TimeTools.parseTimeYMDHMS(""+Util.parseLong(mobanWorkSheetDetail.end_time)));
			}else{
				ll_real_end_time_template.setVisibility(View.GONE);
			}
			// Mileages are parsed as float. The difference goes through float-to-String and back
			// to double before rounding.
			float mileage_start = Util.parseFloat(mobanWorkSheetDetail.mileage_start);
			float mileage_end = Util.parseFloat(mobanWorkSheetDetail.mileage_end);
			
			// The footage is end mileage minus start mileage and is not clamped. An end below the
			// start gives a negative value.
			String str = saveYiwei((mileage_end-mileage_start)+"");
			tv_jinchi_template.setText(str);
			
			lv_process_template.setAdapter(new MyAdapter(context, mobanWorkSheetDetail.processes));
			

		} else if (order_type == 2) {
			tv_name_temp_process.setText(tempWorkSheetDetail.order_name);
			
			tv_jiazidui_name_temp_process.setText(tempWorkSheetDetail.jzdmc);
			tv_gongdian_name_temp_process.setText(tempWorkSheetDetail.gdmc);
			tv_weiyanduan_name_temp_process.setText(tempWorkSheetDetail.wymc);
			tv_shigongfa_name_temp_process.setText(tempWorkSheetDetail.sgffmc);
			tv_shiyongbuwei_name_temp_process.setText(tempWorkSheetDetail.sgbwmc);
			
			tv_process_name_temp_process.setText(tempWorkSheetDetail.process.gxmc);
			tv_fuzeren_name_temp_process.setText(tempWorkSheetDetail.process.zx_name);
			
			tv_des_temp_process.setText(tempWorkSheetDetail.comment);
			tv_start_licheng_temp_process.setText(Util.subMileage(tempWorkSheetDetail.mileage_start));
			tv_end_licheng_temp_process.setText(Util.subMileage(tempWorkSheetDetail.mileage_end));

		} else {
			tv_name_temp.setText(tempWorkSheetDetail.order_name);
			tv_jiazidui_name_temp.setText(tempWorkSheetDetail.jzdmc);
			tv_gongdian_name_temp.setText(tempWorkSheetDetail.gdmc);
			tv_des_temp.setText(tempWorkSheetDetail.comment);
			tv_fuzeren_name_temp.setText(tempWorkSheetDetail.process.zx_name);
		}
		
		// Posted rather than called directly, so the scroll to the top runs after the new texts
		// and list have been laid out.
		handler.post(new Runnable() {

			@Override
			public void run() {

				sv.fullScroll(ScrollView.FOCUS_UP);
			}
		});

	}

	// 保留一位小数
	public String saveYiwei(String str) {
		try {
			// Null, empty or unparseable input all return "0".
			if (StringUtil.isNullOrEmpty(str)) {
				return "0";
			}
			Double num = Double.parseDouble(str);
			// new BigDecimal(double) uses the exact binary value. An input such as 0.15, stored
			// just below 0.15, therefore rounds half-up to 0.1. Example: "12.34" gives 12.3.
			double result = new BigDecimal(num.doubleValue()).setScale(1,
					BigDecimal.ROUND_HALF_UP).doubleValue();
			double d = Math.ceil(result);
			if (d == result) {
				return "" + d;
			} else {
				return "" + result;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "0";
		}

	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
	}

	
	
	
	
	// 获取当前工序的前后工序信息
	private void getProcessqianzhiAndHouzhi(String work_order_process_id) {
		String token = SpUtils.getInstance(context).get("token", null);
		final Dialog dialog = Util.createProgressDialog(context, "...");
		Util.showDialog(dialog, context);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("work_order_process_id",
				work_order_process_id);
		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getProcessPreAndPost, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						dialog.dismiss();
						ToastUtils.shortgmsg(
								context,
								context.getResources().getString(
										R.string.net_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						try {
							dialog.dismiss();

							JSONObject jobj;

							jobj = new JSONObject(info.result);

							String errcode = jobj.getString("errcode");
							String msg = jobj.getString("msg");
							UtilLog.e("tag", msg);
							if (Integer.parseInt(errcode) == 200) {
								RequstResult result = JsonUtils.ToGson(msg,
										RequstResult.class);
								showDialg(result);
							} else {
								ToastUtils.shortgmsg(context, msg);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	// 显示前后执行人dialog
	private void showDialg(final RequstResult result) {

		// The dialog is shown before its window is sized and given content. AlertDialog installs
		// its own content when shown, which would replace a layout set earlier.
		final AlertDialog alertDialog = new AlertDialog.Builder(context)
				.create();
		Util.showDialog(alertDialog, context);

		alertDialog.setCanceledOnTouchOutside(false);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		WindowManager.LayoutParams params = alertDialog.getWindow()
				.getAttributes();
		// The width is the screen width minus 60dp, leaving a 30dp margin on each side.
		params.width = width - Util.dip2px(context, 60.0F);
		alertDialog.getWindow().setAttributes(params);
		Window window = alertDialog.getWindow();

		window.setContentView(R.layout.dialog_process_excute);
		TextView tv_process_name = (TextView) window
				.findViewById(R.id.tv_process_name);
		TextView tv_start_licheng = (TextView) window
				.findViewById(R.id.tv_start_licheng);
		ListView lv = (ListView) window.findViewById(R.id.lv);

		
		TextView tv_state = (TextView) window.findViewById(R.id.tv_state);
		ImageView iv_time_icon = (ImageView) window
				.findViewById(R.id.iv_time_icon);
		TextView tv_time = (TextView) window.findViewById(R.id.tv_time);
		LinearLayout ll_inform = (LinearLayout) window
				.findViewById(R.id.ll_inform);
		final Button bt = (Button) window.findViewById(R.id.bt);

		// Index 1 is the current process and index 0 the one before it, so proccessLists must hold
		// at least two entries. Gaps at either end arrive as entries with an empty
		// work_order_process_id.
		final RequstResult.Process currentProcess = result.proccessLists.get(1);

		tv_process_name.setText(mobanWorkSheetDetail.order_name);

		if (StringUtil.isNullOrEmpty(mobanWorkSheetDetail.mileage_start)) {
			tv_start_licheng.setVisibility(View.GONE);
		} else {
			tv_start_licheng.setText(Util.subMileage(mobanWorkSheetDetail.mileage_start));
		}

		ProcessAdapter adapter = new ProcessAdapter(context,
				result.proccessLists);
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				alertDialog.dismiss();
				RequstResult.Process process1 = result.proccessLists.get(position);
				// Clicking a placeholder row with no process id only closes the dialog.
				if (process1 != null
						&& !StringUtil
								.isNullOrEmpty(process1.work_order_process_id)) {
					// Template process entries open the process detail. Other order types open the
					// temporary order detail for this work_order_id.
					if (mobanWorkSheetDetail.order_type == 1) {// 模板工单
						Intent intent = new Intent(context,
								ProcessDetailActivity.class);
						intent.putExtra("processId",
								process1.work_order_process_id);
						intent.putExtra("isFromGongban", true);
						startActivityForResult(intent, TO_PROCESS_DETAIL);

					} else {// 临时过程工单
						Intent intent = new Intent(context,
								TempWordOrderDetailActivity.class);
						intent.putExtra("work_order_id",
								mobanWorkSheetDetail.work_order_id);
						intent.putExtra("isFromGongban", true);
						startActivityForResult(intent, TO_PROCESS_DETAIL);
					}
				}

			}
		});

		// Status 3 with accept_status 1 or 2 matches no branch, so tv_state keeps whatever the
		// layout holds.
		if (currentProcess.process_status == 1) {
			tv_state.setText("未开始");
		} else if (currentProcess.process_status == 2) {
			tv_state.setText("执行中");
		} else if (currentProcess.process_status == 3
				&& currentProcess.accept_status == -1) {
			tv_state.setText("待验收");
		} else if (currentProcess.accept_status == 0) {
			tv_state.setText("整改中");
		}

		// Start, finish and notify actions are offered only when the logged-in user_id equals the
		// current process's executor id.
		if (SpUtils.getInstance(context).getString("user_id", "")
				.equals(currentProcess.zxrid)) {// 执行人
			if (currentProcess.process_status == 1) {// 未开始
				RequstResult.Process process1 = result.proccessLists.get(0);// 前序

				// The start button stays grey and gets no click listener while a previous process
				// exists that is neither accepted (1) nor re-inspected (2). An empty previous id
				// means there is no previous process, so the button is live.
				if (!StringUtil.isNullOrEmpty(process1.work_order_process_id)
						&& process1.accept_status != 1
						&& process1.accept_status != 2) {
					bt.setBackgroundResource(R.drawable.base_shape5_gray_down_corner);
					bt.setText("开始计时");
					iv_time_icon.setVisibility(View.GONE);
					// TimeTools is given seconds, so the millisecond clock is divided by 1000.
					// Server times are passed to it unconverted, so they are seconds as well.
					tv_time.setText(TimeTools.parseTimeYMDHM((System
							.currentTimeMillis() / 1000) + ""));
					ll_inform.setVisibility(View.INVISIBLE);
				} else {
					bt.setBackgroundResource(R.drawable.base_shape5_title_down_corner);
					bt.setText("开始计时");
					ll_inform.setVisibility(View.INVISIBLE);
					iv_time_icon.setVisibility(View.GONE);
					tv_time.setText(TimeTools.parseTimeYMDHM((System
							.currentTimeMillis() / 1000) + ""));
					bt.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
							startProcess(currentProcess.work_order_process_id);

						}

					});

				}
			} else if (currentProcess.process_status == 2) {// 执行中
				bt.setBackgroundResource(R.drawable.base_shape5_title_down_corner);
				bt.setText("结束计时");
				ll_inform.setVisibility(View.VISIBLE);
				iv_time_icon.setVisibility(View.VISIBLE);
				// Deadline = start_time + expect_time. Both are in seconds, so the sum is
				// multiplied by 1000 to compare with currentTimeMillis. Example: start 1,000,000 s
				// and expected 3,600 s give a deadline of 1,003,600,000 ms.
				tv_time.setText(getJiangeStr((Util
						.parseLong(currentProcess.start_time) + Util
						.parseLong(currentProcess.expect_time)) * 1000,
						System.currentTimeMillis()));
				bt.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						finishProcess(currentProcess.work_order_process_id);
					}

				});
			} else if (currentProcess.process_status == 3
					&& currentProcess.accept_status == -1) {// 待验收
				bt.setBackgroundResource(R.drawable.base_shape5_gray_down_corner);
				bt.setText("等待验收");
				ll_inform.setVisibility(View.INVISIBLE);
				iv_time_icon.setVisibility(View.VISIBLE);
				tv_time.setText(getJiangeStr((Util
						.parseLong(currentProcess.start_time) + Util
						.parseLong(currentProcess.expect_time)) * 1000,
						System.currentTimeMillis()));
			} else {
				if (currentProcess.accept_status == 0) {// 被驳回
					bt.setVisibility(View.GONE);
					ll_inform.setVisibility(View.VISIBLE);
					iv_time_icon.setVisibility(View.VISIBLE);
					tv_time.setText(getJiangeStr((Util
							.parseLong(currentProcess.start_time) + Util
							.parseLong(currentProcess.expect_time)) * 1000,
							System.currentTimeMillis()));
				} else {// 已验收或已复检
					bt.setVisibility(View.GONE);
					iv_time_icon.setVisibility(View.VISIBLE);
					String jiangeStr = getJiangeStr((Util
							.parseLong(currentProcess.start_time) + Util
							.parseLong(currentProcess.expect_time)) * 1000,
							System.currentTimeMillis());
					// A "+" prefix means the deadline passed before now, shown yellow. Otherwise
					// the text is green.
					if (jiangeStr.startsWith("+")) {
						tv_time.setTextColor(getResources().getColor(
								R.color.font_yellow));
					} else {
						tv_time.setTextColor(getResources().getColor(
								R.color.font_green));
					}
					tv_time.setText(jiangeStr);
				}
			}

		} else {// 不是执行人
			bt.setVisibility(View.GONE);
			ll_inform.setVisibility(View.INVISIBLE);
			if (currentProcess.process_status == 1) {// 未开始
				RequstResult.Process process1 = result.proccessLists.get(0);// 前序

				// Only the icon and time are set here. For a non-executor both branches give the
				// same display.
				if (process1 != null
						&& process1.accept_status != 1
						&& process1.accept_status != 2) {
					iv_time_icon.setVisibility(View.GONE);
					tv_time.setText(TimeTools.parseTimeYMDHM((System
							.currentTimeMillis() / 1000) + ""));
					ll_inform.setVisibility(View.INVISIBLE);
				} else {
					iv_time_icon.setVisibility(View.GONE);
					tv_time.setText(TimeTools.parseTimeYMDHM((System
							.currentTimeMillis() / 1000) + ""));
				}
			} else if (currentProcess.process_status == 2) {// 执行中
				iv_time_icon.setVisibility(View.VISIBLE);
				tv_time.setText(getJiangeStr((Util
						.parseLong(currentProcess.start_time) + Util
						.parseLong(currentProcess.expect_time)) * 1000,
						System.currentTimeMillis()));

			} else if (currentProcess.process_status == 3
					&& currentProcess.accept_status == 1) {// 已验收
				iv_time_icon.setVisibility(View.VISIBLE);
				tv_time.setText(getJiangeStr((Util
						.parseLong(currentProcess.start_time) + Util
						.parseLong(currentProcess.expect_time)) * 1000,
						System.currentTimeMillis()));
			} else {
				if (currentProcess.accept_status == 0) {// 被驳回
					iv_time_icon.setVisibility(View.VISIBLE);
					tv_time.setText(getJiangeStr((Util
							.parseLong(currentProcess.start_time) + Util
							.parseLong(currentProcess.expect_time)) * 1000,
							System.currentTimeMillis()));
				} else {
					bt.setVisibility(View.GONE);
					iv_time_icon.setVisibility(View.VISIBLE);
					String jiangeStr = getJiangeStr((Util
							.parseLong(currentProcess.start_time) + Util
							.parseLong(currentProcess.expect_time)) * 1000,
							System.currentTimeMillis());
					if (jiangeStr.startsWith("+")) {
						tv_time.setTextColor(getResources().getColor(
								R.color.font_yellow));
					} else {
						tv_time.setTextColor(getResources().getColor(
								R.color.font_green));
					}
					tv_time.setText(jiangeStr);
				}
			}
		}

		ll_inform.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				// In this dialog the listener is passed in the first button slot ("是"). In the
				// delete dialog it sits in the second slot.
				Util.showDialog(context, "是否给下一个工序执行人发送通知", "是", "否",
						new DialogButtonOnClickListener() {

							@Override
							public void onClick(View v) {
								notifyProcess(currentProcess.work_order_process_id);
							}
						}, null);
			}
		});

	}

	/**
	 * Rows for the process dialog. Index 0 is the previous process and index 1 the current one.
	 */
	class ProcessAdapter extends BaseListAdapter<RequstResult.Process> {

		public ProcessAdapter(Context context,
				List<RequstResult.Process> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.item_dialog_process_excute, null);
				holder = new ViewHolder();
				holder.ll_parent = (LinearLayout) convertView.findViewById(R.id.ll_parent);
				holder.iv_my_excute = (ImageView) convertView.findViewById(R.id.iv_my_excute);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			RequstResult.Process process = list.get(position);
			// Placeholder entries with no process id render as a blank row but still take the
			// position styling below.
			if(process != null
					&& !StringUtil
							.isNullOrEmpty(process.work_order_process_id)){
				
				if (!StringUtil.isNullOrEmpty(process.zx_bzmc)) {
					holder.tv_name.setText(process.gxmc + "("
							+ process.zx_bzmc + ")");
				} else {
					holder.tv_name.setText(process.gxmc);
				}
				
				if (process.process_status == 1) {// 待开始
					// A process not yet started shows its planned start time, or nothing if none
					// was set.
					if (StringUtil.isNullOrEmpty(process.expect_start_time)) {
						holder.tv_start_time.setText("");
					} else {
						holder.tv_start_time.setText("计划开始时间: "
								+ TimeTools.parseTimeYMDHM(""
										+ Util.parseLong(process.expect_start_time)));
					}
				} else if (process.process_status == 2) {// 执行中
					holder.tv_start_time.setText("开始时间: "
							+ TimeTools.parseTimeYMDHM(""
									+ Util.parseLong(process.start_time)));
				} else if (process.process_status == 3
						&& process.accept_status == -1) {// 已完成
					holder.tv_start_time.setText("完成时间: "
							+ TimeTools.parseTimeYMDHM(""
									+ Util.parseLong(process.end_time)));
				} else if (process.accept_status == 0) {// 被驳回
					holder.tv_start_time.setText("驳回时间: "
							+ TimeTools.parseTimeYMDHM(""
									+ Util.parseLong(process.accept_time)));
				} else if (process.accept_status == 1) {// 已验收
					holder.tv_start_time.setText("验收时间: "
							+ TimeTools.parseTimeYMDHM(""
									+ Util.parseLong(process.accept_time)));
				} else if (process.accept_status == 2) {// 已复检
					holder.tv_start_time.setText("复检时间: "
							+ TimeTools.parseTimeYMDHM(""
									+ Util.parseLong(process.review_time)));
				}
			}else{
				holder.tv_name.setText("");
				holder.tv_start_time.setText("");
			}

			// Row 1 is highlighted because it is the current process, the same index showDialg
			// reads as currentProcess. The other rows are grey.
			if (position == 1) {

				holder.iv_my_excute.setVisibility(View.VISIBLE);
				holder.ll_parent.setBackgroundColor(getResources().getColor(
						R.color.white));
			} else {
				holder.iv_my_excute.setVisibility(View.INVISIBLE);
				holder.ll_parent.setBackgroundColor(getResources().getColor(
						R.color.bg_gray));

			}
			
			
			return convertView;
		}

		
		class ViewHolder {
			private ImageView iv_my_excute;
			private LinearLayout ll_parent;
			private TextView tv_name;
			private TextView tv_start_time;
		}
	}

	/**
	 * Returns hours and minutes between date1 and date2, with seconds dropped. Hours are not
	 * wrapped at 24, so 100 hours gives "100:00". Example: date1 - date2 = 5,400,000 ms gives H =
	 * 1 and M = 30, so "01:30". If date2 is 5,400,000 ms past date1, the result is "+01:30".
	 */
	public static String getJiangeStr(long date1, long date2) {
		// A result without a prefix is time still left before the deadline. A leading "+" is time
		// already past it. Callers colour the text by this prefix.
		if (date1 >= date2) {// 当计划时间大于当前时间
			long before = date1 - date2;
			long H = before / (1000 * 60 * 60);// 时
			long M = (before % (1000 * 60 * 60)) / (1000 * 60);// 分
			String time = (H < 10 ? ("0" + H) : (H + "")) + ":"
					+ (M < 10 ? ("0" + M) : (M + ""));
			return time;
		} else {// 当计划时间小于当前时间
			long after = date2 - date1;
			long H = after / (1000 * 60 * 60);// 时
			long M = (after % (1000 * 60 * 60)) / (1000 * 60);// 分

			String time = "+" + (H < 10 ? ("0" + H) : (H + "")) + ":"
					+ (M < 10 ? ("0" + M) : (M + ""));
			return time;
		}
	}

	/**
	 * 通知下一个工序的执行人
	 * 
	 * @param work_order_process_id
	 */
	private void notifyProcess(String work_order_process_id) {
		String token = SpUtils.getInstance(context).get("token", null);
		final Dialog dialog = Util.createProgressDialog(context, "正在...");
		Util.showDialog(dialog, context);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		Map<String, String> map = new HashMap<String, String>();
		map.put("work_order_process_id", work_order_process_id);
		Gson gson = new Gson();
		try {
			// The body is a JSON object with a single work_order_process_id member. UTF-8 is
			// always supported, so the catch below is not reached in practice.
			StringEntity se = new StringEntity(gson.toJson(map), "UTF-8");
			params.setBodyEntity(se);

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		utils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.noticePostProcess, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						dialog.dismiss();
						ToastUtils.shortgmsg(context,
								context.getResources().getString(
										R.string.net_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						try {
							dialog.dismiss();

							JSONObject jobj;

							jobj = new JSONObject(info.result);

							String errcode = jobj.getString("errcode");
							String msg = jobj.getString("msg");
							UtilLog.e("tag", msg);
							if (Integer.parseInt(errcode) == 200) {
								ToastUtils.shortgmsg(context, "通知成功");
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
	 * 结束计时
	 * 
	 * @param work_order_process_id
	 */
	private void finishProcess(String work_order_process_id) {
		String token = SpUtils.getInstance(context).get("token", null);
		final Dialog dialog = Util.createProgressDialog(context, "正在添加...");
		Util.showDialog(dialog, context);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		Map<String, String> map = new HashMap<String, String>();
		map.put("work_order_process_id", work_order_process_id);
		Gson gson = new Gson();
		try {
			StringEntity se = new StringEntity(gson.toJson(map), "UTF-8");
			params.setBodyEntity(se);

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		utils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.finishProcess, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						dialog.dismiss();
						ToastUtils.shortgmsg(context,
								context.getResources().getString(
										R.string.net_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						try {
							dialog.dismiss();

							JSONObject jobj;

							jobj = new JSONObject(info.result);

							String errcode = jobj.getString("errcode");
							String msg = jobj.getString("msg");
							UtilLog.e("tag", msg);
							if (Integer.parseInt(errcode) == 200) {
								ToastUtils
										.shortgmsg(context, "结束成功");

								// Only template orders are reloaded after the change. Temporary
								// orders keep the data shown before.
								if(order_type == 1){//模板工单，才重新加载数据
									getTemplate();
								}
								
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
	 * 开始计时
	 * 
	 * @param work_order_process_id
	 */
	private void startProcess(String work_order_process_id) {
		String token = SpUtils.getInstance(context).get("token", null);
		final Dialog dialog = Util.createProgressDialog(context, "正在...");
		Util.showDialog(dialog, context);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		Map<String, String> map = new HashMap<String, String>();
		map.put("work_order_process_id", work_order_process_id);
		Gson gson = new Gson();
		try {
			StringEntity se = new StringEntity(gson.toJson(map), "UTF-8");
			params.setBodyEntity(se);

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		utils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.startProcess, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						dialog.dismiss();
						ToastUtils.shortgmsg(context,
								context.getResources().getString(
										R.string.net_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						try {
							dialog.dismiss();

							JSONObject jobj;

							jobj = new JSONObject(info.result);

							String errcode = jobj.getString("errcode");
							String msg = jobj.getString("msg");
							UtilLog.e("tag", msg);
							if (Integer.parseInt(errcode) == 200) {
								ToastUtils
										.shortgmsg(context, "开始成功");

								// Only template orders are reloaded after a start. Temporary
								// orders keep the data shown before.
								if(order_type == 1){//模板工单，才重新加载数据
									getTemplate();
								}
								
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
	 * Paged result of the neighbouring-process request. Only proccessLists is read.
	 */
	class RequstResult implements Serializable {

		public int totalPage;

		public int totalRecorder;

		public int curPage;

		public List<Process> proccessLists;

		class Process implements Serializable {

			public String work_order_id;
			public String work_order_process_id;

			public String num;// 编号
			public int order_type ;//
			/**
			 * Read together with accept_status. Status 3 plus accept_status -1 means finished and
			 * awaiting acceptance.
			 */
			public int process_status ;// 工序状态：1未开始，2执行中，3完成
			public String gxmc;// 工序汉字
			public String expect_start_time;// 计划开始时间
			public String start_time;// 开始时间
			public String end_time ;// 结束时间
			public String expect_time ;// 预计执行时间
			public String zxrid ;// 执行人id
			public String zx_bzmc ;// 班组名字
			/**
			 * For values 0, 1 and 2 the adapters and the dialog go by accept_status alone,
			 * whatever process_status is.
			 */
			public int accept_status ;// 验收状态 -1未验收0被驳回1已验收2已复检
			public String accept_time ;// 验收时间
			public String review_time ;// 复检时间
			public int sfgj ;// 是否工间（0：否；1：是）
			public String order_name;//工单名称
			public String mileage_start ;// 起点里程
			
		}
	}






	/**
	 * List rows for the template order's processes. The rows are numbered by seq, not by list
	 * position.
	 */
	class MyAdapter extends
			BaseListAdapter<WorkSheetDetailTemplateResult.Processe> {

		public MyAdapter(Context context, List<WorkSheetDetailTemplateResult.Processe> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.item_work_sheet_detail_template, null);
				holder = new ViewHolder();
				holder.tv_number_name = (TextView) convertView.findViewById(R.id.tv_number_name);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_state_name = (TextView) convertView.findViewById(R.id.tv_state_name);

				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			final WorkSheetDetailTemplateResult.Processe item = list.get(position);
			holder.tv_name.setText(item.gxmc);
			holder.tv_number_name.setText("工序" + item.seq + ":");
			// The status colours here also mark state in the list. Tapping the label loads the
			// neighbouring processes for the dialog.
			if (item.process_status == 1) {//  1未开始
				holder.tv_state_name.setText("未开始");
				holder.tv_state_name
						.setBackgroundColor(Color.parseColor("#757575"));

			} else if (item.process_status == 2) {// 2执行中
				holder.tv_state_name.setText("执行中");
				holder.tv_state_name
						.setBackgroundColor(Color.parseColor("#77a479"));
			} else if (item.process_status == 3
					&& item.accept_status == -1) {// 3完成且未验收
				holder.tv_state_name.setText("待验收");
				holder.tv_state_name
						.setBackgroundColor(Color.parseColor("#5891cb"));
			}else if(item.accept_status ==0){//被驳回
				holder.tv_state_name.setText("整改中");
				holder.tv_state_name
						.setBackgroundColor(Color.parseColor("#cb4f4f"));
			}else if(item.accept_status ==1){//已验收
				holder.tv_state_name.setText("已验收");
				holder.tv_state_name
				.setBackgroundColor(Color.parseColor("#ef7726"));
			}else if(item.accept_status ==2){//已复检
				holder.tv_state_name.setText("已复检");
				holder.tv_state_name.setBackgroundColor(Color.parseColor("#58b0e7"));
			}

			holder.tv_state_name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Requests the previous, current and next process for this id. showDialg then
					// reads them by position.
					getProcessqianzhiAndHouzhi(item.work_order_process_id+"");// 根据当前工序id获取前后工序信息
					
				}

			});
			return convertView;
		}

		
		class ViewHolder {
			private TextView tv_number_name;
			private TextView tv_name;
			private TextView tv_state_name;
			
		}
	}

}
