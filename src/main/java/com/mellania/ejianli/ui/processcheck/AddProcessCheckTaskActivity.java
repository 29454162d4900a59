package com.mellania.ejianli.ui.processcheck;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.mellania.ejianli.baseinterface.AddTrackCallBack;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.bean.InPersonListBean;
import com.mellania.ejianli.bean.ProcessLabelBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TimePickerView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 添加检查任务
 */

public class AddProcessCheckTaskActivity extends BaseActivity{

	private RelativeLayout rl_back;
	private TextView tv_add_question;
	private RelativeLayout rl_charge_name;
	private RelativeLayout rl_change_time;
	private LinearLayout ll_question;
	private TextView tv_send;
	private TextView tv_name;
	private TextView tv_person_name;
	private TextView tv_time;
	private TextView tv_change_time;
	private RelativeLayout rl_process_type;
	private TextView tv_type;
	private EditText edit_title;
	private List<ProcessLabelBean> labelBeanList = new ArrayList<>();
	private RelativeLayout rl_all;
	private int index;//标签序号
	private static final int PROCESS_TYPE = 1;
	private static final int CHARGE_PERSON = 2;
	private static final int QUESTION = 3;
	private static final int UPDATE_QUESTION = 4;
	private static final int PROCESS_TITLE = 5;
	private String project_name;
	private String floor_name;
	private String patrol_drawing_mark_id;
	private String room_code;
	private String project_group_id;
	private String processType;
	private String user_name;
	private String url_icon;
	private String currentTime;
	private String changeTime;
	private TextView tv_charge_name;
	private List<InPersonListBean.UnitBean> units = new ArrayList<>();
	private List<Integer >chargePersons;
	private String title;
	private String process_period;
	private List<Map<String, String>> listQuestion =new ArrayList<>();

	private List<List<File>>allFiles = new ArrayList<>();
	private List<String>fileNames = new ArrayList<>();
	private int count;
    private String token;

