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
 * 功能: 甲方选择施工单位列表界面
 */
public class TeamandgroupJiafangSelectShigongUnitListActivity extends BaseActivity {
	/**
	 * Lists construction units of the current project group; tapping one either returns it to the
	 * caller or opens that unit's group list.
	 */
	private ListView lv;
	private String project_group_id;
	/**
	 * Replaced by the server list on a non-empty response. The adapter gets the same list, so a
	 * click position indexes it directly.
	 */
	private List<Unit> units = new ArrayList<GetUsersOfProjectGroupByUnit.Unit>();
	/**
	 * When true, the chosen unit is returned with setResult instead of opening the group list.
	 * Read from the "isBack" extra and false if absent.
	 */
	private boolean isBack = false;// 设置 是否是返回选择单位页面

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

	private void fetchIntent() {
		isBack = getIntent().getBooleanExtra("isBack", isBack);
	}

	private void bindViews() {
		lv = (ListView) findViewById(R.id.lv_base_listview);
	}

	private void initDatas() {
		project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");

		setBaseTitle("选择公司");

	}

	private void bindListeners() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows exist only after a non-empty response set an adapter over units, so position is
				// a valid index here.
				Unit unit = units.get(position);
				// Both branches send unit_id as a String under the same keys and close this
				// screen. The choice is also saved afterwards.
				if (isBack) {
					Intent intent = new Intent();
					intent.putExtra("unit_id", "" + unit.unit_id);
					intent.putExtra("unit_name", unit.name);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					Intent intent = new Intent(context, TeamAndGroupJiafangGroupListActivity.class);
					intent.putExtra("unit_id", "" + unit.unit_id);
					intent.putExtra("unit_name", unit.name);
					startActivity(intent);
					finish();
				}
				// 页面销毁之前保存数据
				Util.saveBanzuSelectShigongUnit(context, "" + unit.unit_id, unit.name);

			}
		});

	}

	private void getData() {
		loadStart();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));

		params.addQueryStringParameter("project_group_id", project_group_id);
		// Asks for unit kinds 2 and 3; the subcontractor screen asks for 3 only.
		params.addQueryStringParameter("unitKinds", "2,3");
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
				// Called before parsing, so loadNoData or loadNonet below override it. If parsing
				// throws, the success state stays.
				loadSuccess();
				UtilLog.e("tag", responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// errcode is compared as the string "200". A missing key throws and ends in
					// the catch block.
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");

					if (errcode.equals("200")) {

						GetUsersOfProjectGroupByUnit getUsersOfProjectGroupByUnit = JsonUtils.ToGson(msg, GetUsersOfProjectGroupByUnit.class);

						if (getUsersOfProjectGroupByUnit.units != null && getUsersOfProjectGroupByUnit.units.size() > 0) {
							units = getUsersOfProjectGroupByUnit.units;

							lv.setAdapter(new MyAdapter(context, units));

						} else {
							// With no units, the adapter is cleared and the no-data state shown.
							// units keeps its previous contents.
							lv.setAdapter(new MyAdapter(context, null));

							loadNoData();
						}

					} else {
						ToastUtils.shortgmsg(context, msg);
						// A non-200 reply shows the server message and uses the no-network state,
						// so reload is offered.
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
		// Reload repeats the same request with the stored project_group_id.
		getData();
	}
}
