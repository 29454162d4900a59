package com.mellania.ejianli.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.MeasureNodeResult;
import com.mellania.ejianli.ui.MeasureTaskListActivity;
import com.mellania.ejianli.ui.measure.MeasureSelectUnitActivity;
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

/**
 * 实测实量节点列表
 */
public class MeasureNodeFragment extends BaseFragment implements XListView.IXListViewListener {

    /**
     * Query code sent to the server as "condition"; derived in initDatas from the tab and state
     * arguments.
     */
    private View view;
    private XListView xlv;
    private List<MeasureNodeResult.MeasureNode> list;
    private MyAdapter adapter;
    private int condition;//权限
    private ImageView iv_tuzhirenwu;
    private TextView tv_no_data;
    /**
     * Defaults to true, so the drawing-task button shows unless the arguments set "isOpenDrawSign"
     * to false.
     */
    private boolean isOpenDrawSign=true;
    private int curentTabState;
    private int currentState;
    private String projectId;
    /**
     * 1-based page number. Reset to 1 on resume, refresh and reload; increased on load-more and
     * stepped back when that page fails.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Last page number reported by the server; load-more is turned off once pageIndex reaches it.
     */
    private int totalPage = 0;

    @Override
    public View initView() {

        view = createViewLoad(R.layout.fragment_measure_node,0, R.id.xlv_base);

        xlv = (XListView) view.findViewById(R.id.xlv_base);
        iv_tuzhirenwu = (ImageView) view.findViewById(R.id.iv_tuzhirenwu);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);

