package com.welvetro.maillist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.SupervisorDemandInfo;
import com.mellania.ejianli.bean.SupervisorDemandInfoUsers;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人员列表
 */
public class ListOfSupervisors extends BaseActivity implements View.OnClickListener {

	private ListView lv;
	private ListOfSupervisorsAdapter adapter;
	private List<SupervisorDemandInfoUsers> users;

	private SupervisorDemandInfo data;
	private String classfly;
	private String level;
	private int number = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_listview);

		// Intent extras are read first because getData sends classfly and level as query
		// parameters; bindViews must also run before bindListeners, which uses lv.
		this.fetchIntent();
		this.bindViews();
		this.bindListeners();
		this.initDatas();
		this.getData();
	}

	private void initDatas() {
		setBaseTitle("人员列表");
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		classfly = intent.getStringExtra("classfly");
		level = intent.getStringExtra("level");
		// number is the selection limit, and 1 means single choice. A missing extra gives 0.
		number = intent.getIntExtra("number", 0);
	}

	private void bindViews() {
		lv = (ListView) findViewById(R.id.lv_base_listview);
	}

	private void bindListeners() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Item clicks arrive only after an adapter is set, and that happens only once
				// users is non-empty, so users is not null here.
				if (number == 1) {
					//只能选择一个人
					for (int i = 0; i < users.size(); i++) {
						SupervisorDemandInfoUsers bean = users.get(i);
						if (position == i) {
							bean.isChecked = true;
						} else {
							bean.isChecked = false;
						}
					}
				} else {
					// 能够选择多个人
					int sum = 0;
					for (int i = 0; i < users.size(); i++) {
						if (users.get(i).isChecked) {
							sum = sum + 1;
						}
					}
					// At the limit, an unchecked item is refused with a toast while a checked one
					// can still be cleared. Below the limit, the tapped item is toggled. With
					// number 3 and three checked, tapping a fourth only shows the toast.
					if (sum >= number) {
						if (!users.get(position).isChecked) {
							ToastUtils.shortgmsg(context, "当前已选中超过" + number + "个");
						} else {
							users.get(position).isChecked = false;
						}
					} else {
						users.get(position).isChecked = !users.get(position).isChecked;
					}
				}
				// The adapter holds this same users list, so the flag changes show after this
				// refresh.
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		List<SupervisorDemandInfoUsers> selectList = new ArrayList<SupervisorDemandInfoUsers>();
		int sum = 0;
		for (int i = 0; i < users.size(); i++) {
			SupervisorDemandInfoUsers bean = users.get(i);
			if (bean.isChecked) {
				sum = sum + 1;
				selectList.add(bean);
			}
		}
		// Too few checked keeps the screen open. With number 2 and one checked, no result is sent.
		if (sum < number) {
			ToastUtils.shortgmsg(context, "当前选中的数量还没有达到要求");
			return;
		}
		Intent intent = new Intent();
		// The cast picks the Serializable putExtra overload, and the caller reads the list back
		// under the key selectList.
		intent.putExtra("selectList", (Serializable) selectList);
		this.setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		this.getData();
	}

	/**
	 * Rows read straight from the list given to the constructor, so isChecked changes made by the
	 * activity appear on the next refresh.
	 */
	public class ListOfSupervisorsAdapter extends BaseAdapter {

		private LayoutInflater mInflate;
		private List<SupervisorDemandInfoUsers> data = new LinkedList<SupervisorDemandInfoUsers>();
		private BitmapUtils bitmapUtils;

		public ListOfSupervisorsAdapter(Context context, List<SupervisorDemandInfoUsers> data) {
			mInflate = LayoutInflater.from(context);
			this.data = data;
			this.bitmapUtils = new BitmapUtils(context);
		}

		@Override
		public int getCount() {
			return data != null ? data.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row keeps its old content, so every field below is set again on each
			// call, in both the checked and the unchecked case.
			if (convertView == null) {
				convertView = mInflate.inflate(R.layout.list_of_super_item, null);
			}
			ImageView headImage = (ImageView) convertView.findViewById(R.id.list_of_head_image);
			TextView itemName = (TextView) convertView.findViewById(R.id.list_of_item_name);
			TextView itemJob = (TextView) convertView.findViewById(R.id.list_of_job_text);
			ImageView selectImage = (ImageView) convertView.findViewById(R.id.list_of_select_img);
			SupervisorDemandInfoUsers bean = data.get(position);
			if (bean.isChecked) {
				selectImage.setBackgroundResource(R.drawable.xuanzhong);
			} else {
				selectImage.setBackgroundResource(R.drawable.weixuan);
			}
			itemName.setText(data.get(position).getName());
			itemJob.setText(data.get(position).getTitle());
			// The fallback is set before display so that a failed head picture shows the default
			// icon.
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.headicon);
			bitmapUtils.display(headImage, data.get(position).getUser_pic());
			return convertView;
		}
	}

	private void getData() {
		loadStart();
		String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
		HttpUtils utils = new HttpUtils();
		final RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("classfly", classfly);
		params.addQueryStringParameter("level", level);
		String url = ConstantUtils.getUnitClassfyUsers;
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String message) {
				ToastUtils.shortgmsg(context, "网络连接失败，请连接后重试");
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The loading state is cleared before parsing, so a JSONException below leaves an
				// empty screen with no error view.
				loadSuccess();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					// The value is unused, but getString throws JSONException when msg is absent,
					// which ends parsing.
					jsonObject.getString("msg");

					// Any errcode other than the string 200 is reported like a network failure.
					if (errcode.equals("200")) {

						String result = responseInfo.result;
						SupervisorDemandInfo info = new Gson().fromJson(result, SupervisorDemandInfo.class);
						users = info.getMsg().getUsers();
						if (users != null && users.size() > 0) {
							for (int i = 0; i < users.size(); i++) {
								SupervisorDemandInfoUsers bean = users.get(i);
								// Each user is tagged with the query it came from, so beans
								// returned in selectList carry classfly and level.
								bean.classfy = classfly;
								bean.level = level;
							}
							// A reload replaces the adapter and the list, dropping earlier checks.
							// The 完成 label is set only when users were found.
							adapter = new ListOfSupervisorsAdapter(context, users);
							lv.setAdapter(adapter);
							setRight1Text("完成");
						} else {
							loadNoData();
						}
					} else {
						ToastUtils.shortgmsg(context, "网络连接失败，请连接后重试");
						loadNonet();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
