package com.artifex.mupdfdemo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.MarkTasks;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.MeasureTaskDetailsActivity;
import com.mellania.ejianli.ui.measure.MeasureDrawSignTaskAssignActivity;
import com.mellania.ejianli.ui.measure.MeasureDrawTaskDesActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the subtasks of one measure task and lets the user assign them or open each one.
 */
public class ImageOverlaysNodeListActivity extends BaseActivity {

    private String token;
    private String actual_measure_task_id;
    private ListView lv_overlays_node;
    private List<MarkTasks.MarkTask> markTaskList = new ArrayList<>();
    private String nodeName;
    private String project_id;
    private String project_name;
    private int ASSIGN_TASK = 1;//分配策划
    private final int DES = 2;//编辑策规

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_image_overlays_node_list);
        setBaseTitle("任务列表");
        fetchIntent();
        bindViews();
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request codes must stay distinct, because this branch tells the two child screens
            // apart by them.
            if (requestCode == ASSIGN_TASK) {
                getData();
                // Returns RESULT_OK with the original intent, so the screen that opened this list
                // also sees that tasks were assigned.
                setResult(RESULT_OK, getIntent());
            } else if (requestCode == DES) {
                // The edit screen must send back the edited task and its "position", so the entry
                // can be replaced in place without a refetch. A missing position falls back to 0,
                // the first entry.
                MarkTasks.MarkTask task = (MarkTasks.MarkTask) data.getSerializableExtra("task");
                int position = data.getIntExtra("position", 0);
                markTaskList.remove(position);
                markTaskList.add(position, task);
                overlaysNodeAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Assigning needs at least one task. An empty list only shows a toast.
        if (markTaskList != null && markTaskList.size() > 0) {

            Intent intent = new Intent(context, MeasureDrawSignTaskAssignActivity.class);
            intent.putExtra("nodeName", nodeName);
            // This cast only works when the list's runtime type is Serializable, as ArrayList is.
            intent.putExtra("taskList", (Serializable) markTaskList);
            intent.putExtra("actual_measure_task_id", actual_measure_task_id);
            intent.putExtra("project_id", project_id);
            intent.putExtra("project_name", project_name);
            startActivityForResult(intent, ASSIGN_TASK);
        } else {
            ToastUtils.shortgmsg(context, "当前任务为空不能分配");
        }
    }

    private void getData() {
        final String url = ConstantUtils.markTasks + "/" + actual_measure_task_id;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        UtilLog.e("tag", responseInfo.result.toString());

                        MarkTasks MarkTasks2 = JsonUtils.ToGson(msg, MarkTasks.class);
                        // A null or empty task list shows the no-data state and keeps the previous
                        // list.
                        if (MarkTasks2.markTasks != null && MarkTasks2.markTasks.size() > 0) {

                            // The adapter reads this field directly, so replacing the list has to
                            // be followed by a new or notified adapter, as is done below.
                            markTaskList = MarkTasks2.markTasks;
                            updateRight1Text();
                            overlaysNodeAdapter = new OverlaysNodeAdapter();
                            lv_overlays_node.setAdapter(overlaysNodeAdapter);

                        } else {
                            loadNoData();
                        }


                    } else {
                        // Any errcode other than "200" is shown as the network-error state.
                        loadNonet();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
            }

        });
    }

    private OverlaysNodeAdapter overlaysNodeAdapter;

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    private void updateRight1Text() {
        for (int i = 0; i < markTaskList.size(); i++) {
            if ("0".equals(markTaskList.get(i).task_status)) {
                setRight1Text("分配");
                return;
            }
        }
        setRight1Text("");
    }

    /**
     * Binds markTaskList rows, recycling row views through ViewHolder tags.
     */
    private class OverlaysNodeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return markTaskList.size();
        }

        @Override
        public Object getItem(int position) {
            return markTaskList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_image_overlays_node, null);
                holder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                holder.ll_item_image_overlays = (LinearLayout) convertView.findViewById(R.id.ll_item_image_overlays);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final MarkTasks.MarkTask markTask = markTaskList.get(position);
            holder.tv_task_name.setText(markTask.name);

            if ("0".equals(markTask.task_status)) {
                holder.tv_status.setText("未分配");
                updateRight1Text();
            } else {
                holder.tv_status.setText("已分配");
                updateRight1Text();

            }
            holder.ll_item_image_overlays.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Status "0" marks an unassigned task. It opens the edit screen with its list
                    // position, so the result can replace this entry. Assigned tasks open the
                    // details screen instead.
                    if ("0".equals(markTask.task_status)) {
                        //跳到策规界面
                        Intent intent=new Intent(context, MeasureDrawTaskDesActivity.class);
                        intent.putExtra("task",markTask);
                        intent.putExtra("isEdit",true);
                        intent.putExtra("position",position);
                        startActivityForResult(intent,DES);
                    } else {
                        Intent intent = new Intent(context, MeasureTaskDetailsActivity.class);
                        String user_id = SpUtils.getInstance(context).getString("user_id", "");
                        // The assigner flag is set only when the stored user_id matches. A missing
                        // user_id reads as "", which matches no assigner.
                        if (user_id.equals(markTask.assigner)) {
                            intent.putExtra("isAssigner", true);
                        } else {
                            intent.putExtra("isAssigner", false);
                        }
                        intent.putExtra("actual_measure_task_id", markTask.actual_measure_task_id);
                        // The child's parent is the task whose subtasks this screen lists.
                        intent.putExtra("parent_actual_measure_task_id", actual_measure_task_id);
                       startActivity(intent);
                    }
                }
            });
            return convertView;
        }
    }

    static class ViewHolder {
        public TextView tv_task_name;
        public TextView tv_status;
        public LinearLayout ll_item_image_overlays;
        public ImageView iv_isadd;
    }

    private void bindViews() {
        lv_overlays_node = (ListView) findViewById(R.id.lv_overlays_node);

    }

    private void fetchIntent() {
        // The token may be null if none is stored. It is sent unchanged as the Authorization
        // header.
        token = SpUtils.getInstance(context).get("token", null);
        Intent intent = getIntent();
        actual_measure_task_id = intent.getStringExtra("actual_measure_task_id");
        nodeName = intent.getStringExtra("nodeName");
        project_id = intent.getStringExtra("project_id");
        project_name = intent.getStringExtra("project_name");
        UtilLog.e("tag", "" + actual_measure_task_id);
    }
}
