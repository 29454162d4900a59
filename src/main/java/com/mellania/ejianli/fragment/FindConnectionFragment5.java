package com.mellania.ejianli.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.FindConnectionFragmentAdapter;
import com.mellania.ejianli.bean.UnitsByTypeInfo;
import com.mellania.ejianli.bean.UnitsByTypeInfoUnits;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.XListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged unit list filtered by the type passed to the constructor. Only load-more is enabled;
 * pull-to-refresh stays off.
 */
public class FindConnectionFragment5 extends BaseFragment implements
		XListView.IXListViewListener {
	private int pageIndex = 1;
	private int pageSize = 20;
	private int totalPage = 0;
	private Context context;
	private XListView xlistView;
	private ProgressDialog progressDialog;
	private FindConnectionFragmentAdapter adapter;

	private List<Map<String, String>> data3 = new ArrayList<Map<String, String>>();
	private ListView listView;
	private List<UnitsByTypeInfoUnits> data;
	private View view;
	private String type;

	public FindConnectionFragment5(String id) {
		this.type = id;
	}
	
	/**
	 * 初始化界面
	 */
	@Override
	public View initView() {
		view = createViewLoad(R.layout.find_connection_fragment5,0,R.id.find_connection_listview5);
		xlistView = (XListView) view
				.findViewById(R.id.find_connection_listview5);
		// context is assigned before getData, because the callbacks use it for toasts.
		this.context = getActivity();
		xlistView.setPullRefreshEnable(false);
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this);
		// 加载数据
		getData();
		return view;
	}

	/**
	 * 加载更多的监听事件
	 */
	@Override
	public void onLoadMore() {
		pageIndex = pageIndex + 1;
		getData();
	}
	
	/**
	 * 加载网络数据
	 */
	private void getData() {
		String token = SpUtils.getInstance(activity).get(
				"token", null);
		// Only the first page shows the full-screen loading state.
		if (pageIndex == 1) {
			loadStart();
		}
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("type", this.type);
		params.addQueryStringParameter("key", null);
		params.addQueryStringParameter("pageIndex", pageIndex + "");
		params.addQueryStringParameter("pageSize", pageSize + "");
		httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.findUnits, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A first-page failure shows the no-network state. A later page rolls
						// pageIndex back so the same page is retried.
						if (pageIndex == 1) {
							loadNonet();
							Toast.makeText(context, "请检查网络是否连接，然后重试",
									2000).show();
						} else {
							pageIndex--;
							Toast.makeText(context, "加载更多失败",
									2000).show();
							xlistView.stopLoadMore();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String connectionUnit_info = responseInfo.result;
						Log.i("Findcontecompany", connectionUnit_info);
						Log.i("FindContent_company", "连接成功");

						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");

							// Unlike the task list, the whole response is parsed by Gson, with the
							// units and page count nested under msg.
							if (Integer.parseInt(errcode) == 200) {

								UnitsByTypeInfo connectionUnitInfo = new Gson()
										.fromJson(connectionUnit_info,
												UnitsByTypeInfo.class);
								totalPage = connectionUnitInfo.getMsg()
										.getTotalPage();
								if (pageIndex == 1) {
									// 刷新数据
									data = connectionUnitInfo.getMsg()
											.getUnits();
									// An empty first page shows the no-data state, and no adapter
									// is set.
									if (data == null || data.size() <= 0) {
										loadNoData();
									} else {
										adapter = new FindConnectionFragmentAdapter(
												getActivity(), data);
										xlistView.setAdapter(adapter);
										loadSuccess();
										
									}
								} else {
									// 加载更多
									data.addAll(connectionUnitInfo.getMsg()
											.getUnits());
									adapter.notifyDataSetChanged();
								}
								xlistView.stopLoadMore();

								// Example: with totalPage 2, once page 2 loads, load-more is
								// turned off for good.
								if (pageIndex >= totalPage) {
									xlistView.setPullLoadFinish();
									xlistView.setPullLoadEnable(false);
								}
							} else {
								if (pageIndex == 1) {
									loadNonet();
								} else {
									pageIndex--;
									Toast.makeText(context, msg,
											2000).show();
									xlistView.stopLoadMore();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * Left empty because pull-to-refresh is disabled in initView.
	 */
	@Override
	public void onRefresh() {

	}

	/**
	 * The lifecycle overrides from here to onDetach only delegate to the superclass.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	/**
	 * 点击刷新网络的监听事件
	 */
	@Override
	public void onReloadClick() {
		super.onReloadClick();
		// 刷新数据
		getData();
	}
}
