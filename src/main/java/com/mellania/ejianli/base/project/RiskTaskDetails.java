package com.mellania.ejianli.base.project;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.RiskTaskInfo;
import com.mellania.ejianli.ui.ShareUserListActivity;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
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

/**
 * Shows one risk-management task, loaded by the "riskId" extra, with one button per attachment
 * type for the task itself and another set for its reply.
 */
public class RiskTaskDetails extends com.mellania.ejianli.ui.BaseActivity implements View.OnClickListener {
	private String mToken;
	private String riskId;
	private TextView tv_title_risk_detail;
	private TextView tv_time_desc;
	private TextView tv_time_task_detail;
	private TextView tv_content_risk_detail;
	private TextView tv_phote;
	private TextView tv_voice;
	private TextView tv_document;
	private TextView tv_video;
	private TextView tv_pdf;
	private RiskTaskInfo data ;
	private List<RiskTaskInfo.RmEntity.MimesEntity> mines;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered so that the title-left button can close every collected activity; onDestroy
		// removes it again.
		ActivityCollector.addActivity(this);
		setViewTitleAndLoad(R.layout.activity_risk_task_details);
		
		setBaseTitle("风险任务详情");
		fetchIntent();
		bindViews();
		bindListener();
		initData();
		// Runs last because the response callback writes into the views bound above.
		getData();
	}
	private TextView tv_phote_reply;
	private TextView tv_voice_reply;
	private TextView tv_document_reply;
	private TextView tv_video_reply;
	private TextView tv_pdf_reply;
	private void initData() {
		setRight1ResouceId(R.drawable.share);
		setTitleLeftIcon(R.drawable.nine);
	}

	private void bindListener() {
		tv_voice.setOnClickListener(this);
		tv_document.setOnClickListener(this);
		tv_video.setOnClickListener(this);
		tv_pdf.setOnClickListener(this);
		tv_voice_reply.setOnClickListener(this);
		tv_document_reply.setOnClickListener(this);
		tv_video_reply.setOnClickListener(this);
		tv_pdf_reply.setOnClickListener(this);
		tv_phote.setOnClickListener(this);
		tv_phote_reply.setOnClickListener(this);
	}
	/**
	 * 标题左边功能键点击
	 */
	@Override
	public void onTitleLeftClick() {
		super.onTitleLeftClick();
		// Closes every activity held by ActivityCollector, not only this screen.
		ActivityCollector.finishAll();
	}
	/**
	 * 标题右边功能键点击
	 */
	@Override
	public void onRight1Click() {
		super.onRight1Click();
		if (data == null || data.rm == null) {
			return;
		}
		// Null when no project group id has been saved yet.
		String project_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
		Intent intent = new Intent(this,ShareUserListActivity.class);
		// Relies on data being loaded; it is assigned only when a response arrives with errcode
		// "200".
		intent.putExtra("car_title", data.rm.name);
		intent.putExtra("car_type", "1");
		intent.putExtra("car_id", data.rm.risk_management_id+"");
		intent.putExtra("car_group_id", project_group_id);
		intent.putExtra("car_content", data.rm.result);
		startActivity(intent);

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(this);
	}

	private void bindViews() {
		tv_title_risk_detail = (TextView) findViewById(R.id.tv_title_risk_detail);
		tv_time_desc = (TextView) findViewById(R.id.tv_time_desc);
		tv_time_task_detail = (TextView) findViewById(R.id.tv_time_task_detail);
		tv_content_risk_detail = (TextView) findViewById(R.id.tv_content_risk_detail);
		tv_phote = (TextView) findViewById(R.id.tv_phote);
		tv_voice = (TextView) findViewById(R.id.tv_voice);
		tv_document = (TextView) findViewById(R.id.tv_document);
		tv_video = (TextView) findViewById(R.id.tv_video);
		tv_pdf = (TextView) findViewById(R.id.tv_pdf);
		tv_phote_reply = (TextView) findViewById(R.id.tv_phote_reply);
		tv_voice_reply = (TextView) findViewById(R.id.tv_voice_reply);
		tv_document_reply = (TextView) findViewById(R.id.tv_document_reply);
		tv_video_reply = (TextView) findViewById(R.id.tv_video_reply);
		tv_pdf_reply = (TextView) findViewById(R.id.tv_pdf_reply);
	}
	private void fetchIntent() {
		riskId = getIntent().getStringExtra("riskId");
		mToken = SpUtils.getInstance(getApplicationContext()).get("token", null);
	}

	private void getData() {
		loadStart();
		HttpUtils http = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", mToken);
		
		// The risk id is appended as the last path segment, and the saved token goes in the
		// Authorization header.
		http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getRiskManagement+"/"+riskId, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				UtilLog.e("tag", "失败"+error.toString()+" "+msg.toString());
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", "成功"+responseInfo.result.toString());
				// The loading state ends before errcode is checked; a non-200 code then switches
				// to the no-network view, while a JSON error leaves the success view showing.
				loadSuccess();
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					if(errcode.equals("200")){
						// The "msg" field carries the task object itself, parsed into
						// RiskTaskInfo.
						data = JsonUtils.ToGson(msg, RiskTaskInfo.class);
						parseData();
					}else{
						loadNonet();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}
		});
		
	}
	protected void parseData() {
		mines = data.rm.mimes;
		String title = data.rm.name;
		String time = null;
		// Compared as text so the check does not depend on how is_finish is typed; "0" shows the
		// expected end time, anything else the real finish time.
		if((data.rm.is_finish+"").equals("0")){
			tv_time_desc.setText("预计完成时间:");
			// Concatenating with "" means time is never null on this branch, so the null check
			// below can only skip a missing real_finish_time.
			time=data.rm.expected_end_time+"";
		}else{
			tv_time_desc.setText("实际完成时间:");
			time=data.rm.real_finish_time;
		}
		if(time!=null){
			String parseTime = TimeTools.parseTime(time, TimeTools.ZI_YMD);
			tv_time_task_detail.setText(parseTime);
		}
		
		String result = data.rm.result;
		tv_title_risk_detail.setText(title);
		tv_content_risk_detail.setText(result);
		mines = new ArrayList<RiskTaskInfo.RmEntity.MimesEntity>();
		mines = data.rm.mimes;
		Log.i("reply", new ArrayList<RiskTaskInfo.RmEntity.ReplyMimesEntity>().size()+"");
		List<RiskTaskInfo.RmEntity.ReplyMimesEntity> replyMimes = data.rm.replyMimes;
		// Each attachment type found makes its button visible (1 photo, 2 video, 3 voice, 4
		// document, 5 pdf). Buttons are never hidden here, and other types are ignored.
		if(mines!=null){
			for (int i = 0; i < mines.size(); i++) {
				int type = mines.get(i).type;
				switch (type) {
				case 1:
					tv_phote.setVisibility(TextView.VISIBLE);
					break;
				case 2:
					tv_video.setVisibility(TextView.VISIBLE);
					break;
				case 3:
					tv_voice.setVisibility(TextView.VISIBLE);
					break;
				case 4:
					tv_document.setVisibility(TextView.VISIBLE);
					break;
				case 5:
					tv_pdf.setVisibility(TextView.VISIBLE);
					break;

				default:
					break;
				}
			}
		}
		if(replyMimes!=null){
			for (int i = 0; i < replyMimes.size(); i++) {
				int type = replyMimes.get(i).type;
				switch (type) {
				case 1:
					tv_phote_reply.setVisibility(TextView.VISIBLE);
					break;
				case 2:
					tv_video_reply.setVisibility(TextView.VISIBLE);
					break;
				case 3:
					tv_voice_reply.setVisibility(TextView.VISIBLE);
					break;
				case 4:
					tv_document_reply.setVisibility(TextView.VISIBLE);
					break;
				case 5:
					tv_pdf_reply.setVisibility(TextView.VISIBLE);
					break;

				default:
					break;
				}
			}
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_phote:
			Util.openFileListActivity(context, 0, getUrl(1,true), getName(1,true));
			break;
		case R.id.tv_voice:
			Util.openFileListActivity(context, 2, getUrl(3,true), getName(3,true));
			break;
		case R.id.tv_document:
			Util.openFileListActivity(context, 3, getUrl(4,true), getName(4,true));
			break;
		case R.id.tv_video:
			Util.openFileListActivity(context, 1, getUrl(2,true), getName(2,true));
			break;
		case R.id.tv_pdf:
			Util.openFileListActivity(context, 4, getUrl(5,true), getName(5,true));
			break;
		case R.id.tv_phote_reply:
			Util.openFileListActivity(context, 0, getUrl(1,false), getName(1,false));
			break;
		case R.id.tv_voice_reply:
			Util.openFileListActivity(context, 2, getUrl(3,false), getName(3,false));
			break;
		case R.id.tv_document_reply:
			Util.openFileListActivity(context, 3, getUrl(4,false), getName(4,false));
			break;
		case R.id.tv_video_reply:
			Util.openFileListActivity(context, 1, getUrl(2,false), getName(2,false));
			break;
		case R.id.tv_pdf_reply:
			Util.openFileListActivity(context, 4, getUrl(5,false), getName(5,false));
			break;

		default:
			break;
		}
	}
	/**
	 * 获取name 
	 * @param type
	 * @param ismain true 是主要内容 ，false回复内容
	 * @return
	 */
	private ArrayList<String> getName(int type , boolean ismain){
		ArrayList<String> list = new ArrayList<String>();
		if(ismain){
			for (int i = 0; i < data.rm.mimes.size(); i++) {
				if(data.rm.mimes.get(i).type==type){
					list.add(data.rm.mimes.get(i).mime);
				}
			}
		}else{
			for (int i = 0; i < data.rm.replyMimes.size(); i++) {
				if(data.rm.replyMimes.get(i).type==type){
					list.add(data.rm.replyMimes.get(i).mime);
				}
			}
		}
		return list;
	}
	/**
	 * 获取URL
	 * @param type
	 * @return
	 */
	private ArrayList<String> getUrl(int type , boolean ismain){
		ArrayList<String> list = new ArrayList<String>();
		if(ismain){
			for (int i = 0; i < data.rm.mimes.size(); i++) {
				if(data.rm.mimes.get(i).type==type){
					list.add(data.rm.mimes.get(i).mime);
				}
			}
		}else{
			for (int i = 0; i < data.rm.replyMimes.size(); i++) {
				
				if(data.rm.replyMimes.get(i).type==type){
					list.add(data.rm.replyMimes.get(i).mime);
				}
			}
		}
		return list;
	}
}
