package com.mellania.ejianli.base.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.base.project.historydata.ShareDetail;
import com.mellania.ejianli.bean.MeetDetailInfo;
import com.mellania.ejianli.bean.ReturnUser;
import com.hyphenate.easeui.widget.chatrow.ShareMessage;
import com.mellania.ejianli.bean.entity.RelativeProjectGroupsEntity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.ProjectUnitSelectActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.NetUtill;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.NetHttpIP;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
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
 * 会议任务详情
 * 
 */
public class ShareMeetTask extends BaseActivity implements View.OnClickListener {

	private Context context;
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
	@ViewInject(R.id.tv_meet_conference_meetdetail)
	private TextView tv_meet_conference_meetdetail;
	@ViewInject(R.id.tv_meet_title_meetdetail)
	private TextView tv_meet_title_meetdetail;
	
	@ViewInject(R.id.tv_start_time_meetdetail)
	private TextView tv_start_time_meetdetail;
    
	@ViewInject(R.id.tv_type_meetdetail)
	private TextView tv_type_meetdetail;
    
	@ViewInject(R.id.tv_meet_address_meetdetail)
	private TextView tv_meet_address_meetdetail;
    
	@ViewInject(R.id.tv_partic_person_meetdetail)
	private TextView tv_partic_person_meetdetail;
    
	@ViewInject(R.id.tv_partic_engineer_meetdetail)
	private TextView tv_partic_engineer_meetdetail;
    
