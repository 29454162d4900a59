package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.AddSccSignatureEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SccDetailsEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SendSccCheckBean;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.MyListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewRectificationActivity extends BaseActivity {
	private static final int END_PATROL = 666;
	private List<SccDetailsEntity.MsgBean.QuestionListsBean> questionListsBeen;
	private List<SccDetailsEntity.MsgBean.RectificationResponsibleUserBean> rectification_responsible_user;
	private MyListView lv_problem_rectification;
	private ImageView iv_unit_add_problem_rectifition;
	private MyListView lv_unit;
	private List<String> units = new ArrayList<>();
	private LinearLayout ll_unit;
	private EditText et_content_problem_rectifition;
	private LinearLayout ll_patrol_item_people;
	private LinearLayout ll_time_problem_rectification;
	private LinearLayout ll_show_all;
	private TextView tv_time_problem_rectification;
	private MyListView lv_people;
	private Button bt_ok;
	private Button bt_no;
	private ImageView iv_check;
	private EditText et_content_review;
	private TextView tv_process_title_review;
	private TextView tv_name_review;
	private TextView tv_process_time_review;
	private ImageView iv_intent_sign;
	private ImageView iv_sign;
	private LinearLayout ll_my_sign;
	private ScrollView sl;
	private ImageView iv_feedback;
	private String safety_common_check_id;
	private String check_process = "0";
	private String states = "0";
	private String insert_unit_name = "";
	private String check_report;// 检查记录
	private LinearLayout ll_content_problem_rectifition;
	private LinearLayout ll_content_review;
	private boolean isguiji = false;
	private String picPath = "";
	private int sign_type = 4;
	private final int TO_SIGN = 6;
	String recheck_result = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_review_rectification);
		setBaseTitle("整改详情");
		// 绑定数据
		bindIntent();
		// 绑定

		bindViews();
		// 绑定监听
		bindListener();

		setListener();
	}

	private void setListener() {
		lv_problem_rectification.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, ReviewPatrolRecordActivity.class);
				intent.putExtra("bean", questionListsBeen.get(position));
				// The child screen gets this question's id under the check-id key, not
				// safety_common_check_id of this screen.
				intent.putExtra("safety_common_check_id", "" + questionListsBeen.get(position).getSafety_common_check_question_id());
				intent.putExtra("insert_unit_name", insert_unit_name);
				intent.putExtra("check_process", check_process);
				intent.putExtra("states", states);
				startActivity(intent);
			}
		});

		// 查看检查记录
		iv_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(check_report)) {
					ToastUtils.centermsg(activity, "检查记录为空");
					return;
				}
				Intent intent = new Intent(context, BaseShowWebViewActivity.class);
				intent.putExtra("url", check_report);
				intent.putExtra("title", "检查记录");
				startActivity(intent);
			}
		});
		// 查看反馈记录
		iv_feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, RectifyFeedbackListActivity.class);
				intent.putExtra("safety_common_check_id", safety_common_check_id);
				startActivity(intent);
			}
		});
	}

	private void netData() {

		loadStart();
		netHttpIP = new AddRecodNet(new MyCallBack<SccDetailsEntity>() {
			@Override
			public void onMySucess(SccDetailsEntity sccPatrolEntity) {
				loadSuccess();
				initData(sccPatrolEntity);
			}

			@Override
			public void onMyFail(HttpException error, String msg) {
				loadNonet();
			}
		});

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(this).get("token", null));
		params.addQueryStringParameter("safety_common_check_id", safety_common_check_id);
		// step is always "1" on this screen, and only details_status changes with the state.
		params.addQueryStringParameter("step", "1");

		params.addQueryStringParameter("details_status", judge());

		netHttpIP.request(params, ConstantUtils.getSccDetails, HttpRequest.HttpMethod.GET);
	}

	/**
	 * Maps the screen state to the server's details_status: process 1, 2 or 3 with states "3" give
	 * "3", "5" or "7". Any other pair gives "1", and so does the isguiji path, which forces
	 * process "2" and states "3" to give "5".
	 */
	private String judge() {
		if (check_process.equals("1") && states.equals("3")) {
			return "3";
		}
		if (check_process.equals("2") && states.equals("3")) {
			return "5";
		}
		if (check_process.equals("3") & states.equals("3")) {
			return "7";
		}
		return "1";
	}

	private void initData(SccDetailsEntity sccPatrolEntity) {

		SccDetailsEntity.MsgBean msg = sccPatrolEntity.getMsg();

		check_report = msg.check_report;
		// Runs after bindViews, so an empty report hides the button even where bindViews made it
		// visible.
		if (TextUtils.isEmpty(check_report)) {
			iv_check.setVisibility(View.GONE);
		}
		insert_unit_name = msg.getInsert_unit_name();
		questionListsBeen = msg.getQuestionLists();
		rectification_responsible_user = msg.rectification_responsible_user;
		String project_ids_name = "";
		for (int i = 0; null != questionListsBeen && i < questionListsBeen.size(); i++) {
			project_ids_name += questionListsBeen.get(i).getProject_ids_name();

		}

		tv_process_title_review.setText(sccPatrolEntity.getMsg().getProject_group_name());
		tv_name_review.setText(msg.getInsert_user_name());
		String in_time = TimeTools.parseTime(msg.getInsert_time() + "", TimeTools.ZI_YMD_HM);

		String rectification_deadline = TimeTools.parseTime(msg.getRectification_deadline() + "", TimeTools.ZI_YMD_HM);
		tv_process_time_review.setText(in_time);
		// A deadline of 0 means none is set and shows blank, not a parsed time.
		if (msg.getRectification_deadline() == 0) {
			tv_time_problem_rectification.setText("");
		} else {
			tv_time_problem_rectification.setText(rectification_deadline);
		}
		String reviewUnit = msg.getRectification_units_name();
		et_content_problem_rectifition.setText(msg.getRectification_idea());
		// With states "4" and no recheck result from the server, the review section is hidden.
		if (states.equals("4") && TextUtils.isEmpty(msg.getRecheck_result())) {
			ll_content_review.setVisibility(View.GONE);
		} else {
			// Only fills the review field when nothing is kept from onPause or a save, so a reload
			// never overwrites what the user typed.
			if (TextUtils.isEmpty(recheck_result)) {
				et_content_review.setText(msg.getRecheck_result() + "");
			}

		}

		// Units come as one comma-separated string, e.g. "A,B" gives rows A and B. An empty string
		// hides the unit section.
		String[] split = reviewUnit.split(",");
		// The unit list is filled only once; without this guard every resume would append the same
		// units again.
		if (units.size() <= 0) {
			if (!reviewUnit.isEmpty()) {
				for (int i = 0; i < split.length; i++) {
					units.add(split[i]);

				}
				lv_unit.setAdapter(new MyUnitAdapter());
			}else{
				ll_show_all.setVisibility(View.GONE);
			}

		}

		// The problem list is shown only when there is at least one question. Otherwise it keeps
		// its layout visibility.
		if (null != questionListsBeen && questionListsBeen.size() > 0) {
			lv_problem_rectification.setVisibility(View.VISIBLE);
			lv_problem_rectification.setAdapter(new MyAdapter());
		}

		// Responsible people are shown by name only, in the order the server sends them.
		if (!rectification_responsible_user.isEmpty()) {
			List<String> list = new ArrayList<>();
			for (int i = 0; i < rectification_responsible_user.size(); i++) {
				list.add(rectification_responsible_user.get(i).user_name);
			}
			lv_people.setVisibility(View.VISIBLE);
			lv_people.setAdapter(new MyPeopleAdapter(context, list));
		}

	}

	private void bindListener() {
		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				netReview("1");

			}
		});
		bt_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the "2" submission needs a signature. The "1" save goes through without
				// one.
				if (TextUtils.isEmpty(picPath)) {
					ToastUtils.shortgmsg(context, "请优先签字,才能进行提交整改操作");
					return;
				}
				netReview("2");
			}
		});

		iv_intent_sign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The signature flow starts only if the permission call returns true. Otherwise
				// this tap does nothing more.
				boolean flag = PermissionUtils.applyReadWritePermission(activity, PermissionUtils.READ_WRITE_EXTERNAL);
				if (flag) {
					getSignature();

				}
			}
		});
	}

	/**
	 * s is sent as the status field: "1" saves the review text, "2" submits it. Only "2"
	 * broadcasts the update, deletes the local signature file and closes with result -1
	 * (RESULT_OK).
	 */
	private void netReview(final String s) {
		netHttpIP = new AddRecodNet(new MyCallBack<SendSccCheckBean>() {
			@Override
			public void onMySucess(SendSccCheckBean sccPatrolEntity) {
				if (s.equals("2")) {
					Intent updateAcc = new Intent("com.action.broadcast.updataacc");
					updateAcc.putExtra("isUp", true);
					sendBroadcast(updateAcc);
					ToastUtils.imgmsg(context, "销项成功", true);
					Util.delelteFile(picPath);
					setResult(RESULT_OK);
					finish();
				} else {
					ToastUtils.shortgmsg(context, "保存成功");
				}

			}

			@Override
			public void onMyFail(HttpException error, String msg) {
				ToastUtils.shortgmsg(context, msg);
			}
		});

		if (!TextUtils.isEmpty(et_content_review.getText())) {
			// Stored so that the reload after a save does not replace the field with older server
			// text.
			recheck_result = et_content_review.getText().toString();
			RequestParams params = new RequestParams();
			params.addHeader("Authorization", SpUtils.getInstance(this).get("token", null));
			HashMap<String, String> map = new HashMap<>();
			map.put("safety_common_check_id", safety_common_check_id);
			map.put("recheck_result", recheck_result);
			map.put("status", s);
			try {
				params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			netHttpIP.request(params, ConstantUtils.addSccRecheck, HttpRequest.HttpMethod.POST);
		} else {
			ToastUtils.shortgmsg(context, "请填写复查意见");
			return;

		}

	}

	private void bindIntent() {
		isguiji = getIntent().getBooleanExtra("isguiji", false);
		safety_common_check_id = getIntent().getStringExtra("safety_common_check_id");
		// The isguiji path ignores any check_process or states extras and always opens read-only.
		if (isguiji) {
			check_process = "2";
			states = "3";
		} else {
			check_process = getIntent().getStringExtra("check_process");
			states = getIntent().getStringExtra("states");
		}
	}

	private void bindViews() {
		tv_process_title_review = (TextView) findViewById(R.id.tv_process_title_review);
		tv_name_review = (TextView) findViewById(R.id.tv_name_review);
		tv_process_time_review = (TextView) findViewById(R.id.tv_process_time_review);
		lv_problem_rectification = (MyListView) findViewById(R.id.lv_problem_rectification);
		iv_unit_add_problem_rectifition = (ImageView) findViewById(R.id.iv_unit_add_problem_rectifition);
		lv_unit = (MyListView) findViewById(R.id.lv_unit);
		ll_unit = (LinearLayout) findViewById(R.id.ll_unit);
		ll_content_problem_rectifition = (LinearLayout) findViewById(R.id.ll_content_problem_rectifition);
		ll_content_review = (LinearLayout) findViewById(R.id.ll_content_review);
		ll_patrol_item_people = (LinearLayout) findViewById(R.id.ll_patrol_item_people);
		ll_time_problem_rectification = (LinearLayout) findViewById(R.id.ll_time_problem_rectification);
		ll_show_all = (LinearLayout) findViewById(R.id.ll_show_all);
		tv_time_problem_rectification = (TextView) findViewById(R.id.tv_time_problem_rectification);
		et_content_problem_rectifition = (EditText) findViewById(R.id.et_content_problem_rectifition);
		et_content_review = (EditText) findViewById(R.id.et_content_review);
		lv_people = (MyListView) findViewById(R.id.lv_people);
		// Hidden by default. Only process "1" with states "3" shows the approve and reject buttons
		// and the signature row below.
		findViewById(R.id.ll_ok_or_no).setVisibility(View.GONE);
		bt_ok = (Button) findViewById(R.id.bt_ok);
		bt_no = (Button) findViewById(R.id.bt_no);
		iv_check = (ImageView) findViewById(R.id.iv_check);
		iv_feedback = (ImageView) findViewById(R.id.iv_feedback);
		findViewById(R.id.iv_go1).setVisibility(View.GONE);
		findViewById(R.id.iv_go2).setVisibility(View.GONE);
		findViewById(R.id.iv_go3).setVisibility(View.GONE);
		iv_intent_sign = (ImageView) findViewById(R.id.iv_intent_sign);
		iv_sign = (ImageView) findViewById(R.id.iv_sign);
		ll_my_sign = (LinearLayout) findViewById(R.id.ll_my_sign);
		sl = (ScrollView) findViewById(R.id.sl);
		ll_my_sign.setVisibility(View.GONE);
		if (isguiji) {
			findViewById(R.id.ll_ok_or_no).setVisibility(View.GONE);
			et_content_review.setFocusable(false);
		} else {
			if ("1".equals(check_process) && "3".equals(states)) {
				findViewById(R.id.ll_ok_or_no).setVisibility(View.VISIBLE);
				ll_my_sign.setVisibility(View.VISIBLE);

				et_content_review.setFocusable(true);
				iv_check.setVisibility(View.VISIBLE);
				iv_feedback.setVisibility(View.VISIBLE);
			} else {
				if ("4".equals(states)) {
					iv_check.setVisibility(View.VISIBLE);
					iv_feedback.setVisibility(View.VISIBLE);
				}
				et_content_review.setFocusable(false);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, including the return from the signature screen, so initData
		// must stay safe to run many times.
		netData();
	}

	class MyUnitAdapter extends MyBaseAdapter {

		private LayoutInflater inflate = LayoutInflater.from(context);

		@Override
		public int getNum() {
			return units.size();
		}

		@Override
		public View getContenView(int position, View convertView, ViewGroup parent) {
			View inflate2 = inflate.inflate(R.layout.item_lv_unit_send_rectification, null);
			ViewHolder viewHolder = new ViewHolder(inflate2);
			viewHolder.tv_unit_name.setText(units.get(position));
			return inflate2;
		}

		class ViewHolder {
			private TextView tv_unit_name;

			public ViewHolder(View view) {
				tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
			}
		}

	}

	class MyAdapter extends MyBaseAdapter {

		private LayoutInflater inflate = LayoutInflater.from(context);

		@Override
		public int getNum() {
			return questionListsBeen.size();
		}

		@Override
		public View getContenView(int position, View convertView, ViewGroup parent) {
			View inflate2 = inflate.inflate(R.layout.item_lv_record_newpatrolaty, null);
			ViewHolder viewHolder = new ViewHolder(inflate2);
			// Titles count from 1, e.g. position 0 shows "记录1".
			viewHolder.tv_title.setText("记录" + (position + 1));
			viewHolder.tv_content.setText(questionListsBeen.get(position).getNode_name());
			return inflate2;
		}

		class ViewHolder {
			private TextView tv_title;
			private TextView tv_content;

			public ViewHolder(View view) {
				tv_title = (TextView) view.findViewById(R.id.tv_title_lv_add_patrol);
				tv_content = (TextView) view.findViewById(R.id.tv_content_lv_add_patrol);
			}
		}

	}

	/**
	 * Reuses row views through the ViewHolder stored as the view tag.
	 */
	class MyPeopleAdapter extends BaseListAdapter<String> {

		public MyPeopleAdapter(Context context, List<String> list) {
			super(context, list);

		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.base_item_tv_right, null);
				holder = new ViewHolder();
				holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String string = list.get(position);
			holder.tv.setText(string);
			return convertView;
		}

		class ViewHolder {
			TextView tv;
		}

	}

	private void getSignature() {
		String token = SpUtils.getInstance(context).getString("token", null);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", responseInfo.result.toString());
				JSONObject jobj;
				try {

					jobj = new JSONObject(responseInfo.result);
					String errcode = jobj.getString("errcode");
					String msg = jobj.getString("msg");

					// errcode is compared as a string, and msg holds the signature record as JSON
					// text.
					if (errcode.equals("200")) {
						SignatureInfo signature_info = JsonUtils.ToGson(msg, SignatureInfo.class);
						HttpUtils downloadUtils = new HttpUtils();
						// No stored signature on the server, so the user draws one. The result
						// returns through onActivityResult with TO_SIGN.
						if (StringUtil.isNullOrEmpty(signature_info.getSignature())) {

							Intent intent1 = new Intent(context, BaseSignatureActivity.class);
							startActivityForResult(intent1, TO_SIGN);
						} else {
							// 代表已经有个人签名了，我们需要本地要进行保存刷新,先进行删除本地缓存，再去请求我们新的服务器数据
							picPath = UtilVar.TEMPLATE_SIGNATURE + "/新增检查签名.png";
							File file = new File(picPath);
							if (file.exists()) {
								file.delete();
							}
							downloadUtils.download(signature_info.getSignature(), picPath, true, false, new RequestCallBack<File>() {
								@Override
								public void onSuccess(ResponseInfo<File> responseInfoFile) {
									addSignatureNet();

								}

								@Override
								public void onLoading(long total, long current, boolean isUploading) {
								}

								@Override
								public void onFailure(HttpException error, String msg) {
									Log.e("TAG", "BaseSignatureManage下载失败==");
									Intent intent1 = new Intent(context, BaseSignatureActivity.class);
									startActivityForResult(intent1, TO_SIGN);
									// Cleared so a failed download cannot count as a signature
									// when submitting. Only a drawn signature from
									// onActivityResult sets it again.
									picPath = "";
									// 代表没有获取到个人签名

								}

								@Override
								public void onStart() {
								}

							});
						}

					} else {
						ToastUtils.shortgmsg(context, "请求失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// 没有获取到个人签名，直接跳转到手动签名页面设置个人签名
				Intent intent1 = new Intent(context, BaseSignatureActivity.class);

				startActivityForResult(intent1, TO_SIGN);
			}
		});
	}

	/**
	 * Uploads the file at picPath as this check's signature with sign_type 4. Only after the
	 * server accepts it is the signature shown and the sign button hidden.
	 */
	private void addSignatureNet() {

		loadStart();
		netHttpIP = new AddRecodNet(new MyCallBack<AddSccSignatureEntity>() {
			@Override
			public void onMySucess(AddSccSignatureEntity addSccSignatureEntity) {
				loadSuccess();
				iv_intent_sign.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage("file://" + picPath, iv_sign);
				// Posted so the scroll runs after the new image has been laid out, which brings
				// the signature into view at the bottom.
				sl.post(new Runnable() {
					@Override
					public void run() {
						sl.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			}

			@Override
			public void onMyFail(HttpException error, String msg) {
				// Ends the loading state on failure too, so the screen is not left blocked.
				loadSuccess();
				ToastUtils.shortgmsg(context, "异常" + msg);
			}
		});
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(this).get("token", null));
		params.addBodyParameter("sign", new File(picPath));
		params.addBodyParameter("safety_common_check_id", safety_common_check_id);
		params.addBodyParameter("sign_type", sign_type + "");

		netHttpIP.request(params, ConstantUtils.addSccSignature, HttpRequest.HttpMethod.POST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed result carries a path. A cancelled signature leaves picPath unchanged
		// and uploads nothing.
		if (TO_SIGN == requestCode && resultCode == RESULT_OK) {
			picPath = data.getStringExtra("path");
			addSignatureNet();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Keeps the typed review text across the refresh in onResume, because initData only copies
		// the server's recheck result into the field while this is empty.
		recheck_result = et_content_review.getText().toString();
	}
}
