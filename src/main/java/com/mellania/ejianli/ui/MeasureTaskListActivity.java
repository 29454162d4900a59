package com.mellania.ejianli.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdfdemo.ImageOverlaysActivity;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.MeasureTaskDetails;
import com.mellania.ejianli.bean.MeasureTaskResut;
import com.mellania.ejianli.ui.measure.MeasureNodeAssignDrawListActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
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

public class MeasureTaskListActivity extends BaseActivity {

    private int curentTabState;
    private ListView lv;
    private List<MeasureTaskResut.MeasureTask> list;
    private String actual_measure_task_id;
    private int condition;
    private MeasureTaskDetails details;
    private String name;
    private String assigner_name;
    private String leader_name;
    private String leaderId;
    private String project_name;


    /**
     * fetchIntent must run before initDatas, because condition is derived from curentTabState.
     * bindViews must run before bindListeners, because the listener is set on lv.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        // -1 is the default when the extra is absent, which initDatas treats like any tab other
        // than 0 or 1.
        curentTabState = intent.getIntExtra("curentTabState", -1);
        actual_measure_task_id = intent.getStringExtra("actual_measure_task_id");
        name = intent.getStringExtra("name");
        assigner_name = intent.getStringExtra("assigner_name");
        leader_name = intent.getStringExtra("leader_name");
        leaderId = intent.getStringExtra("leaderId");
        // The project name is read from the extra keyed "c".
        project_name = intent.getStringExtra("c");
    }

    private void bindViews() {
        lv = (ListView) findViewById(R.id.lv_base_listview);

    }

    private void bindListeners() {

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                MeasureTaskResut.MeasureTask measureTask = list.get(position);
                Intent intent = new Intent(context, MeasureTaskDetailsActivity.class);
                intent.putExtra("leaderId", leaderId);
                intent.putExtra("task", measureTask);
                String userId = SpUtils.getInstance(context).getString("user_id", "");
                // Tab 1 always counts as the assigner; tab 0 counts only when the stored user_id
                // equals this task's assigner; any other tab never does. The adapter uses the same
                // rule for the rejected-status label.
                boolean isAssigner = curentTabState == 1 || (curentTabState == 0 && userId.equals(measureTask.assigner));
                intent.putExtra("isAssigner", isAssigner);
                intent.putExtra("actual_measure_user_id", measureTask.actual_measure_user_id);
                intent.putExtra("actual_measure_user_id", measureTask.actual_measure_user_id);
                intent.putExtra("actual_measure_task_id", measureTask.actual_measure_task_id);
                intent.putExtra("parent_actual_measure_task_id", actual_measure_task_id);
                context.startActivity(intent);

            }
        });

    }

    /**
     * Maps the tab to the server's condition filter: tab 0 gives 0, tab 1 gives 20, and any other
     * value, including the missing-extra default -1, gives 10.
     */
    private void initDatas() {
        setBaseTitle(name);
        if (curentTabState == 0) {
            condition = 0;

        } else if (curentTabState == 1) {
            condition = 20;
        } else {
            condition = 10;
        }


    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    /**
     * Loads the child tasks of actual_measure_task_id, filtered by condition. It runs from
     * onResume, so the list is fetched again every time this screen returns to the foreground.
     */
    private void getData() {
        String token = SpUtils.getInstance(this).get("token", null);
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams rp = new RequestParams();
        rp.addHeader("Authorization", token);
        rp.addQueryStringParameter("condition", condition + "");
        rp.addQueryStringParameter("actual_measure_task_id", actual_measure_task_id);

        httpUtils.send(HttpRequest.HttpMethod.GET,
                ConstantUtils.getActualMeasureTasksOfNode, rp, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String error) {
                        loadNonet();
                        Toast.makeText(context, "请检查网络是否连接，然后重试", 2000).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        try {
                            JSONObject json = new JSONObject(info.result);
                            String errcode = json.getString("errcode");
                            String msg = json.getString("msg");
                            UtilLog.e("tag", info.result);
                            if (Integer.parseInt(errcode) == 200) {
                                String json1 = info.result;
                                Gson gson = new Gson();
                                // The payload is the "msg" field, a JSON string that Gson maps
                                // onto MeasureTaskResut. The outer body is only read for errcode
                                // and msg.
                                MeasureTaskResut result = gson.fromJson(msg, MeasureTaskResut.class);
                                list = result.tasks;
                                // A null or empty task list shows the no-data state, and the right
                                // button icon is not set.
                                if (list == null || list.size() <= 0) {
                                    loadNoData();
                                } else {
                                    loadSuccess();
                                    MyAdapter adapter = new MyAdapter(context, list);
                                    lv.setAdapter(adapter);
                                    if (list != null && list.size() > 0) {
                                        // Only the first task decides what the right button opens.
                                        // Its details are fetched only when it has a drawing id,
                                        // because onRight1Click reads details only in that case.
                                        setRight1ResouceId(R.drawable.measure_draw_sign_white);
                                        MeasureTaskResut.MeasureTask measureTask = list.get(0);
                                        if (!StringUtil.isNullOrEmpty(measureTask.actual_measure_drawing_id)) {
                                            getDetail(list.get(0).actual_measure_user_id, list.get(0).actual_measure_task_id);
                                        }
                                    }
                                }

                            } else {
                                loadNonet();
                                Toast.makeText(context, msg, 2000).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * List rows reuse recycled views through a ViewHolder stored in the view tag. assigner_name
     * and leader_name come from the intent, so every row shows the same values.
     */
    class MyAdapter extends BaseListAdapter<MeasureTaskResut.MeasureTask> {
        public MyAdapter(Context context, List<MeasureTaskResut.MeasureTask> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // findViewById runs only when a new row is inflated. A recycled row takes its holder
            // from the tag.
            if (view == null) {
                view = inflater.inflate(R.layout.item_measure_ture_list, null);
                holder = new ViewHolder();
                holder.tv_code_state = (TextView) view
                        .findViewById(R.id.tv_code_state_item_measure_true);
                holder.tv_content_zhenggai = (TextView) view
                        .findViewById(R.id.tv_content_zhenggai_measure_true);
                holder.tv_content = (TextView) view
                        .findViewById(R.id.tv_content_item_measure_true);// 内容
                holder.tv_finish_time = (TextView) view
                        .findViewById(R.id.tv_finish_time_item_measure_true);// 完成期限
                holder.tv_zuzhizhe = (TextView) view
                        .findViewById(R.id.tv_zuzhizhe_item_measure_true);// 组织者
                holder.tv_zhuzeren = (TextView) view
                        .findViewById(R.id.tv_zhuzeren_item_measure_true);// 主责人
                holder.tv_zuzhizhe_tag = (TextView) view.findViewById(R.id.tv_zuzhizhe_tag_item_measure_true);
                holder.tv_floor = (TextView) view
                        .findViewById(R.id.tv_floor_item_measure_true);//所属楼层
                holder.ll_floor = (LinearLayout) view.findViewById(R.id.ll_floor_item_measure_true);
                holder.ll_expect_time = (LinearLayout) view.findViewById(R.id.ll_expect_time);
                holder.tv_unit_tag = (TextView) view
                        .findViewById(R.id.tv_unit_tag);//位置
                holder.iv_draw_sign = (ImageView) view.findViewById(R.id.iv_draw_sign);
                holder.tv_fujian = (TextView) view.findViewById(R.id.tv_fujian);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final MeasureTaskResut.MeasureTask task = list.get(position);
            if (task.is_review == 1) {// (1是 0否)
                holder.tv_fujian.setVisibility(View.VISIBLE);
            } else {
                holder.tv_fujian.setVisibility(View.GONE);
            }

            // Without a drawing the location is just the project name under "单位:". With one it is
            // a path, for example project "A", unit "1", room "101" shows "A>1>101" under "户:",
            // and the drawing sign is shown.
            if (StringUtil.isNullOrEmpty(task.actual_measure_drawing_id)) {
                holder.tv_floor.setText(task.project_name);
                holder.tv_unit_tag.setText("单位:");
                holder.iv_draw_sign.setVisibility(View.GONE);
            } else {
                holder.tv_floor.setText(task.project_name + ">" + task.unit_name + ">" + task.room_code);
                holder.tv_unit_tag.setText("户:");
                holder.iv_draw_sign.setVisibility(View.VISIBLE);
            }

            //任务状态
            if (task.task_status == 1 || task.task_status == 2) {
                holder.tv_code_state.setText("执行中");
                holder.tv_code_state
                        .setTextColor(getResources().getColor(R.color.font_blue));
            } else if (task.task_status == 3) {
                holder.tv_code_state.setText("确定中");
                holder.tv_code_state
                        .setTextColor(getResources().getColor(R.color.font_black));
            } else if (task.task_status == 4) {
                String userId = SpUtils.getInstance(context).getString("user_id", "");
                if (curentTabState == 1 || (curentTabState == 0 && userId.equals(task.assigner))) {
                    holder.tv_code_state.setText("已驳回");
                } else {
                    holder.tv_code_state.setText("被驳回");
                }
                holder.tv_code_state
                        .setTextColor(getResources().getColor(R.color.font_red));
            } else {
                holder.tv_code_state.setText("已确定");
                holder.tv_code_state.setTextColor(getResources()
                        .getColor(R.color.font_green));
            }
            if (task.need_rectification == 1) {// 1是 0否
                holder.tv_content_zhenggai.setVisibility(View.VISIBLE);
            } else {
                holder.tv_content_zhenggai.setVisibility(View.GONE);
            }
            holder.tv_content.setText(task.name);
            // The organiser label and value are hidden together when no assigner name was passed
            // in.
            if (StringUtil.isNullOrEmpty(assigner_name)) {
                holder.tv_zuzhizhe.setVisibility(View.GONE);
                holder.tv_zuzhizhe_tag.setVisibility(View.GONE);
            } else {
                holder.tv_zuzhizhe.setVisibility(View.VISIBLE);
                holder.tv_zuzhizhe_tag.setVisibility(View.VISIBLE);
                holder.tv_zuzhizhe.setText(assigner_name);
            }
            holder.tv_zhuzeren.setText(leader_name);//主责人
            // The deadline row is hidden entirely when expect_time is null or empty, instead of
            // showing a blank date.
            if (StringUtil.isNullOrEmpty(task.expect_time)) {
                holder.ll_expect_time.setVisibility(View.GONE);
            } else {
                holder.ll_expect_time.setVisibility(View.VISIBLE);
                holder.tv_finish_time.setText(TimeTools.parseTimeYmd(task.expect_time));
            }

            return view;
        }

        class ViewHolder {
            private TextView tv_content_zhenggai;
            private TextView tv_content;// 内容
            private TextView tv_code_state;// 任务状态
            private TextView tv_finish_time;// 完成期限
            private TextView tv_zuzhizhe;// 组织者
            private TextView tv_zhuzeren;// 主责人
            private TextView tv_zuzhizhe_tag;
            private TextView tv_floor;
            private LinearLayout ll_floor;
            private ImageView iv_draw_sign;
            private TextView tv_unit_tag;
            private TextView tv_fujian;
            private LinearLayout ll_expect_time;
        }
    }

    /**
     * With a drawing id on the first task, this opens the drawing in read-only mode, using details
     * from getDetail. Without one, it opens the drawing assignment list instead.
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        if (list == null || list.size() <= 0) {
            return;
        }
        if (!StringUtil.isNullOrEmpty(list.get(0).actual_measure_drawing_id)) {
            if (details == null) {
                return;
            }
            Intent intent13 = new Intent(context, ImageOverlaysActivity.class);
            intent13.putExtra("actual_measure_drawing_id", details.mark != null ? details.mark.actual_measure_drawing_id : list.get(0).actual_measure_drawing_id);
            intent13.putExtra("room_code", details.drawing.room_code);
            intent13.putExtra("unit_name", details.drawing.unit_name);
            intent13.putExtra("project_id", details.project_id);
            intent13.putExtra("project_name", details.project_name);
            intent13.putExtra("is_only_look", true);
            intent13.putExtra("page1_width", details.drawing.page1_width + "");
            intent13.putExtra("page1_height", details.drawing.page1_height + "");
            intent13.putExtra("url_path", details.drawing.mime);
            intent13.putExtra("pdf_name", details.drawing.name);
            // The mark is attached as "localmark" only when present.
            if (details.mark != null) {
                intent13.putExtra("localmark", details.mark);
            }
            startActivity(intent13);
        } else {
            Intent intent = new Intent(context, MeasureNodeAssignDrawListActivity.class);
            // When the node already has distributed maps, pageType 2 is used and the task id is
            // passed along. Otherwise pageType 1 is used with no task id.
            if (!StringUtil.isNullOrEmpty(list.get(0).distribution_maps)) {
                intent.putExtra("actual_measure_task_id", list.get(0).actual_measure_task_id);//节点已分配图纸时带上任务id
                intent.putExtra("pageType", 2);
            } else {
                intent.putExtra("pageType", 1);
            }
            startActivity(intent);
        }
    }


    /**
     * Fetches one task's details into details. Failure or a non-200 errcode resets details to
     * null, so a stale result from an earlier call is not kept.
     */
    private void getDetail(String taskUserId, String taskId) {
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils utils = new HttpUtils();
        RequestParams rp = new RequestParams();
        rp.addHeader("Authorization", token);// 添加头 信息
        // A cache expiry of 0 makes every call go to the server instead of reusing a cached
        // response.
        utils.configCurrentHttpCacheExpiry(0);
        String url = null;
        // The per-user task endpoint is preferred. The plain task endpoint is used only when
        // taskUserId is null or empty.
        if (!StringUtil.isNullOrEmpty(taskUserId)) {
            url = ConstantUtils.getActualMeasureUserTask + "/" + taskUserId;
        } else {
            url = ConstantUtils.getActualMeasureTask + "/" + taskId;
        }
        utils.send(HttpRequest.HttpMethod.GET, url, rp, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String error) {
                loadNonet();
                details = null;
                ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {// 请求成功
                try {
                    JSONObject json = new JSONObject(info.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    UtilLog.e("tag", "getData=" + info.result);
                    if (Integer.parseInt(errcode) == 200) {
                        loadSuccess();
                        String json1 = info.result;
                        Gson gson = new Gson();
                        JSONObject jsonObject = new JSONObject(msg);
                        // The details object is the "task" field inside the JSON string held in
                        // "msg".
                        String task = jsonObject.getString("task");
                        details = JsonUtils.ToGson(task, MeasureTaskDetails.class);
                    } else {
                        details = null;
                        loadNonet();
                        Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
