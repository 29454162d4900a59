package com.mellania.ejianli.ui.processcheck;

import android.app.Dialog;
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
import com.mellania.ejianli.bean.ProcessCheckListBean;
import com.mellania.ejianli.fragment.BaseFragment;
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
 * Paged list of patrol items for one project group, filtered by the condition and status given at
 * construction. A refresh, a resume or a reload starts again at page 1; scrolling to the end
 * appends the next page of pageSize rows.
 */
public class ProcessChildrenFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private SuperRecyclerView super_recycler_view;
    private String project_name;
    private PatrolFragmentAdapter patrolFragmentAdapter;
    /**
     * Number of the last page requested, counting from 1. getData raises it before sending and a
     * failed request lowers it again, so a retry asks for the same page.
     */
    private int pageIndex;

    private ProcessCheckListBean processCheckListBean;
    private List<ProcessCheckListBean.PatrolBean> patrolList = new ArrayList<>();
    private View view;
    private String project_group_id;
    private String condition;
    private String token;
    private String status;
    private String userId;

    /**
     * The three values are sent unchanged as the project_group_id, type and status query
     * parameters of every page request.
     */
    public ProcessChildrenFragment(String project_group_id, String condition,
                                   String status) {
        this.project_group_id = project_group_id;
        this.condition = condition;
        this.status = status;
    }

    private int pageSize = 20;


    @Override
    public View initView() {

        view = createViewLoad(R.layout.fragment_process_children, 0,
                R.id.super_recycler_view);
        bindViews();
        bindListener();
        initDatas();

        return view;
    }

    private void initDatas() {
        project_name = SpUtils.getInstance(context).getString("proname", "");
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red,
                R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
        userId = SpUtils.getInstance(context).get("user_id", null);
    }

    /**
     * @Description: 查找控件
     */

    private void bindViews() {

        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);

    }

    /**
     * Requests page pageIndex + 1. For example, after a refresh sets pageIndex to 0 this sends
     * page 1, and each later call sends 2, 3 and so on.
     */
    private void getData() {

        token = SpUtils.getInstance(context).get("token", null);
        String getPatrolThirdLists = ConstantUtils.getPatrolThirdLists;
        pageIndex++;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("status", status);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        params.addQueryStringParameter("type", condition);
        Log.e("tag", project_group_id + "--"
                + condition + "--" + status);
        HttpUtils httpUtils = new HttpUtils();
        // Only the first request shows the loading state. Clearing the flag keeps later pages and
        // refreshes from covering the list.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, getPatrolThirdLists, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("getBqqMainTasks", s);
                // If the first page fails, there is nothing to show, so the no-network screen
                // replaces it. A later page fails with a toast only, and the rows already loaded
                // stay.
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }


                // Undo the increment so the next call asks for the same page again.
                pageIndex--;
                super_recycler_view.setLoadingMore(false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                try {
                    JSONObject res = new JSONObject(responseInfo.result);
                    String errcode = res.getString("errcode");
                    String msg = res.getString("msg");
                    if (errcode.equals("200")) {
                        processCheckListBean = JsonUtils
                                .ToGson(msg, ProcessCheckListBean.class);
                        // A total of 0 shows the empty state. The rows fetched so far are not
                        // touched.
                        if (processCheckListBean.totalRecorder > 0) {
                            loadSuccess();
                            // Page 1 replaces the list and gets a fresh adapter. Later pages
                            // append to the same list and only notify.
                            if (pageIndex == 1) {

                                patrolList.clear();
                                patrolList.addAll(processCheckListBean.patrols);
                                patrolFragmentAdapter = new PatrolFragmentAdapter();
                                super_recycler_view.setAdapter(patrolFragmentAdapter);
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                if (processCheckListBean.patrols != null) {
                                    patrolList.addAll(processCheckListBean.patrols);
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


                        pageIndex--;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * @Description:事件监听
     */

    private void bindListener() {
        // position indexes patrolList directly, so the adapter must show the rows in list order.
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent(context, ProcessDetailActivity.class);
                intent.putExtra("patrol_third_id", patrolList.get(position).patrol_third_id);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


    }

    /**
     * Deletes the row at position on the server and removes it locally only when errcode is "200".
     * position is read again in the callback, so the list must not change while the request is
     * pending. The dialog is dismissed on both outcomes.
     */
    private void delete(final int position) {

        String deletePatrolThird = ConstantUtils.deletePatrolThird;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("patrol_third_id", patrolList.get(position).patrol_third_id);
        HttpUtils httpUtils = new HttpUtils();
        final Dialog dialog = Util.createProgressDialog(context, "正在删除");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.DELETE, deletePatrolThird, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject res = new JSONObject(responseInfo.result);
                    String errcode = res.getString("errcode");
                    String msg = res.getString("msg");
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
        // Set to 0 so that getData requests page 1 and the list is replaced rather than extended.
        pageIndex = 0;
        getData();

    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // Stops once every record is loaded. For example, with 45 records and pageSize 20, pages 1
        // to 3 are fetched, and after that the size equals the total. processCheckListBean must
        // already hold a successful response here.
        if (patrolList.size() < processCheckListBean.totalRecorder) {
            getData();
        }

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // pageIndex is not reset here. The failure path has already rolled it back to 0, so this
        // call asks for page 1 again.
        patrolList.clear();
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 every time the fragment resumes, including on return from the detail
        // screen.
        pageIndex = 0;
        getData();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    class PatrolFragmentAdapter extends
            RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = View.inflate(context,
                    R.layout.lh_item_process, null);

            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, final int position) {
            ProcessCheckListBean.PatrolBean patrolBean = patrolList.get(position);
            holder.tv_locate.setText(patrolBean.project_name + "—" + patrolBean.floor_name);
            holder.tv_title.setText(patrolBean.title);
            // deadline is taken as epoch seconds here. The label shows the first 11 characters of
            // the formatted time.
            holder.tv_time.setText("整改期限：" + TimeTools.parseTime(patrolBean.deadline).substring(0, 11));

            //判断是否整改逾期，如果是，显示
            String time = System.currentTimeMillis() + "";
            // currentTimeMillis has 13 digits, and its first 10 are the seconds. For example,
            // 1700000000123 becomes 1700000000, which is then compared with deadline in seconds. A
            // deadline that is not numeric makes parseLong throw.
            String backNow = time.substring(0, 10);
            long aLong = Long.parseLong(patrolBean.deadline);
            // Both branches are needed because view holders are recycled. A row that is not
            // overdue must hide an icon left over from an earlier row.
            if (Long.parseLong(backNow) > aLong) {
                holder.iv_delay.setVisibility(View.VISIBLE);
            } else {
                holder.iv_delay.setVisibility(View.GONE);
            }



        }



        @Override
        public int getItemCount() {
            return patrolList.size();
        }
    }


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


}
