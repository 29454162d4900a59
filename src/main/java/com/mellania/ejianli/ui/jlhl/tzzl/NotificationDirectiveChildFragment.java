package com.mellania.ejianli.ui.jlhl.tzzl;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.DirectiveListBean;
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
 * A paged list of notice directives for one tab. The is_my and status values are passed to every
 * request, and pageIndex is the last page requested.
 */
public class NotificationDirectiveChildFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    private View view;
    private SuperRecyclerView super_recycler_view;
    private DirectiveAdapter directiveAdapter;
    private int pageIndex;
    private int pageSize = 20;
    private DirectiveListBean directiveListBean;
    private List<DirectiveListBean.DirectiveBean> directiveBeanList = new ArrayList<>();
    private String userId;
    private String token;
    private String project_name;
    private String project_group_id;
    private String is_my;
    private String status;

    public NotificationDirectiveChildFragment() {
    }

    /**
     * The parent creates one instance per tab. An is_my of "1" switches to the "my" list endpoint,
     * and status is sent unchanged as the status query value. The values are kept in the
     * arguments, so a list restored after recreation shows the same directives.
     */
    public NotificationDirectiveChildFragment(String is_my, String status) {
        Bundle bundle = new Bundle();
        bundle.putString("is_my", is_my);
        bundle.putString("status", status);
        setArguments(bundle);
    }

    @Override
    public View initView() {
        is_my = getArguments().getString("is_my");
        status = getArguments().getString("status");
        view = createViewLoad(R.layout.base_recyeclerview, 0, R.id.super_recycler_view);
        bindViews();
        bindListener();
        initDatas();
        return view;
    }

    private void initDatas() {
        project_name = SpUtils.getInstance(context).getString("proname", "");
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");

        LinearLayoutManager layout = new LinearLayoutManager(context);
        super_recycler_view.setLayoutManager(layout);
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
        userId = SpUtils.getInstance(context).get("user_id", null);
    }


    private void bindViews() {
        super_recycler_view = view.findViewById(R.id.super_recycler_view);
    }

    /**
     * 获取通知指令列列表
     */
    private void getData() {
        token = SpUtils.getInstance(context).get("token", null);
        String url;
        RequestParams params = new RequestParams();
        if ("1".equals(is_my)) {
            url = ConstantUtils.noticeDirectiveMyList;
            params.addQueryStringParameter("is_init", "1");
        } else {
            url = ConstantUtils.noticeDirectiveList;
        }
        // The page counter is advanced before sending. After a reset to 0 the first request
        // therefore asks for page 1, and page 1 is what replaces the list on success.
        pageIndex++;
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("status", status);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        HttpUtils utils = new HttpUtils();
        // The full-screen loading state appears only for the first request of this fragment. Later
        // requests rely on the swipe or load-more indicators.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String errorMsg) {
                Log.e("getQHPatrolThirdLists", errorMsg);
                // If page 1 fails, nothing usable is on screen, so the whole view switches to the
                // no-network state. If a later page fails, the rows already shown stay and only a
                // toast appears.
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                // Undoing the increment makes the next refresh, reload or load-more ask for the
                // same page again.
                pageIndex--;
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    if (errcode.equals("200")) {
                        directiveListBean = JsonUtils.ToGson(msg, DirectiveListBean.class);
                        // A total of zero means the filter has no records at all, so the empty
                        // state is shown instead of a list.
                        if (directiveListBean.totalRecorder > 0) {
                            loadSuccess();
                            // Page 1 replaces the whole list, because refresh and resume reset
                            // pageIndex without clearing it. Later pages append to the end.
                            if (pageIndex == 1) {
                                //特殊情况,此处必须clear
                                directiveBeanList.clear();
                                directiveBeanList.addAll(directiveListBean.directives);
                                directiveAdapter = new DirectiveAdapter();
                                super_recycler_view.setAdapter(directiveAdapter);
                                // Clears the load-more state so that reaching the end of the new
                                // list can ask for the next page.
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                if (directiveListBean.directives != null) {
                                    directiveBeanList.addAll(directiveListBean.directives);
                                }
                                directiveAdapter.notifyDataSetChanged();
                            }
                        } else {
                            loadNoData();
                        }
                    } else {
                        // A non-200 errcode is handled like a network failure: the page-1 error
                        // view or a toast, and the page counter is rolled back.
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
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Status "1" opens the editor with the directive id and template name. Every other
                // status opens the read-only detail screen.
                if ("1".equals(directiveBeanList.get(position).status)) {
                    Intent intent = new Intent(context, NewNotificationDirectiveActivity.class);
                    intent.putExtra("notice_directive_id", directiveBeanList.get(position).notice_directive_id);
                    intent.putExtra("template_name", directiveBeanList.get(position).template_name);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, NotificationDirectiveDetailActivity.class);
                    intent.putExtra("notice_directive_id", directiveBeanList.get(position).notice_directive_id);
                    startActivity(intent);
                }

            }

            @Override
            public void onLongClick(View view, int position) {
                // 长按事件
            }
        }));

    }

    /**
     * 删除巡检记录
     */
    private void delete(int position) {
        String url = ConstantUtils.deletePatrolThird;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils utils = new HttpUtils();
        Dialog dialog = Util.createProgressDialog(context, "正在删除");
        dialog.show();
        // The progress dialog is dismissed on both failure and success, before the body is parsed.
        utils.send(HttpRequest.HttpMethod.DELETE, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String errorMsg) {
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "删除成功", true);
                        directiveBeanList.remove(position);
                        directiveAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.imgmsg(context, "删除失败", false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 通知指令列表
     */
    class DirectiveAdapter extends RecyclerView.Adapter<LocalViewHolder> {
        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(context).inflate(
                    R.layout.item_directive, parent, false);
            return new LocalViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            DirectiveListBean.DirectiveBean listBean = directiveBeanList.get(position);
            holder.tv_receive_unit.setText("致：" + listBean.receive_unit_name);
            holder.tv_type.setText(listBean.template_name);
            holder.tv_send_unit.setText(listBean.unit_name);
            // Status "3" rows show the close-out time from output_time. All other statuses show
            // insert_time as the start time.
            if (!listBean.status.equals("3")) {
                holder.tv_time.setText("开始时间:" + TimeTools.parseTime(listBean.insert_time, TimeTools.BAR_YMD_HM));
            } else {
                holder.tv_time.setText("销项时间:" + TimeTools.parseTime(listBean.output_time, TimeTools.BAR_YMD_HM));
            }


        }

        @Override
        public int getItemCount() {
            return directiveBeanList.size();
        }


    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_receive_unit, tv_type, tv_send_unit, tv_time;

        public LocalViewHolder(View view) {
            super(view);
            tv_receive_unit = view.findViewById(R.id.tv_receive_unit);
            tv_type = view.findViewById(R.id.tv_type);
            tv_send_unit = view.findViewById(R.id.tv_send_unit);
            tv_time = view.findViewById(R.id.tv_time);


        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes getData request page 1, which clears and replaces the list.
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int i, int i1, int i2) {
        // The progress view is hidden first. A request is sent only while fewer rows are loaded
        // than the last reported totalRecorder, for example 40 loaded of 45 asks for page 3.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        if (directiveBeanList.size() < directiveListBean.totalRecorder) {
            getData();
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // After a failed page 1 the counter was already rolled back to 0, so this fetches page 1
        // into an empty list.
        directiveBeanList.clear();
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1, so returning from the editor or detail screen shows
        // the current statuses.
        pageIndex = 0;
        getData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

}
