package com.mellania.ejianli.ui.schedule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.bean.GetSmDelayTask;
import com.mellania.ejianli.bean.entity.SmEarlyWarningResponse;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.BaseModel;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.model.SmDelayModel;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.InProjectBigEvents;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.MainViewPager;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：进度管理的合约/招标
 */

public class ScheduleContractBiddingActivity extends BaseActivity {
    private ImageView iv_back;
    private Button btn_share;
    private Button btn_internal_control;
    private ImageView iv_more;
    private MainViewPager mvp_share_or_internal;

    private List<Fragment> fragments = new ArrayList<>();
    /**
     * 楼层选择
     */
    private RelativeLayout rl_floor;
    private TextView tv_floor_name;
    private String project_group_name;
    private String project_group_id;
    private int ADD_PLAN = 1;
    private static final int REQUEST_CODE = 2;
    private View view_top;
    private final int NEIKONG = 0;
    private final int GONGXIANG = 1;
    private final int TO_USER = 3;
    private ImageView iv_xingxiangjindu;
    /**
     * 延时任务个数
     */
    private TextView tv_smdelay_num;
    // 延时任务状态   1：开启 0：关闭
    public String setting_status;
    /**
     * 延时预警跳转code
     */
    private static final int TO_YANSHI = 4;
    private String authority;
    private ImageView iv_yanshijingbao;
    private String is_private;

