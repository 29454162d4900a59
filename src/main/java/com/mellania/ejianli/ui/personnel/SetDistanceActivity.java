package com.mellania.ejianli.ui.personnel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置打卡有效范围
 */
public class SetDistanceActivity extends BaseActivity
{
	private int clock_range;
	private RelativeLayout rl_distance_100, rl_distance_300, rl_distance_500,
			rl_distance_1000, rl_distance_2000, rl_distance_five_km,rl_distance_10000,rl_distance_30000;
	private ImageView iv_distance_100, iv_distance_300, iv_distance_500,
			iv_distance_1000, iv_distance_2000, iv_distance_5000,iv_distance_10000,iv_distance_30000;
	private String project_group_id;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The layout must be set before bindViews, or findViewById finds nothing.
		setViewTitleAndLoad(R.layout.activity_set_distance);
		// 获取上个页面传递过来的意图
		fetchIntent();
		bindViews();
		bindListeners();
		setBaseTitle("打卡有效距离范围");

	}

	private void fetchIntent()
	{
		project_group_id = getIntent().getStringExtra("project_group_id");
	}

	private void bindViews()
	{
		rl_distance_100 = (RelativeLayout) findViewById(R.id.rl_distance_100);
		iv_distance_100 = (ImageView) findViewById(R.id.iv_distance_100);
		rl_distance_300 = (RelativeLayout) findViewById(R.id.rl_distance_300);
		iv_distance_300 = (ImageView) findViewById(R.id.iv_distance_300);
		rl_distance_500 = (RelativeLayout) findViewById(R.id.rl_distance_500);
		iv_distance_500 = (ImageView) findViewById(R.id.iv_distance_500);
		rl_distance_1000 = (RelativeLayout) findViewById(R.id.rl_distance_1000);
		iv_distance_1000 = (ImageView) findViewById(R.id.iv_distance_1000);
		rl_distance_2000 = (RelativeLayout) findViewById(R.id.rl_distance_2000);
		iv_distance_2000 = (ImageView) findViewById(R.id.iv_distance_2000);
		rl_distance_five_km = (RelativeLayout) findViewById(R.id.rl_distance_five_km);
		iv_distance_5000 = (ImageView) findViewById(R.id.iv_distance_5000);
		rl_distance_10000 = (RelativeLayout) findViewById(R.id.rl_distance_10000);
		iv_distance_10000 = (ImageView) findViewById(R.id.iv_distance_10000);
		rl_distance_30000 = (RelativeLayout) findViewById(R.id.rl_distance_30000);
		iv_distance_30000 = (ImageView) findViewById(R.id.iv_distance_30000);
	}

	private void bindListeners()
	{
		rl_distance_100.setOnClickListener(this);
		rl_distance_300.setOnClickListener(this);
		rl_distance_500.setOnClickListener(this);
		rl_distance_1000.setOnClickListener(this);
		rl_distance_2000.setOnClickListener(this);
		rl_distance_five_km.setOnClickListener(this);
		rl_distance_10000.setOnClickListener(this);
		rl_distance_30000.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent();
		super.onClick(view);
		// Every branch returns the chosen range in meters as a string extra "clock_range" with
		// RESULT_OK and closes at once, so the caller must read it as a string.
		switch (view.getId())
		{
			case R.id.rl_distance_100:
				iv_distance_100.setVisibility(View.VISIBLE);
				clock_range = 100;
				intent.putExtra("clock_range","100");
				setResult(RESULT_OK,intent);
				finish();
				break;
			case R.id.rl_distance_300:
				iv_distance_300.setVisibility(View.VISIBLE);
				clock_range = 300;
				intent.putExtra("clock_range","300");
				setResult(RESULT_OK,intent);
				finish();
				break;
			case R.id.rl_distance_500:
				iv_distance_500.setVisibility(View.VISIBLE);
				clock_range = 500;
				intent.putExtra("clock_range","500");
				setResult(RESULT_OK, intent);
				finish();
				break;
			case R.id.rl_distance_1000:
				iv_distance_1000.setVisibility(View.VISIBLE);
				clock_range = 1000;
				intent.putExtra("clock_range","1000");
				setResult(RESULT_OK,intent);
				finish();
				break;
			case R.id.rl_distance_2000:
				iv_distance_2000.setVisibility(View.VISIBLE);
				clock_range = 2000;
				intent.putExtra("clock_range","2000");
				setResult(RESULT_OK,intent);
				finish();
				break;
			// This row's id uses "five_km" while its check mark is iv_distance_5000. Both must
			// stay paired with the value 5000.
			case R.id.rl_distance_five_km:
				iv_distance_5000.setVisibility(View.VISIBLE);
				clock_range = 5000;
				intent.putExtra("clock_range","5000");
				setResult(RESULT_OK,intent);
				finish();
				break;
			case R.id.rl_distance_10000:
				iv_distance_10000.setVisibility(View.VISIBLE);
				clock_range = 10000;
				intent.putExtra("clock_range","10000");
				setResult(RESULT_OK,intent);
				finish();
				break;
			case R.id.rl_distance_30000:
				iv_distance_30000.setVisibility(View.VISIBLE);
				clock_range = 30000;
				intent.putExtra("clock_range","30000");
				setResult(RESULT_OK,intent);
				finish();
				break;
		}
	}

	// 向服务器提交考勤设置项
	private void update(String key, Object value)
	{
		loadStart();
		final String token = SpUtils.getInstance(context).get("token", null);
		String url = ConstantUtils.updateAttendanceSetting;
		String unit_id = SpUtils.getInstance(context).get("unit_id", null);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// The JSON body carries the setting key and value together with project_group_id and
		// unit_id. An absent token or unit_id read from SpUtils stays null.
		Map map = new HashMap<>();
		map.put("value", value);
		map.put("project_group_id", project_group_id);
		map.put("key", key);
		map.put("unit_id", unit_id);
		Gson gson = new Gson();
		try
		{
			// UTF-8 is a charset every Java platform must support, so this catch is not expected
			// to run.
			params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		utils.send(HttpRequest.HttpMethod.PUT, url, params,
				new RequestCallBack<String>()
				{
					@Override
					public void onStart()
					{
						super.onStart();
					}

					@Override
					public void onFailure(HttpException e, String s)
					{
						// A transport failure shows the no-network state and keeps the page open.
						loadNonet();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						loadSuccess();
						try
						{
							JSONObject js = new JSONObject(responseInfo.result);
							String errcode = js.getString("errcode");
							js.getString("msg");
							// errcode is compared as a string, so only the exact text "200" counts
							// as success. Any other code is shown the same way as a network
							// failure.
							if (errcode.equals("200"))
							{
								Intent intent = new Intent();
								// Result code 10001 tells the caller that the server accepted the
								// setting. This differs from the RESULT_OK that onClick returns.
								setResult(10001, intent);
								ToastUtils.shortgmsg(context, "设置成功");
								finish();
							} else
							{
								loadNonet();
							}
						} catch (JSONException e)
						{
							// A malformed response body only logs here. The loading state was
							// already cleared above, and the page stays open.
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}


}
