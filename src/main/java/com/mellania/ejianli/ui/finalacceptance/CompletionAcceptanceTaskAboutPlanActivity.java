package com.mellania.ejianli.ui.finalacceptance;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.CompletionAcceptanceInfoEntity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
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
 * 完工验收--计划列表
 */

public class CompletionAcceptanceTaskAboutPlanActivity extends BaseActivity {
    private ListView lv_final_acceptance;
    private FinalAcceptancePlanListAdapter finalAcceptancePlanListAdapter;
    private String token;
    private String url;
    private String project_group_id;
    private CompletionAcceptanceInfoEntity completionAcceptanceInfo;
    private List<CompletionAcceptanceInfoEntity.MsgBean.PlanListBean> planList = new ArrayList<>();
    private ImageView iv_select;
    private boolean selectAll;
    private boolean operate;
    private String com_acceptance_task_id;
    /**
     * 已关联的计划
     */
    private List<CompletionAcceptanceInfoEntity.MsgBean.PlanListBean> aboutPlanList;


    /**
     * With operate set, the full plan list is fetched and made selectable. Otherwise only the
     * already related plans passed in the intent are shown, read-only, with no request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        // fetchIntent must run first: parseData and the branch below read operate, and getData
        // needs token and com_acceptance_task_id.
        fetchIntent();
        bindViews();
        parseData();
        bindListener();
        if (operate) {
            getData();
        } else {
            planList.addAll(aboutPlanList);
            finalAcceptancePlanListAdapter.notifyDataSetChanged();
        }
    }

    //解析数据
    private void parseData() {
        // The confirm button only exists in operate mode, so onRight1Click is only reachable
        // there.
        if (operate) {
            setRight1Text("确认");
        }
        setBaseTitle(getIntent().getStringExtra("title"));
    }


    //网络请求数据
    private void getData() {
        loadStart();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("com_acceptance_task_id", com_acceptance_task_id);
        url = ConstantUtils.getComAccPlanListForRelationTask;
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    Log.e("tag", responseInfo.result.toString());
                    // errcode is compared as a string, so only an exact "200" counts as success.
                    // Any other code shows the no-network state.
                    if (errcode.equals("200")) {
                        completionAcceptanceInfo = JsonUtils.ToGson(responseInfo.result, CompletionAcceptanceInfoEntity.class);
                        planList.clear();
                        if (completionAcceptanceInfo.msg.planList != null && completionAcceptanceInfo.msg.planList.size() > 0) {
                            planList.addAll(completionAcceptanceInfo.msg.planList);
                            // Counts the fetched plans that are already related. With 3 plans and
                            // all 3 found in aboutPlanList, selectHas is 3 and the header starts
                            // checked.
                            int selectHas = 0;
                            if (Util.isListNotNull(aboutPlanList)) {
                                for (int i = 0; i < planList.size(); i++) {
                                    for (int j = 0; j < aboutPlanList.size(); j++) {
                                        // break stops at the first match, so a plan listed twice
                                        // in aboutPlanList is still counted once.
                                        if (aboutPlanList.get(j).com_acceptance_plan_id.equals(planList.get(i).com_acceptance_plan_id)) {
                                            planList.get(i).selected = true;
                                            ++selectHas;
                                            break;
                                        }
                                    }
                                }
                            }
                            // This only ever sets selectAll to true. It is never cleared here.
                            if (selectHas == planList.size()) {
                                selectAll = true;
                            }
                            // The header is added in the same branch that fills planList. This
                            // means iv_select is set before any row can be clicked, and
                            // updateDataSelectAllStatus relies on that.
                            addHeadView();
                            finalAcceptancePlanListAdapter.notifyDataSetChanged();
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void addHeadView() {
        View selectAll = LayoutInflater.from(context).inflate(R.layout.item_select_all, null);
        iv_select = (ImageView) selectAll.findViewById(R.id.iv_select);

        // Reads the field, not the local header view that has the same name.
        if(CompletionAcceptanceTaskAboutPlanActivity.this.selectAll){
            iv_select.setImageResource(R.drawable.checked_new_patrol);
        }

        iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is chosen from the old value and the flag is flipped afterwards.
                // Swapping these two steps would invert the icon.
                if (CompletionAcceptanceTaskAboutPlanActivity.this.selectAll) {
                    iv_select.setImageResource(R.drawable.on_check_new_patrol);
                } else {
                    iv_select.setImageResource(R.drawable.checked_new_patrol);
                }
                CompletionAcceptanceTaskAboutPlanActivity.this.selectAll = !CompletionAcceptanceTaskAboutPlanActivity.this.selectAll;
                initDataAdapter(CompletionAcceptanceTaskAboutPlanActivity.this.selectAll);
            }
        });
        lv_final_acceptance.addHeaderView(selectAll);
    }

    /**
     * Sets every plan to the same state, used by the select-all header.
     */
    private void initDataAdapter(boolean status) {
        for (int i = 0; i < planList.size(); i++) {
            planList.get(i).selected = status;
        }
        finalAcceptancePlanListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        List<String> strings = new ArrayList<>();
        // With an empty planList nothing happens, not even the toast.
        if (Util.isListNotNull(planList)) {
            for (int i = 0; i < planList.size(); i++) {
                if (planList.get(i).selected) {
                    strings.add(planList.get(i).com_acceptance_plan_id);
                }
            }
            if (Util.isListNotNull(strings)) {
                aboutPlanTaskNet(strings);
            } else {
                ToastUtils.show("请选择计划");
            }
        }
    }

