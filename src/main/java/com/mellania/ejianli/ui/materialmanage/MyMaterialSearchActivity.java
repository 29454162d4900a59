/*
 * Searches the user's warehouse materials by keyword and shows the results in pages. The search
 * button resets to page 1 and a pull-up moves to the next page; both go through getDatas, which
 * sends a GET with the token, keyword, type, project group and paging values. A successful page 1
 * replaces the list and the adapter, while later pages are appended to it. Load-more is switched
 * off once pageIndex reaches totalPage. A failed later page undoes its pageIndex increment, so the
 * next pull-up asks for the same page again. Tapping a row opens MyMaterialDetailsActivity with
 * that row's id.
 */
package com.mellania.ejianli.ui.materialmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物料库存中，进入某个物料Tab要搜索的页面
 */
public class MyMaterialSearchActivity extends BaseActivity {

	private PullToRefreshListView ptr_lv;
	private Button bt;
	private EditText et;
	/** 当前页码 */
	private int pageIndex = 1;
	/** 每页记录数 */
	private int pageSize = 20;
	/** 总页数 */
	private int totalPage = 0;
	/**
	 * Sent unchanged as the "type" query parameter on every request.
	 */
	public String type;
	private MyAdapter adapter;
	/**
	 * Replaced on each page-1 success and appended to for later pages; the adapter is built with
	 * this same list object, so notifyDataSetChanged shows the appended rows.
	 */
	private List<RequstResult.Material> list;

