package com.mellania.ejianli.ui.dailymanager.commission;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetYDJJTaskLists;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.monthlypricing.MonthlyPriceDetailsActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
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
 * Paged list of tasks from the getYDJJTaskLists endpoint for the stored project_group_id, 20 rows
 * per page. A click opens MonthlyPriceDetailsActivity for that task.
 */
public class CommissionYDJJFragment extends BaseFragment {
    private String project_group_id;
    private XListView xlv_ydjj;
    private GetYDJJTaskLists getYDJJTaskLists;

    //当前第几页
    private int pageIndex = 1;
    private int pageSize = 20;
    private YdjjAdapter ydjjAdapter;
    private View view;
    private List<GetYDJJTaskLists.TaskInfo> taskLists = new ArrayList<>();

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);
        fetchIntent();
        bindViews();
        bindListener();
        getDatas();
        return view;
    }

    /**
     * Reloading from the error view restarts at page 1.
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        pageIndex = 1;
        getDatas();
    }

    private void getDatas() {
        // This is read again on each request with an empty default, separately from the field set
        // in fetchIntent.
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils utils = new HttpUtils();
        String url = ConstantUtils.getYDJJTaskLists;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        // Page 1 uses the fragment's own loading state and later pages show this dialog instead.
        // The dialog is dismissed on both success and failure.
        final Dialog dialog = Util.createProgressDialog(context, "正在加载");
        if (pageIndex == 1) {
            loadStart();
        } else {
            dialog.show();
        }
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                loadSuccess();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject respon = new JSONObject(responseInfo.result);
                    String errcode = respon.getString("errcode");
                    String msg = respon.getString("msg");
                    // errcode is compared as a string, and "msg" holds the payload parsed into
                    // GetYDJJTaskLists.
                    if (errcode.equals("200")) {
                        getYDJJTaskLists = JsonUtils.ToGson(msg, GetYDJJTaskLists.class);
                        if (getYDJJTaskLists.tasks != null && getYDJJTaskLists.tasks.size() > 0) {
                            // Page 1 takes the response's list and builds a new adapter. Later
                            // pages append to that list and notify.
                            if (pageIndex == 1) {
                                taskLists = getYDJJTaskLists.tasks;
                                ydjjAdapter = new YdjjAdapter();
                                xlv_ydjj.setAdapter(ydjjAdapter);
                            } else {
                                taskLists.addAll(getYDJJTaskLists.tasks);
                                ydjjAdapter.notifyDataSetChanged();
                            }
                            // Pull-load is marked finished each time, then switched back on only
                            // while fewer rows are held than totalRecorder. For example, 40 of 45
                            // keeps it on.
                            if (taskLists.size() < getYDJJTaskLists.totalRecorder) {
                                xlv_ydjj.setPullLoadFinish();
                                xlv_ydjj.setPullLoadEnable(true);
                            } else {
                                xlv_ydjj.setPullLoadFinish();
                            }
                        } else {
                            if (pageIndex == 1) {
                                // On page 1, an empty tasks list shows no data, while a missing
                                // tasks field shows the network error.
                                if (getYDJJTaskLists.tasks != null && getYDJJTaskLists.tasks.size() == 0) {
                                    loadNoData();
                                } else {
                                    loadNonet();
                                }
                            } else {
                                xlv_ydjj.stopLoadMore();
                            }
                        }
                        if ((taskLists.size() + "").equals(getYDJJTaskLists.totalRecorder)) {
                            xlv_ydjj.setPullLoadFinish();
                        }
                    } else {
                        // A non-200 errcode shows the no-network state whatever page was
                        // requested.
                        loadNonet();
                    }
                    // The indicators stop after every parsed response. This is skipped when the
                    // response is not valid JSON.
                    xlv_ydjj.stopLoadMore();
                    xlv_ydjj.stopRefresh();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s.toString());
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Any HTTP failure shows the no-network state, including on later pages.
                loadNonet();
                xlv_ydjj.stopLoadMore();
                xlv_ydjj.stopRefresh();
            }
        });
    }

    private void bindListener() {
        xlv_ydjj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions run one ahead of taskLists, so position 1 is taskLists.get(0).
                // project_group_id comes from fetchIntent and may be null.
                Intent intent = new Intent(context, MonthlyPriceDetailsActivity.class);
                intent.putExtra("monthly_price_main_task_id", taskLists.get(position - 1).monthly_price_main_task_id);
                intent.putExtra("project_group_id", project_group_id);
                intent.putExtra("type", taskLists.get(position - 1).type);
                startActivity(intent);
            }
        });
        xlv_ydjj.setPullRefreshEnable(true);
        xlv_ydjj.setPullLoadEnable(true);
        xlv_ydjj.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getDatas();
            }

            @Override
            public void onLoadMore() {
                // The next page comes from the server's curPage. No request is made once all
                // records are held.
                if (getYDJJTaskLists != null && getYDJJTaskLists.totalRecorder > taskLists.size()) {
                    pageIndex = getYDJJTaskLists.curPage + 1;
                    getDatas();
                }
            }
        });
    }

    private void bindViews() {
        xlv_ydjj = (XListView) view.findViewById(R.id.xlv_base);
    }

    private void fetchIntent() {
        // The default here is null, unlike the "" default used in getDatas.
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
    }

    static class ViewHolder {
        public TextView tv_name;
        public TextView tv_status;
        public TextView tv_unit_name;
        public TextView tv_except_time;
        public ImageView iv_point;
        public TextView tv_except_time_desc;
    }

    class YdjjAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return taskLists.size();
        }

        @Override
        public Object getItem(int position) {
            return taskLists.get(position);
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
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_except_time_desc.setText("预计完成时间:");
            holder.tv_name.setText(taskLists.get(position).main_name);
            // The status column is hidden in this list, and the description label always reads as
            // expected finish time.
            holder.tv_status.setVisibility(View.GONE);
            if (taskLists.get(position).sponsor_name != null) {
                holder.tv_unit_name.setText(taskLists.get(position).sponsor_name);
            }
            if (taskLists.get(position).except_time != null) {
                // The formatted time is cut to its first 11 characters. parseTimeBar must return
                // at least that many, or substring throws.
                String time = TimeTools.parseTimeBar(taskLists.get(position).except_time);
                String monthDate = time.substring(0, 11);
                holder.tv_except_time.setText(monthDate);
            }
            return convertView;
        }
    }


}
