package com.mellania.ejianli.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.MeasureProjectResult;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONObject;

public class MeasureChooseFloorActivity extends BaseActivity {
	private ListView lv;
	private List<MeasureProjectResult.Unit> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_listview);
		bindViews();
		bindListeners();
		initDatas();
		getData();
	}

	private void initDatas() {
		setBaseTitle("选择楼");
	}

	private void bindViews() {
		lv = (ListView) findViewById(R.id.lv_base_listview);
	}

	private void bindListeners() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// list is assigned before the adapter is set, so a click position indexes the same
				// projects that are shown.
				MeasureProjectResult.Unit unit = list.get(position);
				Intent intent = new Intent();
				// The chosen unit goes back to the caller under the key "unit" with RESULT_OK
				// (-1).
				intent.putExtra("unit", unit);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		// Reload repeats the whole request.
		getData();
	}

	private void getData() {
		loadStart();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
		HttpUtils utils = new HttpUtils();
		String projectGroupId = SpUtils.getInstance(context).getString("project_group_id", "");
		// The stored project_group_id is appended as a path segment. It is "" when nothing is
		// stored.
		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getProjects + "/" + projectGroupId, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context, "网络连接异常，请检查网络连接", 2000).show();
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadSuccess();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					if (errcode.equals("200")) {
						// The "msg" field carries the payload as a JSON string, and its projects
						// list becomes the rows.
						MeasureProjectResult result = JsonUtils.ToGson(msg, MeasureProjectResult.class);
						if (result.projects != null && result.projects.size() > 0) {
							list = result.projects;
							MyAdapter adapter = new MyAdapter(context, list);
							lv.setAdapter(adapter);
						} else {
							loadNoData();
						}
					} else {
						// Any code other than "200" is handled the same way as a network failure
						// and offers reload.
						Toast.makeText(context, "网络连接异常，请检查网络连接", 2000).show();
						loadNonet();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private class MyAdapter extends BaseListAdapter<MeasureProjectResult.Unit> {

		public MyAdapter(Context context, List<MeasureProjectResult.Unit> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.base_item_tv, null);
				holder = new ViewHolder();
				holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MeasureProjectResult.Unit unit = list.get(position);
			holder.tv.setText(unit.name);
			return convertView;
		}

		class ViewHolder {
			TextView tv;
		}

	}
}
