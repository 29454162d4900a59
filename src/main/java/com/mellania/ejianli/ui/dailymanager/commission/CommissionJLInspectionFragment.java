package com.mellania.ejianli.ui.dailymanager.commission;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.CommissionJLBYBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.jlhl.task.ExecuteTaskResultDetailsActivity;
import com.mellania.ejianli.ui.jlhl.task.JianliBaoyanExcuteActivity;
import com.mellania.ejianli.ui.jlhl.task.ShigongbaoyanExecuteTaskActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page of a commission list that loads inspection tasks for the stored project group and filter
 * condition, 20 per page. Each row can be opened, and assignment can be cancelled where allowed.
 */
public class CommissionJLInspectionFragment extends BaseFragment implements XListView.IXListViewListener {

    View view;
    private XListView xListView;

    private MyAdapter adapter;
    private int pageIndex = 1; // 当前页码
    private int pageSize = 20; // 每页大小
    private int totalPage = 0;

    private List<CommissionJLBYBean.TaskBean> taskList = new ArrayList<CommissionJLBYBean.TaskBean>();
    private String condition, unit_type;
    /**
     * The condition string is passed through the arguments bundle so it is restored with the
     * fragment. onAttach reads it back.
     */
    public static CommissionJLInspectionFragment newInstance(String condition) {
        CommissionJLInspectionFragment fragment = new CommissionJLInspectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("condition", condition);
        fragment.setArguments(bundle);
        return fragment;
    }

