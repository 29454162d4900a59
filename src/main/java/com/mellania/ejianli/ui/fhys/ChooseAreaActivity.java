package com.mellania.ejianli.ui.fhys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetIvidualUnitFloors;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseAreaActivity extends BaseActivity {

	private AreaAdapter areaAdapter;

	private ListView lv_area;
	private String token;
	private String house_delivery_unit_id;
	private TextView tv_all_choose;
	private ImageView iv_ischecked;
	private LinearLayout ll_all_choose;
	private List<GetIvidualUnitFloors.IndividualFloor> individualFloors = new ArrayList<GetIvidualUnitFloors.IndividualFloor>();
	List<GetIvidualUnitFloors.IndividualFloor> resultFloors = new ArrayList<GetIvidualUnitFloors.IndividualFloor>();
	private boolean allChoose = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_choose_area);
		fetchIntent();
		bindViews();
		bindListener();
		initData();
		getData();
	}

	private void initData() {
		setBaseTitle("选择层");
		setRight1Text("完成");
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		// Checked floors are collected in list order. With nothing checked, resultFloors stays
		// empty and only the toast is shown.
		for (int i = 0; i < individualFloors.size(); i++) {
			if (individualFloors.get(i).is_checked) {
				resultFloors.add(individualFloors.get(i));
			}
		}
		if (resultFloors.size() > 0) {
			// The launching intent is reused as the result, so its original extras come back along
			// with the chosen floors.
			Intent intent = getIntent();
			// resultFloors is an ArrayList, so it can travel as a Serializable extra only if every
			// floor element is serializable too.
			intent.putExtra("individualFloors",
					(Serializable) resultFloors);
			setResult(RESULT_OK, intent);

			this.finish();
		} else {
			ToastUtils.shortgmsg(context, "层数不能为空");
		}
	}

	private void getData() {
		loadStart();
		// The unit id is appended as a path segment, not sent as a query parameter.
		String url2 = ConstantUtils.getIvidualUnitFloors + "/"
				+ house_delivery_unit_id;
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.GET, url2, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("Floors", responseInfo.result.toString());
				// The success state is set before parsing, so an empty list or a non-200 errcode
				// then switches it to the no-data or no-network state.
				loadSuccess();
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					if (errcode.equals("200")) {
						GetIvidualUnitFloors getIvidualUnitFloors = JsonUtils
								.ToGson(msg, GetIvidualUnitFloors.class);
						if (getIvidualUnitFloors.individualFloors != null
								&& getIvidualUnitFloors.individualFloors.size() > 0) {
							// The fetched list replaces the initial empty one, and a new adapter
							// is bound to read it.
							individualFloors = getIvidualUnitFloors.individualFloors;

							areaAdapter = new AreaAdapter();
							lv_area.setAdapter(areaAdapter);
						} else {
							loadNoData();
						}

					} else {
						loadNonet();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("Floors", msg.toString());
				loadNonet();
			}
		});
	}

	private void bindListener() {
		ll_all_choose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The select-all row toggles every floor flag together and keeps the indicator in
				// step with allChoose.
				if (allChoose) {
					for (int i = 0; i < individualFloors.size(); i++) {
						individualFloors.get(i).is_checked = false;
					}
					allChoose = false;
					iv_ischecked.setSelected(false);

				} else {
					for (int i = 0; i < individualFloors.size(); i++) {
						individualFloors.get(i).is_checked = true;
					}
					allChoose = true;
					iv_ischecked.setSelected(true);
				}
				if (areaAdapter != null) {
					areaAdapter.notifyDataSetChanged();
				}
			}
		});

	}

	private void bindViews() {
		lv_area = (ListView) findViewById(R.id.lv_area);
		tv_all_choose = (TextView) findViewById(R.id.tv_all_choose);
		iv_ischecked = (ImageView) findViewById(R.id.iv_ischecked);
		ll_all_choose = (LinearLayout) findViewById(R.id.ll_all_choose);

	}

	private void fetchIntent() {
		Intent intent = getIntent();
		house_delivery_unit_id = intent.getStringExtra("house_delivery_unit_id");

		token = SpUtils.getInstance(context).get("token", null);

	}

	static class ViewHolder {
		public TextView floor_name;
		public ImageView iv_ischecked;
		public LinearLayout ll_item;
	}

	private class AreaAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return individualFloors.size();
		}

		@Override
		public Object getItem(int position) {
			return individualFloors.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are all 0 and are never read here.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_area, null);
				viewHolder.floor_name = (TextView) convertView
						.findViewById(R.id.floor_name);
				viewHolder.iv_ischecked = (ImageView) convertView
						.findViewById(R.id.iv_ischecked);
				viewHolder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.floor_name
					.setText(individualFloors.get(position).floor_name);

			viewHolder.iv_ischecked
					.setSelected(individualFloors.get(position).is_checked);

			// A listener is reattached on every bind because rows are recycled. Each listener
			// captures the position currently shown.
			viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Unchecking any floor clears the select-all indicator. Checking all floors
					// one by one does not set it again.
					if (individualFloors.get(position).is_checked) {
						individualFloors.get(position).is_checked = false;
						if (allChoose) {
							allChoose = false;
							iv_ischecked.setSelected(false);
						}
					} else {
						individualFloors.get(position).is_checked = true;
					}
					areaAdapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}

	}

}
