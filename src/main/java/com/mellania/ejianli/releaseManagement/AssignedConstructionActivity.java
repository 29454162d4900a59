package com.mellania.ejianli.releaseManagement;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.AddConstructionPeopleInfo;
import com.mellania.ejianli.bean.ConstructionDetailInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.TimePickerView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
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
 * Screen for handing a construction task to an executor. Task status "0" makes a new assignment by
 * POST, and status "1" shows an earlier assignment and can re-send it by PUT.
 */
public class AssignedConstructionActivity extends BaseActivity {

    private CircleImageView iv_add_people;

    private String token;
    private String isCustom;
    private String appConstItemId;
    private String appConstCustomItemId;
    private TextView tv_name;
    private TextView tv_title;
    private TextView tv_company_name;
    private PopupWindow pw_add_people;
    public LayoutInflater inflater;
    private LinearLayout ll_content;
    private TextView tv_not_data;
    private ListView lv_add_people;
    private String project_group_id;
    private AddPeopleAdapter addPeopleAdapter;
    private List<AddConstructionPeopleInfo.UsersEntity> users = new ArrayList<AddConstructionPeopleInfo.UsersEntity>();
    private BitmapUtils bitmapUtils = null;
    private LinearLayout ll_assigned_construction;
    private String userId;
    private TimePickerView tpv_time;
    private TextView tv_expand_time;
    private Button btn_assigned;
    private String appConstTaskId;
    private String taskStatus;
    private ConstructionDetailInfo.TaskEntity taskEntity;

