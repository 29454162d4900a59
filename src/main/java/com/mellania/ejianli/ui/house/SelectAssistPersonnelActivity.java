package com.mellania.ejianli.ui.house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.SelectDisPerTaskUsers;
import com.mellania.ejianli.bean.SelectDistributionPerInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 选择协助人员页面
 */
public class SelectAssistPersonnelActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rv_back;
	private Button btn_sure;
	private TextView tv_title;
	private ListView lv_select_personal;
	private Context context = this;
	private DbUtils dbUtils;
	private List<SelectDisPerTaskUsers> users;
	private String main_user_id;
	/**
	 * Used both as the set_id value the caller must send and as the result code sent back, so the
	 * two stay equal.
	 */
	private int add_zj_RESULT_CODE = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_select_assistpersonal, 0, R.id.lv_select_personal);
		dbUtils = DbUtils.create(context);
		// Views must be bound before getData, whose response fills lv_select_personal, and
		// main_user_id must be read before that response arrives.
		bindViews();
		bindListeners();
		fetchIntent();
		getData();
	}

	private void bindViews() {
		rv_back = (RelativeLayout) findViewById(R.id.rv_back);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("选择协助人");
		lv_select_personal = (ListView) findViewById(R.id.lv_select_personal);
	}

	private void bindListeners() {
		btn_sure.setOnClickListener(this);
		rv_back.setOnClickListener(this);
	}

	private void fetchIntent() {
		main_user_id = getIntent().getStringExtra("main_user_id");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.rv_back:
				finish();
				break;
			case R.id.btn_sure:
				Intent it = getIntent();
				int id = it.getIntExtra("set_id", 0);
				// Only a caller that passed set_id 101 gets a result; for any other value the
				// button does nothing and the page stays open.
				if (id == add_zj_RESULT_CODE) {
					List<SelectDisPerTaskUsers> list = new ArrayList<>();
					if (users != null) {
						Iterator<SelectDisPerTaskUsers> resultIt = users.iterator();
						while (resultIt.hasNext()) {
							SelectDisPerTaskUsers tsm = resultIt.next();
							if (tsm.isChecked()) {
								list.add(tsm);
							}
						}
					}
					// Only checked users are returned; if none are checked, or the list never
					// loaded, the caller gets an empty list.
					Bundle bundle = new Bundle();
					bundle.putSerializable("list", (Serializable) list);
					// setResult keeps this Intent, so extras put on it before finish() still reach
					// the caller.
					setResult(add_zj_RESULT_CODE, it);
					it.putExtras(bundle);
					finish();
				}

				break;

			default:
				break;
		}
	}

	private void getData() {
		loadStart();
		String token = SpUtils.getInstance(context).get("token", null);
		String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		// project_group_id goes both into the path and into the query string.
		String url = ConstantUtils.getHouseDeliveryTaskCanAssignUsers + project_group_id;
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context, "网络访问异常，请连接网络", Toast.LENGTH_LONG).show();
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadSuccess();
				try {
					JSONObject jb = new JSONObject(responseInfo.result);
					String errcode = jb.getString("errcode");
					// The msg value is not used, but a response without it throws and ends in the
					// catch below.
					jb.getString("msg");
					Log.i("Monthly_result", responseInfo.result);
					if (errcode.equals("200")) {
						SelectDistributionPerInfo selectDisPerInfo = JsonUtils.ToGson(responseInfo.result, SelectDistributionPerInfo.class);
						users = selectDisPerInfo.getMsg().getTaskCanAssignUsers();
						// The main person cannot also be an assistant
						for (int i = 0; users != null && i < users.size(); i++) {
							if (Integer.parseInt(main_user_id) == users.get(i).getUser_id()) {
								users.remove(i);
							}
						}
						// With no users left, no adapter is set and the list stays empty.
						if (users != null && users.size() > 0) {
							SelectAssistPersonalAdapter adapter = new SelectAssistPersonalAdapter(context, users);
							lv_select_personal.setAdapter(adapter);
						}
					} else {
						Toast.makeText(context, "网络访问异常，请连接网络", Toast.LENGTH_LONG).show();
						loadNonet();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
