package com.mellania.ejianli.ui.dailymanager.commission;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.CommissionGCJCBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.processcheck.ProcessDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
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
 * 描述：巡检列表fragment
 */
public class CommissionProcessCheckFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private SuperRecyclerView super_recycler_view;
    private String project_name;
    private int pageIndex = 1;
    private int pageSize = 20;
    private List<CommissionGCJCBean.PatrolBean> patrolBeanList = new ArrayList<>();
    private CommissionGCJCBean commissionGCJCBean;
    private PatrolFragmentAdapter patrolFragmentAdapter;
    private View view;
    /**
     * 用户id
     */
    private String user_id;
    private String model;


    /**
     * 初始化页面
     */
    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_process_children, 0, R.id.super_recycler_view);
        fetchIntent();
        // Views must be bound first, because bindListener and initDatas both use
        // super_recycler_view.
        bindViews();
        bindListener();
        initDatas();
        return view;
    }

    /**
     * 初始化控件
     */
    private void initDatas() {


        project_name = SpUtils.getInstance(context).getString("proname", "");
        // 初始化下拉刷新
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red,
                R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(
                new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);


    }


    /**
     * 得到控件
     */
    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
    }

    /**
     * 注册监听器
     */
    private void bindListener() {
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, ProcessDetailActivity.class);
                // The position indexes patrolBeanList, the same list that backs the adapter.
                intent.putExtra("patrol_third_id", patrolBeanList.get(position).patrol_third_id);
                startActivity(intent);

            }


            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        pageIndex = 0;
        getDatas();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        pageIndex = 0;
        // Unlike onRefresh, the list is emptied at once rather than when the first page arrives.
        patrolBeanList.clear();
        getDatas();
    }

    /**
     * 获取巡检任务列表datas
     */
    private void getDatas() {

        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");

        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        // Callers reset pageIndex to 0 and it is raised here before the request, so the first page
        // is sent as 1 and "pageIndex == 1" marks a first-page response in the callbacks.
        pageIndex++;

        String url = ConstantUtils.getBLPatrolThirdTaskList;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");


        // 第一次进入页面的时候显示加载进度条
        if (isFirst) {
            // Only the first request shows the full loading view. Later refreshes rely on the
            // swipe indicator.
            loadStart();
            isFirst = false;
        }

        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("getBLPatrolThird", s);
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }


                // Undo the increment so the next load asks for the same page again.
                pageIndex--;

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("getBLPatrolThird", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // The loading view is dismissed before errcode is checked, so a first-page
                    // error code replaces it with the no-network view just below.
                    loadSuccess();
                    if (errcode.equals("200")) {
                        commissionGCJCBean = JsonUtils.ToGson(msg, CommissionGCJCBean.class);
                        // A totalRecorder of 0 shows the empty view, and the list and adapter stay
                        // as they were.
                        if (commissionGCJCBean.totalRecorder > 0) {
                            // 有数据
                            if (pageIndex == 1) {
                                // 第一页
                                patrolBeanList.clear();
                                patrolBeanList.addAll(commissionGCJCBean.tasks);
                                // A first page rebuilds the adapter, so the list shows from the
                                // top after a refresh or resume.
                                patrolFragmentAdapter = new PatrolFragmentAdapter();
                                super_recycler_view.setAdapter(patrolFragmentAdapter);
                                // Ends any load-more state left over from an earlier page.
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                // 不是第一页
                                if (commissionGCJCBean.tasks != null) {
                                    patrolBeanList.addAll(commissionGCJCBean.tasks);
                                }
                                patrolFragmentAdapter.notifyDataSetChanged();
                            }

                        } else {
                            loadNoData();
                        }

                    } else {
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败" + msg);
                        }
                        // Same rollback as on failure: a rejected page is requested again next
                        // time.
                        pageIndex--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * 适配器
     */
    class PatrolFragmentAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = View.inflate(context, R.layout.lh_item_process, null);
            return new LocalViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            CommissionGCJCBean.PatrolBean patrolBean = patrolBeanList.get(position);
            holder.tv_locate.setText(patrolBean.project_name + "—" + patrolBean.floor_name);
            holder.tv_title.setText(patrolBean.title);

            // Only the first 11 characters of the formatted deadline are shown. A shorter string
            // throws StringIndexOutOfBoundsException.
            holder.tv_time.setText("整改期限：" + TimeTools.parseTime(patrolBean.deadline).substring(0, 11));

            // The 13-digit millisecond clock keeps its first 10 digits, so whole seconds are
            // compared with deadline (e.g. 1234567890123 becomes 1234567890). A non-numeric
            // deadline makes parseLong throw NumberFormatException.
            if(Long.parseLong((System.currentTimeMillis() + "").substring(0, 10)) > Long.parseLong(patrolBean.deadline)){
                holder.iv_delay.setVisibility(View.VISIBLE);
            }
            else{
                holder.iv_delay.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            return patrolBeanList.size();
        }

    }

    /**
     * 内部类
     */
    static class LocalViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_locate;
        public TextView tv_time;
        public TextView tv_title;
        public ImageView iv_delay;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_locate = (TextView) itemView.findViewById(R.id.tv_locate);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            iv_delay = (ImageView) itemView.findViewById(R.id.iv_delay);
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        getDatas();
    }


    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        // The progress view is hidden before the check, so it never stays visible once all rows
        // are loaded.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // Loading stops once the loaded rows reach the server's total. commissionGCJCBean is only
        // assigned by a successful response.
        if (patrolBeanList.size() < commissionGCJCBean.totalRecorder) {
            // 还有数据
            getDatas();
        }
    }


    private void fetchIntent() {
        user_id = SpUtils.getInstance(context).getString("user_id", "");
    }
}
