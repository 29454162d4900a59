package com.mellania.ejianli.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.TaskCodeResult;
import com.mellania.ejianli.bean.UnderUserAs;
import com.mellania.ejianli.bean.ZongjianAssignTaskResult;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.ui.jlhl.task.AssignedTaskDetailsActivity;
import com.mellania.ejianli.ui.jlhl.task.ZongjianAssignTaskListActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 质量安全已分配任务
 */
public class ZongjianAssignedTaskFragment extends BaseFragment implements OnFragmentRefreshListener {
    private List<ZhiliangKind> zhiliangKindList = new ArrayList<>();
    private List<ZongjianAssignTaskResult.AssignedTask> zhiliangList = new ArrayList<>();
    private List<ZongjianAssignTaskResult.AssignedTask> anquanList = new ArrayList<>();

    private ZongjianAssignTaskListActivity activity;

    class ZhiliangKind implements Serializable {
        String name;
        boolean isSelect;
        int task_kind;
    }

    private ScrollView sv;
    private LinearLayout ll_zhiliang_top;
    private TextView tv_zhiliang;
    private ImageView iv_zhiliang_arrow;

    private LinearLayout ll_anquan_top;
    private TextView tv_anquan;
    private ImageView iv_anquan_arrow;

    private LinearLayout ll_zhiliang_bottom;
    private ListView lv_zhiliang_task;
    private TextView tv_zhiliang_no_data;

    private LinearLayout ll_anquan_bottom;
    private ListView lv_anquan_task;
    private TextView tv_anquan_no_data;


