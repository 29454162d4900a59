package com.mellania.ejianli.ui.schedule;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetSmFile;
import com.mellania.ejianli.bean.GetSmFileNode;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MyListView;
import com.mellania.ejianli.view.TimePickerView;
import com.google.gson.Gson;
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
import org.json.JSONException;
import org.json.JSONObject;

public class NodeDetailActivity extends BaseActivity
{

    private LinearLayout ll_content;
    private EditText et_note_name;
    private LinearLayout ll_person_liable;
    private TextView tv_start_date;
    private TextView tv_end_date;
    private TextView tv_expect_time;
    private EditText et_notes;
    private MyListView lv_before_task;
    private LinearLayout ll_add_reply_on;
    private ImageView iv_bottom_line;
    private ImageView iv_add_note;
    private TextView tv_current_note;
    private TextView tv_person_liable;
    private TextView tv_complete;
    private TextView tv_create_user_name;
    private String sm_id;
    private GetSmFileNode getSmFileNode;
    private String charge_user_id;
    private String is_standard;
    private ScrollView sv_node_detail;
    private String token;
    /**
     * START_TIME, END_TIME and EXPECT_TIME also serve as picker types in showTimePicker. ADD_NOTE,
     * PERSON_LIABLE and TO_CHARGE are request codes for onActivityResult.
     */
    private final int START_TIME = 1;
    private final int END_TIME = 2;
    private final int EXPECT_TIME = 3;
    private final int ADD_NOTE = 4;
    private final int PERSON_LIABLE = 5;
    private final int TO_CHARGE = 6;
    private String newTime;
    private String start_date;
    private String end_date;
    private String except_end_time;
    private ImageView iv_current_note;
    private LinearLayout ll_current_note;
    private TextView tv_change;
    private LvAdapter lvAdapter;
    private List<GetSmFileNode.BeforeTask> beforeTasks = new ArrayList<GetSmFileNode.BeforeTask>();
    private String charge_user_name;
    private List<BeforeTask> updata_before_tasks = new ArrayList<BeforeTask>();
    private TextView tv_follow_record;
    private String is_private;
    private String authority;
    private String mPageFrom;
    private int mFileModule;
    private String mFile_id;
    private String mType;
    private TextView tv_person_liable_desc;
    private String mCurrentUserAuthority;
    private boolean mShowSchdulwTime;
    private TextView mTvDuration;
    private String mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setViewTitleAndLoad(R.layout.activity_node_detail);

        // fetchIntent must run before bindViews, which reads mShowSchdulwTime. initData must lock
        // the form before getData fills it.
        fetchIntent();

        bindViews();

        bindListener();
        initData();