	@ViewInject(R.id.tv_content_meetdetail)
	private TextView tv_content_meetdetail;
    

	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.iv_title_project)
	private ImageView iv_title_project;
	@ViewInject(R.id.iv_back_main)
	private ImageView iv_back_main;

	@ViewInject(R.id.iv_share)
	private ImageView iv_share;
	private String token, car_group_id, car_id, car_title, car_type,
			car_content, car_navBar_title, jsoninfo;
	private HttpUtils httpUtils;
	private MeetDetailInfo meetDetailInfo;
	private String url;
	private ShareMessage sharemessage;
	private static final int GET_SHARE_PEOPLE = 6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_meet_task);
		// Must run before any field marked with ViewInject is touched, since those fields are null
		// until injected.
		ViewUtils.inject(this, this);
		context = this;
		tv_title.setText("会议任务详情");
		iv_title_project.setVisibility(View.GONE);
		iv_share.setVisibility(View.VISIBLE);
		// Both requests run asynchronously, so neither the detail data nor the related-groups flag
		// is ready when initClick returns.
		getData();
		getRelativeProjectGroups();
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

	/**
	 * 是否有关联项目
	 */
	private boolean no_relative_project_groups = true;
	private void getData() {
		sharemessage = JsonUtils.ToGson(getIntent().getStringExtra("car_rtf"),
				ShareMessage.class);
		// Appending "" turns a missing field into the text "null", so a missing car_id yields a
		// request path ending in "/null".
		car_group_id = sharemessage.getCar_group_id() + "";
		car_id = sharemessage.getCar_id() + "";
		car_title = sharemessage.getCar_title() + "";
		car_type = sharemessage.getCar_type() + "";
		car_navBar_title = sharemessage.getCar_navBar_title();
		token = SpUtils.getInstance(getApplicationContext()).get("token", null);
		Log.i("sharerisktask", car_id + "");
		// The meeting id goes in the URL path, and the token is sent as the Authorization header.
		url = ConstantUtils.getMeeting + "/" + car_id;
		httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(),
								error.toString(), Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						try {

							Log.e("TAG", info.result.toString());

							JSONObject jsonObject = new JSONObject(
									info.result.toString());
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							// Only errcode "200" fills meetDetailInfo and the views. Any other
							// code is ignored without a message, and meetDetailInfo stays null,
							// which onClick and onActivityResult dereference.
							if (errcode.equals("200")) {
								jsoninfo = info.result.toString();
								meetDetailInfo = JsonUtils.ToGson(info.result,
										MeetDetailInfo.class);
								String time = meetDetailInfo.getMsg().meeting.start_time;
								SimpleDateFormat format = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm");
								long times = Long.valueOf(time);
								// start_time arrives as a string of whole seconds and Date takes
								// milliseconds, so it is multiplied by 1000; "1500000000" becomes
								// 1500000000000 ms. Long.valueOf throws NumberFormatException on a
								// non-numeric value, and only JSONException is caught here.
								String d = format.format(new Date(times * 1000));
								String type = meetDetailInfo.getMsg().meeting.type;
								String place = meetDetailInfo.getMsg().meeting.address;
								String content = meetDetailInfo.getMsg().meeting.content;
								List<String> engineer= new ArrayList<String>();
								List<MeetDetailInfo.MsgEntity.MeetingEntity.UsersEntity> users= meetDetailInfo.getMsg().meeting.users;
								  StringBuilder eng= new StringBuilder("");
								//是否是发起
								   for (int i = 0; i <users.size(); i++) {
									   if ("1".equals(users.get(i).is_organizer)) {
										   tv_meet_conference_meetdetail.setText(users.get(i).name);
										}
									
									   eng.append(users.get(i).name+" ");
								}
								  
								String en =eng.toString();
									tv_start_time_meetdetail.setText(d); 
									// A type outside 1 to 5 leaves the type label unchanged.
									if (type.equals("1")) {
										tv_type_meetdetail.setText("监理例会");
									} else if (type.equals("2")) {
										tv_type_meetdetail.setText("专题会");
									} else if (type.equals("3")) {
										tv_type_meetdetail.setText("协调会");
									} else if (type.equals("4")) {
										tv_type_meetdetail.setText("内部会");
									} else if (type.equals("5")) {
										tv_type_meetdetail.setText("其他会");
									}
									tv_meet_address_meetdetail.setText(place);
									tv_partic_engineer_meetdetail.setText(en);
									tv_content_meetdetail.setText(content);
								List<MeetDetailInfo.MsgEntity.MeetingEntity.FilesEntity> filesEntity = meetDetailInfo
										.getMsg().meeting.files;
								List<MeetDetailInfo.MsgEntity.MeetingEntity.ReplyFilesEntity> replyfilesEntity = meetDetailInfo
										.getMsg().meeting.replyFiles;
								if (filesEntity != null) {
									for (int i = 0; i < filesEntity.size(); i++) {
										String filesliststring = filesEntity
												.get(i).type;
										int filesliststring_int = 0;
										// Type codes 1 to 5 become indices 0 to 4, one per button:
										// photo, video, voice, document, pdf. Any other code maps
										// to -1 and shows nothing. Buttons with no matching file
										// keep the visibility set in the layout.
										switch (filesliststring) {
										case "1":
											filesliststring_int = 0;
											break;
										case "2":
											filesliststring_int = 1;
											break;
										case "3":
											filesliststring_int = 2;
											break;
										case "4":
											filesliststring_int = 3;
											break;
										case "5":
											filesliststring_int = 4;
											break;
										default:
											filesliststring_int = -1;
											break;
										}
										switch (filesliststring_int) {
										case 0:
											tv_phote_task
													.setVisibility(View.VISIBLE);
											break;
										case 1:
											tv_video_task
													.setVisibility(View.VISIBLE);
											break;
										case 2:
											tv_voice_task
													.setVisibility(View.VISIBLE);
											break;
										case 3:
											tv_document_task
													.setVisibility(View.VISIBLE);
											break;
										case 4:
											tv_pdf_task
													.setVisibility(View.VISIBLE);
											break;
										default:
											break;
										}
									}
								}
								if (replyfilesEntity != null) {
									for (int i = 0; i < replyfilesEntity
											.size(); i++) {
										String replyfilesliststring = replyfilesEntity
												.get(i).type;
										int replyfilesliststring_int = 0;
										// Reply files use the same type codes as meeting files: 1
										// photo, 2 video, 3 voice, 4 word, 5 pdf. Only the
										// intermediate index order differs, so case "4" maps to 2
										// for the word button and "5" maps to 1 for the pdf
										// button.
										switch (replyfilesliststring) {
										case "1":
											replyfilesliststring_int = 0;
											break;
										case "2":
											replyfilesliststring_int = 3;
											break;
										case "3":
											replyfilesliststring_int = 4;
											break;
										case "4":
											replyfilesliststring_int = 2;
											break;
										case "5":
											replyfilesliststring_int = 1;
											break;
										default:
											replyfilesliststring_int = -1;
											break;
										}
										switch (replyfilesliststring_int) {
										case 0:
											tv_phote_reply_task
													.setVisibility(View.VISIBLE);
											break;
										case 1:
											tv_pdf_reply_task
													.setVisibility(View.VISIBLE);
											break;
										case 2:
											tv_word_reply_task
													.setVisibility(View.VISIBLE);
											break;
										case 3:
											tv_video_reply_task
													.setVisibility(View.VISIBLE);
											break;
										case 4:
											tv_voice_reply_task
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
		switch (v.getId()) {
		case R.id.iv_share:
			// 去另一张表 查projct_group_ids 查不到 就跳转到联系 人的选择
			Intent intent =null;
			if (meetDetailInfo == null) {
				break;
			}
		
			// The project-group picker is used only when meeting_belong is "2" and the
			// related-groups request has found at least one group. In every other case, including
			// taps before that request answers, the unit-person picker opens.
			if ("2".equals(meetDetailInfo.getMsg().meeting.meeting_belong)&&!no_relative_project_groups) {
				//跨项目 去项目组选
				intent= new Intent(ShareMeetTask.this, ProjectUnitSelectActivity.class);
				// Allows several project groups to be selected at once.
				intent.putExtra("isSingle", false);
			}else {
				//不跨项目 去单位选
				intent= new Intent(ShareMeetTask.this, ProjectUnitPersonActivity.class);
			}
		
			// meeting_belong "0" offers the long unit-kind list. Every other value, "2" included,
			// narrows the list to "2,3".
			if ("0".equals(meetDetailInfo.getMsg().meeting.meeting_belong)) {
				intent.putExtra("unitKinds", "1,7,8,2,4,6,3,15,16,5,17,18");
				intent.putExtra("levels", "1,2,3,4");
			}else {
				intent.putExtra("unitKinds", "2,3");
				intent.putExtra("levels", "1,2,3,4");
			}
			
			intent.putExtra("title_name", "选择分享人员");
			startActivityForResult(intent, GET_SHARE_PEOPLE);
			break;
		case R.id.tv_document_task:
			// The first argument is always the type code minus one, e.g. 0 for photo (type 1) and
			// 4 for pdf (type 5). The same type code goes to getUrl and getName.
			Util.openFileListActivity(context, 3, getUrl(4, "mine"),
					getName(4, "mine"));
			break;
		case R.id.tv_pdf_reply_task:
			Util.openFileListActivity(context, 4, getUrl(5, "reply"),
					getName(5, "reply"));
			break;
		case R.id.tv_pdf_task:
			Util.openFileListActivity(context, 4, getUrl(5, "mine"),
					getName(5, "mine"));
			break;
		case R.id.tv_phote_reply_task:
			Util.openFileListActivity(context, 0, getUrl(1, "reply"),
					getName(1, "reply"));
			break;
		case R.id.tv_phote_task:
			Util.openFileListActivity(context, 0, getUrl(1, "mine"),
					getName(1, "mine"));
			break;
		case R.id.tv_video_reply_task:
			Util.openFileListActivity(context, 1, getUrl(2, "reply"),
					getName(2, "reply"));
			break;
		case R.id.tv_video_task:
			Util.openFileListActivity(context, 1, getUrl(2, "mine"),
					getName(2, "mine"));
			break;
		case R.id.tv_voice_reply_task:
			Util.openFileListActivity(context, 2, getUrl(3, "reply"),
					getName(3, "reply"));
			break;
		case R.id.tv_voice_task:
			Util.openFileListActivity(context, 2, getUrl(3, "mine"),
					getName(3, "mine"));
			break;
		case R.id.tv_word_reply_task:
			Util.openFileListActivity(context, 3, getUrl(4, "reply"),
					getName(4, "reply"));
			break;
		default:
			break;
		}
	}

	/**
	 * Collects the file addresses whose type equals the given code. "mine" reads meeting.files and
	 * any other value reads meeting.replyFiles. It uses the same filter and order as getName, so
	 * entry i here belongs to name i there.
	 */
	private ArrayList<String> getUrl(int type, String files) {
		if (files.equals("mine")) {
			ArrayList<String> getUrl = new ArrayList<String>();
			for (int i = 0; i < meetDetailInfo.msg.meeting.files.size(); i++) {
				if ((type + "")
						.equals(meetDetailInfo.msg.meeting.files.get(i).type))
				{
					getUrl.add(meetDetailInfo.msg.meeting.files.get(i).file);
				}
			}
			return getUrl;
		} else {
			ArrayList<String> getUrl = new ArrayList<String>();
			for (int i = 0; i < meetDetailInfo.msg.meeting.replyFiles.size(); i++) {
				if ((type + "").equals(meetDetailInfo.msg.meeting.replyFiles.get(i).type))
				{
					getUrl.add(meetDetailInfo.msg.meeting.replyFiles.get(i).file);
				}
			}
			return getUrl;
		}
	}

	/**
	 * Mirrors getUrl with the same filter and order, so names and addresses stay index-aligned for
	 * openFileListActivity.
	 */
	private ArrayList<String> getName(int type, String files) {
		if (files.equals("mine")) {
			ArrayList<String> getName = new ArrayList<>();
			for (int i = 0; i < meetDetailInfo.msg.meeting.files.size(); i++) {
				if ((type + "")
						.equals(meetDetailInfo.msg.meeting.files.get(i).type))
				{
					getName.add(meetDetailInfo.msg.meeting.files.get(i).name);
				}
			}
			return getName;
		} else {
			ArrayList<String> getName = new ArrayList<>();
			for (int i = 0; i < meetDetailInfo.msg.meeting.replyFiles.size(); i++) {
				if ((type + "").equals(meetDetailInfo.msg.meeting.replyFiles.get(i).type))
				{
					getName.add(meetDetailInfo.msg.meeting.replyFiles.get(i).name);
				}
			}
			return getName;
		}
	}

	private NetHttpIP netHttpIP;
	private void getRelativeProjectGroups(){
		netHttpIP= new NetUtill(new MyCallBack<RelativeProjectGroupsEntity>() {

			@Override
			public void onMySucess(RelativeProjectGroupsEntity e) {
				if (e.msg.projectGroups==null||e.msg.projectGroups.isEmpty()) {
					//无关联项目
					no_relative_project_groups=true;
				}else {
					//有关联项目
					no_relative_project_groups=false;
				}
				
			}

			@Override
			public void onMyFail(HttpException error, String msg) {
				ToastUtils.shortgmsg(context, "请求异常："+msg);
				
			}
		});
		RequestParams params= new RequestParams();
		String token = SpUtils.getInstance(this).get("token", null);
		String project_group_id= SpUtils.getInstance(this).get("project_group_id", null);
		params.addHeader("Authorization", token);
		// Related groups are looked up for the project group stored in preferences, not for this
		// meeting.
		params.addQueryStringParameter("project_group_id", project_group_id);
		netHttpIP.request(params, ConstantUtils.getRelativeProjectGroups, HttpRequest.HttpMethod.GET);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or one that returns no data does nothing.
		if (resultCode==Activity.RESULT_OK&&data!=null) {
			switch (requestCode) {
			case GET_SHARE_PEOPLE:
				List<ReturnUser> her_list = (List<ReturnUser>) data.getSerializableExtra("userList");
				List<Integer> list = new ArrayList<Integer>();
				// Builds the id list passed to ShareDetail in the order the picker returned the
				// users.
				for (int i = 0; i < her_list.size(); i++) {
					if (!list.contains(her_list.get(i).user_id)) {
						list.add(Integer.valueOf(her_list.get(i).user_id));
					}
				}
				String project_group_id = SpUtils.getInstance(
						getApplicationContext()).get("project_group_id", null);
				Intent intent = new Intent(context, ShareDetail.class);
				intent.putIntegerArrayListExtra("list", (ArrayList<Integer>) list);
				intent.putExtra("car_title", meetDetailInfo.getMsg().meeting.title);
				intent.putExtra("car_id", meetDetailInfo.getMsg().meeting.meeting_id+"");
				// Shares are always sent as car_type "4" with an empty project_task_id. The group
				// id comes from preferences, not from the incoming share message.
				intent.putExtra("car_type", "4");
				intent.putExtra("car_content", meetDetailInfo.getMsg().meeting.content);
				intent.putExtra("car_group_id", project_group_id);
				intent.putExtra("project_task_id", "");
				startActivity(intent);
				break;
			}
		}
	}
	
}
