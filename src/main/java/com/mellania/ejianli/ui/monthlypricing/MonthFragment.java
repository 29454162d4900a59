package com.mellania.ejianli.ui.monthlypricing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.ChangeInfo;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of monthly pricing main tasks for one project group, filtered by type and status.
 * Tapping a row opens its details.
 */
public class MonthFragment extends BaseFragment implements XListView.IXListViewListener, OnFragmentRefreshListener {

    private View view;
    private String type;
    private String status;
    private String token;
    private String project_group_id;

    public MonthFragment() {
    }

    /**
     * The values are kept in the arguments, so a fragment restored after recreation shows the same
     * list.
     */
    public MonthFragment(String project_group_id, String type, String status) {
        Bundle bundle = new Bundle();
        bundle.putString("project_group_id", project_group_id);
        bundle.putString("type", type);
        bundle.putString("status", status);
        setArguments(bundle);
    }


    @Override
    public View initView() {
        project_group_id = getArguments().getString("project_group_id");
        type = getArguments().getString("type");
        status = getArguments().getString("status");
        view = createViewLoad(R.layout.fragment_change, 0, R.id.xlv_change_fragment);
        bindViews();
        bindListener();
        initDatas();
        return view;
    }

    private void initDatas() {
        xlv_change_fragment.setPullLoadEnable(true);
        xlv_change_fragment.setPullRefreshEnable(true);


    }

    private XListView xlv_change_fragment;

    private void bindViews() {

        xlv_change_fragment = (XListView) view.findViewById(R.id.xlv_change_fragment);
    }


    private ChangeFragmentAdapter changeFragmentAdapter;
    //变更列表集合信息
    private List<ChangeInfo.TasksEntity> tasks = new ArrayList<>();
    private int pageIndex;
    private int pageSize = 20;


