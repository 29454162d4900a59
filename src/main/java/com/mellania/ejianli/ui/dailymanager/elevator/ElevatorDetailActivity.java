package com.mellania.ejianli.ui.dailymanager.elevator;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.ElevatorDetailBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;

public class ElevatorDetailActivity extends BaseActivity {
	private LinearLayout ll_top;

	private LinearLayout ll_all;
	private RelativeLayout rl_top;
	private ImageView iv_back;
	private TextView tv_title;
	private ImageView iv_map;

	private ScrollView scroll_view;

	private TextView tv_rated_people;
	private TextView tv_rated_load;
	private TextView tv_start_storey;
	private TextView tv_stop_storey;

	private TextView tv_status;
	private TextView tv_angle;


	private ImageView iv_icon;

	private String smart_elevator_id;
	private ElevatorDetailBean.ElevatorBean elevatorBean;
	private TextView tv_people;
	private TextView tv_weight;
	private TextView tv_name;
	private TextView tv_time;
	private String device_remark;
	private View view_top;
	private TextView tv_identify;
	/**
	 * Request code for LocationSetActivity. Only a RESULT_OK reply to it triggers a reload.
	 */
	private static final int UPDATE_DEVICE = 1;
	private String user_id;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_elevator_detail, R.id.rl_top, R.id.scroll_view);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtil.setImgTransparent(this);
		}
		// fetchIntent must run first because getData needs smart_elevator_id.
		fetchIntent();
		bindViews();
		setListener();
		getData();
		// This title is shown until the request returns, and setData then replaces it with the
		// server's device_remark. If the extra is missing, Java string concatenation makes it read
		// "null升降机".
		tv_title.setText(device_remark + "升降机");
	}


	/**
	 * 接收intent传递的数据
	 */
	private void fetchIntent() {
		smart_elevator_id = getIntent().getStringExtra("smart_elevator_id");
		device_remark = getIntent().getStringExtra("device_remark");
		user_id = SpUtils.getInstance(this).getString("user_id", "");
	}

	private void bindViews() {
		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		ll_top = (LinearLayout) findViewById(R.id.ll_top);
		view_top = findViewById(R.id.view_top);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			view_top.setVisibility(View.VISIBLE);
		} else {
			view_top.setVisibility(View.GONE);
		}
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_map = (ImageView) findViewById(R.id.iv_map);
		scroll_view = (ScrollView) findViewById(R.id.scroll_view);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		tv_rated_people = (TextView) findViewById(R.id.tv_rated_people);
		tv_rated_load = (TextView) findViewById(R.id.tv_rated_load);
		tv_start_storey = (TextView) findViewById(R.id.tv_start_storey);
		tv_stop_storey = (TextView) findViewById(R.id.tv_stop_storey);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_angle = (TextView) findViewById(R.id.tv_angle);

		tv_people = (TextView) findViewById(R.id.tv_people);
		tv_weight = (TextView) findViewById(R.id.tv_weight);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_identify = (TextView) findViewById(R.id.tv_identify);
		tv_time = (TextView) findViewById(R.id.tv_time);

	}


	private void setListener() {
		iv_back.setOnClickListener(this);
		iv_map.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_map:
				// 设置位置
				Intent intent = new Intent(ElevatorDetailActivity.this, LocationSetActivity.class);
				intent.putExtra("smart_elevator_id", smart_elevator_id);
				startActivityForResult(intent,UPDATE_DEVICE);

				break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After the location is changed, the details are reloaded. RESULT_OK is also passed on to
		// the screen that opened this one so it can refresh too.
		if (requestCode == UPDATE_DEVICE && resultCode == RESULT_OK) {
			getData();
			setResult(RESULT_OK,getIntent());
		}

	}

	/**
	 * Shows the loading state. Success and error leave it through loadSuccess, loadNoData or
	 * loadNonet.
	 */
	private void getData() {
		loadStart();
		addXUtilThread(ElevatorModel.elevator(context, smart_elevator_id,

				new OnRequestListener<ElevatorDetailBean>() {
					@Override
					public void onTimeOut(String message) {

					}

					@Override
					public void onSuccess(ElevatorDetailBean bean) {
						// A response without an elevator object shows the no-data state and
						// setData is not called.
						if (bean.elevator != null) {
							loadSuccess();
							elevatorBean = bean.elevator;
							setData();
						} else {
							loadNoData();
						}

					}

					@Override
					public void onError(String message) {
						ToastUtils.shortgmsg(context, "" + message);
						loadNonet();
					}
				}));
	}

	/**
	 * Fills every field from elevatorBean. An empty or null value still sets the label, followed
	 * only by its unit, so text from an earlier load is always overwritten.
	 */
	private void setData() {
		tv_title.setText(elevatorBean.device_remark + "升降机");
		if (!TextUtils.isEmpty(elevatorBean.rated_number)) {
			tv_rated_people.setText("额定人数：" + elevatorBean.rated_number + "人");
		} else {
			tv_rated_people.setText("额定人数：人");
		}
		if (!TextUtils.isEmpty(elevatorBean.rated_load)) {
			tv_rated_load.setText("额定负荷：" + elevatorBean.rated_load + "kg");
		} else {
			tv_rated_load.setText("额定负荷：kg");
		}
		if (!TextUtils.isEmpty(elevatorBean.start_floor)) {
			tv_start_storey.setText("开始运行楼层：" + elevatorBean.start_floor + "层");
		} else {
			tv_start_storey.setText("开始运行楼层：层");
		}

		if (!TextUtils.isEmpty(elevatorBean.end_floor)) {
			tv_stop_storey.setText("停止运行楼层：" + elevatorBean.end_floor + "层");
		} else {
			tv_stop_storey.setText("停止运行楼层：层");
		}

		// running_state codes are 1 stopped, 2 rising and 3 falling. Any other value, null
		// included, shows 暂无. The literal is on the left of equals, so a null state cannot throw.
		if ("1".equals(elevatorBean.running_state)) {
			tv_status.setText("升降机状态：" + "停止");
		} else if ("2".equals(elevatorBean.running_state)) {
			tv_status.setText("升降机状态：" + "上升");
		} else if ("3".equals(elevatorBean.running_state)) {
			tv_status.setText("升降机状态：" + "下降");
		} else {
			tv_status.setText("升降机状态：" + "暂无");

		}


		if (!TextUtils.isEmpty(elevatorBean.angle)) {
			tv_angle.setText("倾斜角度：" + elevatorBean.angle + "°");
		} else {
			tv_angle.setText("倾斜角度：" + "°");
		}


		if (!TextUtils.isEmpty(elevatorBean.number_of_people)) {
			tv_people.setText("升降机内人数：" + elevatorBean.number_of_people + "人");
		} else {
			tv_people.setText("升降机内人数：人");
		}

		if (!TextUtils.isEmpty(elevatorBean.load_value)) {
			tv_weight.setText("本次运行载重：" + elevatorBean.load_value + "kg");
		} else {
			tv_weight.setText("本次运行载重：人");
		}

		if (!TextUtils.isEmpty(elevatorBean.driver_name)) {
			tv_name.setText("驾驶员姓名：" + elevatorBean.driver_name);
		} else {
			tv_name.setText("驾驶员姓名：");
		}

		if (!TextUtils.isEmpty(elevatorBean.driver_idcard)) {
			tv_identify.setText("驾驶员身份证号：" + elevatorBean.driver_idcard);
		} else {
			tv_identify.setText("驾驶员身份证号：");
		}

		if (!TextUtils.isEmpty(elevatorBean.device_time)) {
			// device_time is only formatted when non-empty. Otherwise the label is left without a
			// time.
			tv_time.setText("数据产生时间：" + TimeTools.parseTime(elevatorBean.device_time, TimeTools.BAR_YMD_HM));
		} else {
			tv_time.setText("数据产生时间：");
		}

	}
}
