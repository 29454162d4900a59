package com.mellania.ejianli.ui.dailymanager.commission;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.GetBLOfSceneTaskLists;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.sitemanagement.SceneManageApproveActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Site management tasks for the stored project group, loaded page by page. Unlike the recheck
 * list, no status or time filter is sent.
 */
public class SceneManageFragment extends BaseFragment {
    private TextView tv_no_data;
    private XListView xlv;
    private MyAdapter adapter;
    private int pageIndex = 1;
    private int pageSize = 20;
    private String project_group_id;
    private List<GetBLOfSceneTaskLists.TaskListsBean> list = new ArrayList<>();
    private int totalRecorder = 0;
    private View view;
    private int type;


    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        pageIndex = 1;
        xlv.setPullLoadEnable(true);
        getDatas();
    }

    private void bindViews() {
        tv_no_data = view.findViewById(R.id.tv_no_data_base_xlistview);
        xlv = view.findViewById(R.id.xlv_base);
    }

    private void bindListeners() {
        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list view's first position holds its header row, so the data index is
                // position minus one.
                GetBLOfSceneTaskLists.TaskListsBean bean = list.get(position - 1);
                Intent intent = new Intent(activity, SceneManageApproveActivity.class);

                intent.putExtra("scene_task_id", bean.scene_task_id);
                intent.putExtra("name", bean.task_name);
                // The integer status travels as a string extra.
                intent.putExtra("status", "" + bean.status);
                startActivity(intent);
            }
        });
        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The refresh callback restarts from page 1, so the next page 1 response replaces
                // the list.
                pageIndex = 1;
                getDatas();
            }

            @Override
            public void onLoadMore() {
                // Paging stops once the loaded row count reaches the server total. With
                // totalRecorder 45 and pageSize 20, pages 1 to 3 load, and the fourth pull calls
                // setPullLoadFinish.
                if (list.size() < totalRecorder) {
                    pageIndex++;
                    getDatas();
                } else {
                    xlv.stopLoadMore();
                    xlv.setPullLoadFinish();
                }
            }
        });
    }

    private void initDatas() {
        xlv.setPullRefreshEnable(false);
        xlv.setPullLoadEnable(true);
    }

    private void fetchIntent() {

        // Read from preferences and sent unchanged as a query parameter. An empty string is used
        // when nothing was stored.
        project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
    }


    private void getDatas() {
        if (pageIndex == 1) {
            loadStart();
        }
        final HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();

        // The stored token goes in the Authorization header of every page request.
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("project_group_id", project_group_id);
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getBLOfSceneTaskLists, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", e.toString());
                if (pageIndex == 1) {
                    loadNonet();
                    ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
                } else {
                    // onLoadMore raised pageIndex before sending, so it is undone here and the
                    // next pull retries the same page.
                    pageIndex--;
                    ToastUtils.shortgmsg(context, "加载更多失败");
                    xlv.stopLoadMore();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The loading state is cleared before parsing. An error code or an empty first
                    // page then replaces it with loadNonet or loadNoData.
                    loadSuccess();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        Gson gson = new Gson();
                        GetBLOfSceneTaskLists lists = gson.fromJson(msg, GetBLOfSceneTaskLists.class);
                        if (lists.taskLists != null && lists.taskLists.size() > 0) {
                            // The total only updates when a page actually has rows, so an empty
                            // page keeps the last known count.
                            SceneManageFragment.this.totalRecorder = lists.totalRecorder;
                            if (pageIndex == 1) {
                                // Page 1 adopts the server's list and builds a new adapter. Row
                                // binding reads this field directly, so later pages only append
                                // and notify.
                                SceneManageFragment.this.list = lists.taskLists;


                                if (SceneManageFragment.this.list != null && SceneManageFragment.this.list.size() > 0) {
                                    adapter = new MyAdapter(context, SceneManageFragment.this.list);
                                    xlv.setAdapter(adapter);
                                } else {
                                    loadNoData();
                                }
                            } else {
                                SceneManageFragment.this.list.addAll(lists.taskLists);
                                adapter.notifyDataSetChanged();
                            }
                            xlv.stopLoadMore();
                            xlv.stopRefresh();
                        } else {
                            // An empty later page appends nothing and just closes the footer and
                            // header spinners.
                            if (pageIndex == 1) {
                                loadNoData();
                            } else {
                                xlv.stopLoadMore();
                                xlv.stopRefresh();
                            }
                        }
                    } else {
                        if (pageIndex == 1) {
                            loadNonet();
                            ToastUtils.shortgmsg(context, msg);
                        } else {
                            // Same rollback as a network failure, so the page is requested again.
                            pageIndex--;
                            ToastUtils.shortgmsg(context, msg);
                            xlv.stopLoadMore();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    class MyAdapter extends BaseListAdapter<GetBLOfSceneTaskLists.TaskListsBean> {

        public MyAdapter(Context context, List<GetBLOfSceneTaskLists.TaskListsBean> beanList) {
            super(context, beanList);
        }

        @Override
        public View getItemView(int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            if (view == null) {
                view = inflater.inflate(R.layout.item_daiban_xianchangguanli, null);
                holder = new ViewHolder();
                holder.tv_task_name = (TextView) view.findViewById(R.id.tv_task_name);
                holder.tv_name_people = (TextView) view.findViewById(R.id.tv_name_people);
                holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            GetBLOfSceneTaskLists.TaskListsBean bean = list.get(position);

            // Status 3 reads as awaiting review only when the local user level is "2" and
            // Util.isCurrentUnitIsJianli is true. All other users see it as finished.
            if (bean.status == 3) {
                holder.tv_status.setVisibility(View.VISIBLE);
                if ("2".equals(Util.getLocalUserLevel(context))&&Util.isCurrentUnitIsJianli(context)) {
                    holder.tv_status.setText("【待审核】");
                }else{
                    holder.tv_status.setText("【已完成】");
                }
            } else if (bean.status == 4) {
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setText("【通过】");
            } else if (bean.status == 5) {
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setText("【驳回】");
            } else {
                // Any other status hides the label. Each branch sets visibility because recycled
                // rows keep their previous state.
                holder.tv_status.setVisibility(View.GONE);
            }
            holder.tv_task_name.setText("" + bean.task_name);
            holder.tv_name_people.setText("" + bean.user_name);
            return view;
        }

        class ViewHolder {
            TextView tv_task_name, tv_name_people, tv_status;
        }
    }
}
