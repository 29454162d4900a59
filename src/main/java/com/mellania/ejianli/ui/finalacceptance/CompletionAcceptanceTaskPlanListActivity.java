package com.mellania.ejianli.ui.finalacceptance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mellania.R;
import com.mellania.ejianli.bean.CompletionAcceptanceInfoEntity;
import com.mellania.ejianli.bean.GetComAccAuthorization;
import com.mellania.ejianli.bean.Manager;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.SwipeItemLayout;
import com.mellania.ejianli.view.SwipeListView;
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
 * 竣工验收任务计划列表
 */
public class CompletionAcceptanceTaskPlanListActivity extends BaseActivity {

    /**
     * Backing list for the adapter. Refreshes clear and refill it in place, so the adapter keeps
     * the same reference and a row position indexes straight into it.
     */
    private List<CompletionAcceptanceInfoEntity.MsgBean.PlanListBean> planList = new ArrayList<>();
    private FinalAcceptancePlanListAdapter finalAcceptancePlanListAdapter;
    private ImageView iv_acc_plan_default;
    private SwipeListView lv_final_acceptance;
    private String com_acceptance_id;
    private String project_group_id;
    private String token;
    private String name;
    private String is_custome;
    private String acceptanceStatus;
    private String status;
    private String is_closed;
    private String url;
    private int authorization;
    private String local_user_id;
    private GetComAccAuthorization.ManagerDetailBean managerDetailBean;
    private int create_user;

    private int actual_start_time;
    private int actual_end_time;
    private int curTime;
    private String com_acceptance_plan_id;
    private String startTime, endTime;
    private LinearLayout ll_acc_plan_default;
    private RelativeLayout rl_acc_plan_head;
    private TextView tv_manager_name;
    private TextView tv_change_manager;
    private CompletionAcceptanceInfoEntity completionAcceptanceInfo;
    private Manager manager;
    private int type, projectIds, projects;
    private int plan_start_time, plan_end_time;
    private String plan_name, plan_number;
    private View view_bg;
    /**
     * Request codes for startActivityForResult. They must stay distinct from each other and from
     * UPDATE_DATA (4) and UPDATA_MANAGER (0), because onActivityResult tells the returning screen
     * apart only by this number.
     */
    private int NEW_PLAN = 1;
    private int TO_TASK_LIST = 2;
    private int TO_CHANGE_PLAN = 3;