        getData();

    }

    private void bindListener()
    {
        tv_complete.setOnClickListener(this);
        tv_start_date.setOnClickListener(this);
        tv_end_date.setOnClickListener(this);
        tv_expect_time.setOnClickListener(this);
        iv_current_note.setOnClickListener(this);

        iv_add_note.setOnClickListener(this);
        ll_person_liable.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK)
        {
            if (requestCode == ADD_NOTE)
            {
                List<GetSmFile.File> beforeTaskChose = (List<GetSmFile.File>) data.getSerializableExtra("before_task");
                // An empty or missing selection leaves the current list alone. A non-empty one
                // replaces both the shown list and the pending upload list.
                if (beforeTaskChose != null && beforeTaskChose.size() > 0)
                {
                    lv_before_task.setVisibility(View.VISIBLE);
                    beforeTasks.clear();
                    updata_before_tasks.clear();
                    for (int i = 0; i < beforeTaskChose.size(); i++)
                    {
                        // getSmFileNode is needed to build the inner BeforeTask, so this result
                        // relies on the node having loaded already. The add button that leads here
                        // is only meaningful after parseData.
                        GetSmFileNode.BeforeTask beforeTask = getSmFileNode.new BeforeTask();
                        beforeTask.file_id = beforeTaskChose.get(i).file_id;
                        beforeTask.sm_id = beforeTaskChose.get(i).sm_id;
                        beforeTask.percentage_work_complete = beforeTaskChose.get(i).percentage_work_complete;
                        beforeTask.start_date = beforeTaskChose.get(i).start_date;
                        beforeTask.end_date = beforeTaskChose.get(i).end_date;
                        beforeTask.task_name = beforeTaskChose.get(i).task_name;
                        beforeTask.actual_end = beforeTaskChose.get(i).actual_end;
                        beforeTask.number = beforeTaskChose.get(i).number;
                        beforeTask.ahead_or_lag = beforeTaskChose.get(i).ahead_or_lag;
                        beforeTask.befor_day = beforeTaskChose.get(i).befor_day;
                        beforeTask.seq = beforeTaskChose.get(i).seq;

                        // task_type and day come from local_before_node when present and fall back
                        // to "" rather than null, so the adapter prints them as blank.
                        if (beforeTaskChose.get(i).local_before_node != null
                                && beforeTaskChose.get(i).local_before_node.task_type != null)
                            beforeTask.task_type = beforeTaskChose.get(i).local_before_node.task_type;
                        else
                            beforeTask.task_type = "";

                        if (beforeTaskChose.get(i).local_before_node != null
                                && beforeTaskChose.get(i).local_before_node.day != null)
                            beforeTask.day = beforeTaskChose.get(i).local_before_node.day;
                        else
                            beforeTask.day = "";

                        beforeTasks.add(beforeTask);
                    }

                    lvAdapter = new LvAdapter();
                    lv_before_task.setAdapter(lvAdapter);
                }
            }
            else if (requestCode == PERSON_LIABLE)
            {
                charge_user_id = data.getStringExtra("leader");

                String leader_name = data.getStringExtra("leader_name");
                charge_user_name = leader_name;

                tv_person_liable.setText(leader_name);
                tv_person_liable.setVisibility(View.VISIBLE);
            }
            else if (requestCode == TO_CHARGE)
            {
                // Only the first returned user is taken. Unlike PERSON_LIABLE, charge_user_name is
                // not updated here.
                List<ReturnUser> users = (List<ReturnUser>) data.getSerializableExtra("users");
                if (Util.isListNotNull(users))
                {
                    charge_user_id = users.get(0).user_id;
                    tv_person_liable.setText(users.get(0).user_name);
                    tv_person_liable.setVisibility(View.VISIBLE);
                    tv_change.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {

            case R.id.tv_complete:
                compileSmFileNode();
                break;
            case R.id.tv_start_date:
                showTimePicker(START_TIME);
                break;
            case R.id.tv_end_date:
                showTimePicker(END_TIME);
                break;
            case R.id.tv_expect_time:
                showTimePicker(EXPECT_TIME);
                break;
            case R.id.iv_add_note:
                Intent intent = new Intent(context, AddDependencyActivity.class);
                intent.putExtra("file_id", getSmFileNode.file_id);
                intent.putExtra("pager_type", 2);
                intent.putExtra("sm_id", sm_id);
                startActivityForResult(intent, ADD_NOTE);
                break;
            case R.id.ll_person_liable:
                // 跳到分派流程设置处理人
                Intent intent1 = new Intent(context, AssignSchedulePersonActivity.class);
                intent1.putExtra("task_type", mType);
                intent1.putExtra("file_id", mFile_id);
                intent1.putExtra("file_module", mFileModule);
                intent1.putExtra("is_private", is_private);
                intent1.putExtra("people_chose_type", 3);
                startActivityForResult(intent1, PERSON_LIABLE);
                break;
        }
    }

    /**
     * 编辑节点数据，提交服务器
     */
    private void compileSmFileNode()
    {
        String compileSmFileNodeUrl = ConstantUtils.compileSmFileNode;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);

        Map<String, Object> params = new HashMap<>();
        // sm_id and charge_user_id are sent as numbers, so both must hold integer strings here.
        params.put("sm_id", Integer.parseInt(sm_id));
        if (!StringUtil.isNullOrEmpty(et_note_name.getText().toString()))
        {
            params.put("task_name", et_note_name.getText().toString());
        }
        if (!StringUtil.isNullOrEmpty(et_notes.getText().toString()))
        {
            params.put("notes", et_notes.getText().toString());
        }
        else
        {
            // Notes are always sent, as "" when blank, so clearing the field is submitted. A blank
            // task name, by contrast, is left out of the body.
            params.put("notes", "");
        }
        if (beforeTasks != null && beforeTasks.size() > 0)
        {

            // Each shown dependency is mapped to the upload shape. sm_id becomes depend_sm_id and
            // task_name becomes name.
            updata_before_tasks.clear();
            for (int i = 0; i < beforeTasks.size(); i++)
            {
                BeforeTask beforeTask = new BeforeTask();
                beforeTask.seq = beforeTasks.get(i).seq;
                beforeTask.day = beforeTasks.get(i).day;
                beforeTask.depend_sm_id = beforeTasks.get(i).sm_id;
                beforeTask.name = beforeTasks.get(i).task_name;
                beforeTask.task_type = beforeTasks.get(i).task_type;

                updata_before_tasks.add(beforeTask);
            }

            params.put("before_task", updata_before_tasks);
        }

        if (start_date != null)
        {
            params.put("start_date", start_date);
        }
        if (end_date != null)
        {
            params.put("end_date", end_date);
        }
        if (except_end_time != null)
        {

            params.put("except_end_time", except_end_time);
        }
        if (charge_user_id != null)
        {
            params.put("charge_user_id", Integer.parseInt(charge_user_id));
        }

        // If serialising the body fails, the stack trace is printed and the POST still goes out
        // without this body.
        try
        {
            Gson gson = new Gson();
            String json = gson.toJson(params);
            requestParams.setBodyEntity(new StringEntity(json, "UTF-8"));
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        final Dialog dialog = Util.createProgressDialog(context, "正在编辑");
        dialog.show();

        httpUtils.send(HttpRequest.HttpMethod.POST, compileSmFileNodeUrl,requestParams, new
                RequestCallBack<String>()
                {


                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo)
                    {
                        dialog.dismiss();

                        try
                        {
                            JSONObject json = new JSONObject(responseInfo.result);
                            String errcode = json.getString("errcode");
                            String msg = json.getString("msg");

                            // errcode is compared as a string. On "200" the incoming intent is
                            // returned with RESULT_OK so the caller can react; any other code only
                            // shows the server's msg.
                            if (errcode.equals("200"))
                            {
                                ToastUtils.imgmsg(context, "编辑成功", true);
                                Intent intent = getIntent();
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                            else
                            {
                                ToastUtils.imgmsg(context, msg, false);
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s)
                    {
                        dialog.dismiss();
                        ToastUtils.imgmsg(context, "编辑失败", false);
                    }
                });
    }

    private void initData()
    {
        setBaseTitle("节点详情");

        et_note_name.setEnabled(false);// 编辑节点 默认不让动心
        tv_start_date.setClickable(false);// 编辑节点 默认不让动心
        tv_end_date.setClickable(false);// 编辑节点 默认不让动心
        tv_expect_time.setClickable(false);// 编辑节点 默认不让动心
        et_notes.setEnabled(false);// 编辑节点 默认不让动心
        ll_person_liable.setEnabled(false);// 编辑节点 默认不让动心

        ll_add_reply_on.setVisibility(View.GONE);// 完成修改 默认不让动心
        tv_complete.setVisibility(View.GONE);// 完成修改 默认不让动心
        iv_current_note.setVisibility(View.INVISIBLE);//   默认不让动心

        if ("1".equals(is_standard))
        {
            ll_person_liable.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRight1Click()
    {
        super.onRight1Click();
        // Only an explicit "0" blocks editing. A null or empty authority falls through and unlocks
        // the form.
        if (!TextUtils.isEmpty(mCurrentUserAuthority) && mCurrentUserAuthority.equals("0"))
        {
            ToastUtils.shortgmsg(this, "没有权限");
            return;
        }
        tv_start_date.setClickable(true);
        tv_end_date.setClickable(true);
        tv_expect_time.setClickable(true);

        et_note_name.setEnabled(true);
        et_notes.setEnabled(true);
        ll_person_liable.setEnabled(true);
        ll_add_reply_on.setVisibility(View.VISIBLE);
        tv_complete.setVisibility(View.VISIBLE);
        tv_expect_time.setVisibility(View.VISIBLE);
        iv_current_note.setVisibility(View.VISIBLE);
        ll_person_liable.setVisibility(View.VISIBLE);
        // With no charge user name the label becomes a blue "设置" prompt, and the change marker is
        // hidden.
        if(!StringUtil.isNullOrEmpty(getSmFileNode.charge_user_name)){
            tv_change.setVisibility(View.VISIBLE);
            tv_person_liable.setVisibility(View.VISIBLE);
        }else{
            tv_person_liable.setText("设置");
            tv_person_liable.setTextColor(getResources().getColor(R.color.font_blue));
            tv_change.setVisibility(View.INVISIBLE);
        }

    }

    private void getData()
    {

        String getSmFileNodeUrl = ConstantUtils.getSmFileNode;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("sm_id", sm_id);

        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, getSmFileNodeUrl,requestParams, new
                RequestCallBack<String>()
                {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo)
                    {
                        UtilLog.e("tag", responseInfo.result.toString());
                        // The loading state is ended before the body is checked. A non-200 errcode
                        // shows the no-data state; a malformed body only prints the exception and
                        // leaves the view as it was.
                        loadSuccess();
                        try
                        {
                            JSONObject json = new JSONObject(responseInfo.result);
                            String errcode = json.getString("errcode");
                            String msg = json.getString("msg");

                            if (errcode.equals("200"))
                            {
                                // On success, msg holds the node itself as JSON, not a text
                                // message.
                                getSmFileNode = JsonUtils.ToGson(msg, GetSmFileNode.class);
                                parseData();
                            }
                            else
                            {
                                loadNoData();
                            }

                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s)
                    {
                        loadNonet();
                    }
                });
    }

    private void parseData()
    {
        mFile_id = getSmFileNode.file_id;
        mType = getSmFileNode.type;
        et_note_name.setText(getSmFileNode.task_name);
        if (getSmFileNode.start_date != null)
        {
            tv_start_date.setText(TimeTools.parseTime(getSmFileNode.start_date, TimeTools.ZI_YMD));
        }
        if (getSmFileNode.end_date != null)
        {
            tv_end_date.setText(TimeTools.parseTime(getSmFileNode.end_date, TimeTools.ZI_YMD));
        }
        // start_date and end_date are seeded from the server only when both are non-empty. If
        // either is missing, neither is sent on submit unless it is picked again.
        if (!TextUtils.isEmpty(getSmFileNode.end_date) && !TextUtils.isEmpty(getSmFileNode.start_date))
        {
            start_date = getSmFileNode.start_date;
            end_date = getSmFileNode.end_date;

            // Dates are parsed as whole seconds, and the count includes both ends, with integer
            // division dropping part days. For example, end − start = 172800 gives 172800 / 86400
            // + 1 = 3 days, and 216000 also gives 3.
            int day = (Integer.parseInt(getSmFileNode.end_date) - Integer.parseInt
                    (getSmFileNode.start_date)) / (3600 * 24) + 1;
            mTvDuration.setText("工期  " + day + "天");
        }
        // Only the label is filled from the server. except_end_time stays null, so it is sent only
        // after a pick in the picker.
        if (getSmFileNode.except_end_time != null)
        {
            tv_expect_time.setText(TimeTools.parseTime(getSmFileNode.except_end_time, TimeTools.ZI_YMD));
        }
        else
        {
            tv_expect_time.setVisibility(View.INVISIBLE);
        }

        if (getSmFileNode.update_per_time != null)
        {
            tv_follow_record.setText("进度跟踪记录:" + TimeTools.parseTime(getSmFileNode.update_per_time, TimeTools.ZI_YMD));
            tv_follow_record.setVisibility(View.VISIBLE);
        }
        else
        {
            tv_follow_record.setVisibility(View.GONE);// 如果没有进度跟踪记录则不显示
        }
        if(!StringUtil.isNullOrEmpty(getSmFileNode.charge_user_name)){
            tv_person_liable.setText(getSmFileNode.charge_user_name);
            tv_person_liable.setTextColor(getResources().getColor(R.color.font_black));
            tv_change.setVisibility(View.INVISIBLE);
        }else{
            tv_change.setVisibility(View.INVISIBLE);
        }

        if (getSmFileNode.beforeTasks != null && getSmFileNode.beforeTasks.size() > 0)
        {
            iv_current_note.setVisibility(View.VISIBLE);

            beforeTasks = getSmFileNode.beforeTasks;
            lvAdapter = new LvAdapter();
            lv_before_task.setAdapter(lvAdapter);
        }
        // The edit icon is set only when caoZuo allows it. Otherwise every input and picker is
        // made unclickable as well, so onRight1Click is not the only gate.
        if (caoZuo())
        {
            setRight1ResouceId(R.drawable.edit_node_detail);// 设置右上角编辑

        }else {
            tv_complete.setClickable(false);
            tv_start_date.setClickable(false);
            tv_end_date.setClickable(false);
            tv_expect_time.setClickable(false);
            iv_current_note.setClickable(false);
            iv_add_note.setClickable(false);
            tv_person_liable.setClickable(false);
            ll_person_liable.setClickable(false);
        }


        tv_create_user_name.setText(getSmFileNode.create_user_name);
        if (getSmFileNode.charge_user_name != null)
        {
            tv_person_liable.setText(getSmFileNode.charge_user_name);
            tv_person_liable.setVisibility(View.VISIBLE);
        }
        // The row is made visible here whatever is_standard holds, so the GONE set for is_standard
        // "1" in initData lasts only until the node loads.
        ll_person_liable.setVisibility(View.VISIBLE);

        if (getSmFileNode.notes != null)
        {
            et_notes.setText(getSmFileNode.notes);
        }

        // 如果是业主会进来的，则隐藏编辑按钮
        if (Util.isCurrentUnitIsJiafang(this))
        {
            // Only a from_page of "1" removes the icon; passing 0 clears the right-hand button.
            if (!TextUtils.isEmpty(mPageFrom) && "1".equals(mPageFrom)){
                setRight1ResouceId(0);
            }

        }

    }

    private boolean caoZuo()
    {
        // This returns true in three cases. The first is isUploader for the node's user_id with a
        // type that is not isContract. The second is isManager for the passed authority with a
        // type that is isContract. The third is file_module 2 with a current-user authority that
        // is present and not "0".
        if (AuthorityUtil.isUploader(context, getSmFileNode.user_id) && !AuthorityUtil.isContract
                (getSmFileNode.type)) return true;
        else if (AuthorityUtil.isManager(authority) && AuthorityUtil.isContract(getSmFileNode.type)) return
                true;
        else if (mFileModule == 2 && !TextUtils.isEmpty(mCurrentUserAuthority) && !mCurrentUserAuthority.equals
                ("0"))
        {
            return true;
        }
        return false;
    }

    private void bindViews()
    {
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        et_note_name = (EditText) findViewById(R.id.et_note_name);
        ll_person_liable = (LinearLayout) findViewById(R.id.ll_person_liable);
        tv_start_date = (TextView) findViewById(R.id.tv_start_date);
        tv_end_date = (TextView) findViewById(R.id.tv_end_date);
        tv_expect_time = (TextView) findViewById(R.id.tv_expect_time);
        et_notes = (EditText) findViewById(R.id.et_notes);
        lv_before_task = (MyListView) findViewById(R.id.lv_before_task);
        ll_add_reply_on = (LinearLayout) findViewById(R.id.ll_add_reply_on);
        iv_bottom_line = (ImageView) findViewById(R.id.iv_bottom_line);
        iv_add_note = (ImageView) findViewById(R.id.iv_add_note);
        tv_current_note = (TextView) findViewById(R.id.tv_current_note);
        tv_person_liable = (TextView) findViewById(R.id.tv_person_liable);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        ll_current_note = (LinearLayout) findViewById(R.id.ll_current_note);
        iv_current_note = (ImageView) findViewById(R.id.iv_current_note);
        tv_create_user_name = (TextView) findViewById(R.id.tv_create_user_name);
        sv_node_detail = (ScrollView) findViewById(R.id.sv_node_detail);
        tv_change = (TextView) findViewById(R.id.tv_change);
        tv_follow_record = (TextView) findViewById(R.id.tv_follow_record);
        mTvDuration = (TextView) findViewById(R.id.tv_duration);
        // When the schedule-time block is hidden, its date pickers stay bound but cannot be
        // reached.
        if (!mShowSchdulwTime)
        {
            findViewById(R.id.ll_schdule_time).setVisibility(View.GONE);
        }
    }

    private void fetchIntent()
    {
        Intent intent = getIntent();
        sm_id = intent.getStringExtra("sm_id");
        is_standard = intent.getStringExtra("is_standard");
        is_private = intent.getStringExtra("is_private");
        authority = intent.getStringExtra("authority");

        // The token falls back to null, file_module to 0 and showSchduleTime to true when they are
        // absent.
        token = SpUtils.getInstance(context).get("token", null);
        mPageFrom = intent.getStringExtra("from_page");
        mFileModule = intent.getIntExtra("file_module", 0);
        mCurrentUserAuthority = intent.getStringExtra("currentuserauthority");
        mUserId = SpUtils.getInstance(context).get("user_id", "");
        mShowSchdulwTime = intent.getBooleanExtra("showSchduleTime", true);
        mUserId = SpUtils.getInstance(context).get("user_id", "");
    }

    static class ViewHolder
    {
        public TextView tv_expect_start_time;
        public TextView tv_expect_end_time;
        public TextView tv_task_name;
        public TextView tv_actual_start_time;
        public TextView tv_actual_end_time;
        public TextView tv_sb_progress;
        public ImageView iv_task_list;
        public ImageView iv_menu;
        public ImageView iv_pb_task;
        public TextView tv_task_status;
        public SeekBar sb_plan;
        public LinearLayout ll_item_content;
        public TextView tv_cycle;
        public TextView tv_type;
        public TextView tv_day;
        public ImageView iv_top_line;
        public ImageView iv_center_line;
        public ImageView iv_bottom_line;
        public TextView tv_level;
        public View v_point;
        public TextView tv_rely_on;
    }

    private class LvAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return beforeTasks.size();
        }

        @Override
        public Object getItem(int position)
        {
            return beforeTasks.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_add_note_apply, null);
                holder.tv_expect_start_time = (TextView) convertView.findViewById(R.id.tv_expect_start_time);
                holder.tv_expect_end_time = (TextView) convertView.findViewById(R.id.tv_expect_end_time);
                holder.tv_actual_end_time = (TextView) convertView.findViewById(R.id.tv_actual_end_time);
                holder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
                holder.tv_actual_start_time = (TextView) convertView.findViewById(R.id.tv_actual_start_time);
                holder.tv_actual_end_time = (TextView) convertView.findViewById(R.id.tv_actual_end_time);
                holder.tv_sb_progress = (TextView) convertView.findViewById(R.id.tv_sb_progress);
                holder.iv_pb_task = (ImageView) convertView.findViewById(R.id.iv_pb_task);
                holder.tv_task_status = (TextView) convertView.findViewById(R.id.tv_task_status);
                holder.ll_item_content = (LinearLayout) convertView.findViewById(R.id.ll_item_content);
                holder.tv_cycle = (TextView) convertView.findViewById(R.id.tv_cycle);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                holder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
                holder.iv_top_line = (ImageView) convertView.findViewById(R.id.iv_top_line);
                holder.iv_center_line = (ImageView) convertView.findViewById(R.id.iv_center_line);
                holder.iv_bottom_line = (ImageView) convertView.findViewById(R.id.iv_bottom_line);
                holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            // The seek bar is looked up on every call rather than kept in the holder. Disabling it
            // keeps it display-only.
            SeekBar sb_plan = (SeekBar) convertView.findViewById(R.id.sb_plan);
            sb_plan.setEnabled(false);

            // percentage_work_complete must be an integer string when present. A null value shows
            // as 0 progress.
            if (beforeTasks.get(position).percentage_work_complete != null)
            {

                sb_plan.setProgress(Integer.parseInt(beforeTasks.get(position).percentage_work_complete));
            }
            else
            {
                sb_plan.setProgress(0);
            }

            String status = "";

            if (beforeTasks.get(position).start_date != null)
            {
                holder.tv_expect_start_time.setText(TimeTools.parseTime(beforeTasks.get(position).start_date, TimeTools.BAR_YMD));
            }
            else
            {
                holder.tv_expect_start_time.setText("");
            }
            if (beforeTasks.get(position).end_date != null)
            {
                holder.tv_expect_end_time.setText(TimeTools.parseTime(beforeTasks.get(position).end_date, TimeTools.BAR_YMD));
            }
            else
            {
                holder.tv_expect_end_time.setText("");
            }

            holder.tv_task_name.setText(beforeTasks.get(position).task_name);

            if (beforeTasks.get(position).actual_start != null)
            {
                holder.tv_actual_start_time.setText(TimeTools.parseTime(beforeTasks.get(position).actual_start, TimeTools.BAR_YMD));
            }
            else
            {
                holder.tv_actual_start_time.setText("");
            }
            if (beforeTasks.get(position).actual_end != null)
            {
                holder.tv_actual_end_time.setText(TimeTools.parseTime(beforeTasks.get(position).actual_end, TimeTools.BAR_YMD));
            }
            else
            {
                holder.tv_actual_end_time.setText("");
            }

            holder.tv_sb_progress.setText(beforeTasks.get(position).percentage_work_complete + "%");

            if (beforeTasks.get(position).task_type != null)
            {
                holder.tv_type.setText(beforeTasks.get(position).task_type);
            }
            else
            {
                holder.tv_type.setText("");
            }

            if (beforeTasks.get(position).day != null)
            {
                holder.tv_day.setText(beforeTasks.get(position).day + "天");
            }
            else
            {
                holder.tv_day.setText("");
            }

            // The first row draws the top connector and the others the centre one, which joins the
            // rows into one chain.
            if (position == 0)
            {
                holder.iv_top_line.setVisibility(View.VISIBLE);
                holder.iv_center_line.setVisibility(View.INVISIBLE);
                holder.iv_bottom_line.setVisibility(View.INVISIBLE);
            }
            else
            {
                holder.iv_top_line.setVisibility(View.INVISIBLE);
                holder.iv_center_line.setVisibility(View.VISIBLE);
                holder.iv_bottom_line.setVisibility(View.INVISIBLE);
            }

            holder.tv_level.setText(beforeTasks.get(position).number);

            if (beforeTasks.get(position).end_date != null && beforeTasks.get(position).start_date != null)
            {
                int endTime = Integer.parseInt(beforeTasks.get(position).end_date);
                int startTime = Integer.parseInt(beforeTasks.get(position).start_date);
                // Unlike the header duration, this rounds. 216000 seconds gives 2.5 days, then
                // round(3.5) = 4 days, where parseData would show 3 for the same pair.
                double count = (endTime - startTime) / (3600.0 * 24);
                int cycle = (int) Math.round(count + 1);

                holder.tv_cycle.setText(cycle + "天");
            }

            // ahead_or_lag "0" means not started, "1" means ahead by befor_day days, "2" means on
            // time and "3" means behind by befor_day days. Any other value leaves the status blank
            // and hides the icon.
            if (beforeTasks.get(position).ahead_or_lag != null && beforeTasks.get(position).ahead_or_lag.equals("0"))
            {
                holder.iv_pb_task.setVisibility(View.INVISIBLE);
                status = "未开始";
            }
            else if ("1".equals(beforeTasks.get(position).ahead_or_lag))
            {
                status = "提前" + beforeTasks.get(position).befor_day + "天";
                holder.iv_pb_task.setVisibility(View.VISIBLE);
                holder.iv_pb_task.setImageDrawable(getResources().getDrawable(R.drawable.acc_plan_before));
            }
            else if ("2".equals(beforeTasks.get(position).ahead_or_lag))
            {
                holder.iv_pb_task.setVisibility(View.INVISIBLE);
                status = "正常";
            }
            else if ("3".equals(beforeTasks.get(position).ahead_or_lag))
            {
                status = "滞后" + beforeTasks.get(position).befor_day + "天";
                holder.iv_pb_task.setVisibility(View.VISIBLE);
                holder.iv_pb_task.setImageDrawable(getResources().getDrawable(R.drawable.acc_plan_behind));
            }
            else
            {
                holder.iv_pb_task.setVisibility(View.INVISIBLE);
            }
            holder.tv_task_status.setText(status);

            return convertView;
        }
    }

    private void showTimePicker(final int type)
    {
        newTime = null;
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);

        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener()
        {
            @Override
            public void getTime(String time)
            {
                // newTime is cleared when the popup opens. Submit stores the time turned to in this
                // popup, and falls back to the current time while it is still null.
                newTime = TimeTools.createTime(time);
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                if (type == START_TIME)
                {
                    if (newTime != null)
                    {
                        tv_start_date.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                        start_date = newTime;
                    }
                    else
                    {
                        start_date = TimeTools.createTime(TimeTools.getCurTime());
                        tv_start_date.setText(TimeTools.getCurTime().substring(0, 11));
                    }
                    if (end_date != null && start_date != null)
                    {
                        // This repeats the inclusive day count from parseData. It is only shown
                        // when both ends are set, so after a clear the old label stays until both
                        // are picked again.
                        int day = (Integer.parseInt(end_date) - Integer.parseInt(start_date)) / (3600 * 24) + 1;
                        mTvDuration.setText("工期  " + day + "天");
                    }
                }
                else if (type == END_TIME)
                {
                    if (newTime != null)
                    {
                        tv_end_date.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                        end_date = newTime;
                    }
                    else
                    {
                        end_date = TimeTools.createTime(TimeTools.getCurTime());
                        tv_end_date.setText(TimeTools.getCurTime().substring(0, 11));
                    }
                    if (end_date != null && start_date != null)
                    {
                        int day = (Integer.parseInt(end_date) - Integer.parseInt(start_date)) / (3600 * 24) + 1;
                        mTvDuration.setText("工期  " + day + "天");
                    }
                }
                else
                {
                    if (newTime != null)
                    {
                        tv_expect_time.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                        except_end_time = newTime;
                    }
                    else
                    {
                        except_end_time = TimeTools.createTime(TimeTools.getCurTime());
                        tv_expect_time.setText(TimeTools.getCurTime().substring(0, 11));
                    }
                }

                pw_timepicker.dismiss();
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pw_timepicker.dismiss();
            }
        });

        tv_clear.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clearing either the start or the end picker clears both dates together. Because
                // of the null checks in compileSmFileNode, a cleared date is left out of the
                // request, not sent empty.
                if (type == START_TIME || type == END_TIME)
                {
                    tv_start_date.setText("");
                    tv_end_date.setText("");
                    start_date = null;
                    end_date = null;
                }
                else
                {
                    tv_expect_time.setText("请点击设置预计完成时间");
                    except_end_time = null;
                }
                pw_timepicker.dismiss();
            }
        });

        // The screen is dimmed while the picker is open. The dismiss listener restores full alpha
        // whichever button or outside touch closes it.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(view);
        // A background drawable is needed for PopupWindow to close on an outside touch on older
        // Android versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);// 设置允许在外点击消失
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);// 动画
        pw_timepicker.showAtLocation(ll_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener()
        {

            @Override
            public void onDismiss()
            {
                Util.setScreenAlpha(NodeDetailActivity.this, 1f);
            }
        });
    }

    /**
     * Gson writes these private fields under their own names, so the request keys for each item of
     * before_task are exactly name, seq, day, depend_sm_id and task_type. Renaming a field changes
     * what the server receives.
     */
    public class BeforeTask implements Serializable
    {
        private String name;
        private String seq;
        private String day;
        private String depend_sm_id;
        private String task_type;
    }
}
