package com.mellania.ejianli.ui.jintai.safety;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetjtSafetyEnvironmentInspections;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	安监管理检索搜索
 */
public class SafetyResultActivity extends BaseActivity {


	private String time_type;//时间类型
	private String start_time;//开始时间
	private String end_time;//结束时间
	private String unit_name;//标段单位
	private String Keyword;//关键字
	private String status;
	//列表数据
	private int pageIndex = 1;
	private int pageSize = 20;
	private List<GetjtSafetyEnvironmentInspections.EnvironmentInspection> environmentInspections = new ArrayList<>();
	private SafeEnvironmentAdapter safeEnvironmentAdapter;
	private GetjtSafetyEnvironmentInspections getjtSafetyEnvironmentInspections;

	//跳转
	private final int TO_ADD = 1;
	private final int TO_DETAIL = 2;

	//控件
	private XListView xlv_base;
	private List<String> environment_inspection_types = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_xlistview);
		fetchIntent();
		bindViews();
		bindListener();
		initData();
		getDatas();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After an add or detail screen returns OK, the list is reloaded from page 1, because
		// shown rows may have changed.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case TO_ADD:
					pageIndex = 1;
					getDatas();
					break;
				case TO_DETAIL:
					pageIndex = 1;
					getDatas();
					break;
			}
		}
	}

	private void bindListener() {
		xlv_base.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The list's position 0 is not a data row, so item i maps to index i - 1. The
				// range check drops position 0 and anything past the last item, such as a footer.
				if(i>0&&i<environmentInspections.size()+1) {
					Intent intent = new Intent(context, SafetyEnvironmentalDetailActivity.class);
					intent.putExtra("safety_environment_inspection_id",
							environmentInspections.get(i - 1).safety_environment_inspection_id);
					startActivityForResult(intent, TO_DETAIL);
				}
			}
		});
		xlv_base.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				pageIndex = 1;
				getDatas();
			}

			@Override
			public void onLoadMore() {
				// The next page comes from the last server response, not the local counter. For
				// example, curPage 2 and totalPage 3 requests page 3. If no response has arrived
				// yet, this object is still null.
				if (getjtSafetyEnvironmentInspections != null && getjtSafetyEnvironmentInspections.totalPage > getjtSafetyEnvironmentInspections.curPage) {
					pageIndex = getjtSafetyEnvironmentInspections.curPage + 1;
					getDatas();
				} else {
					xlv_base.stopLoadMore();
					xlv_base.stopRefresh();
				}
			}
		});
	}

	private void getDatas() {
		String token = SpUtils.getInstance(context).get("token",null);
		String url = ConstantUtils.getjtSafetyEnvironmentInspections;
		RequestParams p = new RequestParams();
		p.addHeader("Authorization",token);
		p.addQueryStringParameter("pageIndex",pageIndex+"");
		p.addQueryStringParameter("pageSize",pageSize+"");
		// Each filter from the intent is sent only when that extra was present.
		if(time_type!=null){
			p.addQueryStringParameter("time_type",time_type+"");
		}
		if(start_time!=null){
			p.addQueryStringParameter("start_time",start_time+"");
		}
		if(end_time!=null){
			p.addQueryStringParameter("end_time",end_time+"");
		}
		if(unit_name!=null){
			p.addQueryStringParameter("unit_name",unit_name+"");
		}
		if(Keyword!=null){
			p.addQueryStringParameter("Keyword",Keyword+"");
		}
		// The list is sent as one parameter in its string form, for example "[1, 2]" for an
		// ArrayList holding "1" and "2". A null or empty list sends nothing.
		if(environment_inspection_types!=null&&environment_inspection_types.size()>0){
			p.addQueryStringParameter("environment_inspection_types",environment_inspection_types+"");
		}
		if(status!=null){
			p.addQueryStringParameter("status",status);
		}

		// project_group_id is added only when this unit check passes. An empty string is sent if
		// no value is stored.
		if (Util.isCurrentUnitIsShenJi(context)) {
			p.addQueryStringParameter("project_group_id" ,SpUtils.getInstance(context).getString("project_group_id", ""));
		}

		UtilLog.e("tag",Keyword+"--"+unit_name);
		HttpUtils httputils = new HttpUtils();
		httputils.send(HttpRequest.HttpMethod.GET, url, p, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag",responseInfo.result.toString());
				// The success state is set before parsing. An error code or an empty first page
				// then switches the screen to no data.
				loadSuccess();
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					// errcode is compared as a string. msg carries the JSON payload that is parsed
					// into the result bean.
					if(errcode.equals("200")){
						getjtSafetyEnvironmentInspections = JsonUtils.ToGson(msg, GetjtSafetyEnvironmentInspections.class);
						if (getjtSafetyEnvironmentInspections.environmentInspections!=null&&getjtSafetyEnvironmentInspections.environmentInspections.size() > 0) {
							// Page 1 replaces the list with the server's list and builds a new
							// adapter. Later pages append to that same list. The adapter always
							// reads the field, so it sees either one.
							if (pageIndex == 1) {
								environmentInspections = getjtSafetyEnvironmentInspections.environmentInspections;
								safeEnvironmentAdapter = new SafeEnvironmentAdapter();
								xlv_base.setAdapter(safeEnvironmentAdapter);
							}else{
								environmentInspections.addAll(getjtSafetyEnvironmentInspections.environmentInspections);
								safeEnvironmentAdapter.notifyDataSetChanged();
							}
							// Pulling to load stops once the loaded count equals the server total.
							// For example, totalRecorder 45 with pageSize 20 is reached after
							// pages of 20, 20 and 5.
							if (getjtSafetyEnvironmentInspections.totalRecorder == environmentInspections.size()) {
								xlv_base.setPullLoadFinish();
							}
						} else {
							if (pageIndex == 1) {
								loadNoData();
							}else{
								if(safeEnvironmentAdapter!=null){
									safeEnvironmentAdapter.notifyDataSetChanged();
								}
							}
						}
					}else{
						// A non-200 code clears the rows and shows no data only on page 1. On
						// later pages, rows already shown are kept.
						if (pageIndex == 1) {
							if(environmentInspections!=null){
								environmentInspections.clear();
							}
							if(safeEnvironmentAdapter!=null){
								safeEnvironmentAdapter.notifyDataSetChanged();
							}
							loadNoData();

						}
					}
					// Both indicators are stopped whichever gesture started the request.
					xlv_base.stopLoadMore();
					xlv_base.stopRefresh();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException e, String s) {
				// A network failure replaces the screen only for the first page. On later pages
				// the loaded rows stay visible.
				if (pageIndex == 1) {
					loadNonet();
				}
				xlv_base.stopLoadMore();
				xlv_base.stopRefresh();
			}
		});
	}


	private void initData() {
		setBaseTitle("日常检查");
		xlv_base.setPullLoadEnable(true);
		xlv_base.setPullRefreshEnable(true);
	}

	private void bindViews() {
		xlv_base = (XListView) findViewById(R.id.xlv_base);
	}

	private void fetchIntent() {
		time_type = getIntent().getStringExtra("time_type");
		start_time = getIntent().getStringExtra("start_time");
		end_time = getIntent().getStringExtra("end_time");
		unit_name = getIntent().getStringExtra("unit_name");
		Keyword = getIntent().getStringExtra("Keyword");
		// This may be null when the extra is absent. The request builder checks for that.
		environment_inspection_types = (List<String>) getIntent().getSerializableExtra("environment_inspection_types");
	}

	private class SafeEnvironmentAdapter extends BaseAdapter {

		/**
		 * The user id is read once per adapter. A new adapter is built on every page 1 load. The
		 * default "" keeps equals() calls below from failing on null.
		 */
		String local_user_id = SpUtils.getInstance(context).get("user_id", "");

		@Override
		public int getCount() {
			return environmentInspections.size();
		}

		@Override
		public Object getItem(int i) {
			return environmentInspections.get(i);
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			ViewHolder viewHolder = null;
			View view;
			// Views are inflated once and their children cached in the tag, and recycled rows
			// reuse that holder.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_hidden_trouble, null);
				viewHolder.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
				viewHolder.tv_task_type = (TextView) convertView.findViewById(R.id.tv_task_type);
				viewHolder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
				viewHolder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
				viewHolder.tv_task_time = (TextView) convertView.findViewById(R.id.tv_task_time);
				viewHolder.iv_my_task = (ImageView) convertView.findViewById(R.id.iv_my_task);
				view = convertView;
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
				view = convertView;
			}
			viewHolder.tv_unit_name.setText(environmentInspections.get(position).originate_unit_name);
			viewHolder.tv_task_type.setText(environmentInspections.get(position).type_name);
			viewHolder.tv_task_name.setText(environmentInspections.get(position).title);
			viewHolder.tv_user_name.setText(environmentInspections.get(position).duty_user_name);
			if (environmentInspections.get(position).originate_time!=null) {
				viewHolder.tv_task_time.setText("创建时间：" + TimeTools.parseTime(environmentInspections.get(position).originate_time, TimeTools.ZI_YMD));
			}else{
				viewHolder.tv_task_time.setText("");
			}
			String status = environmentInspections.get(position).status;
			// Status -1 always shows the marker. Statuses 1 and 3 show it only when the local user
			// is duty_user, and 2 only when the local user is change_user. Every other status
			// hides it. Each branch sets visibility, so recycled rows never keep a stale state.
			if("-1".equals(status)){
				viewHolder.iv_my_task.setVisibility(View.VISIBLE);
			}else if("1".equals(status)){
				if(local_user_id.equals(environmentInspections.get(position).duty_user)){
					viewHolder.iv_my_task.setVisibility(View.VISIBLE);
				}else{
					viewHolder.iv_my_task.setVisibility(View.INVISIBLE);
				}
			}else if("2".equals(status)){
				if(local_user_id.equals(environmentInspections.get(position).change_user)){
					viewHolder.iv_my_task.setVisibility(View.VISIBLE);
				}else{
					viewHolder.iv_my_task.setVisibility(View.INVISIBLE);
				}
			}else if("3".equals(status)){
				if(local_user_id.equals(environmentInspections.get(position).duty_user)){
					viewHolder.iv_my_task.setVisibility(View.VISIBLE);
				}else{
					viewHolder.iv_my_task.setVisibility(View.INVISIBLE);
				}
			}else if("4".equals(status)){
				viewHolder.iv_my_task.setVisibility(View.INVISIBLE);
			}else if("5".equals(status)){
				viewHolder.iv_my_task.setVisibility(View.INVISIBLE);
			}else{
				viewHolder.iv_my_task.setVisibility(View.INVISIBLE);
			}
			return view;
		}

		class ViewHolder {
			public TextView tv_unit_name;
			public TextView tv_task_type;
			public TextView tv_task_name;
			public TextView tv_user_name;
			public TextView tv_task_time;
			public  ImageView iv_my_task;
		}
	}
}