    private TextView tv_close;
    private static final int UPDATE_DATA = 4;
    private int UPDATA_MANAGER = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_acc_planlist);
        // fetchIntent must come first, since bindViews sets the title from name. bindViews must
        // precede getData, since getData and its callbacks use the views and the adapter.
        fetchIntent();
        bindViews();
        getData();
        bindListener();
    }

    /**
     * Sets the header controls from fields only, and runs before every load. The close button
     * appears only at authorization 3, and only when the acceptance is not closed ("1") and this
     * page is not the status "2" view.
     */
    private void parseData() {
        tv_close.setVisibility(View.GONE);
        if (managerDetailBean != null) {
            tv_manager_name.setText(managerDetailBean.user_name);

        }
        if (authorization == 3) {
            setRight1ResouceId(R.drawable.new_more);
            if (!"1".equals(is_closed) && !"2".equals(status)) {
                tv_close.setVisibility(View.VISIBLE);
            }
        } else {
            setRight1ResouceId(R.drawable.completion_acceptance_data);
        }
        // Checked last so a customer unit always gets the archive icon, even over the
        // authorization 3 menu icon set above. onRight1Click follows the same rule.
        if (Util.isCurrentUnitIsCustomer(this)) {
            setRight1ResouceId(R.drawable.completion_acceptance_data);
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // This must match the icon choice in parseData. Only non-customer users at authorization 3
        // get the add/archive menu; everyone else goes straight to the archive.
        if (authorization == 3) {
            if (Util.isCurrentUnitIsCustomer(this)) {
                toData();
            } else {
                showChoosePW();
            }
        } else {
            toData();
        }
    }

    /**
     * 列表选择pw
     */
    private void showChoosePW() {
        List<String> textList = new ArrayList<>();
        List<Integer> iconList = new ArrayList<>();
        List<View.OnClickListener> listeners = new ArrayList<>();
        // 新增计划
        textList.add("新增计划");
        iconList.add(R.drawable.add_change_task);
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addPlan();
            }
        });

        // 档案资料
        textList.add("档案资料");
        iconList.add(R.drawable.completion_acceptance_data);
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toData();
            }
        });
        BasePopWindow pw = new BasePopWindow(context, textList, iconList, listeners, 3, 0, 0);
        pw.setTextColor(ContextCompat.getColor(context, R.color.white));
        pw.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_nine_pw));
        pw.showPopupWindow(getRight1ImageView());
    }

    /**
     * 跳转到档案资料
     */
    private void toData() {
        Intent intent = new Intent(context, CompletionAcceptanceArchiveDataActivity.class);
        intent.putExtra("page", 1);
        intent.putExtra("authorization", authorization);
        intent.putExtra("com_acceptance_id", com_acceptance_id);
        startActivity(intent);
    }

    /**
     * 添加计划
     */
    private void addPlan() {
        Intent intent = new Intent(this, PlanDialogActivity.class);
        intent.putExtra("project_group_id", project_group_id);
        intent.putExtra("com_acceptance_id", com_acceptance_id);
        // The new plan's position is the number of existing plans, e.g. 3 plans give position 3
        // and an empty list gives 0.
        if (planList.size() > 0) {
            intent.putExtra("position", planList.size());
        } else {
            intent.putExtra("position", 0);
        }
        // A RESULT_OK from this request reloads the list and also reports RESULT_OK to this
        // screen's caller.
        startActivityForResult(intent, NEW_PLAN);
    }

    /**
     * 获取竣工验收计划列表
     */
    private void getData() {
        // Header state is refreshed first, so a reload after a result reflects the current fields.
        parseData();
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        //设置请求头
        params.addHeader("Authorization", token);
        // With no status extra the list is requested with status "0". Status "2" comes from the
        // drill-down opened by the close dialog.
        if (!StringUtil.isNullOrEmpty(status)) {
            params.addQueryStringParameter("status", status);
        } else {
            params.addQueryStringParameter("status", "0");
        }
        params.addQueryStringParameter("com_acceptance_id", com_acceptance_id);
        params.addQueryStringParameter("project_group_id", project_group_id);
        url = ConstantUtils.getComAccPlanTaskLists;
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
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
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    Log.e("tag", responseInfo.result.toString());
                    // Success is errcode "200" in the body. Any other code shows the no-data state
                    // even though the HTTP call itself succeeded.
                    if (errcode.equals("200")) {
                        completionAcceptanceInfo = new CompletionAcceptanceInfoEntity();
                        completionAcceptanceInfo = JsonUtils.ToGson(responseInfo.result, CompletionAcceptanceInfoEntity.class);
                        // The list is cleared before the refill so a reload replaces rows instead
                        // of appending them. A missing or empty planList shows the default image
                        // instead of the list.
                        planList.clear();
                        if (completionAcceptanceInfo.msg.planList != null && completionAcceptanceInfo.msg.planList.size() > 0) {
                            iv_acc_plan_default.setVisibility(View.GONE);
                            view_bg.setVisibility(View.GONE);
                            lv_final_acceptance.setVisibility(View.VISIBLE);
                            planList.addAll(completionAcceptanceInfo.msg.planList);
                            finalAcceptancePlanListAdapter.notifyDataSetChanged();
                        } else {
                            iv_acc_plan_default.setVisibility(View.VISIBLE);
                            view_bg.setVisibility(View.VISIBLE);
                            lv_final_acceptance.setVisibility(View.GONE);
                        }
                    } else {
                        loadNoData();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindListener() {
        lv_final_acceptance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CompletionAcceptanceTaskPlanListActivity.this, CompletionAcceptanceTaskActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                // The row position indexes planList directly, so the list must not change between
                // rendering and the click.
                intent.putExtra("com_acceptance_plan_id", planList.get(position).com_acceptance_plan_id);
                intent.putExtra("com_acceptance_id", planList.get(position).com_acceptance_id + "");
                // The title "计划N" uses the same 1-based number shown in the row.
                intent.putExtra("name", "计划" + (position + 1));
                intent.putExtra("iscode", 0);
                intent.putExtra("parent_id", -1);
                intent.putExtra("planStatus", planList.get(position).status);
                intent.putExtra("is_closed", planList.get(position).is_closed);
                intent.putExtra("parent_is_closed", is_closed);
                intent.putExtra("authorization", authorization);
                intent.putExtra("acceptanceStatus", acceptanceStatus);
                startActivityForResult(intent, UPDATE_DATA);


            }
        });
        tv_change_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CompletionAcceptanceTaskPlanListActivity.this, ChangeManagerActivity.class);
                intent.putExtra("com_acceptance_id", com_acceptance_id);
                intent.putExtra("project_group_id", project_group_id);
                startActivityForResult(intent, UPDATA_MANAGER);
            }
        });
        // The activity itself receives the click; onClick dispatches by view id.
        tv_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_close:
                getDealData();
                break;
        }
    }

    /**
     * Before closing, this fetches the task counts of this acceptance, and only executing_count
     * decides. Zero or less closes at once. Otherwise the user is warned and can open this list
     * filtered to status "2".
     */
    private void getDealData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        //设置请求头
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("com_acceptance_id", com_acceptance_id);
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getComAccTaskCountOfAcceptance, params, new RequestCallBack<String>() {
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
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    UtilLog.e("tag", responseInfo.result.toString());

                    if (errcode.equals("200")) {
                        JSONObject jsonObject = new JSONObject(msg);
                        jsonObject.getString("finished_count");
                        String executing_count = jsonObject.getString("executing_count");
                        jsonObject.getString("not_assign_count");
                        if (Util.parseInt(executing_count) <= 0) {
                            //没有未销项的任务
                            closeNetData();
                        } else {
                            //有未销项的任务
                            Util.showDialog(context, "提示", "该操作将关闭该分项所有未销项的任务", "取消", "查看详情", null, new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Opens a new instance of this activity rather than reusing
                                    // this one. Status "2" there hides the close, change and
                                    // delete actions.
                                    Intent intent = new Intent(CompletionAcceptanceTaskPlanListActivity.this, CompletionAcceptanceTaskPlanListActivity.class);
                                    intent.putExtra("project_group_id", project_group_id);
                                    intent.putExtra("com_acceptance_id", com_acceptance_id);
                                    intent.putExtra("acceptanceStatus", acceptanceStatus);
                                    intent.putExtra("status", "2");
                                    intent.putExtra("authorization", authorization);
                                    if (managerDetailBean != null) {
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("managerDetailBean", managerDetailBean);
                                        intent.putExtras(bundle);
                                    }

                                    intent.putExtra("name", name);
                                    startActivity(intent);
                                }
                            });
                        }
                    } else {
                        ToastUtils.show(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    private void closeNetData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        //设置请求头
        params.addHeader("Authorization", token);
        // The body is a JSON object holding only com_acceptance_id.
        Map<String, Object> map = new HashMap<>();
        map.put("com_acceptance_id", com_acceptance_id);
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在添加...");
        dialog.dismiss();
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.updateComAccAcceptanceToClose, params, new RequestCallBack<String>() {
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
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    UtilLog.e("tag", responseInfo.result.toString());

                    if (errcode.equals("200")) {
                        ToastUtils.show("关闭成功");
                        // Returns RESULT_OK with the original intent so the caller can refresh,
                        // then leaves this screen.
                        setResult(Activity.RESULT_OK, getIntent());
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // NEW_PLAN and UPDATE_DATA forward RESULT_OK to this screen's caller. A plan change or
        // manager change only reloads here.
        if (requestCode == NEW_PLAN && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            getData();
        } else if (requestCode == UPDATA_MANAGER && resultCode == Activity.RESULT_OK) {
            // bindViews also builds a fresh adapter over planList. On RESULT_OK the result intent
            // is expected to carry new_manager_name.
            bindViews();
            String new_manager_name = data.getStringExtra("new_manager_name");
            tv_manager_name.setText(new_manager_name);
            getData();
        } else if (requestCode == TO_CHANGE_PLAN && resultCode == Activity.RESULT_OK) {
            getData();

        } else if (requestCode == UPDATE_DATA && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            getData();
        }
    }

    /**
     * 读取传入参数
     */
    private void fetchIntent() {
        // token and project_group_id come from shared preferences, not the intent; the remaining
        // values are intent extras.
        token = SpUtils.getInstance(context).getString("token", null);
        Intent intent = getIntent();
        com_acceptance_id = intent.getStringExtra("com_acceptance_id");
        name = intent.getStringExtra("name");
        is_custome = intent.getStringExtra("is_custome");
        is_closed = intent.getStringExtra("is_closed");
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", null);
        acceptanceStatus = intent.getStringExtra("acceptanceStatus");
        status = intent.getStringExtra("status");
        // Defaults to -2 when absent. That never equals 3, so adding, changing, deleting and
        // closing stay unavailable.
        authorization = intent.getIntExtra("authorization", -2);
        local_user_id = SpUtils.getInstance(context).get("user_id", null);
        managerDetailBean = (GetComAccAuthorization.ManagerDetailBean) intent.getSerializableExtra("managerDetailBean");

    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        // May run more than once, e.g. after a manager change, and each call replaces the adapter
        // on the list.
        setBaseTitle(name);
        ll_acc_plan_default = (LinearLayout) findViewById(R.id.ll_acc_plan_default);
        rl_acc_plan_head = (RelativeLayout) findViewById(R.id.rl_acc_plan_head);
        lv_final_acceptance = (SwipeListView) findViewById(R.id.lv_acc_plan);
        iv_acc_plan_default = (ImageView) findViewById(R.id.iv_acc_plan_default);
        tv_manager_name = (TextView) findViewById(R.id.tv_manager_name);
        tv_change_manager = (TextView) findViewById(R.id.tv_change_manager);
        view_bg = findViewById(R.id.view_bg);
        tv_close = (TextView) findViewById(R.id.tv_close);
        finalAcceptancePlanListAdapter = new FinalAcceptancePlanListAdapter();
        lv_final_acceptance.setAdapter(finalAcceptancePlanListAdapter);
    }

    /**
     * Deletes one plan, with its id appended as a path segment after deleteComAccPlan and "/". On
     * success the row is removed locally by position without a reload, so position must still
     * refer to the same plan.
     */
    private void deleteUnit(final int position, String com_acceptance_plan_id) {
        final Dialog dialog = Util.createProgressDialog(context, "正在删除");
        String url = ConstantUtils.deleteComAccPlan + "/" + com_acceptance_plan_id;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        //设置请求头
        params.addHeader("Authorization", token);
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "提交失败,请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    json.getString("msg");
                    if (errcode.equals("200")) {
                        dialog.dismiss();
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "删除成功");
                        //删除集合中这一项
                        planList.remove(position);
                        finalAcceptancePlanListAdapter.notifyDataSetChanged();
                    } else {
                        dialog.dismiss();
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "删除失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "提交失败,请检查网络");
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    class FinalAcceptancePlanListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (planList.size() == 0) {
                return 0;
            } else {
                return planList.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return planList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are not used; every row reports 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            UserTools.getUser(context).getUser_id();
            ViewHolder viewHolder = null;
            View swipeItemLayout = null;
            // Rows are recycled through the ViewHolder tag. Every branch below must therefore set
            // each view's visibility and text, or a recycled row keeps the previous plan's state.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                View contentView = View.inflate(context, R.layout.item_acc_planlist, null);
                View swipeView = View.inflate(context, R.layout.item_choose_plan, null);
                //滑动的侧边栏
                swipeItemLayout = new SwipeItemLayout(contentView, swipeView, null, null);
                viewHolder.tv_delete_unit = (TextView) swipeItemLayout.findViewById(R.id.tv_delete_unit);
                viewHolder.tv_plan_change = (TextView) swipeItemLayout.findViewById(R.id.tv_plan_change);
                viewHolder.iv_pb_status = (ImageView) swipeItemLayout.findViewById(R.id.iv_pb_status);
                viewHolder.tv_number_plan = (TextView) swipeItemLayout.findViewById(R.id.tv_number_plan);
                viewHolder.tv_building_num = (TextView) swipeItemLayout.findViewById(R.id.tv_building_num);
                viewHolder.tv_pb_status = (TextView) swipeItemLayout.findViewById(R.id.tv_pb_status);
                viewHolder.tv_start_time = (TextView) swipeItemLayout.findViewById(R.id.tv_start_time);
                viewHolder.tv_end_time = (TextView) swipeItemLayout.findViewById(R.id.tv_end_time);
                viewHolder.pb_plan = (ProgressBar) swipeItemLayout.findViewById(R.id.pb_plan);
                viewHolder.pb_actual = (ProgressBar) swipeItemLayout.findViewById(R.id.pb_actual);
                swipeItemLayout.setTag(viewHolder);
            } else {
                swipeItemLayout = convertView;
                viewHolder = (ViewHolder) swipeItemLayout.getTag();
            }
            //滑动状态
            if (authorization == 3) {
                // The change button shows only at authorization 3, outside the status "2" view,
                // and on plans not closed ("1"). INVISIBLE keeps its space in the swipe menu,
                // while the delete button uses GONE.
                if (!"2".equals(status)) {
                    if ("1".equals(planList.get(position).is_closed)) {
                        viewHolder.tv_plan_change.setVisibility(View.INVISIBLE);
                    } else {
                        viewHolder.tv_plan_change.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.tv_plan_change.setVisibility(View.INVISIBLE);
                }
            } else {
                viewHolder.tv_plan_change.setVisibility(View.INVISIBLE);
            }
            // The delete button shows only for plans with status "1" (not started), at
            // authorization 3, outside the status "2" view.
            if ("1".equals(planList.get(position).status)) {
                if (authorization == 3) {
                    if (!"2".equals(status)) {
                        viewHolder.tv_delete_unit.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tv_delete_unit.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.tv_delete_unit.setVisibility(View.GONE);
                }
            } else {
                viewHolder.tv_delete_unit.setVisibility(View.GONE);
            }
            viewHolder.tv_number_plan.setText(position + 1 + "");
            // When the plan lists no buildings, the project group name from preferences is shown
            // instead.
            if (!StringUtil.isNullOrEmpty(planList.get(position).projects)) {
                viewHolder.tv_building_num.setText("楼体：" + planList.get(position).projects);
            } else {
                viewHolder.tv_building_num.setText("项目：" + SpUtils.getInstance(context).getString("project_group_name", ""));

            }
            // Timelines are drawn only when both expected times exist. They are epoch seconds, so
            // Integer.parseInt holds only while they fit an int.
            if (planList.get(position).except_end_time != null && planList.get(position).except_start_time != null) {
                // substring(0, 10) keeps the date part and needs a formatted string of at least 10
                // characters.
                startTime = TimeTools.parseTimeYmd(planList.get(position).except_start_time).substring(0, 10);
                endTime = TimeTools.parseTimeYmd(planList.get(position).except_end_time).substring(0, 10);
                viewHolder.tv_start_time.setText(startTime);
                viewHolder.tv_end_time.setText(endTime);
                int start1 = Integer.parseInt(String.valueOf(planList.get(position).except_start_time));
                int end1 = Integer.parseInt(String.valueOf(planList.get(position).except_end_time));
                // curTime is the end of today (23:59:59) in epoch seconds, so every comparison
                // below is per day. A plan whose start falls anywhere today already counts as
                // started.
                String substring = TimeTools.getCurTime().substring(0, 11);
                Object o = TimeTools.date2TimeStamp(substring + " 23:59:59", TimeTools.ZI_YMD_HMS);

                int curTime = Integer.parseInt(o.toString());
                UtilLog.e("tag", "curTime" + curTime);
                // This shadows the page-level status field. From here on, status is this plan's
                // own status: "1" not started, "2" in progress, anything else completed.
                String status = planList.get(position).status;
                // The actual start is taken as 00:00:00 of its day and the actual end as 23:59:59.
                // Both are activity fields, kept across rows and calls and changed only when the
                // plan carries the value; they start at 0.
                if (!StringUtil.isNullOrEmpty(planList.get(position).actual_start_time)) {
                    actual_start_time = Integer.parseInt(TimeTools.date2TimeStamp(TimeTools.parseTimeYmd(planList.get(position).actual_start_time) + " 00:00:00", TimeTools.BAR_YMD_HMS).toString());
                    UtilLog.e("tag", "position:" + position + "actual_start_time" + actual_start_time);
                }
                if (!StringUtil.isNullOrEmpty(planList.get(position).actual_end_time)) {
                    actual_end_time = Integer.parseInt(TimeTools.date2TimeStamp(TimeTools.parseTimeYmd(planList.get(position).actual_end_time) + " 23:59:59", TimeTools.BAR_YMD_HMS).toString());
                    UtilLog.e("tag", "position:" + position + "actual_end_time" + actual_end_time);
                }

                int task_count = planList.get(position).task_count;
                int assign_task = planList.get(position).assign_task;
                int confirm_task = planList.get(position).confirm_task;
                // With no tasks there is no usable maximum, so the bar is fixed at max 1.
                // Otherwise confirmed tasks are the primary progress and assigned tasks the
                // secondary progress.
                if (task_count == 0) {
                    viewHolder.pb_actual.setMax(1);
                    viewHolder.pb_actual.setProgress(0);
                    viewHolder.pb_actual.setSecondaryProgress(0);
                    //计划的颜色
                    viewHolder.pb_actual.setProgress(getResources().getColor(R.color.gray_normal));
                } else {
                    viewHolder.pb_actual.setMax(task_count);
                    viewHolder.pb_actual.setProgress(confirm_task);
                    viewHolder.pb_actual.setSecondaryProgress(assign_task);
                    //计划的颜色
                    viewHolder.pb_actual.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_color));
                }
                //计划进度条默认的背景颜色和默认样式
                viewHolder.pb_plan.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_color));
                if ("1".equals(status)) {
                    //计划状态是未开始
                    viewHolder.pb_plan.setMax(1);
                    viewHolder.tv_pb_status.setVisibility(View.GONE);
                    viewHolder.iv_pb_status.setVisibility(View.GONE);
                    viewHolder.pb_plan.setProgress(0);
                    viewHolder.pb_plan.setSecondaryProgress(0);
                    //计划的颜色
                    viewHolder.pb_plan.setProgress(getResources().getColor(R.color.gray_normal));
                    // A not-started plan is marked late once the end of today passes its expected
                    // start.
                    if (curTime > start1) {
                        viewHolder.tv_pb_status.setVisibility(View.VISIBLE);
                        viewHolder.iv_pb_status.setVisibility(View.VISIBLE);
                        viewHolder.tv_pb_status.setText("滞后");
                        viewHolder.iv_pb_status.setImageResource(R.drawable.acc_plan_behind);
                    } else {
                        viewHolder.tv_pb_status.setVisibility(View.INVISIBLE);
                        viewHolder.iv_pb_status.setVisibility(View.INVISIBLE);
                    }
                } else if ("2".equals(status)) {
                    //计划状态是进行中
                    if (actual_start_time < start1) {
                        //提前开工的情况
                        int plan_duration = end1 - start1 + 86400;
                        // plan_duration counts both the start and end days, e.g. an end two days
                        // after the start gives 172800 + 86400 = 259200 s. After an early start,
                        // elapsed time is on track from plan_duration up to the early lead plus
                        // plan_duration, late beyond that, and ahead below it. Example: starting 2
                        // days early on a 3-day plan, 3–5 days elapsed is on track, over 5 is
                        // late, and under 3 is ahead.
                        if (plan_duration <= curTime - actual_start_time && curTime - actual_start_time <= start1 - actual_start_time + plan_duration) {
                            viewHolder.pb_plan.setProgress(getResources().getColor(R.color.btn_green_noraml));
                            viewHolder.tv_pb_status.setVisibility(View.INVISIBLE);
                            viewHolder.iv_pb_status.setVisibility(View.INVISIBLE);
                            //计划的默认样式
                            viewHolder.pb_plan.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_color));
                            UtilLog.e("tag", position + "One");

                        } else if ((curTime - actual_start_time) > (start1 - actual_start_time + plan_duration)) {
                            //滞后的情况
                            viewHolder.pb_plan.setProgress(getResources().getColor(R.color.red));
                            viewHolder.tv_pb_status.setVisibility(View.VISIBLE);
                            viewHolder.iv_pb_status.setVisibility(View.VISIBLE);
                            viewHolder.tv_pb_status.setText("滞后");
                            viewHolder.iv_pb_status.setImageResource(R.drawable.acc_plan_behind);
                            //计划的颜色
                            viewHolder.pb_plan.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_color_two));
                            UtilLog.e("tag", position + "Second");

                        } else {
                            UtilLog.e("tag", position + "Third");
                            //提前的情况
                            viewHolder.pb_plan.setProgress(getResources().getColor(R.color.btn_blue_normal));
                            viewHolder.tv_pb_status.setVisibility(View.VISIBLE);
                            viewHolder.iv_pb_status.setVisibility(View.VISIBLE);
                            viewHolder.tv_pb_status.setText("提前");
                            viewHolder.iv_pb_status.setImageResource(R.drawable.acc_plan_before);
                            //计划的颜色
                            viewHolder.pb_plan.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_color_three));
                        }
                    } else if (actual_start_time == start1) {
                        // Started exactly on schedule: the plan is late only once elapsed time
                        // exceeds the plan length including its end day.
                        if (curTime - actual_start_time <= end1 - start1 + 86400) {
                            viewHolder.pb_plan.setProgress(getResources().getColor(R.color.btn_green_noraml));
                            viewHolder.tv_pb_status.setVisibility(View.INVISIBLE);
                            viewHolder.iv_pb_status.setVisibility(View.INVISIBLE);
                        } else {
                            viewHolder.pb_plan.setSecondaryProgress(getResources().getColor(R.color.red));
                            viewHolder.tv_pb_status.setVisibility(View.VISIBLE);
                            viewHolder.iv_pb_status.setVisibility(View.VISIBLE);
                            viewHolder.tv_pb_status.setText("滞后");
                            viewHolder.iv_pb_status.setImageResource(R.drawable.acc_plan_behind);
                            viewHolder.pb_plan.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_color_two));
                        }
                    } else {
                        //滞后的情况
                        viewHolder.pb_plan.setProgress(getResources().getColor(R.color.red));
                        // Started after the expected start: always marked late.
                        viewHolder.tv_pb_status.setVisibility(View.VISIBLE);
                        viewHolder.iv_pb_status.setVisibility(View.VISIBLE);
                        viewHolder.tv_pb_status.setText("滞后");
                        viewHolder.iv_pb_status.setImageResource(R.drawable.acc_plan_behind);
                        //计划的颜色
                        viewHolder.pb_plan.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_color_two));
                    }
                } else {
                    //计划状态是已完成
                    viewHolder.pb_plan.setProgress(getResources().getColor(R.color.gray_normal));
                    // Completed plans compare the actual end (23:59:59 of its day) with the
                    // end (23:59:59) of the expected end day. Neither mark shows only when the two are equal.
                    if (actual_end_time > end1 + 86399) {
                        viewHolder.tv_pb_status.setVisibility(View.VISIBLE);
                        viewHolder.iv_pb_status.setVisibility(View.VISIBLE);
                        viewHolder.tv_pb_status.setText("滞后");
                        viewHolder.iv_pb_status.setImageResource(R.drawable.acc_plan_behind);
                        viewHolder.pb_plan.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_color_two));
                    } else if (actual_end_time < end1 + 86399) {
                        viewHolder.tv_pb_status.setText("提前");
                        viewHolder.tv_pb_status.setVisibility(View.VISIBLE);
                        viewHolder.iv_pb_status.setVisibility(View.VISIBLE);
                        viewHolder.iv_pb_status.setImageResource(R.drawable.acc_plan_before);
                        viewHolder.pb_plan.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_color_three));
                    } else {
                        viewHolder.tv_pb_status.setVisibility(View.INVISIBLE);
                        viewHolder.iv_pb_status.setVisibility(View.INVISIBLE);
                    }
                }
                //计划的进度条num
                int pb_plan_max = (end1 - start1 + 86400);
                // The plan bar length is the plan duration including the end day. Progress is the
                // time since the actual start, or since the expected start when none is recorded
                // (0), plus one day. Example: an actual start at 00:00:00 today gives 86399 +
                // 86400 = 172799.
                int pb_plan_progress;
                if (actual_start_time != 0) {
                    pb_plan_progress = curTime - actual_start_time + 86400;
                } else {
                    pb_plan_progress = curTime - start1 + 86400;
                }
                Log.e("TAG", actual_start_time + "---" + pb_plan_max);
                Log.e("TAG", pb_plan_progress + "---" + pb_plan_max + "--" + position);
                if ("1".equals(status)) {
                    //计划状态是未开始
                    viewHolder.pb_plan.setMax(1);
                    viewHolder.pb_plan.setProgress(0);
                } else {
                    // Between start and end the bar shows that ratio. The max is 0 only when the
                    // end is exactly one day before the start, and then the bar stays empty.
                    // Before the start the same numbers are used; from the end on the bar is full.
                    if (curTime >= start1 && curTime < end1) {
                        if (pb_plan_max != 0) {
                            viewHolder.pb_plan.setMax(pb_plan_max);
                            viewHolder.pb_plan.setProgress(pb_plan_progress);
                            Log.e("TAG", pb_plan_progress + "A" + "position" + pb_plan_max + "--" + position);
                        } else if (pb_plan_max == 0) {
                            viewHolder.pb_plan.setMax(1);
                            viewHolder.pb_plan.setProgress(0);
                        }
                    } else {
                        if (curTime < start1) {
                            viewHolder.pb_plan.setMax(pb_plan_max);
                            viewHolder.pb_plan.setProgress(pb_plan_progress);
                            Log.e("TAG", pb_plan_progress + "B" + "position" + pb_plan_max + "--" + position);
                        } else {
                            if (curTime >= end1) {
                                viewHolder.pb_plan.setMax(1);
                                viewHolder.pb_plan.setProgress(1);
                                Log.e("TAG", pb_plan_progress + "C" + "position" + pb_plan_max + "--" + position);
                            } else {
                                viewHolder.pb_plan.setMax(1);
                                viewHolder.pb_plan.setProgress(0);
                                Log.e("TAG", pb_plan_progress + "D" + "position" + pb_plan_max + "--" + position);
                            }
                        }
                    }
                }
            } else {
                viewHolder.tv_pb_status.setVisibility(View.INVISIBLE);
                viewHolder.iv_pb_status.setVisibility(View.INVISIBLE);
            }
            if (authorization == 3) {
                // Listeners are set on every bind because they capture this row's position.
                viewHolder.tv_delete_unit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeletePW();
                    }

                    //显示删除pw
                    private void showDeletePW() {
                        Util.showDialog(context, "确认删除?", "取消", "确定",
                                new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }, new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Deletes by the position captured when this row was
                                        // bound.
                                        deleteUnit(position, planList.get(position).com_acceptance_plan_id + "");

                                    }
                                });
                    }
                });
            } else {
                viewHolder.tv_delete_unit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "无删除权限");
                    }
                });
            }
            viewHolder.tv_plan_change.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CompletionAcceptanceTaskPlanListActivity.this, PlanDialogActivity.class);
                    intent.putExtra("com_acceptance_id", com_acceptance_id);
                    intent.putExtra("project_group_id", project_group_id);
                    // isChange marks an edit of an existing plan; the times are passed as strings.
                    intent.putExtra("position", position);
                    intent.putExtra("isChange", true);
                    intent.putExtra("projects", planList.get(position).projects);
                    intent.putExtra("projectIds", planList.get(position).projectIds);
                    intent.putExtra("except_start_time", planList.get(position).except_start_time + "");
                    intent.putExtra("except_end_time", planList.get(position).except_end_time + "");
                    intent.putExtra("com_acceptance_plan_id", planList.get(position).com_acceptance_plan_id + "");
                    startActivityForResult(intent, TO_CHANGE_PLAN);
                }
            });
            return swipeItemLayout;

        }
    }

    /**
     * 放置布局的容器
     */
    static class ViewHolder {
        /**
         * Holds the row's views so recycled rows skip findViewById.
         */
        private TextView tv_delete_unit;
        private TextView tv_plan_change;
        private ImageView iv_pb_status;
        private TextView tv_number_plan;
        private TextView tv_building_num;
        private TextView tv_pb_status;
        private TextView tv_start_time;
        private TextView tv_end_time;
        private ProgressBar pb_plan;
        private ProgressBar pb_actual;
    }
}
