package com.mellania.ejianli.ui.dailymanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.SideProtectionBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能安防
 */
public class SideProtectionActivity extends BaseActivity implements XListView.IXListViewListener {

	private ImageView iv_back;
	private String project_group_id;
	private String token;
	private List<SideProtectionBean.AlarmBean> alarmList = new ArrayList<SideProtectionBean.AlarmBean>();
	private XListView xListView;
	private SideProtectionAdapter sideProtectionAdapter;
	private int pageIndex = 1;
	private int pageSize = 20;
	private int totalPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setViewLoad(R.layout.activity_side_protection, R.id.rl_top,
				R.id.xlv_base);

		fetchIntent();

		bindViews();

		setListener();

		getData();
		
		browseRecordAdd("85");
	}

	private void fetchIntent() {
		project_group_id = SpUtils.getInstance(context).getString(
				"project_group_id", "");
		token = SpUtils.getInstance(context).getString("token", "");
	}

	private void bindViews() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		xListView = (XListView) findViewById(R.id.xlv_base);
	}

	private void setListener() {
		iv_back.setOnClickListener(this);
		// 列表条目点击监听
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The list puts one row ahead of the data, so a tapped position maps to alarmList
				// index position - 1. For example, position 3 opens alarmList.get(2), and position
				// 0 does nothing.
				if(position >= 1){
					SideProtectionBean.AlarmBean alarmBean = alarmList.get(position-1);
					Intent intent = new Intent(context, SideProtectionDetailActivity.class);
					Bundle bundle = new Bundle();
					// The key "alarmBean" must match what SideProtectionDetailActivity reads in
					// fetchIntent.
					bundle.putSerializable("alarmBean", alarmBean);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		// 刷新监听
		xListView.setXListViewListener(this);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
	}
	
	private void getData() {
		String getSmartAlarms = ConstantUtils.getSmartAlarms;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams rp = new RequestParams();
		rp.addHeader("Authorization", token);
		rp.addQueryStringParameter("project_group_id", project_group_id);
		rp.addQueryStringParameter("pageIndex", pageIndex+"");
		rp.addQueryStringParameter("pageSize",pageSize+"");
		// Only the first page switches the screen to its loading state. Later pages show progress
		// through the list's load-more footer instead.
		if (pageIndex == 1) {
			loadStart();
		}
		HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.GET, getSmartAlarms, rp, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					UtilLog.e("getSmartAlarms", responseInfo.result);
					if (Integer.parseInt(errcode) == 200) {
						SideProtectionBean sideProtectionBean = JsonUtils.ToGson(msg, SideProtectionBean.class);
						totalPage = Integer.parseInt(sideProtectionBean.totalPage);
						if (pageIndex == 1) {
							if (sideProtectionBean.alarms != null && sideProtectionBean.alarms.size()>0) {
								// A first page replaces alarmList and gets a new adapter, which
								// drops any rows kept from earlier loads. Later pages append at
								// the addAll below.
								alarmList = sideProtectionBean.alarms;
								sideProtectionAdapter = new SideProtectionAdapter(context, alarmList);
								xListView.setAdapter(sideProtectionAdapter);
								loadSuccess();
								xListView.stopRefresh();
							}else{
								loadNoData();
							}
							
						} else {
							if (sideProtectionBean.alarms != null) {
								alarmList.addAll(sideProtectionBean.alarms);
							}
							sideProtectionAdapter.notifyDataSetChanged();
						}
						
						xListView.stopLoadMore();
						
						// Once the last page has arrived, pull-to-load is switched off. For
						// example, with totalPage 3 this happens right after page 3 loads.
						if (pageIndex >= totalPage) {
							xListView.setPullLoadFinish();
							xListView.setPullLoadEnable(false);
						} else if (pageIndex == 1) {
							xListView.setPullLoadEnable(true);
						}
						
					} else if (Integer.parseInt(errcode) == 7004) {// 无数据
						loadNoData();
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					} else {
						// A failed first page shows the no-network state. A failed later page
						// keeps the rows already shown.
						if (pageIndex == 1) {
							loadNonet();
						} else {
							// This undoes the increment from onLoadMore so the same page is
							// requested again. For example, if page 3 fails, pageIndex goes back
							// to 2 and the next load-more asks for 3.
							pageIndex--;
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
							xListView.stopLoadMore();
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (pageIndex == 1) {
					loadNonet();
					Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
				} else {
					// Same rollback as above, for a transport failure during load-more.
					pageIndex--;
					Toast.makeText(context, "加载更多失败", Toast.LENGTH_SHORT).show();
					xListView.stopLoadMore();
				}

			}
		});
		addXUtilThread(handler);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		}

	}


	@Override
	public void onReloadClick() {
		super.onReloadClick();
		// Reload starts again from page 1, so the full-screen loading state is shown again.
		pageIndex = 1;
		getData();
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		getData();
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request because getData reads pageIndex when it builds
		// the query.
		pageIndex++;
		getData();
	}

	// 适配器
	class SideProtectionAdapter extends BaseListAdapter<SideProtectionBean.AlarmBean> {

		public SideProtectionAdapter(Context context,
				List<SideProtectionBean.AlarmBean> list) {
			super(context, list);
		}

		@Override
		public View getItemView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;

			// Rows are recycled. A new row is inflated only when there is no convertView, and its
			// views are cached in a ViewHolder tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_side_protection,
						null);
				holder = new ViewHolder();

				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
				holder.tv_alarm_time = (TextView) convertView.findViewById(R.id.tv_alarm_time);
				holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SideProtectionBean.AlarmBean alarmBean = list.get(position);
			
			holder.tv_title.setText(alarmBean.describe);
			holder.tv_type.setText(alarmBean.alarm_kind);
			holder.tv_id.setText("事件号："+alarmBean.code);
			// The time is blanked explicitly so that a recycled row does not keep the previous
			// alarm's time.
			if (!TextUtils.isEmpty(alarmBean.trigger_time)) {
				holder.tv_alarm_time.setText("触发报警时间："+alarmBean.trigger_time);					
			} else {
				holder.tv_alarm_time.setText("");
			}

			return convertView;
		}

		class ViewHolder {
			
			TextView tv_title;
			TextView tv_type;
			TextView tv_alarm_time;
			TextView tv_id;
		}

	}
}
