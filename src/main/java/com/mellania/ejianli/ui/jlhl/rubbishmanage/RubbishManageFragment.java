package com.mellania.ejianli.ui.jlhl.rubbishmanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.RubbishManageListBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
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
 * List of garbage records for one garbage type, with pull-to-refresh and load-more. pageIndex
 * holds the last page requested and is 0 before any request.
 */
public class RubbishManageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    View view;
    private SuperRecyclerView super_recycler_view;
    private int pageIndex = 0;
    private int pageSize = 20;
    private RubbishManageListBean rubbishManageListBean;
    private List<RubbishManageListBean.GarbageBean> garbageBeanList = new ArrayList<>();
    private CheckAdapter checkAdapter;
    private String garbage_type_id;

    public RubbishManageFragment() {
    }

    /**
     * The type id is fixed here and sent with every page request. It is kept in the arguments, so
     * a page restored after recreation lists the same type.
     */
    public RubbishManageFragment(String garbage_type_id) {
        super();
        Bundle bundle = new Bundle();
        bundle.putString("garbage_type_id", garbage_type_id);
        setArguments(bundle);
    }

    @Override
    public View initView() {
        garbage_type_id = getArguments().getString("garbage_type_id");
        view = createViewLoad(R.layout.fragment_process_children, 0, R.id.super_recycler_view);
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

        SwipeRefreshLayout swipe = super_recycler_view.getSwipeToRefresh();
        swipe.setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        //add divider line
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));

        //add refresh listener for swipeRefresh
        super_recycler_view.setRefreshListener(this);

        super_recycler_view.setOnMoreListener(this);

    }

    private void bindListener() {
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //跳转垃圾详情
                Intent intent = new Intent(context, RubbishDetailActivity.class);
                // position indexes garbageBeanList directly, so that list must stay in the order
                // the adapter shows.
                intent.putExtra("garbage_id", garbageBeanList.get(position).garbage_id);
                intent.putExtra("type_name", garbageBeanList.get(position).type_name);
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
        // Every return to this screen, for example from the detail page, reloads from the first
        // page.
        pageIndex = 0;
        getSignData();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Setting isFirst again makes the next request show the loading screen.
        isFirst = true;
        pageIndex = 0;
        getSignData();
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        getSignData();
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        // More is fetched only while fewer records are loaded than totalRecorder. With 40 of 45
        // loaded, page 3 is requested; with 45 of 45, nothing is.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        if (garbageBeanList.size() < rubbishManageListBean.totalRecorder) {
            getSignData();
        }

    }

    private void getSignData() {
        // pageIndex goes up before the request, so a reset to 0 asks for page 1. The failure and
        // server-error paths take it back down, so a retry asks for the same page.
        pageIndex++;
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils httpUtils = new HttpUtils();
        String url = ConstantUtils.getGarbages;
        RequestParams requestParams = new RequestParams();

        // Both values come from shared preferences with a null default and are sent unchanged.
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);

        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("project_group_id", project_group_id);

        requestParams.addQueryStringParameter("pageIndex", pageIndex + "");
        requestParams.addQueryStringParameter("pageSize", pageSize + "");
        // String concatenation turns a null id into the text "null".
        requestParams.addQueryStringParameter("garbage_type_id", garbage_type_id + "");

        httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Only a failed first page replaces the screen with the no-network view. A failed
                // later page keeps the rows already loaded and only shows a toast.
                if (pageIndex == 1) {
                    loadNonet();
                    UtilLog.e("tag", s.toString());
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                pageIndex--;
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The loading state is left before parsing, so it is also left when the body
                // reports an error.
                loadSuccess();

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    UtilLog.e("tag", responseInfo.result);

                    // The server reports its own status in errcode. Only 200 carries data, and
                    // that data is in msg.
                    if (Integer.parseInt(errcode) == 200) {
                        rubbishManageListBean = JsonUtils.ToGson(msg, RubbishManageListBean.class);
                        if (rubbishManageListBean.totalRecorder > 0) {
                            // Page 1 replaces the list with the response's list and attaches a new
                            // adapter. Later pages append to the list and notify the adapter.
                            if (pageIndex == 1) {
                                //刷新/第一次加载
                                garbageBeanList.clear();
                                garbageBeanList = rubbishManageListBean.garbages;
                                checkAdapter = new CheckAdapter();
                                super_recycler_view.setAdapter(checkAdapter);
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                //加载更多
                                if (rubbishManageListBean.garbages != null) {
                                    garbageBeanList.addAll(rubbishManageListBean.garbages);
                                }
                                checkAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A zero total shows the empty state and leaves the current list as it
                            // is.
                            loadNoData();
                        }

                    } else {
                        if (pageIndex == 1) {
                            loadNonet();
                            ToastUtils.shortgmsg(context, msg);
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败" + msg);
                        }

                        pageIndex--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_weight;
        public TextView tv_name;
        public TextView tv_time;

        public LocalViewHolder(View itemView) {
            super(itemView);

            tv_weight = (TextView) itemView.findViewById(R.id.tv_weight);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }


    class CheckAdapter extends RecyclerView.Adapter<LocalViewHolder> {


        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_rubbish_manage, parent, false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            RubbishManageListBean.GarbageBean garbageBean = garbageBeanList.get(position);
            holder.tv_weight.setText("重量：" + garbageBean.weight + "KG");
            holder.tv_name.setText("负责人：" + garbageBean.name);

            if (!TextUtils.isEmpty(garbageBean.insert_time)) {
                // The time is shown in TimeTools.BAR_YMD_HM format. An empty insert_time shows
                // only the label.
                holder.tv_time.setText("时间：" + TimeTools.parseTime(garbageBean.insert_time, TimeTools.BAR_YMD_HM));
            } else {
                holder.tv_time.setText("时间：");
            }
        }

        @Override
        public int getItemCount() {
            return garbageBeanList.size();
        }
    }

}
