package com.mellania.ejianli.ui.qualitymanager;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.baseinterface.AddTrackCallBack;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.bean.QualityInspectionDetailBean;
import com.mellania.ejianli.bean.UserOfProject;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.safemanager.ProjectSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建质量巡检
 */
public class NewQualityInspectionActivity extends BaseActivity {

    /**
     * Request codes for the picker screens; onActivityResult tells the results apart only by these
     * values, so they must stay distinct.
     */
    private static final int CHARGE_PERSON = 1; // 负责人
    private static final int CHECK_PERSON = 2; // 检查人
    private static final int BE_CHECK_PERSON = 3; // 被检查人
    private static final int TO_UNIT = 4; // 选择项目

    private LinearLayout ll_all;
    private RelativeLayout rl_top;
    private ScrollView scroll_view;
    private ImageView iv_icon;
    private ImageView iv_back;
    private TextView tv_name;
    private TextView tv_person_name;
    private TextView tv_time;
    private EditText edit_title;
    private EditText edit_content;
    private RelativeLayout rl_inspection_type;
    private TextView tv_type;
    private RelativeLayout rl_inspection_time;
    private TextView tv_inspection_time;
    private RelativeLayout rl_charge_name;
    private TextView tv_charge_name;
    private RelativeLayout rl_in_name;
    private TextView tv_in_name;
    private RelativeLayout rl_be_check;
    private TextView tv_be_check;
    private TextView tv_send;
    private RelativeLayout rl_project_name;
    private TextView tv_project_name;
    private LinearLayout ll_switch_project;
    private ImageView iv_switch;
    private TextView tv_title;
    private TextView tv_reserve;
    private TextView tv_hint_title;
    private TextView tv_hint_content;
    private TextView tv_hint_type;
    private LinearLayout ll_bottom;


    /**
     * Date from the picker's change listener, converted by TimeTools.createTime; reset on each
     * picker open so an earlier pick is not reused.
     */
    private String selectTime;
    /**
     * User id of the person in charge, kept as a string; sent only while tv_charge_name shows a
     * name.
     */
    private String leader_excutor;
    /**
     * User id of the checked party; sent only while tv_be_check shows a name.
     */
    private String be_patrol_user;
    /**
     * Date sent to the server; starts five days ahead and is replaced by the picker or by the
     * loaded record.
     */
    private String patrol_date;
    /**
     * Type code "1", "2" or "3"; showPop and setData both use this mapping to the three labels.
     */
    private String patrol_type;
    /**
     * Empty for a new record; non-empty means an existing record is loaded and edited.
     */
    private String patrol_id;

    /**
     * Selected checkers; kept in step with excutors, which holds the same users' ids.
     */
    private List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity> usersEntityList = new ArrayList<>();
    private List<Integer> excutors = new ArrayList<>();
    private QualityInspectionDetailBean.PatrolDetailBean patrolDetailBean;

