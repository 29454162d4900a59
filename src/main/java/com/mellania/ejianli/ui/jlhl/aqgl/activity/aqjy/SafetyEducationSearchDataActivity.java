package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqjy;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.SafetyEducationSearchListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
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
 * Search results for safety education records. Filters come from the launching intent, and pages
 * are loaded and appended as the user scrolls.
 */
public class SafetyEducationSearchDataActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        OnMoreListener {

    private SuperRecyclerView super_recycler_view;
    private DirectiveAdapter directiveAdapter;
    // 分页索引，从0开始
    private int pageIndex = 0;
    // 分页大小
    private int pageSize = 20;
    // 分页总数
    private int totalPage = 0;
    // 首次加载标志
    private boolean isFirst = true;
    private String project_group_id;
    private String token;
    private SafetyEducationSearchListBean safetyEducationSearchListBean;
    private List<SafetyEducationSearchListBean.EducationBean> educationBeanList = new ArrayList<>();
    private String start_time, end_time;
    private ArrayList<String> education_users;
    private ArrayList<String> accept_users;
    private ArrayList<String> accept_units;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewTitleAndLoad(R.layout.base_recyeclerview);
        fetchIntent();
        bindViews();
        bindListener();
        getData();
        setBaseTitle("搜索结果");
    }

    private void fetchIntent() {

        Intent intent = getIntent();
        start_time = intent.getStringExtra("start_time");
        end_time = intent.getStringExtra("end_time");
        education_users = intent.getStringArrayListExtra("education_users");
        accept_users = intent.getStringArrayListExtra("accept_users");
        accept_units = intent.getStringArrayListExtra("accept_units");
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
    }

    private void bindListener() {
        // 设置跟随手势滑动刷新监听
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);

        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener
                .OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(context, SafetyEducationDetailActivity.class);
                // The position indexes educationBeanList directly, because the adapter binds from
                // that same list.
                intent.putExtra("safety_education_id", educationBeanList.get(postion).safety_education_id);
                intent.putExtra("operate", false);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onRefresh() {

        // Reset to 0 so the increment in getData() requests page 1, which replaces the list
        // instead of appending to it.
        pageIndex = 0;
        //请求第一页的数据（重新加载）
        getData();

    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);

        // Fetch only while fewer rows are held than the server's total. For example, 40 loaded of
        // 45 requests one more page, and 45 of 45 stops.
        if (educationBeanList.size() < safetyEducationSearchListBean.totalRecorder) {
            getData();
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        educationBeanList.clear();
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to this screen reloads from page 1, so the list shows the server's current
        // state.
        pageIndex = 0;
        getData();

    }

    /**
     * Loads the next page with the current filters. Page 1 replaces the list and adapter, and
     * later pages append.
     */
    private void getData() {
        // Token and project group are re-read from preferences on every request, not cached from
        // onCreate.
        token = SpUtils.getInstance(context).get("token", null);
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        String getEducationRecords = ConstantUtils.getEducationRecords;

        // Must run before the callback can compare pageIndex, because the callbacks treat
        // pageIndex == 1 as the first page.
        pageIndex++;
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("project_group_id", project_group_id);
        // Empty or missing filters are left out of the query. Lists are sent as
        // ArrayList.toString(), e.g. "[u1, u2]".
        if (Util.isListNotNull(education_users)) {
            requestParams.addQueryStringParameter("education_users", education_users.toString());
        }
        if (Util.isListNotNull(accept_users)) {
            requestParams.addQueryStringParameter("accept_users", accept_users.toString());
        }
        if (Util.isListNotNull(accept_units)) {
            requestParams.addQueryStringParameter("accept_units", accept_units.toString());
        }
        if (!TextUtils.isEmpty(start_time)) {
            requestParams.addQueryStringParameter("start_time", start_time);
        }
        if (!TextUtils.isEmpty(end_time)) {
            requestParams.addQueryStringParameter("end_time", end_time);
        }
        requestParams.addQueryStringParameter("pageIndex", String.valueOf(pageIndex));
        requestParams.addQueryStringParameter("pageSize", String.valueOf(pageSize));
        HttpUtils httpUtils = new HttpUtils();
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        RequestCallBack<String> callBack = new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("getQHPatrolThirdLists", s);
                // A failed first page shows the no-network page. A failed later page only toasts,
                // so rows already shown stay.
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                // Step back so the next attempt asks for the same page again. For example, a
                // failed page 3 leaves pageIndex at 2.
                pageIndex--;
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        safetyEducationSearchListBean = JsonUtils.ToGson(msg, SafetyEducationSearchListBean.class);
                        // A total of 0 shows the empty state instead of the list.
                        if (safetyEducationSearchListBean.totalRecorder > 0) {
                            loadSuccess();
                            if (pageIndex == 1) {
                                educationBeanList.clear();
                                educationBeanList.addAll(safetyEducationSearchListBean.list);
                                directiveAdapter = new DirectiveAdapter();
                                // A new adapter is set for page 1, so the view rebinds from the
                                // freshly cleared list.
                                super_recycler_view.setAdapter(directiveAdapter);
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                if (safetyEducationSearchListBean.list != null) {
                                    educationBeanList.addAll(safetyEducationSearchListBean.list);
                                }
                                directiveAdapter.notifyDataSetChanged();
                            }
                        } else {
                            loadNoData();
                        }
                    } else {
                        // A non-200 errcode is handled like a network failure, including rolling
                        // back pageIndex.
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败" + msg);
                        }
                        pageIndex--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, getEducationRecords, requestParams, callBack));
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_name, tv_time, tv_status;

        public LocalViewHolder(View view) {
            super(view);

            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
        }
    }

    class DirectiveAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.item_safety_education_search, parent, false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            SafetyEducationSearchListBean.EducationBean educationBean = educationBeanList.get(position);

            holder.tv_name.setText(educationBean.education_name);

            if (!TextUtils.isEmpty(educationBean.education_time)) {
                // With no date, the label is still shown with an empty value.
                holder.tv_time.setText("教育日期：" + TimeTools.parseTime(educationBean.education_time, TimeTools.BAR_YMD));
            } else {
                holder.tv_time.setText("教育日期：");
            }

            if ("0".equals(educationBean.status)) {
                holder.tv_status.setText("待审核");
                holder.tv_status.setBackgroundColor(Color.parseColor("#dd7c26"));
            } else if ("1".equals(educationBean.status)) {
                holder.tv_status.setText("被驳回");
                holder.tv_status.setBackgroundColor(Color.parseColor("#d12511"));
            } else if ("2".equals(educationBean.status) || "3".equals(educationBean.status) || "4".equals
                    (educationBean.status) || "6".equals(educationBean.status)) {
                holder.tv_status.setText("待签字");
                holder.tv_status.setBackgroundColor(Color.parseColor("#848484"));
            } else if ("5".equals(educationBean.status)) {
                holder.tv_status.setText("待转发");
                holder.tv_status.setBackgroundColor(Color.parseColor("#67c1d1"));
            } else if ("7".equals(educationBean.status)) {
                holder.tv_status.setText("已完成");
                holder.tv_status.setBackgroundColor(Color.parseColor("#4292c5"));
            }

        }

        @Override
        public int getItemCount() {
            return educationBeanList.size();
        }
    }


}
