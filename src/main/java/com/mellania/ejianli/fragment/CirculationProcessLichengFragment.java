package com.mellania.ejianli.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.TemplateRockResult;
import com.mellania.ejianli.bean.WorksiteResult;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.ui.workorder.TemplateSelectWeiyanduanActivity;
import com.mellania.ejianli.ui.workorder.TunnelSelectWorkSiteActivity;
import com.mellania.ejianli.ui.workorder.WorkSheetFenleiListActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.google.gson.Gson;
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

public class CirculationProcessLichengFragment extends BaseFragment implements XListView.IXListViewListener, OnFragmentRefreshListener {
	private View view;
	private LinearLayout ll_content;
	private ProgressBar pb;
	private LinearLayout ll_no_data;
	private LinearLayout ll_err;
	private Button bt_restart;
	private LinearLayout ll_gongdian_name;
	private XListView xlv;
	private TextView tv_gongdian_name;

	private int pageIndex = 1;
	private int pageSize = 20;
	private int totalPage = 0;
	private LinearLayout ll_select_licheng;
	private TextView tv_select_licheng;
	private TemplateRockResult.Rock currentRock;
	private WorksiteResult.Site currentWorkSite;
	private String tunnel_id = "";
	/**
	 * Request codes that tell the two picker results apart in onActivityResult.
	 */
	private final int TO_WYD = 0;
	private final int TO_WORK_SITE = 1;

	private List<RequstResult.Sort> list = new ArrayList<>();
	private MyAdapter adapter;

	@Override
	public View initView() {
		// 加载根布局
		view = createViewLoad(R.layout.fragment_circulation_process_licheng, 0, R.id.ll_content);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		return view;
	}
	private void bindViews() {
		ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
		ll_gongdian_name = (LinearLayout) view.findViewById(R.id.ll_gongdian_name);
		tv_gongdian_name = (TextView) view.findViewById(R.id.tv_gongdian_name);
		ll_select_licheng = (LinearLayout) view.findViewById(R.id.ll_select_licheng);
		tv_select_licheng = (TextView) view.findViewById(R.id.tv_select_licheng);
		xlv = (XListView) view.findViewById(R.id.xlv);
		pb = (ProgressBar) view.findViewById(R.id.pb);
		ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
		ll_err = (LinearLayout) view.findViewById(R.id.ll_err);
		bt_restart = (Button) view.findViewById(R.id.bt_restart);
	}
	private void initDatas() {

		// Pull-to-refresh is off, which is why onRefresh does nothing; only load-more pages the
		// list.
		xlv.setPullRefreshEnable(false);
		xlv.setPullLoadEnable(true);
		xlv.setXListViewListener(this);

		pb.setVisibility(View.GONE);
		ll_err.setVisibility(View.GONE);
		ll_no_data.setVisibility(View.GONE);
		// Cached so onRefreshFragment can tell when the tunnel has changed.
		tunnel_id = SpUtils.getInstance(context).getString("tunnel_id","");
	}

