package com.mellania.ejianli.ui.jintai.safety;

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
import com.mellania.ejianli.bean.GetjtSafetyEnvironmentType;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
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
 * 安全，日常检查
 */
public class JtSafetyEnvironmentTypeActivity extends BaseActivity {

	/**
	 * Views and data are wired in this order because getData reads the type and isSingle values
	 * that fetchIntent sets, and its callback installs an adapter on the list bound by bindViews.
	 */
	private ListView lv_danger_types;
	private String type;
	private List<GetjtSafetyEnvironmentType.TypeInfo> types = new ArrayList<>();
	private DangerTypeAdapter dangerTypeAdapter;
	private boolean isSingle;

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

	/**
	 * Returns every checked type to the caller as "types", on the same intent that started this
	 * screen.
	 */
	@Override
	public void onRight1Click() {
		super.onRight1Click();
		List<GetjtSafetyEnvironmentType.TypeInfo> list = new ArrayList<>();
		for (int i = 0; i < types.size(); i++) {
			if (types.get(i).is_selected) {
				list.add(types.get(i));
			}
		}
		// With nothing checked the screen stays open and no result is set.
		if (list.size() == 0) {
			ToastUtils.shortgmsg(context, "必须选择类型");
			return;
		}
		Intent intent = getIntent();
		// The cast works because the list built above is an ArrayList.
		intent.putExtra("types", (Serializable) list);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void bindListener() {
		lv_danger_types.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In single mode tapping clears every row and checks only the tapped one, so
				// tapping the checked row keeps it checked. Otherwise the tap toggles that row.
				if (isSingle) {
					for (int i = 0; i < types.size(); i++) {
						types.get(i).is_selected = false;
					}
					types.get(position).is_selected = true;
				} else {
					types.get(position).is_selected = !types.get(position).is_selected;
				}
				if (dangerTypeAdapter != null) {
					dangerTypeAdapter.notifyDataSetChanged();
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
	 * The whole list is replaced on each load or reload, and a new adapter is set. An empty list
	 * or an errcode other than 200 shows the no-data state.
	 */
	private void getData() {
		String token = SpUtils.getInstance(context).get("token", null);
		String url = ConstantUtils.getjtSafetyEnvironmentInspectionTypes;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("type", type);
		loadStart();
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> results) {
				UtilLog.e("tag", results.result.toString());
				loadSuccess();
				try {
					JSONObject jsonObject = new JSONObject(results.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						GetjtSafetyEnvironmentType getDangerTypes = JsonUtils.ToGson(msg,
								GetjtSafetyEnvironmentType.class);
						if (getDangerTypes.types != null && getDangerTypes.types.size() > 0) {
							types = getDangerTypes.types;
							dangerTypeAdapter = new DangerTypeAdapter();
							lv_danger_types.setAdapter(dangerTypeAdapter);
						} else {
							loadNoData();
						}
					} else {
						loadNoData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				loadNonet();
				UtilLog.e("tag", e.toString());
			}
		});
	}

	private void initData() {
		setBaseTitle("日常检查类型");
		setRight1Text("确定");
	}

	private class DangerTypeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return types.size();
		}

		@Override
		public Object getItem(int position) {
			return types.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the id passed to the click listener carries no
			// information.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_safety_danger_type, null);
				holder.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
				holder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_type_name.setText(types.get(position).type_name);
			// Both branches set the icon state, because recycled rows would otherwise keep the
			// previous row's check mark.
			if (types.get(position).is_selected) {
				holder.iv_selected.setSelected(true);
			} else {
				holder.iv_selected.setSelected(false);
			}
			return convertView;
		}

		class ViewHolder {
			public TextView tv_type_name;
			public ImageView iv_selected;
		}

	}

	private void bindViews() {
		lv_danger_types = (ListView) findViewById(R.id.lv_base_listview);
	}

	private void fetchIntent() {
		type = getIntent().getStringExtra("type");
		// Without the extra the list allows multiple choice.
		isSingle = getIntent().getBooleanExtra("isSingle", false);
	}
}
