package com.mellania.ejianli.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.ui.dailymanager.TaskBaoyanEndActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.XListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists inspections filtered by the constructor_visible and inspection_status arguments, one page
 * at a time. Page 1 replaces the list; later pages are appended to it.
 */
public class DataBaoyanTaskFragment extends BaseFragment implements
		XListView.IXListViewListener {
	private View view;
	private XListView xlv;
	private RelativeLayout rl_content;
	/**
	 * One-based. It is incremented before a load-more request, and every failure path on a later
	 * page decrements it again.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	private int totalPage = 0;
	private MyAdapter adapter;
	private List<RequestResult.Inspection> list = new ArrayList<>();
	private int constructor_visible;
	private int inspection_status;
	// 初始化工具类
	private RedPaperUtil redPaperUtil = new RedPaperUtil(context);

	@Override
	public View initView() {
		view = createViewLoad(R.layout.base_xlistview, 0, R.id.rl_content);

		fetchIntent();
		bindViews();
		initDatas();
		return view;
	}

	private void fetchIntent() {
		Bundle intent = getArguments();
		// The fragment needs arguments. A key missing from the Bundle reads as 0, and that value
		// is still sent in the query.
		constructor_visible = intent.getInt("constructor_visible");
		inspection_status = intent.getInt("inspection_status");
	}

	private void initDatas() {
		xlv.setPullRefreshEnable(true);
		xlv.setPullLoadEnable(true);
		xlv.setXListViewListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		xlv.setPullLoadEnable(true);
		// A previous last page turned load-more off, so resuming turns it back on and reloads from
		// page 1.
		pageIndex = 1;
		getData();
	}

	private void bindViews() {
		xlv = (XListView) view.findViewById(R.id.xlv_base);
		rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

	private void getData() {
		// Only the first page takes over the screen with the loading state. Later pages show
		// progress in the list footer.
		if (pageIndex == 1) {
			loadStart();

		}
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		Map<String, String> map = new HashMap<String, String>();
		params.addHeader("Authorization", SpUtils.getInstance(context).get(
				"token", null));
		Gson gson = new Gson();
		try {
			params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = ConstantUtils.getGeneralInspections;
		params.addQueryStringParameter("constructor_visible", ""
				+ constructor_visible);
		params.addQueryStringParameter("inspection_status", ""
				+ inspection_status);
		// If no group id is stored, the parameter is sent as an empty value.
		params.addQueryStringParameter("project_group_id", ""
				+ SpUtils.getInstance(context).getString("project_group_id",
						""));
		params.addQueryStringParameter("pageIndex", "" + pageIndex);
		params.addQueryStringParameter("pageSize", "" + pageSize);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						xlv.stopLoadMore();
						xlv.stopRefresh();
						// A first-page failure shows the no-network screen. A later-page failure
						// rolls pageIndex back so the next load-more asks for the same page again.
						if (pageIndex == 1) {
							loadNonet();
						} else {
							pageIndex--;
							ToastUtils.shortgmsg(context, "加载更多失败");
							xlv.stopLoadMore();
						}

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("tag", responseInfo.result.toString());
						xlv.stopLoadMore();
						xlv.stopRefresh();
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							// errcode is compared as text. msg carries the payload as a JSON
							// string, which is parsed a second time into RequestResult.
							if (errcode.equals("200")) {
								RequestResult result = JsonUtils.ToGson(msg,
										RequestResult.class);
								totalPage = result.totalPage;
								if (pageIndex == 1) {
									loadSuccess();
									// The field now holds the server's list for page 1. Later
									// pages append into this same field.
									list = result.inspections;
									// A null or empty first page shows the no-data screen, and no
									// adapter is created.
									if (list == null || list.size() == 0) {
										loadNoData();
									} else {
										adapter = new MyAdapter(context, list);
										xlv.setAdapter(adapter);
									}

								} else {
									if (result.inspections != null) {
										list.addAll(result.inspections);
									}
									adapter.notifyDataSetChanged();
								}
								// Stops paging once the server's total is reached. For example,
								// with totalPage 3, load-more turns off after page 3. A totalPage
								// of 0 turns it off after page 1.
								if (pageIndex >= totalPage) {
									xlv.setPullLoadFinish();
									xlv.setPullLoadEnable(false);
								}
							} else {
								// A non-200 code is handled like a network failure, and the
								// server's msg is shown as a toast.
								if (pageIndex == 1) {
									loadNonet();
									ToastUtils.shortgmsg(context, msg);
								} else {
									pageIndex--;
									ToastUtils.shortgmsg(context, msg);
									xlv.stopLoadMore();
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
		pageIndex = 1;
		// Re-enables load-more because a previous final page had disabled it.
		xlv.setPullLoadEnable(true);
		getData();

	}

	@Override
	public void onLoadMore() {
		pageIndex++;
		getData();
		Log.e("tag", "加载更多正在进行");
	}

	class MyAdapter extends BaseListAdapter<RequestResult.Inspection> {

		public MyAdapter(Context context, List<RequestResult.Inspection> list) {
			super(context, list);
		}

		@Override
		public View getItemView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_data_baoyan_task_fragment, null);
				holder = new ViewHolder();
				holder.tv_code_name = (TextView) convertView
						.findViewById(R.id.tv_code_name);
				holder.tv_task_name = (TextView) convertView
						.findViewById(R.id.tv_task_name);
				holder.tv_baoyan_time = (TextView) convertView
						.findViewById(R.id.tv_baoyan_time);
				holder.tv_zhuanye = (TextView) convertView
						.findViewById(R.id.tv_zhuanye);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final RequestResult.Inspection inspection = list.get(position);
			holder.tv_code_name.setText(inspection.code_name);
			holder.tv_task_name.setText(inspection.name);
			holder.tv_baoyan_time.setText("报验时间:"
					+ TimeTools.parseTimeYMDHM(inspection.inspection_time));
			// Code 0 hides the specialty label. Codes 1 to 5 map to fixed labels.
			if (inspection.speciaty_code_id == 0) {
				holder.tv_zhuanye.setVisibility(View.GONE);
			} else {
				holder.tv_zhuanye.setVisibility(View.VISIBLE);
				if (inspection.speciaty_code_id == 1) {
					holder.tv_zhuanye.setText("专业:土建");
				} else if (inspection.speciaty_code_id == 2) {
					holder.tv_zhuanye.setText("专业:水暖");
				} else if (inspection.speciaty_code_id == 3) {
					holder.tv_zhuanye.setText("专业:电气");
				} else if (inspection.speciaty_code_id == 4) {
					holder.tv_zhuanye.setText("专业:安全");
				} else if (inspection.speciaty_code_id == 5) {
					holder.tv_zhuanye.setText("专业:计量");
				}
			}
			// The listener is set on every bind, so a recycled row opens the task at its current
			// position.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							TaskBaoyanEndActivity.class);
					intent.putExtra("project_task_id", ""
							+ inspection.project_task_id);
					startActivity(intent);
				}
			});
			return convertView;
		}

		class ViewHolder {
			private TextView tv_code_name;
			private TextView tv_task_name;
			private TextView tv_baoyan_time;
			private TextView tv_zhuanye;
		}
	}

	/**
	 * Shape of the msg payload. inspections fills the list, and totalPage decides when paging
	 * stops.
	 */
	class RequestResult implements Serializable {
		class Inspection implements Serializable {
			public String project_task_id;
			public String code_name;
			public int speciaty_code_id;
			public String name;
			public String inspection_time;
		}

		public List<Inspection> inspections;
		public int totalPage;
		public int curPage;
		public int totalRecorder;
	}
}
