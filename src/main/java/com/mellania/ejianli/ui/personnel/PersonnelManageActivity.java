package com.mellania.ejianli.ui.personnel;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.PersonDoorManageBean;
import com.mellania.ejianli.bean.PersonnelManageBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.checkwork.CheckOnWorkSettingActivity;
import com.mellania.ejianli.ui.dailymanager.SignCompanyRecordActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.personnel.personmanagepresenter.PersonManagePresenter;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**人员管理
 *
 */
public class PersonnelManageActivity extends BaseActivity implements OnRequestListener<String> {

    private ImageView iv_back;
    private RelativeLayout iv_more;
    private RelativeLayout tv_more;

    private RelativeLayout rl_check_on_work;
    private RelativeLayout rl_door_control;
    private RelativeLayout rl_allb_door_control;
    private RelativeLayout rl_look_sign;
    private TextView tv_name_one;
    private TextView tv_name_two;
    private View view_top;

    private String user_id;
    private String user_level;
    private String project_group_id;
    private String project_group_name;

    private PersonnelManageBean.ManageBean manageBean;
    private String personality_ui;
    private String token;
    private String unit_id;
    private PersonDoorManageBean personDoorManageBean;
    private String system;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_personnel_main, R.id.ll_top,R.id.tv_title_personnel);
        // 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        bindViews();
        bindListeners();
        // fetchIntent must run before initData, which reads project_group_name, personality_ui,
        // system, user_level and unit_id. bindViews must run before bindListeners and initData,
        // which touch the views.
        fetchIntent();
        initData();
        browseRecordAdd("74");
        applyPermission( new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION }, null);
    }

    private void initData() {
        getPersonalManagement();
        tv_name_one.setText(project_group_name + "门禁系统");
        tv_name_two.setText(project_group_name + "门禁系统");
        // 带有考勤限制
        if ((Util.isCurrentUnitIsShigongfang(context) || Util.isCurrentUnitIsZhiJianZhan(context) || Util.isCurrentUnitIsJianShe(context) || Util.isCurrentUnitIsJiafang(context)) && "1".equals(personality_ui) && "2".equals(system)) {
            rl_look_sign.setVisibility(View.VISIBLE);
        }else {
            rl_look_sign.setVisibility(View.GONE);
        }
        rl_allb_door_control.setVisibility(View.VISIBLE);
    }

    private void getPersonalManagement() {
        loadStart();
        // The presenter reports back through this activity's onSuccess and onError. The door
        // request is sent straight after without waiting, so either response may arrive first.
        addXUtilThread(PersonManagePresenter.getPersonalManagement(context, unit_id, this));
        getAllbDoorManageData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // If the activity was stopped while a child screen was open, this and onActivityResult
        // both run on return. Both requests are then sent twice.
        getPersonalManagement();
    }

    private void getAllbDoorManageData(){
        String token = SpUtils.getInstance(context).get("token", null);
        // These shadow the fields and come from stored preferences, not the intent. The
        // projectGroupId queried here can therefore differ from the intent's project_group_id that
        // is forwarded to child screens.
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        String url = ConstantUtils.info;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("projectGroupId", project_group_id);
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, url,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String errorMsg) {

                        UtilLog.e("tag", errorMsg.toString());
                        // The entry is made visible only in initData, which runs once from
                        // onCreate. Later refreshes from onRestart, onActivityResult and
                        // onReloadClick don't call initData, so after a failure the entry stays
                        // hidden while this activity lives.
                        rl_allb_door_control.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONObject object;
                        try {
                            object = new JSONObject(responseInfo.result);

                            String errcode = object.getString("errcode");
                            String msg = object.getString("msg");
                            UtilLog.e("info",responseInfo.result.toString());

                            // Only errcode "200" replaces personDoorManageBean. Other codes and
                            // JSON errors keep the previous value, which is null before the first
                            // success. The rl_allb_door_control click returns early while it is
                            // null.
                            if (errcode.equals("200")) {
                                // msg is parsed again as JSON into the bean, so the server's msg
                                // field must hold JSON text.
                                personDoorManageBean = JsonUtils.ToGson(msg, PersonDoorManageBean.class);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * The response parsed here also sets manageBean, which the click handlers depend on.
     */
    @Override
    public void onSuccess(String result) {
        loadSuccess();
        PersonnelManageBean personnelManageBean = JsonUtils.ToGson(result, PersonnelManageBean.class);
        manageBean = personnelManageBean.pm;
        // With an empty manager, rl_door_control and iv_more keep their current visibility.
        if (!TextUtils.isEmpty(manageBean.manager)) {
            // 是否启用门禁，0为否，1为是
            if ("1".equals(manageBean.kq_on)) {
                // 是否有门禁权限
                if ("0".equals(manageBean.kq_auth)) {
                    rl_door_control.setVisibility(View.GONE);
                } else {
                    rl_door_control.setVisibility(View.VISIBLE);
                }
            } else {
                rl_door_control.setVisibility(View.GONE);
                // 项目单位的1.2.10级别的用户,能添加门禁
                if (Util.isCurrentUnitIsProject(context) && ("1".equals(user_level) || "2".equals(user_level) || "10".equals(user_level))) {
                    iv_more.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onError(String error) {
        // onReloadClick retries through getPersonalManagement, which resends both requests.
        loadNonet();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getPersonalManagement();
    }

    private void fetchIntent() {
        // This is null when the extra is missing. It is only forwarded to child screens.
        project_group_id = getIntent().getStringExtra("project_group_id");
        user_id = SpUtils.getInstance(context).getString("user_id", "");
        user_level = SpUtils.getInstance(context).getString("userlevel", "");
        project_group_name = SpUtils.getInstance(context).getString("project_group_name", "");
        personality_ui = SpUtils.getInstance(context).getString("project_personality_ui","");

        token = SpUtils.getInstance(context).get("token", null);
        unit_id = SpUtils.getInstance(context).get("unit_id", null);
        // The stored int is turned into text, so a missing "sytem" key gives "0". The key is read
        // exactly as spelled here.
        system = SpUtils.getInstance(context).getInt("sytem", 0)+"";
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_more = (RelativeLayout) findViewById(R.id.iv_more);
        tv_more = (RelativeLayout) findViewById(R.id.tv_more);
        rl_check_on_work = (RelativeLayout) findViewById(R.id.rl_check_on_work);
        rl_door_control = (RelativeLayout) findViewById(R.id.rl_door_control);
        rl_allb_door_control = (RelativeLayout) findViewById(R.id.rl_allb_door_control);
        rl_look_sign = (RelativeLayout) findViewById(R.id.rl_look_sign);
        tv_name_one = (TextView) findViewById(R.id.tv_name_one);
        tv_name_two = (TextView) findViewById(R.id.tv_name_two);
        view_top = findViewById(R.id.view_top);
        // It is shown on the same API levels where onCreate makes the status bar transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        iv_back.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        rl_check_on_work.setOnClickListener(this);
        rl_door_control.setOnClickListener(this);
        rl_allb_door_control.setOnClickListener(this);
        rl_look_sign.setOnClickListener(this);
        tv_more.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                // 返回
                finish();
                break;
            case R.id.iv_more:
                // This is the same rule that made iv_more visible in onSuccess, checked again at
                // click time.
                if (Util.isCurrentUnitIsProject(context) && ("1".equals(user_level) || "2".equals(user_level) || "10".equals(user_level))) {
                Intent door = new Intent(context, NewAccessControlActivity.class);
                startActivityForResult(door, YI_JIAO_SUPER_MANAGER);
               }
                break;
            case R.id.rl_check_on_work:
            {
                // attendance_on "0" means attendance is off. Any other value, null included, opens
                // CheckOnWorkActivity. This and the cases below read manageBean, which only
                // onSuccess sets.
                if ("0".equals(manageBean.attendance_on)) {
                    // When no manager exists yet, only Jiafang-unit users at level 1, 2 or 10 are
                    // offered the setup dialog.
                    if (TextUtils.isEmpty(manageBean.manager)) {
                        if (Util.isCurrentUnitIsJiafang(context) && ("1".equals(user_level) || "2".equals(user_level) || "10".equals(user_level))) {
                            Util.showDialog(context, "考勤系统未开启，请设置！", "去设置", "取消", new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(context, CheckOnWorkSettingActivity.class);
                                    intent.putExtra("project_group_id", project_group_id);
                                    intent.putExtra("manager", manageBean.manager);
                                    // Extra keys are plain strings, "attence_on" included. The
                                    // receiving screen must read the same spelling.
                                    intent.putExtra("attence_on", manageBean.attendance_on);
                                    intent.putExtra("personal_management_id", manageBean.personal_management_id);
                                    startActivityForResult(intent, YI_JIAO_SUPER_SETTING);
                                }
                            }, null);
                        } else {
                            ToastUtils.show("当前模块未开启，请联系开发商一、二、十级用户开启此功能");
                        }
                    } else if (user_id.equals(manageBean.manager)) {
                        Util.showDialog(context, "考勤系统未开启，请设置！", "去设置", "取消", new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, CheckOnWorkSettingActivity.class);
                                intent.putExtra("project_group_id", project_group_id);
                                intent.putExtra("manager", manageBean.manager);
                                intent.putExtra("attence_on", manageBean.attendance_on);
                                intent.putExtra("personal_management_id", manageBean.personal_management_id);
                                startActivityForResult(intent, YI_JIAO_SUPER_SETTING);
                            }
                        }, null);
                    } else {
                        ToastUtils.show("考勤系统未开启,请联系管理员");
                    }
                } else {
                    Intent intent = new Intent(this, CheckOnWorkActivity.class);
                    intent.putExtra("project_group_id", project_group_id);
                    intent.putExtra("manager", manageBean.manager);
                    intent.putExtra("attence_on", manageBean.attendance_on);
                    intent.putExtra("personal_management_id", manageBean.personal_management_id);
                    intent.putExtra("unit_manager_id", manageBean.unit_manager_id);
                    startActivityForResult(intent, YI_JIAO_SUPER_SETTING);
                }
            }
                break;
            case R.id.rl_door_control:
            {
                Intent intent = new Intent(this, DoorControlActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                intent.putExtra("kq_auth", manageBean.kq_auth);
                // initData always sets this to project_group_name + "门禁系统". The check therefore
                // passes and the extra is sent even when the group name is empty.
                String companyname = tv_name_one.getText().toString();
                if (!TextUtils.isEmpty(companyname)) {
                    intent.putExtra("companyname", companyname);
                }
                startActivity(intent);
            }
                break;
            case R.id.rl_allb_door_control:
                // 门禁数据尚未成功获取
                if (personDoorManageBean == null || personDoorManageBean.info == null) {
                    break;
                }
                // on "0" means the module is off. Only project-unit users at level 1, 2 or 10 may
                // go on to set it up; everyone else gets a toast.
                if ("0".equals(personDoorManageBean.info.on)) {
                    if(Util.isCurrentUnitIsProject(context) && ("1".equals(user_level) || "2".equals(user_level) || "10".equals(user_level))){
                        Intent intent_allb = new Intent(context, NewAccessControlActivity.class);
                        startActivityForResult(intent_allb, YI_JIAO_SUPER_MANAGER);
                    }else {
                        ToastUtils.show("当前模块未开启，请联系开发商一、二、十级用户开启此功能");
                    }

                }else {
                    // With the module on, only authLevel "1", "2" or "3" may open the screen, and
                    // that level is passed along.
                    if(!"1".equals(personDoorManageBean.info.authLevel)&&!"2".equals(personDoorManageBean.info.authLevel)&&!"3".equals(personDoorManageBean.info.authLevel)){
                        ToastUtils.show("暂无权限");
                    }else {
                        Intent intent_allb = new Intent(this, AllbDoorControlActivity.class);
                        intent_allb.putExtra("project_group_id", project_group_id);
                        intent_allb.putExtra("authLevel", personDoorManageBean.info.authLevel);
                        startActivity(intent_allb);
                    }
                }
                break;
            case R.id.rl_look_sign:
                Intent sign = new Intent(this, SignCompanyRecordActivity.class);
                startActivity(sign);
                break;
            case R.id.tv_more:
            {
                Intent intent = new Intent(this, DepartmentManageActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                intent.putExtra("manager", manageBean.manager);
                intent.putExtra("personal_management_id", manageBean.personal_management_id);
                intent.putExtra("unit_manager_id", manageBean.unit_manager_id);
                startActivityForResult(intent, YI_JIAO_SUPER_SETTING);
            }
                break;
        }
    }

    /**
     * 展示选择的popupwindow
     */
    private void showChoosePW() {
        List<String> textList = new ArrayList<>();
        List<Integer> drawable_resource_list = new ArrayList<>();
        List<View.OnClickListener> click_listener_list = new ArrayList<>();
        if (TextUtils.isEmpty(manageBean.manager)) {
            if (Util.isCurrentUnitIsJiafang(context) && ("1".equals(user_level) || "2".equals(user_level) || "10".equals(user_level))) {
                textList.add("公司管理");
                drawable_resource_list.add(R.drawable.person_manage_icon1);
                click_listener_list.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PersonnelManageActivity.this, DepartmentManageActivity.class);
                        intent.putExtra("project_group_id", project_group_id);
                        intent.putExtra("manager", manageBean.manager);
                        intent.putExtra("personal_management_id", manageBean.personal_management_id);
                        intent.putExtra("unit_manager_id", manageBean.unit_manager_id);
                        startActivityForResult(intent, YI_JIAO_SUPER_SETTING);
                    }
                });
                textList.add("考勤设置");
                drawable_resource_list.add(R.drawable.person_manage_icon2);
                click_listener_list.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PersonnelManageActivity.this, CheckOnWorkSettingActivity.class);
                        intent.putExtra("project_group_id", project_group_id);
                        intent.putExtra("manager", manageBean.manager);
                        intent.putExtra("personal_management_id", manageBean.personal_management_id);
                        intent.putExtra("attence_on", manageBean.attendance_on);
                        startActivityForResult(intent, YI_JIAO_SUPER_SETTING);
                    }
                });
                textList.add("权限移交");
                drawable_resource_list.add(R.drawable.person_manage_icon3);
                click_listener_list.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SuperManagerActivity.class);
                        intent.putExtra("manager", manageBean.manager);
                        intent.putExtra("project_group_id", project_group_id);
                        startActivityForResult(intent, YI_JIAO_SUPER_MANAGER);
                    }
                });
            }
        } else if (user_id.equals(manageBean.manager)) {
            // 登录用户是管理员时可以设置
                if (!textList.contains("公司管理")) {
                    textList.add("公司管理");
                    drawable_resource_list.add(R.drawable.person_manage_icon1);
                    click_listener_list.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(PersonnelManageActivity.this, DepartmentManageActivity.class);
                            intent.putExtra("project_group_id", project_group_id);
                            intent.putExtra("manager", manageBean.manager);
                            intent.putExtra("personal_management_id", manageBean.personal_management_id);
                            intent.putExtra("unit_manager_id", manageBean.unit_manager_id);
                            startActivityForResult(intent, YI_JIAO_SUPER_SETTING);
                        }
                    });
                }

                    textList.add("考勤设置");
                    drawable_resource_list.add(R.drawable.person_manage_icon2);
                    click_listener_list.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(PersonnelManageActivity.this, CheckOnWorkSettingActivity.class);
                            intent.putExtra("project_group_id", project_group_id);
                            intent.putExtra("manager", manageBean.manager);
                            intent.putExtra("personal_management_id", manageBean.personal_management_id);
                            intent.putExtra("attence_on", manageBean.attendance_on);
                            startActivityForResult(intent, YI_JIAO_SUPER_SETTING);
                        }
                    });

                    textList.add("权限移交");
                    drawable_resource_list.add(R.drawable.person_manage_icon3);
                    click_listener_list.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, SuperManagerActivity.class);
                            intent.putExtra("manager", manageBean.manager);
                            intent.putExtra("project_group_id", project_group_id);
                            startActivityForResult(intent, YI_JIAO_SUPER_MANAGER);
                        }
                    });
            } else {
                textList.add("项目管理");
                drawable_resource_list.add(R.drawable.change_people);
                click_listener_list.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PersonnelManageActivity.this, PersonnelManagerUserActivity.class);
                        intent.putExtra("manager_name", manageBean.manager_name);
                        intent.putExtra("manager_title", manageBean.manager_title);
                        intent.putExtra("manager_unit_name", manageBean.manager_unit_name);
                        startActivity(intent);
                    }
                });
                    textList.add("公司管理");
                    drawable_resource_list.add(R.drawable.person_manage_icon1);
                    click_listener_list.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(PersonnelManageActivity.this, DepartmentManageActivity.class);
                            intent.putExtra("project_group_id", project_group_id);
                            intent.putExtra("manager", manageBean.manager);
                            intent.putExtra("personal_management_id", manageBean.personal_management_id);
                            intent.putExtra("unit_manager_id", manageBean.unit_manager_id);
                            startActivityForResult(intent, YI_JIAO_SUPER_SETTING);
                        }
                    });
            }

        if((personDoorManageBean == null || personDoorManageBean.info != null && "0".equals(personDoorManageBean.info.on))) {

            // 项目单位的1.2.10级别的用户,能添加门禁
            if (Util.isCurrentUnitIsProject(context) && ("1".equals(user_level) || "2".equals(user_level) || "10".equals(user_level))) {
                textList.add("添加门禁");
                drawable_resource_list.add(R.drawable.person_manage_icon4);
                click_listener_list.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent door = new Intent(context, NewAccessControlActivity.class);
                        startActivityForResult(door, YI_JIAO_SUPER_MANAGER);
                    }
                });
            }
        }
        BasePopWindow mBasePopWindow = new BasePopWindow(context, textList, drawable_resource_list, click_listener_list, 3, 0, 0);
        mBasePopWindow.setTextColor(getResources().getColor(R.color.white));
        mBasePopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_nine_pw));
        mBasePopWindow.showPopupWindow(iv_more);

    }

    /**
     * onActivityResult doesn't tell these codes apart.
     */
    private final int YI_JIAO_SUPER_SETTING=10001;
    private final int YI_JIAO_SUPER_MANAGER=10002;
    /**
     * 从其他页面返回后刷新数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // This refreshes whatever the requestCode or resultCode, so a cancelled child screen also
        // triggers a reload. YI_JIAO_SUPER_SETTING and YI_JIAO_SUPER_MANAGER take the same path.
        getPersonalManagement();
    }

    @Override
    public void onTimeOut(String timeInfo) {

    }
}
