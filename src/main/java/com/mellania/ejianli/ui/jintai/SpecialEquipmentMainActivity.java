package com.mellania.ejianli.ui.jintai;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetEquipments;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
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

public class SpecialEquipmentMainActivity extends BaseActivity {
	// 特种设备列表
	private XListView xlv_special_equipment;
	private int pageIndex = 1;
	private int pageSize = 20;
	private GetEquipments getEquipments;
	private List<GetEquipments.Equipment> equipments = new ArrayList<GetEquipments.Equipment>();
	private SpecialEquipmentAdapter specialEquipmentAdapter;
	// 点击 跳转到详情界面
	private final int TO_DETAIL = 3;
	private String unit_type;
	private LinearLayout ll_unit;
	private TextView tv_unit;
	private String unit_name;
	private String local_unit_id;
	private ImageView iv_delete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setViewTitleAndLoad(R.layout.activity_specialequipment_main);

		// fetchIntent must run first, because initData reads unit_type and unit_name and getDatas
		// sends local_unit_id.
		fetchIntent();

		bindViews();

		initData();

		bindListener();

		getDatas();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A successful add reloads from page 1, and a unit-picker result changes nothing. Any
		// other return, including from the detail screen with any result, also reloads page 1.
		if(resultCode==RESULT_OK&&requestCode==TO_ADD) {
			pageIndex = 1;

			getDatas();
		}else if(resultCode==RESULT_OK&&requestCode==TO_UNIT){
			
		}else{
			pageIndex = 1;

			getDatas();
		}
	}
	
	@Override
	public void onRight1Click() {
		super.onRight1Click();
		Intent intent=new Intent(context,AddSpecialEquipmentActivity.class);
		startActivityForResult(intent, TO_ADD);
	}

	/**
	 * This requests page pageIndex of pageSize rows for the signed-in unit. Callers set pageIndex
	 * before calling.
	 */
	private void getDatas() {
		String token = SpUtils.getInstance(context).get("token", null);
		String url = ConstantUtils.getEquipmentsOfUnit;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// 每页的记录数
		params.addQueryStringParameter("pageSize", "" + pageSize);
		// 页码
		params.addQueryStringParameter("pageIndex", "" + pageIndex);
		params.addQueryStringParameter("unit_id", "" + local_unit_id);

		loadStart();
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", responseInfo.result.toString());
				loadSuccess();
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					if (errcode.equals("200")) {
						getEquipments = JsonUtils.ToGson(msg,
								GetEquipments.class);
						if (getEquipments.equipments != null
								&& getEquipments.equipments.size() > 0) {
							// Page 1 replaces the list and installs a new adapter, so a refresh
							// drops rows from earlier pages. Later pages append to the same list.
							if (pageIndex == 1) {
								equipments = getEquipments.equipments;
								specialEquipmentAdapter = new SpecialEquipmentAdapter();
								xlv_special_equipment
										.setAdapter(specialEquipmentAdapter);
							} else {
								equipments.addAll(getEquipments.equipments);
								specialEquipmentAdapter.notifyDataSetChanged();
							}

							// When the loaded row count equals the server's totalRecorder,
							// pull-to-load is switched off.
							if (getEquipments.totalRecorder == equipments.size()) {
								// 数据全部加载完毕
								xlv_special_equipment.setPullLoadFinish();
							}

						} else {
							if (pageIndex == 1) {
								loadNoData();
							}
							if (equipments != null) {
								equipments.clear();
							}

							if (specialEquipmentAdapter != null) {
								specialEquipmentAdapter.notifyDataSetChanged();
							}
						}
					} else {
						if (equipments != null) {
							equipments.clear();
						}
						if (specialEquipmentAdapter != null) {
							specialEquipmentAdapter.notifyDataSetChanged();
						}

						loadNoData();
					}
					// Both spinners stop after any parsed response, and after a network failure.
					xlv_special_equipment.stopLoadMore();
					xlv_special_equipment.stopRefresh();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
				xlv_special_equipment.stopLoadMore();
				xlv_special_equipment.stopRefresh();
				UtilLog.e("tag", error.toString());
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		v.getId();
	}

	/**
	 * These are request codes for startActivityForResult. onActivityResult tells the add screen
	 * apart from the others by these values.
	 */
	private final int TO_ADD = 1;
	private final int TO_UNIT =2;

	private void bindListener() {
		iv_delete.setOnClickListener(this);
		xlv_special_equipment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are offset by one from equipments, so position 0 is ignored and
				// position n opens equipments[n - 1]. Positions past the last row are ignored too.
				if (position >= 1 && position <= equipments.size()) {

					Intent intent = new Intent(context,
							SpecialEquipmentDetailActivity.class);
					intent.putExtra("special_equipment_id",
							equipments.get(position - 1).special_equipment_id);
					startActivityForResult(intent, TO_DETAIL);

				}
			}
		});

		xlv_special_equipment.setXListViewListener(new XListView.IXListViewListener() {
			// 下拉刷新
			@Override
			public void onRefresh() {
				pageIndex = 1;
				getDatas();
			}

			// 上拉加载更多
			@Override
			public void onLoadMore() {
				// More is loaded only while totalRecorder exceeds the rows held. For example, 45
				// records with 40 loaded at pageSize 20 asks for one more page.
				if (getEquipments != null
						&& getEquipments.totalRecorder > equipments.size()) {
					// The next page comes from the server's curPage, not the local counter: after
					// page 2 arrives, the next request asks for page 3.
					pageIndex = getEquipments.curPage + 1;
					getDatas();
				} else {
					xlv_special_equipment.stopLoadMore();
					// 数据全部加载完毕
					xlv_special_equipment.setPullLoadFinish();
				}

			}
		});
	}

	private void initData() {
		setBaseTitle("特种设备管理");
		
		// The add button appears only for unit_type "8" or when the current unit is Jianli or
		// Shigongfang. Tapping it runs onRight1Click, which opens the add screen.
		if("8".equals(unit_type)||Util.isCurrentUnitIsJianli(context)||Util.isCurrentUnitIsShigongfang(context)){
			setRight1ResouceId(R.drawable.add_change_task);
		}

		ll_unit.setVisibility(View.VISIBLE);
		tv_unit.setText(unit_name);
	}

	private void bindViews() {
		// 特种设备列表
		xlv_special_equipment = (XListView) findViewById(R.id.xlv_special_equipment);
		// 当前单位
		ll_unit = (LinearLayout) findViewById(R.id.ll_unit);
		// 单位名称
		tv_unit = (TextView) findViewById(R.id.tv_unit);
		iv_delete = (ImageView) findViewById(R.id.iv_delete);

	}

	// 获取意图和数据
	private void fetchIntent() {
		unit_type=SpUtils.getInstance(context).get("unit_type", null);
		unit_name = SpUtils.getInstance(context).get("unit_name", null);
		local_unit_id = SpUtils.getInstance(context).get("unit_id", null);
	}

	private class SpecialEquipmentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return equipments.size();
		}

		@Override
		public Object getItem(int position) {
			return equipments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				view = View.inflate(context, R.layout.item_special_equipment,
						null);
				holder.tv_number = (TextView) view.findViewById(R.id.tv_number);
				holder.iv_warn = (ImageView) view.findViewById(R.id.iv_warn);
				holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
				holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
				holder.tv_validity_period = (TextView) view
						.findViewById(R.id.tv_validity_period);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			holder.tv_number.setText("设备编号:"
					+ equipments.get(position).number);

			// Only "0" hides the warning icon; other values, null included, show it.
			if ("0".equals(equipments.get(position).is_alarm)) {
				holder.iv_warn.setVisibility(View.GONE);
			} else {
				holder.iv_warn.setVisibility(View.VISIBLE);
			}
			holder.tv_name.setText(equipments.get(position).name);
			holder.tv_address.setText(equipments.get(position).address);

			// An empty period clears the text explicitly, since a recycled row would otherwise
			// keep the previous equipment's date.
			if (!TextUtils.isEmpty(equipments.get(position).validity_period)) {
				holder.tv_validity_period.setText("保养有效期:"
						+ TimeTools.parseTime(
								equipments.get(position).validity_period,
								TimeTools.ZI_YMD));
			} else {
				holder.tv_validity_period.setText("");
			}

			return view;
		}
	}

	static class ViewHolder {
		// 设备编号
		public TextView tv_number;
		// 报警
		public ImageView iv_warn;
		// 设备名称
		public TextView tv_name;
		// 安装地址
		public TextView tv_address;
		// 有效期
		public TextView tv_validity_period;
	}
}
