package com.mellania.ejianli.ui.dailymanager.powermonitoring;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.PowerDetailBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ScrollviewAndListViewUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for one smart electric box, loaded by the id passed in the intent. If the box is
 * deleted from the edit screen, this screen returns RESULT_OK to its caller.
 */
public class PowerMonitoringDetailActivity extends BaseActivity {

	private static final int UPDATE_DEVICE = 1;
	private RelativeLayout rl_top;
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_update;
	private LinearLayout ll_all;
	private ScrollView scroll_view;
	private LinearLayout ll_top;
	private View view_top;
	private RelativeLayout rl_alert_info;
	private ImageView iv_icon;
	private TextView tv_device_number;
	private TextView tv_location;
	private TextView tv_name;
	private TextView tv_phone;
	private ImageView iv_call_phone;
	private TextView tv_count;
	private TextView tv_electric_info;
	private GridView grid_view;

	private String smart_electric_box_id;
	private String user_id;
	private PowerDetailBean.ElectricBean electricBean;
	private List<String> stringList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_power_monitoring_detail,R.id.rl_top,R.id.scroll_view);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtil.setImgTransparent(this);
		}
		// fetchIntent must run before getData, because the request uses smart_electric_box_id.
		// bindViews must run before setListener and setData, which use the bound views.
		fetchIntent();
		bindViews();
		setListener();
		getData();
	}

	private void fetchIntent() {
		smart_electric_box_id = getIntent().getStringExtra("smart_electric_box_id");
		user_id = SpUtils.getInstance(this).getString("user_id","");
	}

	private void bindViews() {
		ll_all = findViewById(R.id.ll_all);
		ll_top = findViewById(R.id.ll_top);
		view_top = findViewById(R.id.view_top);
		rl_top = findViewById(R.id.rl_top);
		iv_back = findViewById(R.id.iv_back);
		tv_title = findViewById(R.id.tv_title);
		tv_update = findViewById(R.id.tv_update);
		scroll_view = findViewById(R.id.scroll_view);
		iv_icon = findViewById(R.id.iv_icon);
		tv_device_number = findViewById(R.id.tv_device_number);
		tv_location = findViewById(R.id.tv_location);
		tv_name = findViewById(R.id.tv_name);
		tv_phone = findViewById(R.id.tv_phone);
		iv_call_phone = findViewById(R.id.iv_call_phone);
		tv_count = findViewById(R.id.tv_count);
		tv_electric_info = findViewById(R.id.tv_electric_info);
		rl_alert_info = findViewById(R.id.rl_alert_info);
		grid_view = findViewById(R.id.grid_view);
	}

	private void setListener(){
		iv_back.setOnClickListener(this);
		rl_alert_info.setOnClickListener(this);
		tv_update.setOnClickListener(this);
		tv_electric_info.setOnClickListener(this);
		iv_call_phone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_call_phone:
				// ACTION_DIAL only opens the dialer with the number filled in. It does not place
				// the call.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + electricBean.phone));
				startActivity(intent);
				break;
			case R.id.rl_alert_info:
				Intent intent1 = new Intent(PowerMonitoringDetailActivity.this,PowerAlertRecordActivity.class);
				intent1.putExtra("smart_electric_box_id",smart_electric_box_id);
				startActivity(intent1);
				break;
			case R.id.tv_electric_info:
				Intent intent2 = new Intent(PowerMonitoringDetailActivity.this,PowerElectricInfoActivity.class);
				intent2.putExtra("electricBean",electricBean);
				startActivity(intent2);
				break;
			case R.id.tv_update:
				Intent intent3 = new Intent(PowerMonitoringDetailActivity.this,NewPowerMonitoringActivity.class);
				intent3.putExtra("electricBean",electricBean);
				startActivityForResult(intent3,UPDATE_DEVICE);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The edit screen returns RESULT_OK both after an edit and after a delete. The "delete"
		// extra tells the two apart.
		if(requestCode==UPDATE_DEVICE&&resultCode==RESULT_OK){
			boolean isDelete = data.getBooleanExtra("delete",false);
			if(isDelete){
				// The box no longer exists, so this screen closes too. It passes RESULT_OK up so
				// the list screen reloads.
				setResult(RESULT_OK,getIntent());
				finish();
			}else{
				// After an edit, the box is refetched so the shown fields match the server.
				getData();
			}
		}
	}

	private void getData() {
		loadStart();
		addXUtilThread(PowerMonitoringModel.getElectricBox(context, smart_electric_box_id, new OnRequestListener<PowerDetailBean>() {
				@Override
				public void onSuccess(PowerDetailBean result) {
					// A response without electricBox shows the no-data state, not the error state.
					if(result.electricBox!=null){
						loadSuccess();
						electricBean = result.electricBox;
						setData();
					}else{
						loadNoData();
					}
				}
				@Override
				public void onError(String errorMsg) {
					ToastUtils.shortgmsg(context, "" + errorMsg);
					loadNonet();
				}
				@Override
				public void onTimeOut(String timeOutMsg) {
				}
		}));
	}

	private void setData(){
		tv_title.setText(electricBean.device_num);
		Glide.with(context).load(Uri.parse(electricBean.mime)).placeholder(R.drawable.loading_bg_view).error(R.drawable.loading_bg_view).into(iv_icon);
		tv_device_number.setText("设备编号："+electricBean.device_num);
		tv_location.setText("位置："+electricBean.remarks);
		tv_name.setText("负责人："+electricBean.user_name);
		tv_phone.setText("联系方式："+electricBean.phone);
		// The edit entry appears only when the stored user_id equals the box's user_id.
		if(user_id.equals(electricBean.user_id)){
			tv_update.setVisibility(View.VISIBLE);
		}else{
			tv_update.setVisibility(View.GONE);
		}


		// task_num must be a decimal integer string. It appears as a badge only when greater than
		// zero.
		if(!TextUtils.isEmpty(electricBean.task_num)&&Integer.parseInt(electricBean.task_num)>0){
			tv_count.setText(electricBean.task_num);
			tv_count.setVisibility(View.VISIBLE);
		}else{
			tv_count.setVisibility(View.GONE);
		}

		if(!TextUtils.isEmpty(electricBean.empty_status)){
			// one grid cell per character of the status string
			stringList = new ArrayList<>();
			char[] chars = electricBean.empty_status.toCharArray();
			for(int i = 0;i<chars.length;i++){
				stringList.add(String.valueOf(chars[i]));
			}
			grid_view.setAdapter(new GridViewItemAdapter());
			// The grid sits inside a ScrollView, so its height is set to fit every row.
			ScrollviewAndListViewUtils.setGridViewHeightBasedOnChildren(grid_view);
		}else{
			grid_view.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads stringList on every call. setData rebuilds that list before it attaches a new adapter.
	 */
	private class GridViewItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return stringList.size();
		}

		@Override
		public Object getItem(int position) {
			return stringList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_electric_chart, null);
				holder = new ViewHolder();
				holder.tv_name = convertView.findViewById(R.id.tv_name);
				holder.iv_icon = convertView.findViewById(R.id.iv_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Labels are 1-based: position 0 is "L1", position 2 is "L3".
			holder.tv_name.setText("L" + (position + 1));

			// Only the character '1' shows green. Any other character shows red. For example,
			// "101" gives L1 green, L2 red and L3 green.
			if("1".equals(stringList.get(position))){
				holder.iv_icon.setBackgroundResource(R.drawable.circle_green_icon);
			}else{
				holder.iv_icon.setBackgroundResource(R.drawable.circle_red_icon);
			}

			return convertView;
		}

		class ViewHolder {
			public TextView tv_name;
			public ImageView iv_icon;
		}
	}
}
