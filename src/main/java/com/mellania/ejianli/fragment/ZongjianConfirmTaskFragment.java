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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.MyTaskResult;
import com.mellania.ejianli.bean.entity.MsgJWpeopleListEntity;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.ui.jlhl.task.ExecuteTaskResultDetailsActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.RedPaperUtil;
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
 * @Description: 总监 确定施工任务fragment
 */

public class ZongjianConfirmTaskFragment extends BaseFragment implements OnFragmentRefreshListener,
    XListView.IXListViewListener {
    private View view;
    private XListView xlv;
    private MyAdapter adapter;
    private int pageIndex = 1;
    private int pageSize = 20;
    private int totalPage = 0;
    private LinearLayout ll_content;
    private String projectId, code_attr_id;
    private boolean isFinished = false;//是否是已完成
    private List<MyTaskResult.Task> list = new ArrayList<>();//全部的任务
    private Button bt_task_confirm;// 确定
    private String condition;


    private RedPaperUtil redPaperUtil = new RedPaperUtil(context);
    private final int TO_DETAIL = 1; //跳转到任务详情

    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_zongjian_confirm_task_finished, 0, R.id.ll_content);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();

        getData();

        return view;
    }

    private void fetchIntent() {
        Bundle arguments = getArguments();
        projectId = arguments.getString("projectId");
        isFinished = arguments.getBoolean("isFinished");
        code_attr_id = arguments.getString("code_attr_id");
        condition = arguments.getString("condition");
    }

    private void initDatas() {
        xlv.setPullRefreshEnable(true);
        xlv.setPullLoadEnable(true);
        // The confirm button stays hidden until a first page with tasks loads in finished mode.
        bt_task_confirm.setVisibility(View.GONE);
    }

    private void bindListeners() {
        xlv.setXListViewListener(this);
        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list view reports row positions one higher than the index into list, so the
                // first task row maps to index 0.
                MyTaskResult.Task task = list.get(position - 1);
                Intent intent = new Intent(context, ExecuteTaskResultDetailsActivity.class);
                if (isFinished) {//已完成的 表示进入的是确认任务
                    // Only in finished mode does the detail page open as a confirm step.
                    intent.putExtra("isConfirmTask", true);
                }
                intent.putExtra("project_task_id", task.project_task_id + "");
                startActivityForResult(intent, TO_DETAIL);
            }
        });
        bt_task_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<Integer> project_task_ids = new ArrayList<Integer>();
                boolean isShouJian = false;

                for (MyTaskResult.Task task : list) {
                    if (task.isSelect) {
                        project_task_ids.add(task.project_task_id);
                        // One selected task with required_doc_status 2 is enough to ask for
                        // confirmation before continuing.
                        if (task.required_doc_status == 2) { //有无收监的资料缺失
                            isShouJian = true;
                        }
                    }

                }

                // An empty selection only shows a toast and sends no request.
                if (project_task_ids.size() > 0) {
                    if (isShouJian) {
                        Util.showDialog(context, "你选中的任务中含有资料欠缺任务，是否继续?", "是", "否",
                            new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getLocationOperate(project_task_ids);
                                }
                            },
                            null);
                    } else {
                        getLocationOperate(project_task_ids);
                    }
                } else {
                    ToastUtils.shortgmsg(context, "没有选中任务，不可确定");
                }

            }
        });


        redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
            @Override
            public void onIsCreateRewordOrder(String flag, String id) {
                UtilLog.e("tag", "走过创建");
                // flag must parse as an integer, and the popup appears only when it equals 1.
                if (1 == Integer.parseInt(flag)) {
                    UtilLog.e("tag", "可以创建");
                    // The util was built during field initialisation, so the fragment's current
                    // context is set on it again before the popup is shown.
                    redPaperUtil.context = context;
                    redPaperUtil.showRedPaperPW(context, ll_content);

                }
            }
        });

    }

    /**
     * 接收从确定任务、或者任务完成情况的结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the detail page with RESULT_OK are handled here.
        if (resultCode == activity.RESULT_OK && requestCode == TO_DETAIL) {
            boolean canRefresh = data.getBooleanExtra("canRefresh", false);
            if (canRefresh) {
                // The list reloads from page 1 only when the detail page asks for it. The
                // red-paper check below runs either way.
                onRefresh();
            }
            UtilLog.e("tag", "进入红包流程");

            //==========================红包流程=========================
            SpUtils instance = SpUtils.getInstance(context);
            String group_id = instance.get("project_group_id", null);
            String project_task_id = null;
            // The red-paper check runs only when the detail page returned a project_task_id.
            if (data.getStringExtra("project_task_id") != null) {
                project_task_id = data.getStringExtra("project_task_id");
            }

            UtilLog.e("tag", "project_task_id--" + project_task_id);
            if (project_task_id != null) {
                redPaperUtil.isCreateRewordOrder(context, group_id, "5", project_task_id);
            }


        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void bindViews() {
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        bt_task_confirm = (Button) view.findViewById(R.id.bt_task_confirm);
        xlv = (XListView) view.findViewById(R.id.xlv);


    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    private void getData() {

        // The loading page is shown only for the first page, so a load-more keeps the current rows
        // visible.
        if (pageIndex == 1) {
            loadStart();
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();


        // The JSON body is an empty object. All filters and paging travel in the query string.
        Map<String, Object> map = new HashMap<>();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String url = ConstantUtils.getEngineerTaskView;
        if (Util.isCurrentUnitIsShigongfang(context)) {
            // 1：查看施工方 0：查看建筑方任务
            params.addQueryStringParameter("task_belong", "1");
        } else {
            params.addQueryStringParameter("task_belong", "0");
        }
        // 查询条件
        params.addQueryStringParameter("project_id", projectId + "");
        params.addQueryStringParameter("condition", condition);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        // 类别ID
        params.addQueryStringParameter("code_attr_id", code_attr_id);

        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();


            }

            @Override
            public void onFailure(HttpException error, String msg) {
                xlv.stopLoadMore();
                xlv.stopRefresh();
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    // This undoes the increment made in onLoadMore, so the next pull retries the
                    // same page instead of skipping it.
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
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String errmsg = jsonObject.getString("msg");
                    // errcode is compared as a string, and "200" is the only success value.
                    if (errcode.equals("200")) { // 200 查询成功
                        MyTaskResult fromJson = JsonUtils.ToGson(errmsg, MyTaskResult.class);
                        totalPage = fromJson.totalPage;
                        if (pageIndex == 1) {
                            loadSuccess();
                            // Page 1 replaces the list reference, and a new adapter is built on it
                            // so later pages appended to list reach the rows shown.
                            list = fromJson.tasks;
                            if (list == null || list.size() == 0) {
                                // An empty first page shows the no-data view and leaves the
                                // previous adapter in place.
                                loadNoData();
                            } else {
                                adapter = new MyAdapter(context, list);
                                xlv.setAdapter(adapter);
                                //加载成功时，如果是查看已完成的，则需要显示确定按钮
                                if (isFinished) {
                                    // The button appears only when the first page has at least one
                                    // task.
                                    bt_task_confirm.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // Later pages are appended to the list the adapter was built on, and
                            // the adapter is then told to redraw.
                            if (fromJson.tasks != null) {
                                list.addAll(fromJson.tasks);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // Once the last page is reached, load-more is switched off. A refresh
                        // or onRefreshFragment switches it back on.
                        if (pageIndex >= totalPage) {
                            xlv.setPullLoadFinish();
                            xlv.setPullLoadEnable(false);
                        }


                    } else { // 加载失败
                        if (pageIndex == 1) {
                            loadNonet();
                            ToastUtils.shortgmsg(context, errmsg);

                        } else {
                            //加载更多失败
                            pageIndex--;
                            ToastUtils.shortgmsg(context, errmsg);
                            xlv.stopLoadMore();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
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

    class MyAdapter extends BaseListAdapter<MyTaskResult.Task> {

        public MyAdapter(Context mContext, List<MyTaskResult.Task> list) {
            super(mContext, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_zongjian_confirm_task_fragment, null);
                holder = new ViewHolder();
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_code_name = (TextView) convertView.findViewById(R.id.tv_code_name);
                holder.tv_finish_time = (TextView) convertView.findViewById(R.id.tv_finish_time);
                holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final MyTaskResult.Task task = list.get(position);
            holder.tv_content.setText(task.name);
            holder.tv_code_name.setText(task.code_name);

            // Only is_finish 0 shows the expected time. Any other value shows the real finish
            // time.
            if (task.is_finish == 0) {//预计完成时间
                holder.tv_finish_time.setText("预计完成时间:" + TimeTools.parseTimeYmd(task.expected_end_time));
            } else {//实际完成时间
                holder.tv_finish_time.setText("完成时间:" + TimeTools.parseTimeYmd(task.real_finish_time));
            }
            // Only is_finish 1 shows green "已完成". Any other value, including ones that show a real
            // finish time above, shows "未完成".
            if (task.is_finish == 1) {//已完成
                holder.tv_state.setTextColor(getResources().getColor(R.color.bg_green));
                holder.tv_state.setText("已完成");
            } else {//未完成
                holder.tv_state.setTextColor(getResources().getColor(R.color.bg_gray));
                holder.tv_state.setText("未完成");
            }

            if (isFinished) {//已完成的显示 选择按钮
                holder.iv_select.setVisibility(View.VISIBLE);
            } else {
                holder.iv_select.setVisibility(View.GONE);
            }
            // The check image is set even when the icon is hidden, so recycled rows never carry a
            // stale state.
            if (task.isSelect) {
                holder.iv_select.setImageResource(R.drawable.check_true);
            } else {
                holder.iv_select.setImageResource(R.drawable.check_false);
            }

            // The listener is set again on every bind because rows are recycled, and it must
            // toggle the task at this position.
            holder.iv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //选中状态取反
                    task.isSelect = !task.isSelect;
                    // The whole list is redrawn so the icon reflects the new state.
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView tv_content;
            TextView tv_code_name;
            TextView tv_finish_time;
            TextView tv_state;
            ImageView iv_select;

        }
    }

    @Override
    public void onRefreshFragment(List<Object> list) {
        //监听搜索框回传的信息监听
        condition = (String) list.get(0);
        pageIndex = 1;
        // Load-more may have been switched off after the last page of the previous search, so it
        // is re-enabled for the new results.
        xlv.setPullLoadEnable(true);
        getData();
    }

    /**
     * 拿到坐标和位置
     *
     * @param task_ids
     */
    private void getLocationOperate(final List<Integer> task_ids) {
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double lat, double lon) {
                // The confirm request waits for a location. The coordinates passed here are not
                // used; confirmTask reads them again through getLocLat and getLocLon.
                confirmTask(task_ids);
            }
        });
    }

    /**
     * 确认
     */
    private void confirmTask(final List<Integer> task_ids) {
        final Dialog dialog = Util.createProgressDialog(context, "正在确定...");

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("project_task_ids", task_ids);
        // The location is sent as "lat,lon", for example 39.9 and 116.4 give "39.9,116.4".
        map.put("location", getLocLat() + "," + getLocLon());
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.managerConfirmed, params,
            new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                    // The progress dialog is closed on both failure and success, so it never stays
                    // open after a reply.
                    dialog.dismiss();
                    loadNonet();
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
                        if (errcode.equals("200")) {//成功
                            ToastUtils.shortgmsg(context, "确定成功");


                            // An empty selection never reaches here, because the click handler
                            // stops it first.
                            if (task_ids != null && task_ids.size() > 0) {
                                SpUtils mSpUtils = SpUtils.getInstance(context);
                                String group_id = mSpUtils.get("project_group_id", null);
                                // Only the first confirmed id is checked for a red-paper order,
                                // using the same type "5" as the detail-page path.
                                redPaperUtil.isCreateRewordOrder(context, group_id, "5", task_ids.get(0) + "");
                            }

                            // This removes every confirmed task from the adapter's list, however
                            // many were sent, and keeps the tasks that were not selected.
                            for (int i = 0; i < adapter.list.size(); i++) {//移除掉已确定的任务
                                if (task_ids.contains(adapter.list.get(i).project_task_id)) {
                                    // Removing shifts the next task into slot i, so i is stepped
                                    // back to check that slot again instead of skipping it.
                                    adapter.list.remove(i);
                                    i--;
                                }
                            }
                            adapter.notifyDataSetChanged();

                        } else if ("270010003".equals(errcode)) {
                            MsgJWpeopleListEntity mp = JsonUtils.ToGson(responseInfo.result,
                                MsgJWpeopleListEntity.class);
                            Util.showDialogJWBAPeople(activity, mp);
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
