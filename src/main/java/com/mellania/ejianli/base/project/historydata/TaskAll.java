package com.mellania.ejianli.base.project.historydata;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.TaskAllList;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ShareUserListActivity;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a code-tree node's tasks as two lists, not-assigned and assigned, with two tabs choosing
 * which list is visible.
 */
public class TaskAll extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_assignedtask)
    private TextView tv_assignedtask;
    @ViewInject(R.id.tv_notassignedtask)
    private TextView tv_notassignedtask;
    @ViewInject(R.id.lv_task_all)
    private ListView lv_task_all;
    @ViewInject(R.id.lv_task_assigned)
    private ListView lv_task_assigned;
    private boolean isAssigned = true;
    private TaskAllList taskAllList;
    private List<TaskAllList.MsgEntity.NotAssignedTasksEntity> notAssignedTasks;
    private List<TaskAllList.MsgEntity.AssignedTasksEntity> assignedTasks;
    private AssignedTaskAdapter assignedTaskAdapter;
    private NotAssignedTaskAdapter notassignedTaskAdapter;
    private String parentNodeName;
    @ViewInject(R.id.lv_task_list)
    private ListView lv_task_list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_task_all);
        ViewUtils.inject(this, this);
        // Registered here and removed in onDestroy, so the collector's list only holds live
        // instances of this screen.
        ActivityCollector.addActivity(this);
        initData();
        setBaseTitle("任务一览");
        setTitleLeftIcon(R.drawable.nine);
        // The not-assigned tab starts highlighted; the lists themselves only change visibility
        // when showListView runs.
        tv_notassignedtask.setSelected(true);
        tv_assignedtask.setSelected(false);
        initClick();

    }

    private void initClick() {
        tv_notassignedtask.setOnClickListener(this);
        tv_assignedtask.setOnClickListener(this);
    }

    private void initData() {
        // Both values default to null; a missing project_id or code_tree_id is concatenated into
        // the URL as the text "null".
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        String projectId = SpUtils.getInstance(getApplicationContext()).get("project_id", null);
        Intent intent = getIntent();
        parentNodeName = intent.getStringExtra("parentNodeName");
        String codetreeid = intent.getStringExtra("code_tree_id");
        // With project_id "12" and code_tree_id "34" the URL is getalltask_url + "/12/34".
        String taskurl = ConstantUtils.getalltask_url + "/" + projectId + "/" + codetreeid;
        Log.i("urlTASK", taskurl);
        final HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The stored token goes into the Authorization header as is, with no scheme prefix.
        params.addHeader("Authorization", token);

        httpUtils.send(HttpRequest.HttpMethod.GET, taskurl, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                loadStart();

            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("taskALLF", s.toString());
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("taskALLS", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // getString throws if errcode or msg is absent; the catch below only prints
                    // the trace, so no load-state call follows.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as text, so only the exact string "200" counts as
                    // success; any other code shows the no-data state.
                    if (errcode.equals("200")) {
                        taskAllList = JsonUtils.ToGson(responseInfo.result, TaskAllList.class);
                        Log.i("asstask", taskAllList.toString());
                        loadSuccess();
                        notAssignedTasks = taskAllList.getMsg().getNotAssignedTasks();
                        assignedTasks = taskAllList.getMsg().getAssignedTasks();
                        // A null list only shows a toast and leaves that ListView without an
                        // adapter; an empty non-null list gets an adapter with zero rows and no
                        // toast.
                        if (notAssignedTasks != null) {
                            Log.i("asstask", notAssignedTasks.toString());
                            notassignedTaskAdapter = new NotAssignedTaskAdapter(getApplicationContext(), notAssignedTasks);
                            lv_task_all.setAdapter(notassignedTaskAdapter);
                        } else {
                            Toast.makeText(getApplicationContext(), "未分配任务为空", Toast.LENGTH_SHORT).show();
                        }

                        if (assignedTasks != null) {
                            Log.i("asstask", assignedTasks.toString());
                            assignedTaskAdapter = new AssignedTaskAdapter(getApplicationContext(), assignedTasks);
                            lv_task_assigned.setAdapter(assignedTaskAdapter);
                        } else {
                            Toast.makeText(getApplicationContext(), "已分配任务为空", Toast.LENGTH_SHORT).show();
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //已分配任务
            case R.id.tv_assignedtask:
                tv_assignedtask.setSelected(true);
                tv_notassignedtask.setSelected(false);
                // 0 shows the assigned list and 1 the not-assigned list.
                showListView(0);
                break;

            //未分配任务
            case R.id.tv_notassignedtask:
                tv_notassignedtask.setSelected(true);
                tv_assignedtask.setSelected(false);
                showListView(1);
                break;
        }
    }

    /**
     * Only 1 shows the not-assigned list; any other value shows the assigned one. INVISIBLE keeps
     * both lists' layout space.
     */
    private void showListView(int type) {
        if (type == 1) {
            lv_task_all.setVisibility(View.VISIBLE);
            lv_task_assigned.setVisibility(View.INVISIBLE);
        } else {
            lv_task_all.setVisibility(View.INVISIBLE);
            lv_task_assigned.setVisibility(View.VISIBLE);
        }
    }


    //未分配的适配器
    public class NotAssignedTaskAdapter extends BaseAdapter {
        private Context context;
        private List<TaskAllList.MsgEntity.NotAssignedTasksEntity> assignedTasks;

        public NotAssignedTaskAdapter(Context context, List<TaskAllList.MsgEntity.NotAssignedTasksEntity> assignedTasks) {
            this.context = context;
            this.assignedTasks = assignedTasks;
            Log.i("taskall", assignedTasks.toString());
        }

        @Override
        public int getCount() {
            return assignedTasks.size();
        }

        @Override
        public Object getItem(int position) {
            return assignedTasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view = null;
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_not_ass_task, null);

                holder.tv_asstask_name = (TextView) view.findViewById(R.id.tv_task_name);
                holder.iv_share = (ImageView) view.findViewById(R.id.iv_item_not_ass_task_share);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            // Captured as final for the share listener, which is set again on every bind, so a
            // recycled row always shares the entity it currently shows.
            final TaskAllList.MsgEntity.NotAssignedTasksEntity entity = assignedTasks.get(position);
            holder.iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
                    Intent intent = new Intent(context, ShareUserListActivity.class);
                    // parentNodeName comes from the launching intent; if that extra is missing the
                    // title ends in "null".
                    intent.putExtra("car_title", "【未分配】-" + parentNodeName);
                    intent.putExtra("car_type", "99");
                    // Appending "" turns the task id into the String extra the share screen reads.
                    intent.putExtra("car_id", entity.getProject_task_id() + "");
                    intent.putExtra("car_group_id", project_group_id);
                    intent.putExtra("car_content", entity.getName());
                    intent.putExtra("car_navBarTitle", SpUtils.getInstance(context).getString("proname", ""));
                    // The adapter's context is the application context, and starting an activity
                    // from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            holder.tv_asstask_name.setText(assignedTasks.get(position).getName());
            return view;
        }

        class ViewHolder {
            public TextView tv_asstask_name;
            ImageView iv_share;
        }
    }

    public class AssignedTaskAdapter extends BaseAdapter {
        private Context context;
        private List<TaskAllList.MsgEntity.AssignedTasksEntity> assignedTasks;
        BitmapUtils bitmapUtils;

        public AssignedTaskAdapter(Context context, List<TaskAllList.MsgEntity.AssignedTasksEntity> assignedTasks) {
            this.context = context;
            this.assignedTasks = assignedTasks;
            // Each adapter instance builds its own BitmapUtils; 2097152 is 2 * 1024 * 1024.
            bitmapUtils = new BitmapUtils(context, "", 0.5f, 2097152);
            // ARGB_4444 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap
            // memory.
            bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
        }

        @Override
        public int getCount() {
            return assignedTasks.size();
        }

        @Override
        public Object getItem(int position) {
            return assignedTasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHoleder holeder = null;
            View view;
            if (convertView == null) {
                holeder = new ViewHoleder();
                view = View.inflate(context, R.layout.item_assigned_task, null);
                holeder.tv_task_title = (TextView) view.findViewById(R.id.tv_name_assigned_task);
                holeder.tv_time = (TextView) view.findViewById(R.id.tv_expandetime_assigned);
                holeder.iv_main = (ImageView) view.findViewById(R.id.iv_main_people);
                holeder.iv_people = (ImageView) view.findViewById(R.id.iv_xie_people);
                holeder.tv_mainname = (TextView) view.findViewById(R.id.tv_main_people);
                holeder.tv_peoplename = (TextView) view.findViewById(R.id.tv_xie_people);
                holeder.iv_share = (ImageView) view.findViewById(R.id.iv_item_assigned_task_share);
                view.setTag(holeder);
            } else {
                holeder = (ViewHoleder) convertView.getTag();
                view = convertView;
            }
            final TaskAllList.MsgEntity.AssignedTasksEntity entity = assignedTasks.get(position);
            // The server time is in seconds. It is widened to long before multiplying by 1000,
            // because 1500000000 * 1000 = 1500000000000 does not fit in an int. The result is
            // formatted in the device's default time zone.
            int m = assignedTasks.get(position).getExpected_end_time();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            long lt = Long.valueOf(m);
            long lu = lt * 1000;
            final String time = sdf.format(new Date(lu));
            holeder.tv_task_title.setText(assignedTasks.get(position).getName());
            holeder.tv_time.setText(time);
            // The adapter field is overwritten for each row and only read within this call.
            users = assignedTasks.get(position).getUsers();
            holeder.tv_mainname.setText("");
            holeder.iv_main.setImageDrawable(null);
            holeder.tv_peoplename.setText("");
            holeder.iv_people.setImageDrawable(null);
            // With no users the four people views are only made visible and stay cleared.
            if (users == null) {
                holeder.tv_mainname.setVisibility(View.VISIBLE);
                holeder.iv_main.setVisibility(View.VISIBLE);
                holeder.tv_peoplename.setVisibility(View.VISIBLE);
                holeder.iv_people.setVisibility(View.VISIBLE);
            } else {

                // Users of type 1 fill the "主" label and image, and the loop below fills the "协"
                // ones with type 2. If several users share a type, the last one wins.
                for (int i = 0; i < users.size(); i++) {
                    if (users.get(i).getType() == 1) {
                        String name = users.get(i).getName();
                        String imgurl = users.get(i).getUser_pic();
                        holeder.tv_mainname.setText("主" + name);
                        // The drawable stays as a background behind the image loaded from imgurl.
                        holeder.iv_main.setBackgroundResource(R.drawable.pepple);
                        bitmapUtils.display(holeder.iv_main, imgurl);

                    }
                }
                for (int i = 0; i < users.size(); i++) {
                    if (users.get(i).getType() == 2) {
                        String name = users.get(i).getName();
                        String imgurl = users.get(i).getUser_pic();
                        holeder.tv_peoplename.setText("协" + name);
                        holeder.iv_people.setBackgroundResource(R.drawable.pepple);
                        bitmapUtils.display(holeder.iv_people, imgurl);
                    }
                }
            }
            holeder.iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
                    Intent intent = new Intent(context, ShareUserListActivity.class);
                    intent.putExtra("car_title", "【已分配】-" + parentNodeName);
                    intent.putExtra("car_type", "99");
                    intent.putExtra("car_id", entity.getProject_task_id() + "");
                    intent.putExtra("car_group_id", project_group_id);
                    intent.putExtra("car_content", entity.getName());
                    intent.putExtra("car_navBarTitle", SpUtils.getInstance(context).getString("proname", ""));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            return view;
        }

        private List<TaskAllList.MsgEntity.AssignedTasksEntity.UsersEntity> users;

        class ViewHoleder {
            public TextView tv_task_title;
            public TextView tv_time;
            public ImageView iv_main;
            public ImageView iv_people;
            public TextView tv_mainname;
            public TextView tv_peoplename;
            public ImageView iv_share;
        }
    }


    /**
     * Closes every activity held by the collector, whereas onLeftClick below closes only this
     * screen.
     */
    @Override
    public void onTitleLeftClick() {
        ActivityCollector.finishAll();
        Log.i("onTitleLeftClick", "回退");
    }

    @Override
    public void onLeftClick() {
        finish();
        Log.i("onLeftClick", "回退");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }
}