    CommissionJLParentInspectionFragment mFragment;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);
        bindViews();
        bindListener();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        // This runs before initView and before any request, so condition is set before getDatas
        // sends it.
        condition = arguments.getString("condition");
    }

    private void bindViews() {
        xListView= (XListView) view.findViewById(R.id.xlv_base);
        // Read once when the views are bound.
        unit_type= SpUtils.getInstance(context).getString("unit_type", "");
    }

    private void bindListener() {

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is taken by the list's header row, so the task for a clicked row sits
                // at position minus one in taskList.
                if(position>=1){
                    if("0".equals(taskList.get(position-1).manager_confirmed)){
                        Intent intent;
                        // This test matches the "待验收" label rule in the adapter. Only tasks that
                        // are unconfirmed and match this test open the inspection screen; the rest
                        // open the execute-task screen.
                        if(taskList.get(position-1).assign_status.equals("0")&&taskList.get(position-1).inspection_status.equals("2")){
                            intent = new Intent(context, JianliBaoyanExcuteActivity.class);
                            intent.putExtra("project_task_id",taskList.get(position-1).project_task_id);
                        }else{
                            intent = new Intent(context, ShigongbaoyanExecuteTaskActivity.class);
                            intent.putExtra("pageType", 0);
                            intent.putExtra("userTaskId", taskList.get(position-1).user_task_id);
                            intent.putExtra("project_task_id", taskList.get(position-1).project_task_id);
                            SpUtils.getInstance(context).save("project_id",taskList.get(position-1).project_id);
                        }
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(context, ExecuteTaskResultDetailsActivity.class);
                        intent.putExtra("isFromShigongbaoyan",true);
                        intent.putExtra("project_task_id", taskList.get(position-1).project_task_id);
                        intent.putExtra("isConfirmTask", false);
                        intent.putExtra("isZiliaoConfirm", true);
                        startActivity(intent);
                    }
                }
            }
        });
        xListView.setXListViewListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the fragment comes back into view, so the list is reloaded from page 1.
        pageIndex = 1;
        xListView.setPullLoadEnable(true);
        getDatas();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes getDatas replace the list rather than append to it.
        pageIndex = 1;
        xListView.setPullLoadEnable(true);
        getDatas();
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request. Both failure paths step it back.
        pageIndex++;
        getDatas();
    }

    private void getDatas() {
        // The loading state is shown only for a first-page load, so a load-more keeps the rows
        // already on screen.
        if (pageIndex == 1) {
            loadStart();
        }
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String projectGroupId = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization", token);
        // String concatenation turns a missing stored value into the text "null" instead of
        // leaving the parameter out.
        params.addQueryStringParameter("project_group_id", "" + projectGroupId);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        params.addQueryStringParameter("condition", "" + condition);

        // The reply carries errcode and msg. On code 200, msg itself is a JSON string holding the
        // page, which is parsed into CommissionJLBYBean.
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getBLSupBYTaskLists, params,
                new RequestCallBack<String >() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        if (pageIndex == 1) {
                            loadNonet();
                            Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                        } else {
                            // Step the page back so the next load-more asks for the same page
                            // again, not the one after it.
                            pageIndex--;
                            Toast.makeText(context, "加载更多失败", Toast.LENGTH_SHORT).show();
                            xListView.stopLoadMore();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String > mResponse) {
                        try {
                            JSONObject root = new JSONObject(mResponse.result);
                            String errcode = root.getString("errcode");
                            String msg = root.getString("msg");
                            UtilLog.e("getBLSupBYTaskLists", mResponse.result);
                            // Any code other than 200 counts as a failure. On later pages msg is
                            // shown as the error text.
                            if (Integer.parseInt(errcode) == 200) {
                                CommissionJLBYBean bean = new Gson().fromJson(msg, CommissionJLBYBean.class);
                                totalPage = bean.totalPage;
                                // The first page replaces the whole list and builds a new adapter.
                                // Later pages are appended and the existing adapter is only told
                                // to redraw.
                                if (pageIndex == 1) {
                                    if (bean.tasks != null && bean.tasks.size() > 0) {
                                        taskList = bean.tasks;
                                        adapter = new MyAdapter(context, taskList);
                                        xListView.setAdapter(adapter);
                                        loadSuccess();
                                        xListView.stopRefresh();
                                    } else {
                                        // An empty first page shows the no-data state and does not
                                        // build an adapter.
                                        loadNoData();
                                    }

                                } else {
                                    if (bean.tasks != null) {
                                        taskList.addAll(bean.tasks);
                                    }

                                    adapter.notifyDataSetChanged();
                                }
                                xListView.stopLoadMore();
                                // Once the last page is reached, load-more is switched off.
                                // onRefresh switches it back on and restarts from page 1.
                                if (pageIndex >= totalPage) {
                                    xListView.setPullLoadFinish();
                                    xListView.setPullLoadEnable(false);
                                }
                            } else {
                                if (pageIndex == 1) {
                                    loadNonet();
                                } else {
                                    // As on a network failure, undo the increment from onLoadMore
                                    // so the failed page is requested again.
                                    pageIndex--;
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    xListView.stopLoadMore();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    class MyAdapter extends BaseListAdapter<CommissionJLBYBean.TaskBean> {

        public MyAdapter(Context context, List<CommissionJLBYBean.TaskBean> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_commission_inspection, null);

                viewHolder = new ViewHolder();

                viewHolder.tv_code = (TextView) convertView
                        .findViewById(R.id.tv_code);
                viewHolder.tv_name = (TextView) convertView
                        .findViewById(R.id.tv_name);
                viewHolder.tv_time = (TextView) convertView
                        .findViewById(R.id.tv_time);
                viewHolder.tv_status = (TextView) convertView
                        .findViewById(R.id.tv_status);
                viewHolder.tv_company = (TextView) convertView
                        .findViewById(R.id.tv_company);
                viewHolder.tv_project_name = (TextView) convertView
                        .findViewById(R.id.tv_project_name);
                viewHolder.iv_cancel_assign = (ImageView) convertView
                        .findViewById(R.id.iv_cancel_assign);
                viewHolder.tv_operate_name = (TextView) convertView
                        .findViewById(R.id.tv_operate_name);
                viewHolder.tv_bim = (TextView) convertView
                        .findViewById(R.id.tv_bim);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            CommissionJLBYBean.TaskBean item = list.get(position);
            final CommissionJLBYBean.TaskBean taskBean = item;
            viewHolder.tv_code.setText(""+item.code_name);
            viewHolder.tv_name.setText(""+item.name);
            viewHolder.tv_project_name.setText("单位工程："+item.project_name);

            /**
             manager_confirmed  0：待执行  1：资料待确认
             */
            if ("0".equals(item.manager_confirmed)) {
                viewHolder.tv_status.setText("【待执行】");
                viewHolder.tv_status.setBackgroundColor(Color.parseColor("#8f8f8f"));
            } else if ("1".equals(item.manager_confirmed)) {
                viewHolder.tv_status.setBackgroundColor(Color.parseColor("#50b272"));
                viewHolder.tv_status.setText("【资料待确认】");

            }
            // This label takes precedence over the manager_confirmed label above. The same pair of
            // conditions sends a click to JianliBaoyanExcuteActivity, so the label and the screen
            // that opens stay in step.
            if(item.assign_status.equals("0")&&item.inspection_status.equals("2")){
                viewHolder.tv_status.setText("【待验收】");
                viewHolder.tv_status.setBackgroundColor(Color.parseColor("#8f8f8f"));
            }
            viewHolder.tv_company.setText(""+item.unit_name);
            viewHolder.tv_company.setVisibility(View.VISIBLE);

            // An empty or missing inspection_time leaves only the label, without a formatted time.
            if (!TextUtils.isEmpty(item.inspection_time)) {

                viewHolder.tv_time.setText("报验时间：" + TimeTools.parseTimeYMDHM(item.inspection_time));
            } else {
                viewHolder.tv_time.setText("报验时间：");

            }
            // canCancelAssign decides whether the cancel icon shows. The click captures this row's
            // task id and position for the cancel request.
            if (taskBean.canCancelAssign) {
                viewHolder.iv_cancel_assign.setVisibility(View.VISIBLE);
                viewHolder.iv_cancel_assign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getLocationOperate(taskBean.project_task_id,position);
                    }
                });
            } else {
                viewHolder.iv_cancel_assign.setVisibility(View.GONE);
            }

            if (Util.isListNotNull(taskBean.curOperators)) {
                viewHolder.tv_operate_name.setVisibility(View.VISIBLE);
                String operatorNames = taskBean.curOperators.toString();
                // List.toString wraps the names in brackets and separates them with a comma and a
                // space; cutting the first and last character turns "[A, B]" into "A, B".
                operatorNames = operatorNames.substring(1, operatorNames.length() - 1);
                // The first operator alone decides the wording: a positive user_id is shown as
                // people handling the task, anything else as an operating party.
                if (taskBean.curOperators.get(0).user_id > 0) {
                    viewHolder.tv_operate_name.setText("当前操作人: " + operatorNames + "处理中");
                } else {
                    viewHolder.tv_operate_name.setText("当前操作方: " + operatorNames);
                }
            } else {
                viewHolder.tv_operate_name.setVisibility(View.GONE);
            }
            if(taskBean.designModelCount!=null){
                // The BIM marker shows only when the task has at least one bim model. A null count
                // hides it, the same as zero.
                if(taskBean.designModelCount.bim>0){
                    viewHolder.tv_bim.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.tv_bim.setVisibility(View.GONE);
                }
            }else{
                viewHolder.tv_bim.setVisibility(View.GONE);
            }

            return convertView;

        }

        class ViewHolder {
            TextView tv_code;
            TextView tv_name;
            TextView tv_status;
            TextView tv_company;
            TextView tv_time;
            TextView tv_project_name;
            ImageView iv_cancel_assign;
            TextView tv_operate_name;
            TextView tv_bim;
        }

        /**
         * Removes the row by its index in the adapter's list and redraws.
         */
        public void remove(int index){
            list.remove(index);
            notifyDataSetChanged();
        }
    }

    private void getLocationOperate(final String project_task_id, final int position){
        // Cancelling waits for a location callback. The request body then reads the location
        // through getLocLat and getLocLon, not through the lat and lon passed here.
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double lat, double lon) {
                cancelTask(project_task_id,position);
            }
        });
    }

    private void cancelTask(String project_task_id,final int position){
        final Dialog dialog = Util.createProgressDialog(context, "正在撤销...");
        dialog.show();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).get("token", null);
        params.addHeader("Authorization", token);
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("project_task_id", project_task_id);
        // The location is sent as one "lat,lon" string.
        map.put("location", getLocLat() + "," + getLocLon());
        try {
            StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils http = new HttpUtils();
        String url = ConstantUtils.cancelAssignTask;
        http.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String request) {
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                dialog.dismiss();
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The progress dialog is closed before the reply is parsed, whatever errcode it
                // holds.
                dialog.dismiss();
                loadSuccess();
                String result = responseInfo.result;
                try {
                    JSONObject root = new JSONObject(result);
                    String errcode = root.getString("errcode");
                    String msg = root.getString("msg");
                    UtilLog.e("tag", result);
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "撤销成功");
                        // On success the row at the clicked position is dropped locally instead of
                        // reloading the page.
                        adapter.remove(position);

                        // The parent is looked up once and kept. This needs the parent fragment to
                        // be a CommissionJLParentInspectionFragment, or the cast fails.
                        if(mFragment==null){
                            mFragment= (CommissionJLParentInspectionFragment) getParentFragment();
                        }
                        // Keeps the parent's count in step with the one removed row.
                        mFragment.delnum1(1);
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