	private ProgressBar pb;
	private TextView tv_no_data;
	private LinearLayout ll_err;
	private Button bt_restart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_material_kucun_material_search);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
	}

	private void bindViews() {
		et = (EditText) findViewById(R.id.et);
		bt = (Button) findViewById(R.id.bt);
		ptr_lv = (PullToRefreshListView) findViewById(R.id.ptr_lv);
		pb = (ProgressBar) findViewById(R.id.pb);
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		ll_err = (LinearLayout) findViewById(R.id.ll_err);
		bt_restart = (Button) findViewById(R.id.bt_restart);

	}

	private void initDatas() {
		setBaseTitle("搜索");

		// Only the load-more gesture is enabled; page 1 is loaded only by the search or retry
		// buttons.
		ptr_lv.setMode(Mode.PULL_FROM_END);// 底部加载更多

		// Nothing is fetched until the user searches, so all status views start hidden.
		pb.setVisibility(View.GONE);
		tv_no_data.setVisibility(View.GONE);
		ll_err.setVisibility(View.GONE);

	}

	private void bindListeners() {
		bt.setOnClickListener(new OnClickListener() {// 点击搜索，查询数据
					@Override
					public void onClick(View v) {
						// 重新获取数据，从首页开始获取
						pageIndex = 1;
						getDatas();
					}
				});

		// The error view appears only after a page-1 failure, and pageIndex is still 1 at that
		// point, so retry reloads the first page.
		bt_restart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 重新获取数据
				getDatas();
			}
		});

		// 刷新监听事件
		ptr_lv.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新不处理
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载更多，获取下一页数据追加到原来的数据后面
				pageIndex++;
				// pageIndex is advanced before the request. Both error paths decrement it again:
				// with pages 1–2 loaded, a pull-up asks for page 3, a failure sets it back to 2,
				// and the next pull-up asks for page 3 again.
				getDatas();

			}
		});

		// item 条目点击
		ptr_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// 列表带有头部，位置需减一
				RequstResult.Material myMaterial = list.get(position - 1);
				// 跳转到物料详情
				Intent intent = new Intent(context, MyMaterialDetailsActivity.class);
				// Concatenation turns the id into a String; a null id becomes the text "null".
				intent.putExtra("myhouse_material_id", myMaterial.myhouse_material_id + "");
				startActivity(intent);

			}
		});

	}

	private void getDatas() {
		// A new search shows the spinner and turns load-more back on, because a previous search
		// may have turned it off after reaching its last page.
		if (pageIndex == 1) {
			pb.setVisibility(View.VISIBLE);
			tv_no_data.setVisibility(View.GONE);
			ll_err.setVisibility(View.GONE);
			ptr_lv.setMode(Mode.PULL_FROM_END);
		}
		HttpUtils http = new HttpUtils();// 获取请求对象
		RequestParams params = new RequestParams();// 封装请求参数
		// The token is read from preferences on every request, so a new login takes effect on the
		// next search.
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));// 获取token
		String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
		String url = ConstantUtils.getMatManMyhouseList;// 获取请求路径
		http.configCurrentHttpCacheExpiry(0);// 设置请求缓存过期时间(0代表实时刷新数据 不使用缓存数据)
		// The keyword is trimmed, and an empty box still sends an empty key.
		params.addQueryStringParameter("key", et.getText().toString().trim());
		params.addQueryStringParameter("type", type);
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("pageIndex", pageIndex + "");
		params.addQueryStringParameter("pageSize", pageSize + "");

		// 请求方式 请求路径 请求参数 请求回调
		http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException e, String error) {// 获取数据失败调用
				if (pageIndex == 1) {// 首页加载失败
					ToastUtils.shortgmsg(context, getString(R.string.net_error));
					pb.setVisibility(View.GONE);
					tv_no_data.setVisibility(View.GONE);
					ll_err.setVisibility(View.VISIBLE);
				} else {
					// Undoes the increment from onPullUpToRefresh so the page counter matches the
					// rows actually loaded.
					pageIndex--;
					ToastUtils.shortgmsg(context, "加载更多失败");
					ptr_lv.onRefreshComplete();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {// 获取数据成功调用响应
																// info
																// 为返回的响应数据
				UtilLog.e("tag", info.result.toString());
				try {
					// The body is a JSON object with "errcode" and "msg". On success, msg holds a
					// JSON payload that is parsed into RequstResult; otherwise it is shown as
					// toast text. A missing key throws JSONException, which is only printed, and
					// no view state changes.
					JSONObject object = new JSONObject(info.result);
					String errcode = object.getString("errcode");// 获取响应码
					String msg = object.getString("msg");// 获取提示信息，正确或错误

					// errcode is read as a string, so the comparison is against the text "200".
					if (errcode.equals("200")) {// 请求成功
						RequstResult requstResult = JsonUtils.ToGson(msg, RequstResult.class);
						// 刷新总页数数据
						totalPage = requstResult.totalPage;
						if (pageIndex == 1) {
							pb.setVisibility(View.GONE);
							tv_no_data.setVisibility(View.GONE);
							ll_err.setVisibility(View.GONE);
							list = requstResult.myhouseList;// 刷新服务器返回第一页最新数据
							// 使用数据填充listView
							adapter = new MyAdapter(context, list);
							ptr_lv.setAdapter(adapter);

							// The adapter is already set with the empty or null list; this only
							// swaps the spinner for the no-data text.
							if (!Util.isListNotNull(list)) {
								pb.setVisibility(View.GONE);
								tv_no_data.setVisibility(View.VISIBLE);
								ll_err.setVisibility(View.GONE);
							}

						} else {
							// 加载更多成功
							if (requstResult.myhouseList != null) {
								// A null page adds nothing, but pageIndex stays advanced, so the
								// next pull-up asks for the page after it.
								list.addAll(requstResult.myhouseList);
							}
							adapter.notifyDataSetChanged();

						}

						ptr_lv.onRefreshComplete();// 结束刷新动画

						// 判断是否显示更多
						if (pageIndex >= totalPage) {
							ptr_lv.setMode(Mode.DISABLED);
						}

					} else {

						if (pageIndex == 1) {
							pb.setVisibility(View.GONE);
							tv_no_data.setVisibility(View.GONE);
							ll_err.setVisibility(View.VISIBLE);
							ToastUtils.shortgmsg(context, msg);
						} else {
							// Rolls pageIndex back for a non-200 answer on a later page, the same
							// as onFailure does.
							pageIndex--;
							ToastUtils.shortgmsg(context, msg);
						}

						ptr_lv.onRefreshComplete();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * listView的adapter
	 */
	private class MyAdapter extends BaseListAdapter<RequstResult.Material> {

		public MyAdapter(Context context, List<RequstResult.Material> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			// 自定义条目对象
			ViewHolder holder;
			if (convertView == null) {
				// The row view is inflated only when no recycled view is offered; otherwise the
				// holder stored in its tag is reused.
				convertView = inflater.inflate(R.layout.item_material_kucun_material_search, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 获取条目所需数据
			RequstResult.Material bean = list.get(position);
			// 填充数据
			holder.tv_name.setText(bean.material_name + "(" + bean.material_model + ")");
			// residue_count is a String, so this setText call shows it as text.
			holder.tv_number.setText(bean.residue_count);
			return convertView;
		}

		// 自定义条目界面类
		class ViewHolder {
			private TextView tv_name;
			private TextView tv_number;
		}

	}

	/**
	 * 请求的数据
	 */
	static class RequstResult implements Serializable {
		public int curPage;
		public int totalPage;
		public int totalRecorder;
		public List<Material> myhouseList;

		/**
		 * One result row; this screen reads only material_name, material_model, residue_count and
		 * myhouse_material_id.
		 */
		static class Material implements Serializable {
			public String material_name;
			public String total_count;
			public String measuring;
			public String myhouse_id;
			public String material_model;
			public String material_type;
			public String myhouse_material_id;
			public String material_id;
			public String residue_count;
			public int type;
		}
	}
}
