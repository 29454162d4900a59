package com.mellania.ejianli.ui.dailymanager.changeagreementsign;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.TimePickerView;
import com.mellania.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Form for creating a child task under the task step passed in the "taskStepId" extra. On success
 * it returns RESULT_OK with the launching intent and closes.
 */
public class NewChangeAgreementSignChildTaskActivity extends BaseActivity {

	private EditText edit_task_name;
	private EditText edit_content;
	private TextView tv_time;
	private TextView tv_person;
	private LinearLayout ll_select_person;
	private TextView tv_submit;
	private String startTime;
	private RelativeLayout rl_all;
	private List<ReturnUser> chargeUserList;
	private List<String> executorIdList;
	private String expectFinishTime;
	private String taskStepId;
	private Dialog dialog;
	private String type;
	private static final int SELECT_PERSON = 1;
	private static final int TO_PICK_FUJIAN = 2;
	private static final int TO_PICK_PHOTO = 3;
	private static final int TO_MARK_PIC = 4;
	private static final int SELECT_PERSON_UPDATE = 5;
	private Drawable drawableRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be loaded before bindViews(), because every findViewById there looks
		// inside it.
		setViewTitleAndLoad(R.layout.activity_new_cas_child_task);
		fetchIntent();

		bindViews();

		setListener();