    private String user_name;
    private String logo;
    private String unit_name;
    private String token;
    private String project_group_id; // 项目ID
    /**
     * Also picks the page title and hint labels in initData and the track code after saving.
     */
    private String model; // 1 巡查 2 检查 3 排查
    /**
     * Only "0" shows the project-link switch and lets it be toggled.
     */
    private String task_type;
    /**
     * "1" keeps an existing record editable; otherwise the form is read-only.
     */
    private String my_backlog;
    private String internallyPiloting;
    private String project_group_name;
    /**
     * Only "1" sends project_group_id and passes it to the people and project pickers.
     */
    private String isProject; // 是否属于项目 1 属于 0 不属于
    /**
     * When true, the bottom action bar is hidden once the detail has loaded.
     */
    private boolean isguiji = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. fetchIntent sets patrol_id and the stored values, and the views
        // must be bound before setListener and initData use them. getData runs last, so the loaded
        // record overwrites the defaults set in initData.
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_new_inspection, R.id.rl_top, R.id.ll_content);
        fetchIntent();
        bindViews();
        setListener();
        initData();
        // An existing record is loaded only when an id was passed in; otherwise the form stays a
        // blank new entry.
        if (!TextUtils.isEmpty(patrol_id)) {
            getData();
        }
    }

    private void initData() {
        tv_project_name.setText(project_group_name);
        tv_name.setText(unit_name);
        tv_person_name.setText("发起人：" + user_name);
        tv_time.setText("发起时间：" + TimeTools.getCurTime().substring(0, 11));
        // Default inspection date is five days from now: the current epoch seconds plus 5 * 24 *
        // 60 * 60 = 432000 seconds, turned into a string before parsing.
        patrol_date = TimeTools.createTime(TimeTools.parseTime(System.currentTimeMillis() / 1000 + 5 * 24 * 60 * 60 + ""));
        tv_inspection_time.setText("" + TimeTools.parseTime(patrol_date, TimeTools.ZI_YMD));
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        // 设置加载显示的默认图片
        bitmapUtils.configDefaultLoadingImage(R.drawable.project_details_top);
        // 设置加载失败显示的默认图片
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.project_details_top);
        bitmapUtils.display(iv_icon, logo);

        // Both branches start linked to the project; task_type only decides whether the user may
        // unlink it.
        if ("0".equals(task_type)) {
            ll_switch_project.setVisibility(View.VISIBLE);
            iv_switch.setSelected(true);
            isProject = "1";
        } else {
            isProject = "1";
            ll_switch_project.setVisibility(View.GONE);
        }

        if ("1".equals(model)) {
            if (!TextUtils.isEmpty(patrol_id)) {
                tv_title.setText("巡查详情");
            } else {
                tv_title.setText("新建巡查");
            }
            tv_hint_title.setText("巡检标题：");
            tv_hint_content.setText("巡检描述：");
            tv_hint_type.setText("巡检类型：");
        } else if ("2".equals(model)) {
            if (!TextUtils.isEmpty(patrol_id)){
                tv_title.setText("检查详情");
            } else {
                tv_title.setText("新建检查");
            }
            tv_hint_title.setText("检查标题：");
            tv_hint_content.setText("检查描述：");
            tv_hint_type.setText("检查类型：");
        } else if ("3".equals(model)) {
            if (!TextUtils.isEmpty(patrol_id)) {
                tv_title.setText("排查详情");
            } else {
                tv_title.setText("新建排查");
            }
            tv_hint_title.setText("排查标题：");
            tv_hint_content.setText("排查描述：");
            tv_hint_type.setText("排查类型：");
        }
    }

    private void fetchIntent() {
        internallyPiloting = getIntent().getStringExtra("internallyPiloting");
        model = getIntent().getStringExtra("model");
        task_type = getIntent().getStringExtra("task_type");
        patrol_id = getIntent().getStringExtra("patrol_id");
        my_backlog = getIntent().getStringExtra("my_backlog");
        user_name = SpUtils.getInstance(this).getString("user_name", "");
        token = SpUtils.getInstance(context).get("token", null);
        logo = SpUtils.getInstance(context).get("unit_personality_logo", "0");
        unit_name = SpUtils.getInstance(context).get("unit_name", "0");
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        project_group_name = SpUtils.getInstance(this).getString("project_group_name", "");
        isguiji = getIntent().getBooleanExtra("isguiji", false);

    }

    /**
     * Every field below is used later without a null check, so each id must exist in
     * activity_new_inspection.
     */
    private void bindViews() {
        ll_all = findViewById(R.id.ll_all);
        rl_top = findViewById(R.id.rl_top);
        scroll_view = findViewById(R.id.scroll_view);
        iv_icon = findViewById(R.id.iv_icon);
        iv_back = findViewById(R.id.iv_back);
        tv_name = findViewById(R.id.tv_name);
        tv_person_name = findViewById(R.id.tv_person_name);
        tv_time = findViewById(R.id.tv_time);
        edit_title = findViewById(R.id.edit_title);
        edit_content = findViewById(R.id.edit_content);
        rl_inspection_type = findViewById(R.id.rl_inspection_type);
        tv_type = findViewById(R.id.tv_type);
        rl_inspection_time = findViewById(R.id.rl_inspection_time);
        tv_inspection_time = findViewById(R.id.tv_inspection_time);
        rl_charge_name = findViewById(R.id.rl_charge_name);
        tv_charge_name = findViewById(R.id.tv_charge_name);
        rl_in_name = findViewById(R.id.rl_in_name);
        tv_in_name = findViewById(R.id.tv_in_name);
        rl_be_check = findViewById(R.id.rl_be_check);
        tv_be_check = findViewById(R.id.tv_be_check);
        tv_send = findViewById(R.id.tv_send);
        rl_project_name = findViewById(R.id.rl_project_name);
        tv_project_name = findViewById(R.id.tv_project_name);
        ll_switch_project = findViewById(R.id.ll_switch_project);
        iv_switch = findViewById(R.id.iv_switch);
        tv_title = findViewById(R.id.tv_title);
        tv_reserve = findViewById(R.id.tv_reserve);
        tv_hint_title = findViewById(R.id.tv_hint_title);
        tv_hint_content = findViewById(R.id.tv_hint_content);
        tv_hint_type = findViewById(R.id.tv_hint_type);
        ll_bottom = findViewById(R.id.ll_bottom);
    }

    /**
     * Back always works. The other click listeners are attached only for a new record or when
     * my_backlog is "1". Otherwise the bottom bar is hidden and title and description are
     * disabled, so no picker can open.
     */
    private void setListener() {
        iv_back.setOnClickListener(this);
        if (TextUtils.isEmpty(patrol_id)) {
            listener();
        } else {
            if ("1".equals(my_backlog)) {
                listener();
                ll_bottom.setVisibility(View.VISIBLE);
            } else {
                ll_bottom.setVisibility(View.GONE);
                edit_title.setFocusable(false);
                edit_title.setEnabled(false);
                edit_content.setFocusable(false);
                edit_content.setEnabled(false);
            }
        }
    }

    private void listener() {
        tv_send.setOnClickListener(this);
        tv_reserve.setOnClickListener(this);
        rl_inspection_type.setOnClickListener(this);
        rl_inspection_time.setOnClickListener(this);
        rl_charge_name.setOnClickListener(this);
        rl_be_check.setOnClickListener(this);
        rl_in_name.setOnClickListener(this);
        rl_project_name.setOnClickListener(this);
        iv_switch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_switch:
                // Toggling is ignored unless task_type is "0", even though the switch listener is
                // attached.
                if ("0".equals(task_type)) {
                    if ("1".equals(isProject)) {
                        isProject = "0";
                        iv_switch.setSelected(false);
                        // People chosen under the project no longer apply once it is unlinked, so
                        // all three selections are cleared. Linking again restores the name but
                        // leaves the selections empty.
                        tv_project_name.setText("暂无关联项目");
                        initPerson();
                    } else {
                        isProject = "1";
                        iv_switch.setSelected(true);
                        tv_project_name.setText(project_group_name);
                    }
                }
                break;
            case R.id.tv_reserve: // 暂存
                reserve();
                break;
            case R.id.tv_send: // 发送
                submit();
                break;
            case R.id.rl_inspection_type:
                showPop("巡查", "综合检查", "专项检查");
                break;
            case R.id.rl_inspection_time:
                showTimePicker();
                break;
            case R.id.rl_charge_name:
                // Picker type "1" (person in charge). It gets the current checked party and
                // checker list, and the project id only while linked.
                Intent intent = new Intent(NewQualityInspectionActivity.this, InspectionPeopleActivity.class);
                intent.putExtra("internallyPiloting", internallyPiloting);
                if ("1".equals(isProject)) {
                    intent.putExtra("project_group_id", project_group_id);
                }
                intent.putExtra("type", "1");
                if (!TextUtils.isEmpty(be_patrol_user)) {
                    intent.putExtra("be_patrol_user", be_patrol_user);
                }
                if (usersEntityList != null && usersEntityList.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("usersEntityList", (Serializable) usersEntityList);
                    intent.putExtras(bundle);
                }
                startActivityForResult(intent, CHARGE_PERSON);
                break;
            case R.id.rl_in_name:
                // Picker type "2" (checkers). It gets the person in charge and checked party, but
                // not the current checker list.
                Intent intent2 = new Intent(NewQualityInspectionActivity.this, InspectionPeopleActivity.class);
                intent2.putExtra("internallyPiloting", internallyPiloting);
                if ("1".equals(isProject)) {
                    intent2.putExtra("project_group_id", project_group_id);
                }
                intent2.putExtra("type", "2");
                if (!TextUtils.isEmpty(be_patrol_user)) {
                    intent2.putExtra("be_patrol_user", be_patrol_user);
                }
                if (!TextUtils.isEmpty(leader_excutor)) {
                    intent2.putExtra("leader_excutor", leader_excutor);
                }
                startActivityForResult(intent2, CHECK_PERSON);
                break;
            case R.id.rl_be_check:
                // Picker type "3" (checked party). It gets the person in charge and the checker
                // list.
                Intent intent3 = new Intent(NewQualityInspectionActivity.this, InspectionPeopleActivity.class);
                intent3.putExtra("type", "3");
                intent3.putExtra("internallyPiloting", internallyPiloting);
                if ("1".equals(isProject)) {
                    intent3.putExtra("project_group_id", project_group_id);
                }
                if (!TextUtils.isEmpty(leader_excutor)) {
                    intent3.putExtra("leader_excutor", leader_excutor);
                }
                if (usersEntityList != null && usersEntityList.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("usersEntityList", (Serializable) usersEntityList);
                    intent3.putExtras(bundle);
                }
                startActivityForResult(intent3, BE_CHECK_PERSON);
                break;
            case R.id.rl_project_name:
                // The project can only be changed while the record is linked to one.
                if ("1".equals(isProject)) {
                    startActivityForResult(new Intent(context, ProjectSelectActivity.class), TO_UNIT);
                }
                break;

        }

    }


    /*
     * 切换项目后初始化一些信息
     * */
    private void initPerson() {
        // 负责人
        tv_charge_name.setText("");
        leader_excutor = "";
        // 检查人
        tv_in_name.setText("");
        excutors.clear();
        usersEntityList.clear();
        // 被检查人
        tv_be_check.setText("");
        be_patrol_user = "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHARGE_PERSON && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            String user_id = data.getStringExtra("user_id");
            tv_charge_name.setText(name);
            leader_excutor = user_id;
        } else if (requestCode == CHECK_PERSON && resultCode == RESULT_OK) {
            // The returned list replaces the whole selection. excutors is rebuilt from it and the
            // names are comma-joined, for example users A and B give "A,B".
            usersEntityList = (List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity>) data.getSerializableExtra("usersEntityList");
            excutors.clear();
            String name_s = "";
            for (int i = 0; i < usersEntityList.size(); i++) {
                UserOfProject.MsgEntity.UnitsEntity.UsersEntity usersEntity = usersEntityList.get(i);
                excutors.add(usersEntity.getUser_id());
                if (TextUtils.isEmpty(name_s)) {
                    name_s = name_s + usersEntity.getName();
                } else {
                    name_s = name_s + "," + usersEntity.getName();
                }
            }
            tv_in_name.setText(name_s);
        } else if (requestCode == BE_CHECK_PERSON && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            String user_id = data.getStringExtra("user_id");
            tv_be_check.setText(name);
            be_patrol_user = user_id;
        } else if (requestCode == TO_UNIT && resultCode == RESULT_OK) { // 选择项目
            // A different project means earlier people may not belong to it, so the selections are
            // reset.
            project_group_id = data.getStringExtra("project_group_id");
            project_group_name = data.getStringExtra("project_group_name");
            tv_project_name.setText(project_group_name);
            initPerson();
        }
    }

    /*
     * 获取巡检详情数据
     * */
    private void getData() {
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String requestUrl = ConstantUtils.getJtPatrolDetails;
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("patrol_id", patrol_id);
        http.send(HttpRequest.HttpMethod.GET, requestUrl, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getJtPatrolDetails", responseInfo.result.toString());
                // The loading state ends before the body is parsed. A non-200 errcode shows the
                // no-network state, and a parse error is only logged.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // msg holds the detail as a nested JSON string, not as an object.
                        QualityInspectionDetailBean gsonData = JsonUtils.ToGson(msg, QualityInspectionDetailBean.class);
                        patrolDetailBean = gsonData.patrolDetails;
                        setData();
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*
     * 展示巡检详情数据
     * */
    private void setData() {
        // Only when task_type is "0" does the record decide the link: an id that is empty or "0"
        // means no project.
        if ("0".equals(task_type)) {
            if (!TextUtils.isEmpty(patrolDetailBean.project_group_id) && !"0".equals(patrolDetailBean.project_group_id)) {
                isProject = "1";
                iv_switch.setSelected(true);
                project_group_name = patrolDetailBean.project_group_name;
                project_group_id = patrolDetailBean.project_group_id;
                tv_project_name.setText(project_group_name);
            } else {
                isProject = "0";
                iv_switch.setSelected(false);
                tv_project_name.setText("暂无关联项目");
            }
        }
        // 发起人
        tv_person_name.setText("发起人：" + patrolDetailBean.insert_user_name);
        edit_title.setText(patrolDetailBean.titile);
        edit_content.setText(patrolDetailBean.describe);

        // An unknown type code leaves patrol_type and the type label unchanged.
        if ("1".equals(patrolDetailBean.patrol_type)) {
            patrol_type = patrolDetailBean.patrol_type;
            tv_type.setText("巡查");
        } else if ("2".equals(patrolDetailBean.patrol_type)) {
            patrol_type = patrolDetailBean.patrol_type;
            tv_type.setText("综合检查");
        } else if ("3".equals(patrolDetailBean.patrol_type)) {
            patrol_type = patrolDetailBean.patrol_type;
            tv_type.setText("专项检查");
        }
        // 巡检时间
        if (!TextUtils.isEmpty(patrolDetailBean.patrol_date)) {
            patrol_date = patrolDetailBean.patrol_date;
            tv_inspection_time.setText(TimeTools.parseTime(patrolDetailBean.patrol_date, TimeTools.ZI_YMD));
        }
        // 遍历负责人
        for (int i = 0; i < patrolDetailBean.checkUsers.size(); i++) {
            if ("1".equals(patrolDetailBean.checkUsers.get(i).excutor_type)) {
                leader_excutor = patrolDetailBean.checkUsers.get(i).excutor_id;
                tv_charge_name.setText(patrolDetailBean.checkUsers.get(i).excutor_name);
                break;
            }

        }

        // 遍历检查人
        usersEntityList.clear();
        String name_s = "";
        // Entries with excutor_type "2" are checkers. excutor_id must be a decimal integer, or
        // Integer.parseInt throws.
        for (int i = 0; i < patrolDetailBean.checkUsers.size(); i++) {
            if ("2".equals(patrolDetailBean.checkUsers.get(i).excutor_type)) {
                UserOfProject.MsgEntity.UnitsEntity.UsersEntity entity = new UserOfProject.MsgEntity.UnitsEntity.UsersEntity();
                entity.setName(patrolDetailBean.checkUsers.get(i).excutor_name);
                entity.setUser_id(Integer.parseInt(patrolDetailBean.checkUsers.get(i).excutor_id));
                usersEntityList.add(entity);
                excutors.add(Integer.parseInt(patrolDetailBean.checkUsers.get(i).excutor_id));
                if (TextUtils.isEmpty(name_s)) {
                    name_s = name_s + patrolDetailBean.checkUsers.get(i).excutor_name;
                } else {
                    name_s = name_s + "," + patrolDetailBean.checkUsers.get(i).excutor_name;
                }
            }
        }
        tv_in_name.setText(name_s + "");

        // 被检查人
        tv_be_check.setText(patrolDetailBean.be_patrol_user_name);
        be_patrol_user = patrolDetailBean.be_patrol_user;
        // Hidden after loading, so this overrides the visibility set by setListener.
        if (isguiji) {
            ll_bottom.setVisibility(View.GONE);
        }
    }

    /*
     * 暂存
     * */
    private void reserve() {
        String url = ConstantUtils.addJtPatrol;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map map = new HashMap();
        if (!TextUtils.isEmpty(edit_title.getText().toString().trim())) {
            map.put("titile", edit_title.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(edit_content.getText().toString().trim())) {
            map.put("describe", edit_content.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(patrol_type)) {
            map.put("patrol_type", patrol_type);
        }
        // A person's id is sent only while its name label is non-empty; the label marks whether a
        // selection exists.
        if (!TextUtils.isEmpty(tv_charge_name.getText().toString().trim())) {
            map.put("leader_excutor", leader_excutor);
        }
        if (!TextUtils.isEmpty(tv_in_name.getText().toString().trim())) {
            // List.toString gives the bracketed form, for example ids 12 and 34 become "[12, 34]".
            map.put("excutors", excutors.toString());
        }
        if (!TextUtils.isEmpty(tv_be_check.getText().toString().trim())) {
            map.put("be_patrol_user", be_patrol_user);
        }
        map.put("patrol_date", patrol_date);
        map.put("model", model); // 1 巡查 2 检查 3 排查
        map.put("status", "1"); // 状态 1 暂存 2 发送
        map.put("patrol_id", patrol_id);
         /*
        是否属于项目"
        1 属于项目
         0 不属于项目"
         */
        if ("1".equals(isProject)) {
            map.put("project_group_id", project_group_id);
        }

        try {
            // UTF-8 is given so Chinese title and description text survives; an encoding failure
            // is only logged.
            params.setBodyEntity(new StringEntity(new Gson().toJson(map), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("manager", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        // On success, msg is a nested JSON object that carries the saved record's
                        // patrol_id.
                        JSONObject jsonObject1 = new JSONObject(msg);
                        final String patrol_id = jsonObject1.getString("patrol_id");
                        ToastUtils.imgmsg(context, "保存成功", true);
                        // The result is set before tracking. The screen closes only from the
                        // tracking callback, not right after the toast.
                        setResult(RESULT_OK, getIntent());
                        // model "1" records track code 22, "2" records 28, and anything else
                        // records 23.
                        if (model.equals("1")){
                            // The tracking project id comes from stored preferences, not from this
                            // form's selected project.
                            String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                            AddTrackUtils.INSTANCE.addTrack(context,true,project_group_id,"22",patrol_id, edit_title.getText().toString().trim(), new AddTrackCallBack() {
                                @Override
                                public void finishNow(boolean isFinish) {
                                    finish();
                                }
                            });
                        }else if (model.equals("2")){
                            String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                            AddTrackUtils.INSTANCE.addTrack(context,true,project_group_id,"28",patrol_id, edit_title.getText().toString().trim(), new AddTrackCallBack() {
                                @Override
                                public void finishNow(boolean isFinish) {
                                    finish();
                                }
                            });
                        }else {
                            String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                            AddTrackUtils.INSTANCE.addTrack(context,true,project_group_id,"23",patrol_id, edit_title.getText().toString().trim(), new AddTrackCallBack() {
                                @Override
                                public void finishNow(boolean isFinish) {
                                    finish();
                                }
                            });
                        }
                    } else {
                        ToastUtils.imgmsg(context, "" + msg, false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /*
     * 提交巡检
     * */
    private void submit() {

        // Sending needs title, description, type, person in charge and checked party; checkers may
        // be empty. The checks read the visible labels, not the stored ids.
        if (TextUtils.isEmpty(edit_title.getText().toString().trim())) {
            ToastUtils.shortgmsg(context, "请输入巡检标题！");
            return;
        }
        if (TextUtils.isEmpty(edit_content.getText().toString().trim())) {
            ToastUtils.shortgmsg(context, "请输入巡检描述！");
            return;
        }
        if (TextUtils.isEmpty(tv_type.getText().toString().trim())) {
            ToastUtils.shortgmsg(context, "请选择巡检类型！");
            return;
        }
        if (TextUtils.isEmpty(tv_charge_name.getText().toString().trim())) {
            ToastUtils.shortgmsg(context, "请选择检查责任人！");
            return;
        }
        if (TextUtils.isEmpty(tv_be_check.getText().toString().trim())) {
            ToastUtils.shortgmsg(context, "请选择被检查方！");
            return;
        }
        String url = ConstantUtils.addJtPatrol;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map map = new HashMap();
        map.put("titile", edit_title.getText().toString().trim());
        map.put("describe", edit_content.getText().toString().trim());
        map.put("patrol_date", patrol_date);
        map.put("leader_excutor", leader_excutor);
        map.put("be_patrol_user", be_patrol_user);
        map.put("excutors", excutors.toString());
        map.put("patrol_type", patrol_type);
        map.put("model", model); // 1 巡查 2 检查 3 排查
        // Unlike a draft, every field is sent even when empty, and patrol_id only for an existing
        // record.
        map.put("status", "2"); // 状态 1 暂存 2 发送
        if (!TextUtils.isEmpty(patrol_id)) {
            map.put("patrol_id", patrol_id);
        }
        /*
        是否属于项目"
        1 属于项目
         0 不属于项目"
         */
        if ("1".equals(isProject)) {
            map.put("project_group_id", project_group_id);
        }
        try {
            params.setBodyEntity(new StringEntity(new Gson().toJson(map), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("manager", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        JSONObject jsonObject1 = new JSONObject(msg);
                       // The id returned by the server is used for tracking; for a new record it
                       // is the only id available.
                       final String patrol_id = jsonObject1.getString("patrol_id");
                        ToastUtils.imgmsg(context, "添加成功", true);
                        setResult(RESULT_OK, getIntent());
                        if (model.equals("1")){
                            String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                            AddTrackUtils.INSTANCE.addTrack(context,true,project_group_id,"22",patrol_id, edit_title.getText().toString().trim(), new AddTrackCallBack() {
                                @Override
                                public void finishNow(boolean isFinish) {
                                    finish();
                                }
                            });
                        }else if (model.equals("2")){
                            String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                            AddTrackUtils.INSTANCE.addTrack(context,true,project_group_id,"28",patrol_id, edit_title.getText().toString().trim(), new AddTrackCallBack() {
                                @Override
                                public void finishNow(boolean isFinish) {
                                    finish();
                                }
                            });
                        }else {
                            String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                            AddTrackUtils.INSTANCE.addTrack(context,true,project_group_id,"23",patrol_id, edit_title.getText().toString().trim(), new AddTrackCallBack() {
                                @Override
                                public void finishNow(boolean isFinish) {
                                    finish();
                                }
                            });
                        }
                    } else {
                        ToastUtils.imgmsg(context, "" + msg, false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /*
     * 巡检类型选择弹窗
     * */
    private void showPop(final String itemOne, final String itemTwo, final String itemThree) {
        // 创建一个pw_timepicker对象，并设置宽高
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // 取得填充view得到View的实例
        View view = View.inflate(context, R.layout.pw_show_check, null);
        TextView tvOne = (TextView) view.findViewById(R.id.tv_one);
        TextView tvTwo = (TextView) view.findViewById(R.id.tv_two);
        TextView tvThree = (TextView) view.findViewById(R.id.tv_three);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvOne.setText(itemOne);
        tvTwo.setText(itemTwo);
        tvThree.setText(itemThree);

        // 点击按钮关闭pw_timepicker
        tvOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                patrol_type = "1";
                tv_type.setText(itemOne);
                pw_timepicker.dismiss();
            }
        });

        // 点击按钮关闭pw_timepicker
        tvTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                patrol_type = "2";
                tv_type.setText(itemTwo);
                pw_timepicker.dismiss();
            }
        });

        // 点击按钮关闭pw_timepicker
        tvThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                patrol_type = "3";
                tv_type.setText(itemThree);
                pw_timepicker.dismiss();
            }
        });
        // 点击按钮关闭pw_timepicker
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw_timepicker.dismiss();
            }
        });
        // 获取popwindow焦点
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        // The screen is dimmed while the popup shows and restored in the dismiss listener, which
        // also runs on outside taps.
        Util.setScreenAlpha(this, 0.7f);
        // 设置popwindow的布局View
        pw_timepicker.setContentView(view);
        // A background drawable lets outside touches dismiss the PopupWindow on older Android
        // versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        //设置一个动画效果  R.style.PopupwindowBottomAnimation是一个style属性
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        //设置Popupwindow显示位置（从底部弹出）
        pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(NewQualityInspectionActivity.this, 1);
            }
        });

    }

    /*
    日期选择器
    * */
    private void showTimePicker() {

        // Cleared so a date from an earlier opening is not applied again.
        selectTime = "";
// 创建一个pw_timepicker对象，并设置宽高
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // 取得填充view得到View的实例
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);

        // 时间选择器监听
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                selectTime = TimeTools.createTime(time);
            }
        });

        // 点击按钮关闭pw_timepicker
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming without moving the picker uses the current date, not the five-day
                // default. Cancel keeps patrol_date unchanged.
                if (!TextUtils.isEmpty(selectTime)) {
                    patrol_date = selectTime;
                    tv_inspection_time.setText(TimeTools.parseTime(patrol_date, TimeTools.ZI_YMD));
                } else {
                    selectTime = TimeTools.createTime(TimeTools.parseTime(System.currentTimeMillis() / 1000 + ""));
                    patrol_date = selectTime;
                    tv_inspection_time.setText(TimeTools.parseTime(patrol_date, TimeTools.ZI_YMD));
                }
                pw_timepicker.dismiss();
            }
        });

        // 点击按钮关闭pw_timepicker
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw_timepicker.dismiss();
            }
        });
        // 获取popwindow焦点
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        Util.setScreenAlpha(this, 0.7f);
        // 设置popwindow的布局View
        pw_timepicker.setContentView(view);
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        //设置一个动画效果  R.style.PopupwindowBottomAnimation是一个style属性
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        //设置Popupwindow显示位置（从底部弹出）
        pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);

        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(NewQualityInspectionActivity.this, 1);
            }
        });
    }


}
