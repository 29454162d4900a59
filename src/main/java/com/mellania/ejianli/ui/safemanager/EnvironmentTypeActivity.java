package com.mellania.ejianli.ui.safemanager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.HazardTypeListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类型
 */

public class EnvironmentTypeActivity extends BaseActivity {
	/**
	 * Lists hazard types. Without parent_id it shows the top level; with parent_id it shows that
	 * entry's children. The tapped entry is returned through setResult.
	 */
	private ImageView iv_back;
	private ListView list_view;
	private TextView tv_title;
	private SafeHazardAdapter safeHazardAdapter;
	private View view_top;

	private List<HazardTypeListBean.HazardBean> hazardsLists = new ArrayList<HazardTypeListBean.HazardBean>();
	private HazardTypeListBean hazardTypeListBean;

	private String parent_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_hazard_type, R.id.ll_top, R.id.list_view);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtil.setImgTransparent(this);
		}

		fetchIntent();
		bindViews();
		setListener();

		getData();

		// The title follows the same parent_id check that decides whether the request is filtered.
		if (!TextUtils.isEmpty(parent_id)) {
			tv_title.setText("环境因素");
		} else {
			tv_title.setText("活动、产品或服务");
		}
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		parent_id = intent.getStringExtra("parent_id");
	}

	/**
	 * 初始化界面
	 */
	private void bindViews() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		list_view = (ListView) findViewById(R.id.list_view);
		view_top = findViewById(R.id.view_top);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			view_top.setVisibility(View.VISIBLE);
		} else {
			view_top.setVisibility(View.GONE);
		}
	}

	/**
	 * 监听
	 */
	private void setListener() {
		iv_back.setOnClickListener(this);

		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The launching Intent is reused as the result, so its original extras go back to
				// the caller together with id, name and influence.
				Intent intent = getIntent();
				intent.putExtra("id", hazardsLists.get(position).hazards_id);
				intent.putExtra("name", hazardsLists.get(position).name);
				intent.putExtra("influence", hazardsLists.get(position).influence);
				setResult(RESULT_OK, intent);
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
		}
	}

	private void getData() {
		loadStart();

		String token = SpUtils.getInstance(context).get("token", null);

		String url = ConstantUtils.getEnhazardsLists;

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// parent_id is omitted when null or empty. That is the only difference between a top-level
		// request and a child request.
		if (!TextUtils.isEmpty(parent_id)) {
			params.addQueryStringParameter("parent_id", parent_id);
		}
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				ToastUtils.shortgmsg(context, "请检查网络链接！");
				UtilLog.e("tag", "" + s.toString());
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("manager", responseInfo.result.toString());
				// The success state is shown before parsing. It is then replaced by the no-data
				// state when errcode is not "200" or the list is empty.
				loadSuccess();
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					// errcode is compared as a string here, so only the exact text "200" counts as
					// success.
					if (errcode.equals("200")) {// 拿到集合
						hazardTypeListBean = JsonUtils.ToGson(msg, HazardTypeListBean.class);
						if (hazardTypeListBean.hazardsLists != null && hazardTypeListBean.hazardsLists.size() > 0) {
							hazardsLists = hazardTypeListBean.hazardsLists;
							safeHazardAdapter = new SafeHazardAdapter();
							list_view.setAdapter(safeHazardAdapter);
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
		});
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

	/**
	 * 安全隐患适配器
	 */
	class SafeHazardAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return hazardsLists.size();
		}

		@Override
		public Object getItem(int position) {
			return hazardsLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			// All ids are 0. Clicks read hazardsLists by position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_safe_hazard_type, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_name.setText(hazardsLists.get(position).name);

			return convertView;
		}

		class ViewHolder {
			TextView tv_name;
		}
	}
}
