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
import com.mellania.ejianli.bean.GetjtSafetyDangerTypes;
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
 * 隐患排查类型
 * 
 */
public class JtSafetyDangerTypesActivity extends BaseActivity {

	private String type;
	private ListView lv_danger_types;
	private List<GetjtSafetyDangerTypes.TypeInfo> types = new ArrayList<GetjtSafetyDangerTypes.TypeInfo>();
	private DangerTypeAdapter dangerTypeAdapter;
	private boolean isSingle;// 是否单选 false : 多选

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
	 * Confirm action. Returns every selected type, in list order, under "types". With nothing
	 * selected it shows a toast and stays open, so the caller always gets at least one type.
	 */
	@Override
	public void onRight1Click() {
		super.onRight1Click();
		List<GetjtSafetyDangerTypes.TypeInfo> result = new ArrayList<GetjtSafetyDangerTypes.TypeInfo>();
		for (int i = 0; i < types.size(); i++) {
			if (types.get(i).is_selected) {
				result.add(types.get(i));
			}
		}
		if (result.size() == 0) {
			ToastUtils.shortgmsg(context, "必须选择类型");
			return;
		}
		Intent intent = getIntent();
		intent.putExtra("types", (Serializable) result);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	private void bindListener() {
		lv_danger_types.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Single mode clears every flag before setting the tapped one, so exactly one type
				// stays selected. Tapping the selected type again keeps it selected.
				if (isSingle) {
					for (int i = 0; i < types.size(); i++) {
						types.get(i).is_selected = false;
					}
					types.get(position).is_selected = true;

				} else {
					// Multi mode toggles only the tapped type.
					if (types.get(position).is_selected) {
						types.get(position).is_selected = false;
					} else {
						types.get(position).is_selected = true;
					}
				}
				// The adapter exists only after the first successful load.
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

	private void getData() {
		String token = SpUtils.getInstance(context).get("token", null);
		String getjtSafetyDangerTypes = ConstantUtils.getjtSafetyDangerTypes;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("type", type);
		// Every load, including a reload, shows the full-screen loading state.
		loadStart();
		httpUtils.send(HttpRequest.HttpMethod.GET, getjtSafetyDangerTypes, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				UtilLog.e("tag", info.result.toString());
				loadSuccess();
				try {
					JSONObject jsonObject = new JSONObject(info.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						GetjtSafetyDangerTypes safetyDangerTypes = JsonUtils.ToGson(msg, GetjtSafetyDangerTypes.class);
						if (safetyDangerTypes.types != null && safetyDangerTypes.types.size() > 0) {
							// Selection flags live on the TypeInfo objects, so a reload replaces
							// the list and drops any earlier selection.
							types = safetyDangerTypes.types;
							dangerTypeAdapter = new DangerTypeAdapter();
							lv_danger_types.setAdapter(dangerTypeAdapter);
						} else {
							loadNoData();
						}

					} else {
						// A non-200 errcode shows the same no-data state as an empty type list.
						loadNoData();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
				UtilLog.e("tag", error.toString());
			}
		});

	}

	private void initData() {
		setBaseTitle("隐患排查类型");
		setRight1Text("确定");

	}

	private void bindViews() {
		lv_danger_types = (ListView) findViewById(R.id.lv_base_listview);

	}

	private void fetchIntent() {
		type = getIntent().getStringExtra("type");
		isSingle = getIntent().getBooleanExtra("isSingle", false);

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
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (null != convertView) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = View.inflate(context, R.layout.item_safety_danger_type, null);
				holder = new ViewHolder();
				holder.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
				holder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
				convertView.setTag(holder);
			}
			holder.tv_type_name.setText(types.get(position).type_name);
			// Both branches set the flag because rows are recycled. Otherwise a reused row would
			// keep the previous item's mark.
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
}