    private LinearLayout ll_epc_type;
    private TextView tv_task_kine_one, tv_task_kine_two, tv_task_kine_three, tv_task_kine_four, tv_task_kine_five;
    private View view;
    private List<TaskCodeResult.Code> codeList;
    private ZongjianAssignTaskResult taskAssginResult;
    private Handler handler = new Handler();
    private String task_kind;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_zongjian_assign_task, 0, R.id.sv);

        // This fragment must be hosted by ZongjianAssignTaskListActivity, or the cast throws.
        activity = (ZongjianAssignTaskListActivity) getActivity();
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        return view;
    }

    private void fetchIntent() {
        // The arguments must be present and hold a ZongjianAssignTaskResult under
        // "taskAssginResult".
        taskAssginResult = (ZongjianAssignTaskResult) getArguments().getSerializable("taskAssginResult");

        // The default kind is "1", which also picks up tasks of kind 0.
        task_kind = "1";
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_task_kine_one:
                task_kind = "1";
                selectTvTaskType(tv_task_kine_one);
                initDatas();
                break;
            case R.id.tv_task_kine_two:
                task_kind = "2";
                selectTvTaskType(tv_task_kine_two);
                initDatas();
                break;
            case R.id.tv_task_kine_three:
                task_kind = "3";
                selectTvTaskType(tv_task_kine_three);
                initDatas();
                break;
            case R.id.tv_task_kine_four:
                task_kind = "4";
                selectTvTaskType(tv_task_kine_four);
                initDatas();
                break;
            case R.id.tv_task_kine_five:
                task_kind = "5";
                selectTvTaskType(tv_task_kine_five);
                initDatas();
                break;
        }
    }

    /**
     * Resets all five labels to black before turning the chosen one red, so only one label is
     * highlighted at a time.
     */
    private void selectTvTaskType(TextView view) {
        tv_task_kine_one.setTextColor(getResources().getColor(R.color.font_black));
        tv_task_kine_two.setTextColor(getResources().getColor(R.color.font_black));
        tv_task_kine_three.setTextColor(getResources().getColor(R.color.font_black));
        tv_task_kine_four.setTextColor(getResources().getColor(R.color.font_black));
        tv_task_kine_five.setTextColor(getResources().getColor(R.color.font_black));

        view.setTextColor(getResources().getColor(R.color.bg_red));
    }

    /**
     * Rebuilds both lists from taskAssginResult on every call. The clears keep repeated calls from
     * tab clicks and refreshes from adding duplicates. taskAssginResult must be non-null here.
     */
    private void initDatas() {
        zhiliangKindList.clear();
        zhiliangList.clear();
        anquanList.clear();
        // The same host flag decides both whether the kind row is visible and whether the quality
        // list is filtered by kind.
        if (((ZongjianAssignTaskListActivity) getActivity()).getEpcShowSpiner()) {
            ll_epc_type.setVisibility(View.VISIBLE);
        } else {
            ll_epc_type.setVisibility(View.GONE);
        }

        if (taskAssginResult.assignedTasks != null && taskAssginResult.assignedTasks.size() > 0) {
            for (ZongjianAssignTaskResult.AssignedTask task : taskAssginResult.assignedTasks) {
                // Tasks with task_code_attr_id 3 go to the safety list, and the kind filter is
                // never applied to them.
                if (task.task_code_attr_id == 3) {
                    anquanList.add(task);
                }
            }
        }
        if (taskAssginResult.assignedTasks != null && taskAssginResult.assignedTasks.size() > 0) {
            for (ZongjianAssignTaskResult.AssignedTask task : taskAssginResult.assignedTasks) {
                if (task.task_code_attr_id == 1) {
                    if (((ZongjianAssignTaskListActivity) getActivity()).getEpcShowSpiner()) {
                        // With the kind row shown, quality tasks must match the selected kind
                        // string exactly, except that kind "1" also collects tasks whose task_kind
                        // parses to 0, so unclassified tasks appear under the first kind.
                        if (task_kind.equals(task.task_kind) || ("1".equals(task_kind) && (Util.stringParseInt(task.task_kind) == 0))) {
                            zhiliangList.add(task);
                        }
                    } else {
                        zhiliangList.add(task);
                    }
                }
            }
        }
        // A fresh adapter is still set when the list is empty, so rows from the previous filter
        // are cleared while the no-data text shows.
        if (zhiliangList.size() == 0) {
            tv_zhiliang_no_data.setVisibility(View.VISIBLE);
        } else {
            tv_zhiliang_no_data.setVisibility(View.GONE);
        }
        lv_zhiliang_task.setAdapter(new TaskAdapter(context, zhiliangList));

        if (anquanList.size() == 0) {
            tv_anquan_no_data.setVisibility(View.VISIBLE);
        } else {
            tv_anquan_no_data.setVisibility(View.GONE);
        }
        lv_anquan_task.setAdapter(new TaskAdapter(context, anquanList));
        // Posted so the scroll runs on a later main-thread turn, after the new adapters have been
        // set, and the view returns to the top after each filter change or refresh.
        handler.post(new Runnable() {

            @Override
            public void run() {
                sv.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * The two headers act as tabs: each click shows its own bottom list, hides the other, and
     * recolors both titles.
     */
    private void bindListeners() {
        ll_anquan_top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ll_anquan_bottom.setVisibility(View.VISIBLE);
                ll_zhiliang_bottom.setVisibility(View.GONE);
                tv_anquan.setTextColor(context.getResources().getColor(R.color.font_red));
                tv_zhiliang.setTextColor(context.getResources().getColor(R.color.font_black));
            }
        });
        ll_zhiliang_top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                ll_anquan_bottom.setVisibility(View.GONE);
                ll_zhiliang_bottom.setVisibility(View.VISIBLE);
                tv_anquan.setTextColor(context.getResources().getColor(R.color.font_black));
                tv_zhiliang.setTextColor(context.getResources().getColor(R.color.font_red));
            }
        });

        tv_task_kine_one.setOnClickListener(this);
        tv_task_kine_two.setOnClickListener(this);
        tv_task_kine_three.setOnClickListener(this);
        tv_task_kine_four.setOnClickListener(this);
        tv_task_kine_five.setOnClickListener(this);
    }

    private void bindViews() {
        sv = (ScrollView) view.findViewById(R.id.sv);
        ll_zhiliang_top = (LinearLayout) view.findViewById(R.id.ll_zhiliang_top);
        tv_zhiliang = (TextView) view.findViewById(R.id.tv_zhiliang);
        iv_zhiliang_arrow = (ImageView) view.findViewById(R.id.iv_zhiliang_arrow);

        ll_anquan_top = (LinearLayout) view.findViewById(R.id.ll_anquan_top);
        tv_anquan = (TextView) view.findViewById(R.id.tv_anquan);
        iv_anquan_arrow = (ImageView) view.findViewById(R.id.iv_anquan_arrow);

        ll_zhiliang_bottom = (LinearLayout) view.findViewById(R.id.ll_zhiliang_bottom);
        lv_zhiliang_task = (ListView) view.findViewById(R.id.lv_zhiliang_task);
        tv_zhiliang_no_data = (TextView) view.findViewById(R.id.tv_zhiliang_no_data);

        ll_anquan_bottom = (LinearLayout) view.findViewById(R.id.ll_anquan_bottom);
        lv_anquan_task = (ListView) view.findViewById(R.id.lv_anquan_task);
        tv_anquan_no_data = (TextView) view.findViewById(R.id.tv_anquan_no_data);

        ll_epc_type = (LinearLayout) view.findViewById(R.id.ll_epc_type);
        tv_task_kine_one = (TextView) view.findViewById(R.id.tv_task_kine_one);
        tv_task_kine_two = (TextView) view.findViewById(R.id.tv_task_kine_two);
        tv_task_kine_three = (TextView) view.findViewById(R.id.tv_task_kine_three);
        tv_task_kine_four = (TextView) view.findViewById(R.id.tv_task_kine_four);
        tv_task_kine_five = (TextView) view.findViewById(R.id.tv_task_kine_five);


    }

    // 已分配任务列表的适配器
    private class TaskAdapter extends BaseListAdapter<ZongjianAssignTaskResult.AssignedTask> {

        private BitmapUtils bitmapUtils = null;

        public TaskAdapter(Context context, List<ZongjianAssignTaskResult.AssignedTask> list) {
            super(context, list);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_zongjian_assigned_task, null);
                holder.tv_expect_time = (TextView) convertView.findViewById(R.id.tv_expect_time);
                holder.iv_cancel_assign = (ImageView) convertView.findViewById(R.id.iv_cancel_assign);
                holder.iv_cancel_relevance = (ImageView) convertView.findViewById(R.id.iv_cancel_relevance);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_zhuzeren_name = (TextView) convertView.findViewById(R.id.tv_zhuzeren_name);
                holder.tv_assist_name = (TextView) convertView.findViewById(R.id.tv_assist_name);
                holder.ll_parent = (LinearLayout) convertView.findViewById(R.id.ll_parent);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ZongjianAssignTaskResult.AssignedTask task = list.get(position);
            holder.tv_expect_time.setText("预计完成时间:" + TimeTools.parseTimeYmd(task.expected_end_time));
            holder.tv_name.setText(task.name);
            String zhuzerenName = "";
            String assistName = "";
            // A user of type 1 becomes the main responsible person; if several have type 1, the
            // last one wins. All other types are joined with "、". For example, A(1), B(2), C(0)
            // gives 主责人：A and 协助人：B、C. task.users must not be null.
            for (UnderUserAs as : task.users) {
                if (as.type == 1) {
                    zhuzerenName = as.name;
                } else {
                    if (TextUtils.isEmpty(assistName)) {
                        assistName += as.name;
                    } else {
                        assistName += "、" + as.name;
                    }
                }
            }
            holder.tv_zhuzeren_name.setText("主责人：" + zhuzerenName);
            holder.tv_assist_name.setText("协助人：" + assistName);


            Resources resources = getResources();
            // Compares the string form of important, so only a value that prints as "1" gets the
            // star. Every other value gets the blue circle, which also replaces any star left on a
            // recycled row.
            if (("1").equals(task.important + "")) {
                Drawable drawableLeft = resources.getDrawable(R.drawable.task_star_icon);
                // setCompoundDrawables draws the icon at its current bounds, so the bounds must be
                // set first; without this the icon has zero size and does not appear.
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                holder.tv_name.setCompoundDrawables(drawableLeft, null, null, null);
                holder.tv_name.setCompoundDrawablePadding(10);
            } else {

                Drawable drawableLeft = resources.getDrawable(R.drawable.circle_blue_icon);
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                holder.tv_name.setCompoundDrawables(drawableLeft, null, null, null);
                holder.tv_name.setCompoundDrawablePadding(10);
            }


            // Rows are recycled, so both branches must set visibility; setting only one would
            // leave a stale cancel button from an earlier task.
            if (task.is_start == 0) {
                holder.iv_cancel_assign.setVisibility(View.VISIBLE);
            } else {
                holder.iv_cancel_assign.setVisibility(View.GONE);
            }


            // The listener is reassigned on every bind so a recycled row acts on its current task,
            // not the one it first showed.
            holder.iv_cancel_assign.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancelling first asks for a location; cancelTask runs only once a location
                    // is returned.
                    getLocationOperate(task.project_task_id);
                }
            });


            holder.ll_parent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Only tasks not yet started (is_start == 0) open the details screen; started
                    // ones only show a toast.
                    if (task.is_start == 0) {
                        Intent intent = new Intent(context, AssignedTaskDetailsActivity.class);
                        intent.putExtra("project_task_id", task.project_task_id);
                        intent.putExtra("assignedTask", task);
                        // Started through the host activity, so the result goes to the activity's
                        // onActivityResult rather than this fragment's.
                        activity.startActivityForResult(intent, TO_ASSIGNED_DETAIlS);
                    } else {
                        ToastUtils.shortgmsg(context, "已开始任务不能修改！");
                    }
                }
            });

            return convertView;
        }

        class ViewHolder {
            private TextView tv_expect_time, tv_name, tv_assist_name, tv_zhuzeren_name;
            private ImageView iv_cancel_assign, iv_cancel_relevance;
            private LinearLayout ll_parent;
        }

    }

    private void deleteTask(String project_task_id) {
        final Dialog dialog = Util.createProgressDialog(context, "正在删除...");
        dialog.show();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("project_task_id", project_task_id);
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.deleteCustomTask, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                dialog.dismiss();
                // view的内容展示
                loadSuccess();
                try {
                    JSONObject object = new JSONObject(info.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", info.result);
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "删除成功");
                        activity.SendMessageValue(null);
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRefreshFragment(List<Object> list) {
        // The list's first element must be a ZongjianAssignTaskResult; an empty list makes get(0)
        // throw.
        taskAssginResult = (ZongjianAssignTaskResult) list.get(0);
        initDatas();
    }

    private void getLocationOperate(final String project_task_id) {
        this.openLocation(new OnReturnLocation() {

            @Override
            public void returnLocation(double latitude, double longitude) {
                cancelTask(project_task_id);
            }
        });
    }

    private void cancelTask(String project_task_id) {

        // Sends a PUT with a JSON body of project_task_id and location. The progress dialog is
        // dismissed on both success and failure.
        final Dialog dialog = Util.createProgressDialog(context, "正在撤销...");
        dialog.show();
        RequestParams params = new RequestParams();
        // 设置请求头
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        Gson gson = new Gson();
        Map<String, Object> body_map = new HashMap<String, Object>();
        body_map.put("project_task_id", project_task_id);
        // The location is read from the base fragment's stored values, not from the coordinates
        // passed to returnLocation, and is sent as "lat,lon", for example "30.5,114.3".
        body_map.put("location", getLocLat() + "," + getLocLon());
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(body_map), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.cancelAssignTask, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                dialog.dismiss();
                // A network failure also switches the page to its no-network state.
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                dialog.dismiss();
                // view的内容展示
                loadSuccess();
                try {
                    JSONObject object = new JSONObject(info.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", info.result);
                    // Only errcode "200" counts as success and tells the host via
                    // SendMessageValue(null); any other code shows the server's msg. A body that
                    // cannot be parsed is only printed.
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "撤销成功");
                        activity.SendMessageValue(null);
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Request code passed with the details screen intent.
     */
    private final int TO_ASSIGNED_DETAIlS = 3;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
