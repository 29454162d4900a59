package com.mellania.ejianli.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.FindO2OInfo;
import com.mellania.ejianli.bean.FindO2OInfoCompetitives;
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same flow as FindO2OFragment1, but asks for is_open=0. Pull-to-refresh is off and only load-more
 * moves through pages.
 */
public class FindO2OFragment2 extends BaseFragment implements XListView.IXListViewListener {
	private View view;
	private Context context;
	private ListView listView;
	private XListView xlistView;
	private FindO2OFragmentAdapter adapter;
	private List<FindO2OInfoCompetitives> data;
	private ProgressDialog progressDialog;
	private int pageIndex = 1;// 设置起始页
	private int pageSize = 20;
	private int totalPage = 0;
	@Override
	public View initView() {
		View view = createViewLoad(R.layout.find_o2o_fragment2, 0,
				R.id.find_o2o_fragment2_listView2);
		context = getActivity();
		xlistView = (XListView) view
				.findViewById(R.id.find_o2o_fragment2_listView2);
		xlistView.setPullRefreshEnable(false);
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this);

		getData();
		return view;
	}

	private void getData() {
		SpUtils sputils = SpUtils.getInstance(activity);
		String token = sputils.get("token", null);// 登录成功之后返回的token
		// Only the first page shows the full-screen loading state; later pages use the list
		// footer.
		if (pageIndex == 1) {
			loadStart();
		}
		int is_open = 0;
		String is_open1 = Integer.toString(is_open);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("city_id", "0");
		params.addQueryStringParameter("pageIndex", pageIndex + "");
		params.addQueryStringParameter("pageSize", pageSize + "");
		params.addQueryStringParameter("is_open", is_open1);
		httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.competitivesByCityUrl,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						if (pageIndex == 1) {
							loadNonet();
							Toast.makeText(
									context,
									"请检查网络是否连接，然后重试",
									2000).show();
						} else {
							// onLoadMore already advanced pageIndex, so step it back and the next
							// attempt asks for the same page again.
							--pageIndex;
							Toast.makeText(context, "加载更多失败", 2000).show();
							xlistView.stopLoadMore();

						}

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("Gkoijon", "连接成功");

						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(responseInfo.result);
							String st = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");

							if (st.equals("200")) {

								String jsonStr = responseInfo.result;
								Log.i("Tncdsjfhs", jsonStr);
								Gson gson = new Gson();
								FindO2OInfo findO2OInfo = gson.fromJson(
										jsonStr, FindO2OInfo.class);
								
								// totalPage is read on every success. Once pageIndex reaches it,
								// load-more is switched off; with totalPage 3 and pageSize 20,
								// loading stops after the third page of 20.
								totalPage=findO2OInfo.getMsg().getTotalPage();

								// Page 1 replaces the list and builds a new adapter. Later pages
								// append to that same list, which the adapter holds, so
								// notifyDataSetChanged is enough.
								if (pageIndex == 1) {
									data = findO2OInfo.getMsg()
											.getCompetitives();
									// A null or empty first page shows the no-data state instead
									// of an empty list.
									if (data != null && data.size() > 0) {
										adapter = new FindO2OFragmentAdapter(
												getActivity(), data);
										xlistView.setAdapter(adapter);
										loadSuccess();
										
									} else {
										loadNoData();
									}

								} else {
									data.addAll(findO2OInfo.getMsg()
											.getCompetitives());
									adapter.notifyDataSetChanged();

								}
								xlistView.stopLoadMore();
								if (pageIndex >= totalPage) {
									xlistView.setPullLoadFinish();
									xlistView.setPullLoadEnable(false);
								}

							} else {
								if (pageIndex == 1) {
									loadNonet();
								} else {
									// An errcode other than "200" on a later page also undoes the
									// increment and shows the server msg.
									--pageIndex;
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

	@Override
	public void onResume() {
		super.onResume();
		// On a return to the screen, reloads from page 1 once a first load has produced data.
		if (data != null) {
			pageIndex = 1;
			xlistView.setPullLoadEnable(true);
			getData();
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Advance before fetching; both failure paths step pageIndex back.
		++pageIndex;
		getData();
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}
}
