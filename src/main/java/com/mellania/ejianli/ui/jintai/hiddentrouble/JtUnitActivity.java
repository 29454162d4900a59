package com.mellania.ejianli.ui.jintai.hiddentrouble;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetjtUnit;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks a unit, then opens JitUserActivity to pick a user in it. The picked user is passed back to
 * this screen's own caller.
 */
public class JtUnitActivity extends BaseActivity {
	private String project_name;
	/**
	 * Request code that identifies the result coming back from JitUserActivity.
	 */
	private final int TO_USER = 1;
	private ListView lv_unit;
	private List<GetjtUnit.UnitInfo> units = new ArrayList<GetjtUnit.UnitInfo>();
	private UnitAdapter unitAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_listview);
		fetchIntent();
		bindViews();
		bindListener();
		initData();
		getData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled user pick leaves this screen open, so another unit can be chosen.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == TO_USER) {

				List<ReturnUser> users = new ArrayList<ReturnUser>();
				// Forwards the picked list unchanged under the same "users" key, so callers see
				// the same result shape as from JitUserActivity.
				users = (List<ReturnUser>) data.getSerializableExtra("users");
				Intent intent = getIntent();
				intent.putExtra("users", (Serializable) users);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}

		}
	}

	private void bindListener() {
		lv_unit.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, JitUserActivity.class);
				// Unit id and name go along so each returned ReturnUser carries its unit.
				intent.putExtra("unit_id", units.get(position).unit_id);
				intent.putExtra("unit_name", units.get(position).unit_name);
				startActivityForResult(intent, TO_USER);

			}
		});

	}

	private void getData() {
		String token = SpUtils.getInstance(context).get("token", null);
		String getjtUnit = ConstantUtils.getjtUnit;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// Units are queried by the project_name from the launching intent.
		params.addQueryStringParameter("project_name", project_name);
		loadStart();
		httpUtils.send(HttpRequest.HttpMethod.GET, getjtUnit, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				UtilLog.e("tag", info.result.toString());
				loadSuccess();
				try {
					JSONObject jsonObject = new JSONObject(info.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						GetjtUnit getjtUnit = JsonUtils.ToGson(msg, GetjtUnit.class);
						if (getjtUnit.units != null && getjtUnit.units.size() > 0) {
							units = getjtUnit.units;
							unitAdapter = new UnitAdapter();
							lv_unit.setAdapter(unitAdapter);
						} else {
							loadNoData();
						}
					} else {
						// A non-200 errcode shows the no-data state, the same as an empty unit
						// list.
						loadNoData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
				UtilLog.e("tag", msg);
			}
		});

	}

	private void initData() {
		setBaseTitle("选择公司");

	}

	private void bindViews() {
		lv_unit = (ListView) findViewById(R.id.lv_base_listview);

	}

	private void fetchIntent() {
		project_name = getIntent().getStringExtra("project_name");

	}

	static class ViewHolder {
		public TextView tv_project_name;
		public ImageView iv_selected;
	}

	private class UnitAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// units starts as an empty list, so the count is 0 before any load.
			return units.size();
		}

		@Override
		public Object getItem(int position) {
			return units.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (null != convertView) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = View.inflate(context, R.layout.item_jt_project, null);
				holder = new ViewHolder();
				holder.tv_project_name = (TextView) convertView.findViewById(R.id.tv_project_name);
				holder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
				convertView.setTag(holder);
			}
			holder.tv_project_name.setText(units.get(position).unit_name);
			// Hidden on every bind because rows are recycled. This list shows no selection mark.
			holder.iv_selected.setVisibility(View.INVISIBLE);
			return convertView;
		}

	}
}
