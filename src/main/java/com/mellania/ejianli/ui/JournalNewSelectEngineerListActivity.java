package com.mellania.ejianli.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.CircleImageView;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择工程师页面
 */
public class JournalNewSelectEngineerListActivity extends BaseActivity {

	private ListView lv;
	private List<RequstResult.User> list = new ArrayList<>();
	// 用户id
	private String userId;
	private MyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_listview);

		bindViews();
		bindListeners();
		initDatas();
		// getDatas runs last because its callback uses lv, which bindViews sets.
		getDatas();
	}

	private void bindViews() {
		lv = (ListView) findViewById(R.id.lv_base_listview);
	}

	private void bindListeners() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RequstResult.User user = list.get(position);
				// 切换选中状态
				user.isSelect = !user.isSelect;
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		// 刷新
		getDatas();
	}

	private void initDatas() {
		userId = SpUtils.getInstance(context).getString("user_id", "");
		setBaseTitle("选择工程师");
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		// 获取选中结果
		String user_ids = "";
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				RequstResult.User user = list.get(i);
				if (user.isSelect) {
					user_ids += user.user_id + ",";
				}
			}
		}
		// An empty string means nothing was selected, so the page stays open and shows a toast.
		if (!StringUtil.isNullOrEmpty(user_ids)) {
			// This drops the trailing comma. For example, selected ids 12 and 34 build "12,34,"
			// and return "12,34".
			user_ids = user_ids.substring(0, user_ids.length() - 1);
			// The launching intent is reused as the result, so its original extras are returned
			// alongside user_ids.
			Intent data = getIntent();
			data.putExtra("user_ids", user_ids);
			setResult(RESULT_OK, data);
			finish();
		} else {
			ToastUtils.shortgmsg(context, "当前没有选中任何用户");
		}

	}

	/**
	 * 获取项目组下可选的工程师列表
	 */
	private void getDatas() {
		loadStart();

		String project_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
		String token = SpUtils.getInstance(getApplicationContext()).get("token", null);

		String url = ConstantUtils.getUserLogUsers;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();

		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addHeader("Authorization", token);

		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context, "网络访问异常，请连接网络", Toast.LENGTH_LONG).show();
				// 加载网络异常
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				loadSuccess();
				Log.i("Journal_activity", "连接成功");
				Log.i("JournalActivity", info.result);
				try {
					JSONObject obj = new JSONObject(info.result);

					String result = obj.getString("errcode");
					String msg = obj.getString("msg");
					// errcode arrives as a string. Only 200 counts as success; any other code
					// shows msg and the no-network state.
					int code = Integer.parseInt(result);

					if (code == 200) {
						Gson gson = new Gson();
						// On success msg carries the payload JSON; otherwise it carries the error
						// text shown in the toast.
						RequstResult res = JsonUtils.ToGson(msg, RequstResult.class);

						// The list is cleared first so that a reload through onReloadClick
						// replaces the rows instead of appending duplicates.
						list.clear();
						// 过滤掉 level 为 5 的用户
						if (Util.isListNotNull(res.users)) {
							for (RequstResult.User user : res.users) {
								// Comparing from the literal side keeps users whose level is null,
								// and skips only level "5".
								if (!("5".equals(user.level))) {
									list.add(user);
								}
							}
						}
						// The adapter is set in both branches. The confirm button appears only
						// when at least one user remains after filtering.
						if (list != null && list.size() > 0) {
							adapter = new MyAdapter(context, list);
							lv.setAdapter(adapter);
							setRight1Text("确定");
						} else {
							adapter = new MyAdapter(context, list);
							lv.setAdapter(adapter);
							// 加载空布局
							loadNoData();
						}
					} else {
						ToastUtils.shortgmsg(context, msg);
						// 加载网络异常
						loadNonet();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Gson fills these fields by name. isSelect is not part of the response and starts false.
	 */
	private class RequstResult implements Serializable {
		public List<User> users;

		class User implements Serializable {
			public String user_name; // 用户名字

			public String user_type_id; // 用户类别id
			public String user_id; // 用户id;
			public String user_pic; // 用户照片路径
			public String level; // 用户等级
			public String user_position; // 用户职位
			// 是否选中
			public boolean isSelect;
		}
	}

	/**
	 * One BitmapUtils per adapter shows the same placeholder while an avatar loads and when
	 * loading fails.
	 */
	class MyAdapter extends BaseListAdapter<RequstResult.User> {
		BitmapUtils bitmapUtils;

		public MyAdapter(Context context, List<RequstResult.User> list) {
			super(context, list);

			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
			bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.base_item_head_select, null);
				holder = new ViewHolder();
				holder.civ = (CircleImageView) convertView.findViewById(R.id.civ);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			RequstResult.User user = list.get(position);
			bitmapUtils.display(holder.civ, user.user_pic);
			holder.tv_name.setText(user.user_name);
			if (user.isSelect) {
				holder.iv_select.setImageResource(R.drawable.check_true);
			} else {
				holder.iv_select.setImageResource(R.drawable.check_false);
			}

			return convertView;
		}

		class ViewHolder {

			private CircleImageView civ;

			private TextView tv_name;

			private ImageView iv_select;
		}
	}

}