    /**
     * This is static, so it is shared by every instance and keeps its value after this activity is
     * gone. In this class it is written only by the two tab buttons, not on startup.
     */
    public static int mType;  //0 内控,1 共享
    private int mFileModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_schedule_contract_bidding, R.id.ll_top, R.id.mvp_share_or_internal);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // Order matters here. fetchIntent must run before initViewPager because the fragment
        // arguments copy authority and mFileModule. bindViews must also run first because
        // initViewPager uses the pager, and initDatas writes to the views.
        fetchIntent();
        bindViews();
        initViewPager();
        bindListener();
        initDatas();
        browseRecordAdd("102");
    }

    /**
     * 根据type 刷新
     */
    public void refresh(int type) {
        // Type 0 refreshes the shared list at index 1. Every other value, including 2, refreshes
        // the internal-control list at index 0.
        if (type == 0) {
            ((ScheduleTaskListFragment) fragments.get(1)).refresh();
        } else if (type == 2) {
            ((ScheduleTaskListFragment) fragments.get(0)).refresh();
        } else {
            ((ScheduleTaskListFragment) fragments.get(0)).refresh();
        }
    }

    /**
     * 刷新两个碎片
     */
    public void refreshTab() {
        ((ScheduleTaskListFragment) fragments.get(0)).refresh();
        ((ScheduleTaskListFragment) fragments.get(1)).refresh();
    }

    /**
     * 刷新两个碎片的开启状态
     */
    public void refreshSettingStatus(String setting_status) {
        // setting_status is stored before refreshing, so the alarm icon reflects the saved state
        // as soon as both lists reload.
        this.setting_status = setting_status;

        ((ScheduleTaskListFragment) fragments.get(0)).refresh();
        ((ScheduleTaskListFragment) fragments.get(1)).refresh();
    }

    /**
     * This starts on the internal-control tab, matching page 0 and the is_private "0" set in
     * initViewPager.
     */
    private void initDatas() {
        btn_share.setSelected(false);
        btn_share.setTextColor(getResources().getColor(R.color.white));
        btn_internal_control.setSelected(true);
        btn_internal_control.setTextColor(getResources().getColor(R.color.font_red));

        mvp_share_or_internal.setCurrentItem(0);

        tv_floor_name.setText(project_group_name);
    }

    private void initViewPager() {

        ScheduleTaskListFragment scheduleMyTaskListFragment1 = new ScheduleTaskListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "10");
        bundle1.putString("is_private", "0");
        bundle1.putString("authority", authority);
        bundle1.putInt("file_module", mFileModule);
        scheduleMyTaskListFragment1.setArguments(bundle1);

        ScheduleTaskListFragment scheduleMyTaskListFragment2 = new ScheduleTaskListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("type", "10");
        bundle2.putString("is_private", "1");
        bundle2.putString("authority", authority);
        bundle2.putInt("file_module", mFileModule);
        scheduleMyTaskListFragment2.setArguments(bundle2);
        // The order of the list is fixed: index 0 is internal control (is_private "0", NEIKONG)
        // and index 1 is shared (is_private "1", GONGXIANG). refresh(), refreshTab() and the
        // setCurrentItem calls in onClick all rely on it.
        fragments.add(scheduleMyTaskListFragment1);
        fragments.add(scheduleMyTaskListFragment2);
        // After recreation the pager shows the fragments the manager restored, so the list must hold those.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mvp_share_or_internal.getId() + ":" + i);
            if (restored != null) {
                fragments.set(i, restored);
            }
        }


        mvp_share_or_internal.setAdapter(new VpContentAdapter(getSupportFragmentManager()));
        mvp_share_or_internal.setCurrentItem(0);
        // This matches page 0 (internal control), so the first delay-count request asks for the
        // internal list.
        is_private = "0";
        getSmDelayTask();
    }


    private void bindListener() {
        iv_back.setOnClickListener(this);
        btn_internal_control.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        iv_more.setOnClickListener(this);

        rl_floor.setOnClickListener(this);

        iv_xingxiangjindu.setOnClickListener(this);
        iv_yanshijingbao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_internal_control://内控
                mType = NEIKONG;
                // is_private is set before getSmDelayTask because the request reads it as a query
                // parameter.
                is_private = "0";
                getSmDelayTask();
                btn_share.setSelected(false);
                btn_share.setTextColor(getResources().getColor(R.color.white));
                btn_internal_control.setSelected(true);
                btn_internal_control.setTextColor(getResources().getColor(R.color.font_red));
                mvp_share_or_internal.setCurrentItem(0);
                break;

            case R.id.btn_share://共享
                mType = GONGXIANG;
                is_private = "1";
                getSmDelayTask();
                btn_share.setSelected(true);
                btn_share.setTextColor(getResources().getColor(R.color.font_red));
                btn_internal_control.setSelected(false);
                btn_internal_control.setTextColor(getResources().getColor(R.color.white));
                mvp_share_or_internal.setCurrentItem(1);
                break;

            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_more:
                showMorePW();
                break;

            case R.id.rl_floor:
                Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
                intent.putExtra("isExistProject", true);
                startActivityForResult(intent, REQUEST_CODE);
                break;

            case R.id.iv_xingxiangjindu:
                Intent intent_xingxiangjindu = new Intent(context, InProjectBigEvents.class);
                startActivity(intent_xingxiangjindu);
                break;

            case R.id.iv_yanshijingbao:
                // Only the exact string "1" opens the warning screen. Null, "0" or any other value
                // asks whether to turn the delay alarm on first.
                if ("1".equals(setting_status)) {
                    Intent intent_yanshijingbao = new Intent(context, YanShiJingBaoTwoActivity.class);
                    intent_yanshijingbao.putExtra("authority", authority);
                    intent_yanshijingbao.putExtra("file_type", "10");
                    intent_yanshijingbao.putExtra("file_module", mFileModule);
                    startActivityForResult(intent_yanshijingbao, TO_YANSHI);
                } else {
                    Util.showDialog(context, "是否开启延时警报功能?", "取消", "开启", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View target) {

                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View target) {
                            updateSmDelaySetting();
                        }
                    });
                }
                break;

        }
    }

    /**
     * 开启延时警报功能
     */
    private void updateSmDelaySetting() {
        // As in getSmDelayTask, the group id comes from preferences, not from the field set by
        // floor selection.
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
        String project_group_id1 = project_group_id;
        String setting_status1 = "1";
        String file_type = "10";
        Dialog dialog = Util.createProgressDialog(context, "正在开启...");
        Util.showDialog(dialog, context);
        addXUtilThread(SmDelayModel.updateSmDelaySetting(context, project_group_id1, setting_status1, file_type, mFileModule, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                // The progress dialog is dismissed in all three callbacks, so it never stays open
                // after the request ends.
                dialog.dismiss();
                ToastUtils.shortgmsg(context, result);
                // setting_status is set to "1" before the count request and the warning screen, so
                // a later tap on the alarm icon opens the screen directly instead of prompting
                // again.
                setting_status = "1";
                getSmDelayTask();
                Intent intent_yanshijingbao = new Intent(context, YanShiJingBaoTwoActivity.class);
                intent_yanshijingbao.putExtra("authority", authority);
                intent_yanshijingbao.putExtra("file_type", "10");
                intent_yanshijingbao.putExtra("file_module", mFileModule);
                startActivityForResult(intent_yanshijingbao, TO_YANSHI);
            }

            @Override
            public void onError(String error) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, error);
            }

            @Override
            public void onTimeOut(String timeout) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, timeout);
            }
        }));
    }


    /**
     * Pages come straight from the fragments list, so it must be filled before setAdapter is
     * called in initViewPager.
     */
    class VpContentAdapter extends FragmentPagerAdapter {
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
    }

    private void showMorePW() {
        // These three lists are parallel: the title, icon and listener at the same index form one
        // menu entry, so entries must be added to all three together.
        List<String> titles = new ArrayList<String>();
        List<Integer> icons = new ArrayList<Integer>();
        List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();

        titles.add("添加计划");
        titles.add("任务列表");
        icons.add(R.drawable.add_schedule_plan);
        icons.add(R.drawable.schedule_plan_list);
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddSchedulePlanActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                intent.putExtra("type", "10");
                intent.putExtra("file_module", mFileModule);
                startActivityForResult(intent, ADD_PLAN);
            }
        });
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_ScheduleMainActivity = new Intent(context, ScheduleMyTaskMainActivity.class);
                intent_ScheduleMainActivity.putExtra("file_type", "10");
                intent_ScheduleMainActivity.putExtra("file_module", mFileModule);
                startActivity(intent_ScheduleMainActivity);
            }
        });

        titles.add("删除历史");
        icons.add(R.drawable.bbs_delete_task_list);
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DeleteContractHistoryActivity.class);
                intent.putExtra("file_type", "0");
                intent.putExtra("authority", authority);
                intent.putExtra("file_module", mFileModule);
                startActivity(intent);
            }
        });

        titles.add("讨        论");
        icons.add(R.drawable.bbs_icon);
        listeners.add(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent_bbs = new Intent(context, BbsMainActivity.class);
                intent_bbs.putExtra("file_type", "10");
                intent_bbs.putExtra("file_module", mFileModule);
                startActivity(intent_bbs);
            }
        });
        titles.add("合约招采组");
        icons.add(R.drawable.schedule_contract);
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ContractGroupActivity.class);
                intent.putExtra("file_module", mFileModule);
                startActivityForResult(intent, TO_USER);
            }
        });
        titles.add("警报设置");
        icons.add(R.drawable.img_set_warn);
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 预警状态
                getetSmEarlyWarning();
            }
        });
        titles.add("使用帮助");
        icons.add(R.drawable.function_introduction_icon);
        listeners.add(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BaseModel.getIntroduce(ScheduleContractBiddingActivity.this, 0, null, "102", Util.getVersionName(context), "android");

            }
        });

        BasePopWindow basePopWindow = new BasePopWindow(context, titles, icons, listeners, 3, 0, 0);
        basePopWindow.setTextColor(getResources().getColor(R.color.white));
        Drawable bg = getResources().getDrawable(R.drawable.bg_nine_pw);
        basePopWindow.setBackgroundDrawable(bg);
        basePopWindow.showPopupWindow(iv_more);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A project result replaces project_group_id and clears
        // plan_project_id. A floor result keeps the current group id and stores the floor id as
        // plan_project_id. The shown name is updated either way.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            String project_group_name1 = data.getStringExtra("name");
            boolean isProject = data.getBooleanExtra("isProject", false);
            if (isProject) {
                project_group_id = data.getStringExtra("id");
                SpUtils.getInstance(context).save("plan_project_id", "");
            } else {
                String floor_id = data.getStringExtra("id");
                SpUtils.getInstance(context).save("plan_project_id", floor_id);
            }
            tv_floor_name.setText(project_group_name1);
        } else if (requestCode == TO_USER && resultCode == RESULT_OK) { //从合约招采组界面回来
            // If the group screen returns no authority, "2" is used. The fragments still hold the
            // authority passed in their arguments at creation, and refreshTab only reloads them.
            if (data.getStringExtra("authority") != null) {
                authority = data.getStringExtra("authority");
            } else {
                authority = "2";
            }
            refreshTab();
        } else if (requestCode == TO_YANSHI && resultCode == RESULT_OK) { //从预警界面回来
            // A missing extra gives null here. That counts as "not on", just like "0", so the
            // badge is hidden and no count is fetched.
            setting_status = data.getStringExtra("setting_status");
            if ("1".equals(setting_status)) {
                tv_smdelay_num.setVisibility(View.VISIBLE);
                getSmDelayTask();
            } else {
                tv_smdelay_num.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 获取延时任务数量
     */
    private void getSmDelayTask() {
        // This reads project_group_id from preferences into a local, not from the field. A project
        // picked on the floor screen changes the field, but it does not change this request.
        String token = SpUtils.getInstance(context).get("token", "");
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
        String url = ConstantUtils.getSmDelayTaskFileList;
        HttpUtils utils = new HttpUtils();
        utils.configDefaultHttpCacheExpiry(5L);
        utils.configCurrentHttpCacheExpiry(5L);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("is_private", is_private);
        params.addQueryStringParameter("file_module", mFileModule + "");

        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                UtilLog.e("tag", "getSmDelayTask:" + info.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(info.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        GetSmDelayTask getSmDelayTask = JsonUtils.ToGson(msg, GetSmDelayTask.class);
                        int delayNodeCount = Util.parseInt(getSmDelayTask.delayNodeCount);
                        // Badge rules: 1 to 99 shows the number, and anything above shows "99+"
                        // (150 gives "99+"). Zero, a negative count or a non-200 errcode hides the
                        // badge. A JSONException leaves the badge as it was.
                        if (delayNodeCount > 0 && delayNodeCount <= 99) {
                            tv_smdelay_num.setVisibility(View.VISIBLE);
                            tv_smdelay_num.setText(delayNodeCount + "");
                        } else if (delayNodeCount > 99) {
                            tv_smdelay_num.setVisibility(View.VISIBLE);
                            tv_smdelay_num.setText("99+");
                        } else {
                            tv_smdelay_num.setVisibility(View.INVISIBLE);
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
    protected void onDestroy() {
        super.onDestroy();
        // plan_project_id is cleared so a floor picked here does not carry over into the next time
        // this screen is opened.
        SpUtils.getInstance(context).save("plan_project_id", "");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_internal_control = (Button) findViewById(R.id.btn_internal_control);
        btn_share = (Button) findViewById(R.id.btn_share);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        mvp_share_or_internal = (MainViewPager) findViewById(R.id.mvp_share_or_internal);
        rl_floor = (RelativeLayout) findViewById(R.id.rl_floor);
        tv_floor_name = (TextView) findViewById(R.id.tv_floor_name);
        view_top = findViewById(R.id.view_top);

        // The top spacer is shown only on the same API levels where onCreate makes the status bar
        // transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        iv_xingxiangjindu = (ImageView) findViewById(R.id.iv_xingxiangjindu);
        tv_smdelay_num = (TextView) findViewById(R.id.tv_smdelay_num);
        iv_yanshijingbao = (ImageView) findViewById(R.id.iv_yanshijingbao);


    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        project_group_name = SpUtils.getInstance(context).get("project_group_name", null);
        authority = intent.getStringExtra("authority");
        setting_status = intent.getStringExtra("setting_status");
        mFileModule = intent.getIntExtra("file_module", 0);
        // An empty or missing extra falls back to the id stored in preferences. A missing
        // file_module becomes 0.
        if (TextUtils.isEmpty(project_group_id)) {
            project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        }
    }

    /**
     * 预警设置
     */

    private int mWarnStatus;

    private void getetSmEarlyWarning() {

        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        // Unlike getSmDelayTask, this uses the field, so it follows the project picked on the
        // floor selection screen.
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("file_module", mFileModule + "");

        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getSmEarlyWarning, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                UtilLog.e("checkLevelTwoPassword", exception.toString());
                com.mellania.utils.ToastUtils.show(exception.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getPersonInfo", responseInfo.result);

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String error = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // A non-200 errcode shows msg as a toast, and the dialog is not opened.
                    if (error.equals("200")) {
                        SmEarlyWarningResponse smEarlyWarningResponse = JsonUtils.ToGson(msg, SmEarlyWarningResponse.class);
                        showSetWarnDialog(smEarlyWarningResponse);
                    } else {
                        com.mellania.utils.ToastUtils.show(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("eeeeee", e.getMessage());
                }
            }
        }));
    }

    private void showSetWarnDialog(SmEarlyWarningResponse smEarlyWarningResponse) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_set_warn, null);
        final AlertDialog alertDialog = Util.showDialogView(this, R.style.dialogstyle, 1, inflate);
        //1 Switch开关
        final Switch setSwitch = (Switch) inflate.findViewById(R.id.s_switch);
        //2 设置警报状态
        final TextView warnStaus = (TextView) inflate.findViewById(R.id.tv_warn_status);
        //3 设置延时警报
        final TextView delayWarn = (TextView) inflate.findViewById(R.id.tv_set_delay_warn);
        //4 截止时间
        final TextView expire = (TextView) inflate.findViewById(R.id.tv_expire);
        //5 输入天数
        final EditText numberDays = (EditText) inflate.findViewById(R.id.edit_input_num);
        TextView cancel = (TextView) inflate.findViewById(R.id.tv_cancle);
        TextView savetv = (TextView) inflate.findViewById(R.id.tv_save);

        // mWarnStatus is reset from the server value each time the dialog opens. From then on the
        // switch listener and the delay-warning listener read and write it.
        mWarnStatus = smEarlyWarningResponse.setting.status;
        //先判断延时警报是否开启
        if (mWarnStatus == 1) {
            //展示数据，开启状态
            setDrable(1, delayWarn);
            setSwitch.setTrackResource(R.drawable.img_switch_on);
            setSwitch.setChecked(true);
            warnStaus.setText("警报状态: 开启");
        } else {
            //关闭状态
            setDrable(0, delayWarn);
            setSwitch.setTrackResource(R.drawable.img_switch_off);
            setSwitch.setChecked(false);
            warnStaus.setText("警报状态: 关闭");
        }
        //判断是否有天数

        if (smEarlyWarningResponse.setting.earlyWarningDay != 0) {
            numberDays.setText("" + smEarlyWarningResponse.setting.earlyWarningDay);
            setDrable(1, expire);
        }

        /**
         * 警报开关监听
         */

        setSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("eeee", mWarnStatus + "   ");
                // The Switch flips its own checked state on click before this runs; both branches
                // then force the checked state and track image from mWarnStatus, so the switch
                // always ends up matching this flag, and Save can read isChecked() as the chosen
                // status.
                if (mWarnStatus == 1) {
                    //关闭
                    mWarnStatus = 0;
                    setSwitch.setTrackResource(R.drawable.img_switch_off);
                    setSwitch.setChecked(false);
                    setDrable(0, delayWarn);
                    warnStaus.setText("警报状态: 关闭");
                } else {
                    //开启
                    mWarnStatus = 1;
                    setSwitch.setTrackResource(R.drawable.img_switch_on);
                    setSwitch.setChecked(true);
                    setDrable(1, delayWarn);
                    warnStaus.setText("警报状态: 开启");
                }
            }
        });

        /**
         * 延时警报的监听
         */
        delayWarn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This listener acts only while the alarm is off, and then it just re-applies the
                // unselected drawable. While the alarm is on, the tap does nothing.
                if (mWarnStatus == 0) {
                    setDrable(0, delayWarn);
                    mWarnStatus = 0;
                }
            }
        });


        /**
         * 给截止输入框添加监听
         */
        numberDays.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                // The expiry marker follows the input: selected when any text is present,
                // unselected when it is empty.
                if (!TextUtils.isEmpty(s)) {
                    setDrable(1, expire);
                } else {
                    setDrable(0, expire);
                }
            }
        });


        /**
         * 截止点击监听
         */
        expire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String numberDays1 = numberDays.getText().toString().trim();
                // With text present, clearing the input fires the TextWatcher below, which
                // switches the expiry marker back to unselected. An empty input only shows a
                // toast.
                if (TextUtils.isEmpty(numberDays1)) {
                    ToastUtils.shortgmsg(context, "请输入天数");
                } else {
                    numberDays.setText("");
                }
            }
        });

        /**
         * 取消按钮
         */
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        /**
         * 保存按钮
         */
        savetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the views are read. The inflated views still hold
                // their text and checked state after dismissal.
                alertDialog.dismiss();
                String numberDay = numberDays.getText().toString().trim();
                boolean checked = setSwitch.isChecked();
                updateSmDelaySetting(numberDay, checked);
            }
        });
    }

    /**
     * 根据状态设置drable
     */
    public void setDrable(int state, TextView tv) {
        // 1 selects the red rounded-square drawable. Any other value shows the unselected one.
        if (state == 1) {
            tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.img_select_red_rounded_square), null, null, null);
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.qh_project_no_select), null, null, null);
        }
    }


    /**
     * 保存警报设置
     */

    private void updateSmDelaySetting(String numberDay, boolean checked) {
        final Dialog progressDialog = Util.createProgressDialog(context, "正在创建...");
        Util.showDialog(progressDialog, context);
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.updateSmDelaySetting;
        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0L);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("project_group_id", project_group_id);
        //警报状态
        if (checked) {
            mMap.put("status", "1");
        } else {
            mMap.put("status", "0");
        }
        // file_module goes into the map as an int, so Jackson writes it as a JSON number while the
        // other values are strings, e.g. {"status":"1","file_module":0,...}.
        mMap.put("file_module", mFileModule);
        // An empty day count is sent as early_warning_day "0" with early_warning_status "0". Input
        // "5" sends early_warning_day "5" with early_warning_status "1".
        if (!TextUtils.isEmpty(numberDay)) {
            mMap.put("early_warning_day", numberDay);
            mMap.put("early_warning_status", "1");
        } else {
            mMap.put("early_warning_day", "0");
            mMap.put("early_warning_status", "0");
        }
        ObjectMapper mapper = new ObjectMapper();

        try {
            String jsonnn = mapper.writeValueAsString(mMap);
            params.setBodyEntity(new StringEntity(jsonnn.toString(), "UTF-8"));
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        addXUtilThread(utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {


            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", msg);
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(info.result);
                    String error = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", info.result);
                    // On success only setting_status and the two lists are refreshed. The delay
                    // badge is not re-queried here.
                    if (Integer.parseInt(error) == 200) { //保存成功
                        if (checked) {//开启
                            refreshSettingStatus("1");
                        } else {//关闭
                            refreshSettingStatus("0");
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }
}
