package com.mellania.ejianli.base.project.historydata;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetAllExtraNotices;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.InformDetailsActivity;
import com.mellania.ejianli.utils.CityAndRecordUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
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

public class EpcAllNoticActivity extends BaseActivity{
	
	private XListView xlv_all_notic;
	private String status;
	private GetAllExtraNotices getAllExtraNotices;
	private int pageIndex=1;
	private int pageSize=20;
	private List<GetAllExtraNotices.ExtraNotice> extraNotices=new ArrayList<>();
	private MyAdapter myAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before bindViews finds the list. fetchIntent must run before
		// getData, which sends status in the query.
		setViewTitleAndLoad(R.layout.base_xlistview);
		fetchIntent();
		bindViews();
		bindListener();
		initData();
		getData();
	}

	private void getData() {
		String token = SpUtils.getInstance(context).get("token", null);
		String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Authorization", token);
		requestParams.addQueryStringParameter("project_group_id", project_group_id);
		requestParams.addQueryStringParameter("status", status);
		requestParams.addQueryStringParameter("pageIndex", pageIndex + "");
		requestParams.addQueryStringParameter("pageSize", pageSize + "");
		httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getAllExtraNotices, requestParams, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				UtilLog.e("tag", ""+s.toString());
				xlv_all_notic.stopLoadMore();
				xlv_all_notic.stopRefresh();
				// If page 1 fails, the no-network view is shown. A later page only shows a toast
				// and keeps the rows already loaded.
				if (pageIndex == 1) {
					loadNonet();
				} else {
					ToastUtils.shortgmsg(context, "请检查网络连接");
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag",responseInfo.result.toString());
				xlv_all_notic.stopRefresh();
				xlv_all_notic.stopLoadMore();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// Any errcode other than "200" leaves the list as it is and shows nothing.
					if ("200".equals(errcode)) {
						getAllExtraNotices = JsonUtils.ToGson(msg, GetAllExtraNotices.class);
						if (getAllExtraNotices.extraNotices!=null && getAllExtraNotices.extraNotices.size() > 0) {
							if (pageIndex == 1) {
								// Page 1 replaces the list and makes a new adapter. The adapter
								// reads the extraNotices field, so later pages append to this same
								// list.
								extraNotices = getAllExtraNotices.extraNotices;
								myAdapter = new MyAdapter();
								xlv_all_notic.setAdapter(myAdapter);
							} else {
								// This relies on the adapter made for page 1. Later pages only
								// come from onLoadMore, after page 1 has loaded.
								extraNotices.addAll(getAllExtraNotices.extraNotices);
								myAdapter.notifyDataSetChanged();
							}
							// Load-more is switched off once the rows held match the server's
							// total. With totalRecorder 45 and pageSize 20, pages give 20, 40,
							// then 45 rows, so it stops after page 3.
							if (getAllExtraNotices.totalRecorder == extraNotices.size()) {
								xlv_all_notic.setPullLoadFinish();
							}
						} else {
							// An empty first page shows the no-data view. An empty later page
							// shows the server msg as a toast.
							if (pageIndex == 1){
								loadNoData();
							}else {
								ToastUtils.shortgmsg(context,msg);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void initData() {
		setBaseTitle("通知-已销项");
		xlv_all_notic.setPullRefreshEnable(true);
		xlv_all_notic.setPullLoadEnable(true);
	}

	private void bindListener() {
		xlv_all_notic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the list header
				if(position>0&&position<extraNotices.size()+1){
					GetAllExtraNotices.ExtraNotice extraNotice = extraNotices.get(position-1);
					Intent intent = new Intent(context, InformDetailsActivity.class);
					intent.putExtra("extraNoticeId",extraNotice.extra_notice_id+"");
					// "type" is the notice's own status. "status" is this screen's filter from the
					// intent, and a null becomes the text "null".
					intent.putExtra("type",extraNotice.status);
					intent.putExtra("status",status+"");
					startActivity(intent);
				}
			}
		});
		xlv_all_notic.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				pageIndex = 1;
				getData();
			}

			@Override
			public void onLoadMore() {
				// The next page comes from the server's curPage, not from pageIndex. Before the
				// first successful response getAllExtraNotices is null, so load-more only stops
				// the spinners.
				if (getAllExtraNotices != null && getAllExtraNotices.totalPage > getAllExtraNotices.curPage) {
					pageIndex = getAllExtraNotices.curPage + 1;
					getData();
				}else{
					xlv_all_notic.stopRefresh();
					xlv_all_notic.stopLoadMore();
				}
			}
		});
	}

	private void bindViews() {
		xlv_all_notic = (XListView) findViewById(R.id.xlv_base);
	}

	private void fetchIntent() {
		status = getIntent().getStringExtra("status");
	}

	private class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return extraNotices.size();
		}

		@Override
		public Object getItem(int position) {
			return extraNotices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if(convertView==null){
				convertView=View.inflate(context, R.layout.item_public_inform_list_new,null);
				holder=new ViewHolder();
				holder.tv_important= (TextView) convertView.findViewById(R.id.tv_important);
				holder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_time= (TextView) convertView.findViewById(R.id.tv_time_notice);
				holder.tv_state= (TextView) convertView.findViewById(R.id.tv_state_notice);
				holder.iv_important= (ImageView) convertView.findViewById(R.id.iv_important);
				holder.iv_has_sign= (ImageView) convertView.findViewById(R.id.iv_has_sign);
				convertView.setTag(holder);
			}else{
				holder= (ViewHolder) convertView.getTag();
			}
			GetAllExtraNotices.ExtraNotice extraNotice = extraNotices.get(position);
			// This local label hides the status field. The field is still what onItemClick sends.
			String status="";
			if("-2".equals(extraNotice.status)){
				status="已拒绝";
			}else if("-1".equals(extraNotice.status)){
				status="未发送";
			}else if("0".equals(extraNotice.status)){
				status="已发送";
			}else if("1".equals(extraNotice.status)){
				status="销项";
			}else if("2".equals(extraNotice.status)){
				status="已回复";
			}else if("3".equals(extraNotice.status)){
				status="已复检";
			}
			holder.tv_state.setText(status);
			// The colour lookup is keyed by the label text, not the raw code. Renaming a label
			// changes what is looked up.
			String status_color = CityAndRecordUtil.INSTANCE.BackListItemStringStateColor(status);
			if (!TextUtils.isEmpty(status_color)) {
				holder.tv_state.setBackgroundColor(Color.parseColor(status_color));
			}
			if("1".equals(extraNotice.level)){
				holder.iv_important.setImageResource(R.drawable.green_yuan);
				holder.tv_important.setText("重要性 ： 低");
			}else if("2".equals(extraNotice.level)){
				holder.iv_important.setImageResource(R.drawable.yellow);
				holder.tv_important.setText("重要性 ： 中");
			}else if("3".equals(extraNotice.level)){
				holder.iv_important.setImageResource(R.drawable.redpoint);
				holder.tv_important.setText("重要性 ： 高");
			}
			holder.tv_name.setText(extraNotice.title);
			holder.tv_time.setText("创建时间："+TimeTools.parseTimeYmd(extraNotice.insert_time));
			holder.iv_has_sign.setVisibility(View.GONE);
			return convertView;
		}
		class ViewHolder{
			private TextView tv_time,tv_name,tv_important,tv_state;
			private ImageView iv_important;
			private  ImageView iv_has_sign;

		}
	}
}