    private void getData() {
        token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getMonthlyPriceMainTasks;
        // Page number is derived from rows already loaded, assuming 20 rows per page: 0 rows gives
        // page 1, 20 gives page 2, 40 gives page 3. The literal 20 must stay equal to pageSize.
        // Once a short page arrives, load-more is switched off, so the row count is a multiple of
        // 20 whenever another page can be requested.
        pageIndex = tasks.size() / 20 + 1;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("status", status);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");

        Log.i("getBqqMainTasks", project_group_id + "--" + type + "--" + status);
        HttpUtils utils = new HttpUtils();
        // Only the first page uses the full-screen loading state. Later pages rely on the list
        // footer.
        if (pageIndex == 1) {
            loadStart();
        }
        HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("getBqqMainTasks", s);
                // A first-page failure replaces the content with the no-network state. Later pages
                // keep their loaded rows and only toast.
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                // Both stops are called because the request may have come from either a pull-down
                // or a pull-up.
                xlv_change_fragment.stopLoadMore();
                xlv_change_fragment.stopRefresh();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("getBqqMainTasks", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ChangeInfo changeInfo = JsonUtils.ToGson(msg, ChangeInfo.class);
                        // totalRecorder, not the size of this page, decides between showing the
                        // list and showing the empty state.
                        if (changeInfo.totalRecorder > 0) {
                            loadSuccess();
                            // The first page builds a fresh adapter and later pages reuse it. This
                            // relies on every caller clearing tasks before a page-1 request;
                            // otherwise page 1 would be appended after the old rows.
                            if (pageIndex == 1) {
                                tasks.addAll(changeInfo.tasks);
                                changeFragmentAdapter = new ChangeFragmentAdapter();
                                xlv_change_fragment.setAdapter(changeFragmentAdapter);
                            } else {
                                tasks.addAll(changeInfo.tasks);
                                changeFragmentAdapter.notifyDataSetChanged();
                            }
                        } else {
                            loadNoData();
                        }
                        // A page shorter than pageSize is taken as the last one, and load-more is
                        // turned off. An empty list also ends paging here.
                        if (changeInfo.tasks.size() < pageSize) {
                            xlv_change_fragment.setPullLoadFinish();
                            xlv_change_fragment.setPullLoadEnable(false);
                        }
                    } else {
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败" + msg);
                        }
                    }
                    xlv_change_fragment.stopLoadMore();
                    xlv_change_fragment.stopRefresh();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        addXUtilThread(httpHandler);
    }

    private void bindListener() {
        xlv_change_fragment.setXListViewListener(this);

        xlv_change_fragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, MonthlyPriceDetailsActivity.class);
                // The click position counts the list's header row, so the task index is one less.
                intent.putExtra("monthly_price_main_task_id", tasks.get(position - 1).monthly_price_main_task_id);
                intent.putExtra("project_group_id", project_group_id);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Emptying tasks makes getData compute pageIndex 1.
        tasks.clear();
        xlv_change_fragment.setPullLoadEnable(true);
        if (changeFragmentAdapter != null) {
            changeFragmentAdapter.notifyDataSetChanged();
        }
        getData();
    }

    @Override
    public void onLoadMore() {
        getData();
    }

    @Override
    public void onRefreshFragment(List<Object> list) {

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        tasks.clear();
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Load-more is switched back on here because a previous short page may have disabled it.
        // The list is rebuilt from page 1 every time the fragment resumes.
        xlv_change_fragment.setPullLoadEnable(true);
        xlv_change_fragment.setPullRefreshEnable(true);
        tasks.clear();
        getData();
    }

    class ChangeFragmentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tasks.size();
        }

        @Override
        public Object getItem(int position) {
            return tasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_change_fragment, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                holder.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
                holder.tv_except_time = (TextView) convertView.findViewById(R.id.tv_except_time);
                holder.iv_point = (ImageView) convertView.findViewById(R.id.iv_point);
                holder.tv_except_time_desc = (TextView) convertView.findViewById(R.id.tv_except_time_desc);
                holder.ll_top = (LinearLayout) convertView.findViewById(R.id.ll_top);
                holder.tv_operate = (TextView) convertView.findViewById(R.id.tv_operate);
                holder.tv_reject = (TextView) convertView.findViewById(R.id.tv_reject);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_except_time_desc.setText("预计完成时间:");
            holder.tv_name.setText(tasks.get(position).name);
            if (tasks.get(position).unit_name != null) {
                holder.tv_unit_name.setText(tasks.get(position).unit_name);
            }
            if (tasks.get(position).except_time != null) {
                String formatTime = TimeTools.parseTimeBar(tasks.get(position).except_time);

                // Keeps the first 11 characters of the formatted time. A shorter string would
                // throw StringIndexOutOfBoundsException.
                holder.tv_except_time.setText(formatTime.substring(0, 11));//截取
            }
            // Rows are recycled, so the top bar is reset on every bind. It reappears when the task
            // is executing or rejected.
            holder.ll_top.setVisibility(View.GONE);//默认隐藏
            // Flags arrive as strings. Only "1" counts as set, and a null flag is treated as
            // unset.
            if ("1".equals(tasks.get(position).in_executing)) {
                holder.iv_point.setVisibility(View.VISIBLE);//显示小圆圈
                holder.ll_top.setVisibility(View.VISIBLE);
                holder.tv_operate.setVisibility(View.VISIBLE);
            } else {
                holder.iv_point.setVisibility(View.INVISIBLE);//隐藏小圆圈
                holder.tv_operate.setVisibility(View.GONE);
            }
            if ("1".equals(tasks.get(position).is_reject)) {//驳回
                holder.ll_top.setVisibility(View.VISIBLE);
                holder.tv_reject.setVisibility(View.VISIBLE);
            } else {
                holder.tv_reject.setVisibility(View.GONE);
            }
            if ("1".equals(tasks.get(position).critical)) {//是否是关键任务
                holder.tv_status.setVisibility(View.VISIBLE);
            } else {
                holder.tv_status.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    static class ViewHolder {

        public TextView tv_name;
        public TextView tv_status;//关键任务
        public TextView tv_unit_name;
        public TextView tv_except_time;
        public ImageView iv_point;
        public TextView tv_except_time_desc;
        public LinearLayout ll_top;
        public TextView tv_operate;
        public TextView tv_reject;

    }

}
