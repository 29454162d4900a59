package com.mellania.ejianli.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.UnitsCompanyInfo;
import com.mellania.ejianli.bean.UnitsCompanyInfoUnits;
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
 * 选择单位，并把所选单位的名称和id返回
 */

public class Select_SupervisionCompany extends Activity {
	private Context context = this;
	private List<UnitsCompanyInfoUnits> mData;
	private ProgressDialog progressDialog;
	private ListView listView1;
	private TextView textView1, textView2;
	private int RESULT_CODE = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_supervision_company);

		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在加载数据...");
		progressDialog.show();
		listView1 = (ListView) findViewById(R.id.select_supervision_com_listView1);
		textView2 = (TextView) findViewById(R.id.select_supervision_com_text2);
		textView2.setVisibility(View.GONE);

		String token = SpUtils.getInstance(getApplication()).get("token", null);
		// The type is sent both as a query parameter and as a path segment. For example, with
		// project_company_id 5 the URL ends in "/8/5".
		String type_id = Integer.toString(8);
		String project_company_id = SpUtils.getInstance(getApplicationContext()).getString
				("project_company_id", null);

		HttpUtils xUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("type", type_id);
		params.addQueryStringParameter("parent_unit_id", project_company_id);
		String url = ConstantUtils.getUnitsByType + "/" + type_id + "/" + project_company_id;

		xUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("Selwklekl", "没有连接成功");
						progressDialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("Skoskdso", "连接成功了");
						progressDialog.dismiss();
						try {
							JSONObject result = new JSONObject(responseInfo.result);
							String errcode = result.getString("errcode");
							String msg = result.getString("msg");
							// Any other errcode leaves the list without an adapter and shows no
							// message.
							if (errcode.equals("200")) {
								String str = responseInfo.result;
								Gson gson = new Gson();
								Log.i("Dgfg_kllsk", str);
								// The whole body is parsed again with Gson; the units sit under
								// "msg".
								UnitsCompanyInfo info = gson.fromJson(str, UnitsCompanyInfo.class);
								mData = info.getMsg().getUnits();

								MyAdapter adapter = new MyAdapter(context, mData);
								listView1.setAdapter(adapter);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	class MyAdapter extends BaseListAdapter<UnitsCompanyInfoUnits> {

		public MyAdapter(Context context, List<UnitsCompanyInfoUnits> list) {
			super(context, list);
		}

		class ViewHolder {
			TextView tv;
		}

		@Override
		public View getItemView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled through the ViewHolder tag, so only a new view is inflated and
			// looked up.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.base_item_tv, null);

				holder = new ViewHolder();

				holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final UnitsCompanyInfoUnits units = list.get(position);
			holder.tv.setText(units.getName());
			// The listener is set on every bind, so a recycled row returns the unit it now shows
			// rather than the one it first held.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The caller receives "unit_name" and "unit_id" with RESULT_OK.
					Intent data = new Intent();
					data.putExtra("unit_name", units.getName());
					data.putExtra("unit_id", units.getUnit_id());
					Select_SupervisionCompany.this.setResult(RESULT_OK, data);
					finish();
				}
			});

			return convertView;
		}
	}
}
