package com.mellania.ejianli.ui.fhys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.FhysTaskResult;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildTaskListActivity extends BaseActivity implements XListView.IXListViewListener{
    private List<FhysTaskResult.Task> list;
    private MyAdapter adapter;

    private int condition;
    private String projectGroupId;

    /**
     * 当前页
     */
    private int pageIndex = 1;
    /**
     * 一页多少条
     */
    private int pageSize = 20;
    /**
     * 总共页数
     */
    private int totalPage = 0;

    private TextView tv_no_data;
    private XListView xlv;
    /**
     * 验收子任务id
     */
    private String individual_acceptan_pred_task_id;
    /**
     * 标题名称
     */
    private String title;
    /**
     * 房间id
     */
    private String house_delivery_room_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_xlistview);

        // The intent must be read before initDatas, because the title shown there comes from the
        // intent extras.
        fetchIntent();
        // 绑定视图
        bindViews();
        // 绑定监听器
        bindListeners();
        // 初始化数据
        initDatas();
        // 获取数据
        getDatas();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        tv_no_data = (TextView) findViewById(R.id.tv_no_data_base_xlistview);
        xlv = (XListView) findViewById(R.id.xlv_base);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        //item的点击监听
        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of task indices, so position 1 opens the first task
                // and position 0 is never a task.
                FhysTaskResult.Task task = list.get(position - 1);
                Intent intent = new Intent(context,TaskExcuteDetailsActivity.class);
                intent.putExtra("individual_acceptan_task_member_id",task.individual_acceptan_task_member_id);
                intent.putExtra("individual_acceptan_task_id",task.individual_acceptan_task_id);
                intent.putExtra("applied_to",task.applied_to);
                startActivity(intent);
            }
        });
        //设置xlistview监听
        xlv.setXListViewListener(this);
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        //设置标题
        setBaseTitle(title);
        //打开下拉刷新开关
        xlv.setPullRefreshEnable(true);
        //打开上拉加载开关
        xlv.setPullLoadEnable(true);
        //获取项目ID
        projectGroupId = SpUtils.getInstance(context).getString(
                "project_group_id", "");
    }

    private void fetchIntent(){
        Intent intent = getIntent();
        // When no condition extra is passed, 10 is used and forwarded unchanged as a query
        // parameter.
        condition = intent.getIntExtra("condition",10);
        //验收子任务id
        individual_acceptan_pred_task_id = intent.getStringExtra("individual_acceptan_pred_task_id");
        //房间id
        house_delivery_room_id = intent.getStringExtra("house_delivery_room_id");
        //标题名称
        title = intent.getStringExtra("title");
    }

    /**
     * 获取数据
     */
    private void getDatas() {
        String token = SpUtils.getInstance(context).get("token", null);
        // Only the first page shows the full loading state. Load-more keeps the current rows
        // visible while the next page is requested.
        if(pageIndex == 1) {
            //标记加载网络中...
            loadStart();
        }

        HttpUtils utils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", projectGroupId);
        String url = "";
        // Without a predecessor task id, the list is fetched by room and sends no paging
        // parameters. Only the task-based request sends pageIndex and pageSize.
        if(TextUtils.isEmpty(individual_acceptan_pred_task_id)){//按房间获取子任务列表
            params.addQueryStringParameter("house_delivery_room_id",house_delivery_room_id);
            url = ConstantUtils.getIndividualTasksLisByRoom;
        } else {//按任务获取子任务列表
            url = ConstantUtils.getIndividualPerformTasks;
            //当前页
            params.addQueryStringParameter("pageIndex",pageIndex+"");
            //一页多少条
            params.addQueryStringParameter("pageSize",pageSize+"");
            //任务id
            params.addQueryStringParameter("individual_acceptan_pred_task_id",individual_acceptan_pred_task_id);
        }
        params.addQueryStringParameter("condition",condition+"");
        utils.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // 停止刷新
                        xlv.stopLoadMore();
                        xlv.stopRefresh();
                        if(pageIndex == 1){
                            // 加载网络失败
                            loadNonet();
                            ToastUtils.shortgmsg(context, getResources().getString(R.string.net_error));
                        } else {
                            // onLoadMore already advanced the page, so stepping back makes the
                            // next pull retry the same page. For example, a failed page 3 resets
                            // pageIndex to 2, and the next load-more asks for 3 again.
                            pageIndex--;
                            ToastUtils.shortgmsg(context, "加载更多失败");
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        // 关闭刷新和加载动画
                        xlv.stopLoadMore();
                        xlv.stopRefresh();
                        try {
                            JSONObject object = new JSONObject(info.result);
                            String errcode = object.getString("errcode");
                            String msg = object.getString("msg");
                            if (errcode.equals("200")) {
                                String result = info.result;
                                UtilLog.e("tag",condition+"  "+msg);
                                // The msg field holds the payload JSON, which is parsed a second
                                // time into the result bean.
                                FhysTaskResult taskResult = new Gson().fromJson(msg,FhysTaskResult.class);
                                //总页数
                                totalPage = taskResult.totalPage;
                                if(pageIndex == 1){
                                    // Page 1 replaces the whole list and builds a new adapter.
                                    // Later pages append into that same list object, so
                                    // notifyDataSetChanged is enough to show them.
                                    list = taskResult.tasks;
                                    if(list != null && list.size() > 0){
                                        adapter = new MyAdapter(context, list);
                                        xlv.setAdapter(adapter);
                                        loadSuccess();
                                    } else {
                                        loadNoData();
                                    }
                                } else {
                                    if(taskResult.tasks != null) {
                                        list.addAll(taskResult.tasks);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                                //如果当前页等于总页数
                                if(pageIndex >= totalPage){
                                    //显示完成
                                    xlv.setPullLoadFinish();
                                    xlv.setPullLoadEnable(false);
                                }

                            } else{
                                // A non-200 errcode is handled like a network failure. The first
                                // page shows the no-network state, and a later page rolls
                                // pageIndex back.
                                if (pageIndex == 1) {
                                    // 加载网络失败
                                    loadNonet();
                                } else {
                                    pageIndex--;
                                    ToastUtils.shortgmsg(context, msg);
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
        // Resetting to page 1 makes the response replace the list instead of appending to it.
        pageIndex = 1;
        xlv.setPullLoadEnable(true);
        getDatas();

    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        getDatas();
    }

    class MyAdapter extends BaseListAdapter<FhysTaskResult.Task> {

        public MyAdapter(Context context, List<FhysTaskResult.Task> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if(convertView == null){
                convertView = inflater.inflate(R.layout.item_fhys_task_fragment,null);
                holder = new ViewHolder();
                holder.tv_code_name = (TextView) convertView.findViewById(R.id.tv_code_name);
                holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_assigner_name = (TextView) convertView.findViewById(R.id.tv_assigner_name);
                holder.tv_zhuzeren_name = (TextView) convertView.findViewById(R.id.tv_zhuzeren_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            FhysTaskResult.Task task = list.get(position);
            //5 已完成 4.驳回 3.待确认 2.执行中 1.未开始 默认 已分配
            if(task.task_status == 5){
                holder.tv_state.setText("已完成");
            } else if(task.task_status == 4){
                holder.tv_state.setText("已驳回");
            } else if(task.task_status == 3){
                holder.tv_state.setText("待确认");
            } else if(task.task_status == 2){
                holder.tv_state.setText("执行中");
            } else if(task.task_status == 1){
                holder.tv_state.setText("未开始");
            } else {
                holder.tv_state.setText("已分配");//默认
            }
            holder.tv_code_name.setText(task.project_name + " " +
                    task.unit_name + " " + task.room_code + " " + task.code_name);
            holder.tv_title.setText(task.name);
            holder.tv_assigner_name.setText(task.assigner_name);
            // A null or empty key person shows "无" rather than a blank field.
            if(!StringUtil.isNullOrEmpty(task.keyperson_name)){
                holder.tv_zhuzeren_name.setText(task.keyperson_name);
            } else {
                holder.tv_zhuzeren_name.setText("无");
            }
            holder.tv_time.setText(TimeTools.parseTimeYmd(task.expected_dt));
            return convertView;
        }
        class ViewHolder {
            //标题
            private TextView tv_title;
            //户号
            private TextView tv_code_name;
            //状态
            private TextView tv_state;
            //分配人
            private TextView tv_assigner_name;
            //主责任人
            private TextView tv_zhuzeren_name;
            //截止时间
            private TextView tv_time;
        }
    }
}
