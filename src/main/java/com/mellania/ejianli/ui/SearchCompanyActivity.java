package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索公司后，表格显示
 */
public class SearchCompanyActivity extends BaseActivity {
	/**
	 * The search results screen keeps its paging state in pageIndex, pageSize and totalPage.
	 * pageIndex is 1-based: page 1 replaces the list and later pages are appended to it.
	 */
	private EditText et;
	private Button bt;
	private PullToRefreshListView ptr_lv;
	private TextView tv_nodata;
	private int pageIndex = 1;
	private int pageSize = 20;
	private int totalPage = 0;
	private List<RequestResult.Unit> list;
	private MyAdapter adapter;
	private Dialog dialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_search_company);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
	}

	private void bindViews() {
		et = (EditText) findViewById(R.id.et);
		bt = (Button) findViewById(R.id.bt);
		ptr_lv = (PullToRefreshListView) findViewById(R.id.ptr_lv);
		tv_nodata = (TextView) findViewById(R.id.tv_nodata);
	}

	private void initDatas() {
		setBaseTitle("搜索公司");
		// Only pull-up, to load more, is offered. The pull-down handler does nothing.
		ptr_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		dialog = Util.createProgressDialog(context, "...");
	}
	
	private void bindListeners() {
		bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Going back to page 1 makes the response replace the current list instead of
				// being appended to it.
				pageIndex=1;
				getDatas(et.getText().toString().trim());
			}
		});
		
		ptr_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表带有下拉头部，位置需减一
				RequestResult.Unit unit = list.get(position-1);
				// The chosen unit_id goes to shared preferences under "connection_unit_id". Only
				// the name travels in the intent.
				SpUtils.getInstance(context).save("connection_unit_id", unit.unit_id+"");
				Intent intent = new Intent(context,CompanyPersonnelListView.class);
				intent.putExtra("company_name", unit.name);
				context.startActivity(intent);
			}
		});
		
		ptr_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is advanced before the request. Both failure paths step it back, so the
				// next pull-up retries the same page.
				pageIndex ++ ;
				getDatas(et.getText().toString().trim());
			}
		});
	}
	
	private void getDatas(String key) {
		// A new search hides the empty view, shows the dialog and turns pull-up back on, because
		// an earlier search may have disabled it.
		if(pageIndex==1){
			tv_nodata.setVisibility(View.GONE);
			Util.showDialog(dialog, context);
			ptr_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		}
		HttpUtils utils = new HttpUtils();
		final RequestParams params = new RequestParams();
		String url = ConstantUtils.findUnits;
		HashMap<String, Object> map = new HashMap<String, Object>();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		Gson gson = new Gson();
		try {
			// The body is the JSON of an empty map. The search itself is sent in the query string.
			StringEntity entityInfo = new StringEntity(gson.toJson(map),"UTF-8");
			params.setBodyEntity(entityInfo);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// A cache expiry of 0 means repeating the same key and page still goes to the server.
		utils.configCurrentHttpCacheExpiry(0);
		params.addQueryStringParameter("pageIndex",pageIndex+"");
		params.addQueryStringParameter("pageSize",pageSize+"");
		params.addQueryStringParameter("key",key);
		HttpHandler<String> httpHandler = utils.send(HttpRequest.HttpMethod.GET, url,
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String message) {
						
						if(pageIndex==1){
							dialog.dismiss();
							ToastUtils.shortgmsg(context, getString(R.string.net_error));
						}else{
							pageIndex -- ;
							ToastUtils.shortgmsg(context,"加载更多失败");
							ptr_lv.onRefreshComplete();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("tag",responseInfo.result.toString());
						try {
							org.json.JSONObject jsonObj = new org.json.JSONObject(responseInfo.result);
							String errcode = jsonObj.getString("errcode");
							String msg = jsonObj.getString("msg");
							// errcode arrives as the string "200" on success. msg then holds the
							// payload JSON; otherwise it holds the text shown in the toast.
							if(errcode.equals("200")){
								RequestResult infoBean = JsonUtils.ToGson(msg, RequestResult.class);
								totalPage = infoBean.totalPage;
								if(pageIndex ==1){
									dialog.dismiss();
									list = infoBean.units;
									adapter = new MyAdapter(context, list);
									ptr_lv.setAdapter(adapter);
									if(!Util.isListNotNull(list)){
										tv_nodata.setVisibility(View.VISIBLE);
									}
								}else{
									if(infoBean.units != null){
										list.addAll(infoBean.units);
									}
									adapter.notifyDataSetChanged();
								}
								ptr_lv.onRefreshComplete();
								// When totalPage is 3, pull-up is disabled after page 3 loads. A
								// totalPage of 0 also disables it on page 1.
								if(pageIndex >= totalPage){
									ptr_lv.setMode(PullToRefreshBase.Mode.DISABLED);
								}
							}else{
								if(pageIndex==1){
									dialog.dismiss();
									loadNonet();
									ToastUtils.shortgmsg(context, msg);
								}else{
									pageIndex -- ;
									ToastUtils.shortgmsg(context, msg);
								}
								ptr_lv.onRefreshComplete();
							}
						} catch (JSONException e) {
								e.printStackTrace();	
						}
					}
				});
		addXUtilThread(httpHandler);
	}

	private void fetchIntent() {

	}


	/**
	 * Gson target for the msg payload. Only units and totalPage are read.
	 */
	class RequestResult implements Serializable{
		public List<Unit> units;
		public int curPage;

		public int totalPage;
		public int totalRecorder;
		public class Unit  implements Serializable{
			public String unit_id;
			public String name;
			public String is_department;
		}
	}

	class MyAdapter extends BaseListAdapter<RequestResult.Unit> {

		public MyAdapter(Context context, List<RequestResult.Unit> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.base_item_tv, null);
				holder = new ViewHolder();
				holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setText(list.get(position).name);

			return convertView;
		}

		class ViewHolder {
			TextView tv;
		}

	}
}
