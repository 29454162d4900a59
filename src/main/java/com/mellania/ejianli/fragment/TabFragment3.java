package com.mellania.ejianli.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BidInfoAdapter;
import com.mellania.ejianli.bean.BidInfo;
import com.mellania.ejianli.bean.Competitives;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TabFragment3 extends BaseFragment implements XListView.IXListViewListener {

	private int pageIndex = 1;
	private int pageSize = 20;
	private int totalPage = 0;
	private Context context;
	private XListView xlv;
	private List<Competitives> list = new ArrayList<>();
	private BidInfoAdapter adapter;
	private ImageLoader imageLoader;
	private BitmapUtils mBitmapUtils;
	private View view;
	private String name="----第二个";
	private String tag="haha";

	@Override
	public View initView() {
		// The inflated view is kept in a field and reused when initView runs again. Only the list
		// wiring and the first request are redone.
		if (view == null) {
			view = View.inflate(activity, R.layout.tab_fragment3, null);
		}
		xlv = (XListView) view.findViewById(R.id.xlv_my_list);
		context = getActivity();
		xlv.setPullRefreshEnable(false);
		// Only load-more is used, since onRefresh is empty.
		xlv.setPullLoadEnable(true);
		xlv.setXListViewListener(this);

		pageIndex = 1;
		getData();

		return view;
	}

	/**
	 * 展示第二页的数据
	 */

	private void getData() {
		// 获取token
		String token = SpUtils.getInstance(activity).get("token", null);

		HttpUtils utils = new HttpUtils();
		utils.configDefaultHttpCacheExpiry(5L);
		RequestParams params = new RequestParams();
		Log.i("Request", "-----------");
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("city_id", "0");
		params.addQueryStringParameter("pageIndex", pageIndex + "");
		params.addQueryStringParameter("pageSize", pageSize + "");
		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.competitivesByCityUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// A first-page failure leaves the screen unchanged. Only a load-more
						// failure rolls pageIndex back and shows a toast.
						if (pageIndex != 1) {
							pageIndex--;
							Toast.makeText(context, "加载更多失败", 2000).show();
							xlv.stopLoadMore();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 解析json数据
						JSONObject jsonObj = null;
						Gson gson = new Gson();
						String result = responseInfo.result;
						try {

							jsonObj = new JSONObject(responseInfo.result);
							String errcode = jsonObj.getString("errcode");
							String msg = jsonObj.getString("msg");
							
							if (Integer.parseInt(errcode) == 200) {
								BidInfo bidInfo = gson.fromJson(result, BidInfo.class);
								totalPage = bidInfo.getMsg().getTotalPage();
								// The first page replaces the list. An adapter is created only
								// when that page has rows, and it keeps this same list object.
								if (pageIndex == 1) {
									list = bidInfo.getMsg().getCompetitives();// 绑定数据分组
									if (list != null && list.size() > 0) {
										adapter = new BidInfoAdapter(context, list, imageLoader);
										xlv.setAdapter(adapter);
									 }
								} else {
									// Later pages are appended to that shared list, and then the
									// adapter is refreshed.
									list.addAll(bidInfo.getMsg().getCompetitives());
									adapter.notifyDataSetChanged();
								}
								xlv.stopLoadMore();
								// Once the last page reported by totalPage has loaded, load-more
								// is switched off.
								if (pageIndex >= totalPage) {
									xlv.setPullLoadFinish();
									xlv.setPullLoadEnable(false);
								}

							} else {
								// A non-200 first page shows nothing. Later pages step pageIndex
								// back so the same page is retried.
								if (pageIndex == 1) {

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

	/**
	 * The lifecycle overrides below only log each callback with this tab's name and then call the
	 * superclass.
	 */
	@Override
	public void onAttach(Activity activity) {
		UtilLog.e(tag, name+"onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		UtilLog.e(tag, name+"onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		UtilLog.e(tag, name+"onCreateView");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		UtilLog.e(tag, name+"onResume");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		UtilLog.e(tag, name+"onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		UtilLog.e(tag, name+"onStart");
		super.onStart();
	}

	@Override
	public void onPause() {
		UtilLog.e(tag, name+"onPause");
		super.onPause();
	}

	@Override
	public void onStop() {
		UtilLog.e(tag, name+"onStop");
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		UtilLog.e(tag, name+"onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		UtilLog.e(tag, name+"onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		UtilLog.e(tag, name+"onDetach");
		super.onDetach();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// pageIndex moves before the request, and getData steps it back if that page fails or
		// returns a non-200 errcode.
		pageIndex++;
		getData();
	}

}