    private RedPaperUtil redPaperUtil;
    private EditText edt_content;
    private TextView tv_content_desc;
    private TextView tv_expand_time_desc;
    private String assign_grap;
    private String time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // fetchIntent runs before bindView, but the detail request it may start answers later
        // through its callback, so the views are bound by the time the response fills them.
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_assigned_construction);
        fetchIntent();
        bindView();
        // bindListener must follow bindView, because it attaches a dismiss listener to the popup
        // that bindView creates.
        bindListener();
        initData();
    }

    /**
     * Status "1" locks the picker, time, comment and button so the earlier assignment is
     * read-only. Status "0" with assign_grap "1" hides the executor and time inputs and assigns
     * the task to the logged-in user from stored preferences.
     */
    private void initData() {
        //判断来的任务是第一次下发的还是再分配的
        if ("1".equals(taskStatus)) {//重新分配的
            iv_add_people.setClickable(false);
            btn_assigned.setClickable(false);
            tv_expand_time.setClickable(false);
            btn_assigned.setAlpha(0.7f);
            btn_assigned.setText("已分配");
            edt_content.setEnabled(false);
        } else if ("0".equals(taskStatus) && "1".equals(assign_grap)) {
            iv_add_people.setClickable(false);
            tv_expand_time.setClickable(false);
            edt_content.setVisibility(View.GONE);
            tv_content_desc.setVisibility(View.GONE);
            tv_expand_time_desc.setVisibility(View.GONE);
            tpv_time.setVisibility(View.GONE);
            tv_expand_time.setVisibility(View.GONE);
            iv_add_people.setVisibility(View.GONE);
            // The executor here comes from preferences, not from the people list, so
            // showPeopleList is never needed on this path.
            tv_name.setText(SpUtils.getInstance(context).get("user_name", ""));
            userId = SpUtils.getInstance(context).get("user_id", null);
        }
    }

    private void bindListener() {
        iv_add_people.setOnClickListener(this);
        btn_assigned.setOnClickListener(this);
        tv_expand_time.setOnClickListener(this);
        pw_add_people.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置背景颜色的显示
                Util.setScreenAlpha(AssignedConstructionActivity.this, 1.0f);
            }
        });
        tpv_time.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                tv_expand_time.setText(time);
            }
        });
    }

    private void bindView() {
        iv_add_people = (CircleImageView) findViewById(R.id.iv_add_people);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_expand_time = (TextView) findViewById(R.id.tv_expand_time);
        btn_assigned = (Button) findViewById(R.id.btn_assigned);
        ll_assigned_construction = (LinearLayout) findViewById(R.id.ll_assigned_construction);
        pw_add_people = new PopupWindow(context);
        edt_content = (EditText) findViewById(R.id.edt_content);
        tpv_time = (TimePickerView) findViewById(R.id.tpv_time);
        tv_content_desc = (TextView) findViewById(R.id.tv_content_desc);
        tv_expand_time_desc = (TextView) findViewById(R.id.tv_expand_time_desc);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        setBaseTitle(name);
        token = SpUtils.getInstance(context).get("token", null);
        isCustom = intent.getStringExtra("is_custom");
        appConstTaskId = intent.getStringExtra("app_const_task_id");
        project_group_id = intent.getStringExtra("project_group_id");
        taskStatus = intent.getStringExtra("task_status");
        assign_grap = intent.getStringExtra("assign_grap");
        // For a new task the item id is read from the intent, keyed by isCustom. For a reassigned
        // task the ids and isCustom are filled in by getSecondData from the server instead.
        if (taskStatus != null && taskStatus.equals("0")) {
            if (isCustom.equals("0")) {
                appConstItemId = intent.getStringExtra("app_const_item_id");
            } else if (isCustom.equals("1")) {
                appConstCustomItemId = intent.getStringExtra("app_const_custom_item_id");
            }
        } else if (taskStatus != null && taskStatus.equals("1")) {
            getSecondData();
        }
    }

    /**
     * Loads the existing assignment so the screen can show it and a reassignment can reuse its
     * ids. A reply with errcode other than "200", or with no task, shows the no-data state.
     */
    private void getSecondData() {

        final String getConstructionDetailPath = ConstantUtils.getAppConstTask + "/" + appConstTaskId;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        utils.send(HttpRequest.HttpMethod.GET, getConstructionDetailPath, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                loadStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                UtilLog.e("tag", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // msg holds the detail object as a JSON string, so it is parsed a second
                        // time into the bean.
                        ConstructionDetailInfo res = JsonUtils.ToGson(msg, ConstructionDetailInfo.class);
                        if (res.task != null) {
                            loadSuccess();
                            taskEntity = res.task;
                            BitmapUtils headIconUtils = new BitmapUtils(context);
                            headIconUtils.configDefaultLoadingImage(R.drawable.headicon);
                            headIconUtils.configDefaultLoadFailedImage(R.drawable.headicon);
                            headIconUtils.display(iv_add_people, taskEntity.executor_pic);
                            tv_name.setText(taskEntity.executor_name);
                            tv_title.setText(taskEntity.executor_title);
                            tv_company_name.setText(taskEntity.executor_unit_name);
                            appConstItemId = taskEntity.app_const_item_id;
                            String expect_time = taskEntity.expect_time;
                            // A null expect_time is passed straight to setText, which leaves the
                            // field blank instead of failing in parseTime.
                            if (expect_time != null) {
                                expect_time = TimeTools.parseTime(expect_time);
                            }
                            tv_expand_time.setText(expect_time);
                            edt_content.setText(taskEntity.assign_comment);
                            // The executor and item ids are kept from the server reply so the
                            // reassign request can resend them unchanged.
                            userId = taskEntity.executor + "";
                            appConstCustomItemId = taskEntity.app_const_custom_item_id;
                            isCustom = taskEntity.is_custom;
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_add_people:
                showPeopleList();
                break;
            case R.id.tv_expand_time:
                // Tapping the time text toggles the inline picker. The picker writes the chosen
                // time back into tv_expand_time through its change listener.
                if (tpv_time.getVisibility() == View.VISIBLE) {
                    tpv_time.setVisibility(View.GONE);
                } else {
                    tpv_time.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_assigned:
                // The button sends a new assignment for status "0" and a reassignment for status
                // "1". Any other status does nothing.
                if (taskStatus.equals("0")) {
                    assignAppConst();
                } else if (taskStatus.equals("1")) {
                    againAssignAppConstTask();
                }

                break;
        }
    }

    /**
     * Re-sends the assignment as a JSON body on PUT. The progress dialog is created first but
     * shown only after every check passes, so an early return leaves nothing on screen.
     */
    private void againAssignAppConstTask() {
        final Dialog dialog = Util.createProgressDialog(context, "正在提交数据");
        Map<String, String> param = new HashMap<String, String>();
        String assignAppConstPath = ConstantUtils.againAssignAppConstTask;
        param.put("app_const_task_id", taskEntity.app_const_task_id + "");
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        if (userId == null) {
            ToastUtils.shortgmsg(context, "必须先选择用户");
            return;
        } else {
            param.put("user_id", userId);
        }

        // The comment is only added after the time check passes, and an empty time stops the
        // request before anything is sent.
        if (!tv_expand_time.getText().toString().isEmpty()) {
            time = tv_expand_time.getText().toString();
            time = TimeTools.createTime(time);
            String millis = TimeTools.getCurTime();
            String nowTime = TimeTools.createTime(millis);
            // Both dates go through TimeTools.createTime and are compared as integers, so its
            // output must fit in an int and order the same way as the dates do.
            if (Integer.parseInt(time) < Integer.parseInt(nowTime)) {
                ToastUtils.shortgmsg(context, "不能将任务分配到今天之前");
                return;
            }
            param.put("expect_time", time);
            if (edt_content.getText() != null) {
                param.put("assign_comment", edt_content.getText().toString());
            }
        } else {
            ToastUtils.shortgmsg(context, "预计时间不能为空");
            return;
        }

        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(param), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        dialog.show();
        utils.send(HttpRequest.HttpMethod.PUT, assignAppConstPath, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                UtilLog.e("tag", s.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject1 = new JSONObject(responseInfo.result);
                    String errcode = jsonObject1.getString("errcode");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "提交成功");
                        // The screen closes only when the server answers errcode "200". A network
                        // failure is logged and leaves the screen open.
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, "提交失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }




    /**
     * Creates and assigns the task by POST. With assign_grap "0" a chosen executor and a future
     * time are required. Otherwise only assign_grap is sent and the server decides the executor.
     */
    private void assignAppConst() {
        final Dialog dialog = Util.createProgressDialog(context, "正在提交数据");
        Map<String, Object> param = new HashMap<String, Object>();
        String assignAppConstPath = ConstantUtils.addAndAssignAppConstTask;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        if ("0".equals(assign_grap)) {
            if (userId == null) {
                ToastUtils.shortgmsg(context, "必须先选择用户");
                return;
            } else {
                param.put("user_id", userId);
            }
            // "点击选择时间" is the placeholder text of the time field, so it counts as no time chosen.
            if (tv_expand_time.getText().toString().isEmpty() || tv_expand_time.getText().toString().equals("点击选择时间")) {
                ToastUtils.shortgmsg(context, "预计时间不能为空");
                return;
            } else {
                time = tv_expand_time.getText().toString();
                time = TimeTools.createTime(time);
                String millis = TimeTools.getCurTime();
                String nowTime = TimeTools.createTime(millis);
                if (Integer.parseInt(time) < Integer.parseInt(nowTime)) {
                    ToastUtils.shortgmsg(context, "不能将任务分配到今天之前");
                    return;
                }
                param.put("expect_time", time);
            }
            if (edt_content.getText() != null) {
                param.put("assign_comment", edt_content.getText().toString());
            }
        } else {
            param.put("assign_grap", assign_grap);
        }
        param.put("project_group_id", project_group_id);
        param.put("is_custom", isCustom);
        // Only one of the two item ids is sent, chosen by isCustom, matching the key the server
        // reads for that kind of item.
        if (isCustom.equals("0")) {
            param.put("app_const_item_id", appConstItemId);
        } else if (isCustom.equals("1")) {
            param.put("app_const_custom_item_id", appConstCustomItemId);
        }
        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(param), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        dialog.show();
        utils.send(HttpRequest.HttpMethod.POST, assignAppConstPath, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                UtilLog.e("tag", s.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    JSONObject jsonObject1 = new JSONObject(msg);
                    // The new task id is read from msg before errcode is checked, because the
                    // reward lookup below needs it.
                    final String appConsTaskId = jsonObject1.getString("app_const_task_id");
                    if (errcode.equals("200")) {
                        // This local shadows the field and takes project_group_id from stored
                        // preferences, not from the intent.
                        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                        // The helper and its listeners are created once and reused if the user
                        // submits again.
                        if (redPaperUtil == null) {
                            redPaperUtil = new RedPaperUtil(context);
                            redPaperUtil.setOnRedPaperDataChangeListener(new RedPaperUtil.OnRedPaperDataChangeListener() {
                                @Override
                                public void OnRedPaperDataChange(String response) {
                                    ToastUtils.shortgmsg(context, "提交成功");
                                    finish();
                                }
                            });

                            redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
                                @Override
                                public void onIsCreateRewordOrder(String isCreateRewardOrder, String message) {
                                    // The red-paper popup is shown only when the server answers
                                    // "1", and it is anchored to the screen's root layout.
                                    if (1 == Integer.parseInt(isCreateRewardOrder)) {
                                        redPaperUtil.context = context;
                                        redPaperUtil.showRedPaperPW(context, ll_assigned_construction);
                                    }
                                }
                            });

                        }
                        redPaperUtil.isCreateRewordOrder(context, project_group_id, "30", appConsTaskId);
                    } else {
                        ToastUtils.shortgmsg(context, "提交失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 选择执行人时弹出popupwindow
     */
    private void showPeopleList() {

        // The popup is sized from the display, 80% of its width and 60% of its height. A 1080x1920
        // screen gives 864x1152.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        pw_add_people.setHeight((int) (height * 0.6));
        pw_add_people.setWidth((int) (width * 0.8));
        //加载布局文件
        View view = View.inflate(context, R.layout.pw_add_construction_people, null);

        lv_add_people = (ListView) view.findViewById(R.id.lv__add_people);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        tv_not_data = (TextView) view.findViewById(R.id.tv_not_data);


        // The window is dimmed to 0.7 while the popup is open. The dismiss listener set in
        // bindListener restores it to 1.0.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.7f;
        getWindow().setAttributes(attributes);
        //请求网络获取数据
        getPeopleListData();


        pw_add_people.setContentView(view);
        //设置窗口背景颜色
        pw_add_people.setBackgroundDrawable(new BitmapDrawable());
        pw_add_people.setFocusable(false);
        pw_add_people.setOutsideTouchable(true);
        pw_add_people.showAtLocation(ll_assigned_construction, Gravity.CENTER, 0, 0);

    }

    /**
     * Loads the people who may take the task for this project group and item. Every failure or
     * no-data outcome dismisses the popup.
     */
    private void getPeopleListData() {

        bitmapUtils = new BitmapUtils(context);
        final Dialog dialog = Util.createProgressDialog(context, "正在加载数据");
        String filePath = ConstantUtils.getUsersOfAssignAppConst;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        if (isCustom != null && isCustom.equals("0")) {
            params.addQueryStringParameter("app_const_item_id", appConstItemId);
        } else if (isCustom != null && isCustom.equals("1")) {
            params.addQueryStringParameter("app_const_custom_item_id", appConstCustomItemId);
        }
        params.addQueryStringParameter("is_custom", isCustom);
        dialog.show();
        utils.send(HttpRequest.HttpMethod.GET, filePath, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                UtilLog.e("tag", s.toString());
                tv_not_data.setVisibility(View.VISIBLE);
                ll_content.setVisibility(View.INVISIBLE);
                pw_add_people.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        AddConstructionPeopleInfo info = JsonUtils.ToGson(msg, AddConstructionPeopleInfo.class);
                        if (info.getUsers() != null && info.getUsers().size() > 0) {
                            users = info.getUsers();
                            // The logged-in user is removed from the choices so nobody can assign
                            // the task to themselves. Only the first match is removed.
                            for (int i = 0; i < users.size(); i++) {
                                if (users.get(i).getUser_id() == Integer.parseInt(SpUtils.getInstance(context).get("user_id", ""))) {
                                    users.remove(i);
                                    break;
                                }
                            }
                            addPeopleAdapter = new AddPeopleAdapter();
                            lv_add_people.setAdapter(addPeopleAdapter);
                            lv_add_people.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int position, long id) {

                                    bitmapUtils.configDefaultLoadingImage(R.drawable.headicon);
                                    bitmapUtils.configDefaultLoadFailedImage(R.drawable.headicon);
                                    bitmapUtils.display(iv_add_people, users.get(position).getUser_pic());
                                    tv_name.setText(users.get(position).getName());
                                    tv_title.setText(users.get(position).getTitle());
                                    tv_company_name.setText(users.get(position).getUnit_name());
                                    // The user id is kept as a string because it is sent as-is in
                                    // the assign request.
                                    userId = users.get(position).getUser_id() + "";
                                    if (pw_add_people.isShowing()) pw_add_people.dismiss();
                                }


                            });
                            tv_not_data.setVisibility(View.INVISIBLE);
                            ll_content.setVisibility(View.VISIBLE);
                        } else if (info.getUsers() != null && info.getUsers().size() == 0) {
                            pw_add_people.dismiss();
                            ToastUtils.shortgmsg(context, info.getTip());
                        } else {
                            pw_add_people.dismiss();
                            tv_not_data.setVisibility(View.VISIBLE);
                            ll_content.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        pw_add_people.dismiss();
                        tv_not_data.setVisibility(View.VISIBLE);
                        ll_content.setVisibility(View.INVISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                dialog.dismiss();
            }
        });
    }

    /**
     * Lists the users field directly, so the field must already hold the new list before the
     * adapter is set, as getPeopleListData does.
     */
    class AddPeopleAdapter extends BaseAdapter {
        BitmapUtils bitmapUtils;

        public AddPeopleAdapter() {
            bitmapUtils = new BitmapUtils(context);
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);

        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            inflater = LayoutInflater.from(context);
            ViewHolder hodler = null;
            // Rows are recycled through the ViewHolder in the tag, so every field is set on each
            // call to clear values left from an earlier position.
            if (convertView == null) {
                hodler = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_add_people_assigned_construction, null);
                hodler.civ_head_icon = (CircleImageView) convertView.findViewById(R.id.civ_headicon);
                hodler.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                hodler.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                hodler.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
                convertView.setTag(hodler);
            } else {
                hodler = (ViewHolder) convertView.getTag();
            }
            bitmapUtils.configDefaultLoadingImage(R.drawable.headicon);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.headicon);
            bitmapUtils.display(hodler.civ_head_icon, users.get(position).getUser_pic());
            hodler.tv_name.setText(users.get(position).getName());
            hodler.tv_title.setText(users.get(position).getTitle());
            hodler.tv_unit_name.setText(users.get(position).getUnit_name());

            return convertView;
        }
    }

    static class ViewHolder {
        public CircleImageView civ_head_icon;
        public TextView tv_name;
        public TextView tv_title;
        public TextView tv_unit_name;
    }

}
