package com.mellania.ejianli.ui.forcedranking;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.UnitTypeAdpter;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit.Unit;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RankFilterActivity extends BaseActivity {
	private TextView tv_all_people; //全部人
	private TextView tv_unit_people;//本单位人
	private TextView tv_start_time; //开始时间
	private TextView tv_end_time;   //结束时间
	private ImageView iv_delete_time; //删除时间
	private TimePickerView tpv_base;  //时间选择控件
	private TextView tv_reset;  //重置控件
	private TextView tv_submit;  //提交控件
	private String type = "0";
	private String start_time;
	private String end_time;
	private MyGridView mGridView;
	private UnitTypeAdpter mAdapter;
	private String mChooseProjectId;
	private String mChooseUnitId;
	/** 单位类型 */
	private String mUnitType;
	private String mProjectGroupid;
	private List<Unit> mList = new ArrayList<Unit>();
	private TextView mAllproject;
	private TextView mThisproject;
	private LinearLayout mIsShowUnit;
	private String time;
	// 标识 true选项目
	private boolean IS_CHOOSE_PEOJECT_TYPE = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// fetchIntent must run before bindViews, because bindViews reads mChooseProjectId. The
		// listeners and defaults need the views bound first.
		setViewTitleAndLoad(R.layout.activity_rank_filter);
		fetchIntent();
		bindViews();
		bindListener();
		initData();
		showUnit();
	}

	// 显示单位和项目筛选

	private void showUnit() {
		// Only levels "1" and "2", in one of the two unit kinds, load the unit grid. Everyone else
		// gets it hidden and mList stays empty.
		String localUserLevel = Util.getLocalUserLevel(context);// 当前用户的等级
		if (localUserLevel.equals("1") || localUserLevel.equals("2")) {
			mProjectGroupid = (String) SpUtils.getInstance(
					getApplicationContext()).get(
					"project_group_id", null);
			if (Util.isCurrentUnitIsJiafang(this)) {
				mUnitType = "2,3,4,6,9,15,16";
				getUnitInfo();
			} else if (Util.isCurrentUnitIsZongBao(this)) {
				mUnitType = "3";
				getUnitInfo();
			} else {
				mIsShowUnit.setVisibility(View.GONE);
			}
		} else {
			mIsShowUnit.setVisibility(View.GONE);
		}

	}

	/**
	 * 获取单位信息
	 */
	private void getUnitInfo() {
		loadStart();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", (String) SpUtils.getInstance(
				getApplicationContext())
				.get("token", null));
		HttpUtils http = new HttpUtils();
		// 项目组id
		params.addQueryStringParameter("project_group_id", mProjectGroupid);
		// 单位类型
		 params.addQueryStringParameter("unitKinds", mUnitType);
		// The request asks for units without their users. The token from SpUtils goes in the
		// Authorization header.
		params.addQueryStringParameter("with_user", "0");
		http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUsersOfProjectGroupByUnitV2,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						UtilLog.e("tag", "网络请求失败" + error + "--;r" + msg);
						loadNonet();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (mList != null || mList.size() != 0) {
							mList.clear();
						}
						loadSuccess();
						GetUsersOfProjectGroupByUnit.Unit unitJiafang = new GetUsersOfProjectGroupByUnit.Unit();
						String unit_id_temp = (String) SpUtils.getInstance(getApplicationContext()).get("unit_id", null);
						unitJiafang.name = "本公司";
						unitJiafang.unit_id = unit_id_temp;
						unitJiafang.ischecked = true;
						// The 本公司 entry is always inserted at index 0, ahead of the server units.
						// It is added even when errcode is not 200 or parsing fails. Reset depends
						// on index 0 being this entry.
						mList.add(unitJiafang);
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							if (errcode.equals("200")) {
								GetUsersOfProjectGroupByUnit info = JsonUtils
										.ToGson(msg,
												GetUsersOfProjectGroupByUnit.class);
								List<Unit> units = info.units;
								mList.addAll(units);
								// 第一次进要根据默认查找true
								if (!TextUtils.isEmpty(mChooseUnitId)) {
									for(int i=0;i<mList.size();i++){
										Unit unit2 = mList.get(i);
										if (unit2.unit_id.equals(mChooseUnitId)) {
											unit2.ischecked = true;
										} else {
											unit2.ischecked = false;
										}
									}
								}
							} else {
								ToastUtils.shortgmsg(context, msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						mAdapter = new UnitTypeAdpter(mList,RankFilterActivity.this);
						mGridView.setAdapter(mAdapter);

					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_all_project:// 所有项目
			chooseProject(mAllproject, mThisproject);
			// An empty group id stands for all projects.
			mProjectGroupid = "";
			IS_CHOOSE_PEOJECT_TYPE = true;

			break;
		case R.id.tv_this_project:// 当前项目
			chooseProject(mThisproject, mAllproject);
			mProjectGroupid = (String) SpUtils.getInstance(
					getApplicationContext()).get("project_group_id",
					null);
			IS_CHOOSE_PEOJECT_TYPE = true;
			break;
		case R.id.tv_all_people:
			tv_all_people.setSelected(true);
			tv_unit_people.setSelected(false);
			type = "0";
			break;
		case R.id.tv_unit_people:
			tv_all_people.setSelected(false);
			tv_unit_people.setSelected(true);
			type = "1";
			break;
		case R.id.tv_start_time:
			tv_start_time.setSelected(true);
			tv_end_time.setSelected(false);
			tpv_base.setVisibility(View.VISIBLE);
			if(!StringUtil.isNullOrEmpty(start_time)){
				tpv_base.setTime(TimeTools.parseTime(start_time));
			}else{
				if(StringUtil.isNullOrEmpty(start_time)){
					// With no start chosen yet, the label shows today's date and the picker opens
					// at the time captured in initData.
					tv_start_time.setText(TimeTools.getCurTime(TimeTools.BAR_YMD));
				}
				tpv_base.setTime(time);
			}
			break;
		case R.id.tv_end_time:
			tv_start_time.setSelected(false);
			tv_end_time.setSelected(true);
			tpv_base.setVisibility(View.VISIBLE);
			if(!StringUtil.isNullOrEmpty(end_time)){
				tpv_base.setTime(TimeTools.parseTime(end_time));
			}else{
				if(StringUtil.isNullOrEmpty(start_time)){
					tv_end_time.setText(TimeTools.getCurTime(TimeTools.BAR_YMD));
				}
				tpv_base.setTime(time);
			}
			break;
		case R.id.iv_delete_time: // 删除时间
			start_time = "";
			end_time = "";
			tv_start_time.setText("开始时间");
			tv_end_time.setText("结束时间");
			tpv_base.setVisibility(View.INVISIBLE);
			break;
		case R.id.tv_reset:// 重置
			tv_all_people.setSelected(true);
			tv_unit_people.setSelected(false);
			type = "0";
			start_time = "";
			end_time = "";
			tv_start_time.setText("开始时间");
			tv_end_time.setText("结束时间");
			tpv_base.setVisibility(View.INVISIBLE);
			chooseProject(mThisproject, mAllproject);
			mProjectGroupid = (String) SpUtils.getInstance(
					getApplicationContext()).get("project_group_id",
					null);
			IS_CHOOSE_PEOJECT_TYPE = true;
			//默认重置单位本公司
			if (mList==null || mList.size()==0) {
				return;
			}
			// Reset selects index 0, which is always the 本公司 entry.
			mChooseUnitId = mList.get(0).unit_id;
				for(int i=0;i<mList.size();i++){
					Unit unit2 = mList.get(i);
					if(i!=0){
						unit2.ischecked=false;
					}else{
						unit2.ischecked=true;
					}
				}
				mAdapter.notifyDataSetChanged();
				break;

		case R.id.tv_submit:// 提交
			Intent intent = getIntent();
			UtilLog.e("tag", "tv_start_time:"+tv_start_time.getText().toString());
			// The placeholder label counts as no time. Reset and delete write these exact labels,
			// so the strings must match.
			if (TextUtils.isEmpty(tv_start_time.getText()) || "开始时间".equals(tv_start_time.getText().toString())) {
				start_time = "";
			} else {
				//加入00点00分01秒的时间
				start_time = TimeTools
						.createTime(tv_start_time.getText() + " 00:00:01",
								TimeTools.BAR_YMD_HMS);
			}

			if (TextUtils.isEmpty(tv_end_time.getText()) || "结束时间".equals(tv_end_time.getText().toString())) {
				end_time = "";
			} else {
				//加入23点59分59秒的时间
				end_time = TimeTools
						.createTime(tv_end_time.getText() + " 23:59:59",
								TimeTools.BAR_YMD_HMS);
			}
			UtilLog.e("tag", "start_time:"+start_time+"--end_time:"+end_time);

			// 结束时间必须大于开始时间
			if (!StringUtil.isNullOrEmpty(start_time)
					&& !StringUtil.isNullOrEmpty(end_time)
					&& Long.parseLong(end_time) < Long.parseLong(start_time)) {
				ToastUtils.shortgmsg(context, "结束时间必须大于开始时间");
				end_time = "";
				tv_end_time.setText("结束时间");
				return;
			}

			if (!StringUtil.isNullOrEmpty(start_time)) {
				intent.putExtra("start_time", start_time);
			}
			if (!StringUtil.isNullOrEmpty(end_time)) {
				intent.putExtra("end_time", end_time + "");
			}
			//如果只传了开始时间，则结束时间默认为xxxx-xx-xx 23：59：59
			if (!StringUtil.isNullOrEmpty(start_time) && StringUtil.isNullOrEmpty(end_time)) {
				String tmp = TimeTools.parseTime(start_time,
						TimeTools.BAR_YMD) + " 23:59:59";
				UtilLog.e("tag", "endtime---"+tmp);
				intent.putExtra("end_time",
						"" + TimeTools.createTime(tmp, TimeTools.BAR_YMD_HMS));
			}
			//如果只传了结束时间，则开始时间默认为xxxx-xx-xx 00：00：01
			if (!StringUtil.isNullOrEmpty(end_time) && StringUtil.isNullOrEmpty(start_time)) {
				intent.putExtra("end_time", end_time + "");
				String tmp = TimeTools.parseTime(end_time,
						TimeTools.BAR_YMD) + " 00:00:01";
				UtilLog.e("tag", "starttime---"+tmp);
				intent.putExtra("start_time",
						"" + TimeTools.createTime(tmp, TimeTools.BAR_YMD_HMS));
			}
			// The flag turns true once either project button or reset is tapped. After that the
			// group id is sent instead of the incoming project id; it is empty when all projects
			// is chosen. Both go under the same "projeciId" key.
			if (!IS_CHOOSE_PEOJECT_TYPE) {
				// 未切换项目:传入的项目ID
				String projeciId = mChooseProjectId;
				intent.putExtra("projeciId", projeciId);
			} else {
				// 已选项目:选择的项目组ID
				String projeciId = mProjectGroupid;
				intent.putExtra("projeciId", projeciId);
			}

			// 未选单位时传本单位id
			if (TextUtils.isEmpty(mChooseUnitId)) {
				intent.putExtra("unitId", SpUtils.getInstance(
						getApplicationContext()).get("unit_id",
						null) + "");

			} else {
				intent.putExtra("unitId", mChooseUnitId);
			}
			// The result is the launching intent itself, so its incoming extras are returned
			// together with the new ones.
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	/**
	 * 当前时间和默认选中项
	 */
	private void initData() {
		// The current time is captured once, when the screen is created, and is the picker's
		// default.
		time = TimeTools.getCurTime();
		tv_all_people.setSelected(true);
		type = "0";
		tv_start_time.setSelected(true);
	}

	private void bindListener() {
		tv_all_people.setOnClickListener(this);
		tv_unit_people.setOnClickListener(this);
		tv_start_time.setOnClickListener(this);
		tv_end_time.setOnClickListener(this);
		iv_delete_time.setOnClickListener(this);
		tv_reset.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

			@Override
			public void getTime(String times) {
				// Picker changes go to whichever label is selected. initData selects the start
				// label, so the first change sets the start.
				if (tv_start_time.isSelected()) {
					start_time = TimeTools.createTime(times);
					tv_start_time.setText(TimeTools.parseTime(
							TimeTools.createTime(times), TimeTools.BAR_YMD));
				} else {
					end_time = TimeTools.createTime(times);
					tv_end_time.setText(TimeTools.parseTime(
							TimeTools.createTime(times), TimeTools.BAR_YMD));
				}

			}
		});
		// 所有项目
		mAllproject.setOnClickListener(this);
		// 本项目
		mThisproject.setOnClickListener(this);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The grid is single-select: the tapped unit is checked and all the others are
				// unchecked.
				mChooseUnitId = mList.get(position).unit_id;
					for(int i=0;i<mList.size();i++){
						Unit unit2 = mList.get(i);
						if(position!=i){
							unit2.ischecked=false;
						}else{
							unit2.ischecked=true;
						}
					}
					mAdapter.notifyDataSetChanged();
			}
		});

	}

	private void fetchIntent() {
		Bundle extras = getIntent().getExtras();
		// Without extras, both chosen ids stay null.
		if (extras != null) {
			mChooseProjectId = extras.getString("chooseProjectId");
			mChooseUnitId = extras.getString("chooseUnitId");

		}

	}

	private void bindViews() {
		setBaseTitle("筛选");
		tv_all_people = (TextView) findViewById(R.id.tv_all_people);
		tv_unit_people = (TextView) findViewById(R.id.tv_unit_people);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		iv_delete_time = (ImageView) findViewById(R.id.iv_delete_time);
		tpv_base = (TimePickerView) findViewById(R.id.tpv_base);
		tv_reset = (TextView) findViewById(R.id.tv_reset);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		mGridView = (MyGridView) findViewById(R.id.mgv_unit_type);
		mAllproject = (TextView) findViewById(R.id.tv_all_project);
		mThisproject = (TextView) findViewById(R.id.tv_this_project);
		mIsShowUnit = (LinearLayout) findViewById(R.id.ll_show_unit);
		// The all-projects button is highlighted only when no project id came in. Otherwise
		// neither button is highlighted until one is tapped.
		if (TextUtils.isEmpty(mChooseProjectId)) {
			// 默认是所有项目筛选
			chooseProject(mAllproject, mThisproject);
		}

	}
	
	public void chooseProject(TextView selected, TextView unselected) {
		selected.setBackgroundResource(R.drawable.shape_red_rounded_corners);
		unselected.setBackgroundResource(R.drawable.shape_gray_rounded_corners);
	}

}