    private void aboutPlanTaskNet(List<String> strings) {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, Object> param = new HashMap<>();
        param.put("com_acceptance_task_id", com_acceptance_task_id);
        // The POST body is JSON of the form {"com_acceptance_task_id": id, "relationPlan":
        // [selected plan ids]}.
        param.put("relationPlan", strings);
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(param)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在添加...");
        dialog.dismiss();

        addXUtilThread(utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addComAccTaskRelationPlan, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result.toString());
                    if (errcode.equals("200")) {
                        ToastUtils.show("关联成功");
                        // Returns RESULT_OK with the incoming intent so the caller can refresh its
                        // related plans.
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        ToastUtils.show(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * The ListView wraps this adapter with the header, so the positions here index planList
     * directly and are not shifted by the header.
     */
    class FinalAcceptancePlanListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (planList.size() == 0) {
                return 0;
            }
            return planList.size();
        }

        @Override
        public Object getItem(int position) {
            return planList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            String user_id = UserTools.getUser(context).getUser_id() + "";
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_acc_planlist_about, null);
                holder.tv_number_plan = (TextView) convertView.findViewById(R.id.tv_number_plan);
                holder.tv_building_num = (TextView) convertView.findViewById(R.id.tv_building_num);
                holder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
                holder.tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
                holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The checkbox is hidden in read-only mode, so its click listener can never fire
            // there.
            if (operate) {
                holder.iv_status.setVisibility(View.VISIBLE);
                if (planList.get(position).selected) {
                    holder.iv_status.setImageResource(R.drawable.checked_new_patrol);
                } else {
                    holder.iv_status.setImageResource(R.drawable.on_check_new_patrol);
                }
            } else {
                holder.iv_status.setVisibility(View.GONE);
            }
            // Row numbers are 1-based: position 0 shows "1".
            holder.tv_number_plan.setText((position + 1) + "");
            // Falls back to the stored project group name when the plan has no projects text.
            if (!StringUtil.isNullOrEmpty(planList.get(position).projects)) {
                holder.tv_building_num.setText("楼体：" + planList.get(position).projects);
            } else {
                holder.tv_building_num.setText("项目：" + SpUtils.getInstance(context).getString("project_group_name", ""));
            }
            if (planList.get(position).except_end_time != null && planList.get(position).except_start_time != null) {
                //验收时间
                String startTime = TimeTools.parseTimeYmd(planList.get(position).except_start_time).substring(0, 10);
                String endTime = TimeTools.parseTimeYmd(planList.get(position).except_end_time).substring(0, 10);

                holder.tv_start_time.setText(startTime);
                holder.tv_end_time.setText(endTime);
            }

            // The listener is set on every bind, not only when the view is created, because
            // recycled views must capture the current position.
            holder.iv_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    planList.get(position).selected = !planList.get(position).selected;
                    if (planList.get(position).selected) {
                        ((ImageView) v).setImageResource(R.drawable.checked_new_patrol);
                    } else {
                        ((ImageView) v).setImageResource(R.drawable.on_check_new_patrol);
                    }
                    // Keeps the header checkbox in step after a single row changes.
                    updateDataSelectAllStatus();
                }
            });
            return convertView;
        }
    }

    private void fetchIntent() {
        token = SpUtils.getInstance(context).getString("token", null);
        Intent intent = getIntent();
        com_acceptance_task_id = intent.getStringExtra("com_acceptance_task_id");
        operate = intent.getBooleanExtra("operate", false);
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", null);
        aboutPlanList = (List<CompletionAcceptanceInfoEntity.MsgBean.PlanListBean>) intent.getSerializableExtra("aboutPlanList");
    }


    //数据更新全选状态
    private void updateDataSelectAllStatus() {
        int selectCount = 0;
        if (Util.isListNotNull(planList)) {
            for (int i = 0; i < planList.size(); i++) {
                if (planList.get(i).selected) {
                    ++selectCount;
                }
            }
        }
        // With an empty planList, 0 equals 0, so this reports all selected.
        if (selectCount == planList.size()) {
            selectAll = true;
            iv_select.setImageResource(R.drawable.checked_new_patrol);
        } else {
            selectAll = false;
            iv_select.setImageResource(R.drawable.on_check_new_patrol);
        }
    }

    static class ViewHolder {
        private TextView tv_number_plan;
        private TextView tv_building_num;
        private TextView tv_start_time;
        private TextView tv_end_time;
        private ImageView iv_status;

    }

    //设置监听
    private void bindListener() {
    }

    //findViewById
    private void bindViews() {
        lv_final_acceptance = (ListView) findViewById(R.id.lv_base_listview);
        finalAcceptancePlanListAdapter = new FinalAcceptancePlanListAdapter();
        lv_final_acceptance.setAdapter(finalAcceptancePlanListAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
