package com.mellania.ejianli.ui.dailymanager.reportcheck;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.AppointmentCheckDetailBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.qhj.routinginspection.QhNewInspectionActivity;
import com.mellania.ejianli.ui.qhj.routinginspection.QhPatrolDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验收详情
 *
 */
public class AppointmentCheckDetailActivity extends BaseActivity {

	private static final int UPDATE_DATA = 1;
	private TextView tv_content;
	private TextView tv_time;
	private GridView grid_view_one;
	private LinearLayout ll_all;
	private GridView grid_view_two;
	private TextView tv_person_hint_one;
	private TextView tv_person_hint_two;
	private String report_inspect_task_id;
	private boolean noNext;
	private AppointmentCheckDetailBean appointmentCheckDetailBean;
	private TextView tv_send;
	private AlertDialog alertDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_appointment_check_detail);
		fetchIntent();
		bindViews();
		setListener();
		initData();
		getData();
	}
	
	private void fetchIntent() {
		// Read before bindViews and getData. The GET request sends this id, and a later confirm
		// and new acceptances reuse it as resource_id.
		report_inspect_task_id = getIntent().getStringExtra("report_inspect_task_id");
		// Absent means false. That shows the more menu or the report-detail link. When true, the
		// right button instead starts a new acceptance, or is blank for patrolThird.
		noNext = getIntent().getBooleanExtra("noNext", false);
	}

	private void initData() {
		setBaseTitle("预约详情");
	}

	private void setListener() {
		tv_send.setOnClickListener(this);
	}

	private void bindViews() {
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_send = (TextView) findViewById(R.id.tv_send);
		grid_view_one = (GridView) findViewById(R.id.grid_view_one);
		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		tv_person_hint_two = (TextView) findViewById(R.id.tv_person_hint_two);
		grid_view_two = (GridView) findViewById(R.id.grid_view_two);
		tv_person_hint_one = (TextView) findViewById(R.id.tv_person_hint_one);
	}



	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_send:
			send();
			break;

		default:
			break;
		}
	}

	private void getData()
	{
		String token = SpUtils.getInstance(context).get("token", null);
		String appointmentDetailUrl = ConstantUtils.getAppointment;
		loadStart();
		HttpUtils utils = new HttpUtils();
		final RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("report_inspect_task_id", report_inspect_task_id);
		addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, appointmentDetailUrl, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				UtilLog.e("tagF", msg.toString()+error.toString());
				ToastUtils.shortgmsg(context, "网络请求失败，请检查网络是否连接");
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					loadSuccess();
					JSONObject obj = new JSONObject(responseInfo.result);
					String errcode = obj.getString("errcode");
					String msg = obj.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					// errcode is compared as a string. On "200", msg holds the JSON of the detail
					// bean. Otherwise it is the text shown in the toast.
					if ("200".equals(errcode)) {
						appointmentCheckDetailBean = JsonUtils.ToGson(msg, AppointmentCheckDetailBean.class);
						// A reply without an appointment shows the no-data state instead of
						// filling the views.
						if (appointmentCheckDetailBean.appointment != null) {
							setData();
						}else {
							loadNoData();
						}
					}else {
						ToastUtils.shortgmsg(context, msg);
						loadNonet();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}));
	}

	private void setData() {
		// Hidden first on every load. After a successful confirm, getData reloads, and the button
		// comes back only if the current user is still listed as unconfirmed.
		tv_send.setVisibility(View.GONE);
		tv_content.setText("验收内容：" + appointmentCheckDetailBean.appointment.node_name);
		tv_time.setText("预约时间：" + TimeTools.parseTime(appointmentCheckDetailBean.appointment.appointment_time, TimeTools.ZI_YMD_HM));
		
		if (Util.isListNotNull(appointmentCheckDetailBean.appointment.confirmUsers)) {
			PersonAdapter personAdapter = new PersonAdapter(this, appointmentCheckDetailBean.appointment.confirmUsers);
			grid_view_one.setAdapter(personAdapter);
			tv_person_hint_one.setVisibility(View.VISIBLE);
			grid_view_one.setVisibility(View.VISIBLE);
		}
		if (Util.isListNotNull(appointmentCheckDetailBean.appointment.unconfirmedUsers)) {

			for (int i = 0; i < appointmentCheckDetailBean.appointment.unconfirmedUsers.size(); i++) {

				// The button shows only when the stored user_id matches one of the unconfirmed
				// users. The loop stops at the first match.
				if (SpUtils.getInstance(context).get("user_id", "").equals(appointmentCheckDetailBean.appointment.unconfirmedUsers.get(i).user_id)) {
					tv_send.setVisibility(View.VISIBLE);
					break;
				}
			}

			PersonAdapter personAdapter = new PersonAdapter(this, appointmentCheckDetailBean.appointment.unconfirmedUsers);
			grid_view_two.setAdapter(personAdapter);
			tv_person_hint_two.setVisibility(View.VISIBLE);
			grid_view_two.setVisibility(View.VISIBLE);
		} else {
			tv_person_hint_two.setVisibility(View.GONE);
			grid_view_two.setVisibility(View.GONE);
		}
		if (!noNext) {
			if ("patrolThird".equals(appointmentCheckDetailBean.appointment.module)) {
				// Creators and patrolThird tasks get the more menu. Other users get a direct link
				// to the report detail.
				setRight1ResouceId(R.drawable.new_more);
			}else {
				if (SpUtils.getInstance(context).get("user_id", "").equals(appointmentCheckDetailBean.appointment.insert_user_id)) {
					setRight1ResouceId(R.drawable.new_more);
				}else {
					setRight1Text("报监详情");
				}
			}

		}else {
			if (!"patrolThird".equals(appointmentCheckDetailBean.appointment.module)) {
				setRight1Text("新建验收");
			}else {
				setRight1Text("");
			}
		}
	}


	@Override
	public void onRight1Click() {
		super.onRight1Click();
		// This must mirror the branch in setData so that the click matches the label. With noNext
		// set and module "patrolThird", the text is blank and a click does nothing.
		if (!noNext) {
			if ("patrolThird".equals(appointmentCheckDetailBean.appointment.module)) {
				showPop("1");
			}else {
				if (SpUtils.getInstance(context).get("user_id", "").equals(appointmentCheckDetailBean.appointment.insert_user_id)) {
					showPop("0");
				}else {
					Intent intent = new Intent(context,ReportSuperviseDetailActivity.class);
					intent.putExtra("report_inspect_task_id", appointmentCheckDetailBean.appointment.report_inspect_task_id);
					intent.putExtra("noNext", true);
					startActivity(intent);
				}
			}
		}else {
			if (!"patrolThird".equals(appointmentCheckDetailBean.appointment.module)) {
				// A new acceptance needs at least one confirmed user. If some are still
				// unconfirmed, the user is asked first. With none confirmed, only the info dialog
				// opens.
				if (Util.isListNotNull(appointmentCheckDetailBean.appointment.confirmUsers)) {
					    if (Util.isListNotNull(appointmentCheckDetailBean.appointment.unconfirmedUsers)) {
					    	showUnConfirmDialog();
						}else {
							Intent intent2 =new Intent(context,QhNewInspectionActivity.class);
							intent2.putExtra("module", "reportInspect");
							intent2.putExtra("resource_id", report_inspect_task_id);
							startActivityForResult(intent2, UPDATE_DATA);
						}
				}else {
					View foodview = View.inflate(context,
							R.layout.dialog_appointment_check, null);
					alertDialog = Util.showDialogView(this,
							R.style.dialogstyle, 100, foodview);
				}
				
				
			}
		}
	}
	
	public void showPop(final String type){
		final PopupWindow pw_order = new PopupWindow(context);
		//具体的布局 也是一个view对象
		View  view = View.inflate(context, R.layout.pw_report_supervise, null);
		TextView tv_one = (TextView) view.findViewById(R.id.tv_one);
		TextView tv_two = (TextView) view.findViewById(R.id.tv_two);
		// "1" lists acceptance detail and report detail, for patrolThird. Any other type lists new
		// acceptance and report detail. The second entry opens the same screen either way.
		if ("1".equals(type)) {
			tv_one.setText("验收详情");
			tv_two.setText("报监详情");
		}else {
			tv_one.setText("新建验收");
			tv_two.setText("报监详情");
		}
		
		tv_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				pw_order.dismiss();
				if ("1".equals(type)) {
					Intent intent = new Intent(context,QhPatrolDetailActivity.class);
					intent.putExtra("patrol_third_id", appointmentCheckDetailBean.appointment.resource_id);
					intent.putExtra("noNext", true);
					intent.putExtra("project_group_name", SpUtils.getInstance(context).getString("project_group_name", ""));
					startActivity(intent);
				}else {
					if (Util.isListNotNull(appointmentCheckDetailBean.appointment.confirmUsers)) {
					    if (Util.isListNotNull(appointmentCheckDetailBean.appointment.unconfirmedUsers)) {
					    	showUnConfirmDialog();
						}else {
							Intent intent2 =new Intent(context,QhNewInspectionActivity.class);
							intent2.putExtra("module", "reportInspect");
							intent2.putExtra("resource_id", report_inspect_task_id);
							startActivityForResult(intent2, UPDATE_DATA);
						}
				} else {
					View foodview = View.inflate(context,
							R.layout.dialog_appointment_check, null);
					alertDialog = Util.showDialogView(AppointmentCheckDetailActivity.this,
							R.style.dialogstyle, 100, foodview);
				}
				}
				
			}
		});
		//遍历寻找控件,并且设置监听
		tv_two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				pw_order.dismiss();
				Intent intent = new Intent(context,ReportSuperviseDetailActivity.class);
				intent.putExtra("report_inspect_task_id", appointmentCheckDetailBean.appointment.report_inspect_task_id);
				intent.putExtra("noNext", true);
				startActivity(intent);
			}
		});


		//设置宽高
		pw_order.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw_order.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置具体的布局
		pw_order.setContentView(view);
		//必须设置背景才能点击外部和返回键取消
		pw_order.setBackgroundDrawable(new BitmapDrawable());
		//获取焦点
		pw_order.setFocusable(true);
		//点击外部取消掉
		pw_order.setOutsideTouchable(true);		
		pw_order.setAnimationStyle(R.style.AnimationPreview);
		// From API 24 on, the popup is placed at a fixed offset of 16, 190 from the window's
		// top-right. The anchor only supplies the window token. Older versions drop it just below
		// the right image.
		if  (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			pw_order.showAtLocation(getRight1ImageView(), Gravity.RIGHT|Gravity.TOP, 16, 190);
		}else {
			pw_order.showAsDropDown(getRight1ImageView(),0,0);
		}		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request 1 is the new-acceptance screen. A successful result reloads the detail so that
		// both user lists and the send button refresh.
		case UPDATE_DATA:
			if (resultCode == RESULT_OK) {
				getData();
			}
		default:
			break;
		}
	}

	/**
	 * Only called when unconfirmedUsers is not empty. The names are joined with "、", and the first
	 * one replaces the layout's text.
	 */
	private void showUnConfirmDialog() {

		View fakuanquerenView = View.inflate(context,
				R.layout.dialog_appointment_check_submit, null);

		TextView tv_content = (TextView) fakuanquerenView.findViewById(R.id.tv_content);


		TextView tv_cancle = (TextView) fakuanquerenView
				.findViewById(R.id.tv_cancel);
		TextView tv_submit = (TextView) fakuanquerenView
				.findViewById(R.id.tv_submit);

		for (int i= 0; i < appointmentCheckDetailBean.appointment.unconfirmedUsers.size(); i++) {
			if(i==0){
				tv_content.setText(appointmentCheckDetailBean.appointment.unconfirmedUsers.get(i).user_name);
			}else{
				tv_content.append("、"+appointmentCheckDetailBean.appointment.unconfirmedUsers.get(i).user_name);
			}
		}

		tv_content.append("还未确认，是否发起验收？");

		// These listeners read alertDialog when clicked. The field is assigned just below, so they
		// dismiss this dialog unless another one has replaced it.
		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
			}
		});

		tv_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				Intent intent2 =new Intent(context,QhNewInspectionActivity.class);
				intent2.putExtra("module", "reportInspect");
				intent2.putExtra("resource_id", report_inspect_task_id);
				startActivityForResult(intent2, UPDATE_DATA);
			}
		});
		alertDialog = Util.showDialogView(AppointmentCheckDetailActivity.this,
				R.style.dialogstyle, 1, fakuanquerenView);
	}
	
	private class PersonAdapter extends BaseListAdapter<AppointmentCheckDetailBean.AppointmentBean.AppointmentUserBean> {

		public PersonAdapter(Context context, List<AppointmentCheckDetailBean.AppointmentBean.AppointmentUserBean> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {


			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_education_person,
						null);

				// 给holder的对象进行初始化
				holder = new ViewHolder();

				holder.civ_icon = (CircleImageView) convertView
						.findViewById(R.id.civ_icon);
				holder.ll_item = (LinearLayout) convertView
						.findViewById(R.id.ll_item);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_status = (TextView) convertView
						.findViewById(R.id.tv_status);

				// 给inflate视图设置标签
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}


			AppointmentCheckDetailBean.AppointmentBean.AppointmentUserBean person = list
					.get(position);


			// 给holder里面的view对象赋值
			holder.tv_status.setVisibility(View.GONE);
			holder.civ_icon.setVisibility(View.VISIBLE);
			holder.tv_name.setVisibility(View.VISIBLE);
			// The same avatar is used while loading and on error, so a missing or bad picture URL
			// still shows an icon.
			Glide.with(context).load(person.user_pic == null ? null : Uri.parse(person.user_pic)).placeholder(R.drawable.employee_avatar1).error(R.drawable.employee_avatar1).into(holder.civ_icon);
			holder.tv_name.setTextSize(14.0f);
			holder.tv_name.setText(person.user_name);
			return convertView;
		}

		class ViewHolder {
			CircleImageView civ_icon;
			LinearLayout ll_item;
			TextView tv_name;
			TextView tv_status;
		}

	}
	
	private void send() {
		String token = SpUtils.getInstance(context).get("token", null);
		String confirmAppointmentUrl = ConstantUtils.confirmAppointment;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		
		// The body is the JSON object {"report_inspect_task_id": id}. If building it throws, the
		// POST still goes out without a body.
		Map<String,String> map = new HashMap<String,String>();
		map.put("report_inspect_task_id", report_inspect_task_id);
		try {
			StringEntity body = new StringEntity(JsonUtils.toJSonStr(map),"UTF-8");
			params.setBodyEntity(body);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The progress dialog is dismissed in both callbacks, so a failed or answered request
		// never leaves it on screen.
		final Dialog dialog = Util.createProgressDialog(context, "正在提交");
		dialog.show();
		addXUtilThread(utils.send(HttpRequest.HttpMethod.POST, confirmAppointmentUrl, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				UtilLog.e("tagF", msg.toString()+error.toString());
				ToastUtils.shortgmsg(context, "网络请求失败，请检查网络是否连接");
			    dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					dialog.dismiss();
					JSONObject obj = new JSONObject(responseInfo.result);
					String errcode = obj.getString("errcode");
					String msg = obj.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					if ("200".equals(errcode)) {
						ToastUtils.shortgmsg(context, "确认成功");
						// Reloading re-runs setData, which hides the send button once this user
						// has confirmed.
						getData();
					}else {
						ToastUtils.shortgmsg(context, msg);
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}));
	}

}