        fetchIntent();
        bindListeners();
        initDatas();
        return view;
    }

    private void bindListeners() {

        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The click position counts one leading row of the XListView, so the node index is
                // one less. The plain ListView in MeasureStatisticalDetailsFragment uses the
                // position directly.
                MeasureNodeResult.MeasureNode node = list.get(position - 1);

                //跳转到任务列表显示该节点下的任务信息
                Intent intent = new Intent(context, MeasureTaskListActivity.class);
                intent.putExtra("curentTabState", curentTabState);
                intent.putExtra("name", node.name);
                intent.putExtra("assigner_name", node.assigner_name);
                intent.putExtra("leader_name", node.leader_name);
                intent.putExtra("leaderId", node.leader);
                intent.putExtra("actual_measure_task_id", node.actual_measure_task_id);
                intent.putExtra("project_name", node.project_name);
                startActivity(intent);
            }
        });
        //进入图纸任务
        iv_tuzhirenwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到选择单位页面
                Intent intent = new Intent(context, MeasureSelectUnitActivity.class);
                startActivity(intent);
            }
        });
    }

    private void fetchIntent() {

        // Arguments must be set. A missing "tab" or "state" reads as 0, the first tab and first
        // state.
        Bundle bundle = getArguments();
        curentTabState = bundle.getInt("tab");
        currentState = bundle.getInt("state");

        // The current field value (true) is the fallback when the key is absent.
        isOpenDrawSign = bundle.getBoolean("isOpenDrawSign", isOpenDrawSign);
        UtilLog.e("imm", "tab" + curentTabState + "state" + currentState);
    }

    private void initDatas() {
        if (isOpenDrawSign){
            iv_tuzhirenwu.setVisibility(View.VISIBLE);
        }else {
            iv_tuzhirenwu.setVisibility(View.GONE);
        }
        xlv.setPullRefreshEnable(true);
        xlv.setPullLoadEnable(true);

        xlv.setXListViewListener(this);
        xlv.setFooterDividersEnabled(true);
        xlv.setHeaderDividersEnabled(true);

        // An empty id is sent as is when no project group is stored.
        projectId = SpUtils.getInstance(context).getString("project_group_id", "");
        //根据传递过来的参数设置查询的权限
        if (curentTabState == 0) {
            /*
            我被指派的   tab == 0
              我被指派的未进入任务     6
              我被指派的未提交任务  3
              我被指派的已提交任务  4
              我被指派的已确定任务  5
            */
            if (currentState == 0) {
                //未进入任务
                condition = 6;
            } else if (currentState == 1) {
                //未提交任务
                condition = 3;
            } else if (currentState == 2) {
                //已提交任务
                condition = 4;
            } else {
                //已确定任务
                condition = 5;
            }
        } else if(curentTabState == 1){
            /**
             我指派的实测实量任务 tab == 1
             我指派的未提交任务 23
             我指派的已提交任务 24
             我指派的已确定任务 25
             我指派的已驳回任务 26
             */
            if (currentState == 0) {
                // State 0 on this tab is the rejected list (26), not the not-entered list used on
                // tab 0.
                condition = 26;
            } else if (currentState == 1) {
                //未提交任务
                condition = 23;
            } else if (currentState == 2) {
                //已提交任务
                condition = 24;
            } else {
                //已确定任务
                condition = 25;
            }
        }else{
            /**
             我指派的实测实量材料  其他 tab
             我指派的未提交任务 13
             我指派的已提交任务 14
             我指派的已确定任务 15
             我指派的已驳回任务 16
             */
            if (currentState == 0) {
                // These codes are the tab 1 codes minus 10, e.g. rejected 26 here becomes 16.
                condition = 16;
            } else if (currentState == 1) {
                //未提交任务
                condition = 13;
            } else if (currentState == 2) {
                //已提交任务
                condition = 14;
            } else {
                //已确定任务
                condition = 15;
            }
        }

    }

    private void getData() {
        // Re-enabled on every request because reaching the last page turns load-more off.
        xlv.setPullLoadEnable(true);
        tv_no_data.setVisibility(View.GONE);
        String token = SpUtils.getInstance(activity).get("token", null);
        // The full loading screen is used only for the first page; later pages use the list
        // footer.
        if (pageIndex==1){
            loadStart();
        }

        UtilLog.e("tag", "当前实测适量的权限" + condition);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("condition", condition + "");
        params.addQueryStringParameter("project_group_id", projectId);
        params.addQueryStringParameter("pageIndex",pageIndex+"");
        params.addQueryStringParameter("pageSize",pageSize+"");
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getActualMeasureNodes, params, new RequestCallBack<String>
                () {
            @Override
            public void onFailure(HttpException e, String s) {
                //判断当前是否是加载更多
                if (pageIndex==1){
                    loadNonet();
                    ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
                }else{
                    // Steps the page back so the next load-more asks for the same page again.
                    pageIndex--;
                    ToastUtils.shortgmsg(context, "加载更多失败");
                    xlv.stopLoadMore();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The response carries errcode and msg. On success msg is itself a JSON string
                    // holding the paged node result.
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                UtilLog.e("tag",responseInfo.result);


                    if (Integer.parseInt(errcode) == 200) {
                        String s1 = responseInfo.result;
                        Gson gson = new Gson();
                        MeasureNodeResult measureNodeResult = gson.fromJson(msg, MeasureNodeResult
                                .class);

                        totalPage = measureNodeResult.totalPage;
                        // Page 1 replaces the list and builds a new adapter. An empty first page
                        // shows the no-data state and sets no adapter.
                        if (pageIndex==1){
                            list = measureNodeResult.nodes;
                            if (list != null && list.size() > 0) {
                                loadSuccess();
                                adapter = new MyAdapter(context, list);
                                xlv.setAdapter(adapter);
                            } else {
                                loadNoData();
                            }
                        }else{
                            // Later pages are appended to the existing list and the adapter is
                            // told to redraw.
                            if (measureNodeResult.nodes != null) {
                                list.addAll(measureNodeResult.nodes);
                            }
                            adapter.notifyDataSetChanged();
                        }

                     //停止刷新
                        xlv.stopLoadMore();
                        xlv.stopRefresh();
                        // Example: with totalPage 3, the response for page 3 stops further
                        // load-more. A totalPage of 0 stops it after page 1.
                        if (pageIndex >= totalPage) {
                            xlv.setPullLoadFinish();
                            xlv.setPullLoadEnable(false);
                        }

                    } else {
                        //判断当前是否是加载更多
                        if (pageIndex==1){
                            loadNonet();
                        }else{
                            pageIndex--;
                            ToastUtils.shortgmsg(context,msg);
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
    public void onResume() {
        super.onResume();
        //重新进入时从第一页重新加载节点数据
        UtilLog.e("imm","onResume  condition" + condition);
        // Every return to this fragment reloads from page 1, so changes made in the task list
        // appear.
        pageIndex = 1;
        getData();
    }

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
    }

    /**
     * 重新加载的点击事件
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        pageIndex = 1;
        getData();
    }

    class MyAdapter extends BaseListAdapter<MeasureNodeResult.MeasureNode> {

        public MyAdapter(Context context, List<MeasureNodeResult.MeasureNode> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_measure_ture_list, null);
                holder = new ViewHolder();
                holder.tv_code_state = (TextView) convertView.findViewById(R.id.tv_code_state_item_measure_true);
                holder.tv_content_zhenggai = (TextView) convertView.findViewById(R.id.tv_content_zhenggai_measure_true);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content_item_measure_true);
                holder.tv_finish_time = (TextView) convertView.findViewById(R.id.tv_finish_time_item_measure_true);
                holder.tv_zuzhizhe = (TextView) convertView.findViewById(R.id.tv_zuzhizhe_item_measure_true);
                holder.tv_zhuzeren = (TextView) convertView.findViewById(R.id.tv_zhuzeren_item_measure_true);
                holder.tv_floor = (TextView) convertView.findViewById(R.id.tv_floor_item_measure_true);
                holder.tv_unit_tag = (TextView) convertView.findViewById(R.id.tv_unit_tag);
                holder.iv_draw_sign = (ImageView) convertView.findViewById(R.id.iv_draw_sign);
                holder.tv_fujian = (TextView) convertView.findViewById(R.id.tv_fujian);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            MeasureNodeResult.MeasureNode node = list.get(position);
            // Each branch sets visibility both ways because rows are recycled and would keep a
            // previous node's state.
            if (node.is_review==1){
                holder.tv_fujian.setVisibility(View.VISIBLE);
            }else{
                holder.tv_fujian.setVisibility(View.GONE);
            }

            // Statuses 1 and 2 both show as in progress. Any value other than 1 to 4 shows as
            // confirmed.
            if (node.task_status == 1 || node.task_status == 2){
                holder.tv_code_state.setText("执行中");
                holder.tv_code_state.setTextColor(getResources().getColor(R.color.font_blue));
            }else if (node.task_status == 3){
                holder.tv_code_state.setText("确定中");
                holder.tv_code_state.setTextColor(getResources().getColor(R.color.font_black));
            }
            else if (node.task_status == 4){
                holder.tv_code_state.setText("已驳回");
                holder.tv_code_state.setTextColor(getResources().getColor(R.color.font_red));
            } else{
                holder.tv_code_state.setText("已确定");
                holder.tv_code_state.setTextColor(getResources().getColor(R.color.font_green));
            }
            if (node.need_rectification == 1) {
                //需要整改的情况下显示需要整改的标识
                holder.tv_content_zhenggai.setVisibility(View.VISIBLE);;
            } else {
                holder.tv_content_zhenggai.setVisibility(View.GONE);
            }
            holder.tv_content.setText(node.name);
            holder.tv_zuzhizhe.setText(node.assigner_name);
            holder.tv_zhuzeren.setText(node.leader_name);
            holder.tv_finish_time.setText(TimeTools.parseTimeYmd(node.expect_time));

            //设置楼层
            if(StringUtil.isNullOrEmpty(node.actual_measure_drawing_id)){
                holder.tv_floor.setText(node.project_name);
                holder.tv_unit_tag.setText("单位:");
                holder.iv_draw_sign.setVisibility(View.GONE);
            }else{
                holder.tv_floor.setText(node.project_name + ">" + node.unit_name + ">" + node.room_code);
                holder.tv_unit_tag.setText("户:");
                holder.iv_draw_sign.setVisibility(View.VISIBLE);
            }




            return convertView;
        }

        class ViewHolder {
            private TextView tv_code_state;
            private TextView tv_content_zhenggai;
            private TextView tv_content;
            private TextView tv_floor;
            private TextView tv_finish_time;
            private TextView tv_zuzhizhe;
            private TextView tv_zhuzeren;
            private TextView tv_fujian;
            private TextView tv_unit_tag;
            private ImageView iv_draw_sign;
        }

    }
}
