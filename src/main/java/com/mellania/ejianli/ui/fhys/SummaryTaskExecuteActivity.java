package com.mellania.ejianli.ui.fhys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.GetIndividualSummaryById;
import com.mellania.ejianli.bean.GetIndividualSummaryById.Task.User;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.task.BaoYanOperationHistoryActivity;
import com.mellania.ejianli.utils.CallBackValue;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MyListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one summary acceptance task, lets the current user sign it off and submit it. Data loads
 * asynchronously in getData(), so task stays null until the first successful response.
 */
public class SummaryTaskExecuteActivity extends BaseActivity {

	private TextView tv_task_execute;
	private ImageView iv_communicate;
	private TextView tv_task_name;
	private TextView tv_task_status;
	private TextView tv_task_type;
	private TextView tv_task_time;
	private TextView tv_task_target_of_execution;
	private TextView tv_task_desc;
	private EditText et_task_code;
	private ImageView iv_is_qualified;
	private MyListView lv_qianming;
	private LinearLayout ll_shigong;
	private TextView tv_execute_shigong;
	private ImageView iv_qianming_shigong;
	private TextView tv_unit_shigong;
	private TextView tv_time_shigong;
	private TextView tv_finish;
	private int tab_type;
	private String individual_acceptan_task_id;
	private String individual_acceptan_task_member_id;
	private String token;
	private GetIndividualSummaryById.Task task;
	private boolean canQianming = false;
	private String unitType;
	private String userId;
	private LinearLayout ll_is_qualified;
	private TextView tv_is_qualified;
	private String qualified = "2";
	private String sign_file;
	private final int QIANMING = 0x01;
	private final int ADD_NOTICE = 0x02;
	private TextView tv_task_code_desc;
	private boolean myFinish = false;
	private RedPaperUtil redPaperUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_summary_task_execute);
		setBaseTitle("任务详情");
		fetchIntent();
		bindViews();
		bindListener();
		initData();
		getData();
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		// "0" means no notice exists yet: open the create screen and reload on return through
		// ADD_NOTICE. "1" opens the notice list. Any other value does nothing on click.
		if (task.need_rectification.equals("0")) {
			Intent intent = new Intent(context, HouseAcceptionAddNotificationActivity.class);
			intent.putExtra("individual_acceptan_task_id", task.individual_acceptan_task_id);
			intent.putExtra("house_delivery_room_id", task.house_delivery_room_id);
			intent.putExtra("individual_acceptan_pred_task_id", task.individual_acceptan_pred_task_id);
			intent.putExtra("room_num", task.project_name + task.unit_name + task.room_code);
			startActivityForResult(intent, ADD_NOTICE);
		} else if (task.need_rectification.equals("1")) {
			Intent intent = new Intent(context, HouseAcceptanceRectificationNoticeListActivity.class);
			intent.putExtra("individual_acceptan_task_id", task.individual_acceptan_task_id);
			startActivity(intent);
		}
	}

	@Override
	public void onRight2Click() {
		super.onRight2Click();
		String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
		Intent intent = new Intent(context, ReportFromActivity.class);
		intent.putExtra("house_delivery_room_id", task.house_delivery_room_id);
		intent.putExtra("project_group_id", project_group_id);
		intent.putExtra("individual_acceptan_task_id", task.individual_acceptan_task_id);
		startActivity(intent);
	}

	private void getData() {
		String url = null;
		// Only tab_type 0 and 1 produce a URL. Tab 0 looks the task up by task id, tab 1 by member
		// id.
		if (tab_type == 0) {
			url = ConstantUtils.getIndividualSummaryById + "/" + individual_acceptan_task_id;
		} else if (tab_type == 1) {
			url = ConstantUtils.getIndividualSummaryTask + "/" + individual_acceptan_task_member_id;
		}
		Log.i("url", url);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		loadStart();
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("IndividualSummaryById", responseInfo.result.toString());
				loadSuccess();
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					// Only errcode "200" counts as success. Any other code shows the no-network
					// state, and a response without a task shows the no-data state.
					if (errcode.equals("200")) {
						GetIndividualSummaryById bean = JsonUtils.ToGson(msg, GetIndividualSummaryById.class);
						if (bean.task != null) {
							GetIndividualSummaryById.Task taskObj = bean.task;
							task = taskObj;
							parseData();
						} else {
							loadNoData();
						}

					} else {
						loadNonet();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
				Log.i("IndividualSummaryById", msg.toString());
			}
		});
	}

	private void parseData() {
		tv_task_name.setText(task.task_name);
		// 任务状态：0未分配、1未开始、2进行中、3待确认、4驳回、5确认
		if (task.task_status.equals("0")) {
			tv_task_status.setText("未分配");
		} else if (task.task_status.equals("1")) {
			tv_task_status.setText("未开始");
		} else if (task.task_status.equals("2")) {
			tv_task_status.setText("进行中");
		} else if (task.task_status.equals("3")) {
			tv_task_status.setText("待确认");
		} else if (task.task_status.equals("4")) {
			tv_task_status.setText("驳回");
		} else if (task.task_status.equals("5")) {
			tv_task_status.setText("确认");
			setRight2Text("报表");
		}
		// 任务类型 1前期 2车库交接 3分户验收
		if (task.applied_to.equals("1")) {
			tv_task_type.setText("前期工作");
		} else if (task.applied_to.equals("2")) {
			tv_task_type.setText("车库交接");
		} else if (task.applied_to.equals("3")) {
			tv_task_type.setText("分户验收");
		}
		if (task.expected_dt != null) {
			// The formatted time must be at least 11 characters long, or substring throws.
			tv_task_time.setText(TimeTools.parseTimeBar(task.expected_dt).substring(0, 11));
		}
		tv_task_target_of_execution.setText(task.project_name + task.unit_name + task.room_code);
		// Joins executor names with single spaces, for example "A B C". With no users, names stays
		// null and the TextView shows empty text.
		String names = null;
		for (int i = 0; i < task.users.size(); i++) {
			if (i == 0) {
				names = task.users.get(i).name;
			} else {
				names += " " + task.users.get(i).name;
			}
		}
		tv_task_execute.setText(names);
		tv_task_desc.setText(task.comments);
		if (task.signMimes != null) {
			SignAdapter adapter = new SignAdapter();
			lv_qianming.setAdapter(adapter);
			// 防止页面跳转
			tv_task_name.setFocusable(true);
			tv_task_name.setFocusableInTouchMode(true);
			tv_task_name.requestFocus();
		}
		if (task.inspection_lot != null) {
			et_task_code.setText(task.inspection_lot);
		}
		// Any value other than "1", including null, is treated as "2" (not marked qualified).
		if (task.qualified != null && task.qualified.equals("1")) {
			qualified = "1";
			tv_is_qualified.setTextColor(getResources().getColor(R.color.light_red));
			iv_is_qualified.setSelected(true);
		} else {
			qualified = "2";
			tv_is_qualified.setTextColor(getResources().getColor(R.color.font_black));
			iv_is_qualified.setSelected(false);
		}
		String unitType = SpUtils.getInstance(context).get("unit_type", null);
		String userId = SpUtils.getInstance(context).get("user_id", null);
		// Signing is only possible on tab 1. The other tab hides the inspection lot, the qualified
		// toggle and the signature list, and forces canQianming to false.
		if (tab_type == 1) {
			// Unit types 2 and 3 sign first: they may sign as long as their own user id is not
			// among the existing signatures.
			if (unitType.equals("2") || unitType.equals("3")) {
				boolean flag = false;
				for (int i = 0; i < task.signMimes.size(); i++) {
					if (task.signMimes.get(i).user_id.equals(userId)) {
						flag = true;
					}
				}
				if (flag) {
					canQianming = false;
				} else {
					canQianming = true;
				}
			} else if (unitType.equals("4")) {
				// jsu counts executors of unit type 2 or 3, and qsu counts signatures from those
				// unit types. For example, 2 such executors and 2 such signatures give jsu == qsu.
				int jsu = 0;
				for (int i = 0; i < task.users.size(); i++) {
					if (task.users.get(i).unit_type.equals("2") || task.users.get(i).unit_type.equals("3")) {
						jsu++;
					}
				}
				int qsu = 0;
				for (int i = 0; i < task.signMimes.size(); i++) {
					if (task.signMimes.get(i).unit_type.equals("2") || task.signMimes.get(i).unit_type.equals("3")) {
						qsu++;
					}
				}
				boolean flag = false;
				for (int i = 0; i < task.signMimes.size(); i++) {
					if (task.signMimes.get(i).user_id.equals(userId)) {
						flag = true;
						break;
					}
				}
				// 单位类型2、3的执行人已全部签名，且当前用户未签名时可以签名
				if (jsu == qsu && !flag) {
					canQianming = true;
				}
				Log.i("canQianming", canQianming + "--" + jsu + "--" + qsu + flag);
			} else if (unitType.equals("1") || unitType.equals("7") || unitType.equals("8")) {
				// Same rule one step later: unit types 1, 7 and 8 wait until every executor of
				// unit type 4 has signed.
				int jsu = 0;
				for (int i = 0; i < task.users.size(); i++) {
					if (task.users.get(i).unit_type.equals("4")) {
						jsu++;
					}
				}
				int qsu = 0;
				for (int i = 0; i < task.signMimes.size(); i++) {
					if (task.signMimes.get(i).unit_type.equals("4")) {
						qsu++;
					}
				}
				boolean flag = false;
				for (int i = 0; i < task.signMimes.size(); i++) {
					if (task.signMimes.get(i).user_id.equals(userId)) {
						flag = true;
						break;
					}
				}
				// 单位类型4的执行人已全部签名，且当前用户未签名时可以签名
				if (jsu == qsu && !flag) {
					canQianming = true;
				}
			}
			if (task.need_rectification.equals("0")) {
				setRight1Text("新建通知");
			} else {
				setRight1Text("通知");
			}
		} else {
			tv_task_code_desc.setVisibility(View.GONE);
			et_task_code.setVisibility(View.GONE);
			ll_is_qualified.setVisibility(View.GONE);

			lv_qianming.setVisibility(View.GONE);
			canQianming = false;
		}
		Log.i("canQianming", canQianming + "--");
		// myFinish is set after a successful submit. It keeps the signing panel hidden when the
		// task reloads, whatever canQianming is.
		if (canQianming && !myFinish) {
			// The inspection lot can only be entered while the task has none. Once stored, it is
			// shown read-only.
			if (StringUtil.isNullOrEmpty(task.inspection_lot)) {
				et_task_code.setEnabled(true);
				ll_is_qualified.setClickable(true);
			}
			if (!myFinish) {
				ll_shigong.setVisibility(View.VISIBLE);
				tv_finish.setVisibility(View.VISIBLE);
			} else {
				ll_shigong.setVisibility(View.GONE);
				tv_finish.setVisibility(View.GONE);
			}

		} else {
			et_task_code.setEnabled(false);
			ll_is_qualified.setClickable(false);
			ll_shigong.setVisibility(View.GONE);
			tv_finish.setVisibility(View.GONE);
		}
	}

	private void bindListener() {
		ll_is_qualified.setOnClickListener(this);
		tv_finish.setOnClickListener(this);
		iv_qianming_shigong.setOnClickListener(this);
		iv_communicate.setOnClickListener(this);
		findViewById(R.id.img_operation_log).setVisibility(View.VISIBLE);
		findViewById(R.id.img_operation_log).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, BaoYanOperationHistoryActivity.class);
				// The task loads asynchronously, so the log screen is blocked until it arrives.
				if (SummaryTaskExecuteActivity.this.task == null) {
					ToastUtils.shortgmsg(activity, "等待任务详情加载完成");
				} else {
					intent.putExtra("module", "10,11");
					intent.putExtra("module_id", SummaryTaskExecuteActivity.this.task.individual_acceptan_task_id);
					startActivity(intent);
				}
			}

		});
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.iv_communicate:
			if (task == null) {
				ToastUtils.shortgmsg(context, "等待任务详情加载完成");
				break;
			}
			Intent intent = new Intent(context, CommunicationListActivity.class);
			boolean flag = false;
			// Marks the assigner among the executors. If the assigner is not an executor, a
			// separate User with is_keyperson "-1" is put first in the list passed on.
			if (task.users != null) {
				for (User user : task.users) {
					if (user.user_id.equals(task.assigner)) {
						user.isAssigner = true;
						flag = true;
						break;
					}
				}
			}
			ArrayList<User> users = new ArrayList<GetIndividualSummaryById.Task.User>();
			if (!flag) {
				User user = new User();
				user.user_id = task.assigner;
				user.is_keyperson = "-1";
				user.name = task.assigner_name;
				user.user_pic = task.assigner_pic;
				user.isAssigner = true;
				users.add(user);
			}
			if (task.users != null) {
				users.addAll(task.users);
			}
			intent.putExtra("users", (Serializable) users);
			intent.putExtra("task_name", task.task_name + "--" + task.project_name + task.unit_name + task.room_code);
			startActivity(intent);
			break;
		case R.id.ll_is_qualified:
			// The flag only toggles between "1" and "2", matching the values sent as qualified on
			// submit.
			if (qualified.equals("1")) {
				qualified = "2";
				tv_is_qualified.setTextColor(getResources().getColor(R.color.font_black));
				iv_is_qualified.setSelected(false);
			} else if (qualified.equals("2")) {
				qualified = "1";
				tv_is_qualified.setTextColor(getResources().getColor(R.color.light_red));
				iv_is_qualified.setSelected(true);
			}
			break;
		case R.id.iv_qianming_shigong:

			// 6666 is also the request code checked in onActivityResult, where the returned
			// tokenSign is turned into a signature image.
			if (!ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
				ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
					@Override
					public void backNum(int num) {
						Util.getSign(activity, 1, new CallBackValue() {
							@Override
							public void SendMessageValue(Object obj) {
								// The signature path arrives as the obj of a Message. Other
								// callback values are ignored.
								if (obj instanceof Message) {
									sign_file = (String) ((Message) obj).obj;
									ImageLoader.getInstance().displayImage("file://" + sign_file, iv_qianming_shigong);
								}
							}
						});
					}
				}, 6666);
			}
			break;
		case R.id.tv_finish:
			execuSummaryTask();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == QIANMING) {
				// The hand-drawn signature screen returns the image path in the "path" extra.
				sign_file = data.getStringExtra("path");
				ImageLoader.getInstance().displayImage("file://" + sign_file, iv_qianming_shigong);
			} else if (requestCode == ADD_NOTICE) {
				getData();
			} else if (requestCode == 6666) {
				String tokenSign = data.getStringExtra("tokenSign");
				ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
					@Override
					public void getSignString(String signPath) {
						sign_file = signPath;
						ImageLoader.getInstance().displayImage("file://" + sign_file, iv_qianming_shigong);
					}
				});
			}

		}
	}

	private void execuSummaryTask() {
		String url = ConstantUtils.execuSummaryTask;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("individual_acceptan_task_id", task.individual_acceptan_task_id);
		// Must run before the signature check, so a missing inspection lot is reported first. Lot
		// and qualified are only sent by unit types 2 and 3 while the task has no lot yet.
		if ((unitType.equals("2") || unitType.equals("3")) && StringUtil.isNullOrEmpty(task.inspection_lot)) {
			// 检验批编号等于空，才需要传递
			if (StringUtil.isNullOrEmpty(et_task_code.getText().toString())) {
				ToastUtils.shortgmsg(context, "检验批编号不能为空");
				return;
			}
			params.addBodyParameter("inspection_lot", et_task_code.getText().toString());
			params.addBodyParameter("qualified", qualified);
		}

		// The request is only sent once a signature file path exists, from any of the three
		// signing paths.
		if (sign_file != null) {
			params.addBodyParameter("sign_file", new File(sign_file));
			params.addHeader("Authorization", token);
			final Dialog dialog = Util.createProgressDialog(context, "正在执行...");
			dialog.show();
			utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					dialog.dismiss();
					Log.i("execuSummaryTask", responseInfo.result.toString());
					try {
						JSONObject object = new JSONObject(responseInfo.result);
						String errcode = object.getString("errcode");
						String msg = object.getString("msg");
						if (errcode.equals("200")) {
							String projectGroupId = SpUtils.getInstance(context).get("project_group_id", null);

							// The helper and its listeners are created once and reused on later
							// successful submits.
							if (redPaperUtil == null) {
								redPaperUtil = new RedPaperUtil(context);
								redPaperUtil.setOnRedPaperDataChangeListener(new RedPaperUtil.OnRedPaperDataChangeListener() {
									@Override
									public void OnRedPaperDataChange(String RedPaperData) {
										ToastUtils.imgmsg(context, "执行成功", true);
										myFinish = true;
										Intent intent = getIntent();
										setResult(RESULT_OK, intent);
										getData();
									}
								});
								redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
									@Override
									public void onIsCreateRewordOrder(String status, String content) {
										UtilLog.e("tag", "走过创建");
										// A status that is not an integer makes parseInt throw.
										// Only "1" opens the popup, anchored on ll_shigong.
										if (1 == Integer.parseInt(status)) {
											UtilLog.e("tag", "可以创建");
											redPaperUtil.context = context;
											redPaperUtil.showRedPaperPW(context, ll_shigong);
										}
									}
								});
							}
							redPaperUtil.isCreateRewordOrder(context, projectGroupId, "29", individual_acceptan_task_id);
						} else {
							ToastUtils.imgmsg(context, "执行失败" + msg, false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.i("execuSummaryTask", msg.toString());
					dialog.dismiss();
					ToastUtils.imgmsg(context, "执行失败,请检查网络", false);
				}
			});
		} else {
			ToastUtils.shortgmsg(context, "签名不能为空");
		}
	}

	private void bindViews() {
		tv_task_name = (TextView) findViewById(R.id.tv_task_name);
		tv_task_status = (TextView) findViewById(R.id.tv_task_status);
		tv_task_type = (TextView) findViewById(R.id.tv_task_type);
		tv_task_time = (TextView) findViewById(R.id.tv_task_time);
		tv_task_target_of_execution = (TextView) findViewById(R.id.tv_task_target_of_execution);
		tv_task_execute = (TextView) findViewById(R.id.tv_task_execute);
		iv_communicate = (ImageView) findViewById(R.id.iv_communicate);
		tv_task_desc = (TextView) findViewById(R.id.tv_task_desc);
		et_task_code = (EditText) findViewById(R.id.et_task_code);
		iv_is_qualified = (ImageView) findViewById(R.id.iv_is_qualified);
		lv_qianming = (MyListView) findViewById(R.id.lv_qianming);
		ll_shigong = (LinearLayout) findViewById(R.id.ll_shigong);
		tv_execute_shigong = (TextView) findViewById(R.id.tv_execute_shigong);
		iv_qianming_shigong = (ImageView) findViewById(R.id.iv_qianming_shigong);
		tv_unit_shigong = (TextView) findViewById(R.id.tv_unit_shigong);
		tv_time_shigong = (TextView) findViewById(R.id.tv_time_shigong);
		tv_finish = (TextView) findViewById(R.id.tv_finish);
		ll_is_qualified = (LinearLayout) findViewById(R.id.ll_is_qualified);
		tv_is_qualified = (TextView) findViewById(R.id.tv_is_qualified);
		tv_task_code_desc = (TextView) findViewById(R.id.tv_task_code_desc);

	}

	private void fetchIntent() {
		Intent intent = getIntent();
		individual_acceptan_task_id = intent.getStringExtra("individual_acceptan_task_id");
		individual_acceptan_task_member_id = intent.getStringExtra("individual_acceptan_task_member_id");
		// Defaults to tab 0 when the caller passes no tab_type.
		tab_type = intent.getIntExtra("tab_type", 0);
		token = SpUtils.getInstance(context).get("token", null);
		unitType = SpUtils.getInstance(context).get("unit_type", null);
		userId = SpUtils.getInstance(context).get("user_id", null);
	}

	private void initData() {

	}

	private class SignAdapter extends BaseAdapter {
		BitmapUtils bitmapUtils = new BitmapUtils(context);

		@Override
		public int getCount() {
			// Reads task.signMimes directly, so the list always reflects the task object at render
			// time. The adapter is only set when signMimes is non-null.
			return task.signMimes.size();
		}

		@Override
		public Object getItem(int position) {
			return task.signMimes.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are not used by this list, so every row reports 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_summary_sign, null);
				holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
				holder.iv_mime = (ImageView) convertView.findViewById(R.id.iv_mime);
				holder.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
				holder.tv_insert_time = (TextView) convertView.findViewById(R.id.tv_insert_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_user_name.setText(task.signMimes.get(position).user_name);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.load_filed);
			bitmapUtils.configDefaultLoadingImage(R.drawable.load_filed);
			bitmapUtils.display(holder.iv_mime, task.signMimes.get(position).mime);
			holder.tv_unit_name.setText(task.signMimes.get(position).unit_name);
			// insert_time must format to at least 11 characters, or substring throws.
			holder.tv_insert_time.setText(TimeTools.parseTimeBar(task.signMimes.get(position).insert_time).substring(0, 11));
			return convertView;
		}
	}

	static class ViewHolder {
		public TextView tv_user_name;
		public ImageView iv_mime;
		public TextView tv_unit_name;
		public TextView tv_insert_time;
	}

}
