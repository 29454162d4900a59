package com.mellania.ejianli.ui.schedule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetSmAnalyzeTasks;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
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
 * Lists the tasks of one analyze_id for the type and status given in the arguments. It only
 * supports pull-to-refresh; loading more is disabled.
 */
public class ComparativeAnalysisListFragment extends BaseFragment
{
	private View	view;
	private XListView	xlv_schedle_my_tasks;
	private MyTaskAdapter	myTaskAdapter;
	private String token;
	private boolean			isFirst		= true;
	private String analyze_id;
	private String type;//1-- 自己发起的 2--所有的
	private List<GetSmAnalyzeTasks.Task> tasks=new ArrayList<>();
	private int status;
	
	@Override
	public View initView() {
		// fetchIntent reads getArguments(), so this fragment must be created with a Bundle holding
		// analyze_id, type and status.
		view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);
		fetchIntent();
		bindViews();
		bindListener();
		initDatas();
		return view;
	}
	private void bindListener() {
		 xlv_schedle_my_tasks.setXListViewListener(new XListView.IXListViewListener() {  
	            @Override
	            public void onRefresh() {
	            	tasks.clear();
	            	if (myTaskAdapter != null) {
	            		myTaskAdapter.notifyDataSetChanged();
	            	}
	        		getData();
	            }  
	            @Override  
	            public void onLoadMore() {  
	            }  
	        }); 
		 
		 xlv_schedle_my_tasks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(context,ExecuteScheduleActivity.class);
				// The list position is one ahead of the tasks index: position 1 maps to
				// tasks.get(0).
				intent.putExtra("sm_task_id",tasks.get(position-1).sm_task_id);
				// type must be a numeric string; parseInt throws NumberFormatException on null or
				// text.
				intent.putExtra("type", Integer.parseInt(type));
				intent.putExtra("status",status);
				startActivityForResult(intent, EXECUTE_TASK);
			}
		});
	}
	
	private final int EXECUTE_TASK=1;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the execute screen returns RESULT_OK for this request code.
		if(resultCode==Activity.RESULT_OK&&requestCode==EXECUTE_TASK){
			//返回任务执行界面
			getData();
		}
	}
	private void initDatas() {
		xlv_schedle_my_tasks.setPullLoadEnable(false);//禁用上拉加载更多
		xlv_schedle_my_tasks.setPullRefreshEnable(true);//启用下拉刷新
	}
	
	@Override
	public void onResume() {
		super.onResume();
		getData();
	}
	@Override
	public void onReloadClick() {
		super.onReloadClick();
		tasks.clear();
		getData();
	}

	/**
	 * Sends a GET with the stored token as the Authorization header. The progress dialog is
	 * dismissed in both onSuccess and onFailure.
	 */
	private void getData() {
		 String getSmAnalyzeTasks =ConstantUtils.getSmAnalyzeTasks;
		  final HttpUtils utils = new HttpUtils();
		  final RequestParams params = new RequestParams();
		  params.addHeader("Authorization", token);
		  params.addQueryStringParameter("analyze_id", analyze_id);
		  params.addQueryStringParameter("type", type);
		  // Sent as a decimal string, for example 8 becomes "8".
		  params.addQueryStringParameter("status", status+"");
		  Log.i("getSmAnalyzeTasks",analyze_id+"--"+type+"--"+status);
		  final Dialog dg = Util.createProgressDialog(getActivity(), "正在请求");
	      dg.show();
		  utils.send(HttpRequest.HttpMethod.GET,getSmAnalyzeTasks ,params,
		    new RequestCallBack<String>()
		    {
		     @Override
		     public void onSuccess(ResponseInfo<String> info)
		     {
		    	 dg.dismiss();
		    	 loadSuccess();
		    	 Log.i("getSmAnalyzeTasks",info.result.toString());
		         try
		         {
					JSONObject jsonObject=new JSONObject(info.result);
					String errcode=jsonObject.getString("errcode");
		            String msg=jsonObject.getString("msg");
					// errcode is compared as the string "200". On success, msg holds the JSON that
					// is parsed into GetSmAnalyzeTasks.
					if(errcode.equals("200")){
						 GetSmAnalyzeTasks getSmAnalyzeTasks=JsonUtils.ToGson(msg, GetSmAnalyzeTasks.class);
						 // A null or empty task list shows the no-data state and does not replace
						 // the adapter.
						 if(getSmAnalyzeTasks.tasks!=null&&getSmAnalyzeTasks.tasks.size()>0){
							 tasks.clear();
							 // The field now points to the response's list, so a new adapter is
							 // built to read it.
							 tasks=getSmAnalyzeTasks.tasks;
							  myTaskAdapter=new MyTaskAdapter();
							  xlv_schedle_my_tasks.setAdapter(myTaskAdapter);
							  xlv_schedle_my_tasks.stopRefresh();
						 }else{
							 loadNoData();
						 }
					}else{
						loadNonet();
					}
		         } catch (JSONException e) {
					e.printStackTrace();
				}
		     }
		
		     @Override
		     public void onFailure(HttpException error, String msg)
		     {
		    	 Log.i("getSmFileTask",msg.toString());
		    	 dg.dismiss();
		         loadNonet();
		     }
		    });
	}
	/**
	 * Holds the row's views so that findViewById runs once per inflated row; it is stored as the
	 * row tag.
	 */
	private static class ViewHolder{
		public TextView tv_compare_name;//对比分析名称：对比分析1
		public TextView tv_task_name;//任务名称
		public TextView tv_expect_end_time;//结束时间
		public TextView tv_assigner_name;//发起人
		public TextView tv_task_status;//待确认
	}
	private class MyTaskAdapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			return tasks.size();
		}

		@Override
		public Object getItem(int position) {
			return tasks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView==null){
				holder=new ViewHolder();
				convertView=View.inflate(context, R.layout.item_comparative_analysists, null);
				holder.tv_compare_name = (TextView)convertView.findViewById(R.id.tv_compare_name);
				holder.tv_task_name = (TextView)convertView.findViewById(R.id.tv_task_name);
				holder.tv_expect_end_time = (TextView)convertView.findViewById(R.id.tv_expect_end_time);
				holder.tv_assigner_name = (TextView)convertView.findViewById(R.id.tv_assigner_name);
				holder.tv_task_status = (TextView)convertView.findViewById(R.id.tv_task_status);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			holder.tv_compare_name.setText(tasks.get(position).analyze_name);
			holder.tv_task_name.setText(tasks.get(position).task_name);
			// The end time is only formatted, with TimeTools.BAR_YMD, when the task has one.
			if(tasks.get(position).expect_end_time!=null){
				holder.tv_expect_end_time.setText(TimeTools.parseTime(tasks.get(position).expect_end_time, TimeTools.BAR_YMD));
			}
			holder.tv_assigner_name.setText(tasks.get(position).assign_user_name);
			// The status label only shows on a page created with status 7. Each task's status must
			// then be non-null, because equals is called on it.
			if(status==7){
				holder.tv_task_status.setVisibility(View.VISIBLE);
				if(tasks.get(position).status.equals("1")||tasks.get(position).status.equals("2")){
					holder.tv_task_status.setText("待执行");
					holder.tv_task_status.setTextColor(getResources().getColor(R.color.orange));
				}else if(tasks.get(position).status.equals("3")){
					holder.tv_task_status.setText("待确认");
					holder.tv_task_status.setTextColor(getResources().getColor(R.color.bg_blue_light));
				}else if(tasks.get(position).status.equals("4")){
					holder.tv_task_status.setText("已确认");
				}else if(tasks.get(position).status.equals("5")){
					holder.tv_task_status.setText("已驳回");
					holder.tv_task_status.setTextColor(getResources().getColor(R.color.font_red));
				}else{
					holder.tv_task_status.setText("");
				}
			}else{
				holder.tv_task_status.setVisibility(View.GONE);
			}
			
			return convertView;
		}
	}

	private void fetchIntent() {
		// Null when no token has been stored.
		token= SpUtils.getInstance(context).get("token",null);
		analyze_id= getArguments().getString("analyze_id");
		type=getArguments().getString("type");
		// getInt gives 0 when "status" is missing.
		status= getArguments().getInt("status");
		Log.i("status",status+"--"+type);
	}
	
	private void bindViews() {
		xlv_schedle_my_tasks = (XListView) view.findViewById(R.id.xlv_base);
	}
	
}
