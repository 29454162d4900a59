package com.mellania.ejianli.ui.dailymanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.InProjectGroups;
import com.mellania.ejianli.bean.InProjectInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.ViewHolde;
import com.mellania.ejianli.view.XListView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目类型列表
 */
public class ProjectTypeListActivity extends BaseActivity implements com.mellania.ejianli.view.XListView.IXListViewListener {

	private XListView xlv;
	/**
	 * 1-based page number. After a failed load-more it is stepped back, so the next attempt asks
	 * for the same page again.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	private List<InProjectGroups> list = new ArrayList<InProjectGroups>();
	private ProjectAdaper adapter;
	private String system_sub_id;
	private int totalPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_xlistview);
		// fetchIntent must come first because system_sub_id is sent with every request. initData
		// registers the load-more listener before the first request goes out.
		fetchIntent();
		bindViews();
		setListener();
		initData();
		getData();

	}

	private void fetchIntent() {
		Intent intent = getIntent();
		system_sub_id = intent.getStringExtra("system_sub_id");
	}

	private void setListener() {

		//listView设置点击事件
		xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, ProjectStatusListActivity.class);
				// The -1 skips the leading row that the list counts before the data rows.
				intent.putExtra("project_group_id", list.get(position - 1).project_group_id + "");
				intent.putExtra("name", list.get(position - 1).name + "");
				startActivity(intent);
			}
		});
	}

	private void initData() {
		setBaseTitle("项目列表");
		// Pull-to-refresh is switched off, which is why onRefresh is empty; only load-more
		// requests further pages.
		xlv.setPullRefreshEnable(false);
		xlv.setPullLoadEnable(true);
		xlv.setXListViewListener(this);

	}

	private void bindViews() {
		xlv = (XListView) findViewById(R.id.xlv_base);
	}

	private void getData() {
		String token = SpUtils.getInstance(activity).get("token", null);

		// Only the first page uses the full-screen loading state. Later pages rely on the list
		// footer.
		if (pageIndex == 1) {
			loadStart();
		}

		com.lidroid.xutils.HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("status", "1");
		params.addQueryStringParameter("pageIndex", pageIndex + "");
		params.addQueryStringParameter("pageSize", pageSize + "");

		params.addQueryStringParameter("system_sub_id", system_sub_id);
		params.addQueryStringParameter("province_id", "27");

		httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.inProjectUrl, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
				if (pageIndex == 1) {
					loadNonet();
					ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
				} else {
					pageIndex--;
					ToastUtils.shortgmsg(context, "加载更多失败");
					xlv.stopLoadMore();
				}

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					UtilLog.e("tag", responseInfo.result);

					int res = Integer.parseInt(errcode);
					if (res == 200) {
						String result = responseInfo.result;
						Gson gson = new Gson();
						InProjectInfo projectInfo = gson.fromJson(result, InProjectInfo.class);
						totalPage = projectInfo.getMsg().getTotalPage();
						if (pageIndex == 1) {
							// The adapter is built on this same list object, so later pages can
							// addAll to list and just notify the adapter. Reassigning list without
							// building a new adapter would leave the two apart.
							list = projectInfo.getMsg().getGroups();
							if (list != null && list.size() > 0) {
								adapter = new ProjectAdaper(list);
								xlv.setAdapter(adapter);
								loadSuccess();

							} else {
								loadNoData();
							}

						} else {
							if (projectInfo.getMsg().getGroups() != null) {
								list.addAll(projectInfo.getMsg().getGroups());
							}

							adapter.notifyDataSetChanged();
						}
						xlv.stopLoadMore();

						// Load-more is turned off once the current page reaches totalPage, for
						// example after page 3 of 3. An empty result with totalPage 0 turns it off
						// at once.
						if (pageIndex >= totalPage) {
							//没有更多数据了，隐藏加载更多控件
							xlv.setPullLoadFinish();
							xlv.setPullLoadEnable(false);

						}
					} else {
						// A non-200 code on page 1 shows the no-network view. The reload view
						// therefore only appears while pageIndex is 1, so onReloadClick retries
						// the first page.
						if (pageIndex == 1) {
							loadNonet();

						} else {
							pageIndex--;
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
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

	}

	@Override
	public void onLoadMore() {
		pageIndex++;
		getData();
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

	@Override
	public void onResume() {
		super.onResume();
		UtilLog.e("tag", "进行中--onResume");
	}


	class ProjectAdaper extends BaseAdapter {

		private List<InProjectGroups> data = new LinkedList<>();
		private LayoutInflater mInflate;
		private Handler handler;
		private BitmapUtils bitmapUtils;

		public ProjectAdaper(List<InProjectGroups> list) {
			super();
			data = list;
			mInflate = LayoutInflater.from(context);
			bitmapUtils = new BitmapUtils(context);
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflate.inflate(R.layout.viewpager_item2, null);
			}
			TextView text2 = ViewHolde.get(convertView, R.id.pro_item2_text2);
			TextView text5 = ViewHolde.get(convertView, R.id.pro_item2_text5);
			TextView text8 = ViewHolde.get(convertView, R.id.pro_item2_text8);
			ImageView img3 = ViewHolde.get(convertView, R.id.pro_item2_image3);
			text2.setText(data.get(position).getUnit_name());
			text5.setText(data.get(position).getName());
			bitmapUtils.configDefaultLoadingImage(R.drawable.project_details_top);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.project_details_top);
			bitmapUtils.display(img3, data.get(position).getImg1());
			String img1 = data.get(position).getImg1();
			int start_time = data.get(position).getStart_time();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

			// start_time is in seconds. It is widened to long before multiplying by 1000 because
			// 1,600,000,000 × 1000 overflows an int. The date is shown in the device's default
			// time zone.
			long time = Long.valueOf(start_time);
			String str = sdf.format(new Date(time * 1000));
			text8.setText(str);

			RelativeLayout lay1 = ViewHolde.get(convertView, R.id.pro_item2_lay1);
			String project_group_id = Integer.toString(data.get(position).getProject_group_id());

			RelativeLayout lay2 = ViewHolde.get(convertView, R.id.pro_item2_lay2);

			return convertView;
		}

		public void addData(List<InProjectGroups> groups) {
			data.addAll(groups);

		}
	}
}