	private void bindListeners() {
        ll_select_licheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mileage range picker needs the chosen site's gdid, so a site must be
                // selected first.
                if(currentWorkSite == null){
                    ToastUtils.shortgmsg(context,"请先选择工点");
                    return;
                }
                Intent intent = new Intent(context,TemplateSelectWeiyanduanActivity.class);
                intent.putExtra("gdid",currentWorkSite.gdid);
                startActivityForResult(intent,TO_WYD);
            }
        });
		ll_gongdian_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TunnelSelectWorkSiteActivity.class);
				startActivityForResult(intent, TO_WORK_SITE);
			}
		});
        bt_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDatas();
            }
        });

    }
	@Override
	public void onReloadClick() {
		// Reload restarts from the first page and re-enables load-more.
		pageIndex = 1;
		xlv.setPullLoadEnable(true);
		super.onReloadClick();
	}
	private void getDatas() {
		String token = SpUtils.getInstance(context).getString("token", "");
		// The full progress bar shows only for page 1; later pages rely on the list's load-more
		// footer.
		if (pageIndex == 1) {
			pb.setVisibility(View.VISIBLE);
			ll_err.setVisibility(View.GONE);
			ll_no_data.setVisibility(View.GONE);
		} else {
			pb.setVisibility(View.GONE);
			ll_err.setVisibility(View.GONE);
			ll_no_data.setVisibility(View.GONE);

		}
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// Without a chosen range no mileage bounds are sent, so the server filters only by
		// project.
		if(currentRock != null){
            params.addQueryStringParameter("mileage_end", currentRock.mileage_end);
            params.addQueryStringParameter("mileage_start",currentRock.mileage_start);
        }
		params.addQueryStringParameter("pageIndex", pageIndex + "");
		params.addQueryStringParameter("pageSize", pageSize + "");
		params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
		// The tunnel id is read at request time and sent as project_id.
		params.addQueryStringParameter("project_id", SpUtils.getInstance(context).getString("tunnel_id", ""));
		UtilLog.e("im", "fhys----getData");
		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getListsByMileage, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				pb.setVisibility(View.GONE);
				ll_err.setVisibility(View.GONE);
				ll_no_data.setVisibility(View.GONE);
				xlv.stopLoadMore();
				xlv.stopRefresh();
				// A failed first page shows the error layout, whose restart button requests the
				// current pageIndex again.
				if (pageIndex == 1) {
					ll_err.setVisibility(View.VISIBLE);
					ToastUtils.shortgmsg(context, getString(R.string.net_error));
				} else {
					// onLoadMore increments pageIndex before the request, so a failed later page
					// steps it back and the next pull asks for the same page again.
					pageIndex--;
					ToastUtils.shortgmsg(context, "加载更多失败");
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				xlv.stopLoadMore();
				xlv.stopRefresh();
				pb.setVisibility(View.GONE);
				ll_err.setVisibility(View.GONE);
				ll_no_data.setVisibility(View.GONE);
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					if (errcode.equals("200")) {
						String result = responseInfo.result;
						// On success the "msg" field holds the page as a JSON string, parsed here
						// into RequstResult; on any other errcode the same field is shown as error
						// text.
						RequstResult jsonResult = new Gson().fromJson(msg, RequstResult.class);
						totalPage = jsonResult.totalPage;
						if (pageIndex == 1) {
							// Page 1 replaces the list and builds a new adapter. Later pages
							// append to list and notify the adapter built for page 1.
							list = jsonResult.lists;
							if (list == null || list.size() <= 0) {
								ll_no_data.setVisibility(View.VISIBLE);
							} else {
								adapter = new MyAdapter(context, list);
								xlv.setAdapter(adapter);
							}
						} else {
							if (jsonResult.lists != null) {
								list.addAll(jsonResult.lists);
							}
							adapter.notifyDataSetChanged();
						}
						// Stops load-more once the last page is reached. A totalPage of 0 on page
						// 1 also stops it.
						if (pageIndex >= totalPage) {
							xlv.setPullLoadFinish();
							xlv.setPullLoadEnable(false);
						}
					} else {
						if (pageIndex == 1) {
							ll_err.setVisibility(View.VISIBLE);
						} else {
							// Same rollback as in onFailure, so a rejected later page can be
							// retried.
							pageIndex--;
							ToastUtils.shortgmsg(context, msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		pageIndex++;
		getDatas();
	}

	@Override
	public void onRefreshFragment(List<Object> datas) {
		String tid = SpUtils.getInstance(context).getString("tunnel_id","");
		// Only a changed tunnel resets paging, the list view and the chosen site; otherwise the
		// shown rows stay.
		if(!tunnel_id.equals(tid)){
			tunnel_id = tid;
			list = null;
			adapter = new MyAdapter(context,null);
			xlv.setAdapter(adapter);
			pageIndex = 1;
			xlv.setPullLoadFinish();
			currentWorkSite = null;
			tv_gongdian_name.setText("");
			currentRock = null;
			tv_select_licheng.setText("");
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers change nothing.
		if(requestCode == TO_WYD && resultCode == Activity.RESULT_OK){
            currentRock = (TemplateRockResult.Rock) data.getSerializableExtra("result");
            String licheng =  Util.subMileage(currentRock.mileage_start) +"-"+Util.subMileage(currentRock.mileage_end);
            tv_select_licheng.setText(licheng);
			// A new range starts over from page 1 with an empty adapter. Load-more is re-enabled
			// because the previous range may have reached its last page.
			adapter = new MyAdapter(context,null);
			xlv.setAdapter(adapter);
			pageIndex = 1;
			xlv.setPullLoadEnable(true);
            getDatas();
        }else if(requestCode == TO_WORK_SITE && resultCode == Activity.RESULT_OK){
			WorksiteResult.Site site = (WorksiteResult.Site) data.getSerializableExtra("result");
			if(currentWorkSite == null){
				currentWorkSite = site;
				tv_gongdian_name.setText(site.gdmc);
			}else{
				// Picking a different site clears the mileage range, because that range was picked
				// with the old site's gdid. Picking the same site again keeps it.
				if(!currentWorkSite.gdid.equals(site.gdid)){
					currentWorkSite = site;
					tv_gongdian_name.setText(site.gdmc);
					currentRock = null;
					tv_select_licheng.setText("");
				}
			}
		}
	}

	private void fetchIntent() {
	}

	class RequstResult implements Serializable{
		public int totalRecorder;
		public int curPage;
		public int totalPage;
		public List<Sort> lists;
		class Sort implements Serializable{
			public String sgbwmc;
			public String sgffmc;
			public String mileage_start;
			public String sgbwid;
			public String sgffid;
			public int sfgj;
		}
	}

	class MyAdapter extends BaseListAdapter<RequstResult.Sort> {
		public MyAdapter(Context context, List<RequstResult.Sort> list) {
			super(context, list);
		}

		@Override
		public View getItemView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_circulation_process_licheng, null);
				holder = new ViewHolder();
				holder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
				holder.tv_start_licheng = (TextView) convertView.findViewById(R.id.tv_start_licheng);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final RequstResult.Sort sort = list.get(position);
			// Only sfgj == 1 is labelled cyclic (循环); every other value shows as non-cyclic.
			if(sort.sfgj == 1){
				holder.tv_des.setText(sort.sgffmc+" "+sort.sgbwmc+" (循环)");
			}else {
				holder.tv_des.setText(sort.sgffmc+" "+sort.sgbwmc+" (非循环)");
			}
			holder.tv_start_licheng.setText(Util.subMileage(sort.mileage_start));
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,WorkSheetFenleiListActivity.class);
					// All extras go out as strings, including the int sfgj.
					intent.putExtra("mileage_start",""+sort.mileage_start);
					intent.putExtra("sgffid",""+sort.sgffid);
					intent.putExtra("sgbwid",""+sort.sgbwid);
					intent.putExtra("sfgj",""+sort.sfgj);
					startActivity(intent);
				}
			});
			return convertView;
		}

		class ViewHolder {
			private TextView tv_des;
			private TextView tv_start_licheng;
		}
	}
}
