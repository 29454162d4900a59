package com.mellania.ejianli.ui.finalacceptance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.baseinterface.AddTrackCallBack;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.bean.AssignUserInfo;
import com.mellania.ejianli.bean.CompletionTaskDetailInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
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

public class TaskAssignActivity extends BaseActivity {

    private LinearLayout ll_acc_assigned;
    private TextView tv_acc_expand_time;
    private EditText edt_acc_content;
    private ImageView iv_add_main;
    private ImageView iv_add_sec;
    private Button btn_acc_assigned;
    private TimePickerView tpv_acc_assign_task;
    private TextView tv_acc_taskname;
    private TextView tv_zhuzeren_edit;
    private TextView tv_xiezhuren_edit;
    private LinearLayout ll_xiezhuren_select;
    private List<AssignUserInfo.Msg.AssignUser.Users> zhuzerenList;
    private LinearLayout ll_zhuzeren_select;
    private TextView tv_xiezhuren_name;
    private TextView tv_zhuzeren_name;
    private MyListView lv_xiezhuren;
    private PersonAdapter adapter;
    private TextView tv_user_type;
    private CircleImageView cir_zhuzeren_head;
    private TextView tv_zhuzeren_company;
    private String name;
    private String token;
    private String task_status;

    private List<AssignUserInfo.Msg.AssignUser.Users> xiezhuorenList;
    private String project_group_id;
    /**
     * These values are used both as the picker type and as the request code that onActivityResult
     * checks.
     */
    private final int TO_SELECT_ZHUZEREN = 1;
    private final int TO_SELECT_XIEZHUREN = 2;
    private TextView tv_assigned_name;
    private BitmapUtils bitmapUtils;

