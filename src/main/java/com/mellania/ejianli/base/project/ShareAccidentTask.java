package com.mellania.ejianli.base.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.AccidentDetailInfo;
import com.mellania.ejianli.bean.AccidentDetailInfo.MsgEntity.AccidentEntity;
import com.mellania.ejianli.bean.AccidentDetailInfo.MsgEntity.AccidentEntity.FilesEntity;
import com.mellania.ejianli.bean.AccidentDetailInfo.MsgEntity.AccidentEntity.ReplyFilesEntity;
import com.mellania.ejianli.bean.AccidentDetailInfo.MsgEntity.AccidentEntity.UsersEntity;
import com.hyphenate.easeui.widget.chatrow.ShareMessage;
import com.mellania.ejianli.ui.ShareUserListActivity;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one shared accident task. The "car_rtf" extra holds a ShareMessage as JSON, and the
 * details are then fetched by car_id.
 */
public class ShareAccidentTask extends Activity implements View.OnClickListener {

	private String car_group_id;
	private String car_id;
	private String car_title;
	private String car_type;
	private String car_content;
	private String car_navBar_title;
	private String token;

	@ViewInject(R.id.tv_modle)
	private TextView tv_modle;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.iv_share)
	private ImageView iv_share;
	@ViewInject(R.id.iv_back_main)
	private ImageView iv_back_main;
	@ViewInject(R.id.tv_title_task_detail)
	private TextView tv_title_task_detail;
	@ViewInject(R.id.tv_time_task_detail_history)
	private TextView tv_time_task_detail_history;
	@ViewInject(R.id.tv_major_share)
	private TextView tv_major_share;
	@ViewInject(R.id.tv_people_task_detail)
	private TextView tv_people_task_detail;
	@ViewInject(R.id.tv_severity_accident)
	private TextView tv_severity_accident;
	@ViewInject(R.id.tv_content_task_detail)
	private TextView tv_content_task_detail;
	@ViewInject(R.id.tv_phote_task)
	private TextView tv_phote_task;
	@ViewInject(R.id.tv_video_task)
	private TextView tv_video_task;
	@ViewInject(R.id.tv_voice_task)
	private TextView tv_voice_task;
	@ViewInject(R.id.tv_document_task)
	private TextView tv_document_task;
	@ViewInject(R.id.tv_pdf_task)
	private TextView tv_pdf_task;
	@ViewInject(R.id.tv_phote_reply_task)
	private TextView tv_phote_reply_task;
	@ViewInject(R.id.tv_pdf_reply_task)
	private TextView tv_pdf_reply_task;
	@ViewInject(R.id.tv_word_reply_task)
	private TextView tv_word_reply_task;
	@ViewInject(R.id.tv_video_reply_task)
	private TextView tv_video_reply_task;
	@ViewInject(R.id.tv_voice_reply_task)
	private TextView tv_voice_reply_task;

	private String url;
	private HttpUtils httpUtils;
	private AccidentDetailInfo accidentDetailInfo;
	private ShareMessage sharemessage;
	private AccidentEntity accidentEntity;

	private Context context;
	private String jsoninfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_accident_task);
		// Must run after setContentView: the @ViewInject fields are looked up in the inflated
		// layout and stay null until this call.
		ViewUtils.inject(this, this);
		context = this;
		tv_title.setText("事故任务详情");
		iv_share.setVisibility(View.VISIBLE);
		getData();
		initClick();
	}

	private void initClick() {
		tv_phote_task.setOnClickListener(this);
		tv_video_task.setOnClickListener(this);
		tv_voice_task.setOnClickListener(this);
		tv_document_task.setOnClickListener(this);
		tv_pdf_task.setOnClickListener(this);
		tv_phote_reply_task.setOnClickListener(this);
		tv_pdf_reply_task.setOnClickListener(this);
		tv_word_reply_task.setOnClickListener(this);
		tv_video_reply_task.setOnClickListener(this);
		tv_voice_reply_task.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		iv_back_main.setOnClickListener(this);
	}

	private void getData() {

		String info = getIntent().getStringExtra("car_rtf");
		sharemessage = JsonUtils.ToGson(info, ShareMessage.class);
		// Appending "" gives each value's text form, so a null id becomes the string "null".
		car_group_id = sharemessage.getCar_group_id() + "";
		car_id = sharemessage.getCar_id() + "";
		car_title = sharemessage.getCar_title() + "";
		car_type = sharemessage.getCar_type() + "";
		car_navBar_title = sharemessage.getCar_navBar_title();
		// Null when no token is stored; the Authorization header then carries null.
		token = SpUtils.getInstance(getApplicationContext()).get(
				"token", null);

		// 请求网络获取事故详情
		url = ConstantUtils.getAccidentTreatmentById + "/" + car_id;
		httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String errorMsg) {
						Log.i("shareAccidentTask", errorMsg.toString());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("shareAccidentTask", responseInfo.result.toString());
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							// Only errcode "200" fills the views and sets accidentEntity and
							// accidentDetailInfo. Other codes leave the layout as inflated.
							if (errcode.equals("200")) {
								jsoninfo = responseInfo.result;
								accidentDetailInfo = JsonUtils.ToGson(
										responseInfo.result, AccidentDetailInfo.class);
								accidentEntity = accidentDetailInfo.getMsg()
										.getAccident();
								tv_title_task_detail.setText(accidentEntity
										.getTitle());

								String time = accidentEntity
										.getReal_finish_time();
								SimpleDateFormat sFormat = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm");
								// real_finish_time is seconds since the epoch in string form,
								// scaled to milliseconds. For example, "1500000000" becomes
								// 1500000000000. It is formatted in the device's default time
								// zone.
								long lcc = Long.valueOf(time);
								Date date = new Date(lcc * 1000);
								String timess = sFormat.format(date);
								tv_time_task_detail_history.setText(timess);

								// Specialty codes 1 to 4 map to labels; any other value leaves
								// tv_major_share unchanged.
								switch (accidentEntity.getSpeciaty()) {
								case 1:
									tv_major_share.setText("土建");
									break;

								case 2:
									tv_major_share.setText("水暖");
									break;

								case 3:
									tv_major_share.setText("机电");
									break;

								case 4:
									tv_major_share.setText("安全");
									break;
								}

								// Level codes 0 to 4 map to severity labels; any other value
								// leaves tv_severity_accident unchanged.
								switch (accidentEntity.getLevel()) {
								case 0:
									tv_severity_accident.setText("无");
									break;

								case 1:
									tv_severity_accident.setText("一般");
									break;

								case 2:
									tv_severity_accident.setText("较大");
									break;

								case 3:
									tv_severity_accident.setText("重大");
									break;

								case 4:
									tv_severity_accident.setText("特别重大");
									break;
								}
								List<UsersEntity> nameList = new ArrayList<UsersEntity>();
								nameList = accidentEntity.getUsers();
								StringBuilder sb = new StringBuilder("");
								// Each name is followed by one space, so two users "A" and "B"
								// show as "A B ".
								for (int i2 = 0; i2 < nameList.size(); i2++) {
									sb.append(nameList.get(i2).getName() + " ");
								}
								tv_people_task_detail.setText(sb.toString());
								tv_content_task_detail
										.setText(accidentEntity.getResult());

								// 任务的附件标识
								if (accidentEntity.getFiles() != null) {
									List<FilesEntity> files = accidentEntity
											.getFiles();
									for (int i = 0; i < files.size(); i++) {
										int type = files.get(i).getType();
										switch (type) {
										case 1:
											tv_phote_task
													.setVisibility(View.VISIBLE);
											break;
										case 2:
											tv_video_task
													.setVisibility(View.VISIBLE);
											break;
										case 3:
											tv_voice_task
													.setVisibility(View.VISIBLE);
											break;
										case 4:
											tv_document_task
													.setVisibility(View.VISIBLE);
											break;
										case 5:
											tv_pdf_task
													.setVisibility(View.VISIBLE);
											break;
										default:
											break;
										}
									}
								}
								// 回复附件的标识
								if (accidentEntity.getReplyFiles() != null) {
									List<ReplyFilesEntity> files = accidentEntity
											.getReplyFiles();
									// Reply type 4 maps to the word entry, while task type 4 maps
									// to the document entry.
									for (int i = 0; i < files.size(); i++) {
										int type = files.get(i).getType();
										switch (type) {
										case 1:
											tv_phote_reply_task
													.setVisibility(View.VISIBLE);
											break;
										case 2:
											tv_video_reply_task
													.setVisibility(View.VISIBLE);
											break;
										case 3:
											tv_voice_reply_task
													.setVisibility(View.VISIBLE);
											break;
										case 4:
											tv_word_reply_task
													.setVisibility(View.VISIBLE);
											break;
										case 5:
											tv_pdf_reply_task
													.setVisibility(View.VISIBLE);
											break;
										default:
											break;
										}
									}
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// The share branch reads accidentEntity, which is set only by a successful response.
		switch (v.getId()) {

		case R.id.iv_back_main:
			// The back icon uses ActivityCollector.finishAll() rather than finish().
			ActivityCollector.finishAll();
			break;
		case R.id.iv_share:
			if (accidentEntity == null) {
				break;
			}
			String project_group_id = SpUtils.getInstance(
					getApplicationContext()).get(
					"project_group_id", null);
			Intent intent = new Intent(this, ShareUserListActivity.class);
			intent.putExtra("car_title", accidentEntity.getTitle());
			// This screen always sends car_type "7"; ShareBigtEventsTask sends "3" for its own
			// shares.
			intent.putExtra("car_type", "7");
			intent.putExtra("car_id",
					accidentEntity.getAccident_treatment_id() + "");
			// The group id comes from stored preferences, not from the incoming message's
			// car_group_id.
			intent.putExtra("car_group_id", project_group_id);
			intent.putExtra("car_content", accidentEntity.getResult());
			startActivity(intent);
			break;
		// The second argument of openFileListActivity is zero-based while the file type is
		// one-based: 0 pairs with type 1, up to 4 with type 5.
		case R.id.tv_phote_task:
			Util.openFileListActivity(context, 0, getUrl(1, "mine"),
					getName(1, "mine"));
			break;
		case R.id.tv_video_task:
			Util.openFileListActivity(context, 1, getUrl(2, "mine"),
					getName(2, "mine"));
			break;
		case R.id.tv_voice_task:
			Util.openFileListActivity(context, 2, getUrl(3, "mine"),
					getName(3, "mine"));
			break;
		case R.id.tv_document_task:
			Util.openFileListActivity(context, 3, getUrl(4, "mine"),
					getName(4, "mine"));
			break;
		case R.id.tv_pdf_task:
			Util.openFileListActivity(context, 4, getUrl(5, "mine"),
					getName(5, "mine"));
			break;
		case R.id.tv_phote_reply_task:
			Util.openFileListActivity(context, 0, getUrl(1, "reply"),
					getName(1, "reply"));
			break;
		case R.id.tv_video_reply_task:
			Util.openFileListActivity(context, 1, getUrl(2, "reply"),
					getName(2, "reply"));
			break;
		case R.id.tv_voice_reply_task:
			Util.openFileListActivity(context, 2, getUrl(3, "reply"),
					getName(3, "reply"));
			break;
		case R.id.tv_word_reply_task:
			Util.openFileListActivity(context, 3, getUrl(4, "reply"),
					getName(4, "reply"));
			break;
		case R.id.tv_pdf_reply_task:
			Util.openFileListActivity(context, 4, getUrl(5, "reply"),
					getName(5, "reply"));
			break;
		}
	}

	/**
	 * 按文件类型取出任务附件("mine")或回复附件的地址
	 */
	private ArrayList<String> getUrl(int index, String flag) {

		if (flag.equals("mine")) {
			ArrayList<String> url = new ArrayList<String>();
			for (int i = 0; i < accidentDetailInfo.getMsg().getAccident()
					.getFiles().size(); i++) {
				if (accidentDetailInfo.getMsg().getAccident().getFiles().get(i)
						.getType() == index) {
					url.add(accidentDetailInfo.getMsg().getAccident()
							.getFiles().get(i).getMime());

				}
			}
			return url;
		} else {
			ArrayList<String> url = new ArrayList<String>();
			for (int i = 0; i < accidentDetailInfo.getMsg().getAccident()
					.getReplyFiles().size(); i++) {
				if (accidentDetailInfo.getMsg().getAccident().getReplyFiles()
						.get(i).getType() == index) {
					url.add(accidentDetailInfo.getMsg().getAccident()
							.getReplyFiles().get(i).getMime());
				}
			}
			return url;
		}
	}

	/**
	 * Uses the same filter and order as getUrl, so names and URLs line up index by index.
	 */
	private ArrayList<String> getName(int index, String flag) {

		if (flag.equals("mine")) {
			ArrayList<String> name = new ArrayList<String>();
			for (int i = 0; i < accidentDetailInfo.getMsg().getAccident()
					.getFiles().size(); i++) {
				if (accidentDetailInfo.getMsg().getAccident().getFiles().get(i)
						.getType() == index) {
					name.add(accidentDetailInfo.getMsg().getAccident()
							.getFiles().get(i).getName());
				}
			}
			return name;
		} else {
			ArrayList<String> name = new ArrayList<String>();
			for (int i2 = 0; i2 < accidentDetailInfo.getMsg().getAccident()
					.getReplyFiles().size(); i2++) {
				if (accidentDetailInfo.getMsg().getAccident().getReplyFiles()
						.get(i2).getType() == index) {
					name.add(accidentDetailInfo.getMsg().getAccident()
							.getReplyFiles().get(i2).getName());
				}
			}
			return name;
		}
	}
}
