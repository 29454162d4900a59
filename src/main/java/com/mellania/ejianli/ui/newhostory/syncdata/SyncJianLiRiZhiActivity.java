package com.mellania.ejianli.ui.newhostory.syncdata;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.JianLiRiZhiSyncListResponse;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.mellania.utils.recyclerviewutil.ViewHolder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监理日志同步数据
 */
public class SyncJianLiRiZhiActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, OnMoreListener{


	/**
	 * Lists supervision log records that are waiting to sync, and submits the selected ones.
	 * Paging, selection and submit state are all kept in these fields.
	 */
	private SuperRecyclerView mSuperRecyclerView;
	private List<JianLiRiZhiSyncListResponse.LogSyncListBean> mData = new ArrayList<>();
	private BaseRecyclerViewAdapter<JianLiRiZhiSyncListResponse.LogSyncListBean> adapter;
	private String project_group_id;
	/**
	 * One-based page number. startGetData sets it to 0 and getData increments it before sending,
	 * so the first request asks for page 1.
	 */
	private int pageIndex;
	/**
	 * Total row count reported by the server. It stays 0 until the first successful load, so
	 * load-more fetches nothing before then.
	 */
	private int totalRecorder;
	private int mType;
	private int module_id;
	private String token;
	private Dialog dialog;
	/**
	 * Lets loadStart run only for the very first request, not for refreshes or later pages.
	 */
	private boolean isFirst = true;
	private List<String> mTaskIds = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitle(R.layout.base_recyeclerview);
		initIntent();
		initView();
		initData();
		initListener();
	}

	private void initIntent() {
		mType=getIntent().getIntExtra("type",-1);
	}

	private void initListener() {
		mSuperRecyclerView.setRefreshListener(this);
		mSuperRecyclerView.setOnMoreListener(this);
	}

	private void initView() {
		mSuperRecyclerView = (SuperRecyclerView)findViewById(R.id.super_recycler_view);
		setBaseTitle("同步数据");
		setRight1Text("提交");
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		// Rebuilt from the current selection on every submit, so ids from an earlier attempt are
		// not resent.
		mTaskIds.clear();
		for (int i = 0; i <mData.size() ; i++) {
			if (mData.get(i).selected){
				// The numeric id is turned into a string so both activities build the same string
				// list.
				mTaskIds.add(mData.get(i).user_log_id+"");
			}
		}
		if (mTaskIds.size()==0){
			ToastUtils.shortgmsg(context, "请选择需要同步的数据");
			return;
		}else{
			syncData();
		}
	}

	private void syncData() {
		dialog= Util.createProgressDialog(context,"正在同步...");
		dialog.show();
		HttpUtils httpUtils=new HttpUtils();
		RequestParams rp=new RequestParams();
		rp.addHeader("Authorization",token);
		Map<String, Object> objectMap=new HashMap<String,Object>();
		objectMap.put("project_group_id",project_group_id);
		// Sent as the list's string form, not as a JSON array: ids 12 and 34 become "[12, 34]".
		objectMap.put("userLogIds",mTaskIds.toString());
		try {
			StringEntity stringEntity=new StringEntity(JsonUtils.toJSonStr(objectMap),"UTF-8");
			rp.setBodyEntity(stringEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.syncUserLogToCQJW, rp, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
				dialog.dismiss();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag",responseInfo.result.toString());
				// Dismissed before parsing, so the dialog closes even when the body is not valid
				// JSON.
				dialog.dismiss();
				try {
					JSONObject jsonObject=new JSONObject(responseInfo.result);
					String errcode=jsonObject.getString("errcode");
					String msg=jsonObject.getString("msg");
					// Only errcode "200" counts as success. The screen then closes with RESULT_OK
					// for the activity that started it.
					if ("200".equals(errcode)){
						ToastUtils.shortgmsg(context, msg);
						setResult(RESULT_OK);
						finish();
					}else {
						ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		token = SpUtils.getInstance(context).get("token", "");
		project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
		mSuperRecyclerView.setLayoutManager(new LinearLayoutManager(context));
		mSuperRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
		adapter = new BaseRecyclerViewAdapter<JianLiRiZhiSyncListResponse.LogSyncListBean>(context,mData,R.layout.item_task_data)
		{
			@Override
			public void convert(ViewHolder holder, JianLiRiZhiSyncListResponse.LogSyncListBean dataBean) {
				holder.setVisible(R.id.tv_major,View.GONE);
				String project_full_name = dataBean.unit_name;
				String check_items = TimeTools.parseTimeYMDHM(String.valueOf(dataBean.update_time));
				if (dataBean.selected){
					holder.setBackgroundRes(R.id.img_check,R.drawable.check_true);
				}else{
					holder.setBackgroundRes(R.id.img_check,R.drawable.check_false);
				}
				holder.setText(R.id.tv_item_type,"监理日志");
				// When the formatted time is null, only the label is shown.
				holder.setText(R.id.tv_item_time,check_items==null?"时间：":"时间："+check_items);
				holder.setText(R.id.tv_item_name,project_full_name == null ? "" : project_full_name);
			}
		};
		adapter.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(ViewGroup parent, View view, Object o, int position) {
				// Selection is stored on the bean itself. A refresh reloads page 1 and replaces
				// the beans, which drops all selections.
				JianLiRiZhiSyncListResponse.LogSyncListBean dataBean = mData.get(position);
				dataBean.selected = !dataBean.selected;
				mData.set(position,dataBean);
				adapter.notifyDataSetChanged();
			}
			@Override
			public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
				return false;
			}
		});
		mSuperRecyclerView.setAdapter(adapter);
		startGetData();
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		pageIndex++;
		if(isFirst){
			loadStart();
			isFirst = false;
		}

		String token= SpUtils.getInstance(context).get("token",null);
		HttpUtils httpUtils=new HttpUtils();
		RequestParams rp=new RequestParams();
		rp.addHeader("Authorization",token);

		rp.addQueryStringParameter("project_group_id",project_group_id+"");
		rp.addQueryStringParameter("status","1");
		// Comes from the intent extra, and is -1 when the extra is absent.
		rp.addQueryStringParameter("type",mType+"");
		rp.addQueryStringParameter("pageIndex",pageIndex+"");
		// Pages hold 20 rows. With totalRecorder 45, pages 1 to 3 fill mData to 20, 40 and 45, and
		// load-more then stops.
		rp.addQueryStringParameter("pageSize","20");
		HttpHandler handler=httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserLogCQJWSyncList, rp, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				UtilLog.e("tag",s.toString());
				ToastUtils.shortgmsg(context,"获取数据失败");
				loadNonet();
				mSuperRecyclerView.setLoadingMore(false);
				mSuperRecyclerView.setRefreshing(false);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Both spinners are stopped first, whatever the response holds.
				mSuperRecyclerView.setLoadingMore(false);
				mSuperRecyclerView.setRefreshing(false);
				UtilLog.e("tag",responseInfo.result.toString());
				try{
					JSONObject jsonObject=new JSONObject(responseInfo.result);
					String errcode=jsonObject.getString("errcode");
					String msg=jsonObject.getString("msg");
					// Marks the load finished before errcode is checked. A non-200 code switches
					// to the no-network state below.
					loadSuccess();
					if(errcode.equals("200")){
						// The msg field carries the page payload as its own JSON string.
						JianLiRiZhiSyncListResponse taskDataResponse= JsonUtils.ToGson(msg,JianLiRiZhiSyncListResponse.class);
						totalRecorder = taskDataResponse.totalRecorder;
						List<JianLiRiZhiSyncListResponse.LogSyncListBean> rows = taskDataResponse.logSyncList;
						// Page 1 replaces the list; later pages append to it.
						if(pageIndex==1){
							mData.clear();
						}
						mData.addAll(rows);
						adapter.notifyDataSetChanged();
					}else{
						loadNonet();
						ToastUtils.shortgmsg(context,""+msg);
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
		});
		addXUtilThread(handler);
	}

	@Override
	public void onRefresh() {
		startGetData();
	}

	private void startGetData() {
		pageIndex = 0;
		getData();
	}

	@Override
	public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
		mSuperRecyclerView.getMoreProgressView().setVisibility(View.GONE);
		// Hides the footer spinner, and fetches more only while fewer rows are held than the
		// server total.
		if(mData.size() < totalRecorder){
			getData();
		}
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		// Reload starts over from page 1.
		startGetData();
	}
}
