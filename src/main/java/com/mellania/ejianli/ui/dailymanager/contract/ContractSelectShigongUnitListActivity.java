package com.mellania.ejianli.ui.dailymanager.contract;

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
 * 选择公司 （公司列表）
 */
public class ContractSelectShigongUnitListActivity extends BaseActivity {
	/**
	 * Starts as an empty list. The successful response replaces it.
	 */
	private ListView lv;
	private List<GetUsersOfProjectGroupByUnit.Unit> units = new ArrayList<>();
	
	/** 是否单纯返回 数据 */
	private boolean isBack = false;

	/** 项目组id */
	private String project_group_id;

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
		// If the extra is absent, isBack stays false.
		isBack = getIntent().getBooleanExtra("isBack",isBack);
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
				GetUsersOfProjectGroupByUnit.Unit bean = units.get(position);
				// With isBack set, the chosen unit goes back to the caller as the result.
				// Otherwise the labour-user list opens for that unit and this page closes. unit_id
				// is sent as a String because the receiver reads it with getStringExtra.
				if (isBack) {
					Intent intent = new Intent();
					intent.putExtra("unit_id", "" + bean.unit_id);
					intent.putExtra("unit_name", bean.name);
					setResult(RESULT_OK, intent);
					finish();
				}else {
					Intent intent = new Intent(context, ShigongfangContractLaowuUserSelectActivity.class);
					intent.putExtra("unit_id", "" + bean.unit_id);
					intent.putExtra("unit_name", bean.name);
					startActivity(intent);

					finish();
				}
				// finish() does not end this method, so the selection is saved on both branches.
				Util.saveContractSelectShigongUnit(context, ""+bean.unit_id, bean.name);
			}
		});
	}

	/** 获取用户列表 */
	private void getData() {
		loadStart();
		RequestParams params = new RequestParams();
		SpUtils s = SpUtils.getInstance(getApplicationContext());
		String token = s.get("token", null);

		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		// Fixed filter values sent with every request.
		params.addQueryStringParameter("unitKinds", "2,3");
		params.addQueryStringParameter("with_user", "1");
		
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUsersOfProjectGroupByUnitV2, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				UtilLog.e("tag", "网络请求失败" + error + "--;r" + msg);
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				loadSuccess();
				UtilLog.e("tag", info.result);
				try {
					JSONObject jsonObject = new JSONObject(info.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");

					if (errcode.equals("200")) {
						GetUsersOfProjectGroupByUnit usersOfProjectGroupByUnit = JsonUtils.ToGson(msg, GetUsersOfProjectGroupByUnit.class);

						// Both a null and an empty units list fall into the no-data branch.
						if (usersOfProjectGroupByUnit.units != null && usersOfProjectGroupByUnit.units.size() > 0) {
							units = usersOfProjectGroupByUnit.units;
							lv.setAdapter(new MyAdapter(context, units));

						} else {
							// Replaces the adapter before showing the no-data state, so earlier
							// rows are not shown. The units field itself keeps its old value.
							lv.setAdapter(new MyAdapter(context, null));
							loadNoData();

						}
					} else {
						// On a non-200 errcode, the server's msg text is shown as the toast.
						ToastUtils.shortgmsg(context, msg);
						loadNonet();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}
	
	/**
	 * Rows come from the list handed to the BaseListAdapter constructor, not from the units field.
	 */
	class MyAdapter extends BaseListAdapter<GetUsersOfProjectGroupByUnit.Unit> {
		public MyAdapter(Context context, List<GetUsersOfProjectGroupByUnit.Unit> list) {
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
			}else {
				holder = (ViewHolder) convertView.getTag();
				
			}
			
			holder.tv.setText(list.get(position).name);
			
			return convertView;
		}

		class ViewHolder{
			TextView tv;
		}
		
	}

}
