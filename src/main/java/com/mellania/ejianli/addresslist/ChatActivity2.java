package com.mellania.ejianli.addresslist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.MyApplication;
import com.mellania.ejianli.base.project.ShareAccidentTask;
import com.mellania.ejianli.base.project.ShareBigtEventsTask;
import com.mellania.ejianli.base.project.ShareChange;
import com.mellania.ejianli.base.project.ShareLogTask;
import com.mellania.ejianli.base.project.ShareMeetTask;
import com.mellania.ejianli.base.project.ShareMonthly;
import com.mellania.ejianli.base.project.ShareNegotiateTask;
import com.mellania.ejianli.base.project.ShareReviewDetails;
import com.mellania.ejianli.base.project.ShareRiskTask;
import com.mellania.ejianli.base.project.historydata.ShareDetail;
import com.mellania.ejianli.base.project.historydata.ShareHistoryTask;
import com.mellania.ejianli.base.project.historydata.ShareTaskDetail;
import com.mellania.ejianli.base.project.historydata.TaskDetail;
import com.mellania.ejianli.bean.ReturnUser;
import com.hyphenate.easeui.widget.chatrow.ShareMessage;
import com.mellania.ejianli.bean.TaskDaibaoyanDetails;
import com.mellania.ejianli.bean.UserInfo;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.ExecuteTaskActivity;
import com.mellania.ejianli.ui.InformDetailsActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.contract.activity.ShowConstractDetialActivity;
import com.mellania.ejianli.ui.dailymanager.environmentalmonitoring.PmTwoFiveDealActivity;
import com.mellania.ejianli.ui.dailymanager.environmentalmonitoring.PmTwoFiveDetailActivity;
import com.mellania.ejianli.ui.jintai.fileview.FileWebSignActivity;
import com.mellania.ejianli.ui.jlhl.ZonjianInformDetailsActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc.DangerousTaskDetailActivity;
import com.mellania.ejianli.ui.jlhl.task.ExecuteTaskResultDetailsActivity;
import com.mellania.ejianli.ui.jlhl.task.JianliBaoyanExcuteActivity;
import com.mellania.ejianli.ui.jlhl.task.ShigongbaoyanExcutedRunningActivity;
import com.mellania.ejianli.ui.jlhl.task.ShigongbaoyanExecuteTaskActivity;
import com.mellania.ejianli.ui.jlhl.task.ShigongbaoyanRejectActivity;
import com.mellania.ejianli.ui.jlhl.task.ShigongbaoyanExecuteTaskActivity;
import com.mellania.ejianli.ui.schedule.ScheduleTaskDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.exceptions.HyphenateException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity2 extends EaseBaseActivity {
	/**
	 * Set in onCreate and cleared in onDestroy. The network callbacks and the share-result branch
	 * use it as their context.
	 */
	public static ChatActivity2 activityInstance;
	private ChatFragment mychatFragment;
	private int chatType;
	private String toChatUsername;
	private String group_name;
	private String group_id;
	private String username;
	private FrameLayout chatcontant;
	private UserInfo userinfo;//登录用户信息
	private String user_name;
	private String user_pic;
	private int car_type ;
	private ShareMessage sharemessage;
	private String token;

	/**
	 * The red paper helper is built with this activity at field initialization, and its listener
	 * is bound in bindChatListener.
	 */
	private RedPaperUtil redPaperUtil = new RedPaperUtil(this);

	/**
	 * 跳转报验页面的请求码,返回成功后进入红包流程
	 */
	private final int TOBAOYAN = 100;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat1);
		// The order matters. fetchIntent fills toChatUsername, chatType and token, which
		// initChatFragment puts into the fragment arguments. bindChatListener needs mychatFragment
		// to exist, and initData reads toChatUsername.
		activityInstance = this;
		fetchIntent();
		initChatFragment();//初始化fragment
		bindChatListener();//绑定聊天类相关监听器
		initData();//初始化数据
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 这里,将 该聊天的所有未读消息, 置为已读状态.
		EMConversation conversation = EMClient.getInstance()
				.chatManager()
				.getConversation(toChatUsername);

		// There is no conversation to mark while it has not been created locally, so a null
		// conversation is skipped.
		if (conversation != null) {
			conversation.markAllMessagesAsRead();
		}
	}

	/**
	 * 绑定聊天类相关监听器
	 */
	private void bindChatListener() {
		redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
			@Override
			public void onIsCreateRewordOrder(String result, String group_id) {
				UtilLog.e("tag", "走过创建");
				// result must be numeric text, and only 1 opens the red paper popup, anchored to
				// the chat container. The context is set back to this activity before the popup is
				// shown.
				if (1 ==Integer.parseInt(result)) {
					UtilLog.e("tag", "可以创建");
					redPaperUtil.context = ChatActivity2.this;
					redPaperUtil.showRedPaperPW(ChatActivity2.this, chatcontant);
				}

			}
		});

		mychatFragment.setChatFragmentHelper(new EaseChatFragment.EaseChatFragmentHelper() {
			@Override
			public boolean onMessageBubbleClick(final EMMessage message) {
				try {
					// Only messages that carry a car_rtf attribute are handled here, and they
					// always return true, which consumes the click even when car_type hits the
					// default branch and nothing opens. A HyphenateException from reading the
					// attribute ends in return false, which leaves the click to the default
					// handling.
					if (message.getJSONObjectAttribute("car_rtf") != null) {
						String jsonmessage = message.getJSONObjectAttribute("car_rtf").toString();
						sharemessage = JsonUtils.ToGson(jsonmessage, ShareMessage.class);
						car_type = sharemessage.getCar_type();

						UtilLog.e("tag", "--" + car_type + "car_type");
						JSONObject jsonObject = message.getJSONObjectAttribute("car_rtf");
						UtilLog.e("tag", "聊天返回的字符串" + jsonObject);
						String car_title = "";
						String car_navBarTitle = "";
						String car_content = "";
						// The fields are read in order, and a missing key throws out of the block.
						// Every field after the missing one stays an empty string, so if
						// car_navBarTitle is absent, car_content is also left empty.
						try {
							car_title = jsonObject.getString("car_title");
							car_navBarTitle = jsonObject.getString("car_navBarTitle");
							UtilLog.e("tag", "car_navBarTitle" + car_navBarTitle);
							car_content = jsonObject.getString("car_content");

						} catch (Exception e) {
							e.printStackTrace();
						}

						switch (car_type) {
							case 0:
								Intent intent = new Intent(ChatActivity2.this, ZonjianInformDetailsActivity.class);
								// Case 0 passes the parsed ShareMessage object; the other sharing
								// cases pass the raw car_rtf JSON text.
								intent.putExtra("car_rtf", sharemessage);
								Log.i("chatactivity", "通知" + message.getJSONObjectAttribute("car_rtf").toString());
								intent.putExtra("car_group_id", sharemessage.getCar_group_id());
								startActivity(intent);
								break;
							case 1:
								Intent intent1 = new Intent(ChatActivity2.this, ShareRiskTask.class);
								intent1.putExtra("car_rtf", jsonmessage);
								Log.i("chatactivity", "风险管理" + message.getJSONObjectAttribute("car_rtf").toString());
								startActivity(intent1);
								break;
							case 2:
								Log.i("chatactivity", "任务详情" + message.getJSONObjectAttribute("car_rtf").toString());
								Intent intent2 = new Intent(ChatActivity2.this, TaskDetail.class);
								sharemessage = JsonUtils.ToGson(jsonmessage, ShareMessage.class);
								intent2.putExtra("riskId", sharemessage.getCar_id());
								intent2.putExtra("name", sharemessage.getCar_title());
								startActivity(intent2);
								break;
							case 3:
								Intent intent3 = new Intent(ChatActivity2.this, ShareBigtEventsTask.class);
								intent3.putExtra("car_rtf", message.getJSONObjectAttribute("car_rtf").toString());
								Log.i("chatactivity", "大事记" + message.getJSONObjectAttribute("car_rtf").toString());
								ChatActivity2.this.startActivity(intent3);
								break;
							case 4:
								Intent intent4 = new Intent(ChatActivity2.this, ShareMeetTask.class);
								intent4.putExtra("car_rtf", message.getJSONObjectAttribute("car_rtf").toString());
								Log.i("chatactivity", "会议" + message.getJSONObjectAttribute("car_rtf").toString());
								ChatActivity2.this.startActivity(intent4);
								break;
							case 5:
								Intent intent5 = new Intent(ChatActivity2.this, ShareNegotiateTask.class);
								intent5.putExtra("car_rtf", message.getJSONObjectAttribute("car_rtf").toString());
								Log.i("chatactivity", "协调事宜" + message.getJSONObjectAttribute("car_rtf").toString());
								ChatActivity2.this.startActivity(intent5);
								break;
							case 6:
								Intent intent6 = new Intent(ChatActivity2.this, ShareLogTask.class);
								intent6.putExtra("car_rtf", message.getJSONObjectAttribute("car_rtf").toString());
								Log.i("chatactivity", "日志" + message.getJSONObjectAttribute("car_rtf").toString());
								ChatActivity2.this.startActivity(intent6);
								break;
							case 7:
								Intent intent7 = new Intent(ChatActivity2.this, ShareAccidentTask.class);
								intent7.putExtra("car_rtf", message.getJSONObjectAttribute("car_rtf").toString());
								Log.i("chatactivity", "事故" + message.getJSONObjectAttribute("car_rtf").toString());
								ChatActivity2.this.startActivity(intent7);
								break;
							case 8:
								Intent intent8 = new Intent(ChatActivity2.this, ShareTaskDetail.class);
								intent8.putExtra("car_rtf", message.getJSONObjectAttribute("car_rtf").toString());
								Log.i("chatactivity", "进度管理" + message.getJSONObjectAttribute("car_rtf").toString());
								ChatActivity2.this.startActivity(intent8);
								break;
							case 9:
								Intent intent9 = new Intent(ChatActivity2.this, ShareReviewDetails.class);
								intent9.putExtra("car_rtf", message.getJSONObjectAttribute("car_rtf").toString());
								Log.i("chatactivity", "会审" + message.getJSONObjectAttribute("car_rtf").toString());
								ChatActivity2.this.startActivity(intent9);
								break;
							case 10:
								Intent intent10 = new Intent(ChatActivity2.this, ShareChange.class);
								intent10.putExtra("car_rtf", message.getJSONObjectAttribute("car_rtf").toString());
								Log.i("chatactivity", "变更" + message.getJSONObjectAttribute("car_rtf").toString());
								ChatActivity2.this.startActivity(intent10);
								break;
							case 11:
								Intent intent11 = new Intent(ChatActivity2.this, ShareMonthly.class);
								intent11.putExtra("car_rtf", message.getJSONObjectAttribute("car_rtf").toString());
								Log.i("chatactivity", "月计量" + message.getJSONObjectAttribute("car_rtf").toString());
								ChatActivity2.this.startActivity(intent11);
								break;
							// Cases 12 and 13 do not open a screen directly. They fetch the live
							// task status first and pass car_content on as the task name.
							case 12:
							case 13:
								getDaibaoyanDetail(sharemessage.getCar_id(),car_content);
								break;
							case 14:
								// Case 14 depends on the current user's unit. Only the Shigongfang
								// path waits for a result with TOBAOYAN, so only it can lead to
								// the red paper flow. If none of the three unit checks match,
								// nothing opens.
								if (Util.isCurrentUnitIsShigongfang(ChatActivity2.this)) {
									Intent intent13 = new Intent(ChatActivity2.this, ShigongbaoyanExcutedRunningActivity.class);
									intent13.putExtra("project_task_id", sharemessage.getCar_id());
									intent13.putExtra("pageType", 2);
									intent13.putExtra("car_group_id", sharemessage.getCar_group_id());
									startActivityForResult(intent13,TOBAOYAN);

								} else if (Util.isCurrentUnitIsJianli(ChatActivity2.this)) {
									Intent intent13 = new Intent(ChatActivity2.this, JianliBaoyanExcuteActivity.class);
									intent13.putExtra("project_task_id", sharemessage.getCar_id());
									ChatActivity2.this.startActivity(intent13);
								} else if (Util.isCurrentUnitIsJiafang(ChatActivity2.this)) {
									Intent intent13 = new Intent(ChatActivity2.this, ShigongbaoyanExecuteTaskActivity.class);
									intent13.putExtra("project_task_id", sharemessage.getCar_id());
									intent13.putExtra("pageType", 1);
									ChatActivity2.this.startActivity(intent13);
								}

								break;
							case 15:
								if (Util.isCurrentUnitIsShigongfang(ChatActivity2.this)) {
									Intent intent14 = new Intent(ChatActivity2.this, ShigongbaoyanExcutedRunningActivity.class);
									intent14.putExtra("isFromShigongfangYibaoyan", true);
									intent14.putExtra("project_task_id", sharemessage.getCar_id());
									intent14.putExtra("car_group_id", sharemessage.getCar_group_id());
									intent14.putExtra("pageType", 0);
									startActivityForResult(intent14,TOBAOYAN);
								} else {
									Intent intent14 = new Intent(ChatActivity2.this, JianliBaoyanExcuteActivity.class);
									intent14.putExtra("project_task_id", sharemessage.getCar_id());
									intent14.putExtra("car_group_id", sharemessage.getCar_group_id());
									intent14.putExtra("pageType", 1);
									ChatActivity2.this.startActivity(intent14);

								}
								break;

							case 16:
								Intent intent16 = new Intent(ChatActivity2.this, ShareLogTask.class);
								intent16.putExtra("car_rtf", message.getJSONObjectAttribute("car_rtf").toString());

								intent16.putExtra("isFromBmrz", true);

								Log.i("chatactivity", "日志" + message.getJSONObjectAttribute("car_rtf").toString());
								ChatActivity2.this.startActivity(intent16);

								break;

							case 17:
								Intent intent17 = new Intent(ChatActivity2.this, ShigongbaoyanExecuteTaskActivity.class);
								intent17.putExtra("pageType", 0);
								intent17.putExtra("isFromChat", true);
								intent17.putExtra("car_group_id", sharemessage.getCar_group_id());
								intent17.putExtra("project_task_id", sharemessage.getCar_id());
								ChatActivity2.this.startActivity(intent17);
								break;

							case 18:
								Intent intent18 = new Intent(ChatActivity2.this, ExecuteTaskActivity.class);
								intent18.putExtra("pageType", 0);
								intent18.putExtra("isFromChat", true);

								intent18.putExtra("car_group_id", sharemessage.getCar_group_id());
								intent18.putExtra("project_task_id", sharemessage.getCar_id());
								ChatActivity2.this.startActivity(intent18);
								break;
							case 19:
								Intent intent19 = new Intent(ChatActivity2.this, ShigongbaoyanRejectActivity.class);
								intent19.putExtra("project_task_id", sharemessage.getCar_id());
								intent19.putExtra("pageType", 2);
								intent19.putExtra("car_group_id", sharemessage.getCar_group_id());
								startActivityForResult(intent19,TOBAOYAN);
								break;
							case 20:
								Intent intent20 = new Intent(ChatActivity2.this, ScheduleTaskDetailActivity.class);
								intent20.putExtra("file_id", sharemessage.getCar_id());
								intent20.putExtra("pager_type", 1);
								intent20.putExtra("file_name", sharemessage.getCar_title());
								intent20.putExtra("yanshi", true);
								intent20.putExtra("yanshi_sm_id", sharemessage.car_mime);
								startActivity(intent20);
								break;

							case 21:
								Intent intent21 = new Intent(ChatActivity2.this, DangerousTaskDetailActivity.class);
								intent21.putExtra("dangerous_task_id", sharemessage.getCar_id());
								startActivity(intent21);
								break;
							case 99:
								UtilLog.e("tag", "聊天返回的字符串" + jsonObject);
								try {
									if (car_title.contains("未分配")) {
										AlertDialog dialog = new AlertDialog.Builder(ChatActivity2.this).create();
										// The dialog is shown before its window is resized or
										// given a layout, because show() installs the
										// AlertDialog's own content; a content view set earlier
										// would be replaced. The width is the screen width minus
										// 30dp, so a 1080px screen at density 3 gives 1080 - 90 =
										// 990px.
										dialog.show();
										WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
										Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
										WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
										p.width = (d.getWidth() - Util.dip2px(ChatActivity2.this, 30));    //宽度为屏幕宽度减去30dp
										dialog.getWindow().setAttributes(p);     //设置生效
										Window window = dialog.getWindow();


										window.setContentView(R.layout.dialog_un_assign);
										TextView tv_un_assign_title = (TextView) window.findViewById(R.id.tv_un_assign_title);
										TextView tv_un_assign_content = (TextView) window.findViewById(R.id.tv_un_assign_content);
										TextView tv_un_assign_node_name = (TextView) window.findViewById(R.id.tv_un_assign_node_name);
										tv_un_assign_title.setText(car_navBarTitle);
										// The title must contain "-", and the node name is the
										// text between the first and second dash. For example,
										// "未分配-基础验收" shows "基础验收".
										tv_un_assign_node_name.setText(car_title.split("-")[1]);
										tv_un_assign_content.setText(car_content);

									} else {
										Intent intent99 = new Intent(ChatActivity2.this, ShareHistoryTask.class);
										intent99.putExtra("car_rtf", message.getJSONObjectAttribute("car_rtf").toString());
										Log.i("chatactivity", "任务详情" + message.getJSONObjectAttribute("car_rtf").toString());
										startActivity(intent99);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

								break;
							// This case passes the id under "userTaskId", not "project_task_id".
							case 100:
								Intent intent100 = new Intent(ChatActivity2.this, ExecuteTaskActivity.class);
								intent100.putExtra("pageType", 0);
								intent100.putExtra("car_group_id", sharemessage.getCar_group_id());
								intent100.putExtra("userTaskId", sharemessage.getCar_id());
								startActivity(intent100);
								break;
							case 104:
								Intent intent104 = new Intent(ChatActivity2.this, InformDetailsActivity.class);
								intent104.putExtra("extraNoticeId", sharemessage.getCar_id());
								intent104.putExtra("car_group_id", sharemessage.getCar_group_id());
								intent104.putExtra("fromChat", true);
								startActivity(intent104);

								break;


							case 105:
								Intent intent105 = new Intent(ChatActivity2.this, ShigongbaoyanExcutedRunningActivity.class);
								intent105.putExtra("project_task_id", sharemessage.getCar_id());
								intent105.putExtra("car_group_id", sharemessage.getCar_group_id());
								intent105.putExtra("pageType", 2);
								intent105.putExtra("canAddBYBForChat", true);
								startActivityForResult(intent105,TOBAOYAN);
								break;

							case 107:
								Intent intent107 = new Intent(ChatActivity2.this, FileWebSignActivity.class);
								// Cases 106 and 107 differ only in pagetype (15 and 14), and
								// car_mime carries the url. Appending "" to the nav bar title
								// turns null into "null".
								intent107.putExtra("url", sharemessage.car_mime);
								intent107.putExtra("title", sharemessage.getCar_title());
								intent107.putExtra("pagetype", 14);
								intent107.putExtra("file_id", sharemessage.getCar_id());
								intent107.putExtra("file_name", sharemessage.getCar_navBar_title() + "");
								startActivity(intent107);
								break;

							case 106:

								Intent intent106 = new Intent(ChatActivity2.this, FileWebSignActivity.class);
								intent106.putExtra("url", sharemessage.car_mime);
								intent106.putExtra("title", sharemessage.getCar_title());
								intent106.putExtra("pagetype", 15);
								intent106.putExtra("file_id", sharemessage.getCar_id());
								intent106.putExtra("file_name", sharemessage.getCar_navBar_title() + "");
								startActivity(intent106);
								break;

							case 24:
								Intent intent24 = new Intent(ChatActivity2.this, ShowConstractDetialActivity.class);
								intent24.putExtra("base_info_id", sharemessage.getCar_id());
								startActivity(intent24);
								break;
							case 25:
								Intent intent25;
								// A car_mime of "1" opens the deal screen. Any other value,
								// including null, opens the detail screen.
								if ("1".equals(sharemessage.car_mime)) {
									intent25 = new Intent(ChatActivity2.this, PmTwoFiveDealActivity.class);
								}else{
									intent25 = new Intent(ChatActivity2.this, PmTwoFiveDetailActivity.class);
								}
								intent25.putExtra("smart_environment_task_id", sharemessage.getCar_id());
								startActivity(intent25);
								break;

							default:
								break;
						}
						return true;
					}

				} catch (HyphenateException e) {
					e.printStackTrace();
				}
				return false;
			}

			@Override
			public void onSetMessageAttributes(EMMessage message) {
				// For the "servicedesk" conversation, every outgoing message gets a weichat
				// visitor object built from the stored user info, with a fixed description text.
				// Other conversations get from_name and user_pic as they were read in fetchIntent.
				if (toChatUsername.equals("servicedesk")) {
					String userInfoString = SpUtils.getInstance(getApplicationContext()).get("userinfo", null);
					UserInfo userInfo = JsonUtils.ToGson(userInfoString, UserInfo.class);
					JSONObject weiChatObject = new JSONObject();
					JSONObject visitorObject = new JSONObject();

					try {
						visitorObject.put("trueName", userInfo.getMsg().getUser().getName());
						visitorObject.put("companyName", userInfo.getMsg().getUser().getUnit_name());
						visitorObject.put("userNickname", userInfo.getMsg().getUser().getName());
						visitorObject.put("phone", userInfo.getMsg().getUser().getLoginid());
						visitorObject.put("description", "客户当前使用为android端，版本号为1.0.0");
						weiChatObject.put("visitor", visitorObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					message.setAttribute("weichat", weiChatObject);
					Log.i("weichat", weiChatObject.toString());
				} else {
					UtilLog.e("tag", "received:user_name:" + user_name + "  user_pic:" + user_pic);
					message.setAttribute("from_name", user_name);
					message.setAttribute("user_pic", user_pic);
				}
			}

			@Override
			public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
				// 设置自定义chatrow提供者
				return null;
			}

			@Override
			public void onEnterToChatDetails() {

			}

			@Override
			public void onAvatarClick(String userName) {
				//头像点击事件
			}

			@Override
			public void onAvatarLongClick(String userName) {
				//头像长按事件
			}

			@Override
			public void onMessageBubbleLongClick(EMMessage message) {
				//消息框长按事件
			}

			@Override
			public boolean onExtendMenuItemClick(int itemId, View view) {
				return false;
			}
		});
	}

	/**
	 * 初始化 聊天所在的碎片
	 */
	private void initChatFragment() {
		chatcontant = (FrameLayout) findViewById(R.id.chatcontant);
		mychatFragment = new ChatFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("chatType", chatType);
		bundle.putString("userId", toChatUsername);
		bundle.putString("token", token);
		bundle.putString("user_id", toChatUsername);
		bundle.putString("username", username);
		// The group name and id are passed only for chatType 2.
		if (chatType == 2) {
			bundle.putString("group_name", group_name);
			bundle.putString("group_id", group_id);
		}
		mychatFragment.setArguments(bundle);
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.chatcontant, mychatFragment)
				.commit();
	}

	/**
	 * 获取意图携带的参数
	 */
	private void fetchIntent() {
		Intent intent = getIntent();
		// The launching intent must carry extras with "userId". If "chatType" is missing, it
		// defaults to -3.
		toChatUsername = intent.getExtras().getString("userId");
		username = intent.getExtras().getString("username");
		chatType = intent.getIntExtra("chatType", -3);
		group_name = intent.getStringExtra("group_name");
		group_id = intent.getStringExtra("group_id");
		String userinfo1 = SpUtils.getInstance(getApplicationContext())
				.getString("userinfo", null);
		// A stored "userinfo" JSON is expected, since the sender name is read from it on the next
		// line.
		userinfo = JsonUtils.ToGson(userinfo1, UserInfo.class);
		//获取 登录人的名字
		user_name = userinfo.getMsg().getUser().getName();
		user_pic = SpUtils.getInstance(getApplicationContext())
				.get("user_pic", null);
		token = SpUtils.getInstance(getApplicationContext()).get("token", null);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (activityInstance == this) {
			activityInstance = null;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The same user id keeps this screen. A different or missing id finishes it and starts a
		// new one, so each conversation gets a fresh screen.
		String newUserId = intent.getStringExtra("userId");
		if (toChatUsername.equals(newUserId))
			super.onNewIntent(intent);
		else {
			finish();
			startActivity(intent);
		}

	}

	@Override
	public void onBackPressed() {
		// Back is left entirely to the fragment, and super is not called here.
		mychatFragment.onBackPressed();
	}

	/**
	 * @return 返回的是聊天 人的 id
	 */
	public String getToChatUsername() {
		return toChatUsername;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This is the red paper flow after a screen opened with TOBAOYAN returns OK. The stored
		// project_group_id wins. The returned car_group_id is used only when nothing is stored and
		// the result also carries project_task_id. Without a returned project_task_id, no order
		// check is made.
		if (resultCode == RESULT_OK && requestCode == TOBAOYAN) {
			String group_id = null;
			String project_task_id = null;
			UtilLog.e("tag", "进入红包流程");
			if(SpUtils.getInstance(this).get("project_group_id", null)!=null){
				group_id = SpUtils.getInstance(this).get("project_group_id", null);
			}
			if(data.getStringExtra("project_task_id")!=null){
				project_task_id = data.getStringExtra("project_task_id");
				if(group_id==null){//本地没有项目组id时,使用页面传回的car_group_id
					group_id = data.getStringExtra("car_group_id");
				}
			}
			if(project_task_id!=null)
			redPaperUtil.isCreateRewordOrder(this,group_id,"3",project_task_id);
		} else if (resultCode == RESULT_OK && requestCode == GET_SHARE_PEOPLE) {
			if (null != data) {
				List<ReturnUser> selectedPerson = (List<ReturnUser>) data.getSerializableExtra("userList");
				List<Integer> integers = new ArrayList<>();
				for (int i = 0; i < selectedPerson.size(); i++) {
					// This removes duplicate user ids while keeping the order in which they first
					// appear. For example, users 5, 7, 5 give [5, 7]. The cast to ArrayList
					// further down holds because the list was created as an ArrayList.
					if (!integers.contains(Integer.valueOf(selectedPerson.get(i).user_id))) {
						integers.add(Integer.valueOf(selectedPerson.get(i).user_id));
					}
				}

				String projectGroupId = SpUtils.getInstance(activityInstance).get("project_group_id", null);
				Intent intent = new Intent(activityInstance, ShareDetail.class);
				intent.putIntegerArrayListExtra("list", (ArrayList<Integer>) integers);
				// The *_share fields are filled by sendDaibaoyanPrompt just before it starts this
				// request, so this branch relies on that call having run first.
				intent.putExtra("car_title", car_title_share);
				intent.putExtra("car_id", project_task_id_share + "");
				intent.putExtra("car_type", car_type_share);
				intent.putExtra("car_content", task_name_share);
				intent.putExtra("car_group_id", projectGroupId);
				startActivity(intent);
			}
		}
	}
	private Dialog selectDialog;
	/**
	 * 获取待报验详情  并进行相应的跳转
	 */
	private void getDaibaoyanDetail(final String project_task_id,final String task_name){
		String token = SpUtils.getInstance(activityInstance).get("token",null);
		// The progress dialog is dismissed in both onFailure and onSuccess.
		final Dialog dialog  = Util.createProgressDialog(activityInstance,"正在...");
		Util.showDialog(dialog,activityInstance);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// The task id is appended as a path segment, so id 42 requests getTaskStatus + "/42".
		utils.send(HttpRequest.HttpMethod.GET, (ConstantUtils.getTaskStatus)+"/"+project_task_id,params,new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}


			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.shortgmsg(activityInstance, activityInstance.getResources().getString(R.string.net_error));
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					dialog.dismiss();
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");

					UtilLog.e("tag",msg);
					// The msg field holds its own JSON text, whose "task" entry is the task detail
					// parsed below.
					JSONObject object1 = new JSONObject(msg);
					String task = object1.getString("task");
					String u_id = SpUtils.getInstance(activityInstance).getString("user_id","");
					if (Integer.parseInt(errcode) == 200) {
						// 进行页面跳转分支
						TaskDaibaoyanDetails details = JsonUtils.ToGson(task,TaskDaibaoyanDetails.class);

						// This is the decision table for the Jianli unit. Status -1 that is not
						// manager-confirmed means not yet executed. Status 2 goes to
						// JianliBaoyanExcute when unassigned and to the execute screen (pageType
						// 2) when assigned. Status 3 goes to the reject screen. Every other case,
						// including any manager-confirmed task, opens the result details.
						if(Util.isCurrentUnitIsJianli(activityInstance)){//监理
							if(details.inspection_status ==-1&&details.manager_confirmed==0){//未执行
								ToastUtils.shortgmsg(activityInstance,"该任务暂未执行");
							}else if(details.inspection_status ==2&&details.assign_status ==0&&details.manager_confirmed==0){
								Intent intent = new Intent(activityInstance, JianliBaoyanExcuteActivity.class);
								intent.putExtra("project_task_id", project_task_id);
								startActivity(intent);
							}else if(details.inspection_status ==2&&details.assign_status ==1&&details.manager_confirmed==0){
								Intent intent = new Intent(activityInstance, ShigongbaoyanExecuteTaskActivity.class);
								intent.putExtra("pageType",2);
								intent.putExtra("userTaskId",details.user_task_id);
								intent.putExtra("project_task_id", details.project_task_id);
								startActivity(intent);
							}else if(details.inspection_status ==3&&details.manager_confirmed==0){
								Intent intent = new Intent(activityInstance, ShigongbaoyanRejectActivity.class);
								intent.putExtra("project_task_id", details.project_task_id);
								intent.putExtra("pageType",2);
								startActivity(intent);
							}else{
								Intent intent = new Intent(activityInstance, ExecuteTaskResultDetailsActivity.class);
								intent.putExtra("isFromShigongbaoyan", true);

								intent.putExtra("project_task_id", details.project_task_id);
								intent.putExtra("isConfirmTask", false);

								// Material confirmation is flagged only when required_doc_status
								// is exactly 2.
								if (details.required_doc_status==2){
									intent.putExtra("isZiliaoConfirm",true);
								}else{
									intent.putExtra("isZiliaoConfirm",false);
								}

								startActivity(intent);
							}
						}else{
							// For other units, a task counts as pending when it is unconfirmed
							// with status -1, or has status 0, is assigned and is visible to the
							// constructor (constructor_visible > 0). Only the Shigongfang unit may
							// act on it; every other unit only sees a toast.
							if((details.inspection_status ==-1&&details.manager_confirmed==0) ||
									( details.inspection_status ==0&&details.assign_status ==1&& details.constructor_visible>0)){
								if(Util.isCurrentUnitIsShigongfang(activityInstance)){//施工方可选择开始报验或发送提示
									List<String> it = new ArrayList<>();
									it.add("开始报验此任务？,(开始后将任务分配给你)");
									it.add("发送提示");
									selectDialog = Util.createSelectDialog(activityInstance, "提示", it, new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											selectDialog.dismiss();
											if(position ==0 ){//开始报验
												Util.showDialog(activityInstance, "开始执行此任务?", "取消", "执行", null, new DialogButtonOnClickListener() {
													@Override
													public void onClick(View view) {
														// Starting the task passes false, so the request
														// made after the location fix sends inspect_finish
														// "0".
														openLocation(false,project_task_id);
													}



												});
											}else{
												sendDaibaoyanPrompt(project_task_id,task_name,details.project_group_id);
											}

										}
									});

									selectDialog.show();
								}else{
									ToastUtils.shortgmsg(activityInstance,"该任务暂未执行");
								}
							}else{
								// Statuses 1 and 2 open the running screen and 3 opens the reject
								// screen, both only while unconfirmed. Everything else opens the
								// result details, with isZiliaoConfirm always false here.
								if((details.inspection_status ==1||details.inspection_status ==2)&&details.manager_confirmed==0){
									Intent intent = new Intent(activityInstance, ShigongbaoyanExcutedRunningActivity.class);
									intent.putExtra("project_task_id", project_task_id);
									intent.putExtra("pageType",2);
									startActivity(intent);
								}else if(details.inspection_status ==3&&details.manager_confirmed==0){
									Intent intent = new Intent(activityInstance, ShigongbaoyanRejectActivity.class);
									intent.putExtra("project_task_id", project_task_id);
									intent.putExtra("pageType",2);
									startActivity(intent);
								}else{

									Intent intent = new Intent(activityInstance, ExecuteTaskResultDetailsActivity.class);
									intent.putExtra("isFromShigongbaoyan", true);
									intent.putExtra("project_task_id", project_task_id);
									intent.putExtra("isConfirmTask", false);
									intent.putExtra("isZiliaoConfirm",false);
									startActivity(intent);
								}
							}

						}
					}else{
						ToastUtils.shortgmsg(activityInstance, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void sendDaibaoyanPrompt(String project_task_id,String task_name,String project_group_id) {
		Intent intent = new Intent(activityInstance, ProjectUnitPersonActivity.class);
		this.project_task_id_share = project_task_id;
		this.task_name_share = task_name;
		this.car_title_share = "待报验施工报验详情";
		// This is the same car_type that case 13 of the bubble handler routes to
		// getDaibaoyanDetail.
		this.car_type_share = "13";
		intent.putExtra("levels","1,2,3,4");
		intent.putExtra("unitKinds","2");
		intent.putExtra("title_name","选择分享转签人员");
		startActivityForResult(intent,GET_SHARE_PEOPLE);
	}
	/**
	 * Request code for choosing share recipients; it must stay different from TOBAOYAN (100).
	 */
	private static final int GET_SHARE_PEOPLE = 9;
	private String project_task_id_share;
	private String task_name_share;
	private String car_title_share;
	private String car_type_share;

	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	/* 开启定位 */
	public void openLocation(final boolean isFinsh,final String project_task_id) {
		mlocationClient = MyApplication.initAMapLocationClient();
		mLocationOption = MyApplication.initAMapLocationClientOption();
		// 设置定位监听
		mlocationClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation aMapLocation) {
				double latitude = 0.0, longitude = 0.0;
				if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
					latitude = aMapLocation.getLatitude();
					longitude = aMapLocation.getLongitude();
				}
				UtilLog.e("tag", latitude + "," + longitude);
				createBaoyan(isFinsh,project_task_id, latitude + "," + longitude);

				// The listener stops the client and unregisters itself after the first callback,
				// so createBaoyan runs once per openLocation call. The fields are nulled, and the
				// next call builds a fresh client.
				mlocationClient.stopLocation();// 停止定位
				mlocationClient.unRegisterLocationListener(this);
				mlocationClient = null;
				mLocationOption = null;

			}
		});

		// 设置为高精度定位模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// Asks for one fix only; the listener also tears itself down after it.
		mLocationOption.setOnceLocation(true);
		// 设置定位参数
		mlocationClient.setLocationOption(mLocationOption);
		// 启动定位
		mlocationClient.startLocation();

	}

	/**
	 * This is a multipart POST to inspectTask with project_task_id, a "lat,lng" location and
	 * inspect_finish "1" or "0". The Authorization header is added in getHeaders. Only errcode
	 * "200" opens the running screen, with pageType 0. Any other errcode shows msg.
	 */
	private void createBaoyan(final boolean inspectFinish,final String project_task_id,final String location){
		final Dialog dialog = Util.createProgressDialog(activityInstance, "正在执行...");
		dialog.show();
		final String token = SpUtils.getInstance(activityInstance).get("token", null);
		Map<String, String> stringStringMap = new HashMap<>();
		// Concatenating with "" turns a null value into the text "null" rather than dropping the
		// field.
		stringStringMap.put("project_task_id", project_task_id+"");
		stringStringMap.put("location", location+"");
		if(inspectFinish){
			stringStringMap.put("inspect_finish", "1");
		}else{
			stringStringMap.put("inspect_finish", "0");
		}
		// A new request queue is created for each call.
		RequestQueue mQueue = Volley.newRequestQueue(activityInstance);
		mQueue.add(new MultipartRequest(ConstantUtils.inspectTask,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						UtilLog.e("tag",error.toString());
						ToastUtils.shortgmsg(activityInstance,activityInstance.getResources().getString(R.string.net_error));
					}
				}, new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				dialog.dismiss();
				UtilLog.e("tag", "返回的结果" + response);
				try {
					JSONObject jsonObject = new JSONObject(response.toString());
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");

					if ("200".equals(errcode)) {
						Intent intent = new Intent(activityInstance, ShigongbaoyanExcutedRunningActivity.class);
						intent.putExtra("project_task_id", project_task_id);
						intent.putExtra("pageType",0);
						startActivity(intent);
					} else {
						ToastUtils.shortgmsg(activityInstance, msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, null, null, stringStringMap) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", token);
				return headers;
			}

		});
	}
}