		initData();
	}

	private void fetchIntent() {
		taskStepId = getIntent().getStringExtra("taskStepId");
	}

	private void bindViews() {
		edit_task_name = (EditText) findViewById(R.id.edit_task_name);
		edit_content = (EditText) findViewById(R.id.edit_content);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_person = (TextView) findViewById(R.id.tv_person);
		ll_select_person = (LinearLayout) findViewById(R.id.ll_select_person);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		rl_all = (RelativeLayout) findViewById(R.id.rl_all);
	}

	private void setListener() {
		tv_time.setOnClickListener(this);
		ll_select_person.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
	}

	private void initData() {
		setBaseTitle("任务分配");
		drawableRight = getResources().getDrawable(R.drawable.bitian);
		drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
				drawableRight.getMinimumHeight());

	}

	/**
	 * Shows a bottom popup date-time picker. startTime is a field, so a time picked earlier is
	 * kept when the popup opens again.
	 */
	private void showMonthTimePicker() {

		final PopupWindow pw_timepicker = new PopupWindow(context);
		pw_timepicker.setHeight(LayoutParams.WRAP_CONTENT);
		pw_timepicker.setWidth(LayoutParams.MATCH_PARENT);

		View time_view = View.inflate(context, R.layout.pw_show_time_picker,
				null);

		TimePickerView tpv_base = (TimePickerView) time_view
				.findViewById(R.id.tpv_base);
		tpv_base.setPickerType(3);
		TextView tv_cancle = (TextView) time_view.findViewById(R.id.tv_cancle);
		TextView tv_submit = (TextView) time_view.findViewById(R.id.tv_submit);
		TextView tv_clear = (TextView) time_view.findViewById(R.id.tv_clear);

		tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

			@Override
			public void getTime(String time) {
				startTime = TimeTools.createTime(time);
			}
		});

		tv_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// If the picker was never moved, the current time is used as the timestamp string.
				if (TextUtils.isEmpty(startTime)) {
					startTime = "" + TimeTools.date2TimeStamp(TimeTools.getCurTime(), TimeTools.ZI_YMD_HMS);
				}
				// expectFinishTime changes only on confirm. Cancel leaves it as it was, and it
				// stays null if no time was ever confirmed.
				expectFinishTime = (startTime);
				tv_time.setText(TimeTools.parseTime(expectFinishTime, TimeTools.ZI_YMD_HM));
				pw_timepicker.dismiss();
			}
		});

		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				pw_timepicker.dismiss();
			}
		});

		// The screen is dimmed to 0.7 while the popup is open. The dismiss listener restores it
		// whether the popup closes by confirm, cancel or an outside touch.
		Util.setScreenAlpha(this, 0.7f);
		pw_timepicker.setContentView(time_view);

		// A background drawable is set so that a touch outside the popup dismisses it.
		pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
		pw_timepicker.setFocusable(true);
		pw_timepicker.setOutsideTouchable(true);
		pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
		pw_timepicker.showAtLocation(rl_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Util.setScreenAlpha(NewChangeAgreementSignChildTaskActivity.this, 1f);
			}
		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.tv_time:
			showMonthTimePicker();
			break;

		case R.id.ll_select_person:
			Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
			// Multiple selection is allowed. The picked users come back in onActivityResult under
			// SELECT_PERSON_UPDATE.
			intent.putExtra("single_select", false);
			intent.putExtra("title_name", "选择人员");
			intent.putExtra("unitKinds", "1,7,8,2,3,4, 6,9,16");
			intent.putExtra("levels", "1,2,3,4,10");
			startActivityForResult(intent, SELECT_PERSON_UPDATE);
			break;
		case R.id.tv_submit:
			// Only the name and at least one executor are required. Description and finish time
			// may be blank.
			if (StringUtil
					.isNullOrEmpty(edit_task_name.getText().toString().trim())) {
				ToastUtils.show("请输入任务名称");
			}else if(!Util.isListNotNull(executorIdList)){
				ToastUtils.show("请选择分配给");
			}else {
				submit();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Sends the new child task as a multipart request with empty attachment and picture lists, so
	 * only form fields are posted.
	 */
	private void submit() {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("taskStepId", taskStepId);
		String url = ConstantUtils.addBqqaTaskChid;
		parameters.put("executorIdList", executorIdList);
		parameters.put("name", edit_task_name.getText().toString().trim());
		// The description is sent only when it is non-blank after trimming.
		if (!StringUtil.isNullOrEmpty(edit_content.getText().toString().trim())) {
			parameters.put("description", edit_content.getText().toString()
					.trim());
		}

		// This is null if no time was ever confirmed in the picker.
		parameters.put("expectFinishTime", expectFinishTime);

		List<String> pathFujian = new ArrayList<String>();
		List<String> pathPicture = new ArrayList<String>();

		dialog = Util.createProgressDialog(context, "正在加载");

		dialog.show();

		RequestQueue mQueue = Volley.newRequestQueue(context);
		MultipartRequest multipartRequest = new MultipartRequest(url,
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
						dialog.dismiss();
						UtilLog.e("TAG", "" + error);

					}
				}, new Response.Listener<Object>() {

					@Override
					public void onResponse(Object response) {
						UtilLog.e("tag", "返回的结果" + response);
						dialog.dismiss();

						try {
							JSONObject jsonObject = new JSONObject(
									response.toString());
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");

							// The result code is compared as the string "200". Any other code
							// shows the server's msg and keeps the form open.
							if ("200".equals(errcode)) {
								ToastUtils.show("成功");
								setResult(RESULT_OK, getIntent());
								finish();
							} else {
								ToastUtils.show(msg);

							}

						} catch (Exception e) {
						}

					}
				}, pathFujian, pathPicture, parameters) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				// The token saved in SpUtils is sent as Authorization, with "" when none is
				// stored.
				headers.put("Authorization", SpUtils.getInstance(context)
						.get("token", ""));
				return headers;
			}

		};

		mQueue.add(multipartRequest);
		addVolleyThread(multipartRequest);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns no result, so the previous selection stays.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case SELECT_PERSON_UPDATE:
				chargeUserList = (List<ReturnUser>) data
						.getSerializableExtra("userList");
				StringBuffer sf = new StringBuffer(); // 责任人
				// A non-empty result replaces the executor list rather than adding to it. Names
				// are joined with commas, for example users A and B show as "A,B".
				if (Util.isListNotNull(chargeUserList)) {
					executorIdList = new ArrayList<>();
					for (int i = 0; i < chargeUserList.size(); i++) {
						executorIdList.add(chargeUserList.get(i).user_id); // 添加责任人
						if (i > 0) {
							sf.append("," + chargeUserList.get(i).user_name);
						} else {
							sf.append(chargeUserList.get(i).user_name);
						}
					}
				}
				tv_person.setText(sf);
				break;

			default:
				break;
			}
		}
	}

}