    private CompletionTaskDetailInfo completionTaskDetailInfo;
    private List<CompletionTaskDetailInfo.Msg.Executors> executorsList = new ArrayList<>();
    /**
     * Holds only the executor_type 2 entries from the loaded task and feeds the helper list in the
     * reassign mode.
     */
    private List<CompletionTaskDetailInfo.Msg.Executors> executorsList2 = new ArrayList<>();
    private int task_id;
    private String cur_time;
    private int is_again;
    private CompletionTaskDetailInfo.Msg detailmsg;
    private String finishTime;
    private int from_myTask;
    private String url;
    private int is_custom;
    private int from_myActvity;
    private String com_acceptance_task_id;
    /**
     * Raw plan end value that is sent as except_time, either from the server or from the picker.
     */
    private String expend_time;
    List<Map<String, Object>> list = new ArrayList<>();
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_acc_assign_task);
        setBaseTitle("任务分配");
        fetchIntent();
        bindView();
        // getData only sends the request. Its callback runs after initData has created bitmapUtils
        // and set the default date, so parseData later overwrites that date with plan_end_time.
        if (is_again == 1) {
            getData();
        }
        initData();
        bindListener();
    }

    private void getData() {
        // Loads the current assignment of com_acceptance_task_id so an earlier assignment can be
        // shown and sent again. The token goes in the Authorization header.
        url = ConstantUtils.getComAccTaskInfo + "/" + com_acceptance_task_id;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                loadStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.result);
                    String errcode = jsonObject.getString("errcode");
                    UtilLog.e("tag", response.result.toString());
                    // Any errcode other than "200", or a missing msg, shows the no-data state and
                    // leaves the lists untouched.
                    if (errcode.equals("200")) {
                        completionTaskDetailInfo = JsonUtils.ToGson(response.result, CompletionTaskDetailInfo.class);
                        if (completionTaskDetailInfo.getMsg() != null) {
                            loadSuccess();
                            detailmsg = new CompletionTaskDetailInfo.Msg();
                            detailmsg = completionTaskDetailInfo.getMsg();
                            executorsList.clear();
                            // The server list replaces executorsList outright. The leader is taken
                            // from its first entry, and only executor_type 2 entries are copied
                            // into executorsList2 for the list view and for userIds.
                            executorsList = detailmsg.getExecutors();
                            executorsList2.clear();
                            for (int i = 0; i < detailmsg.getExecutors().size(); i++) {
                                if (detailmsg.getExecutors().get(i).getExecutor_type() == 2) {
                                    executorsList2.add(detailmsg.getExecutors().get(i));
                                }

                            }
                            // parseData must run before notifyDataSetChanged because it creates
                            // the adapter. It also reads executorsList.get(0), so the response
                            // must hold at least one executor.
                            parseData();
                            adapter.notifyDataSetChanged();

                        } else {
                            loadNoData();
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

    private void initData() {
        tv_acc_taskname.setText(name);
        // Only the first 11 characters are kept. When no time is picked, the non-reassign branch
        // of submitData parses this text back into a timestamp.
        cur_time = TimeTools.getCurTime().substring(0, 11);
        tv_acc_expand_time.setText(cur_time);
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
    }


    protected void parseData() {
        setBaseTitle("重新分配");
        // Only these entry points keep the assign button and edit links usable. Every other entry
        // shows the task as already assigned, with the button and time picker disabled.
        if (from_myActvity == 1 || from_myTask == 3) {
            tv_zhuzeren_edit.setVisibility(View.VISIBLE);
            tv_xiezhuren_edit.setVisibility(View.VISIBLE);
        } else {
            btn_acc_assigned.setEnabled(false);
            btn_acc_assigned.setText("已分配");
            tpv_acc_assign_task.setEnabled(false);
            tpv_acc_assign_task.setClickable(false);
            btn_acc_assigned.setBackgroundResource(R.color.bg_gray_not_clickable);
            tv_zhuzeren_edit.setVisibility(View.INVISIBLE);
            tv_xiezhuren_edit.setVisibility(View.INVISIBLE);

        }

        iv_add_main.setVisibility(View.GONE);
        iv_add_sec.setVisibility(View.GONE);
        ll_zhuzeren_select.setVisibility(View.VISIBLE);
        // The leader header and the plan end date are filled only when the first executor has
        // executor_type 1.
        if (executorsList.get(0).getExecutor_type() == 1) {  //主责人
            bitmapUtils.display(cir_zhuzeren_head, executorsList.get(0).getUser_pic());
            tv_zhuzeren_name.setText(executorsList.get(0).getUser_name());
            tv_user_type.setText(executorsList.get(0).getUser_type_name());
            tv_zhuzeren_company.setVisibility(View.INVISIBLE);

            tv_acc_expand_time.setText(TimeTools.parseTimeYmd(detailmsg.plan_end_time + ""));
        }
        if (detailmsg.desc != null) {
            edt_acc_content.setText(detailmsg.desc);
        }
        // Keeps expend_time in step with the loaded plan end, so a resubmission without a picked
        // time still has a value.
        if (detailmsg.plan_end_time != null) {
            expend_time = detailmsg.plan_end_time;
        }
        ll_xiezhuren_select.setVisibility(View.VISIBLE);
        adapter = new PersonAdapter(context, executorsList2);
        lv_xiezhuren.setAdapter(adapter);
    }

    /**
     * The token comes from SpUtils, not from the intent. is_again and from default to 0 when the
     * caller does not set them.
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        token = SpUtils.getInstance(context).getString("token", null);
        name = intent.getStringExtra("name");
        project_group_id = intent.getStringExtra("project_group_id");
        task_status = intent.getStringExtra("task_status");
        is_again = intent.getIntExtra("is_again", 0);     //是否需要 重新分配
        from_myActvity = intent.getIntExtra("from", 0);  //任务列表跳进来的，只有这个界面可以修改分配人员和完成时间
        com_acceptance_task_id = intent.getStringExtra("com_acceptance_task_id");
    }

    private void bindListener() {
        iv_add_main.setOnClickListener(this);
        iv_add_sec.setOnClickListener(this);
        btn_acc_assigned.setOnClickListener(this);
        tv_xiezhuren_edit.setOnClickListener(this);
        tv_zhuzeren_edit.setOnClickListener(this);
        tpv_acc_assign_task.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

            @Override
            public void getTime(String timeStr) {
                finishTime = TimeTools.parseTimeYmd(TimeTools.createTime(timeStr));
                // finishTime is only for display, while expend_time keeps the createTime value
                // that submitData sends as except_time unchanged.
                expend_time = TimeTools.createTime(timeStr);
                tv_acc_expand_time.setText(finishTime);
            }
        });
    }

    private void bindView() {
        ll_acc_assigned = (LinearLayout) findViewById(R.id.ll_acc_assigned);
        tv_acc_expand_time = (TextView) findViewById(R.id.tv_acc_expand_time);
        edt_acc_content = (EditText) findViewById(R.id.edt_acc_content);
        iv_add_main = (ImageView) findViewById(R.id.iv_add_main);
        iv_add_sec = (ImageView) findViewById(R.id.iv_add_sec);
        btn_acc_assigned = (Button) findViewById(R.id.btn_acc_assigned);
        tpv_acc_assign_task = (TimePickerView) findViewById(R.id.tpv_acc_assign_task);
        tv_acc_taskname = (TextView) findViewById(R.id.tv_acc_taskname);
        tv_zhuzeren_edit = (TextView) findViewById(R.id.tv_zhuzeren_edit);
        tv_xiezhuren_edit = (TextView) findViewById(R.id.tv_xiezhuren_edit);
        ll_zhuzeren_select = (LinearLayout) findViewById(R.id.ll_zhuzeren_select);
        ll_xiezhuren_select = (LinearLayout) findViewById(R.id.ll_xiezhuren_select);
        lv_xiezhuren = (MyListView) findViewById(R.id.lv_xiezhuren);
        tv_user_type = (TextView) findViewById(R.id.tv_positon_item_acc_person_manage_left);
        cir_zhuzeren_head = (CircleImageView) findViewById(R.id.civ_head_item_acc_person_manage_left);
        tv_zhuzeren_name = (TextView) findViewById(R.id.tv_name_item_acc_person_manage_left);
        tv_zhuzeren_company = (TextView) findViewById(R.id.tv_company_item_acc_person_manage_left);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_add_main:
            case R.id.tv_zhuzeren_edit:   //点击分配主责人
                gotoSelectPersonActivity(TO_SELECT_ZHUZEREN);
                break;

            case R.id.iv_add_sec:
            case R.id.tv_xiezhuren_edit:  //点击分配协助人
                gotoSelectPersonActivity(TO_SELECT_XIEZHUREN);
                break;
            // The body is built and validated in submitData. Nothing is sent if a required field
            // is missing.
            case R.id.btn_acc_assigned:    //点击分配
                if (content != null) {
                    edt_acc_content.setText(content);
                }
                submitData();
                break;
            default:
                break;
        }
    }

    private void submitData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        String token = SpUtils.getInstance(getApplicationContext()).get(
                "token", null);
        String url = ConstantUtils.addComAccTaskUser;
        requestParams.addHeader("Authorization", token);
        Map<String, Object> map = new HashMap<>();
        List<Integer> list1 = new ArrayList<>();
        if (is_again == 1) {  //重新分配
            if (executorsList2 != null && executorsList2.size() > 0) {
                for (CompletionTaskDetailInfo.Msg.Executors users : executorsList2) {
                    list1.add(Integer.valueOf(users.getUser_id()));
                }
            }
            // The leader always comes from the first loaded executor. Helpers in userIds come only
            // from the executor_type 2 entries.
            map.put("leader_id", executorsList.get(0).user_id);
            // The label is parsed as yyyy-MM-dd here. It holds either parseTimeYmd of
            // plan_end_time or the picker's finishTime, so both must keep that form.
            map.put("except_time", TimeTools.date2TimeStamp(tv_acc_expand_time.getText().toString(), "yyyy-MM-dd"));
            // The description is checked after the map is partly filled. An empty one returns
            // before any request is sent.
            if (TextUtils.isEmpty(edt_acc_content.getText())) {
                ToastUtils.shortgmsg(context, "必须填写描述");
                return;
            } else {
                map.put("desc", edt_acc_content.getText().toString());
            }

        } else {
            // A leader is required, and only the first entry of zhuzerenList is sent as leader_id.
            if (zhuzerenList == null || zhuzerenList.size() <= 0) {
                Toast.makeText(context, "还没有选择主责人", Toast.LENGTH_SHORT).show();
                return;
            }
            map.put("leader_id", zhuzerenList.get(0).user_id);

            if (xiezhuorenList != null && xiezhuorenList.size() > 0) {
                for (AssignUserInfo.Msg.AssignUser.Users users : xiezhuorenList) {
                    list1.add(Integer.valueOf(users.getUser_id()));
                }
            }
            // The raw picker value is sent when one was chosen. Otherwise the label set in
            // initData is parsed, and that text must match the pattern "yyyy年MM月dd".
            if (expend_time != null) {
                map.put("except_time", expend_time);
            } else {
                map.put("except_time", TimeTools.date2TimeStamp(tv_acc_expand_time.getText().toString(), "yyyy年MM月dd"));
            }

            if (TextUtils.isEmpty(edt_acc_content.getText())) {
                ToastUtils.shortgmsg(context, "必须填写描述");
                return;
            } else {
                map.put("desc", edt_acc_content.getText().toString());
            }
        }
        // userIds is sent even when empty, as an empty list.
        map.put("userIds", list1);
        // task_id is sent as a one-element list holding this task's id and name.
        List<Map<String, Object>> task_id = new ArrayList<>();
        Map<String, Object> map2 = new HashMap<>();
        map2.put("com_acceptance_task_id", com_acceptance_task_id);
        map2.put("task_name", name);
        task_id.add(map2);
        new Gson();
        map.put("task_id", task_id);
        try {
            // The map is sent as a UTF-8 JSON string body. If encoding fails, the request still
            // goes out without that body.
            requestParams.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        UtilLog.e("tag", JsonUtils.toJSonStr(map));
        // 开始向服务器发送请求。
        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String error) {
                        Toast.makeText(context, "网络访问异常，请检查网络", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        Log.i("tag", responseInfo.result.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");//返回错误码
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", "红包请求信息msg：--》:" + msg);
                            // On any other errcode, the server's msg is shown and the screen stays
                            // open for another try.
                            if (errcode.equals("200")) {
                                Toast.makeText(context, "分配成功", Toast.LENGTH_LONG).show();
                                // This project_group_id is read from SpUtils. It is not the one
                                // passed in through the intent.
                                String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                                // The result is set and the screen finished inside the track
                                // callback, so this happens only after addTrack reports back, and
                                // it happens whether isSuccess is true or false.
                                AddTrackUtils.INSTANCE.addTrack(context, true, project_group_id, "4", com_acceptance_task_id, name, new AddTrackCallBack() {
                                    @Override
                                    public void finishNow(boolean isSuccess) {
                                        Intent intent = new Intent();
                                        intent.putExtra("com_acceptance_task_id", com_acceptance_task_id);
                                        setResult(666, intent);
                                        finish();
                                    }
                                });

                            } else {
                                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void gotoSelectPersonActivity(int type) {
        Intent intent = new Intent(context,
                AddPeopleListActivity.class);
        intent.putExtra("project_group_id", project_group_id);  //工程id
        // Both current lists are passed either way so the picker opens with the existing
        // selection. The request code equals type, so it comes back to onActivityResult.
        if (type == TO_SELECT_XIEZHUREN) { //选择协助人，既已经选择了主责人
            intent.putExtra("flag", "isxiezhuren");
            intent.putExtra("zhuzerenList", (Serializable) zhuzerenList); //将主责人list传进去
            intent.putExtra("xiezhuorenList", (Serializable) xiezhuorenList); //将已经选择了的协助人list传进去
            startActivityForResult(intent, type);
        } else if (type == TO_SELECT_ZHUZEREN) { //选择主责人
            intent.putExtra("flag", "iszhuzeren");
            intent.putExtra("xiezhuorenList", (Serializable) xiezhuorenList);  //将已经选择了的协助人list传进去
            intent.putExtra("zhuzerenList", (Serializable) zhuzerenList);  //将已经选择了的主责人list传进去
            startActivityForResult(intent, type);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TO_SELECT_XIEZHUREN || requestCode == TO_SELECT_ZHUZEREN) {  //创建请求码requestCode以此来区分选择了主责人还是协助人
            if (resultCode == RESULT_OK) {
                // Resetting is_again here switches submitData to the selection branch and makes
                // PersonAdapter cast its rows as AssignUserInfo users, so once people have been
                // picked the executors loaded by getData are no longer submitted. Backing out of
                // the picker keeps the executors.
                is_again = 0;
                // Both lists are overwritten from the result whatever the request code was. A
                // missing extra leaves the list null, which clears that selection and brings back
                // the add icon.
                zhuzerenList = (List<AssignUserInfo.Msg.AssignUser.Users>) data.getSerializableExtra("zhuzerenList");   //主责人列表
                xiezhuorenList = (List<AssignUserInfo.Msg.AssignUser.Users>) data.getSerializableExtra("xiezhuorenList");  //协助人列表
                // With a leader chosen, the add icon is hidden and the first chosen user is shown
                // in the header.
                if (zhuzerenList != null && zhuzerenList.size() > 0) {            //已经选择了主责人 将“+”隐藏显示选择的人ll_zhuzeren_select为可见
                    ll_zhuzeren_select.setVisibility(View.VISIBLE);
                    iv_add_main.setVisibility(View.GONE);

                    bitmapUtils.display(cir_zhuzeren_head, zhuzerenList.get(0).user_pic);
                    tv_zhuzeren_name.setText(zhuzerenList.get(0).user_name);
                    tv_user_type.setText(zhuzerenList.get(0).user_type);
                    tv_zhuzeren_company.setVisibility(View.INVISIBLE);

                } else {//没有选择主责人
                    tv_zhuzeren_edit.setVisibility(View.VISIBLE);    //重新选择主责人,让重新选择按钮可见
                    iv_add_main.setVisibility(View.VISIBLE);    //将iv_add_main“+”设置显示
                    // The icon was made visible on the previous line, so the selection row is
                    // hidden here.
                    if ((iv_add_main.getVisibility()) == View.VISIBLE) {
                        ll_zhuzeren_select.setVisibility(View.GONE);
                    } else {
                        ToastUtils.shortgmsg(context, "您还没有选择主责人");
                    }

                }

                // A fresh adapter is built on the new helper list, because the old one may still
                // hold executors from getData.
                if (xiezhuorenList != null && xiezhuorenList.size() > 0) {        //若协助人的list数组大于0
                    iv_add_sec.setVisibility(View.GONE);
                    lv_xiezhuren.setVisibility(View.VISIBLE);
                    tv_xiezhuren_edit.setVisibility(View.VISIBLE);    //重新选择协助人，让重新选择按钮可见
                    adapter = new PersonAdapter(context, xiezhuorenList);
                    lv_xiezhuren.setAdapter(adapter);
                } else {
                    iv_add_sec.setVisibility(View.VISIBLE);
                    lv_xiezhuren.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /*************************************************
     * 适配器
     *************************************************/
    private class PersonAdapter extends BaseListAdapter {
        private BitmapUtils bitmapUtils = null;

        /**
         * Keeps its own BitmapUtils with the same default placeholder images as the header.
         */
        public PersonAdapter(Context context, List list) {
            super(context, list);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in the view tag, so lookups run only for
            // newly inflated rows.
            if (convertView == null) {
                holder = new ViewHolder();

                view = inflater.inflate(R.layout.item_measure_select_operate,
                        null);

                holder.civ_head = (CircleImageView) view
                        .findViewById(R.id.civ_head_item_measure_select_operate);
                holder.tv_name = (TextView) view
                        .findViewById(R.id.tv_name_item_measure_select_operate);
                holder.tv_company = (TextView) view
                        .findViewById(R.id.tv_company_item_measure_select_operate);
                holder.iv_check = (ImageView) view
                        .findViewById(R.id.iv_isselect_item_measure_select_operate);
                holder.tv_type = (TextView) view
                        .findViewById(R.id.tv_positon_item_measure_select_operate);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // In the reassign mode the row comes from executorsList2 by position, not from the
            // list given to the adapter. This only lines up because parseData builds the adapter
            // on executorsList2.
            if (is_again == 1) {
                CompletionTaskDetailInfo.Msg.Executors executors = executorsList2.get(position);
                bitmapUtils.display(holder.civ_head, executors.user_pic);
                holder.tv_company.setVisibility(View.INVISIBLE);
                holder.tv_name.setText(executors.user_name);

                holder.tv_type.setText(executors.user_type_name);

                holder.iv_check.setVisibility(View.INVISIBLE);
            } else {
                AssignUserInfo.Msg.AssignUser.Users users = (AssignUserInfo.Msg.AssignUser.Users) list.get(position);
                bitmapUtils.display(holder.civ_head, users.user_pic);
                holder.tv_company.setVisibility(View.INVISIBLE);
                holder.tv_name.setText(users.user_name);
                holder.tv_type.setText(users.user_type);
            }

            return view;
        }

        class ViewHolder {
            private CircleImageView civ_head;
            private TextView tv_name;
            private TextView tv_company;
            private TextView tv_type;
            private ImageView iv_check;
        }
    }
}
