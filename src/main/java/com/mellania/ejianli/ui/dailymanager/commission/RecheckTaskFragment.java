package com.mellania.ejianli.ui.dailymanager.commission;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.RecheckTaskBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.ui.daiban.RecheckTaskDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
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
 * Recheck tasks filtered by status and time, loaded one page at a time. Page 1 replaces the data
 * list and later pages append to it.
 */
public class RecheckTaskFragment extends BaseFragment implements OnFragmentRefreshListener, XListView.IXListViewListener {
    private TextView tv_no_data;
    private XListView xlv;
    private MyAdapter adapter;
    private String status;
    private String time;
    private int pageIndex = 1;
    private int pageSize = 20;
    private int totalPage = 0;
    private String project_group_id;
    private int totalRecorder = 0;
    private List<RecheckTaskBean.TaskListsBean> list = new ArrayList<>();
    private View view;
    private int type;

    public RecheckTaskFragment(String status, String time) {
        this.status = status;
        this.time = time;
    }

    /**
     * When false, rows hide the user name and time columns. The two-argument constructor leaves
     * this true.
     */
    private boolean needuser = true;

    public RecheckTaskFragment(String status, String time,boolean needuser) {
        this.status = status;
        this.time = time;
        this.needuser = needuser;
    }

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
        // Coming back to the screen always restarts from page 1, so the list is rebuilt rather
        // than appended to.
        pageIndex = 1;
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
                RecheckTaskBean.TaskListsBean bean = list.get(position - 1);
                Intent intent = new Intent(activity, RecheckTaskDetailActivity.class);
                intent.putExtra("scene_recheck_task_id", bean.scene_recheck_task_id);
                intent.putExtra("status", bean.status);
                startActivity(intent);
            }
        });
        xlv.setXListViewListener(this);
    }

    private void initDatas() {
        // Pull-down refresh is off, so fresh loads come only from onResume, onRefreshFragment and
        // the reload button. Pull-up loads the next page.
        xlv.setPullRefreshEnable(false);
        xlv.setPullLoadEnable(true);
    }

    private void fetchIntent() {

        project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
    }

    @Override
    public void onRefreshFragment(List<Object> list) {
        pageIndex = 1;
        getDatas();
    }

    private void getDatas() {
        // Only the first page calls loadStart. Later pages keep the current rows on screen while
        // the footer loads.
        if (pageIndex == 1) {
            loadStart();
        }
        final HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();

        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("status", status);
        params.addQueryStringParameter("time", time + "");
        params.addQueryStringParameter("project_group_id", project_group_id);
        UtilLog.e("tag", "pageIndex--" + pageIndex);
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getBLRecheckTaskLists, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", e.toString());
                if (pageIndex == 1) {
                    loadNonet();
                    ToastUtils.shortgmsg(context, getString(R.string.net_error));
                } else {
                    // onLoadMore raised pageIndex before sending, so it is undone here and the
                    // next pull asks for the same page again.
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
                    UtilLog.e("tag", "Notice==onSuccess" + responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        Gson gson = new Gson();
                        RecheckTaskBean lists = gson.fromJson(msg, RecheckTaskBean.class);
                        // An empty page leaves the totals and the list untouched.
                        if (lists.taskLists != null && lists.taskLists.size() > 0) {
                            RecheckTaskFragment.this.totalPage = lists.totalPage;
                            RecheckTaskFragment.this.totalRecorder = lists.totalRecorder;
                            if (pageIndex == 1) {
                                // Page 1 adopts the server's list and builds a new adapter. Row
                                // binding reads this field directly, so later pages only append
                                // and notify.
                                RecheckTaskFragment.this.list = lists.taskLists;
                                adapter = new MyAdapter(context, RecheckTaskFragment.this.list);
                                xlv.setAdapter(adapter);
                            } else {
                                RecheckTaskFragment.this.list.addAll(lists.taskLists);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            if (pageIndex == 1) {
                                loadNoData();
                            }
                        }
                        xlv.stopLoadMore();
                    } else {
                        if (pageIndex == 1) {
                            loadNonet();
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        } else {
                            // Same rollback as a network failure, so the page is requested again
                            // on the next pull.
                            pageIndex--;
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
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
        // Retries at the current pageIndex, which a failed first page leaves at 1.
        getDatas();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        getDatas();
    }

    @Override
    public void onLoadMore() {
        // Paging stops once the loaded row count reaches the server total. With totalRecorder 45
        // and pageSize 20, pages 1 to 3 load 20, 40 and then 45 rows, and the next pull calls
        // setPullLoadFinish instead.
        if (list.size() < totalRecorder) {
            pageIndex++;
            getDatas();
        } else {
            xlv.stopLoadMore();
            xlv.setPullLoadFinish();
        }
    }

    class MyAdapter extends BaseListAdapter<RecheckTaskBean.TaskListsBean> {

        public MyAdapter(Context context, List<RecheckTaskBean.TaskListsBean> beanList) {
            super(context, beanList);
        }

        @Override
        public View getItemView(int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            if (view == null) {
                view = inflater.inflate(R.layout.item_daiban_recheck, null);
                holder = new ViewHolder();
                holder.tv_task_name = (TextView) view.findViewById(R.id.tv_task_name);
                holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                holder.tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
                holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            RecheckTaskBean.TaskListsBean bean = list.get(position);
            holder.tv_task_name.setText("" + bean.alias);
            // Project name and address are joined with a plus sign.
            holder.tv_title.setText(bean.project_name + "+" + bean.address);
            // Visibility is set in both branches because a recycled row keeps whatever state it
            // last had.
            if(needuser){
                holder.tv_user_name.setVisibility(View.VISIBLE);
                holder.tv_time.setVisibility(View.VISIBLE);
            }else{
                holder.tv_user_name.setVisibility(View.GONE);
                holder.tv_time.setVisibility(View.GONE);
            }
            holder.tv_user_name.setText(bean.task_user_name);
            holder.tv_time.setText(bean.date);
            return view;
        }

        class ViewHolder {
            TextView tv_task_name, tv_title, tv_user_name, tv_time;
        }
    }
}
