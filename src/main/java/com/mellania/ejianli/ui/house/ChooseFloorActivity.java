package com.mellania.ejianli.ui.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.FloorsInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * des:选择楼
 */
public class ChooseFloorActivity extends BaseActivity {

	/**
	 * Screen for picking a building from the projects under a project group and unit. The choice
	 * is returned via setResult.
	 */
	private TextView tv_back;
	private ListView lv_choose_floor;
	private String project_group_id;
	private String unit_id;
	private String token;
	private List<FloorsInfo.ProjectsEntity> data = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_choose_floor, R.id.rl_title, R.id.lv_choose_floor);
		// Ids and token must be read before getData, which builds the URL and header from them.
		fetchIntent();
		bindViews();
		bindListener();
		getData();
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// Path is base/project_group_id/unit_id, and both ids are also sent as query parameters. A
		// null id is concatenated as the text "null".
		String url = ConstantUtils.getProjectsOfUnit + "/" + project_group_id + "/" + unit_id;

		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("unit_id", unit_id);
		loadStart();
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				ToastUtils.shortgmsg(context, "网络访问异常，请连接网络");
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// errcode is compared as text. "msg" is a nested JSON string parsed into
					// FloorsInfo. Any non-200 code shows the no-network state.
					if (errcode.equals("200")) {
						loadSuccess();
						FloorsInfo floorsInfo = JsonUtils.ToGson(msg, FloorsInfo.class);
						if (floorsInfo.getProjects() != null && floorsInfo.getProjects().size() > 0) {
							// Rows are appended to data, which only starts empty because getData
							// runs once in onCreate.
							data.addAll(floorsInfo.getProjects());
							ChooseFloorAdapter adapter = new ChooseFloorAdapter();
							lv_choose_floor.setAdapter(adapter);
						} else {
							// A missing or empty project list shows the no-data state.
							loadNoData();
						}
					} else {
						loadNonet();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void bindListener() {
		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChooseFloorActivity.this.finish();
			}
		});
		lv_choose_floor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reuses the launching intent as the result. The caller therefore also gets back
				// the project_group_id and unit_id it sent.
				Intent intent = getIntent();
				intent.putExtra("project_name", data.get(position).getName());
				intent.putExtra("project_id", data.get(position).getProject_id());
				setResult(RESULT_OK, intent);
				ChooseFloorActivity.this.finish();
			}
		});

	}

	/**
	 * 绑定控件
	 */
	private void bindViews() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		lv_choose_floor = (ListView) findViewById(R.id.lv_choose_floor);
	}

	/**
	 * 获取上个界面的数据
	 */
	private void fetchIntent() {
		Intent intent = getIntent();
		project_group_id = intent.getStringExtra("project_group_id");
		unit_id = intent.getStringExtra("unit_id");
		token = SpUtils.getInstance(context).get("token", null);
	}

	private class ChooseFloorAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int i) {
			// Ids are always 0, so selection relies on the position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Standard holder reuse, where only the name text changes per row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.base_item_tv, null);
				holder.tv_floor_name = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_floor_name.setText(data.get(position).getName());
			return convertView;
		}
	}

	static class ViewHolder {
		public TextView tv_floor_name;
	}
}
