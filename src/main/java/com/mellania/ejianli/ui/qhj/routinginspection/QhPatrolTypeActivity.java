package com.mellania.ejianli.ui.qhj.routinginspection;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.qhj.QhPatrolTypeListBean;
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

/**
 * 类型
 */
public class QhPatrolTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * First step of the selection. It lists types for distributeType, opens
	 * QhPatrolSubjectActivity for the chosen type, and relays that screen's result upward with
	 * RESULT_OK.
	 */
	private RelativeLayout rl_back;
	private ListView list_view;
	private List<QhPatrolTypeListBean.PatrolTypeBean> patrolTypeList = new ArrayList<QhPatrolTypeListBean.PatrolTypeBean>();
	private QhPatrolTypeListBean patrolTypeListBean;
	private String distributeType;
	private String patrol_type_name;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_qh_patrol_type, R.id.rl_top, R.id.list_view);

		fetchIntent();
		bindViews();
		setListener();
		// fetchIntent must run before getData because distributeType is part of the request URL.
		getData();
	}

	private void getData() {
		String token = SpUtils.getInstance(context).get("token", null);
		// distributeType is both the URL path segment here and the value forwarded to the subject
		// screen. A missing extra gives a URL ending in "/null".
		String url = ConstantUtils.getQHPatrolThirdType + "/" + distributeType;
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("tag", msg);
				ToastUtils.shortgmsg(context, "请求失败,请检查网络");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("tag", responseInfo.result.toString());
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					String code = jo.getString("errcode");
					String jsonData = jo.getString("msg");
					if (code.equals("200")) {
						patrolTypeListBean = JsonUtils.ToGson(jsonData, QhPatrolTypeListBean.class);
						// A null or empty list shows the no-data state. A non-200 code shows the
						// network-failure state plus the server's msg.
						if (patrolTypeListBean.types != null && patrolTypeListBean.types.size() > 0) {
							setData();
						} else {
							loadNoData();
						}
					} else {
						loadNonet();
						ToastUtils.shortgmsg(context, "请求失败" + jsonData);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void setData() {
		patrolTypeList = patrolTypeListBean.types;
		PatrolTypeAdapter mAdapter = new PatrolTypeAdapter();
		list_view.setAdapter(mAdapter);
	}

	class PatrolTypeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return patrolTypeList.size();
		}

		@Override
		public Object getItem(int position) {
			return patrolTypeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder = null;
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = View.inflate(context, R.layout.qhj_item_text, null);
				viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			viewholder.tv_name.setText(patrolTypeList.get(position).number + "、" + patrolTypeList.get(position).type_name);
			return convertView;
		}

	}

	static class ViewHolder {
		private TextView tv_name;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(QhPatrolTypeActivity.this, QhPatrolSubjectActivity.class);
		// Kept in a field because onActivityResult adds it to the result and does not read it from
		// the child's data.
		patrol_type_name = patrolTypeList.get(position).type_name;
		intent.putExtra("patrol_third_type_id", patrolTypeList.get(position).patrol_third_type_id);
		intent.putExtra("distributeType", distributeType);
		intent.putExtra("patrol_type_name", patrol_type_name);
		startActivityForResult(intent, 1);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1 is the code QhPatrolSubjectActivity sets. A back press yields RESULT_CANCELED and is
		// ignored here.
		if (1 == requestCode && resultCode == 1) {
			// Must match the subject screen's branches. "1" returns a single item's id, name and
			// score. Every other value is treated as the full-item-list result of "2".
			if ("1".equals(distributeType)) {
				String patrol_third_item_id = data.getStringExtra("patrol_third_item_id");
				String item_name = data.getStringExtra("item_name");
				String score = data.getStringExtra("score");
				String theme_name = data.getStringExtra("theme_name");
				String grade = data.getStringExtra("grade");
				String patrol_third_theme_id = data.getStringExtra("patrol_third_theme_id");
				getIntent().putExtra("theme_name", theme_name);
				getIntent().putExtra("patrol_third_theme_id", patrol_third_theme_id);
				getIntent().putExtra("grade", grade);
				getIntent().putExtra("patrol_third_item_id", patrol_third_item_id);
				getIntent().putExtra("item_name", item_name);
				getIntent().putExtra("score", score);
				getIntent().putExtra("patrol_type_name", patrol_type_name);
				setResult(RESULT_OK, getIntent());
				finish();
			} else {
				// The list is read back and stored under the same "patrolItems" key, so the caller
				// reads it exactly as the subject screen supplied it.
				List patrolItems = (List) data.getSerializableExtra("patrolItems");
				String theme_name = data.getStringExtra("theme_name");
				String score = data.getStringExtra("score");
				String grade = data.getStringExtra("grade");
				String patrol_third_theme_id = data.getStringExtra("patrol_third_theme_id");

				Bundle bundle = new Bundle();
				bundle.putSerializable("patrolItems", (Serializable) patrolItems);
				getIntent().putExtras(bundle);
				getIntent().putExtra("theme_name", theme_name);
				getIntent().putExtra("patrol_third_theme_id", patrol_third_theme_id);
				getIntent().putExtra("score", score);
				getIntent().putExtra("grade", grade);
				getIntent().putExtra("patrol_type_name", patrol_type_name);
				setResult(RESULT_OK, getIntent());
				finish();
			}
		}
	}

	private void bindViews() {
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		list_view = (ListView) findViewById(R.id.list_view);
	}

	private void fetchIntent() {
		distributeType = getIntent().getStringExtra("distributeType");
	}

	private void setListener() {
		rl_back.setOnClickListener(this);
		list_view.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
		default:
			break;
		}
	}

}
