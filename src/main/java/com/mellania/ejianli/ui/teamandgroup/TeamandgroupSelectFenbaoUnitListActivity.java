package com.mellania.ejianli.ui.teamandgroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit.Unit;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能 选择分包单位，列表首项为当前单位
 */
public class TeamandgroupSelectFenbaoUnitListActivity extends BaseActivity {
	private ListView lv;
	private String project_group_id;
	private String unit_id;
	/**
	 * Rebuilt on each successful reply. Index 0 is always the current user's own unit, taken from
	 * preferences.
	 */
	private List<Unit> unitList = new ArrayList<>();

	private String unit_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_listview);

		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();

		getData();
	}

	/**
	 * Reads nothing from the intent; every input comes from preferences.
	 */
	private void fetchIntent() {
		getIntent();
	}

	private void bindViews() {
		lv = (ListView) findViewById(R.id.lv_base_listview);
	}

	private void initDatas() {
		project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
		// unit_id and unit_name default to "" when not stored. They fill the first row, not the
		// request.
		unit_id = SpUtils.getInstance(context).getString("unit_id", "");

		unit_name = SpUtils.getInstance(context).getString("unit_name", "");
		setBaseTitle("选择公司");
	}

	private void bindListeners() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// position indexes unitList directly, so position 0 returns the user's own unit.
				Unit unit = unitList.get(position);

				Intent intent = new Intent();
				// Result keys match what the construction-unit screen returns.
				intent.putExtra("unit_id", "" + unit.unit_id);
				intent.putExtra("unit_name", unit.name);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

	}

	private void getData() {
		loadStart();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));

		params.addQueryStringParameter("project_group_id", project_group_id);
		// Only kind 3 units are requested.
		params.addQueryStringParameter("unitKinds", "3");
		params.addQueryStringParameter("with_user", "1");

		HttpUtils httpUtils = new HttpUtils();

		httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUsersOfProjectGroupByUnitV2, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				UtilLog.e("tag", "网络请求失败" + error + "--;r" + msg);
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Set before parsing so later states override it; a parse failure leaves the
				// success state.
				loadSuccess();
				UtilLog.e("tag", responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");

					if (errcode.equals("200")) {
						// Cleared first so a reload does not append the own-unit row and server
						// units a second time.
						unitList.clear();

						// Prepended before the server units so the own unit always appears first.
						Unit unit0 = new GetUsersOfProjectGroupByUnit.Unit();
						unit0.name = unit_name;
						unit0.unit_id = unit_id;
						unitList.add(unit0);

						GetUsersOfProjectGroupByUnit getUsersOfProjectGroupByUnit = JsonUtils.ToGson(msg, GetUsersOfProjectGroupByUnit.class);

						if (Util.isListNotNull(getUsersOfProjectGroupByUnit.units)) {
							unitList.addAll(getUsersOfProjectGroupByUnit.units);

							lv.setAdapter(new MyAdapter(context, unitList));

						} else {
							// With no server units the list is cleared and the no-data state
							// shown, so the own-unit row is not offered either.
							lv.setAdapter(new MyAdapter(context, null));

							loadNoData();
						}

					} else {
						ToastUtils.shortgmsg(context, msg);
						loadNonet();
					}

				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		});

	}

	class MyAdapter extends BaseListAdapter<Unit> {

		public MyAdapter(Context context, List<Unit> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.base_item_tv, null);
				holder = new ViewHolder();

				holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setText(list.get(position).name);
			return convertView;
		}

		class ViewHolder {
			TextView tv;
		}

	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		// Reload rebuilds unitList from scratch, see the clear above.
		getData();
	}
}
