package com.mellania.ejianli.ui.processcheck;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 过程检查首页
 */
public class NewProcessCheckActivity extends BaseActivity {
	private String process_check_count;
	private RelativeLayout rl_back;
	private ImageView iv_count_chart;
	private ImageView iv_find_problem;
	private RelativeLayout rl_problem_change;
	private TextView tv_count;
	private String token;
	private String project_group_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_new_process_check, R.id.rl_top, R.id.scroll_view);
		fetchIntent();
		bindView();
		setListener();
		// Badge rules: above 99 shows "99+" (150 gives "99+"), 0 or less hides it, and 1 to 99
		// shows the number. The stored value must be a decimal integer string because parseInt is
		// applied to it directly.
		if (!StringUtil.isNullOrEmpty(process_check_count)) {
			tv_count.setVisibility(View.VISIBLE);
			if (Integer.parseInt(process_check_count) > 99) {
				tv_count.setText("99+");
			} else if (Integer.parseInt(process_check_count) <= 0) {
				tv_count.setVisibility(View.GONE);
			} else {
				tv_count.setText(process_check_count + "");
			}
		} else {
			tv_count.setVisibility(View.GONE);
		}
		browseRecordAdd("19");

	}

	private void fetchIntent() {
		// Defaults to "", which hides the badge when no count is stored.
		process_check_count = SpUtils.getInstance(this).get("gcjc_count", "");
		token = SpUtils.getInstance(context).get("token", null);
		project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
	}

	private void bindView() {
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		iv_find_problem = (ImageView) findViewById(R.id.iv_find_problem);
		rl_problem_change = (RelativeLayout) findViewById(R.id.rl_problem_change);
		tv_count = (TextView) findViewById(R.id.tv_count);
		iv_count_chart = (ImageView) findViewById(R.id.iv_count_chart);
	}

	private void setListener() {
		rl_back.setOnClickListener(NewProcessCheckActivity.this);
		iv_find_problem.setOnClickListener(NewProcessCheckActivity.this);
		rl_problem_change.setOnClickListener(NewProcessCheckActivity.this);
		iv_count_chart.setOnClickListener(NewProcessCheckActivity.this);
	}

	@Override
	public void onClick(View v) {
		// BaseActivity's handler runs first, then this switch handles the four views registered in
		// setListener.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_count_chart:
				count_chart();
				break;
			case R.id.iv_find_problem:
				startActivity(new Intent(this, ProcessCheckSelectActivity.class));
				break;
			case R.id.rl_back:
				finish();
				break;
			case R.id.rl_problem_change:
				startActivity(new Intent(context, ProblemChangeActivity.class));
				break;

		}
	}

	/**
	* 统计表
	*/
	private void count_chart() {
		String url = ConstantUtils.getPatrolStatisticForGroup;
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		HttpUtils httpUtils = new HttpUtils();
		final Dialog dialog = Util.createProgressDialog(context, "正在加载...");
		dialog.show();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("tag", msg);
				ToastUtils.shortgmsg(context, "网络请求失败，请检查网络是否连接");
				// The dialog is dismissed on both paths; this is the failure path.
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("tag", responseInfo.result.toString());
				// Dismissed before parsing, so a malformed response cannot leave the dialog
				// showing.
				dialog.dismiss();
				JSONObject obj;
				try {
					obj = new JSONObject(responseInfo.result);
					String errcode = obj.getString("errcode");
					String msg = obj.getString("msg");
					if (errcode.equals("200")) {
						JSONObject objectReport = new JSONObject(msg);
						String report = objectReport.getString("report");
						// With an empty report path nothing opens and no message is shown.
						if (!StringUtil.isNullOrEmpty(report)) {
							Intent intent = new Intent(context, BasePDFActivity.class);
							intent.putExtra("url_path", report);
							intent.putExtra("pdf_name", "过程检查统计表");
							intent.putExtra("fileId","");
							context.startActivity(intent);
						}
					} else {
						// A server-side error code shows the same message as a network failure.
						ToastUtils.shortgmsg(context, "网络请求失败，请检查网络是否连接");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
