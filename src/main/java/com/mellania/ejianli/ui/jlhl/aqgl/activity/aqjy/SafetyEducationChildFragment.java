package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqjy;

import android.content.Intent;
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
import com.mellania.ejianli.bean.SafetyEducationListBean;
import com.mellania.ejianli.fragment.BaseFragment;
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
 * 安全教育
 */

public class SafetyEducationChildFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    private View view;
    private String token;

    private SuperRecyclerView super_recycler_view;
    /**
     * This is the number of the last page requested, starting at 1. 0 means nothing has been
     * requested yet. getData increments it before sending, and any failure rolls it back.
     */
    private int pageIndex;
    private int pageSize = 20;
    private DirectiveAdapter directiveAdapter;
    private SafetyEducationListBean safetyEducationListBean;
    private List<SafetyEducationListBean.EducationBean> educationBeanList = new ArrayList<>();

    /**
     * Any value other than "1" or "2" falls back to the sent-list URL, with neither status nor
     * condition sent.
     */
    private String is_my;                                   //1：发起的 2：待办
    private String status;                                  //状态
    private String project_name;
    private String userId;
    private String project_group_id;

    public SafetyEducationChildFragment() {
    }

    public SafetyEducationChildFragment(String is_my, String status) {
        this.is_my = is_my;
        this.status = status;
        Bundle args = new Bundle();
        args.putString("is_my", is_my);
        args.putString("status", status);
        setArguments(args);
    }

    @Override
    public View initView() {
        if (is_my == null && getArguments() != null) {
            is_my = getArguments().getString("is_my");
            status = getArguments().getString("status");
        }
        view = createViewLoad(R.layout.base_recyeclerview, 0, R.id.super_recycler_view);
        bindViews();
        bindListener();
        initDatas();
        return view;
    }

    private void initDatas() {
        project_name = SpUtils.getInstance(context).getString("proname", "");
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);

        userId = SpUtils.getInstance(context).get("user_id", null);
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
    }

    private void getData() {
        // The token is re-read on every request, so a token stored after this fragment was created
        // is still used.
        token = SpUtils.getInstance(context).get("token", null);
        String CATEGORY_TYPE_URL = "";
        if ("1".equals(is_my)) {                      //1：发起的
            CATEGORY_TYPE_URL = ConstantUtils.educations;
        } else if ("2".equals(is_my)) {               //2：待办
            CATEGORY_TYPE_URL =  ConstantUtils.IHandelEducations;
        } else {
            CATEGORY_TYPE_URL = ConstantUtils.educations;
        }
        // The page is advanced before the parameters are built. After a refresh sets it to 0, this
        // request asks for page 1.
        pageIndex++;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        // The same status value is sent under different names: as "status" plus IAdd for the sent
        // list, and as "condition" for the to-do list.
        if ("1".equals(is_my)) {
            params.addQueryStringParameter("status", status);
            params.addQueryStringParameter("IAdd", is_my);
        } else if ("2".equals(is_my)) {
            params.addQueryStringParameter("condition", status);
        }
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);

        HttpUtils utils = new HttpUtils();

        // The full-page loading state appears only for the first request. Later refreshes and page
        // loads rely on the list's own indicators.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        addXUtilThread(
                utils.send(HttpRequest.HttpMethod.GET,
                        CATEGORY_TYPE_URL, params,
                        new RequestCallBack<String>() {
                            @Override
                            public void onFailure(HttpException e, String msg) {
                                Log.e("getQHPatrolThirdLists", msg);
                                // If page 1 fails, the whole view is replaced with the no-network
                                // state. A later page only shows a toast, so items already loaded
                                // stay visible. Rolling back makes the next attempt ask for the
                                // same page.
                                if (pageIndex == 1) {
                                    loadNonet();
                                } else {
                                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                                }
                                pageIndex--;
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Log.e("tag", responseInfo.result.toString());
                                try {
                                    JSONObject jsonObject = new JSONObject(
                                            responseInfo.result);
                                    String errcode = jsonObject
                                            .getString("errcode");
                                    String msg = jsonObject.getString("msg");
                                    // errcode is compared as a string. On success, "msg" carries
                                    // the JSON list payload rather than a message.
                                    if (errcode.equals("200")) {
                                        safetyEducationListBean = JsonUtils.ToGson(msg, SafetyEducationListBean.class);
                                        // If the total is 0, the no-data state is shown and the
                                        // current list and adapter are left as they are.
                                        if (safetyEducationListBean.totalRecorder > 0) {
                                            loadSuccess();
                                            // Page 1 replaces the list and installs a new adapter.
                                            // Later pages append and only notify the existing
                                            // adapter.
                                            if (pageIndex == 1) {
                                                educationBeanList.clear();
                                                educationBeanList.addAll(safetyEducationListBean.educations);
                                                directiveAdapter = new DirectiveAdapter();
                                                super_recycler_view.setAdapter(directiveAdapter);
                                                super_recycler_view.setLoadingMore(false);
                                            } else {
                                                if (safetyEducationListBean.educations != null) {
                                                    educationBeanList.addAll(safetyEducationListBean.educations);
                                                }
                                                directiveAdapter.notifyDataSetChanged();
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
                                        pageIndex--;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }));
    }

    private void bindListener() {
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A record with status "-1" always opens the editor, whichever tab it is
                        // in. Otherwise the detail screen depends on is_my, and any other is_my
                        // value opens nothing.
                        if ("-1".equals(educationBeanList.get(position).status)) {
                            //进入编辑
                            Intent intent = new Intent(context, NewSafetyEducationActivity.class);
                            intent.putExtra("safety_education_id", educationBeanList.get(position).safety_education_id);
                            startActivity(intent);
                        } else {
                            if ("1".equals(is_my)) {
                                Intent intent = new Intent(context, SafetyEducationDetailActivity.class);
                                intent.putExtra("safety_education_id", educationBeanList.get(position).safety_education_id);
                                startActivity(intent);
                            } else if ("2".equals(is_my)) {
                                Intent intent = new Intent(context, SafetyEducationDealDetailActivity.class);
                                intent.putExtra("safety_education_id", educationBeanList.get(position).safety_education_id);
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the next request page 1, which clears and replaces the list.
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // More is requested only while fewer items are loaded than the server total. For example,
        // with a total of 45 and pageSize 20, pages 1 to 3 load 20, 40 and 45 items, then loading
        // stops.
        if (educationBeanList.size() < safetyEducationListBean.totalRecorder) {
            getData();// 加载下一页的数据
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // A page-1 failure has already rolled pageIndex back to 0, so this requests page 1 again
        // with an empty list.
        educationBeanList.clear();
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This reloads from page 1 every time the fragment resumes, including the first time,
        // since initView does not fetch. Edits made in screens opened from this list show up on
        // return.
        pageIndex = 0;
        getData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name, tv_send_time, tv_status;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_send_time = itemView.findViewById(R.id.tv_send_time);
            tv_status = itemView.findViewById(R.id.tv_status);
        }
    }

    class DirectiveAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_safety_education, parent, false);
            return new LocalViewHolder(v);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            SafetyEducationListBean.EducationBean educationBean = educationBeanList.get(position);
            holder.tv_name.setText(educationBean.education_name);
            if (!TextUtils.isEmpty(educationBean.education_time)) {
                holder.tv_send_time.setText("教育日期：" + TimeTools.parseTime(educationBean.education_time, TimeTools.BAR_YMD));
            } else {
                holder.tv_send_time.setText("教育日期：" );
            }
            // The status badge appears only in the to-do list when status is "2". An audit_status
            // of "1" shows a red "驳回", and any other value shows a blue "通过".
            if ("2".equals(is_my)) {
                if ("2".equals(status)) {
                    holder.tv_status.setVisibility(View.VISIBLE);
                    if ("1".equals(educationBean.audit_status)) {
                        holder.tv_status.setText("驳回");
                        holder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_red));
                    } else {
                        holder.tv_status.setText("通过");
                        holder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_blue));
                    }
                } else {
                    holder.tv_status.setVisibility(View.GONE);
                }
            } else {
                holder.tv_status.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return educationBeanList.size();
        }
    }

}
