package com.mellania.ejianli.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.MyTaskResult;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.ui.jlhl.task.ExecuteTaskResultDetailsActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 总监任务列表，列表项带撤回按钮，可以撤回任务
 */
public class ZongjianRevocationTaskFragment extends BaseFragment implements
        OnFragmentRefreshListener, XListView.IXListViewListener {


    private View view;
    private XListView xlv;
    private int pageIndex = 1;
    private int pageSize = 20;
    private int totalPage = 0;
    private List<MyTaskResult.Task> list = new ArrayList<MyTaskResult.Task>();
    private MyAdapter adapter;
    private String projectId;
    private String code_attr_id;


    @Override
    public View initView() {
        // Views must be found before listeners are attached. The first request is made from
        // onResume, not here.
        view = createViewLoad(R.layout.base_xlistview, 0, R.id.rl_content);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        return view;
    }


    private void fetchIntent() {
        Bundle arguments = getArguments();
        // The fragment must be created with an arguments bundle holding projectId and
        // code_attr_id.
        projectId = arguments.getString("projectId");
        code_attr_id = arguments.getString("code_attr_id");
    }

    private void initDatas() {
        xlv.setPullRefreshEnable(true);
        xlv.setPullLoadEnable(true);
    }

    private void bindListeners() {
        xlv.setXListViewListener(this);
        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list view's click positions run one ahead of the indices in list, so one is
                // subtracted to reach the tapped task.
                MyTaskResult.Task task = list.get(position - 1);
                Intent intent = new Intent(context, ExecuteTaskResultDetailsActivity.class);
                intent.putExtra("project_task_id", "" + task.project_task_id);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }

    private void bindViews() {
        xlv = (XListView) view.findViewById(R.id.xlv_base);
    }


    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    private void getData() {
        // Only the first page shows the full loading state. Load-more keeps the current rows on
        // screen.
        if (pageIndex == 1) {
            loadStart();
        }

        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        Map<String, String> map = new HashMap<String, String>();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = ConstantUtils.getEngineerTaskView;
        // String concatenation turns a null projectId into the text "null" rather than dropping
        // the parameter.
        params.addQueryStringParameter("project_id", "" + projectId);
        params.addQueryStringParameter("condition", "6");
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        params.addQueryStringParameter("code_attr_id", code_attr_id);

        utils.send(HttpRequest.HttpMethod.GET, url,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        xlv.stopLoadMore();
                        xlv.stopRefresh();
                        // With no rows yet, a first-page failure switches to the no-network view.
                        // Later pages only show a toast.
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
                            // onLoadMore advanced pageIndex before this request, so a failed page
                            // is rolled back and the next pull asks for the same page again.
                            pageIndex--;
                            ToastUtils.shortgmsg(context, "加载更多失败");
                            xlv.stopLoadMore();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("tag", responseInfo.result.toString());
                        xlv.stopLoadMore();
                        xlv.stopRefresh();
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            String errcode = json.getString("errcode");
                            String msg = json.getString("msg");
                            if (errcode.equals("200")) {

                                MyTaskResult result = JsonUtils.ToGson(msg, MyTaskResult.class);
                                totalPage = result.totalPage;
                                if (pageIndex == 1) {
                                    //这里处理显示界面
                                    loadSuccess();
                                    // A first-page response replaces list with a new object, and a
                                    // new adapter is built on it, so the rows show only the fresh
                                    // page.
                                    list = result.tasks;

                                    if (list == null || list.size() == 0) {
                                        loadNoData();
                                    } else {
                                        adapter = new MyAdapter(context, list);
                                        xlv.setAdapter(adapter);

                                    }
                                } else {
                                    // Later pages append to list and only notify the adapter, so
                                    // they rely on the adapter built when page 1 loaded.
                                    if (result.tasks != null) {
                                        list.addAll(result.tasks);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                                // 已到尾页时停止上拉加载
                                if (pageIndex >= totalPage) {
                                    xlv.setPullLoadFinish();
                                    xlv.setPullLoadEnable(false);
                                }

                            } else {

                                if (pageIndex == 1) {
                                    loadNonet();
                                    ToastUtils.shortgmsg(context, msg);
                                } else {
                                    // As on network failure, a rejected later page undoes the
                                    // increment from onLoadMore so the page is retried rather than
                                    // skipped.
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
    public void onRefresh() {
        // A refresh restarts from page 1, which rebuilds the list and adapter when it succeeds.
        pageIndex = 1;
        xlv.setPullLoadEnable(true);
        getData();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        getData();
        Log.e("tag", "加载更多正在进行");
    }

    @Override
    public void onRefreshFragment(List<Object> list) {
        getData();
    }

    class MyAdapter extends BaseListAdapter<MyTaskResult.Task> {
        public MyAdapter(Context context, List<MyTaskResult.Task> list) {
            super(context, list);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflated rows keep their views in a ViewHolder tag, so recycled rows skip the
            // findViewById lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_revocation_task_list, null);
                holder = new ViewHolder();
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_code_name = (TextView) convertView.findViewById(R.id.tv_code_name);
                holder.tv_finish_time = (TextView) convertView.findViewById(R.id.tv_finish_time);
                holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                holder.bt_cance = (Button) convertView.findViewById(R.id.bt_cance);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final MyTaskResult.Task task = list.get(position);
            holder.tv_content.setText(task.name);
            holder.tv_code_name.setText(task.code_name);
            // An is_finish of 0 shows the expected end time and any other value shows the real
            // finish time, while the state label below counts only 1 as finished.
            if (task.is_finish == 0) {//未完成
                holder.tv_finish_time.setText("预计完成时间:" + TimeTools.parseTimeYmd(task.expected_end_time));
            } else {//已完成
                holder.tv_finish_time.setText("完成时间:" + TimeTools.parseTimeYmd(task.real_finish_time));
            }
            if (task.is_finish == 1) {
                holder.tv_state.setTextColor((getResources().getColor(R.color.bg_green)));
                holder.tv_state.setText("已完成");
            } else {
                holder.tv_state.setTextColor(getResources().getColor(R.color.bg_gray));
                holder.tv_state.setText("未完成");
            }
            // The listener is set again on every bind, so a recycled row revokes the task it
            // currently shows.
            holder.bt_cance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //撤回任务
                    cancelTask("" + task.project_task_id, position);
                }
            });

            return convertView;
        }

        public void remove(int position) {
            list.remove(position);
            notifyDataSetChanged();
        }

        class ViewHolder {
            TextView tv_content;
            TextView tv_code_name;
            TextView tv_finish_time;
            TextView tv_state;
            Button bt_cance;
        }
    }

    /**
     * Sends a PUT with a JSON body holding project_task_id. The progress dialog is dismissed on
     * both failure and success.
     */
    private void cancelTask(String project_task_id, final int position) {
        final Dialog dialog = Util.createProgressDialog(context, "正在撤回...");
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));

        Gson gson = new Gson();
        Map<String, String> map = new HashMap<String, String>();
        map.put("project_task_id", project_task_id);

        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = ConstantUtils.revokeConfirmTask;
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "撤回成功");
                        // The row is removed by the position captured when it was bound. Removing
                        // it shifts later rows, which are rebound with their new positions.
                        adapter.remove(position);
                        // The host activity's own intent is marked with canRefresh and returned as
                        // RESULT_OK, so the screen that opened it can tell a task was revoked.
                        Intent intent = activity.getIntent();//获得Intent对象
                        intent.putExtra("canRefresh", true);//这里canRefresh为boolean类型
                        activity.setResult(activity.RESULT_OK, intent);//这里result为int类型
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
