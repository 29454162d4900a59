package com.mellania.ejianli.ui.jlhl.task;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 总监添加自定义任务
 */
public class ZongjianAddCustomTaskActivity extends BaseActivity {

	private EditText et_task_name;
	private LinearLayout ll_zhuanye;
	private LinearLayout ll_zhiliang;
	private ImageView iv_zhiliang_select;
	private LinearLayout ll_zhiliang_state;
	private TextView tv_zhiliang_state;
	private LinearLayout ll_anquan;
	private ImageView iv_anquan_select;
	private Button bt_add;

	private String zhiliangStateEmptyName;

	private PopupWindow popupWindow;

	private String project_cur_code_id;
	private String section_id;

	private List<String> taskKindList = new ArrayList<String>();
	private String project_id;
	/**
	 * 0 means no quality state has been picked yet. checkLegal rejects it only for quality tasks.
	 */
	private int task_kind = 0;
	/**
	 * 1 is quality and 3 is safety. Starting at 1 means a quality state is required until safety
	 * is chosen.
	 */
	private int task_code_attr_id = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_zongjian_add_custom_task);

		// Order matters: bindViews must run before bindListeners and initDatas, because both use
		// the bound views.
		fetchIntent();// 获取跳转参数
		bindViews();// 绑定控件
		bindListeners();// 绑定监听事件
		initDatas();// 初始化数据
	}

	/**
	 * 获取跳转参数
	 */
	private void fetchIntent() {
		Intent intent = getIntent();
		project_cur_code_id = intent.getStringExtra("project_cur_code_id");
		section_id = intent.getStringExtra("section_id"); // Section ID
	}

	/**
	 * 绑定控件
	 */
	private void bindViews() {

		et_task_name = (EditText) findViewById(R.id.et_task_name); // 任务名

		ll_zhuanye = (LinearLayout) findViewById(R.id.ll_zhuanye); // 专业
		ll_zhiliang = (LinearLayout) findViewById(R.id.ll_zhiliang); // 质量
		iv_zhiliang_select = (ImageView) findViewById(R.id.iv_zhiliang_select); // 质量是否选中

		ll_zhiliang_state = (LinearLayout) findViewById(R.id.ll_zhiliang_state); // 质量状态
		tv_zhiliang_state = (TextView) findViewById(R.id.tv_zhiliang_state);

		ll_anquan = (LinearLayout) findViewById(R.id.ll_anquan); // 安全
		iv_anquan_select = (ImageView) findViewById(R.id.iv_anquan_select); // 安全是否选中

		bt_add = (Button) findViewById(R.id.bt_add); // 添加按钮
	}

	/**
	 * 初始化数据
	 */
	private void initDatas() {
		setBaseTitle("自定义任务");

		project_id = SpUtils.getInstance(context).getString("project_id", ""); // 获取项目id

		// Read after bindViews, while the row still shows its initial text and no state has been
		// picked.
		zhiliangStateEmptyName = tv_zhiliang_state.getText().toString();

		// 初始化状态集合
		taskKindList.add("准备工作");
		taskKindList.add("重点检查 ");
		taskKindList.add("常规检查");
		taskKindList.add("旁站/见证");
		taskKindList.add("质量验收");
	}

	/**
	 * 绑定监听事件
	 */
	private void bindListeners() {

		// 质量
		ll_zhiliang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ll_zhiliang_state.setVisibility(View.VISIBLE);
				task_code_attr_id = 1; // 质量
				// 切换
				iv_zhiliang_select.setImageResource(R.drawable.sex_selected);
				iv_anquan_select.setImageResource(R.drawable.sex_normal);
			}
		});

		// 安全
		ll_anquan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// INVISIBLE keeps the row's space, so the form does not shift. task_kind keeps its
				// last value and is still sent with a safety task.
				ll_zhiliang_state.setVisibility(View.INVISIBLE);
				task_code_attr_id = 3; // 安全
				// 切换
				iv_zhiliang_select.setImageResource(R.drawable.sex_normal);
				iv_anquan_select.setImageResource(R.drawable.sex_selected);
			}
		});

		// 质量状态
		ll_zhiliang_state.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The item listener uses the popupWindow field, which is assigned below before any
				// item can be clicked.
				if (popupWindow == null) {

					View contentView = getLayoutInflater().inflate(R.layout.base_listview, null, false);
					final ListView mListView = (ListView) contentView.findViewById(R.id.lv_base_listview);
					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

							String taskKindName = taskKindList.get(position);
							// List index 0 maps to kind 1, so 0 stays free to mean "nothing
							// chosen". Reordering taskKindList changes the codes sent to the
							// server.
							task_kind = position + 1;

							tv_zhiliang_state.setText(taskKindName);
							popupWindow.dismiss(); // 让popupWindow消失掉
						}
					});

					contentView.setBackgroundColor(Color.parseColor("#fdfcfc"));
					mListView.setAdapter(new KindAdapter(context, taskKindList));
					// The popup is built on the first tap, after layout, so getMeasuredWidth gives
					// the real row width. It is then reused for every later tap.
					popupWindow = new PopupWindow(contentView, ll_zhiliang_state.getMeasuredWidth(), Util.dip2px(context, 250), true);
					popupWindow.setOutsideTouchable(true);
					// A background drawable is set so that, together with outside-touchable, a tap
					// outside closes the popup.
					popupWindow.setBackgroundDrawable(new BitmapDrawable());

				}
				popupWindow.showAsDropDown(ll_zhiliang_state);

			}
		});

		// 添加按钮
		bt_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 联网
				addTask();
			}
		});
	}

	/**
	 * 添加任务
	 */
	private void addTask() {
		if (checkLegal()) {
			final Dialog dialog = Util.createProgressDialog(context, "正在添加...");
			dialog.show();

			String token = SpUtils.getInstance(ZongjianAddCustomTaskActivity.this).get("token", null);

			HttpUtils utils = new HttpUtils();

			RequestParams params = new RequestParams();
			params.addHeader("Authorization", token);

			Gson gson = new Gson();

			// 封装发送的数据
			Map<String, String> body = new HashMap<String, String>();
			body.put("project_id", project_id);
			// All values go as strings in the JSON body. For example, task_code_attr_id 3 becomes
			// "3".
			body.put("task_code_attr_id", task_code_attr_id + "");
			body.put("project_cur_code_id", project_cur_code_id + "");
			body.put("task_kind", task_kind + "");
			// section_id is left out of the body when it is null or empty, not sent blank.
			if (!StringUtil.isNullOrEmpty(section_id)) {
				body.put("section_id", section_id + "");
			}
			body.put("name", et_task_name.getText().toString() + "");

			try {
				params.setBodyEntity(new StringEntity(gson.toJson(body), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addCustomTask, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					dialog.dismiss();
					ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
				}

				@Override
				public void onSuccess(ResponseInfo<String> response) {
					try {
						JSONObject res = new JSONObject(response.result);

						String errcode = res.getString("errcode");
						String msg = res.getString("msg");

						dialog.dismiss();
						UtilLog.e("tag", response.result);

						// errcode 200 is success. RESULT_OK is set only here, before finish, so
						// the caller sees it only when the task was added.
						if (Integer.parseInt(errcode) == 200) {

							setResult(RESULT_OK);
							ToastUtils.shortgmsg(context, "添加成功");
							finish();// 结束界面
						} else {
							// On any other code, the server's msg is shown and the screen stays
							// open for another try.
							ToastUtils.shortgmsg(context, msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						dialog.dismiss();
						ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
					}
				}
			});
		}

	}

	private boolean checkLegal() {
		if (StringUtil.isNullOrEmpty(et_task_name.getText().toString())) {
			ToastUtils.shortgmsg(context, "任务名不能为空");
			return false;
		}

		// Only quality tasks need a state. A safety task may be sent with task_kind 0.
		if (task_code_attr_id == 1) { // 质量任务
			if (task_kind == 0) {
				ToastUtils.shortgmsg(context, "请选择质量状态");
				return false;
			}
		}

		return true;
	}

	/**
	 * 质量状态的Adapter
	 */
	private class KindAdapter extends BaseListAdapter<String> {

		public KindAdapter(Context context, List<String> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled. The holder is created once per inflated row and read back from
			// its tag afterwards.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.base_item_tv, null);

				holder = new ViewHolder();
				holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv.setText(list.get(position));

			return convertView;
		}

		class ViewHolder {
			TextView tv;
		}

	}

}
