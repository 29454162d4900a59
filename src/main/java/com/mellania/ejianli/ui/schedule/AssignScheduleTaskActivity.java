package com.mellania.ejianli.ui.schedule;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TimePickerView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分配任务栏
 */
public class AssignScheduleTaskActivity extends BaseActivity
{

	private TextView tv_plan_name;
	private TextView tv_note_name;
	private EditText et_task_name;
	private TextView tv_expend_time;
	private TimePickerView tpv_expect_time;
	private EditText et_notes;
	private TextView tv_leader;
	private ImageView iv_choose_leader;
	private TextView tv_complete;
	private TextView tv_submit;
	private String task_name;
	private String file_name;

	private String sm_id;
	private String token;
	private String file_id;
	private String expect_end_time;
	private String leader;
	private String leader_name;
	private int CHOOSE_LEADER = 1;
	private String is_private;
	private int task_type = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout has to be set before bindViews looks up its views.
		setViewTitleAndLoad(R.layout.activity_assigne_schedule_task);

		setBaseTitle("分配任务");
		// Must run before bindViews and initData, because initData shows the file_name and
		// task_name read here.
		fetchIntent();

		bindViews();
		bindListener();
		initData();

	}

	/**
	 * 初始化数据
	 */
	private void initData()
	{
		tv_plan_name.setText(file_name);
		tv_note_name.setText(task_name);
	}

	/**
	 * listener
	 */
	private void bindListener()
	{
		tv_complete.setOnClickListener(this);
		tpv_expect_time.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener()
		{
			@Override
			public void getTime(String time)
			{

				// Each picker change overwrites the time that gets sent. The displayed label is
				// only refreshed by the tv_submit click.
				expect_end_time = TimeTools.createTime(time);
			}
		});
		iv_choose_leader.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		tv_expend_time.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.iv_choose_leader:// 选择执行人
				Intent intent = new Intent(context, AssignSchedulePersonActivity.class);
				intent.putExtra("file_id", file_id);
				intent.putExtra("people_chose_type", 3);
				intent.putExtra("task_type", task_type);
				intent.putExtra("is_private", is_private);

				// The result comes back to onActivityResult under the same CHOOSE_LEADER request
				// code.
				startActivityForResult(intent, CHOOSE_LEADER);

				break;
			case R.id.tv_complete:// 分配完成
				addSmTaskOfNode();
				break;
			case R.id.tv_submit:// 设置预计完成时间
				if (tpv_expect_time.getVisibility() == View.VISIBLE)
				{
					tpv_expect_time.setVisibility(View.GONE);
				} else
				{
					tpv_expect_time.setVisibility(View.VISIBLE);
				}
				// If no time has been picked yet, the current time is used, so the label below is
				// never left empty after this click.
				if (expect_end_time == null)
				{
					// 获取当前时间
					expect_end_time = TimeTools.createTime(TimeTools.getCurTime());
				} else
				{
					expect_end_time = expect_end_time;
				}
				tv_expend_time.setText(TimeTools.parseTime(expect_end_time, TimeTools.ZI_YMD));

				break;
			case R.id.tv_expend_time://展示或隐藏时间控件
				if (tpv_expect_time.getVisibility() == View.VISIBLE)
				{
					tpv_expect_time.setVisibility(View.GONE);
				} else
				{
					tpv_expect_time.setVisibility(View.VISIBLE);
				}
			default:
				break;
		}
	}

	/**
	 * 添加任务
	 */
	private void addSmTaskOfNode()
	{
		String addRejectRecordURL = ConstantUtils.addSmTaskOfNode;
		final HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		Map map = new HashMap<>();
		map.put("sm_id", sm_id);
		// Checks run in the order task name, expected time, executor. The first missing one shows
		// its toast and nothing is sent. Notes are optional.
		if (!StringUtil.isNullOrEmpty(et_task_name.getText().toString()))
		{
			map.put("task_name", et_task_name.getText().toString());
			if (!StringUtil.isNullOrEmpty(et_notes.getText().toString()))
			{
				map.put("notes", et_notes.getText().toString());
			}
			// This tests the label, not expect_end_time. Only the tv_submit click fills the label,
			// and it also sets expect_end_time, so a filled label means the time is non-null.
			if (!StringUtil.isNullOrEmpty(tv_expend_time.getText().toString()))
			{
				map.put("expect_end_time", expect_end_time);
				if (leader != null)
				{
					map.put("leader", leader);
					ObjectMapper objectMapper = new ObjectMapper();
					try
					{
						String json = objectMapper.writeValueAsString(map);
						params.setBodyEntity(new StringEntity(json.toString(), "UTF-8"));
						params.setHeader("Accept", "application/json");
						params.setHeader("Content-Type", "application/json");
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					// Both callbacks dismiss it, including when the reply is not valid JSON.
					final Dialog dialog = Util.createProgressDialog(context, "正在分配...");
					dialog.show();
					utils.send(HttpRequest.HttpMethod.POST, addRejectRecordURL, params, new RequestCallBack<String>()
					{

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo)
						{
							Log.i("getSmFile", responseInfo.result.toString());
							dialog.dismiss();
							try
							{
								JSONObject jsonObject = new JSONObject(responseInfo.result);
								String errcode = jsonObject.getString("errcode");
								String msg = jsonObject.getString("msg");
								// errcode is compared as a string. Only "200" closes the screen;
								// any other code shows the server's msg and keeps the form open
								// for another try.
								if (errcode.equals("200"))
								{
									ToastUtils.imgmsg(context, "分配成功", true);
									finish();
								} else
								{
									ToastUtils.imgmsg(context, msg, false);
								}
							} catch (JSONException e)
							{
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg)
						{
							dialog.dismiss();

							ToastUtils.imgmsg(context, "分配失败，请检查网络", false);
						}
					});
				} else
				{
					ToastUtils.shortgmsg(context, "执行人不能为空!");
				}
			} else
			{
				ToastUtils.shortgmsg(context, "预计完成时间不能为空!");
			}
		} else
		{
			ToastUtils.shortgmsg(context, "任务名称不能为空!");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the previous executor in place.
		if (resultCode == RESULT_OK)
		{
			if (requestCode == CHOOSE_LEADER)
			{// 选择负责人
				// leader is the value that gets posted; leader_name is only shown.
				leader = data.getStringExtra("leader");// 负责人
				leader_name = data.getStringExtra("leader_name");// 负责人姓名
				tv_leader.setText(leader_name);
			}
		}

	}


	/**
	 * 初始化控件
	 */
	private void bindViews()
	{
		tv_plan_name = (TextView) findViewById(R.id.tv_plan_name);
		tv_note_name = (TextView) findViewById(R.id.tv_note_name);
		et_task_name = (EditText) findViewById(R.id.et_task_name);
		tv_expend_time = (TextView) findViewById(R.id.tv_expend_time);
		tpv_expect_time = (TimePickerView) findViewById(R.id.tpv_expect_time);
		et_notes = (EditText) findViewById(R.id.et_notes);
		tv_leader = (TextView) findViewById(R.id.tv_leader);
		iv_choose_leader = (ImageView) findViewById(R.id.iv_choose_leader);
		tv_complete = (TextView) findViewById(R.id.tv_complete);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		// This is -1 when the caller passed no task_type, and it is forwarded unchanged to the
		// executor picker.
		task_type = getIntent().getIntExtra("task_type", -1);
	}
	/**
	 * 接收前面传递过来的参数
	 */
	private void fetchIntent()
	{
		Intent intent = getIntent();
		task_name = intent.getStringExtra("task_name");
		file_name = intent.getStringExtra("file_name");
		sm_id = intent.getStringExtra("sm_id");
		file_id = intent.getStringExtra("file_id");
		is_private = intent.getStringExtra("is_private");
		// This is null when no token has been stored.
		token = SpUtils.getInstance(context).get("token", null);
	}

}
