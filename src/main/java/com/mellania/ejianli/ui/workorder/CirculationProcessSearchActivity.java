package com.mellania.ejianli.ui.workorder;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TimePickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CirculationProcessSearchActivity 
 * @Description: 流程搜索
 */
public class CirculationProcessSearchActivity extends BaseActivity {


	private Button bt_start_time;		// 开始日期
	private Button bt_end_time;			// 结束日期
	private LinearLayout ll_one;
	private LinearLayout ll_two;
	private Button bt_search;			// 搜索

	private String startTime;
	private String endTime;
	private AlertDialog selectTimeDialog;// 选择日期弹窗
	private String selectTime;
	private Button btn_save;
	// 选择的状态
	private boolean[] statusSelectArr = {true,true,false,true,true,false};
	//生成各种状态
	private List<LinearLayout> startGroupList = new ArrayList<>();		// 状态
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_circulation_process_search);
		
		// 获取intent数据
		fetchIntent();
		
		// 绑定控件
		bindViews();
		
		// 初始化数据
		initDatas();
		
		// 绑定各种事件
		bindListeners();
	}

	/**
	 * 初始选择的状态
	 */
	private void initStatatus() {
		// The flag array, startGroupList and the layout must all have six entries, and each row's
		// second child must be an ImageView, or this loop throws.
		for (int i=0; i<statusSelectArr.length; i++) {
			ImageView imageView = (ImageView) startGroupList.get(i).getChildAt(1);			
			if(statusSelectArr[i] == true) {
				imageView.setImageResource(R.drawable.check_true);
			}else {
				imageView.setImageResource(R.drawable.check_false);
			}
		}
		
		
	}

	/**
	 * @Description: 获取intent数据
	 */
	private void fetchIntent() {
		
	}

	/**
	 * @Description: 绑定控件
	 */
	private void bindViews() {
		bt_start_time = (Button) findViewById(R.id.bt_start_time);
		bt_end_time = (Button) findViewById(R.id.bt_end_time);
		
		ll_one = (LinearLayout) findViewById(R.id.ll_one);
		ll_two = (LinearLayout) findViewById(R.id.ll_two);
		bt_search = (Button) findViewById(R.id.bt_search);
		
		
		// Rows of ll_one come before ll_two, so list index i matches statusSelectArr[i] and
		// statusCodes[i].
		for (int i=0; i<ll_one.getChildCount(); i++) {
			startGroupList.add((LinearLayout) ll_one.getChildAt(i));
		}
		for (int i=0; i < ll_two.getChildCount(); i++) {
			startGroupList.add((LinearLayout) ll_two.getChildAt(i));	
		}
	}

	/**
	 * @Description: 数据初始化
	 */
	private void initDatas() {
		setBaseTitle("搜 索");
		// This needs bindViews to have filled startGroupList first.
		initStatatus();
	}

	/**
	 * @Description: 绑定各种事件
	 */
	private void bindListeners() {
		// 开始时间
		bt_start_time.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showSelectTimeDialog(true);
			}
		});
		
		// 结束时间
		bt_end_time.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showSelectTimeDialog(false);
			}
		});
		
		// 流程状态选择
		for(int i=0; i<startGroupList.size(); i++) {
			final int index = i;
			startGroupList.get(i).setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					// 选中与不选中
					statusSelectArr[index] = !statusSelectArr[index];
					// All icons are redrawn from the flags after each toggle.
					initStatatus();
				}
			});
		}
		
		// 搜索
		bt_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Code i+1 goes with flag i; the default flags give "1,2,4,5" once the trailing
				// comma is cut.
				int[] statusCodes = {1, 2, 3, 4, 5,6};
				// 遍历状态
				String statusStr = "";
				for (int i = 0; i < statusSelectArr.length; i++) {
					if(statusSelectArr[i] == true) {
						statusStr = statusStr+statusCodes[i]+",";
					}
				}
				// With nothing selected the string stays empty; isLegal then blocks the search.
				if(!StringUtil. isNullOrEmpty(statusStr)) {
					// 去掉最后的","号
					statusStr = statusStr.substring(0, statusStr.length()-1);
				}
				if(isLegal()) {
					Intent intent = new Intent(context, SearchProcessListActivity.class);
					intent.putExtra("start_time", Util.parseLong(startTime)+"");
					intent.putExtra("end_time", Util.parseLong(endTime)+"");
					intent.putExtra("status", statusStr);
					startActivity(intent);
				}
			}
		});
		
	}

	/**
	 * @Description: 验证数据是否合法
	 */
	private boolean isLegal() {
		if (StringUtil.isNullOrEmpty(startTime)){
			ToastUtils.shortgmsg(context, "开始时间不能为空");
			return false;
		}else if (StringUtil.isNullOrEmpty(endTime)) {
			ToastUtils.shortgmsg(context, "结束时间不能为空");
			return false;
		}else if (Util.parseLong(startTime) > Util.parseLong(endTime)) {
			ToastUtils.shortgmsg(context, "开始时间不能晚于开始结束时间");
			return false;
		}else {
			boolean isHasStatus = false;
			for (boolean isSelected : statusSelectArr) {
				if(isSelected == true) {
					isHasStatus = true;
					break;
				}
			}
			if(isHasStatus == false) {
				ToastUtils.shortgmsg(context, "当前没有选中状态");
				return false;
			}
			return true;
		}
	}

	/**
	 * @Description: 展示选择日期的弹窗
	 */
	private void showSelectTimeDialog(final boolean isStartTime) {
		if (selectTimeDialog == null) {
			selectTimeDialog = new AlertDialog.Builder(context).create();
			selectTimeDialog.setCanceledOnTouchOutside(false);
			// Showing and dismissing once makes the AlertDialog build its own content first, so
			// the layout set next on its window is not replaced when the dialog is shown later.
			selectTimeDialog.show();
			selectTimeDialog.dismiss();
			final Window window = selectTimeDialog.getWindow();
			window.setContentView(R.layout.base_dialog_select_time_ymd);
			window.setGravity(Gravity.BOTTOM);
			// 设置宽满屏
			Display display = getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams lp = selectTimeDialog.getWindow()
					.getAttributes();
			lp.width = display.getWidth();
			window.setAttributes(lp);

			Button btn_cancle = (Button) window.findViewById(R.id.btn_cancle);
			btn_save = (Button) window.findViewById(R.id.btn_save);

			TimePickerView tpv = (TimePickerView) window.findViewById(R.id.tpv);
			tpv.setPickerType(2);
			// 获取滚轮选择的时间
			selectTime = tpv.getParseTime();
			tpv.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
				
				@Override
				public void getTime(String time) {
					selectTime = TimeTools. createTime(time);
				}
			});
			btn_cancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectTimeDialog.dismiss();
				}
			});
		}

		// This is set again on every call, so saving writes to the field chosen by this call's
		// isStartTime, while the dialog itself is built only once.
		btn_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectTimeDialog.dismiss();
				if (isStartTime) {
					startTime = selectTime;
					bt_start_time.setText(TimeTools.parseTimeYmd(startTime));
				} else {
					endTime = selectTime;
					bt_end_time.setText(TimeTools.parseTimeYmd(endTime));
				}
			}
		});
		selectTimeDialog.show();
	}


}
