package com.mellania.ejianli.ui.gxys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetStatisticsCityUnits;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.JsonUtils;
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

public class CityActivity extends BaseActivity {
	private ListView lv_city;
	private  List<GetStatisticsCityUnits.UnitInfo> units = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_listview);
		fetchIntent();
		// Views must be bound before bindLitener, which dereferences lv_city.
		bindViews();
		bindLitener();
		initData();
		getData();
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

	private void bindLitener() {
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The launching Intent is reused as the result, so any extras the caller sent come
				// back alongside unit_id and unit_name.
				Intent intent = getIntent();
				// position indexes units directly. This holds because the adapter on screen is
				// always built over the current units list.
				intent.putExtra("unit_id", units.get(position).unit_id);
				intent.putExtra("unit_name", units.get(position).name);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void getData() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		
		utils.send(HttpRequest.HttpMethod.GET, "", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// errcode is compared as the string "200". Any other code, or a missing or
					// empty units list, shows the empty state instead of a list.
					if("200".equals(errcode)){
						GetStatisticsCityUnits gcu = JsonUtils.ToGson(msg, GetStatisticsCityUnits.class);
						if(gcu.units != null && gcu.units.size() > 0){
							// The field must be replaced before the adapter is built, because
							// CityAdapter reads the outer units field on every call and keeps no
							// list of its own.
							units = gcu.units;
							CityAdapter cityAdapter = new CityAdapter();
							lv_city.setAdapter(cityAdapter);
							
						}else{
							loadNoData();
						}
					}else{
						loadNoData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
				ToastUtils.shortgmsg(context, "请求失败,请检查网络");
			}
		});
		
	}
	private void initData() {
		setBaseTitle("选择城市");
	}

	private void bindViews() {
		lv_city = (ListView) findViewById(R.id.lv_base_listview);
	}
	
	private void fetchIntent() {
	}

	public class CityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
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
			ViewHolder vh;
			// Rows are recycled. The holder is created once per inflated view and fetched from its
			// tag afterwards.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.item_fixed_condition, null);
				vh.tv_fixed_condition_name = (TextView) convertView
						.findViewById(R.id.tv_fixed_condition_name);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.tv_fixed_condition_name.setText(units.get(position).name);

			return convertView;
		}

		class ViewHolder {
			public TextView tv_fixed_condition_name;

		}

	}
}
