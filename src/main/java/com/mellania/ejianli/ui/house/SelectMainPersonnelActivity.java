package com.mellania.ejianli.ui.house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectMainPersonnelActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView lv_select_rbpersonal;

	private RelativeLayout rv_back;

	private Button btn_sure;

	private TextView tv_title;

	private String title_intent;

	private Context context = this;

	private List<SelectDisPerTaskUsers> data;

	private int add_main_RESULT_CODE = 102;// 返回参数判定

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.select_rbpersonal_activity, 0,
				R.id.lv_select_rbpersonal);

		bindViews();

		bindListeners();

		getData();

	}

	private void fetchIntent() {
		Intent intent = getIntent();
		title_intent = intent.getStringExtra("setintent");

	}

	private void bindViews() {
		lv_select_rbpersonal = (ListView) findViewById(R.id.lv_select_rbpersonal);
		rv_back = (RelativeLayout) findViewById(R.id.rv_back);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("选择主责人");
	}

	private void bindListeners() {
		btn_sure.setOnClickListener(this);
		rv_back.setOnClickListener(this);

		lv_select_rbpersonal
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// The selection is only recorded on the launching intent here. It reaches
						// the caller when the screen closes through back or the confirm button,
						// and a later tap overwrites it.
						Intent intent = getIntent();
						String name = data.get(position).getName();
						String user_pic = data.get(position).getUser_pic();
						// The team and user ids are sent as strings, so the caller must read them
						// with getStringExtra.
						String group_id = Integer.toString(data.get(position).getHouse_delivery_team_id());
						String main_user_id = Integer.toString(data.get(position).getUser_id());
						intent.putExtra("name", name);
						intent.putExtra("user_pic", user_pic);
						intent.putExtra("group_id",group_id);
						intent.putExtra("main_user_id",main_user_id);
						Log.i("Main_select",name + "___" + user_pic );
						setResult(add_main_RESULT_CODE, intent);

					}
				});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.rv_back:
			finish();
			break;

		case R.id.btn_sure:
			finish();
			break;

		case R.id.rv_sure:
			finish();
			break;

		}
	}

	/**
	 * Uses the stored token and project group id. The id is both appended to the URL path and sent
	 * as a query parameter. If it is missing, the request is built from a null value.
	 */
	private void getData() {

		loadStart();
		String token = SpUtils.getInstance(context).get("token", null);
		String project_group_id = SpUtils.getInstance(context).get(
				"project_group_id", null);
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		String url = ConstantUtils.getHouseDeliveryTaskCanAssignUsers
				+ project_group_id;
		http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context, "网络访问异常，请连接网络", Toast.LENGTH_LONG)
						.show();
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The loading state is cleared before parsing. A non-200 errcode then switches the
				// screen to the no-network state.
				loadSuccess();

				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");

					Log.i("Monthly_result", responseInfo.result);
					if (errcode.equals("200")) {// 成功
                        Gson gson = new Gson();
                        SelectDistributionPerInfo selectDistributionPerInfo = JsonUtils.ToGson(responseInfo.result,
                                SelectDistributionPerInfo.class);
                        data = selectDistributionPerInfo.getMsg().getTaskCanAssignUsers();


						// An empty or null user list leaves the list view without an adapter, so
						// nothing is shown.
						if (data != null && data.size() > 0) {
							SelectMainAdapter selectMainAdapter = new SelectMainAdapter(context, data);
							lv_select_rbpersonal.setAdapter(selectMainAdapter);
						}

					} else {
						Toast.makeText(context, "网络访问异常，请连接网络",
								Toast.LENGTH_LONG).show();
						loadNonet();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

}
