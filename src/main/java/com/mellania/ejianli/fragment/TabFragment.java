package com.mellania.ejianli.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.InProjectAdapter2;
import com.mellania.ejianli.bean.InProjectGroups;
import com.mellania.ejianli.bean.InProjectInfo;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists projects 20 per page with load-more paging; pull-to-refresh is off. The lifecycle
 * overrides only log.
 */
public class TabFragment extends BaseFragment implements XListView.IXListViewListener {

	private Context context;
	private InProjectAdapter2 adapter;
	private List<HashMap<String, Object>> data;
	private XListView xlv;
	private TextView text1;
	/**
	 * 1-based. Load-more increments it before the request, and every failure path decrements it so
	 * a retry asks for the same page.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	private int totalPage = 0;

	private List<InProjectGroups> list = new ArrayList<InProjectGroups>();

	// 实验用0
	private String name = "第三个---第三个";
	private String tag = "haha";
	@Override
	public View initView() {
		View view = createViewLoad(R.layout.tab_fragment, 0, R.id.xlv_my_list);

		xlv = (XListView) view.findViewById(R.id.xlv_my_list);
		// Set before getData because the callbacks toast through this context.
		context = getActivity();

		// Pull-to-refresh is disabled, which is why onRefresh does nothing.
		xlv.setPullRefreshEnable(false);
		xlv.setPullLoadEnable(true);
		xlv.setXListViewListener(this);

		getData();
		return view;

	}

	// 联网请求
	private void getData() {

		// Only the first page uses the full-screen loading state. Later pages keep the list
		// visible.
		if (pageIndex == 1) {
			loadStart();
		}
		String token = SpUtils.getInstance(activity).get("token", null);
		String status = SpUtils.getInstance(activity).get("status", null);

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configDefaultHttpCacheExpiry(5L);
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("status", "2");
		params.addQueryStringParameter("pageIndex", pageIndex + "");
		params.addQueryStringParameter("pageSize", pageSize + "");

		httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.inProjectUrl,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {

						// A first-page failure shows the no-network screen. A later page steps
						// pageIndex back and ends the footer loading.
						if (pageIndex == 1) {
							loadNonet();
						} else {
							pageIndex--;
							Toast.makeText(context, "加载更多失败", 2000).show();
							xlv.stopLoadMore();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						// Runs before parsing, so a non-200 errcode on page 1 then switches to the
						// no-network screen.
						loadSuccess();
						try {

							JSONObject jsobj = new JSONObject(responseInfo.result);

							String errcode = jsobj.getString("errcode");
							String msg = jsobj.getString("msg");
							UtilLog.e(tag, responseInfo.result);
							// Only errcode 200 counts as success. Any other code is handled like a
							// failed request.
							if (Integer.parseInt(errcode) == 200) {
								String string = responseInfo.result;
								Log.i("Result_value", string);
								Gson gson = new Gson();

								InProjectInfo fromJson = gson.fromJson(string,
										InProjectInfo.class);
								totalPage = fromJson.getMsg().getTotalPage();
								if (pageIndex == 1) {
									// The first page replaces the list and creates the adapter. An
									// empty first page shows the no-data state and creates no
									// adapter.
									list = fromJson.getMsg().getGroups();

									// 判空
									if (list == null || list.size() <= 0) {
										loadNoData();
									} else {
										adapter = new InProjectAdapter2(context,
												list);
										xlv.setAdapter(adapter);

									}
								} else {
									// 加载更多
									Log.i("PageIndex_value", "加载更多www");

									// Later pages append to list and notify the existing adapter.
									if (fromJson.getMsg().getGroups() != null) {
										list.addAll(fromJson.getMsg().getGroups());
									}
									Log.i("PageIndex_value", "加载更多kkk");
									adapter.notifyDataSetChanged();
								}

								xlv.stopLoadMore();
								// 判断 如果页数相等了就禁用上啦
								if (pageIndex >= totalPage) {
									Log.i("PageIndex_value", "加载更多zzz");

									xlv.setPullLoadFinish();
									Log.i("PageIndex_value", "加载更多aaaaaa");

									xlv.setPullLoadEnable(false);
									Log.i("PageIndex_value", "加载更多bbbbbbb");

								}

							} else {
								if (pageIndex == 1) {
									loadNonet();
								} else {
									pageIndex--;
									Toast.makeText(context, msg, 2000).show();
									xlv.stopLoadMore();
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}

	// 刷新

	@Override
	public void onRefresh() {
	}

	// 加载更多

	@Override
	public void onLoadMore() {

		// Incremented before the request; the failure handlers undo it.
		pageIndex++;
		getData();
		Log.e("PageIndex_value", "加载更多正在进行");

	}

	// 实验用3 fragment的生命周期

	@Override
	public void onAttach(Activity activity) {
		UtilLog.e(tag, name + "onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		UtilLog.e(tag, name + "onCreate");

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		UtilLog.e(tag, name + "onCreateView");

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		UtilLog.e(tag, name + "onResume");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		UtilLog.e(tag, name + "onActivityCreated");

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		UtilLog.e(tag, name + "onStart");

		super.onStart();
	}

	@Override
	public void onPause() {
		UtilLog.e(tag, name + "onPause");

		super.onPause();
	}

	@Override
	public void onStop() {
		UtilLog.e(tag, name + "onStop");

		super.onStop();
	}

	@Override
	public void onDestroyView() {
		UtilLog.e(tag, name + "onDestroyView");

		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		UtilLog.e(tag, name + "onDestroy");

		super.onDestroy();
	}

	@Override
	public void onDetach() {
		UtilLog.e(tag, name + "onDetach");

		super.onDetach();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		UtilLog.e(tag, name + "--------是不是隐藏-------");

	}

}
