package com.mellania.ejianli.ui.dailymanager.workloadmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.WorkAmountDetailBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.AddFileView;

import java.util.ArrayList;
import java.util.List;

/**
 * 零工/工程量申报详情
 */
public class SingleOddJobDeclarationDetailActivity extends  BaseActivity {

	private static final int SELECT_PERSON = 1;
	private TextView tv_start_time, tv_end_time, tv_hour;
	private EditText edit_content;
	private AddFileView afv_view;
	private LinearLayout ll_all,ll_type_two;
	private EditText edit_position,edit_count,edit_company,edit_comment;
	private TextView tv_content_hint;

	private String title;
	private String hint;
	private WorkAmountDetailBean.AmountDetailBean.ContentBean contentBean;
	private String workeAmountContentId;
	private String workeAmountId;
	private String startTime, endTime, newTime,type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This screen only displays an existing entry. contentBean must be in the intent because
		// setData reads it without a check.
		setViewTitleAndLoad(R.layout.activity_single_odd_job_declaration_detail);
		fetchIntent();
		bindViews();
		setListener();
		initData();
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		workeAmountId = intent.getStringExtra("workeAmountId");
		workeAmountContentId = intent.getStringExtra("workeAmountContentId");
		type = intent.getStringExtra("type");
		contentBean = (WorkAmountDetailBean.AmountDetailBean.ContentBean) intent.getSerializableExtra("contentBean");

	}

	private void bindViews() {
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		tv_hour = (TextView) findViewById(R.id.tv_hour);
		edit_content = (EditText) findViewById(R.id.edit_content);
		afv_view = (AddFileView) findViewById(R.id.afv_view);
		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		ll_type_two = (LinearLayout) findViewById(R.id.ll_type_two);
		edit_position = (EditText) findViewById(R.id.edit_position);
		tv_content_hint= (TextView) findViewById(R.id.tv_content_hint);
		edit_count= (EditText) findViewById(R.id.edit_count);
		edit_company= (EditText) findViewById(R.id.edit_company);
		edit_comment= (EditText) findViewById(R.id.edit_comment);

	}

	private void setListener() {
		// The clicks reach onClick, which handles no ids, so tapping the times opens no picker.
		tv_start_time.setOnClickListener(this);
		tv_end_time.setOnClickListener(this);
	}

	private void initData() {
		// As on the edit screen, any type other than "1" shows the 工程量 fields.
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
		setData();

	}

	private void setData() {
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
		// The file view starts hidden and is shown only when the entry has media or attachments.
		afv_view.setVisibility(View.GONE);
		if (Util.isListNotNull(contentBean.mediaFileList)) {
			afv_view.setVisibility(View.VISIBLE);
			afv_view.setShowFujian(true);

			for (int i = 0; i < contentBean.mediaFileList.size(); i++) {
				WorkAmountDetailBean.AmountDetailBean.AmountFileBean fileBean = contentBean.mediaFileList
						.get(i);
				DefineFile defineFile = new DefineFile();
				defineFile.mime = fileBean.mime;
				defineFile.name = fileBean.name;
				// Files are tagged the same way as on the edit screen: "2" for media and "1" for
				// attachments.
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

		// All add and delete flags are off, so the listed files can be viewed but not changed.
		afv_view.setPicType(false, false, false, false);
		afv_view.setShipinType(false, false, false, false);
		afv_view.setYinpinType(false, false, false, false);
		afv_view.setDellDetFujian(false);
		afv_view.setShowFujianAdd(false);
		afv_view.setDataType(this, defineFileList, true, true, true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {

			default:
				break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so AddFileView receives results of activities it starts.
		afv_view.onActivityResult(requestCode, resultCode, data);
	}

}
