package com.mellania.ejianli.ui.dailymanager.workloadmanage;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.WorkAmountDetailBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFileView;
import com.mellania.ejianli.view.TimePickerView;
import com.mellania.ejianli.view.TimePickerView.OnTimeChangeListener;
import com.mellania.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 零工/工程量申报
 */
public class SingleOddJobDeclarationActivity extends BaseActivity {

	private static final int SELECT_PERSON = 1;
	private TextView tv_start_time, tv_end_time, tv_hour;
	private EditText edit_content;
	private AddFileView afv_view;
	private TextView tv_submit;
	private LinearLayout ll_all,ll_type_two;
	private EditText edit_position,edit_count,edit_company,edit_comment;
	private TextView tv_content_hint;

	private String title;
	private String hint;
	private WorkAmountDetailBean.AmountDetailBean.ContentBean contentBean;
	private String workeAmountContentId;
	private String workeAmountId;
	private boolean update;
	private String startTime, endTime, newTime,type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_single_odd_job_declaration);
		fetchIntent();
		bindViews();
		setListener();
		initData();
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		update = intent.getBooleanExtra("update", false);
		title = intent.getStringExtra("title");
		workeAmountId = intent.getStringExtra("workeAmountId");
		type = intent.getStringExtra("type");
		workeAmountContentId = intent.getStringExtra("workeAmountContentId");
		contentBean = (WorkAmountDetailBean.AmountDetailBean.ContentBean) intent.getSerializableExtra("contentBean");
	}

	private void bindViews() {
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		tv_hour = (TextView) findViewById(R.id.tv_hour);
		edit_content = (EditText) findViewById(R.id.edit_content);
		afv_view = (AddFileView) findViewById(R.id.afv_view);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		ll_type_two = (LinearLayout) findViewById(R.id.ll_type_two);
		edit_position = (EditText) findViewById(R.id.edit_position);
		tv_content_hint= (TextView) findViewById(R.id.tv_content_hint);
		edit_count= (EditText) findViewById(R.id.edit_count);
		edit_company= (EditText) findViewById(R.id.edit_company);
		edit_comment= (EditText) findViewById(R.id.edit_comment);


	}

	private void setListener() {
		tv_submit.setOnClickListener(this);
		tv_start_time.setOnClickListener(this);
		tv_end_time.setOnClickListener(this);
	}

	private void initData() {
		// Any type other than "1", including null, gets the 工程量 layout with the extra fields
		// shown.
		if ("1".equals(type)) {
			hint = "零工";
			tv_content_hint.setText("工作描述");
			ll_type_two.setVisibility(View.GONE);
		} else {
			hint = "工程量";
			tv_content_hint.setText("工作内容");
			ll_type_two.setVisibility(View.VISIBLE);
		}

		setBaseTitle(hint+"申报");
		// A non-empty workeAmountContentId means edit mode. setData then reads contentBean without
		// a null check, so the caller must also pass "contentBean".
		if (!StringUtil.isNullOrEmpty(workeAmountContentId)) {
			setData();
		} else {
			afv_view.setPicType(true, true, false, false);
			afv_view.setShipinType(true, true, false, false);
			afv_view.setYinpinType(true, true, false, false);
			afv_view.setVisibility(View.VISIBLE);
			afv_view.setShowFujian(true);
			afv_view.setDellDetFujian(true);
			afv_view.setDataType(this, new ArrayList<DefineFile>(), true,
					true, true);
		}

	}

	private void setData() {
		// The raw times are copied from the bean so an edited entry passes the time checks without
		// picking again.
		startTime = contentBean.startTime;
		endTime = contentBean.endTime;
		tv_start_time.setText(TimeTools.parseTime(contentBean.startTime,
				TimeTools.ZI_YMD_HM));
		tv_end_time.setText(TimeTools.parseTime(contentBean.endTime,
				TimeTools.ZI_YMD_HM));
		edit_content.setText(contentBean.workeContent);
		edit_position.setText(contentBean.workePosition);
		edit_count.setText(contentBean.workeCount);
		edit_company.setText(contentBean.workeCworkeMeasuring);
		edit_comment.setText(contentBean.comment);
		List<DefineFile> defineFileList = new ArrayList<>();
		afv_view.setVisibility(View.VISIBLE);
		if (Util.isListNotNull(contentBean.mediaFileList)) {
			afv_view.setVisibility(View.VISIBLE);
			afv_view.setShowFujian(true);

			for (int i = 0; i < contentBean.mediaFileList.size(); i++) {
				WorkAmountDetailBean.AmountDetailBean.AmountFileBean fileBean = contentBean.mediaFileList
						.get(i);
				DefineFile defineFile = new DefineFile();
				defineFile.mime = fileBean.mime;
				defineFile.name = fileBean.name;
				// Server media entries are tagged "2" and attachments "1", matching the
				// "mediaFiles" and "files" parts used in submit. fileId is kept so deletions can
				// be reported by id.
				defineFile.upload_type = "2";
				defineFile.fileId = fileBean.mimeId;
				defineFile.iconResId = Util.getFileFujianType(fileBean.mime);
				defineFileList.add(defineFile);

			}
		}

		if (Util.isListNotNull(contentBean.fileList)) {
			afv_view.setVisibility(View.VISIBLE);
			for (int i = 0; i < contentBean.fileList.size(); i++) {
				WorkAmountDetailBean.AmountDetailBean.AmountFileBean fileBean = contentBean.fileList
						.get(i);
				DefineFile defineFile = new DefineFile();
				defineFile.mime = fileBean.mime;
				defineFile.name = fileBean.name;
				defineFile.upload_type = "1";
				defineFile.fileId = fileBean.mimeId;

				defineFile.iconResId = Util.getFileFujianType(fileBean.mime);
				defineFileList.add(defineFile);
			}

		}

		afv_view.setPicType(true, true, false, false);
		afv_view.setShipinType(true, true, false, false);
		afv_view.setYinpinType(true, true, false, false);
		afv_view.setShowFujian(true);
		afv_view.setDellDetFujian(true);
		afv_view.setDataType(this, defineFileList, true, true, true);
	}

	@Override
	public void onClick(View v) {
		List<DefineFile> defineFileList = new ArrayList<>();
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.tv_start_time) {
			showTimePicker(1);
		} else if (id == R.id.tv_end_time) {
			showTimePicker(2);
		} else if (id == R.id.tv_submit) {
			if (StringUtil.isNullOrEmpty(startTime)) {
				ToastUtils.show("请选择开始时间");
				return;
			}
			if (StringUtil.isNullOrEmpty(endTime)) {
				ToastUtils.show("请选择结束时间");
				return;
			}
			// Only "2" requires all five fields. Every other type needs only the content. The
			// checks run in screen order and stop at the first empty field.
			if ("2".equals(type)) {
				if (TextUtils.isEmpty(edit_content.getText().toString().trim())) {
					ToastUtils.show("请输入工作内容");
					return;
				}
				if (TextUtils.isEmpty(edit_position.getText().toString().trim())) {
					ToastUtils.show("请输入工作部位");
					return;
				}
				if (TextUtils.isEmpty(edit_count.getText().toString().trim())) {
					ToastUtils.show("请输入工作量");
					return;
				}
				if (TextUtils.isEmpty(edit_company.getText().toString().trim())) {
					ToastUtils.show("请输入单位");
					return;
				}
				if (TextUtils.isEmpty(edit_comment.getText().toString().trim())) {
					ToastUtils.show("请输入备注");
					return;
				}
			}else {
				if (TextUtils.isEmpty(edit_content.getText().toString().trim())) {
					ToastUtils.show("请输入工作描述");
					return;
				}
			}

			// Submission runs only from inside the location callback. submit reads the position
			// through getLocLat and getLocLon, not from the callback arguments.
			openLocation(new OnReturnLocation() {

				@Override
				public void returnLocation(double latitude, double longitude) {

					submit();
				}
			});
		}
	}

	/**
	 * 选择时间
	 */
	private void showTimePicker(final int type) {

		// newTime is cleared for every popup so a value from an earlier popup is never reused. If
		// the user confirms without moving the picker, the current time is used.
		newTime = null;

		final PopupWindow pw_timepicker = new PopupWindow(context);

		pw_timepicker.setHeight(LayoutParams.WRAP_CONTENT);

		pw_timepicker.setWidth(LayoutParams.MATCH_PARENT);

		View black_back = View.inflate(context, R.layout.pw_show_time_picker,
				null);

		TimePickerView tpv_base = (TimePickerView) black_back
				.findViewById(R.id.tpv_base);
		TextView tv_cancle = (TextView) black_back.findViewById(R.id.tv_cancle);
		TextView tv_submit = (TextView) black_back.findViewById(R.id.tv_submit);
		TextView tv_clear = (TextView) black_back.findViewById(R.id.tv_clear);

		tpv_base.setPickerType(3);
		tpv_base.setOnTimeChangeListener(new OnTimeChangeListener() {

			@Override
			public void getTime(String newDate) {
				// newTime takes the createTime form, the same form held in startTime and endTime
				// and sent to the server. The labels show the parseTime form.
				newTime = TimeTools.createTime(newDate);

			}
		});
		tv_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This type parameter hides the activity's type field here: 1 sets the start time
				// and 2 sets the end time.
				if (type == 1) {
					if (newTime != null) {

						tv_start_time.setText(TimeTools.parseTime(newTime,
								TimeTools.ZI_YMD_HM));
						startTime = newTime;
					} else {
						startTime = TimeTools.createTime(TimeTools.getCurTime());
						// The label shows the first 17 characters of the current-time string
						// instead of going through parseTime.
						tv_start_time.setText(TimeTools.getCurTime().substring(0, 17));
					}
				} else if (type == 2) {
					if (newTime != null) {
						tv_end_time.setText(TimeTools.parseTime(newTime,
								TimeTools.ZI_YMD_HM));
						endTime = newTime;

					} else {
						endTime = TimeTools.createTime(TimeTools.getCurTime());
						tv_end_time.setText(TimeTools.getCurTime().substring(0, 17));

					}
				}
				pw_timepicker.dismiss();

			}
		});
		tv_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pw_timepicker.dismiss();

			}
		});

		// 控制屏幕透明度
		Util.setScreenAlpha(this, 0.7f);

		pw_timepicker.setContentView(black_back);
		// The popup gets a background so that outside touches can close it on older platform
		// versions.
		pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
		pw_timepicker.setFocusable(true);
		pw_timepicker.setOutsideTouchable(true);
		pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
		pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// 弹出框关闭监听事件
		pw_timepicker.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				Util.setScreenAlpha(SingleOddJobDeclarationActivity.this, 1.0f);

			}
		});

	}

	private void submit() {
		List<String> names = new ArrayList<String>();
		// The part names pair with the lists in files by position: index 0 "mediaFiles" receives
		// audio, video and pictures, and index 1 "files" receives attachments. Keep both lists in
		// the same order.
		names.add("mediaFiles");
		names.add("files");

		List<List<File>> files = new ArrayList<List<File>>();
		List<File> file_img = new ArrayList<File>();
		List<File> file_file = new ArrayList<File>();
		List<DefineFile> yp_loc = afv_view.getYinpinLocalList();
		List<DefineFile> sp_loc = afv_view.getShipinLocalList();
		List<DefineFile> pic_loc = afv_view.getPicLocalList();
		List<DefineFile> fj_loc = afv_view.getFujianLocalList();
		for (int i = 0; i < yp_loc.size(); i++) {
			// For local entries mime holds the file path.
			File file = new File(yp_loc.get(i).mime);
			file_img.add(file);
		}
		for (int i = 0; i < sp_loc.size(); i++) {
			File file = new File(sp_loc.get(i).mime);
			file_img.add(file);
		}
		for (int i = 0; i < pic_loc.size(); i++) {
			File file = new File(pic_loc.get(i).mime);
			file_img.add(file);
		}
		for (int i = 0; i < fj_loc.size(); i++) {
			File file = new File(fj_loc.get(i).mime);
			file_file.add(file);
		}
		files.add(file_img);
		files.add(file_file);
		final Dialog dialog = Util.createProgressDialog(context, "加载中...");
		Util.showDialog(dialog, context);
		// The token is read once and captured for the Authorization header. It is null when no
		// token is stored.
		final String token = SpUtils.getInstance(context).get("token", null);
		Map<String, String> parmas = new HashMap<String, String>();
		parmas.put("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
		parmas.put("workeContent", edit_content.getText().toString().trim());
		parmas.put("workeAmountId", workeAmountId);
		parmas.put("startTime", startTime);
		parmas.put("endTime", endTime);
		// Sent as "lat,lon", for example "30.5,114.3".
		parmas.put("location", getLocLat() + "," + getLocLon());
		parmas.put("deleteMimeIdList", afv_view.delListIds.toString());

		if("2".equals(type)){
			parmas.put("workePosition", edit_position.getText().toString().trim());
			parmas.put("workeCount", edit_count.getText().toString().trim());
			parmas.put("workeMeasuring", edit_company.getText().toString().trim());
			parmas.put("comment", edit_comment.getText().toString().trim());
		}



		String url = ConstantUtils.addWorkeAmountContent;

		// The same URL serves new and edited entries. contentId is added only when an existing
		// entry is being edited.
		if (!TextUtils.isEmpty(workeAmountContentId)) {
			parmas.put("contentId", workeAmountContentId);

		}

		RequestQueue newRequestQueue = Volley.newRequestQueue(context);
		MultipartRequest request = new MultipartRequest(url,
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						ToastUtils.show(context.getString(R.string.net_error));

					}
				}, new Response.Listener<Object>() {

			@Override
			public void onResponse(Object obj) {
				dialog.dismiss();
				UtilLog.e("tag", "返回的结果" + obj);

				try {
					JSONObject json = new JSONObject(obj.toString());
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					// errcode is compared as a string. Any other code shows msg and keeps the page
					// open. A parse failure is only printed, after the dialog is already
					// dismissed.
					if ("200".equals(errcode)) {
						com.mellania.ejianli.utils.ToastUtils.shortgmsg(context,
								"提交成功");
						// RESULT_OK hands back the starting intent so the caller can react to the
						// saved entry.
						setResult(RESULT_OK, getIntent());
						finish();

					} else {
						ToastUtils.show(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, names, files, parmas) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", token);
				return headers;
			}
		};
		newRequestQueue.add(request);
		addVolleyThread(request);
	}

	/**
	 * Collects the server ids of removed pictures, video and audio. Attachments are not included.
	 */
	public List<String> getDelFiles() {
		List<String> delList = new ArrayList<String>();
		List<DefineFile> pic_del = afv_view.getPicDeleteNetList();
		List<DefineFile> sp_del = afv_view.getShipinDeleteNetList();
		List<DefineFile> yp_del = afv_view.getYinpinDeleteNetList();
		for (int i = 0; i < pic_del.size(); i++) {
			delList.add(pic_del.get(i).fileId);
		}
		for (int i = 0; i < sp_del.size(); i++) {
			delList.add(sp_del.get(i).fileId);
		}
		for (int i = 0; i < yp_del.size(); i++) {
			delList.add(yp_del.get(i).fileId);
		}
		return delList;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so AddFileView receives the results of the pickers it starts.
		afv_view.onActivityResult(requestCode, resultCode, data);
	}
}
