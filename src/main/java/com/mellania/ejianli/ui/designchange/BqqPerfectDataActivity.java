package com.mellania.ejianli.ui.designchange;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.GetBqqTaskTwoInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.FujianView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 完善资料 页面
 */
public class BqqPerfectDataActivity extends BaseActivity {
	private String bqq_task_id;
	private String userId;
	private GetBqqTaskTwoInfo.Task task;
	private LinearLayout ll_propmt;
	private TextView tv_prompt;
	private Button bt_confirm;
	// 台帐页面
	private LinearLayout ll_accout_page;
	private TextView tv_title_name, tv_time, tv_sign_code, tv_major_name, tv_unit_name, tv_page_number, tv_reason,
			tv_content_zhaiyao, tv_sign_gusuan_mount, tv_sign_jiesuan_mount;
	private FujianView fv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: fetchIntent sets bqq_task_id before getDatas builds the URL, bindViews
		// runs before bindListeners uses bt_confirm, and initDatas loads userId before initPage
		// compares it.
		setViewTitleAndLoad(R.layout.bqq_perfect_data);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();

		getDatas();
	}

	private void fetchIntent() {
		bqq_task_id = getIntent().getStringExtra("bqq_task_id");
	}

	private void initDatas() {
		setBaseTitle("成果详情");
		// Defaults to "" when no user is stored, so the userId.equals calls in initPage never see
		// null here.
		userId = SpUtils.getInstance(context).getString("user_id", "");
	}

	private void bindListeners() {
		bt_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				conformTask();
			}
		});
	}

	private void bindViews() {
		ll_propmt = (LinearLayout) findViewById(R.id.ll_propmt);
		tv_prompt = (TextView) findViewById(R.id.tv_prompt);
		bt_confirm = (Button) findViewById(R.id.bt_confirm);

		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_sign_code = (TextView) findViewById(R.id.tv_sign_code);
		tv_major_name = (TextView) findViewById(R.id.tv_major_name);
		tv_reason = (TextView) findViewById(R.id.tv_reason);
		tv_page_number = (TextView) findViewById(R.id.tv_page_number);
		tv_content_zhaiyao = (TextView) findViewById(R.id.tv_content_zhaiyao);
		tv_sign_gusuan_mount = (TextView) findViewById(R.id.tv_sign_gusuan_mount);
		tv_sign_jiesuan_mount = (TextView) findViewById(R.id.tv_sign_jiesuan_mount);
		tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);
		ll_accout_page = (LinearLayout) findViewById(R.id.ll_accout_page);
		fv = (FujianView) findViewById(R.id.fv);
	}

	/**
	 * Loads the task by id and picks the layout in initPage; the retry button in onReloadClick
	 * calls this again.
	 */
	private void getDatas() {
		loadStart();
		String url = ConstantUtils.getBqqTask + "/" + bqq_task_id;
		com.lidroid.xutils.HttpUtils utils = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(this).get("token", null));
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(com.lidroid.xutils.exception.HttpException error, String errorMsg) {
				loadNonet();
				Log.i("getBqqTask", errorMsg.toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadSuccess();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					// errcode is compared as a string here; msg carries the task JSON itself,
					// which is parsed a second time into GetBqqTaskTwoInfo.
					if (errcode.equals("200")) {
						UtilLog.e("tag", msg);
						loadSuccess();
						GetBqqTaskTwoInfo taskInfo = JsonUtils.ToGson(msg, GetBqqTaskTwoInfo.class);

						task = taskInfo.task;
						initPage();
					} else {
						// A non-200 errcode shows the same retry state as a network failure.
						loadNonet();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getDatas();
	}

	/**
	 * Chooses between the prompt panel and the ledger panel. Critical task: finish_post 0 lets
	 * post1 confirm and tells post2 to wait; finish_post 1 tells post2 to use the PC; any other
	 * value shows the ledger. Non-critical task: finish_post 0 shows a prompt; anything else shows
	 * the ledger.
	 */
	private void initPage() {
		GetBqqTaskTwoInfo.Task.Account account = task.account;
		if (task.critical == 1) {// 如果 此任务 是关键任务
			if (task.finish_post == 0) {

				ll_propmt.setVisibility(View.VISIBLE);
				ll_accout_page.setVisibility(View.GONE);

				// post1 is tested first, so a user matching both post1 and post2 gets the confirm
				// button.
				if (userId.equals(task.post1)) {
					tv_prompt.setText("您核对内容无误并确认后，资料员方能上传归档资料");
					bt_confirm.setVisibility(View.VISIBLE);
				} else if (userId.equals(task.post2)) {
					tv_prompt.setText("请等待建设单位最终确认");
					bt_confirm.setVisibility(View.GONE);
				} else {
					tv_prompt.setText("暂无资料信息");
					bt_confirm.setVisibility(View.GONE);
				}
			} else if (task.finish_post == 1) {

				ll_propmt.setVisibility(View.VISIBLE);
				ll_accout_page.setVisibility(View.GONE);

				if (userId.equals(task.post2)) {
					tv_prompt.setText("请从PC端操作");
					bt_confirm.setVisibility(View.GONE);
				} else {
					tv_prompt.setText("暂无资料信息");
					bt_confirm.setVisibility(View.GONE);
				}

			} else {// 其他状态，显示台帐的详细资料
				ll_propmt.setVisibility(View.GONE);
				ll_accout_page.setVisibility(View.VISIBLE);
				initAccout(account);
			}
		} else { // 如果 此任务 不是关键任务
			if (task.finish_post == 0) {

				ll_propmt.setVisibility(View.VISIBLE);
				ll_accout_page.setVisibility(View.GONE);
				bt_confirm.setVisibility(View.GONE);
				if (userId.equals(task.post1)) {
					tv_prompt.setText("请从PC端操作");
				} else {
					tv_prompt.setText("暂无资料信息");
				}
			} else {// 其他状态，显示台帐的详细资料
				ll_propmt.setVisibility(View.GONE);
				ll_accout_page.setVisibility(View.VISIBLE);
				initAccout(account);
			}
		}
	}

	/**
	 * Fills the ledger panel; every field is read from account, so it must be non-null when a
	 * ledger branch is taken.
	 */
	private void initAccout(GetBqqTaskTwoInfo.Task.Account account) {
		ll_accout_page.setVisibility(View.VISIBLE);
		tv_title_name.setText(account.main_name);
		tv_time.setText(TimeTools.parseTimeYmd(account.time));
		tv_sign_code.setText(account.number);
		String specialty1_name = account.specialty1_name;
		String specialty2_name = account.specialty2_name;
		// Major is specialty1, plus "-" and specialty2 when that is non-empty, e.g. "土建" and "结构"
		// become "土建-结构".
		String major = specialty1_name;
		if (!StringUtil.isNullOrEmpty(specialty2_name)) {
			major = specialty1_name + "-" + specialty2_name;
		}
		tv_major_name.setText(major);
		tv_unit_name.setText(account.unit_name);
		tv_page_number.setText(account.page_size);
		tv_reason.setText(account.cause);
		tv_content_zhaiyao.setText(account.summary);
		String estimated_amount = account.estimated_amount;
		String settlement_amount = account.settlement_amount;
		// Both amounts go through Util.parseDouble and Util.keepTwoDecimal, then get a 元 suffix.
		tv_sign_gusuan_mount.setText(Util.keepTwoDecimal(Util.parseDouble(estimated_amount)) + "元");
		tv_sign_jiesuan_mount.setText(Util.keepTwoDecimal(Util.parseDouble(settlement_amount)) + "元");

		// Only mime and name are copied into DefineFile; with no files the list is empty but the
		// attachment header is still set.
		List<DefineFile> list = new ArrayList<>();
		if (Util.isListNotNull(task.files)) {
			for (GetBqqTaskTwoInfo.Task.File file : task.files) {
				DefineFile temp = new DefineFile();
				temp.mime = file.mime;
				temp.name = file.name;
				list.add(temp);
			}
		}
		fv.setText("附件资料：");
		fv.setData(this, list, false, false, 0);

	}

	// 确定 资料已经核对 无误后，资料方 就可以 上传文件 归档成果了
	private void conformTask() {
		// Sends the confirmation (is_reject "0") with form fields only; the file and name lists
		// stay empty. The progress dialog is dismissed on both the error and the response path.
		final Dialog dialog = Util.createProgressDialog(context, "正在提交...");
		dialog.show();
		final String token = SpUtils.getInstance(BqqPerfectDataActivity.this).get("token", null);
		com.lidroid.xutils.HttpUtils utils = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addHeader("Authorization", token);

		Map<String, String> map = new HashMap<String, String>();

		map.put("bqq_task_id", bqq_task_id);
		map.put("is_reject", "0");
		map.put("result", "123456");
		List<File> fileList = new ArrayList<File>();
		List<String> nameList = new ArrayList<String>();

		// A new Volley queue is created for each submission.
		RequestQueue queue = Volley.newRequestQueue(context);

		MultipartRequest mr = new MultipartRequest(ConstantUtils.postConfirmBqqTask, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
				dialog.dismiss();
			}
		}, new Response.Listener<Object>() {
			@Override
			public void onResponse(Object response) {
				UtilLog.e("tag", "返回的结果" + response);
				dialog.dismiss();
				try {
					JSONObject json = new JSONObject(response.toString());
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					// errcode is parsed as an int here. On 200 the screen returns RESULT_OK to its
					// caller and closes; on any other code the server msg is shown.
					if (Integer.parseInt(errcode) == 200) {
						ToastUtils.shortgmsg(context, "确定成功");
						setResult(RESULT_OK);
						finish();
					} else {
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (Exception e) {
				}

			}
		}, nameList, fileList, map) {
			@Override
			public java.util.Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", token);
				return headers;
			};
		};
		queue.add(mr);
	}

}
