package com.mellania.ejianli.ui.dailymanager.commission;

import android.app.Dialog;
import android.content.Intent;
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
import com.mellania.ejianli.bean.qhj.PatrolListBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.qhj.routinginspection.QhPatrolDetailActivity;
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
 * Paged list of patrol records for the current project group. Pull-to-refresh reloads page 1,
 * reaching the end appends the next page, and a long press lets the creator delete an unhandled
 * record.
 */
public class CommissionInspectionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private View view;
    private SuperRecyclerView super_recycler_view;
    private int pageIndex;
    private int pageSize = 20;

    private PatrolListBean patrolListBean;
    private List<PatrolListBean.PatrolBean> patrolList = new ArrayList<>();
    private String token;
    private PatrolFragmentAdapter patrolFragmentAdapter;
    private String project_group_id;
    private String userId;
    private String project_name;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_recyeclerview, 0, R.id.super_recycler_view);
        bindViews();
        bindListener();
        initDatas();
        return view;
    }

    private void initDatas() {
        project_name = SpUtils.getInstance(context).getString("proname", "");
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red,
                R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(
                context, 1));
        //刷新
        super_recycler_view.setRefreshListener(this);

        //加载
        super_recycler_view.setOnMoreListener(this);

        userId = SpUtils.getInstance(context).get("user_id", null);
    }


    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
    }

    private void getData() {
        token = SpUtils.getInstance(context).get("token", null);
        String getBLQHJPatrolThirdList = ConstantUtils.getBLQHJPatrolThirdList;
        // pageIndex is advanced before the request, so it always holds the page being fetched.
        // onRefresh and onResume set it to 0 so the next call asks for page 1, and every failure
        // path steps it back so the same page is requested again.
        pageIndex++;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // Read on every request so a project group changed elsewhere applies on the next load.
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        HttpUtils utils = new HttpUtils();
        // The full-screen loading state is shown only while isFirst is set, and it is cleared
        // here, so later loads skip it.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }


        utils.send(HttpRequest.HttpMethod.GET, getBLQHJPatrolThirdList, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("getQHPatrolThirdLists", msg);
                // A failed first page replaces the list with the no-network view. A later page
                // only shows a toast and keeps the rows already loaded.
                if (pageIndex == 1) {
                    loadNonet();
                } else {

                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                pageIndex--;
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                Log.e("tag", result.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        patrolListBean = JsonUtils.ToGson(msg,
                                PatrolListBean.class);
                        // totalRecorder is the total row count from the server. At 0 the empty
                        // view is shown and patrolList is left as it was.
                        if (patrolListBean.totalRecorder > 0) {
                            loadSuccess();
                            // Page 1 replaces the rows and attaches a new adapter. Later pages
                            // append to the same list and only notify the existing adapter.
                            if (pageIndex == 1) {
                                patrolList.clear();
                                patrolList.addAll(patrolListBean.patrols);
                                patrolFragmentAdapter = new PatrolFragmentAdapter();
                                super_recycler_view.setAdapter(patrolFragmentAdapter);
                                super_recycler_view.setLoadingMore(false);

                            } else {
                                if (patrolListBean.patrols != null) {
                                    patrolList.addAll(patrolListBean.patrols);
                                }

                                patrolFragmentAdapter.notifyDataSetChanged();
                            }
                        } else {
                            loadNoData();
                        }
                    } else {

                        // A non-200 errcode is handled like a network failure, including the
                        // pageIndex rollback.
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
            public void onItemClick(View view, int position) {

                Intent intent = new Intent(context, QhPatrolDetailActivity.class);
                intent.putExtra("patrol_third_id", patrolList.get(position).patrol_third_id);
                intent.putExtra("project_group_name", project_name);
                intent.putExtra("status", patrolList.get(position).status);
                startActivity(intent);

            }

            @Override
            public void onLongClick(View view, final int position) {
                // Deletion is offered only for status "0" records whose create_user matches the
                // stored user_id.
                if ("0".equals(patrolList.get(position).status)) {
                    if (userId.equals(patrolList.get(position).create_user)) {
                        Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View v) {
                                delete(position);
                            }
                        }, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                }
            }
        }));
    }

    /**
     * Sends the token saved by the last getData call. The row at position is removed from
     * patrolList only after a 200 response.
     */
    private void delete(final int position) {
        String deletePatrolThird = ConstantUtils.deletePatrolThird;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("patrol_third_id", patrolList.get(position).patrol_third_id);
        HttpUtils utils = new HttpUtils();
        final Dialog dialog = Util.createProgressDialog(context, "正在删除");
        dialog.show();
        utils.send(HttpRequest.HttpMethod.DELETE, deletePatrolThird, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                Log.e("tag", result.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "删除成功", true);
                        patrolList.remove(position);
                        patrolFragmentAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.imgmsg(context, "删除失败", false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        // The more-progress view is hidden straight away, whether or not another page is fetched.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // patrolListBean holds the last page response, so at least one load must have succeeded.
        // Paging stops once patrolList holds totalRecorder rows, e.g. 40 of 40.
        if (patrolList.size() < patrolListBean.totalRecorder) {
            getData();
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // pageIndex is not reset here. After a failed first load it has already been rolled back
        // to 0, so this fetches page 1 again.
        patrolList.clear();
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume, including a return from the detail screen, reloads from page 1 so changed
        // statuses show.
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
            View view = View.inflate(context, R.layout.qh_item_patrol, null);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            PatrolListBean.PatrolBean patrolBean = patrolList.get(position);
            holder.tv_num.setText("巡检编号：" + patrolBean.patrol_number);
            holder.tv_person.setText("责任人：" + patrolBean.manager_names);
            // need_replay "1" means a deadline applies. Every branch sets both tv_time and
            // iv_delay because holders are recycled.
            if ("1".equals(patrolBean.need_replay)) {
                if (!TextUtils.isEmpty(patrolBean.deadline)) {
                    // Only the first 11 characters of the formatted deadline are shown.
                    holder.tv_time.setText("整改期限：" + TimeTools.parseTime(patrolBean.deadline).substring(0, 11));
                    // Current time in seconds: the first 10 digits of the millisecond string, e.g.
                    // 1700000000123 becomes 1700000000. This equals millis / 1000 while the value
                    // has 13 digits. deadline is compared as seconds and must be a plain number,
                    // or parseLong throws.
                    long current = Long.parseLong((System.currentTimeMillis() + "").substring(0, 10));
                    if (current > Long.parseLong(patrolBean.deadline)) {
                        holder.iv_delay.setVisibility(View.VISIBLE);
                    } else {
                        holder.iv_delay.setVisibility(View.GONE);
                    }
                } else {
                    holder.tv_time.setText("整改期限：");
                    holder.iv_delay.setVisibility(View.GONE);
                }
            } else {
                holder.tv_time.setText("无需回复");
                holder.iv_delay.setVisibility(View.GONE);
            }
            // Status codes 0 to 5 map to labels. Any other value clears the text so a recycled row
            // keeps no stale label.
            if ("0".equals(patrolBean.status)) {
                holder.tv_status.setText("未处理");
            } else if ("1".equals(patrolBean.status)) {
                holder.tv_status.setText("待整改");
            } else if ("2".equals(patrolBean.status)) {
                holder.tv_status.setText("已回复");
            } else if ("3".equals(patrolBean.status)) {
                holder.tv_status.setText("已驳回");
            } else if ("4".equals(patrolBean.status)) {
                holder.tv_status.setText("已销项");
            } else if ("5".equals(patrolBean.status)) {
                holder.tv_status.setText("待确认");
            } else {
                holder.tv_status.setText("");
            }
        }


        @Override
        public int getItemCount() {
            return patrolList.size();
        }
    }


    /**
     * 创建viewholder
     */
    static class LocalViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_num;
        public ImageView iv_delay;
        public TextView tv_person;
        public TextView tv_time;
        public TextView tv_status;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);

            iv_delay = (ImageView) itemView.findViewById(R.id.iv_delay);

            tv_person = (TextView) itemView.findViewById(R.id.tv_person);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);

            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }
}
