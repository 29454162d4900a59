package com.mellania.ejianli.ui.dailymanager.workordermanagement;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.WorkOrderRobbingBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢单
 *
 */
public class WorkOrderRobbingActivity extends BaseActivity{
	private static final int SEND_TASK =1;
	private ImageView iv_back;
	private TextView tv_title;
	private LinearLayout ll_all;
	private RelativeLayout rl_top;
	private TextView tv_robbing,tv_robbing_left;
	private TextView tv_reason,tv_property,tv_locate,tv_grade,tv_fault_type,tv_hint_content,tv_content;
	private RelativeLayout  rl_send_name;
	private TextView tv_send_name;
	private LinearLayout ll_double;
	private TextView tv_send;
	private TextView tv_further_process;
	private LinearLayout ll_photo;
	private LinearLayout ll_photo_list;
	private TextView tv_photo;
	private AlertDialog alertDialog;
	private TextView tv_time;
	/**
	 * Seconds shown in the dialog text before the countdown resets it.
	 */
	private int time=5;
	/**
	 * When true, the countdown runnable stops rescheduling.
	 */
	private boolean back = false;
	private Window window;
	private Thread thread;
	
	private String work_order_auth;
	//工单id
	private String work_order_id;
	//派单返回的
	private String send_user_id;
	private String send_user_name;
	private String order_status; //2详情 
	private String user_id;
	private String token;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_work_order_robbing, R.id.rl_top, R.id.scroll_view);
		fetchIntent();
		bindViews();
		setListener();
		getData();
	}

	/**
	 * 获取传入的数据
	 */
	private void fetchIntent() {
		work_order_id = getIntent().getStringExtra("work_order_id");
		order_status = getIntent().getStringExtra("order_status");
		token = SpUtils.getInstance(this).getString("token", "");
		user_id = SpUtils.getInstance(this).getString("user_id", "");
		work_order_auth=SpUtils.getInstance(this).getString("work_order_auth", "");
	}
	/**
	 * 控件设置
	 */
	private void bindViews() {
		ll_all=(LinearLayout) findViewById(R.id.ll_all);
		rl_top=(RelativeLayout) findViewById(R.id.rl_top);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		//事由，单位工程，位置
		tv_reason=(TextView) findViewById(R.id.tv_reason);
		tv_property=(TextView) findViewById(R.id.tv_property);
		tv_locate=(TextView) findViewById(R.id.tv_locate);
		//等级
		tv_grade=(TextView) findViewById(R.id.tv_grade);
		//照片
		tv_photo=(TextView) findViewById(R.id.tv_photo);
		ll_photo=(LinearLayout) findViewById(R.id.ll_photo);
		ll_photo_list=(LinearLayout) findViewById(R.id.ll_photo_list);
		//故障类型（内容）
		tv_fault_type=(TextView) findViewById(R.id.tv_fault_type);
		tv_hint_content=(TextView) findViewById(R.id.tv_hint_content);
		tv_content=(TextView) findViewById(R.id.tv_content);
		//底部 抢单，派单
		tv_robbing=(TextView) findViewById(R.id.tv_robbing);
		rl_send_name=(RelativeLayout) findViewById(R.id.rl_send_name);
		tv_send_name=(TextView) findViewById(R.id.tv_send_name);
		ll_double=(LinearLayout) findViewById(R.id.ll_double);
		tv_robbing_left=(TextView) findViewById(R.id.tv_robbing_left);
		tv_send=(TextView) findViewById(R.id.tv_send);
		//进入处理
		tv_further_process=(TextView) findViewById(R.id.tv_further_process);
	}

	/**
	 * 监听
	 */
	private void setListener() {
		iv_back.setOnClickListener(this);
		tv_robbing.setOnClickListener(this);
		rl_send_name.setOnClickListener(this);
		tv_robbing_left.setOnClickListener(this);
		tv_send.setOnClickListener(this);
		tv_further_process.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			
			finish();
			break;
		case R.id.tv_robbing://抢单
		case R.id.tv_robbing_left:
			submit("1");
			break;
		case R.id.rl_send_name://选择人
			Intent intent = new Intent(this, WorkOrderSendPersonActivity.class);
			// orderRobbingBean is only set after getData succeeds.
			intent.putExtra("fault_type_id", orderRobbingBean.fault_type_id);
			intent.putExtra("type", "1");
			intent.putExtra("insert_user", orderRobbingBean.insert_user);
			startActivityForResult(intent, SEND_TASK);
			break;
		case R.id.tv_send:
			if (TextUtils.isEmpty(send_user_id)) {
				ToastUtils.shortgmsg(context, "请选择派单人员");
				break;
			}
			submit("2");
			break;
		case R.id.tv_further_process:
			submit("3");
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SEND_TASK is the person picker started from rl_send_name.
		if(requestCode==SEND_TASK&&resultCode==RESULT_OK){
			send_user_id=data.getStringExtra("send_user_id");
			send_user_name=data.getStringExtra("send_user_name");
			tv_send_name.setText(send_user_name);
		}
	}
	/**
	 * 加载dialog
	 */
	private void initTotal() {
		alertDialog = new AlertDialog.Builder(context).create();
		EditText et = new EditText(context);
		alertDialog.setView(et);
		// show() runs before the window is touched. The caller then calls window.setContentView,
		// which replaces the dialog's own layout with the custom one.
		alertDialog.show();
		alertDialog.setCanceledOnTouchOutside(false);

		// 取得当前Activity的屏幕的宽度
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();

		android.view.WindowManager.LayoutParams layLp = alertDialog.getWindow().getAttributes();
		int px_side = Util.dip2px(context, 60);
		// The dialog is the screen width minus 60dp, leaving 30dp on each side when centred.
		layLp.width = (width - px_side);
		alertDialog.getWindow().setAttributes(layLp);
		window = alertDialog.getWindow();
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Any dismissal, by button, timeout or otherwise, sets back and stops the
				// countdown runnable.
				back = true;
			}
		});
	}
	/**
	 * 不能抢单的弹框
	 */
	private void showChangeSuggestion() {
		// Cleared so a new countdown can run after an earlier dialog was dismissed.
		back = false;
		initTotal();
		window.setContentView(R.layout.pw_order_out_date);
		
		tv_time = (TextView) window.findViewById(R.id.tv_content);
		TextView tv_finish = (TextView) window.findViewById(R.id.tv_finish);
		tv_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				finish();
			}
		});
		tv_time.setText(getSpannableString(time));
		// The text above shows the current value (5 on the first call), then the counter restarts
		// at 6 so that the first tick brings it to 5 at once. Ticks then show 5, 4, 3, 2, 1, and
		// when the count reaches 0 the dialog closes and the activity finishes, about five seconds
		// after the dialog opens.
		time = 6;
		// The first run happens on the new thread. postDelayed queues every later run on
		// mHandler's thread, so only the first tick is off that thread. The loop stops without
		// reposting as soon as back is true.
		Runnable runnable = new Runnable() {
			public void run() {
				if (!back) {
					time--;
					if (time <= 0) {
						mHandler.sendEmptyMessage(0);
					} else {
						mHandler.sendEmptyMessage(1);
						mHandler.postDelayed(this, 1000);
					}
				}
			}
		};
		thread = new Thread(runnable);
		thread.start();
	}
	
	private SpannableString getSpannableString(int time) {
		SpannableString string = new SpannableString("喔噢～您慢了一步！\n" + time + "s后跳转");
		// The prefix before the count is 9 characters plus a newline at index 9. For a one-digit
		// count, indices 9 to 12 cover the newline, the digit and the "s", so for 5 the "5s" is
		// coloured. With two digits, only the digits fall in the span.
		string.setSpan(new ForegroundColorSpan(Color.parseColor("#D0A115")), 9, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return string;
	}
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent when the countdown reaches 0: closes the dialog and leaves this screen.
			case 0:
				alertDialog.dismiss();
				finish();
				break;
			// Sent on each earlier tick to redraw the remaining seconds.
			case 1:
				tv_time.setText(getSpannableString(time));
				break;
			}
		};
	};
	private WorkOrderRobbingBean workOrderRobbingBean;
	private WorkOrderRobbingBean.OrderRobbingBean orderRobbingBean;
	private void getData() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		loadStart();
		String url = ConstantUtils.getWyWorkOrderInfo+"/"+work_order_id;
		utils.send(HttpRequest.HttpMethod.GET, url , params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String errorMsg) {
				UtilLog.e("tag", "连接不成功" + errorMsg.toString());
				loadNonet();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", "连接成功" + responseInfo.result);
				loadSuccess();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					// Only errcode "200" with a non-null order fills the screen. Any other answer
					// shows the no-network state, from which onReloadClick calls getData again. A
					// JSONException only prints its stack trace.
					if ("200".equals(errcode)) {
						workOrderRobbingBean = JsonUtils.ToGson(msg, WorkOrderRobbingBean.class);
						orderRobbingBean = workOrderRobbingBean.order;
						if(orderRobbingBean != null){
							setData();
						}else{
							loadNonet();
						}
					}else {
						loadNonet();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 提交
	 */
	private void submit(final String type) {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		String url = "";
		Map<String,String> map = new HashMap<String,String>();
		map.put("work_order_id", work_order_id);
		if ("1".equals(type)) {
			url = ConstantUtils.grapWyWorkOrder;
		}else if ("2".equals(type)) {
			url = ConstantUtils.assignWyWorkOrder;
			// This is the person chosen in onActivityResult, and it stays null until a pick
			// returns RESULT_OK.
			map.put("user_id", send_user_id);
		}else if ("3".equals(type)) {
			url = ConstantUtils.cancelSuspendWyWorkOrder;
		}
		try {
			StringEntity stringEntity = new StringEntity(JsonUtils.toJSonStr(map), "UTF-8");
			params.setBodyEntity(stringEntity);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		final Dialog dialog = Util.createProgressDialog(context, "正在提交");
		dialog.show();
		utils.send(HttpRequest.HttpMethod.PUT, url , params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String errorMsg) {
				UtilLog.e("tag", "连接不成功" + errorMsg.toString());
				dialog.dismiss();
				if ("1".equals(type)) {
					ToastUtils.shortgmsg(context, "抢单失败");
				}else if ("2".equals(type)) {
					ToastUtils.shortgmsg(context, "派单失败");
				}else if ("3".equals(type)) {
					ToastUtils.shortgmsg(context, "提交失败");
				}
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", "连接成功" + responseInfo.result);
				dialog.dismiss();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					
					if ("200".equals(errcode)) {
						// Grab and "3" both open the repair screen for this order. Assign only
						// closes this one.
						if ("1".equals(type)) {
							ToastUtils.shortgmsg(context, "抢单成功！");
							Intent intent = new Intent(context,WorkOrderRepairActivity.class);
							intent.putExtra("work_order_id", work_order_id);
							startActivity(intent);
							finish();
						}else if ("2".equals(type)) {
							ToastUtils.shortgmsg(context, "派单成功！");
							finish();
						}else if ("3".equals(type)) {
							ToastUtils.shortgmsg(context, "提交成功！");
							Intent intent = new Intent(context,WorkOrderRepairActivity.class);
							intent.putExtra("work_order_id", work_order_id);
							startActivity(intent);
							finish();
						}
					}else {
						// A non-200 answer to a grab or assign shows the "too slow" countdown
						// dialog, which closes this screen. For type "3", nothing is shown and the
						// screen stays.
						if (!"3".equals(type)) {
							showChangeSuggestion();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	private void setData() {
		// order_status "2" opens a read-only detail view that offers only further processing.
		// Otherwise work_order_auth "1" shows the grab button, and any other value shows the
		// assign layout with a person picker.
		if ("2".equals(order_status)) {//跳到详情
			tv_title.setText("工单详情");
			ll_double.setVisibility(View.GONE);
			rl_send_name.setVisibility(View.GONE);
			tv_robbing.setVisibility(View.GONE);
			tv_further_process.setVisibility(View.VISIBLE);
		}else {
			if ("1".equals(work_order_auth)) {//抢单
				tv_title.setText("抢单");
				ll_double.setVisibility(View.GONE);
				rl_send_name.setVisibility(View.GONE);
				tv_robbing.setVisibility(View.VISIBLE);
			}else {//派单
				tv_title.setText("工单协调");
				ll_double.setVisibility(View.VISIBLE);
				rl_send_name.setVisibility(View.VISIBLE);
				tv_robbing.setVisibility(View.GONE);
			}
		}
		//事由
		tv_reason.setText("事由："+orderRobbingBean.title);
		//单位工程
		tv_property.setText("单位工程："+orderRobbingBean.project_name);
		//位置
		tv_locate.setText("位置："+orderRobbingBean.address);
		//等级
		if ("2".equals(orderRobbingBean.level)) {//加急
			tv_grade.setText("等级：加急");
			tv_grade.setVisibility(View.VISIBLE);
		}else {
			tv_grade.setVisibility(View.GONE);
		}
		//故障
		tv_fault_type.setText("故障："+orderRobbingBean.fault_type_name);
		//备注内容
		if (!TextUtils.isEmpty(orderRobbingBean.comment)) {
			tv_hint_content.setVisibility(View.VISIBLE);
			tv_content.setVisibility(View.VISIBLE);
			tv_content.setText(orderRobbingBean.comment);
		}else {
			tv_hint_content.setVisibility(View.GONE);
			tv_content.setVisibility(View.GONE);
		}
		//图片，视频（两种）
		if (orderRobbingBean.mimes != null && orderRobbingBean.mimes.size() > 0) {
			tv_photo.setVisibility(View.VISIBLE);
			ll_photo.setVisibility(View.VISIBLE);
			for (int i = 0; i < orderRobbingBean.mimes.size(); i++) {
				addPicToList(orderRobbingBean.mimes.get(i).mime, orderRobbingBean.mimes.get(i).type);
			}
		}else {
			tv_photo.setVisibility(View.GONE);
			ll_photo.setVisibility(View.GONE);
		}
	}
	private void addPicToList(String photoFiles, String photoFiles_type) {
		View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_task_content);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
		linearParams.rightMargin = Util.dip2px(context, 10);
		view.setTag(ll_photo_list.getChildCount() - 1);
		final String path = photoFiles;
		final String type = photoFiles_type;
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Type "1" is an image loaded from the URL. Type "2" is a video shown with a fixed
		// thumbnail. Other types get a blank tile that does nothing when tapped.
		if ("1".equals(photoFiles_type)) {
			Glide.with(this).load(Uri.parse(path)).error(R.drawable.ic_photo_loading).placeholder(R.drawable.ic_photo_loading).into(imageView);
		}else if ("2".equals(photoFiles_type)) {
			imageView.setBackgroundResource(R.drawable.luxiang_suoluetu);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("1".equals(type)) {
					Intent intent = new Intent(context, ShowBigImage.class);
					intent.putExtra("url", path);
					startActivity(intent);
				}else if ("2".equals(type)) {
					// 播放视频
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(path), "video/*");
					Util.openSanfangIntent(context, intent);
				}
			}
		});
		ll_photo_list.addView(view, linearParams);
	}
	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown from reposting itself after the activity is gone.
		back = true;
	}
}
