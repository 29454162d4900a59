package com.mellania.ejianli.ui.qhj.inspectioncheck;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.qhj.PatrolCheckListBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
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
 * One list of patrol checks for a fixed condition, loaded 20 per page. Pull to refresh starts
 * again from page 1, and reaching the end asks for the next page.
 */
public class InspectionCheckFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private View view;      //碎片中显示的view
    private SuperRecyclerView super_recycler_view;
    private int pageIndex;
    private int pageSize = 20;
    private String project_group_id;
    private String token;
    private PatrolFragmentAdapter patrolFragmentAdapter;
    private String condition;
    private List<PatrolCheckListBean.PatrolBean> patrolList = new ArrayList<>();
    private PatrolCheckListBean patrolCheckListBean;
    private InspectionCheckActivity activity;
    private String unit_id;
    private String bim_model_id;
    private String uuid;

    public InspectionCheckFragment() {
    }

    public InspectionCheckFragment(String project_group_id, String condition) {
        Bundle bundle = new Bundle();
        bundle.putString("project_group_id", project_group_id);
        bundle.putString("condition", condition);
        setArguments(bundle);
    }

    @Override
    public View initView() {
        project_group_id = getArguments().getString("project_group_id");
        condition = getArguments().getString("condition");
        view = createViewLoad(R.layout.fragment_inspection_light, 0, R.id.super_recycler_view);
        // The cast only works inside InspectionCheckActivity. bim_model_id and uuid arrive as "-1"
        // when absent.
        activity = (InspectionCheckActivity) getActivity();
        bim_model_id = activity.getBim_model_id();
        uuid = activity.getBim_uuid();
        bindViews();
        bindListener();
        initDatas();
        return view;
    }

    private void initDatas() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);  //刷新事件的注册
        super_recycler_view.setOnMoreListener(this);   //上拉加载监听事件的注册
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
    }

    /**
     * pageIndex goes up before the request, so callers set it to 0 to get page 1. A failure or a
     * non-200 errcode lowers it again, so the same page is asked for next time. For example, after
     * page 2 it is 2, a failed page 3 leaves it at 2, and the next call retries 3.
     */
    private void getData() {
        token = SpUtils.getInstance(context).get("token", null);
        unit_id = SpUtils.getInstance(context).get("unit_id", null);
        String url = ConstantUtils.getPatrols;
        pageIndex++;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("condition", condition);
        params.addQueryStringParameter("unit_id", unit_id);
        HttpUtils utils = new HttpUtils();
        // The full loading view appears only for the first request; later ones load in place.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("getBqqMainTasks", s);
                // If page 1 fails, the no-network view replaces the list. Later pages only show a
                // toast and keep the rows already loaded.
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                pageIndex--;
                super_recycler_view.setLoadingMore(false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        patrolCheckListBean = JsonUtils.ToGson(msg, PatrolCheckListBean.class);
                        // A totalRecorder of 0 shows the empty view and leaves the list and
                        // adapter untouched.
                        if (patrolCheckListBean.totalRecorder > 0) {
                            loadSuccess();
                            if (pageIndex == 1) {
                                patrolList.clear();
                                // With no model (null, empty or "-1"), every patrol is kept.
                                // Otherwise only patrols whose bimInfo.uuid equals the activity's
                                // uuid are kept, and rows without bimInfo are dropped.
                                if (StringUtil.isNullOrEmpty(bim_model_id) || "-1".equals(bim_model_id)) {
                                    // patrolList now refers to the parsed page's own list.
                                    patrolList = patrolCheckListBean.patrols;
                                } else {
                                    for (int i = 0; i < patrolCheckListBean.patrols.size(); i++) {
                                        if (patrolCheckListBean.patrols.get(i).bimInfo != null) {
                                            if (uuid.equals(patrolCheckListBean.patrols.get(i).bimInfo.uuid)) {
                                                patrolList.add(patrolCheckListBean.patrols.get(i));
                                            }
                                        }
                                    }
                                }
                                // Every page-1 load attaches a new adapter; later pages only
                                // notify the existing one.
                                patrolFragmentAdapter = new PatrolFragmentAdapter();
                                super_recycler_view.setAdapter(patrolFragmentAdapter);
                                super_recycler_view.setLoadingMore(false);

                            } else {
                                if (StringUtil.isNullOrEmpty(bim_model_id) || "-1".equals(bim_model_id)) {
                                    if (patrolCheckListBean.patrols != null) {
                                        patrolList.addAll(patrolCheckListBean.patrols);
                                    }
                                } else {
                                    for (int i = 0; i < patrolCheckListBean.patrols.size(); i++) {
                                        if (patrolCheckListBean.patrols.get(i).bimInfo != null) {
                                            if (uuid.equals(patrolCheckListBean.patrols.get(i).bimInfo.uuid)) {
                                                patrolList.add(patrolCheckListBean.patrols.get(i));
                                            }
                                        }
                                    }
                                }
                                // Depends on the adapter set by an earlier page-1 load.
                                patrolFragmentAdapter.notifyDataSetChanged();
                            }
                        } else {
                            loadNoData();
                        }
                    } else {
                        // A non-200 errcode is handled like a network failure, with the server's
                        // msg added to the toast.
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
        });


    }

    private void bindListener() {
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onLongClick(View view, int position) {
            }

            @Override
            public void onItemClick(View view, int position) {
                Log.e("TAG", "aaaa" + patrolList.size());
                Intent intent = new Intent(context, PatrolDetailCheckActivity.class);
                intent.putExtra("patrol_id", patrolList.get(position).patrol_id);
                intent.putExtra("condition", condition);
                intent.putExtra("status", patrolList.get(position).status);
                // BIM extras are added only for rows with bimInfo and a bim_model_id that is
                // neither empty nor "-1". The extra named "bim_model_id" carries bimInfo.uuid.
                if (patrolList.get(position).bimInfo != null && !TextUtils.isEmpty(patrolList.get(position).bim_model_id) && !patrolList.get(position).bim_model_id.equals("-1")) {
                    intent.putExtra("bim_pic",patrolList.get(position).bim_pic);
                    intent.putExtra("bim_model_id",patrolList.get(position).bimInfo.uuid);
                    intent.putExtra("bim_component_ids",patrolList.get(position).bim_component_ids);
                    intent.putExtra("bim_model_name",patrolList.get(position).bimInfo.bim_model_name);
                }
                startActivity(intent);
            }
        }));
    }

    public void onRefresh() {
        // Resets paging so getData fetches page 1 and replaces the list.
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastPosition) {
        // Hides the footer spinner at once, so loading more shows no progress indicator.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // A further page is requested only while fewer rows are held than the server's
        // totalRecorder.
        if (patrolList.size() < patrolCheckListBean.totalRecorder) {
            getData();
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // getData fetches pageIndex + 1. After a failed page 1 the decrement has already brought
        // pageIndex back to 0, so this reload gets page 1.
        patrolList.clear();
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts paging at page 1 and reloads the list.
        pageIndex = 0;
        getData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    class PatrolFragmentAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.qhj_item_patrol_check, null);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            PatrolCheckListBean.PatrolBean bean = patrolList.get(position);
            // Uses the same test as the click handler, so the BIM icon appears exactly on rows
            // that open with BIM extras.
            if ((patrolList.get(position).bimInfo != null) && !TextUtils.isEmpty(bean.bim_model_id) && !bean.bim_model_id.equals("-1")) {
                holder.iv_bim.setVisibility(View.VISIBLE);
            } else {
                holder.iv_bim.setVisibility(View.GONE);
            }
            holder.tv_num.setText("巡检编号：" + bean.patrol_number);
            holder.tv_person.setText("责任人：" + bean.create_user_name);
            // Keeps the first 11 characters of the parsed time, so TimeTools.parseTime must return
            // at least that many.
            holder.tv_time.setText("创建时间：" + TimeTools.parseTime(bean.insert_time).substring(0, 11));
        }

        @Override
        public int getItemCount() {
            return patrolList.size();
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_num, tv_person, tv_time;
        public ImageView iv_bim;

        public LocalViewHolder(View helpLayout) {
            super(helpLayout);
            tv_num = (TextView) helpLayout.findViewById(R.id.tv_num);
            tv_person = (TextView) helpLayout.findViewById(R.id.tv_person);
            tv_time = (TextView) helpLayout.findViewById(R.id.tv_time);
            iv_bim = (ImageView) helpLayout.findViewById(R.id.iv_bim);
        }
    }
}
