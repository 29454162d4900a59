package com.mellania.ejianli.ui.schedule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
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
import com.mellania.ejianli.bean.entity.SmEarlyWarningResponse;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.model.BaseModel;
import com.mellania.ejianli.ui.BaseActivity;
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
 * 施工计划主页
 */
public class ScheduleMainActivity extends BaseActivity {

    private ImageView iv_back;
    private Button btn_internal_control, btn_share;
    private ImageView iv_more;
    private MainViewPager mvp_share_or_internal;

    private String project_group_id;
    private String project_group_name;
    private String authority;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Static, so every instance shares it. fetchIntent overwrites it with 0 when the intent has no
     * pageFrom, so the initial 1 is replaced on every launch.
     */
    public static int mPageFrom = 1;
    private RelativeLayout rl_floor;
    private TextView tv_floor_name;
    private View view_top;
    private static final int REQUEST_CODE = 2;
    private int ADD_PLAN = 1;
    private int mWarnStatus;
    public String setting_status;
    private final int NEIKONG = 0;//内控计划
    private final int GONGXIANG = 1;//共享计划
    private int showPage;//显示哪个界面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_schedule_main, R.id.ll_top, R.id.mvp_share_or_internal);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // fetchIntent must run before initViewPager, because the fragment arguments copy
        // setting_status, authority and mPageFrom at creation. bindViews must precede both
        // initViewPager and bindListener, and initDatas must come after the adapter is set.
        fetchIntent();
        bindViews();
        initViewPager();
        bindListener();
        initDatas();
        browseRecordAdd("88");

    }

    private final int TO_USER = 3;

    /**
     * 刷新数据
     */
    public void refresh(int code) {
        // Code 0 (NEIKONG) refreshes the page at index 1, which was built with is_private "1". Any
        // other code, including 2, refreshes index 0.
        if (code == NEIKONG) {
            ((InternalControlFragment) fragments.get(1)).refresh();

        } else if (code == 2) {
            ((InternalControlFragment) fragments.get(0)).refresh();

        } else {
            ((InternalControlFragment) fragments.get(0)).refresh();
        }
    }

    /**
     * Both casts hold because initViewPager fills the list with two InternalControlFragment
     * instances. Calling this before onCreate has run would fail on an empty list.
     */
    public void refreshTab() {
        ((InternalControlFragment) fragments.get(0)).refresh();
        ((InternalControlFragment) fragments.get(1)).refresh();
    }

    /**
     * 刷新设定状态
     */
    public void refreshSettingStatus(String settingStatus) {
        setting_status = settingStatus;
        ((InternalControlFragment) fragments.get(0)).refresh(settingStatus);
        ((InternalControlFragment) fragments.get(1)).refresh(settingStatus);
    }

    private void initDatas() {
        // Any showPage other than 0 marks the shared button.
        if (showPage == 0) {//显示内控计划
            selectPage(btn_internal_control);
        } else {//显示共享计划
            selectPage(btn_share);
        }
        tv_floor_name.setText(project_group_name);

    }

    /**
     * 选中指定页面
     *
     * @param view 需要选中的按钮
     */
    public void selectPage(Button view) {
        btn_share.setSelected(false);
        btn_share.setTextColor(getResources().getColor(R.color.white));
        btn_internal_control.setSelected(false);
        btn_internal_control.setTextColor(getResources().getColor(R.color.white));
        view.setSelected(true);
        view.setTextColor(getResources().getColor(R.color.font_red));
        // The pager page comes from showPage, not from the button passed in, so callers must set
        // showPage first. 0 is the internal-control page and 1 is the shared page.
        mvp_share_or_internal.setCurrentItem(showPage);

    }

    private void initViewPager() {
        // Index 0 holds the internal-control page (is_private "0") and index 1 the shared page
        // (is_private "1"). refresh, refreshTab, refreshSettingStatus and the pager position all
        // rely on this order.
        BaseFragment internal = new InternalControlFragment();
        Bundle bundle = new Bundle();
        bundle.putString("is_private", "0");
        bundle.putString("setting_status", setting_status);
        bundle.putString("authority", authority);
        bundle.putInt("pageFrom", mPageFrom);
        internal.setArguments(bundle);

        BaseFragment share = new InternalControlFragment();
        Bundle bundles = new Bundle();
        bundles.putString("is_private", "1");
        bundles.putString("setting_status", setting_status);
        bundles.putString("authority", authority);
        bundles.putInt("pageFrom", mPageFrom);
        share.setArguments(bundles);
        fragments.add(internal);
        fragments.add(share);
        // After recreation the pager shows the fragments the manager restored, so the list must hold those.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mvp_share_or_internal.getId() + ":" + i);
            if (restored != null) {
                fragments.set(i, restored);
            }
        }
        mvp_share_or_internal.setAdapter(new VpContentAdapter(getSupportFragmentManager()));
        mvp_share_or_internal.setCurrentItem(0);

    }

    private void bindListener() {

        iv_back.setOnClickListener(this);
        btn_internal_control.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        rl_floor.setOnClickListener(this);
    }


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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_internal_control://内控
                showPage = 0;
                selectPage(btn_internal_control);
                break;
            case R.id.btn_share:    //共享
                showPage = 1;
                selectPage(btn_share);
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
            default:
                break;
        }

    }


    private void showMorePW() {

        // names, icons and listeners are matched by index, so each menu entry must be added to all
        // three lists in the same order.
        List<String> names = new ArrayList<>();
        List<Integer> icons = new ArrayList<>();
        List<View.OnClickListener> listeners = new ArrayList<>();
        names.add("添加计划");
        names.add("任务列表");
        icons.add(R.drawable.add_schedule_plan);
        icons.add(R.drawable.schedule_plan_list);
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(context, AddSchedulePlanActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                startActivityForResult(intent, ADD_PLAN);
            }
        });
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ScheduleMyTaskMainActivity.class);
                intent.putExtra("file_type", "0");
                startActivity(intent);
            }
        });
        names.add("删除历史");
        icons.add(R.drawable.bbs_delete_task_list);
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DeleteHistoryActivity.class);
                intent.putExtra("file_type", "0");
                intent.putExtra("authority", authority);
                startActivity(intent);

            }
        });
        names.add("讨        论");
        icons.add(R.drawable.bbs_icon);
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BbsMainActivity.class);
                intent.putExtra("file_type", "0");
                startActivity(intent);
            }
        });

        names.add("警报设置");
        icons.add(R.drawable.img_set_warn);
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getetSmEarlyWarning();


            }
        });

        names.add("使用帮助");
        icons.add(R.drawable.function_introduction_icon);
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseModel.getIntroduce(ScheduleMainActivity.this, 0, null, "88", Util.getVersionName(context), "android");
            }
        });
        BasePopWindow popWindow = new BasePopWindow(context, names, icons, listeners, 3, 0, 0);
        popWindow.setTextColor(getResources().getColor(R.color.white));
        popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_nine_pw));
        popWindow.showPopupWindow(iv_more);
    }

    private void showSetWarnDialog(SmEarlyWarningResponse smEarlyWarn) {

        Log.e("eeeeee", JsonUtils.toJSonStr(smEarlyWarn));
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_set_warn, null);
        final AlertDialog alertDialog = Util.showDialogView(ScheduleMainActivity.this, R.style.dialogstyle, 1, inflate);

        Switch setSwitch = (Switch) inflate.findViewById(R.id.s_switch);

        TextView warnStaus = (TextView) inflate.findViewById(R.id.tv_warn_status);

        TextView delayWarn = (TextView) inflate.findViewById(R.id.tv_set_delay_warn);

        TextView expire = (TextView) inflate.findViewById(R.id.tv_expire);

        EditText numberDays = (EditText) inflate.findViewById(R.id.edit_input_num);
        TextView cancelView = (TextView) inflate.findViewById(R.id.tv_cancle);
        TextView saveView = (TextView) inflate.findViewById(R.id.tv_save);

        // mWarnStatus mirrors the switch for the whole life of the dialog. A status of 1 means on,
        // and any other value is treated as off.
        mWarnStatus = smEarlyWarn.setting.status;
        if (mWarnStatus == 1) {
            setDrable(1, delayWarn);
            setSwitch.setTrackResource(R.drawable.img_switch_on);//设置为开启状态

            setSwitch.setChecked(true);
            warnStaus.setText("警报状态: 开启");
        } else {
            setDrable(0, delayWarn);

            setSwitch.setTrackResource(R.drawable.img_switch_off);//设置为关闭状态

            setSwitch.setChecked(false);
            warnStaus.setText("警报状态: 关闭");
        }

        // A day count of 0 means no early warning is set. The field then stays empty and the
        // expire indicator is left as the layout draws it.
        if (smEarlyWarn.setting.earlyWarningDay != 0) {
            numberDays.setText(smEarlyWarn.setting.earlyWarningDay + "");
            setDrable(1, expire);
        }

        // Switch flips its own checked state on click. The handler decides from mWarnStatus
        // instead and sets checked, track and label explicitly, so all three stay in step.
        setSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("eeee", mWarnStatus + "   ");
                if (mWarnStatus == 1) {
                    mWarnStatus = 0;
                    setSwitch.setTrackResource(R.drawable.img_switch_off);//设置为关闭状态
                    setSwitch.setChecked(false);


                    setDrable(0, delayWarn);
                    warnStaus.setText("警报状态: 关闭");
                } else {
                    mWarnStatus = 1;
                    setSwitch.setTrackResource(R.drawable.img_switch_on);//设置为开启状态

                    setSwitch.setChecked(true);
                    setDrable(1, delayWarn);
                    warnStaus.setText("警报状态: 开启");
                }


            }
        });

        delayWarn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only re-applies the off drawable while the alert is off; when it is on, the tap
                // does nothing.
                if (mWarnStatus == 0) {
                    setDrable(0, delayWarn);
                    mWarnStatus = 0;
                }

            }
        });

        numberDays.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String days = s.toString();
                // Tracks whether a day count is present: empty text shows the expire indicator
                // off, and any text shows it on.
                if (TextUtils.isEmpty(days)) {
                    setDrable(0, expire);
                } else {
                    setDrable(1, expire);
                }

            }
        });
        // With a count entered, tapping expire clears it. The text watcher then turns the
        // indicator off, so this works as a clear action. With nothing entered it only prompts for
        // a number.
        expire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String content = numberDays.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.shortgmsg(context, "请输入天数");
                } else {
                    numberDays.setText("");
                }
            }
        });

        //取消按钮
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
            }
        });

        //保存按钮
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog closes before the request starts, and the progress dialog from
                // updateSmDelaySetting takes over.
                alertDialog.dismiss();
                String warnNum = numberDays.getText().toString().trim();
                // The saved status is read from the switch, which the click handler keeps equal to
                // mWarnStatus.
                boolean warnName = setSwitch.isChecked();
                updateSmDelaySetting(warnNum, warnName);
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            boolean isProject = data.getBooleanExtra("isProject", false);
            // A project choice replaces project_group_id and clears the stored floor id. A floor
            // choice stores its id under plan_project_id and keeps the current project_group_id.
            // Either way the returned name is shown.
            if (isProject) {
                project_group_id = data.getStringExtra("id");
                SpUtils.getInstance(context).save("plan_project_id", "");
            } else {
                String id = data.getStringExtra("id");
                SpUtils.getInstance(context).save("plan_project_id", id);

            }
            tv_floor_name.setText(name);
        } else if (requestCode == TO_USER && resultCode == RESULT_OK) {
            // This branch is reached when requestCode is 3, the same value as TO_USER. A missing
            // authority extra falls back to "2", and both pages are then refreshed.
            if (data.getStringExtra("authority")!=null) {
                authority = data.getStringExtra("authority");
            } else {
                authority = "2";
            }
            refreshTab();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the floor choice so it does not carry over to the next visit of this screen.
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
        // The spacer is shown only where onCreate made the status bar transparent, so content
        // starts below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }

    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        // The name comes from shared preferences, not the intent. If it is absent the value is
        // null and the label shows empty text.
        project_group_name = SpUtils.getInstance(context).get("project_group_name", null);
        authority = intent.getStringExtra("authority");
        setting_status = intent.getStringExtra("setting_status");
        mPageFrom = intent.getIntExtra("pageFrom", 0);
        showPage = intent.getIntExtra("showPage", 0);

    }

    /**
     * 获取警报状态
     */
    private void getetSmEarlyWarning() {
        HttpUtils httpUtils = new HttpUtils();
        final RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("file_module", "0");
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getSmEarlyWarning, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("checkLevelTwoPassword", error.toString());
                com.mellania.utils.ToastUtils.show(error.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                UtilLog.e("getPersonInfo", responseInfo.result);
                try {
                    JSONObject js = new JSONObject(responseInfo.result);

                    String errcode = js.getString("errcode");
                    String msg = js.getString("msg");
                    // On errcode "200" the msg field carries the settings as JSON text; otherwise
                    // msg is an error text shown to the user. Parse failures are only logged, so
                    // no dialog opens.
                    if (errcode.equals("200")) {
                        SmEarlyWarningResponse smEarlyWarning = JsonUtils.ToGson(msg, SmEarlyWarningResponse.class);
                        showSetWarnDialog(smEarlyWarning);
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

    /**
     * 设置warn
     *
     * @param state   状态 1 可用    0不可用
     * @param warnNum 可用文字控件
     */
    public void setDrable(int state, TextView warnNum) {
        // Any state other than 1 shows the unselected drawable.
        if (state == 1) {
            warnNum.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.img_select_red_rounded_square), null, null, null);
        } else {
            warnNum.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.qh_project_no_select), null, null, null);
        }
    }

    private void updateSmDelaySetting(String warnNum, boolean warnStatus) {
        final Dialog progressDialog = Util.createProgressDialog(context, "正在创建...");
        Util.showDialog(progressDialog, context);
        String token = SpUtils.getInstance(context).get("token", null);
        String updateSmDelaySetting = ConstantUtils.updateSmDelaySetting;
        HttpUtils utils = new HttpUtils();
        // Cache expiry 0 keeps this HttpUtils instance from reusing a stored response.
        utils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<>();
        map.put("project_group_id", project_group_id);
        if (warnStatus) {
            map.put("status", "1");
        } else {
            map.put("status", "0");
        }
        map.put("file_module", "0");

        // An empty day count is sent as day "0" with early_warning_status "0", the same value the
        // dialog reads back as unset. The text goes out as typed after trimming. Example: switch
        // on and "5" entered gives status "1", early_warning_day "5", early_warning_status "1",
        // file_module "0", plus project_group_id.
        if (!TextUtils.isEmpty(warnNum)) {
            map.put("early_warning_day", warnNum);
            map.put("early_warning_status", "1");
        } else {
            map.put("early_warning_day", "0");
            map.put("early_warning_status", "0");
        }

        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String json = objectMapper.writeValueAsString(map);
            params.setBodyEntity(new StringEntity(json.toString(), "UTF-8"));
            params.setHeader("Content-Type", "application/json");

        } catch (Exception e) {
            e.printStackTrace();
        }


        addXUtilThread(utils.send(HttpRequest.HttpMethod.POST, updateSmDelaySetting, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", msg);
                progressDialog.dismiss();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // This is dismissed before parsing, so the progress dialog closes even when the
                // body is not valid JSON.
                progressDialog.dismiss();

                try {
                    JSONObject js = new JSONObject(responseInfo.result);
                    String errcode = js.getString("errcode");
                    String msg = js.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    // On success both pages receive the new status as "1" or "0", taken from the
                    // switch value at save time. setting_status is also updated for later use.
                    if (Integer.parseInt(errcode) == 200) {
                        if (warnStatus) {
                            refreshSettingStatus("1");
                        } else {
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
