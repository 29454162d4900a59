package com.mellania.ejianli.ui.processcheck;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.base.callback.CallBackTwoValue;
import com.mellania.ejianli.base.details.PagerModel;
import com.mellania.ejianli.bean.LabelTypeListBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 节点检查
 *
 */
public class LabelTypeCheckActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView list_view;
	private LabelTypeListBean labelTypeListBean;
	private List<LabelTypeListBean.LabelTypeBean> labelTypenList = new ArrayList<>();
	private String label_type_name;
	private String patrol_kind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_listview);
		fetchIntent();
		// list_view must be bound before a response reaches setData.
		bindViews();
		setListener();
		getData();
		setBaseTitle("节点");
		setRight1ResouceId(R.drawable.new_add);
	}

	private void getData() {
		String token = SpUtils.getInstance(context).get("token", null);
		String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
		String url = ConstantUtils.getPatrolThirdNodeList;
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("parent_id", "0");
		params.addQueryStringParameter("node_type", "0");
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("tag", msg);
				ToastUtils.shortgmsg(context, "请求失败,请检查网络");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("tag", responseInfo.result.toString());
				JSONObject obj;
				try {
					obj = new JSONObject(responseInfo.result);
					// errcode is compared as a string. On "200", msg holds the JSON payload;
					// otherwise it is shown as error text.
					String errcode = obj.getString("errcode");
					String msg = obj.getString("msg");
					if (errcode.equals("200")) {
						labelTypeListBean = JsonUtils.ToGson(msg, LabelTypeListBean.class);
						// A missing or empty type list shows the no-data state instead of an empty
						// list.
						if (labelTypeListBean.types != null && labelTypeListBean.types.size() > 0) {
							setData();
						} else {
							loadNoData();
						}
					} else {
						loadNonet();
						ToastUtils.shortgmsg(context, "请求失败" + msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}


	@Override
	public void onRight1Click() {
		super.onRight1Click();
		Util.showBaseSelectEditDialog(context, "添加自定义节点", "请输入自定义节点名称", "取消", "确定", false, new CallBackTwoValue<String>() {
			@Override
			public void backValue(String data, boolean bool) {
				String node_type = null;
				// The dialog flag picks node_type "1" when true and "0" otherwise.
				if (bool) {
					node_type = "1";
				} else {
					node_type = "0";
				}
				HttpHandler handler = PagerModel.addPatrolThirdCustomerNode(context, "0", "0", node_type, data, new OnRequestListener<String>() {
					@Override
					public void onSuccess(String result) {
						com.mellania.utils.ToastUtils.show("添加成功");
						// Reload the list so the newly added custom node appears.
						getData();
					}

					@Override
					public void onError(String error) {

					}

					@Override
					public void onTimeOut(String timeOut) {

					}
				});
				addXUtilThread(handler);
			}
		}, 0);
	}

	private void setData() {
		// The adapter reads labelTypenList, so the field is pointed at the new list and a fresh
		// adapter is set on every load.
		labelTypenList = labelTypeListBean.types;
		PatrolTypeAdapter patrolTypeAdapter = new PatrolTypeAdapter();
		list_view.setAdapter(patrolTypeAdapter);
	}

	static class ViewHolder {
		private TextView tv_name;
		private TextView tv_hint;
	}

	class PatrolTypeAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return labelTypenList.size();
		}

		@Override
		public Object getItem(int i) {
			return labelTypenList.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Ids are always 0; item clicks use the position instead.
			return 0;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {

			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.base_item_tv, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
				holder.tv_hint = (TextView) convertView.findViewById(R.id.tv_hint);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_name.setText(labelTypenList.get(i).type_name);
			// Both branches set visibility because a recycled row keeps the visibility of the row
			// it last showed.
			if ("1".equals(labelTypenList.get(i).is_custome)) {
				holder.tv_hint.setVisibility(View.VISIBLE);
			} else {
				holder.tv_hint.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Kept in a field because onActivityResult reads it after the child screen returns, to
		// report which node was chosen.
		label_type_name = labelTypenList.get(position).type_name;
		String patrol_third_type_id = labelTypenList.get(position).patrol_third_type_id;
		//当节点是自定义并且是末节点  不用走到下一步，可以直接点击完成
		if ("1".equals(labelTypenList.get(position).is_custome) && "1".equals(labelTypenList.get(position).is_end)) {
			// A custom end node skips the subject screen and returns straight to the caller
			// through this activity's own intent.
			getIntent().putExtra("patrol_third_type_id", patrol_third_type_id);
			getIntent().putExtra("label_type_name", label_type_name);
			getIntent().putExtra("is_custome", labelTypenList.get(position).is_custome);
			setResult(RESULT_OK, getIntent());
			finish();
		} else {
			Intent intent = new Intent(LabelTypeCheckActivity.this, LabelSubjectActivity.class);
			intent.putExtra("patrol_third_type_id", labelTypenList.get(position).patrol_third_type_id);
			intent.putExtra("label_type_name", label_type_name);
			intent.putExtra("node_type", labelTypenList.get(position).node_type);

			// Request code 1 must match the check in onActivityResult.
			startActivityForResult(intent, 1);
		}


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a child result code of exactly 1 is handled here. RESULT_OK (-1) or a cancel falls
		// through, and this screen stays open.
		if (1 == requestCode && resultCode == 1) {
			String theme_name = data.getStringExtra("theme_name");
			String patrol_third_theme_id = data.getStringExtra("patrol_third_theme_id");
			String item_name = data.getStringExtra("item_name");
			String patrol_third_item_id = data.getStringExtra("patrol_third_item_id");
			String is_custome = data.getStringExtra("is_custome");
			// Ids and names are copied only when non-empty, so an empty value from the child never
			// overwrites an extra already on the intent.
			if (!StringUtil.isNullOrEmpty(patrol_third_theme_id)) {
				getIntent().putExtra("patrol_third_theme_id", patrol_third_theme_id);
			}
			if (!StringUtil.isNullOrEmpty(item_name)) {
				getIntent().putExtra("item_name", item_name);
			}
			if (!StringUtil.isNullOrEmpty(patrol_third_item_id)) {
				getIntent().putExtra("patrol_third_item_id", patrol_third_item_id);
			}
			// These three are always written, even when null; label_type_name comes from the last
			// clicked row.
			getIntent().putExtra("is_custome", is_custome);
			getIntent().putExtra("theme_name", theme_name);
			getIntent().putExtra("label_type_name", label_type_name);
			setResult(RESULT_OK, getIntent());
			finish();
		}
	}

	private void bindViews() {
		list_view = (ListView) findViewById(R.id.lv_base_listview);
	}

	private void fetchIntent() {
		patrol_kind = getIntent().getStringExtra("patrol_kind");
	}


	private void setListener() {
		list_view.setOnItemClickListener(this);
	}
}
