package com.mellania.ejianli.ui.dailymanager.workordermanagement;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.WorkOrderPublishBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of work orders of the given list type.
 */
public class WorkOrderPublishFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

	View view;

	private SuperRecyclerView super_recycler_view;
	private OrderAdapter orderAdapter;
	private String list_type;

	private int pageIndex = 0;
	private int pageSize = 20;
    private String user_id;
    private List<WorkOrderPublishBean.OrderBean> orderBeanList = new ArrayList<>();
    private WorkOrderPublishBean workOrderPublishBean;

    public WorkOrderPublishFragment(String list_type){
        this.list_type = list_type;
    }

	@Override
	public View initView() {
        view = createViewLoad(R.layout.fragment_process_children, 0, R.id.super_recycler_view);
		// Views must be found before bindListener and initDatas attach listeners and settings to
		// super_recycler_view.
		bindViews();
		bindListener();
		initDatas();
		return view;
	}

	private void bindViews() {
        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
	}

    private void initDatas() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
    }

    private void bindListener() {
        // Defaults to "" so the equals check when binding rows never runs on a null receiver.
        user_id = SpUtils.getInstance(context).getString("user_id", "");


        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

	@Override
	public void onResume() {
		super.onResume();
		// Reload page 1 on every resume, so returning from the detail or evaluate screens shows
		// current statuses.
		pageIndex = 0;
		getDatas();
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
        orderBeanList.clear();
		pageIndex = 0;
		// Resetting isFirst makes getDatas show the loading state again for this manual reload.
		isFirst = true;
		getDatas();
	}

    @Override
    public void onRefresh() {
        pageIndex = 0;
        getDatas();
    }

    @Override
    public void onMoreAsked(int overallItemCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // Hide the footer spinner straight away. The next page is only fetched while fewer orders
        // are held than the server's total. For example, with 45 orders in total and 40 loaded,
        // one more page of 20 is asked for and only 5 arrive.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        if(orderBeanList.size() < workOrderPublishBean.totalRecorder){
            getDatas();
        }
    }
	/**
	 * Always called with pageIndex already reset to 0 for a fresh load, or left at the last loaded
	 * page for "load more". The increment below turns that into the page being requested, so
	 * pageIndex == 1 means "first page" in the callbacks.
	 */
	private void getDatas() {
        pageIndex++;
		// Only the first request of this fragment, or the first after a reload, switches the page
		// into its loading state. Refreshes and later pages load behind the list that is already
		// shown.
		if (isFirst) {
			loadStart();
			isFirst = false;
		}

        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = (String) SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String projectGroupId = (String) SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", projectGroupId + "");
        // The list type given to the constructor is sent as-is and picks which set of orders the
        // server returns.
        params.addQueryStringParameter("list_type", list_type + "");
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getWorkOrderList, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (pageIndex == 1) {
                    loadNonet();
                    UtilLog.e("tag", msg.toString());
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                // Undo the increment at the start so the next refresh or "load more" asks for the
                // same page again.
                pageIndex--;
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                try {
                    JSONObject json = new JSONObject(info.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    UtilLog.e("tag", info.result);
                    // The HTTP call can succeed while the body reports an error. Only errcode 200
                    // counts as success, and "msg" then holds the JSON of the order list.
                    if (Integer.parseInt(errcode) == 200) {
                        Gson gson = new Gson();
                        workOrderPublishBean = gson.fromJson(msg, WorkOrderPublishBean.class);
                        // A total of zero or less switches the page to its no-data state, and the
                        // list is left as it was.
                        if (workOrderPublishBean.totalRecorder > 0) {
                            loadSuccess();
                            // The first page replaces the list and sets a new adapter bound to it.
                            // This covers both refresh and reload, so no stale rows remain.
                            if (pageIndex == 1) {
                                orderBeanList.clear();
                                if(workOrderPublishBean.orders != null)
                                    orderBeanList = workOrderPublishBean.orders;

                                orderAdapter = new OrderAdapter();
                                super_recycler_view.setAdapter(orderAdapter);
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                if(workOrderPublishBean.orders != null) {
                                    orderBeanList.addAll(workOrderPublishBean.orders);
                                    orderAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            loadNoData();
                        }
                    } else {
                        if (pageIndex == 1) {
                            loadNonet();
                            ToastUtils.shortgmsg(context, msg);
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败" + msg);
                        }
                        // Same rollback as onFailure, so a page rejected by the server is asked
                        // for again next time.
                        pageIndex--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

	}
	static class LocalViewHolder extends RecyclerView.ViewHolder{

        public TextView tv_title;
        public TextView tv_time_one;
        public TextView tv_time_two;
        public TextView tv_task_type;
        public TextView tv_assess;
        public LinearLayout ll_item;

        public LocalViewHolder(View itemView){
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time_one = (TextView) itemView.findViewById(R.id.tv_time_one);
            tv_time_two = (TextView) itemView.findViewById(R.id.tv_time_two);
            tv_task_type = (TextView) itemView.findViewById(R.id.tv_task_type);
            tv_assess = (TextView) itemView.findViewById(R.id.tv_assess);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
	}
    /**
     * Rows read from orderBeanList at bind time. The list reference can be swapped on a first-page
     * load, which is why a new adapter is set there.
     */
    class OrderAdapter extends RecyclerView.Adapter<LocalViewHolder> {
        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_work_order_publish, parent, false);
            return new LocalViewHolder(v);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, final int position) {
            WorkOrderPublishBean.OrderBean orderBean = orderBeanList.get(position);

            holder.tv_title.setText(orderBean.title);

            // Holders are recycled, so every handled status sets the visibility of all four status
            // views explicitly. Otherwise a row would keep views left visible by a different
            // status.
            String order_status = orderBean.order_status;
            switch (order_status){
                case "0":

                    if(!TextUtils.isEmpty(orderBean.insert_time)) {
                        holder.tv_time_two.setText("" + TimeTools.parseTime(orderBean.insert_time, TimeTools.BAR_YMD_HM));
                    }else{
                        holder.tv_time_two.setText("");
                    }
                    holder.tv_time_two.setVisibility(View.VISIBLE);
                    holder.tv_task_type.setVisibility(View.VISIBLE);
                    holder.tv_time_one.setVisibility(View.GONE);
                    holder.tv_assess.setVisibility(View.GONE);

                    holder.tv_task_type.setText("待抢单");
                    holder.tv_task_type.setTextColor(getResources().getColor(R.color.white));
                    holder.tv_task_type.setBackgroundColor(Color.parseColor("#525252"));

                    break;
                case "1":

                    if(!TextUtils.isEmpty(orderBean.insert_time)) {
                        holder.tv_time_two.setText("" + TimeTools.parseTime(orderBean.insert_time, TimeTools.BAR_YMD_HM));
                    }else{
                        holder.tv_time_two.setText("");
                    }
                    holder.tv_time_two.setVisibility(View.VISIBLE);
                    holder.tv_task_type.setVisibility(View.VISIBLE);
                    holder.tv_time_one.setVisibility(View.GONE);
                    holder.tv_assess.setVisibility(View.GONE);

                    holder.tv_task_type.setText("维修中");
                    holder.tv_task_type.setTextColor(getResources().getColor(R.color.white));
                    holder.tv_task_type.setBackgroundColor(getResources().getColor(R.color.bg_red));

                    break;
                case "2":

                    if(!TextUtils.isEmpty(orderBean.insert_time)) {
                        holder.tv_time_two.setText("" + TimeTools.parseTime(orderBean.insert_time, TimeTools.BAR_YMD_HM));
                    }else{
                        holder.tv_time_two.setText("");
                    }
                    holder.tv_time_two.setVisibility(View.VISIBLE);
                    holder.tv_task_type.setVisibility(View.VISIBLE);
                    holder.tv_time_one.setVisibility(View.GONE);
                    holder.tv_assess.setVisibility(View.GONE);

                    holder.tv_task_type.setText("已挂起");
                    holder.tv_task_type.setTextColor(getResources().getColor(R.color.font_black));
                    holder.tv_task_type.setBackgroundColor(Color.parseColor("#dfdfdf"));

                    break;
                case "3":

                    if(!TextUtils.isEmpty(orderBean.insert_time)) {
                        holder.tv_time_two.setText("" + TimeTools.parseTime(orderBean.insert_time, TimeTools.BAR_YMD_HM));
                    }else{
                        holder.tv_time_two.setText("");
                    }
                    holder.tv_time_two.setVisibility(View.VISIBLE);
                    holder.tv_task_type.setVisibility(View.VISIBLE);
                    holder.tv_time_one.setVisibility(View.GONE);
                    holder.tv_assess.setVisibility(View.GONE);

                    holder.tv_task_type.setText("待审核");
                    holder.tv_task_type.setTextColor(getResources().getColor(R.color.white));
                    holder.tv_task_type.setBackgroundColor(Color.parseColor("#EA6401"));

                    break;
                // Status "4" shows the time in tv_time_one with the optional rate button. Every
                // other status shows the time in tv_time_two with a coloured status label.
                case "4":

                    if(!TextUtils.isEmpty(orderBean.insert_time)) {
                        holder.tv_time_one.setText("" + TimeTools.parseTime(orderBean.insert_time, TimeTools.BAR_YMD_HM));
                    }else{
                        holder.tv_time_one.setText("");
                    }
                    holder.tv_time_one.setVisibility(View.VISIBLE);
                    holder.tv_assess.setVisibility(View.VISIBLE);

                    // only the creator may rate an order that has not been rated yet
                    if("0".equals(orderBean.appraise_status) && user_id.equals(orderBean.insert_user)){
                        holder.tv_assess.setVisibility(View.VISIBLE);
                    }else{
                        holder.tv_assess.setVisibility(View.GONE);
                    }

                    holder.tv_time_two.setVisibility(View.GONE);
                    holder.tv_task_type.setVisibility(View.GONE);

                    break;
                case "6":

                    if(!TextUtils.isEmpty(orderBean.insert_time)) {
                        holder.tv_time_two.setText("" + TimeTools.parseTime(orderBean.insert_time, TimeTools.BAR_YMD_HM));
                    }else{
                        holder.tv_time_two.setText("");
                    }
                    holder.tv_time_two.setVisibility(View.VISIBLE);
                    holder.tv_task_type.setVisibility(View.VISIBLE);
                    holder.tv_time_one.setVisibility(View.GONE);
                    holder.tv_assess.setVisibility(View.GONE);

                    holder.tv_task_type.setText("待确认");
                    holder.tv_task_type.setTextColor(getResources().getColor(R.color.white));
                    holder.tv_task_type.setBackgroundColor(Color.parseColor("#525252"));

                    break;
            }

            // The rate and detail screens both receive the order's work_order_id, looked up by the
            // position this row was bound at.
            holder.tv_assess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WorkOrderEvaluateActivity.class);
                    intent.putExtra("work_order_id", orderBeanList.get(position).work_order_id);
                    startActivity(intent);
                }
            });

            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WorkOrderDetailActivity.class);
                    intent.putExtra("work_order_id", orderBeanList.get(position).work_order_id);
                    startActivity(intent);
                }
            });


        }

        @Override
        public int getItemCount() {
            return orderBeanList.size();
        }

    }

}
