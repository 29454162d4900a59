package com.mellania.ejianli.ui.designchange;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUnitsOfProjectGroup;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchAccountStatisticsActivity extends BaseActivity {

	private ImageView	iv_back_design_change;
	private TextView	tv_change;
	private TextView	tv_negotiate;
	private TextView	tv_visa;
	private EditText	edt_task_name;
	private EditText	edt_num;
	private TextView	tv_major;
	private TextView	tv_unit_name;
	private EditText	edt_content;
	private TextView	tv_start_time;
	private TextView	tv_end_time;
	private TimePickerView tpv_search_account;
	private int tpv_type = -1;
	private TextView	tv_search;
	private LinearLayout ll_search;
	// 1为变更，2为洽商，3为签证
	private int	type;
	private String	token;
	private String	project_group_id;//项目组号
	private List<String> specialty_names = new ArrayList<>();
	private List<String> specialty_nums = new ArrayList<>();
	private String specialty_name;
	private String specialty=null;
	private int	CHOOSEMAJOR	= 2;
	private String	unit_id = "0";
	private String	start_time;
	private String	end_time;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载布局文件
		setViewLoad(R.layout.activity_search_account_statistics,
				R.id.rl_head_chage, R.id.sv_content);

		// 根据layout文件初始化UI
		fetchIntent();
		// bindViews must run before bindListener and initData, because both use the views it looks
		// up.
		bindViews();
		bindListener();
		
		// 为UI填充数据
		initData();

	}

	private void initData() {
		initMajorData();
		// Points the picker at the start time before any tap, so the first time chosen fills
		// start_time.
		tpv_type = 0;
		tv_start_time.setSelected(true);
	}


	private void bindListener() {
		tv_change.setOnClickListener(this);
		tv_negotiate.setOnClickListener(this);
		tv_visa.setOnClickListener(this);
		
		// 选择时间
		tv_start_time.setOnClickListener(this);
		tv_end_time.setOnClickListener(this);
		// 搜索
		tv_search.setOnClickListener(this);
		// 返回
		iv_back_design_change.setOnClickListener(this);
		// 选择专业
		tv_major.setOnClickListener(this);
		
		// 单位填写
		tv_unit_name.setOnClickListener(this);
		
		tpv_search_account.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

			@Override
			public void getTime(String time) {
				// A tpv_type of 0 sends the picked time to the start field. Any other value,
				// including the initial -1, sends it to the end field.
				if (tpv_type == 0) {
					start_time = TimeTools.createTime(time);
					// Keeps the first 11 characters of the formatted time. String.subSequence
					// throws if the text is shorter than that.
					tv_start_time.setText(TimeTools.parseTimeBar(start_time).subSequence(0, 11));
					
				} else {
					
					end_time = TimeTools.createTime(time);
					tv_end_time.setText(TimeTools.parseTimeBar(end_time).subSequence(0, 11));
				}
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

			// 返回
			case R.id.iv_back_design_change:
				finish();
				break;

			
			// 变更
			case R.id.tv_change:
				type = 1;
				selectedTextView(tv_change);

				break;

			// 洽商
			case R.id.tv_negotiate:
				type = 2;
				selectedTextView(tv_negotiate);

				break;

			// 签证
			case R.id.tv_visa:
				type = 3;
				selectedTextView(tv_visa);
				break;
			
			// 选择开始时间和结束时间
			case R.id.tv_start_time:
				
				// Tapping the field that already owns the open picker hides it. Tapping the other
				// field keeps the picker open and switches it to that field.
				if (tpv_search_account.getVisibility()==View.VISIBLE&&tv_start_time.isSelected()) {
					tpv_search_account.setVisibility(View.GONE);
				} else {
					tpv_search_account.setVisibility(View.VISIBLE);
				}
				
				tpv_type = 0;
				tv_start_time.setSelected(true);
				tv_end_time.setSelected(false);
				
				break;
			case R.id.tv_end_time:
				if (tpv_search_account.getVisibility()==View.VISIBLE&&tv_end_time.isSelected()) {
					tpv_search_account.setVisibility(View.GONE);
				} else {
					tpv_search_account.setVisibility(View.VISIBLE);
				}
				tpv_type = 1;
				tv_start_time.setSelected(false);
				tv_end_time.setSelected(true);
				
				break;
			
			// 选择专业
			case R.id.tv_major:
				
				Intent intent_major = new Intent(context,ChooseMajorActivity.class);
				startActivityForResult(intent_major, CHOOSEMAJOR);
				
				break;
			
				
			// 选择单位
			case R.id.tv_unit_name:
				getUnitData();
				
				break;
				
				
			// 搜索
			case R.id.tv_search:
				
				getBqqAccounts();
				
				break;
				
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The result is applied only when the major picker returns RESULT_OK for request code
		// CHOOSEMAJOR (2).
		if (resultCode == RESULT_OK && requestCode == CHOOSEMAJOR) {
			specialty = data.getStringExtra("specialty");
			specialty_name = data.getStringExtra("specialty_name");
			tv_major.setText(specialty_name);
			Log.i("specialty",specialty);
			
		}
	}
	


	/**
	 * 获取单位接口
	 */
	private void getUnitData() {
		String serviceUrl = ConstantUtils.getUnitsOfProjectGroup +"/"+ project_group_id;

		// The token is read again here, so a value stored after onCreate is still sent.
		token = SpUtils.getInstance(context).get("token", null);
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);

		HttpUtils utils = new HttpUtils();

		final Dialog dialog = Util.createProgressDialog(context, "正在获取数据");
		dialog.show();
		utils.send(HttpRequest.HttpMethod.GET, serviceUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						Log.e("getBqqMainTasks", responseInfo.result.toString());
						try {
							JSONObject jo_total = new JSONObject(responseInfo.result);
							String errcode = jo_total.getString("errcode");
							String msg = jo_total.getString("msg");
							
							// errcode is compared as a string. For any other value the picker is
							// not opened and no message is shown. A request failure only closes
							// the dialog.
							if (errcode.equals("200")) {

								// The msg field itself is parsed as the unit list payload.
								final GetUnitsOfProjectGroup unit = JsonUtils
										.ToGson(msg, GetUnitsOfProjectGroup.class);
								if (unit.units != null && unit.units.size() > 0) {
									showUnitPicker(unit.units);
								} else {
									ToastUtils.shortgmsg(context, "没有数据");
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});

	}
	


	/**
	 * 显示单位选择列表
	 */
	protected void showUnitPicker(final List<GetUnitsOfProjectGroup.Unit> units) {
		List<String> unit_names = new ArrayList<String>();
		// Index-aligned with unit_names: listener i handles the row that shows units.get(i).name.
		List<View.OnClickListener> mLisenters = new ArrayList<View.OnClickListener>(); // 点击选项对应的状态监听
		for (int i = 0; i < units.size(); i++) {
			unit_names.add(units.get(i).name);
			// Copied into a final local so that each listener keeps its own index.
			final int position = i;
			mLisenters.add(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 根据点击的Item设置显示的状态文字 和id
					tv_unit_name.setText(units.get(position).name);
					unit_id = units.get(position).unit_id;
					
					
				}
			});
		}
		
		int width = (int) (Util.getScreenWidth(context) * 0.8);
		// With up to 9 units the list wraps its content; from 10 units on it is capped at 60% of
		// screen height. Width is 80% of the screen, e.g. 1080 px gives 864 px.
		int height = units.size() < 10 ? LinearLayout.LayoutParams.WRAP_CONTENT : (int) (Util
				.getScreenHeight(context) * 0.6);
		BasePopWindow pWindow = new BasePopWindow(context, unit_names, null,
				mLisenters,2, width, height);
		pWindow.setBackgroudResouce(R.drawable.bg_add_construction_people);
		pWindow.setTextColor(getResources().getColor(R.color.font_black));
		pWindow.showPWinParentCenter(ll_search);
		// Dims the activity while the popup is showing. The dismiss listener below restores full
		// alpha.
		Util.setScreenAlpha(this, (float) 0.7);
		// 设置窗口消失的监听
		pWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Util.setScreenAlpha(SearchAccountStatisticsActivity.this, (float) 1);
			}
		});
	}

	
	/**
	 * 带上搜索条件打开统计列表页面
	 */
	private void getBqqAccounts() {
		
		Intent intent = new Intent(context,AccountStatisticsListActivity.class);
		// id
		intent.putExtra("project_group_id", project_group_id);
		// 任务名称
		if (!edt_task_name.getText().toString().isEmpty()) {
			intent.putExtra("main_name", edt_task_name.getText().toString().trim());
		}
		// type
		intent.putExtra("type", type+"");
		// 编号
		if (!edt_num.getText().toString().isEmpty()) {
			intent.putExtra("number", edt_num.getText().toString().trim());
		}
		
		// 专业
		if (specialty != null) {
			intent.putExtra("specialty", specialty);
		}
		
		// 单位id
		if (unit_id != null) {
			intent.putExtra("unit_id", unit_id);
		}
		
		// 任务描述
		if (!edt_content.getText().toString().isEmpty()) {
			intent.putExtra("summary", edt_content.getText().toString().trim());
		}
		// 开始时间
		if (start_time!= null) {
			intent.putExtra("start_time", start_time);
		}
		// 结束时间
		if (end_time != null) {
			intent.putExtra("end_time", end_time);
		}
		
		startActivity(intent);
	}
	
	 /**
     * 初始化专业数据
     */
    private void initMajorData() {
        specialty_names.add("全部");
        specialty_names.add("土建");
        specialty_names.add("暖通");
        specialty_names.add("给排水");
        specialty_names.add("电气");
        specialty_names.add("精装修");
        specialty_names.add("上水");
        specialty_names.add("雨污水");
        specialty_names.add("道路");
        specialty_names.add("电力");
        specialty_names.add("电信");
        specialty_names.add("燃气");
        specialty_names.add("热力");
        specialty_names.add("中水");
        specialty_names.add("园林");

        // Produces "0" to "14", one code per name above, so the bound has to follow the number of
        // names. Each call appends again, so calling this twice doubles both lists.
        for (int i = 0; i < 15; i++) {
            specialty_nums.add(i + "");
        }
    }
	
	/**
	 * Clears all three type tabs before highlighting one, so exactly one shows as selected.
	 */
	private void selectedTextView(TextView choose_text) {
		tv_change.setSelected(false);
		tv_negotiate.setSelected(false);
		tv_visa.setSelected(false);
		tv_change.setTextColor(getResources().getColor(R.color.font_paint));
		tv_negotiate
				.setTextColor(getResources().getColor(R.color.font_paint));
		tv_visa.setTextColor(getResources().getColor(R.color.font_paint));
		choose_text.setSelected(true);
		choose_text.setTextColor(getResources().getColor(R.color.White));
	}

	private void bindViews() {
		iv_back_design_change 	= (ImageView) findViewById(R.id.iv_back_design_change);
		tv_change 				= (TextView) findViewById(R.id.tv_change);
		tv_negotiate 			= (TextView) findViewById(R.id.tv_negotiate);
		tv_visa 				= (TextView) findViewById(R.id.tv_visa);
		edt_task_name 			= (EditText) findViewById(R.id.edt_task_name);
		edt_num 				= (EditText) findViewById(R.id.edt_num);
		tv_major 				= (TextView) findViewById(R.id.tv_major);
		tv_unit_name 			= (TextView) findViewById(R.id.tv_unit_name);
		edt_content 			= (EditText) findViewById(R.id.edt_content);
		tv_start_time 			= (TextView) findViewById(R.id.tv_start_time);
		tv_end_time 			= (TextView) findViewById(R.id.tv_end_time);
		tpv_search_account 		= (TimePickerView) findViewById(R.id.tpv_search_account);
		
		tv_search 				= (TextView) findViewById(R.id.tv_search);
		
		ll_search 				= (LinearLayout) findViewById(R.id.ll_search);
	}

	
	private void fetchIntent() {
		token = SpUtils.getInstance(context).get("token", null);
		project_group_id = getIntent().getStringExtra("project_group_id");
	}

	

}
