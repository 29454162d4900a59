package com.mellania.ejianli.ui.safemanager;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUnitsOfProjectGroup;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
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
 * Lists the units returned by the server and hands the tapped one back to the caller as an
 * activity result.
 */
public class HazardUnitActivity extends BaseActivity {


	private String project_group_id;
	private ImageView iv_back;
	/**
	 * Starts empty and is replaced, not appended to, when a non-empty unit list arrives.
	 */
	private List<GetUnitsOfProjectGroup.Unit> unitList = new ArrayList<>();
	private ListView list_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_hazard_unit, R.id.rl_top, R.id.list_view);
		fetchIntent();
		bindViews();
		setListener();
		getUnitData();
	}

	private void fetchIntent() {
		SpUtils spUtils = SpUtils.getInstance(this);
		project_group_id = spUtils.getString("project_group_id", "");
	}

	private void bindViews() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		list_view = (ListView) findViewById(R.id.list_view);
	}

	private void setListener() {
		iv_back.setOnClickListener(this);
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reuses the launching intent as the result, so any extras it carried go back
				// along with unit_id and name.
				Intent t = getIntent();
				t.putExtra("unit_id", unitList.get(position).unit_id);
				t.putExtra("name", unitList.get(position).name);
				setResult(RESULT_OK, t);
				finish();

			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_back:
				finish();

				break;
			default:
				break;
		}
	}

	private void getUnitData() {
		String url = ConstantUtils.getUnitsByParentUnits;
		SpUtils spUtils = SpUtils.getInstance(context);
		String token = spUtils.get("token", null);
		RequestParams params = new RequestParams();
		// The token is read with a null default and sent as the Authorization header.
		params.addHeader("Authorization", token);
		HttpUtils utils = new HttpUtils();
		// The dialog is dismissed in both callbacks, so it closes whether the request succeeds or
		// fails.
		final Dialog dialog = Util.createProgressDialog(context, "正在获取数据");
		dialog.show();

		utils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException e, String s) {
						dialog.dismiss();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						Log.e("getUnitsOfProjectGroup", responseInfo.result.toString());
						try {
							JSONObject ob = new JSONObject(responseInfo.result);
							String errorCode = ob.getString("errcode");
							String msg = ob.getString("msg");
							// errcode is compared as the string "200". Any other code shows
							// nothing and leaves the list as it was.
							if (errorCode.equals("200")) {
								GetUnitsOfProjectGroup getUnitsOfProjectGroup = JsonUtils.ToGson(msg, GetUnitsOfProjectGroup.class);
								// An adapter is attached only when at least one unit arrives. A
								// missing or empty list shows the no-data toast instead.
								if (getUnitsOfProjectGroup.units != null && getUnitsOfProjectGroup.units.size() > 0) {
									unitList = getUnitsOfProjectGroup.units;
									UnitAdapter unitAdapter = new UnitAdapter();
									list_view.setAdapter(unitAdapter);
								} else {
									ToastUtils.shortgmsg(context, "没有数据");
								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	class UnitAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return unitList.size();
		}

		@Override
		public Object getItem(int position) {
			return unitList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are not used. The click handler indexes unitList by position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if(convertView==null){
				viewHolder = new ViewHolder();
				// Reuses the company-type row layout, and its expand arrow is hidden for every
				// unit below.
				convertView = View.inflate(context,R.layout.item_company_type,null);
				viewHolder.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
				viewHolder.iv_expand = (ImageView) convertView.findViewById(R.id.iv_expand);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			GetUnitsOfProjectGroup.Unit unit = unitList.get(position);
			viewHolder.tv_type_name.setText(unit.name);
			viewHolder.iv_expand.setVisibility(View.GONE);

			return convertView;
		}
		class ViewHolder{
			public TextView tv_type_name;
			public ImageView iv_expand;
		}
	}
}
