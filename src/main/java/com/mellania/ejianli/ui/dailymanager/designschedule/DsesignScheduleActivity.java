package com.mellania.ejianli.ui.dailymanager.designschedule;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.bean.GetSmDelayTask;
import com.mellania.ejianli.bean.GetSmGroupMemberAuthority;
import com.mellania.ejianli.bean.TeamUserBean;
import com.mellania.ejianli.bean.entity.SmEarlyWarningResponse;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.BaseModel;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.model.SmDelayModel;
import com.mellania.ejianli.model.SmGroupMemberListModel;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.Relatedparty;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.ui.schedule.AddSchedulePlanActivity;
import com.mellania.ejianli.ui.schedule.BbsMainActivity;
import com.mellania.ejianli.ui.schedule.DeleteHistoryActivity;
import com.mellania.ejianli.ui.schedule.ScheduleMyTaskMainActivity;
import com.mellania.ejianli.ui.schedule.ScheduleTaskListFragment;
import com.mellania.ejianli.ui.schedule.YanShiJingBaoTwoActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.MainViewPager;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.tabs.TabLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设计进度管理
 */
public class DsesignScheduleActivity extends BaseActivity {

    private MainViewPager mViewPager;
    private TabLayout mTabLayout;
    public List<String> tabTitles = new ArrayList<>();// 存放Tab显示名称
    private List<String> types = new ArrayList<>();// 存放类型
    private List<Fragment> fragments = new ArrayList<>();
    private final int TO_YANSHI = 1;
    private int ADD_PLAN = 1;
    private static final int REQUEST_CODE = 2;
    private final int NEIKONG = 0, GONGXIANG = 1;
    private String setting_status;
    private String project_group_name;
    private String project_group_id;
    private int mFileModule;
    private String mAuthority = "0";
    private View mRightImg;
    private View mBaojing;
    private TextView tv_floor_name;
    private static final int GET_COMPANY_CODE = 100;
    private TextView mDesignCompany;
    private String mUnit_id;
    private String mUnit_name;
    private TextView tv_smdelay_num;// 延时警报预警数量
    private String mCurrentUserAuthority;
    private int mWarnStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.activity_dsesign_schedule);
        // The order matters. fetchIntent must run before initView so that project_group_name is
        // set for tv_floor_name. initView must run before initViewPager because it finds
        // mViewPager and mTabLayout.
        fetchIntent();
        initView();
        initViewPager();
        // 记录浏览模块日志
        browseRecordAdd("92");
    }

    /**
     * This runs on every onResume and overwrites setting_status from the server, so the value
     * passed in the intent only holds until this reply arrives. Errors and timeouts keep the
     * previous value.
     */
    private void getAuth() {
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
        SmGroupMemberListModel.getSmGroupMemberAuthority1(context, project_group_id, "", mFileModule, new OnRequestListener<GetSmGroupMemberAuthority>() {

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onTimeOut(String res) {

            }

            @Override
            public void onSuccess(GetSmGroupMemberAuthority data) {
                setting_status = data.setting_status;
            }
        });
    }

    private void fetchIntent() {
        // Without extras, setting_status stays null and mFileModule stays 0, and that 0 goes into
        // every tab and request.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            setting_status = extras.getString("setting_status");
            mFileModule = extras.getInt("file_module");
        }

        // 获取项目id和名称
        project_group_name = SpUtils.getInstance(context).get("project_group_name", null) + "";
        project_group_id = SpUtils.getInstance(this).get("project_group_id", null);
    }

    private void initViewPager() {
        tabTitles.add("周计划");
        tabTitles.add("月计划");
        tabTitles.add("季计划");
        tabTitles.add("总控计划");

        // Same index as tabTitles: type i belongs to tab i, so a new tab needs an entry in both
        // lists.
        types.add("5");
        types.add("4");
        types.add("3");
        types.add("8");

        // 遍历存入到fragment中
        for (int i = 0; i < tabTitles.size(); i++) {
            ScheduleTaskListFragment fragment = new ScheduleTaskListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", types.get(i));
            bundle.putString("from_page", "2");
            bundle.putString("is_private", "0");//区分个人计划还是项目计划
            bundle.putInt("file_module", mFileModule);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // After recreation the pager shows the fragments the manager restored, so the list must hold those.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + i);
            if (restored != null) {
                fragments.set(i, restored);
            }
        }

        mViewPager.setAdapter(new VpContentAdapter(getSupportFragmentManager()));
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // With four tabs, a limit of 3 keeps every page's view alive while switching.
        mViewPager.setOffscreenPageLimit(3);
    }

    private void initView() {
        setBaseTitle("设计进度管理");
        setRight1ResouceId(R.drawable.more);

        mViewPager = (MainViewPager) findViewById(R.id.mvp_internal);
        mTabLayout = (TabLayout) findViewById(R.id.tb_jihua);
        mBaojing = findViewById(R.id.iv_yanshijingbao);
        mRightImg = findViewById(R.id.iv_base_right1);
        tv_smdelay_num = (TextView) findViewById(R.id.tv_smdelay_num);
        findViewById(R.id.rl_floor).setOnClickListener(this);
        tv_floor_name = (TextView) findViewById(R.id.tv_floor_name);
        tv_floor_name.setText(project_group_name);
        mBaojing.setOnClickListener(this);
        View rl_warn = findViewById(R.id.rl_warn);
        mDesignCompany = (TextView) findViewById(R.id.tv_design_company);
        // 判断是否是甲方
        if (Util.isCurrentUnitIsJiafang(this)) {
            mDesignCompany.setVisibility(View.VISIBLE);
            mDesignCompany.setOnClickListener(this);
            // This replaces the "more" icon. For this unit, onRight1Click opens the help page
            // instead of the menu.
            setRight1ResouceId(R.drawable.function_introduction_icon_two);
            rl_warn.setVisibility(View.GONE);
            // mUnit_id is still null when onCreate runs this, so the prompt always shows first.
            if (TextUtils.isEmpty(mUnit_id)) {
                mDesignCompany.setText("请选择公司");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests are asynchronous, and their replies may arrive in either order.
        getSmGroupMemberAuthority();
        getAuth();
    }

    private void getSmDelayTask() {
        String token = SpUtils.getInstance(context).get("token", "");
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
        String getSmDelayTaskFileList = ConstantUtils.getSmDelayTaskFileList;
        HttpUtils utils = new HttpUtils();
        // xUtils cache expiry is in milliseconds. At 5 ms a cached GET reply is practically never
        // reused, so each call fetches the count again.
        utils.configDefaultHttpCacheExpiry(5);
        utils.configCurrentHttpCacheExpiry(5);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("is_private", "0");
        params.addQueryStringParameter("file_module", mFileModule + "");
        utils.send(HttpRequest.HttpMethod.GET, getSmDelayTaskFileList, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", "getSmDelayTask:" + responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        GetSmDelayTask getSmDelayTask = JsonUtils.ToGson(msg, GetSmDelayTask.class);
                        int totalRecorder = getSmDelayTask.totalRecorder;
                        // "0" means the user is not a group member, and the badge stays hidden
                        // whatever the count.
                        if (TextUtils.isEmpty(mCurrentUserAuthority) || mCurrentUserAuthority.equals("0")) {
                            tv_smdelay_num.setVisibility(View.GONE);
                        } else {
                            tv_smdelay_num.setVisibility(View.VISIBLE);
                            // Badge rule: 1 to 99 shows the count, more than 99 shows "99+" (150
                            // gives "99+"), and 0 or less hides the badge but keeps its space.
                            if (totalRecorder > 0 && totalRecorder <= 99) {
                                tv_smdelay_num.setVisibility(View.VISIBLE);
                                tv_smdelay_num.setText(totalRecorder + "");
                            } else if (totalRecorder > 99) {
                                tv_smdelay_num.setVisibility(View.VISIBLE);
                                tv_smdelay_num.setText("99+");
                            } else {
                                tv_smdelay_num.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else {
                        tv_smdelay_num.setVisibility(View.INVISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", "getSmDelayTask:" + msg.toString());
                tv_smdelay_num.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_yanshijingbao:// 延时警报
                // Only "1" counts as enabled. Null or any other value asks to switch the warning
                // on first.
                if ("1".equals(setting_status)) {
                    Intent twoIntent = new Intent(context, YanShiJingBaoTwoActivity.class);
                    twoIntent.putExtra("file_type", "0");
                    twoIntent.putExtra("file_module", mFileModule);
                    startActivityForResult(twoIntent, TO_YANSHI);
                } else {
                    Util.showDialog(context, "是否开启延时警报功能?", "取消", "开启", new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    }, new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // On success this sets setting_status to "1" and opens the warning
                            // screen directly.
                            updateSmDelaySetting();
                        }
                    });
                    break;
                }
                break;
            case R.id.rl_floor:// 楼栋选择
                Intent intentFloor = new Intent(context, ProjectFloorSelectActivity.class);
                intentFloor.putExtra("isExistProject", true);
                startActivityForResult(intentFloor, REQUEST_CODE);
                break;
            case R.id.tv_design_company:
                Intent intentCompany = new Intent(this, Relatedparty.class);
                intentCompany.putExtra("type", 1);
                startActivityForResult(intentCompany, GET_COMPANY_CODE);
            default:
                break;
        }

    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        if (Util.isCurrentUnitIsJiafang(this)) {
            getIntroduce();
        } else {
            showMorePW();
        }
    }

    private void showMorePW() {
        List<String> nameList = new ArrayList<>();
        List<Integer> resouceList = new ArrayList<>();
        List<View.OnClickListener> listeners = new ArrayList<>();

        // Parallel lists: the name, icon and listener at the same index form one menu entry, so
        // they must be added together.
        if (!TextUtils.isEmpty(mCurrentUserAuthority) && !mCurrentUserAuthority.equals("0")) {
            nameList.add("添加计划");
            resouceList.add(R.drawable.add_schedule_plan);
            listeners.add(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Checked again at click time because each authority reply reassigns
                    // mCurrentUserAuthority.
                    if (!TextUtils.isEmpty(mCurrentUserAuthority) && !mCurrentUserAuthority.equals("0")) {
                        Intent addIntentTwo = new Intent(context, AddSchedulePlanActivity.class);
                        addIntentTwo.putExtra("project_group_id", project_group_id);
                        addIntentTwo.putExtra("file_module", mFileModule);
                        startActivityForResult(addIntentTwo, ADD_PLAN);
                    } else {
                        ToastUtils.shortgmsg(DsesignScheduleActivity.this, "没有权限");
                    }
                }
            });
        }
        nameList.add("任务列表");
        resouceList.add(R.drawable.schedule_plan_list);
        listeners.add(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent taskListIntent = new Intent(context, ScheduleMyTaskMainActivity.class);
                taskListIntent.putExtra("file_type", "0");
                taskListIntent.putExtra("file_module", mFileModule);
                LogUtils.e("aaa  ==  ", "" + mFileModule);
                startActivity(taskListIntent);
            }
        });

        nameList.add("删除历史");
        resouceList.add(R.drawable.bbs_delete_task_list);
        listeners.add(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent deleteIntent = new Intent(context, DeleteHistoryActivity.class);
                deleteIntent.putExtra("file_type", "0");
                deleteIntent.putExtra("file_module", mFileModule);
                // 权限为 0 时不传权限，不可以删除
                if (!TextUtils.isEmpty(mCurrentUserAuthority) && !mCurrentUserAuthority.equals("0")) {
                    deleteIntent.putExtra("currentuserauthority", mCurrentUserAuthority); // 0 为不可以删除 1 可以删除
                }
                startActivity(deleteIntent);
            }
        });

        nameList.add("讨        论");
        resouceList.add(R.drawable.bbs_icon);
        listeners.add(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 进入bbs模块
                Intent intent = new Intent(context, BbsMainActivity.class);
                intent.putExtra("file_type", "1");
                intent.putExtra("file_module", mFileModule);
                startActivity(intent);
            }
        });
        nameList.add("警报设置");
        resouceList.add(R.drawable.img_set_warn);
        listeners.add(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getetSmEarlyWarning();
            }
        });

        nameList.add("使用帮助");
        resouceList.add(R.drawable.function_introduction_icon);
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getIntroduce();
            }
        });

        BasePopWindow popWindow = new BasePopWindow(context, nameList, resouceList, listeners, 3, 0, 0);
        popWindow.setTextColor(getResources().getColor(R.color.white));
        popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_nine_pw));
        popWindow.showPopupWindow(mRightImg);
    }

    /**
     * Uses module code "92", the same one logged by browseRecordAdd in onCreate.
     */
    private void getIntroduce() {
        // 获取 android 平台的使用介绍
        BaseModel.getIntroduce(this, 0, null, "92", Util.getVersionName(context), "android");
    }

    /**
     * 开启延时警报
     */
    private void updateSmDelaySetting() {
        // Reads the stored project_group_id, not the field that the building picker can change.
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
        Dialog dialog = Util.createProgressDialog(context, "正在开启...");
        Util.showDialog(dialog, context);
        addXUtilThread(SmDelayModel.updateSmDelaySetting(context, project_group_id, "1", "0", mFileModule, new OnRequestListener<String>() {

            @Override
            public void onTimeOut(String res) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, res);

            }

            @Override
            public void onSuccess(String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, msg);
                setting_status = "1";
                refreshSettingStatus(setting_status);
                Intent intent = new Intent(context, YanShiJingBaoTwoActivity.class);
                intent.putExtra("file_module", mFileModule);
                intent.putExtra("file_type", "0");
                startActivityForResult(intent, TO_YANSHI);
            }

            @Override
            public void onError(String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, msg);
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without the "setting_status" extra sets setting_status to null, so the next tap
        // on the warning icon asks to enable it again.
        if (resultCode == Activity.RESULT_OK && requestCode == TO_YANSHI) {
            setting_status = data.getStringExtra("setting_status");
            refreshSettingStatus(setting_status);
        } else if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("name");
            if (data.getBooleanExtra("isProject", false)) {
                // Only the field changes here, not the stored "project_group_id". Adding a plan
                // and the warning settings use this field, while getAuth, getSmDelayTask,
                // getSmGroupMemberAuthority and updateSmDelaySetting() still read the stored
                // value.
                project_group_id = data.getStringExtra("id");
                // A project choice clears "plan_project_id". Any other choice stores the returned
                // id there and leaves project_group_id as it was.
                SpUtils.getInstance(context).save("plan_project_id", "");
            } else {
                String plan_project_id = data.getStringExtra("id");
                SpUtils.getInstance(context).save("plan_project_id", plan_project_id);
            }

            tv_floor_name.setText(name);
        } else if (resultCode == Activity.RESULT_OK && requestCode == GET_COMPANY_CODE) {
            // onActivityResult runs before onResume, so the next getSmGroupMemberAuthority already
            // sends this unit_id and, on success, shows mUnit_name in mDesignCompany.
            mUnit_id = data.getStringExtra("unit_id");
            mUnit_name = data.getStringExtra("unit_name");
            // Pushes the chosen unit to every tab, including tabs not yet shown.
            if (fragments == null || fragments.size() == 0) return;
            for (int i = 0; i < fragments.size(); i++) {
                ScheduleTaskListFragment fragment = (ScheduleTaskListFragment) this.fragments.get(i);
                fragment.setUnitId(mUnit_id);
            }
        }
    }

    public void refreshSettingStatus(String setting_status) {
        this.setting_status = setting_status;
    }

    /**
     * Pages come from fragments and titles from tabTitles, both indexed by page position, so the
     * two lists must have the same size.
     */
    private class VpContentAdapter extends FragmentPagerAdapter {

        public VpContentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            UtilLog.e("tag", tabTitles.get(position));
            return tabTitles.get(position);
        }

    }

    // 获取当前用户的权限
    private void getSmGroupMemberAuthority() {
        // Called from onResume. A null user gives authority "0", which hides the warning icon and
        // badge. Any user gives "1", which shows them and loads the delay count. unit_id is sent
        // only after a company was picked.
        loadStart();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).get("project_group_id", null));
        if (!TextUtils.isEmpty(mUnit_id)) {
            params.addQueryStringParameter("unit_id", mUnit_id);
        }
        ContractNet.INSTANCE.getTeamUser(params, new MyCallBack<TeamUserBean>() {
            @Override
            public void onMySucess(TeamUserBean bean) {
                TeamUserBean.MsgBean.UserBean user = bean.msg.user;
                if (user == null) {
                    mCurrentUserAuthority = "0";
                    mBaojing.setVisibility(View.GONE);
                    tv_smdelay_num.setVisibility(View.GONE);
                    if (Util.isCurrentUnitIsJiafang(DsesignScheduleActivity.this)) {
                        ToastUtils.centermsg(DsesignScheduleActivity.this, "非该公司小组成员，无权限");
                    }
                } else {
                    if (Util.isCurrentUnitIsJiafang(DsesignScheduleActivity.this)) {
                        mDesignCompany.setText(mUnit_name);
                    }
                    // The request is asynchronous, so its callback runs after the assignment below
                    // and sees mCurrentUserAuthority as "1".
                    getSmDelayTask();
                    mCurrentUserAuthority = "1";
                    mBaojing.setVisibility(View.VISIBLE);
                    tv_smdelay_num.setVisibility(View.VISIBLE);
                }

                // Every tab gets the same authority string after each reply.
                if (fragments == null || fragments.size() == 0) return;
                for (int i = 0; i < fragments.size(); i++) {
                    ScheduleTaskListFragment fragment = (ScheduleTaskListFragment) fragments.get(i);
                    fragment.setAuority(mCurrentUserAuthority);
                }
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                // Failure leaves mCurrentUserAuthority unchanged.
                loadNonet();
            }
        },context);
    }

    /**
     * Loads the current warning setting and opens the dialog only for errcode "200". Otherwise the
     * server's msg is shown.
     */
    private void getetSmEarlyWarning() {
        String getEarlyWarningUrl = ConstantUtils.getSmEarlyWarning;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("file_module", mFileModule + "");
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, getEarlyWarningUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getPersonInfo", responseInfo.result);
                String errcode;
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        SmEarlyWarningResponse smEarlyWarningResponse = JsonUtils.ToGson(msg, SmEarlyWarningResponse.class);
                        showSetWarnDialog(smEarlyWarningResponse);
                    } else {
                        com.mellania.utils.ToastUtils.show(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("checkLevelTwoPassword", e.toString());
                com.mellania.utils.ToastUtils.show(e.toString());
            }
        }));
    }

    private void showSetWarnDialog(final SmEarlyWarningResponse smEarlyWarningResponse) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_set_warn, null);
        final AlertDialog alertDialog = Util.showDialogView(DsesignScheduleActivity.this, R.style.dialogstyle, 1, inflate);
        final Switch s_switch = (Switch) inflate.findViewById(R.id.s_switch);
        final TextView tv_warn_status = (TextView) inflate.findViewById(R.id.tv_warn_status);
        final TextView tv_delay_warn = (TextView) inflate.findViewById(R.id.tv_set_delay_warn);
        final TextView tv_expire = (TextView) inflate.findViewById(R.id.tv_expire);
        final EditText edit_input_num = (EditText) inflate.findViewById(R.id.edit_input_num);
        TextView tv_cancle = (TextView) inflate.findViewById(R.id.tv_cancle);
        TextView tv_save = (TextView) inflate.findViewById(R.id.tv_save);

        // mWarnStatus mirrors the switch, with 1 for on and 0 for off. The click handler below
        // flips both together, so isChecked() on save matches it.
        mWarnStatus = smEarlyWarningResponse.setting.status;
        if (mWarnStatus == 1) {
            setDrable(1, tv_delay_warn);
            s_switch.setTrackResource(R.drawable.img_switch_on);
            s_switch.setChecked(true);
            tv_warn_status.setText("警报状态: 开启");
        } else {
            setDrable(0, tv_delay_warn);
            s_switch.setTrackResource(R.drawable.img_switch_off);
            s_switch.setChecked(false);
            tv_warn_status.setText("警报状态: 关闭");
        }
        // A day count of 0 means none is set and leaves the field empty. An empty field is sent
        // back as day "0".
        if (smEarlyWarningResponse.setting.earlyWarningDay != 0) {
            edit_input_num.setText(smEarlyWarningResponse.setting.earlyWarningDay + "");
            setDrable(1, tv_expire);
        }
        s_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("eeee", mWarnStatus + "   ");
                if (mWarnStatus == 1) {
                    mWarnStatus = 0;
                    s_switch.setTrackResource(R.drawable.img_switch_off);
                    s_switch.setChecked(false);
                    setDrable(0, tv_delay_warn);
                    tv_warn_status.setText("警报状态: 关闭");
                } else {
                    mWarnStatus = 1;
                    s_switch.setTrackResource(R.drawable.img_switch_on);
                    s_switch.setChecked(true);
                    setDrable(1, tv_delay_warn);
                    tv_warn_status.setText("警报状态: 开启");
                }
            }
        });
        tv_delay_warn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the warning off, this option cannot be ticked, and a tap re-applies the
                // unticked look.
                if (mWarnStatus == 0) {
                    setDrable(0, tv_delay_warn);
                    mWarnStatus = 0;
                }
            }
        });
        edit_input_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The tick on tv_expire follows whether the field holds text.
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    setDrable(1, tv_expire);
                } else {
                    setDrable(0, tv_expire);
                }
            }
        });
        tv_expire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String trim = edit_input_num.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    ToastUtils.shortgmsg(context, "请输入天数");
                } else {
                    // Clearing the field fires afterTextChanged, which unticks tv_expire.
                    edit_input_num.setText("");
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the request is sent, so the result shows only through
                // the progress dialog and toasts.
                alertDialog.dismiss();
                String trim = edit_input_num.getText().toString().trim();
                boolean checked = s_switch.isChecked();
                updateSmDelaySetting(trim, checked);
            }
        });
    }

    /**
     * Sends the whole setting as a JSON body. Example with the switch on and "3" typed: status
     * "1", early_warning_day "3", early_warning_status "1", plus project_group_id and file_module,
     * with keys in any order. An empty field sends day "0" with early_warning_status "0".
     */
    private void updateSmDelaySetting(final String etNum, final boolean checked) {
        final Dialog dialog = Util.createProgressDialog(context, "正在创建...");
        Util.showDialog(dialog, context);
        String token = SpUtils.getInstance(context).get("token", null);
        String createMyScheduleUrl = ConstantUtils.updateSmDelaySetting;
        HttpUtils utils = new HttpUtils();
        // An expiry of 0 keeps this settings request out of the cache.
        utils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<>();
        map.put("project_group_id",project_group_id);
        if (checked) {
            map.put("status", "1");
        } else {
            map.put("status", "0");
        }
        map.put("file_module", mFileModule + "");
        if (!TextUtils.isEmpty(etNum)) {
            map.put("early_warning_day", etNum);
            map.put("early_warning_status", "1");
        } else {
            map.put("early_warning_day", "0");
            map.put("early_warning_status", "0");
        }
        ObjectMapper mapper = new ObjectMapper();
        try {
            String strparams = mapper.writeValueAsString(map);
            // If serialising throws, the POST is sent without this body.
            StringEntity stringEntity = new StringEntity(strparams.toString(), "UTF-8");
            params.setBodyEntity(stringEntity);
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        addXUtilThread(utils.send(HttpRequest.HttpMethod.POST, createMyScheduleUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        if (checked) {
                            refreshSettingStatus("1");
                        } else {
                            refreshSettingStatus("0");
                        }
                        // After a successful save, refresh the badge count.
                        getSmDelayTask();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s);
                dialog.dismiss();
            }
        }));
    }

    /**
     * 1 shows the ticked square, and any other value shows the unticked icon.
     */
    public void setDrable(int status, TextView view) {
        if (status == 1) {
            view.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.img_select_red_rounded_square), null, null, null);
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.qh_project_no_select), null, null, null);
        }
    }
}
