package com.mellania.ejianli.ui.finalacceptance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.AssignUserInfo;
import com.mellania.ejianli.bean.CompletionTaskDetailInfo;
import com.mellania.ejianli.bean.CompletionTasksInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.MyListView;
import com.mellania.ejianli.view.TimePickerView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分配
 */
public class MoreTaskAssignActivity extends BaseActivity {
    private LinearLayout ll_acc_assigned;
    private TextView tv_acc_expand_time;
    private EditText edt_acc_content;
    private Button btn_acc_assigned;
    private TimePickerView tpv_acc_assign_task;

    private BitmapUtils bitmapUtils;
    private CircleImageView cir_zhuzeren_head;
    private String finishTime;
    private String token;
    private String content;
    private TextView tv_user_type;
    private String name;
    private TextView tv_zhuzeren_company;
    private TextView tv_zhuzeren_edit;
    private String project_group_id;
    private String com_acceptance_plan_id;
    private TextView tv_xiezhuren_edit;
    private LinearLayout ll_zhuzeren_select, ll_xiezhuren_select, ll_task_name;

    private MyListView lv_xiezhuren, lv_task_name;
    private PersonAdapter adapter;

    private ImageView iv_add_main;// 主责人
    private ImageView iv_add_sec;// 协责人
    private ImageView iv_add_task;//添加任务
    private TextView tv_assigned_name;
    private TaskAdapter taskAdapter;
    private List<AssignUserInfo.Msg.AssignUser.Users> zhuzerenList;// 主责人给的参数
    private List<AssignUserInfo.Msg.AssignUser.Users> xiezhuorenList;// 协助人
    /**
     * 1, 2 and 3 are the request codes onActivityResult tells apart, so they must stay distinct.
     */
    private final int TO_SELECT_ZHUZEREN = 1;
    private final int TO_SELECT_XIEZHUREN = 2;
    private int is_again;// 是否重新指派 1 为重新指派，0为分配
    private int is_custom;
    private int from_myTask;
    private String cur_time;
    private String url;
    private TextView tv_zhuzeren_name;
    private TextView tv_xiezhuren_name;
    private int task_id;
    private int from_myActvity;
    private ScrollView scroll_view;
    private ArrayList<Integer> taskIds = new ArrayList<>();
    private ArrayList<String> taskNames = new ArrayList<>();
    private String expend_time;
    private final int TO_SELECT_TASK = 3;
    List<Map<String, Object>> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_acc_assign_task_more);
        // Order matters here. Extras are read first, and initData writes into tv_acc_expand_time
        // while bindListener attaches to views, so both need bindView to have run.
        fetchIntent();
        bindView();
        initData();
        bindListener();
        // This runs last so the form opens at the top.
        scroll_view.scrollTo(0, 0);
    }

    //初始化数据
    private void initData() {
        // The first 11 characters of the current time become the default finish date; a shorter
        // string would throw here.
        cur_time = TimeTools.getCurTime().substring(0, 11);
        tv_acc_expand_time.setText(cur_time);
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);// 正在下载的默认图片
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);// 下载失败的默认图片
    }

    private int com_acceptance_task_id;

    private void fetchIntent() {
        Intent intent = getIntent();
        token = SpUtils.getInstance(context).getString("token", null);
        project_group_id = intent.getStringExtra("project_group_id");
        com_acceptance_plan_id = intent.getStringExtra("com_acceptance_plan_id");
        is_again = intent.getIntExtra("is_again", 0);// 0为分配
        from_myActvity = intent.getIntExtra("from", 0);
        com_acceptance_task_id = intent.getIntExtra("com_acceptance_task_id", 0);
    }

    // 绑定事件
    private void bindListener() {
        iv_add_main.setOnClickListener(this);
        iv_add_sec.setOnClickListener(this);
        btn_acc_assigned.setOnClickListener(this);
        iv_add_task.setOnClickListener(this);
        tv_zhuzeren_edit.setOnClickListener(this);
        tv_xiezhuren_edit.setOnClickListener(this);
        tpv_acc_assign_task.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String text_time) {

                // finishTime is only for display; expend_time keeps the raw createTime value that
                // is sent as except_time.
                finishTime = TimeTools.parseTimeYmd(TimeTools.createTime(text_time));
                expend_time = TimeTools.createTime(text_time);
                tv_acc_expand_time.setText(finishTime);
            }
        });
    }

    //绑定view
    private void bindView() {
        setBaseTitle("批量分配");
        ll_acc_assigned = (LinearLayout) findViewById(R.id.ll_acc_assigned);
        tv_acc_expand_time = (TextView) findViewById(R.id.tv_acc_expand_time);
        edt_acc_content = (EditText) findViewById(R.id.edt_acc_content);
        iv_add_main = (ImageView) findViewById(R.id.iv_add_main);
        iv_add_task = (ImageView) findViewById(R.id.iv_add_task);
        iv_add_sec = (ImageView) findViewById(R.id.iv_add_sec);
        btn_acc_assigned = (Button) findViewById(R.id.btn_acc_assigned);
        tpv_acc_assign_task = (TimePickerView) findViewById(R.id.tpv_acc_assign_task);
        tv_zhuzeren_edit = (TextView) findViewById(R.id.tv_zhuzeren_edit);
        tv_xiezhuren_edit = (TextView) findViewById(R.id.tv_xiezhuren_edit);
        ll_zhuzeren_select = (LinearLayout) findViewById(R.id.ll_zhuzeren_select);
        ll_xiezhuren_select = (LinearLayout) findViewById(R.id.ll_xiezhuren_select);
        ll_task_name = (LinearLayout) findViewById(R.id.ll_task_name);
        lv_task_name = (MyListView) findViewById(R.id.lv_task_name);
        lv_xiezhuren = (MyListView) findViewById(R.id.lv_xiezhuren);
        tv_user_type = (TextView) findViewById(R.id.tv_positon_item_acc_person_manage_left);
        cir_zhuzeren_head = (CircleImageView) findViewById(R.id.civ_head_item_acc_person_manage_left);
        cir_zhuzeren_head = (CircleImageView) findViewById(R.id.civ_head_item_acc_person_manage_left);
        tv_zhuzeren_name = (TextView) findViewById(R.id.tv_name_item_acc_person_manage_left);
        tv_zhuzeren_company = (TextView) findViewById(R.id.tv_company_item_acc_person_manage_left);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_add_main:// 主责人
                gotoSelectPersonActivity(TO_SELECT_ZHUZEREN);
                break;
            case R.id.iv_add_sec:// 协助人员
                gotoSelectPersonActivity(TO_SELECT_XIEZHUREN);
                break;
            case R.id.btn_acc_assigned:// 分配
                // When content is set, it overwrites the typed description before it is read into
                // desc.
                if (content != null) {
                    edt_acc_content.setText(content);
                }
                submitData();
                break;
            case R.id.iv_add_task:
                gotoSelectTask();
                break;
            case R.id.tv_zhuzeren_edit:
                gotoSelectPersonActivity(TO_SELECT_ZHUZEREN);
                break;
            case R.id.tv_xiezhuren_edit:
                gotoSelectPersonActivity(TO_SELECT_XIEZHUREN);
                break;
            default:
                break;
        }
    }

    // 分配
    private void submitData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The token is read again at send time and goes into the Authorization header as is, with
        // no prefix.
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        String url = ConstantUtils.addComAccTaskUser;
        // 设置请求头,token
        params.addHeader("Authorization", token);
        final Map<String, Object> bodyContent = new HashMap<>();
        List<Integer> userIds = new ArrayList<>();
        // Nothing is sent without a main person; assistants and tasks alone are not enough.
        if (zhuzerenList != null && zhuzerenList.size() > 0) {
            // Only the first chosen main person is sent; any further entries in zhuzerenList are
            // ignored.
            bodyContent.put("leader_id", zhuzerenList.get(0).user_id);
            if (xiezhuorenList != null && xiezhuorenList.size() > 0) {
                for (AssignUserInfo.Msg.AssignUser.Users users : xiezhuorenList) {
                    userIds.add(users.getUser_id());
                }
            }
            if (expend_time != null) {
                bodyContent.put("except_time", expend_time);
            } else {
                // If the picker was never touched, the label text is parsed with the pattern
                // "yyyy年MM月dd", so anything written into tv_acc_expand_time must start in that
                // form.
                bodyContent.put("except_time", TimeTools.date2TimeStamp(tv_acc_expand_time.getText().toString(), "yyyy年MM月dd"));
            }
            bodyContent.put("desc", edt_acc_content.getText().toString() + "");
            bodyContent.put("userIds", userIds);
            int count = taskIds.size();
            // 重新提交时不重复累加任务
            list.clear();
            if (taskIds != null && count > 0) {
                // The first selected task's id replaces the one from the intent and is the id
                // handed back on success. With no tasks selected, the intent value (0 by default)
                // is returned.
                com_acceptance_task_id = taskIds.get(0);
                for (int i = 0; i < count; i++) {
                    int task_id = taskIds.get(i);
                    // taskIds and taskNames are paired by index, so both must come from the same
                    // result and have the same length. A shorter taskNames throws here.
                    String task_name = taskNames.get(i);
                    Map<String, Object> mUserIdsInfos = new HashMap<>();
                    mUserIdsInfos.put("com_acceptance_task_id", task_id);
                    mUserIdsInfos.put("task_name", task_name);
                    list.add(mUserIdsInfos);
                }
            }
            Gson gson = new Gson();
            // The task list is serialised on its own and stored as a string, so the body carries
            // task_id as a JSON string rather than a nested array. For one task it reads
            // "[{\"com_acceptance_task_id\":5,\"task_name\":\"A\"}]" inside the outer object, and
            // with no tasks it reads "[]".
            bodyContent.put("task_id", gson.toJson(list));
            Log.i("mmmmmmmmm", list.toString());
            try {
                // UTF-8 is always supported, so this catch does not run in practice.
                params.setBodyEntity(new StringEntity(gson.toJson(bodyContent), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {


                @Override
                public void onFailure(HttpException e, String s) {
                    // Every transport failure shows this fixed message; the server's own text is
                    // shown only for a non-200 errcode.
                    Toast.makeText(context, "网络访问异常，请检查网络", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("tag", responseInfo.result.toString());
                    try {
                        JSONObject jsonObj = new JSONObject(responseInfo.result);
                        // getString throws when errcode or msg is absent, and the catch only
                        // prints, so the user sees no message and the screen stays open. errcode
                        // is compared as text, and a numeric 200 also reads as "200".
                        String errcode = jsonObj.getString("errcode");
                        String msg = jsonObj.getString("msg");
                        if (errcode.equals("200")) {
                            Toast.makeText(context, "分配成功", Toast.LENGTH_LONG).show();
                            // 回传分配成功的界面
                            Intent i = new Intent();
                            i.putExtra("com_acceptance_task_id", com_acceptance_task_id + "");
                            // Callers must check for result code 666, not RESULT_OK. The extra
                            // holds the task id as a string.
                            MoreTaskAssignActivity.this.setResult(666, i);
                            finish();
                        } else {
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });
        } else {
            Toast.makeText(context, "还没有选择主责人", Toast.LENGTH_SHORT).show();
        }

    }

    // 跳转到选择人界面
    private void gotoSelectPersonActivity(int type) {
        // Resetting is_again sends PersonAdapter down the branch that reads its own Users list.
        // With 1 it would index executorsList2 instead.
        is_again = 0;
        Intent i = new Intent(context, AddPeopleListActivity.class);
        i.putExtra("project_group_id", project_group_id);
        // 1为主责人选择，2为协负责
        if (type == 2) {// 协负责
            i.putExtra("flag", "isxiezhuren");
            i.putExtra("zhuzerenList", (Serializable) zhuzerenList);// 待选列表传入
            i.putExtra("xiezhuorenList", (Serializable) xiezhuorenList);// 待选列表传入
            startActivityForResult(i, type);
        } else if (type == 1) {// 负责主责人
            i.putExtra("flag", "iszhuzeren");
            i.putExtra("xiezhuorenList", (Serializable) xiezhuorenList);// 待选列表传入
            i.putExtra("zhuzerenList", (Serializable) zhuzerenList);// 待选列表传入
            startActivityForResult(i, type);
        }
    }

    private void gotoSelectTask() {
        Intent intent = new Intent(context, ChooseTaskListActivity.class);
        intent.putExtra("project_group_id", project_group_id);
        intent.putExtra("com_acceptance_plan_id", com_acceptance_plan_id);
        startActivityForResult(intent, TO_SELECT_TASK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择完人，回来后重新赋值
        if (requestCode == TO_SELECT_XIEZHUREN || requestCode == TO_SELECT_ZHUZEREN) {
            if (resultCode == Activity.RESULT_OK) {
                // Both lists are replaced from the result whichever role was edited, so the picker
                // must return both. A missing extra clears that role.
                zhuzerenList = (List<AssignUserInfo.Msg.AssignUser.Users>) data.getSerializableExtra("zhuzerenList");
                xiezhuorenList = (List<AssignUserInfo.Msg.AssignUser.Users>) data.getSerializableExtra("xiezhuorenList");
                if (zhuzerenList != null && zhuzerenList.size() > 0) {
                    ll_zhuzeren_select.setVisibility(View.VISIBLE);
                    iv_add_main.setVisibility(View.GONE);
                    bitmapUtils.display(cir_zhuzeren_head, zhuzerenList.get(0).user_pic);
                    tv_zhuzeren_name.setText(zhuzerenList.get(0).user_name);
                    tv_user_type.setText(zhuzerenList.get(0).user_type);
                    tv_zhuzeren_company.setVisibility(View.INVISIBLE);
                } else {
                    tv_zhuzeren_edit.setVisibility(View.VISIBLE);
                    iv_add_main.setVisibility(View.VISIBLE);
                    if (iv_add_main.getVisibility() == View.VISIBLE) {
                        ll_zhuzeren_select.setVisibility(View.GONE);
                    } else {
                        ToastUtils.shortgmsg(context, "您还没有选择主责人");
                    }
                }
                if (xiezhuorenList != null && xiezhuorenList.size() > 0) {
                    iv_add_sec.setVisibility(View.GONE);
                    lv_xiezhuren.setVisibility(View.VISIBLE);
                    tv_xiezhuren_edit.setVisibility(View.VISIBLE);
                    adapter = new PersonAdapter(context, xiezhuorenList);
                    lv_xiezhuren.setAdapter(adapter);
                } else {
                    iv_add_sec.setVisibility(View.VISIBLE);
                    lv_xiezhuren.setVisibility(View.GONE);
                }

            }
        } else if (requestCode == TO_SELECT_TASK) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {

                    // A task result replaces the earlier selection entirely instead of adding to
                    // it.
                    taskIds = data.getIntegerArrayListExtra("tasks");
                    taskNames = data.getStringArrayListExtra("taskNames");
                    taskAdapter = new TaskAdapter(this, taskNames);
                    lv_task_name.setAdapter(taskAdapter);
                }
            }


        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    private class TaskAdapter extends BaseListAdapter {

        private BitmapUtils bitmapUtils = null;

        public TaskAdapter(Context context, List list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_acceptance_more_task, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_acceptance);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // This reads the outer taskNames rather than the adapter's list. Both are the same
            // object because the adapter is rebuilt with it on each task result.
            holder.tv_name.setText(taskNames.get(position));

            return convertView;
        }

        class ViewHolder {
            private TextView tv_name;
        }
    }

    private class PersonAdapter extends BaseListAdapter {
        private BitmapUtils bitmapUtils = null;

        public PersonAdapter(Context context, List list) {
            super(context, list);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);// 正在下载的默认图片
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);// 下载失败的默认图片
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_measure_select_operate, null);
                holder.civ_head = (CircleImageView) convertView.findViewById(R.id.civ_head_item_measure_select_operate);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_item_measure_select_operate);
                holder.tv_company = (TextView) convertView.findViewById(R.id.tv_company_item_measure_select_operate);
                holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_isselect_item_measure_select_operate);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_positon_item_measure_select_operate);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (is_again == 1) {// 重新指派的
                CompletionTaskDetailInfo.Msg.Executors userInfos = executorsList2.get(position);
                bitmapUtils.display(holder.civ_head, userInfos.user_pic);
                holder.tv_company.setVisibility(View.INVISIBLE);
                holder.tv_name.setText(userInfos.user_name);
                holder.tv_type.setText(userInfos.user_type_name);
                holder.iv_check.setVisibility(View.INVISIBLE);
            } else {
                // 正常指派的
                AssignUserInfo.Msg.AssignUser.Users userInfos = (AssignUserInfo.Msg.AssignUser.Users) list.get(position);
                bitmapUtils.display(holder.civ_head, userInfos.user_pic);
                holder.tv_company.setVisibility(View.INVISIBLE);
                holder.tv_name.setText(userInfos.user_name);
                holder.tv_type.setText(userInfos.user_type);
            }


            return convertView;
        }

        class ViewHolder {
            private CircleImageView civ_head;
            private ImageView iv_check;
            private TextView tv_type;
            private TextView tv_name;
            private TextView tv_company;
        }

    }

    private List<CompletionTaskDetailInfo.Msg.Executors> executorsList = new ArrayList<>();
    private List<CompletionTaskDetailInfo.Msg.Executors> executorsList2 = new ArrayList<>();

    private List<CompletionTasksInfo.Tasks> taskLists = new ArrayList<>();

    CompletionTasksInfo.Tasks task = new CompletionTasksInfo.Tasks();


}