	private int system=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_process_check_task);
		bindView();
		fetchIntent();

		setListener();
		setData();
	}

	private void fetchIntent() {
		project_name = getIntent().getStringExtra("project_name");
		floor_name = getIntent().getStringExtra("floor_name");
		patrol_drawing_mark_id = getIntent().getStringExtra("patrol_drawing_mark_id");
		room_code = getIntent().getStringExtra("room_code");
		project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
		user_name = SpUtils.getInstance(context).getString("user_name", "");
		url_icon = SpUtils.getInstance(context).getString("user_pic", "");
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.project_details_top);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.project_details_top);
		bitmapUtils.display(iv_icon, url_icon);
		// Only the first 11 characters of the formatted time are shown; the same cut is applied to
		// the deadline in setData and in the time picker.
		currentTime = TimeTools.getCurTime().substring(0, 11);
		// Deadline defaults to five days ahead, in epoch seconds; e.g. a current time of
		// 1700000000 gives 1700000000 + 432000 = 1700432000.
		String createTime = (System.currentTimeMillis() / 1000 + 86400 * 5) + "";
		changeTime = TimeTools.createTime(TimeTools.parseTime(createTime));
		system = SpUtils.getInstance(context).getInt("sytem", -1);
	}

	private void setData() {
		tv_name.setText(project_name + "-" + floor_name + "-" + room_code);
		tv_person_name.setText("检查员:" + user_name);
		tv_time.setText("检查时间:" + currentTime);
		tv_change_time.setText("" + TimeTools.parseTime(changeTime).substring(0, 11));
	}

	private void bindView() {
		rl_all = (RelativeLayout) findViewById(R.id.rl_all);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_person_name = (TextView) findViewById(R.id.tv_person_name);
		tv_time = (TextView) findViewById(R.id.tv_time);
		edit_title = (EditText) findViewById(R.id.edit_title);
		rl_process_type = (RelativeLayout) findViewById(R.id.rl_process_type);
		tv_type = (TextView) findViewById(R.id.tv_type);
		rl_charge_name = (RelativeLayout) findViewById(R.id.rl_charge_name);
		tv_charge_name = (TextView) findViewById(R.id.tv_charge_name);
		rl_change_time = (RelativeLayout) findViewById(R.id.rl_change_time);
		tv_change_time = (TextView) findViewById(R.id.tv_change_time);
		ll_question = (LinearLayout) findViewById(R.id.ll_question);
		tv_add_question = (TextView) findViewById(R.id.tv_add_question);
		tv_send = (TextView) findViewById(R.id.tv_send);
	}

	private void setListener() {
		rl_back.setOnClickListener(this);
		rl_process_type.setOnClickListener(this);
		rl_charge_name.setOnClickListener(this);
		rl_change_time.setOnClickListener(this);
		tv_add_question.setOnClickListener(this);
		tv_send.setOnClickListener(this);
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_process_type:
			//检查周期
			startActivityForResult(new Intent(AddProcessCheckTaskActivity.this, ProcessTypeActivity.class),PROCESS_TYPE);
			break;
		case R.id.rl_charge_name:
			//选择负责人
			Intent intent = new Intent(AddProcessCheckTaskActivity.this,ChargePersonActivity.class);
			intent.putExtra("project_group_id", project_group_id);
			startActivityForResult(intent,CHARGE_PERSON);
			break;
		case R.id.rl_change_time:
			showTimePicker();

			break;
		case R.id.tv_add_question:
			startActivityForResult(new Intent(AddProcessCheckTaskActivity.this, AddProcessLabelActivity.class),QUESTION);
			break;
		case R.id.tv_send:
			submit();
			break;
		default:
			break;
		}
	}

	/**
	 *提交数据
	 */
	private void submit() {
        token = SpUtils.getInstance(context).get("token",null);
        Map<String, String> map = new HashMap<>();
		if (TextUtils.isEmpty(edit_title.getText().toString().trim())) {
			ToastUtils.shortgmsg(this, "标题不能为空！");
			return;
		}
		// The name label is filled together with chargePersons in onActivityResult, so passing
		// this check normally means chargePersons has been set.
		if (TextUtils.isEmpty(tv_charge_name.getText().toString().trim())) {
			ToastUtils.shortgmsg(this, "责任人不能为空！");
			return;
		}
		map.put("project_group_id",project_group_id);
		if (TextUtils.isEmpty(processType)) {
			ToastUtils.shortgmsg(this, "请选择检查类型！");
			return;
		}else {
			map.put("project_group_id", project_group_id);
			map.put("type", processType);
		}
		map.put("title",edit_title.getText().toString().trim());
		map.put("patrol_drawing_mark_id",patrol_drawing_mark_id);
		// Type "2" is the daily check; its period text has the 年, 月 and 日 characters removed
		// before sending.
		if ("2".equals(processType)) {
			map.put("patrol_period",process_period.replace("年","").replace("月","").replace("日",""));
		}else {
			map.put("patrol_period",process_period);

		}

		map.put("deadline_time",changeTime);
		// List.toString sends the ids as a bracketed, comma-separated text such as "[3, 7]".
		map.put("manager_ids", chargePersons.toString());
		//用于显示标签的list
		if (labelBeanList.size() <= 0) {
			ToastUtils.shortgmsg(this, "请至少添加一个问题！");
			return;
		}


			// Rebuilt on every submit so a retry does not send files from an earlier attempt;
			// fileNames and allFiles stay parallel, entry i naming entry i's files.
			allFiles = new ArrayList<>();
			fileNames = new ArrayList<>();
		listQuestion = new ArrayList<>();
		for (int i = 0; i < labelBeanList.size(); i++) {
			Map<String, String>mapTest=new HashMap<>();
			mapTest.put("id", labelBeanList.get(i).id);
			mapTest.put("is_custom", labelBeanList.get(i).is_custom);
			if ("1".equals(labelBeanList.get(i).is_custom)) {
				mapTest.put("item_comment", labelBeanList.get(i).item_comment);
			}
			mapTest.put("content", labelBeanList.get(i).content);

			List<File>files = new ArrayList<>();
			//图片的file
			if (labelBeanList.get(i).photoPaths != null && labelBeanList.get(i).photoPaths.size() > 0) {
				for (int j = 0; j < labelBeanList.get(i).photoPaths.size(); j++) {
					File file = new File(labelBeanList.get(i).photoPaths.get(j));
					files.add(file);
				}
			}
		//视频的file
			if (labelBeanList.get(i).moviePaths != null && labelBeanList.get(i).moviePaths.size() > 0) {
				for (int j = 0; j < labelBeanList.get(i).moviePaths.size(); j++) {
					File file = new File(labelBeanList.get(i).moviePaths.get(j));
					files.add(file);
				}
			}
			// Only questions with at least one photo or video get a file_key. E.g. with count at 0
			// and files on questions 1 and 3 only, the keys are "files1" and "files2" and question
			// 2 has none.
			if (files.size()>0) {
				// count is not reset at the start of submit; it is set back to 0 only on a network
				// error or a non-200 reply.
				count++;
				mapTest.put("file_key", "files"+count);
				allFiles.add(files);
				fileNames.add("files"+count);
			}

			listQuestion.add(mapTest);
		}

		map.put("problems", new Gson().toJson(listQuestion));

		final Dialog dialog = Util.createProgressDialog(context,"正在提交");
		dialog.show();
		//进行网络请求
		RequestQueue requestQueue = Volley.newRequestQueue(context);

		MultipartRequest reaultLogin = new MultipartRequest(ConstantUtils.addPatrolThird, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
				dialog.dismiss();
				count=0;
			}
		}, new Response.Listener() {

			@Override
			public void onResponse(Object obj) {
				Log.e("tag", "返回的结果" + obj);
				dialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(obj.toString());
					String reason = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// msg holds a JSON object encoded as a string, from which patrol_third_id is
					// read on success.
					JSONObject jsonObjectTest = new JSONObject(msg);
					if ("200".equals(reason)) {
						//创建成功
						String patrol_third_id = jsonObjectTest.getString("patrol_third_id");
						ToastUtils.imgmsg(context, "添加成功", true);
						String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
						// The activity closes only after the track call reports back, whether or
						// not that call succeeded.
						AddTrackUtils.INSTANCE.addTrack(context,
								true,
								project_group_id,
								"19",
								patrol_third_id,
								edit_title.getText().toString().trim(),
								new AddTrackCallBack() {
									@Override
									public void finishNow(boolean isSuccess) {
										finish();
									}
								});
					}else {
						ToastUtils.imgmsg(context, "添加失败",false);
						count=0;
					}
				} catch (Exception e) {
				}
			}
		}, fileNames,allFiles, map) {
			//添加请求头
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				// The token is read at submit time from preferences and may be null if none is
				// stored.
				headers.put("Authorization",token);
				return headers;
			}
		};
		requestQueue.add(reaultLogin);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Type "2" is shown as a daily check, "3" as weekly and "4" as monthly; any other value
		// leaves the label unchanged.
		if (PROCESS_TYPE == requestCode && RESULT_OK == resultCode) {

			process_period = data.getStringExtra("process_period");
			processType = data.getStringExtra("processType");
			if ("2".equals(processType)) {
				tv_type.setText("日检-"+process_period);
			}else if ("3".equals(processType)){
				tv_type.setText("周检-"+process_period);
			}else if ("4".equals(processType)){
				tv_type.setText("月检-"+process_period);
			}
		}else if (QUESTION == requestCode && QUESTION == resultCode ) {
			ProcessLabelBean serializableExtra = (ProcessLabelBean) data.getSerializableExtra("processLabelBean");
			labelBeanList.add(serializableExtra);
			initQuestion();
		}else if (UPDATE_QUESTION == requestCode && UPDATE_QUESTION == resultCode ) {
			ProcessLabelBean serializableExtra = (ProcessLabelBean) data.getSerializableExtra("processLabelBean");
			// index was taken from the tapped view's tag, which is the question's position in
			// labelBeanList.
			labelBeanList.set(index, serializableExtra);
			initQuestion();
		}else if (CHARGE_PERSON == requestCode && RESULT_OK == resultCode) {
			// Rebuilt from scratch on each selection, so earlier choices are dropped; users are
			// collected in unit order.
			chargePersons = new ArrayList<>();
			//获取传过来的用户数据
			units = (List<InPersonListBean.UnitBean>) data.getSerializableExtra("units");
			String ss ="";
			for (int i = 0; i < units.size(); i++) {
				InPersonListBean.UnitBean unitBean = units.get(i);
					for (int j = 0; j < unitBean.users.size(); j++) {
						if (unitBean.users.get(j).isCheck) {
							// user_id must be a decimal integer, otherwise parseInt throws here.
							chargePersons.add(Integer.parseInt(unitBean.users.get(j).user_id));
							if (TextUtils.isEmpty(ss)) {
								ss =ss+unitBean.users.get(j).name;
							}else {
								ss =ss+","+unitBean.users.get(j).name;
							}
						}
					}
			}
			tv_charge_name.setText(ss);
		}
	}

	/**
	 * 显示问题标签列表
	 */
	private void initQuestion() {
		// Every change to labelBeanList rebuilds all rows in list order, which keeps each row's
		// tag equal to its list position.
		ll_question.removeAllViews();
		for (int i = 0; i < labelBeanList.size(); i++) {
			addQuestionView(labelBeanList.get(i));
		}
	}

	private void addQuestionView(final ProcessLabelBean processLabelBean) {
		final View view = LayoutInflater.from(this).inflate(R.layout.item_label, null);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
		// The tag is the child count before this row is added, i.e. its zero-based position in
		// labelBeanList.
		view.setTag(ll_question.getChildCount());
		// Row labels are numbered from 1, so the first question shows "标签1".
		tv_name.setText("标签"+(ll_question.getChildCount()+1)+"");

		if (!StringUtil.isNullOrEmpty(processLabelBean.item_name)) {
			tv_content.setText(processLabelBean.label_type_name+"-"+processLabelBean.theme_name+"-"+processLabelBean.item_name);
		} else if (!StringUtil.isNullOrEmpty(processLabelBean.theme_name)) {
			tv_content.setText(processLabelBean.label_type_name+"-"+processLabelBean.theme_name);
		}else {
			tv_content.setText(processLabelBean.label_type_name);
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				index = (Integer) view.getTag();
				Intent intent = new Intent(context,AddProcessLabelActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("processLabelBean", processLabelBean);
				intent.putExtras(bundle);
				startActivityForResult(intent,UPDATE_QUESTION);
			}
		});
		iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			Util.showDialog(context,"是否删除?","是","否",new DialogButtonOnClickListener(){
				@Override
				public void onClick(View v) {
					index = (Integer) view.getTag();
					// index is an int, so this removes by position rather than by object.
					labelBeanList.remove(index);
					initQuestion();
				}
			},new DialogButtonOnClickListener(){
				@Override
				public void onClick(View v) {

				}
			});
			}
		});
		ll_question.addView(view);
	}

	private ImageView iv_icon;
