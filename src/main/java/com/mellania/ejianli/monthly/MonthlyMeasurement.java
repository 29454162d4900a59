package com.mellania.ejianli.monthly;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.MonthlyMeasurementAdapter;
import com.mellania.ejianli.bean.MonthMeasurements;
import com.mellania.ejianli.bean.MonthlyMeasureInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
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

/**
 * 月计量
 */
public class MonthlyMeasurement extends BaseActivity {

	private ListView listView1;
	private List<MonthMeasurements> Data;

	private MonthlyMeasurementAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_monthly_measurement);

		listView1 = (ListView) findViewById(R.id.monthly_measurement_listView1);
		// 需要设置的东西, 标题, 左边按钮
		String project_name = getIntent().getStringExtra("project_name");
		// A missing extra shows as "月计量 null".
		setBaseTitle("月计量 " + project_name);
		setTitleLeftIcon(R.drawable.nine);

		// 将activity添加到集合中, 以便让所有的activity销毁
		ActivityCollector.addActivity(this);

		getData();

		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			// 点击列表进入详情
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// position indexes Data, the same list handed to the adapter. Data must stay in step
				// with the adapter whenever it is replaced.
				int measurement_id2 = Data.get(position).getMeasurement_id();
				String measurement_id = Integer.toString(measurement_id2);
				Intent intent = new Intent(MonthlyMeasurement.this,
						MonthlyMeasurementDetails.class);
				intent.putExtra("measurement_id", measurement_id);
				startActivity(intent);
			}
		});

	}

	/**
	 * 左边的按钮的点击事件, 关闭所有页面
	 */
	@Override
	public void onTitleLeftClick() {
		super.onTitleLeftClick();
		// Closes every activity registered in ActivityCollector, not only this one.
		ActivityCollector.finishAll();
	}

	/**
	 * 显示重新加载时执行, 添加自己的重新加载事件
	 */
	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

	private void getData() {

		// Each reply path ends in loadSuccess, loadNoData or loadNonet, except a JSON parse error.
		loadStart();

		String project_id = SpUtils.getInstance(getApplicationContext()).get(
				"project_id", null);
		String token = SpUtils.getInstance(getApplicationContext()).get(
				"token", null);

		// Only the first page of up to 20 records is requested. Items beyond that are never
		// fetched here.
		String pageNum = Integer.toString(1);
		String pageSize = Integer.toString(20);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_id", project_id);
		params.addQueryStringParameter("pageIndex", pageNum);
		params.addQueryStringParameter("pageSize", pageSize);
		httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getPhoneMeasurements,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {

						Toast.makeText(context, "网络访问异常，请连接网络",
								Toast.LENGTH_LONG).show();
						loadNonet();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The loading state ends before parsing. A JSONException leaves the list
						// showing whatever adapter it already had.
						loadSuccess();
						try {
							JSONObject _jsonObject2 = new JSONObject(
									responseInfo.result);
							String errcode = _jsonObject2
									.getString("errcode");
							// This is only a presence check. A reply without "msg" throws and
							// skips everything below.
							_jsonObject2.getString("msg");
							String result = responseInfo.result;
							Log.i("Monthly_result", result);
							// errcode is compared as text. Any value other than "200" is shown as
							// a network error.
							if (errcode.equals("200")) {
								Gson gson = new Gson();
								MonthlyMeasureInfo measureInfo = gson
										.fromJson(result,
												MonthlyMeasureInfo.class);
								// Data is replaced only on "200". After a failed reload, item
								// clicks still use the previous list.
								Data = measureInfo.getMsg()
										.getMeasurements();
								if (Data != null && Data.size() > 0) {
									adapter = new MonthlyMeasurementAdapter(
											context, Data);
									listView1.setAdapter(adapter);
								} else {
									loadNoData();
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