// 时间选择器
	private void showTimePicker() {
		final PopupWindow pw_timepicker;

		pw_timepicker = new PopupWindow(context);
		pw_timepicker.setHeight(LayoutParams.WRAP_CONTENT);
		pw_timepicker.setWidth(LayoutParams.MATCH_PARENT);

		View view = View.inflate(context, R.layout.pw_show_time_picker, null);

		TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);


		final String[] pickedTime = new String[1];
		tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
			@Override
			public void getTime(String time) {
				// pickedTime is overwritten on every picker change; tv_submit stores it in
				// changeTime and refreshes the visible text.
				pickedTime[0] = TimeTools.createTime(time);
			}
		});


		tv_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pickedTime[0] != null) changeTime = pickedTime[0];
				if (changeTime!=null) {
					tv_change_time.setText(TimeTools.parseTime(changeTime).substring(0, 11));
				}
				pw_timepicker.dismiss();
			}
		});

		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pw_timepicker.dismiss();
			}
		});

		// 设置背景色，透明度0.0f表示透明，1.0f表示完全不透明
		Util.setScreenAlpha(this, (float) 0.7);
		pw_timepicker.setContentView(view);
		// A background drawable lets touches outside the popup dismiss it on older Android
		// versions.
		pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
		pw_timepicker.setFocusable(true);
		pw_timepicker.setOutsideTouchable(true);
		pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
		pw_timepicker.showAtLocation(rl_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);

		pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// 恢复透明度
				Util.setScreenAlpha(AddProcessCheckTaskActivity.this, (float) 1);
			}
		});

	}
}
