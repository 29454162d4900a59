package com.mellania.ejianli.ui.jlhl.task;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.bean.RequestResultBean;
import com.mellania.ejianli.fragment.ShigongBaoyanTaskFragment;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.model.BaseModel;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.jlhl.task.constructioninspectionPresenter.ConstructionInspectionPresenter;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.CallBackValue;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class JianliBaoyanHuizongTaskListAcitivity extends BaseActivity implements CallBackValue {

    private int selectStateIndex = 0;
    private int selectShaixuanIndex = 0;
    private ImageView iv_back;
    private ImageView iv_add;
    private TabLayout tab_layout;
    private MainViewPager vp;
    private TextView tv_title;
    private TextView tv_floor_name;
    private LinearLayout ll_content;
    private ImageView iv_daiqianzi;
    private RelativeLayout rl_floor_name;
    private TextView tv_sign_count;
    private ImageView iv_gaizhang;
    private RelativeLayout rl_gaizhang;
    private TextView tv_gaizhang_count;

    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private List<OnFragmentRefreshListener> freshList = new ArrayList<OnFragmentRefreshListener>();
    private final int TO_SELECT_FLOOR = 0;
    private final int TO_ADD = 1;
    private View view_top;
    private RequestResultBean requestResultBean;
    private int[] conditionArr = new int[5];
    private int constructor_visible = -1;
    private RedPaperUtil redPaperUtil;
    private List<String> tabTitles = new ArrayList<>();
    private String projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.jianli_baoyan_huizong_task_list, R.id.ll_top, R.id.rl_content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // Order matters: bindViews must fill the view fields before initDatas uses them, and the
        // tabs must get their custom views before bindListeners attaches the selection callbacks.
        fetchIntent();
        bindViews();
        initDatas();
        bindListeners();
        // The same module id "29" is used for the floor picker and the help request.
        browseRecordAdd("29");
    }

    private void fetchIntent() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts are reloaded on every resume, so badges reflect changes made in screens opened
        // from here.
        getData();
        // A pending task id in preferences starts the red-paper flow. Both null and "" count as
        // nothing pending.
        String project_task_id_pay_red_sgby_send = SpUtils.getInstance(context).get("project_task_id_pay_red_sgby_send", null);
        if (project_task_id_pay_red_sgby_send != null && !project_task_id_pay_red_sgby_send
                .isEmpty()) {
            // Created once and reused across resumes, so later resumes keep the same listener
            // target.
            if (redPaperUtil == null) {
                UtilLog.e("tag", "进入红包流程");
                redPaperUtil = new RedPaperUtil(context);
            }
            String groupId = SpUtils.getInstance(context).get("project_group_id", null);
            redPaperUtil.isCreateRewordOrder(context, groupId, "11", project_task_id_pay_red_sgby_send);
            redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
                @Override
                public void onIsCreateRewordOrder(String result, String orderId) {
                    UtilLog.e("tag", "走过创建");
                    // The flow only goes on when the result parses to 1; any other number does
                    // nothing.
                    if (1 == Integer.parseInt(result)) {
                        UtilLog.e("tag", "可以创建");
                        redPaperUtil.context = context;
                        redPaperUtil.showRedPaperPW(context, ll_content);
                    }
                }
            });
            // Cleared to "" after the flow starts, so the same task id does not start the flow
            // again on the next resume.
            SpUtils.getInstance(context).save("project_task_id_pay_red_sgby_send", "");
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    private void getData() {
        loadStart();
        addXUtilThread(ConstructionInspectionPresenter.getInspectBacklogCount(context, projectId, new OnRequestListener<RequestResultBean>() {
            @Override
            public void onSuccess(RequestResultBean requestResultBean) {
                loadSuccess();
                // The stored result is read again by setLayoutStyle and by the badge updates
                // below.
                JianliBaoyanHuizongTaskListAcitivity.this.requestResultBean = requestResultBean;
                //刷新tablayout
                setLayoutStyle(JianliBaoyanHuizongTaskListAcitivity.this.requestResultBean);
                if (!TextUtils.isEmpty("" + JianliBaoyanHuizongTaskListAcitivity.this.requestResultBean.toSign) && JianliBaoyanHuizongTaskListAcitivity.this.requestResultBean.toSign > 0) {
                    // Same cap as the tab badges: counts above 99 show "99+", and zero or less
                    // hides the badge.
                    tv_sign_count.setText((JianliBaoyanHuizongTaskListAcitivity.this.requestResultBean.toSign > 99 ? "99+" : JianliBaoyanHuizongTaskListAcitivity.this.requestResultBean.toSign) + "");
                    tv_sign_count.setVisibility(View.VISIBLE);
                } else {
                    tv_sign_count.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty("" + JianliBaoyanHuizongTaskListAcitivity.this.requestResultBean.toSeal) && JianliBaoyanHuizongTaskListAcitivity.this.requestResultBean.toSeal > 0) {
                    tv_gaizhang_count.setText((JianliBaoyanHuizongTaskListAcitivity.this.requestResultBean.toSeal > 99 ? "99+" : JianliBaoyanHuizongTaskListAcitivity.this.requestResultBean.toSeal) + "");
                    tv_gaizhang_count.setVisibility(View.VISIBLE);
                } else {
                    tv_gaizhang_count.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String ex) {
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                loadNonet();
            }

            @Override
            public void onTimeOut(String msg) {

            }
        }));
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        view_top = findViewById(R.id.view_top);
        // Shown exactly when onCreate makes the status bar transparent, on Lollipop and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        tv_floor_name = (TextView) findViewById(R.id.tv_floor_name);
        vp = (MainViewPager) findViewById(R.id.vp);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        iv_daiqianzi = (ImageView) findViewById(R.id.iv_daiqianzi);
        rl_floor_name = (RelativeLayout) findViewById(R.id.rl_floor_name);
        iv_gaizhang = (ImageView) findViewById(R.id.iv_gaizhang);
        tv_sign_count = (TextView) findViewById(R.id.tv_sign_count);
        rl_gaizhang = (RelativeLayout) findViewById(R.id.rl_gaizhang);
        tv_gaizhang_count = (TextView) findViewById(R.id.tv_gaizhang_count);
        /* 使用其他签章方式时显示盖章入口 */
        if (ChongQingSign.INSTANCE.isOtherSign(activity)) {
            rl_gaizhang.setVisibility(View.VISIBLE);
        }
    }

    private void initDatas() {
        int userlevel = Util.parseInt(SpUtils.getInstance(context).getString("userlevel", ""));
        conditionArr[0] = 0;
        conditionArr[1] = 1;

        int level = Util.parseInt(SpUtils.getInstance(context).getString("level", ""));

        // The 执行中 tab uses condition 3 when userlevel is 2, or when the current unit is jianli and
        // level is 1. In every other case it uses 2.
        if (userlevel == 2) {
            conditionArr[2] = 3;
        } else {
            if (Util.isCurrentUnitIsJianli(context)) {
                if (level == 1) {
                    conditionArr[2] = 3;
                } else {
                    conditionArr[2] = 2;
                }
            } else {
                conditionArr[2] = 2;
            }
        }
        conditionArr[3] = 7;
        conditionArr[4] = 8;

        projectId = SpUtils.getInstance(context).getString("project_id", "");
        tv_floor_name.setText(SpUtils.getInstance(context).getString("project_name", ""));
        String proname = SpUtils.getInstance(context).getString("proname", "");
        tv_title.setText(proname);
        tabTitles.add("待报验");
        tabTitles.add("已报验");
        tabTitles.add("执行中");
        tabTitles.add("驳回");
        tabTitles.add("已完成");

        // Fragment i gets conditionArr[i], so the order of tabTitles must match conditionArr (0,
        // 1, 2 or 3, 7, 8). conditionArr has five slots; adding a sixth title without enlarging it
        // throws ArrayIndexOutOfBoundsException here and in refreshData.
        for (int i = 0; i < tabTitles.size(); i++) {
            ShigongBaoyanTaskFragment shigongBaoyanTaskFragment = new ShigongBaoyanTaskFragment();
            Bundle bundle = new Bundle();
            bundle.putString("projectId", projectId);
            bundle.putInt("constructor_visible", constructor_visible);
            bundle.putInt("condition", conditionArr[i]);
            shigongBaoyanTaskFragment.setArguments(bundle);
            fragmentList.add(shigongBaoyanTaskFragment);
            freshList.add(shigongBaoyanTaskFragment);
        }
        // After recreation the pager shows the fragments the manager restored, so the lists must hold those.
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + vp.getId() + ":" + i);
            if (restored != null) {
                fragmentList.set(i, restored);
                freshList.set(i, (OnFragmentRefreshListener) restored);
            }
        }

        // The adapter hands out these prebuilt instances, so freshList and the pager refer to the
        // same fragment objects.
        MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        vp.setAdapter(myFragmentPagerAdapter);
        vp.setCurrentItem(0);
        // With five pages the limit is four, so every page stays in memory and none has to be
        // recreated when switching tabs.
        vp.setOffscreenPageLimit(fragmentList.size() - 1);

        tab_layout.setupWithViewPager(vp);
        if (tabTitles.size() > 4) {
            tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tab_layout.setTabMode(TabLayout.MODE_FIXED);
        }
        // With null, this only builds the custom tab views and titles and leaves the badges alone.
        // It must run after setupWithViewPager, which creates the tabs getTabAt returns, and
        // before bindListeners, whose tab callbacks read getCustomView without a null check.
        setLayoutStyle(null);
    }

    /**
     * 设置标题以及数量
     */
    private void setLayoutStyle(RequestResultBean requestResultBean) {
        for (int i = 0; i < fragmentList.size(); i++) {
            TabLayout.Tab tabAt = tab_layout.getTabAt(i);
            // The custom view is created once and then reused on later calls with server counts.
            // The layout is chosen from the same tab count as the tab mode: five titles give the
            // scrollable layout.
            if (tabAt.getCustomView() == null) {
                if (tabTitles.size() > 4) {
                    tabAt.setCustomView(R.layout.tab_item_add);
                } else {
                    tabAt.setCustomView(R.layout.tab_item_add_two);
                }
            }
            TextView tv_name = (TextView) tabAt.getCustomView().findViewById(R.id.tv_name);
            RelativeLayout rl_count = (RelativeLayout) tabAt.getCustomView().findViewById(R.id.rl_count);
            TextView tv_count = (TextView) tabAt.getCustomView().findViewById(R.id.tv_count);
            tv_name.setText(tabTitles.get(i));
            // Only the current tab is painted red here. Other tabs keep the layout's default color
            // until the selection listener sets them to gray.
            if (i == vp.getCurrentItem()) {
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
            }
            if (requestResultBean != null) {
                String number = getNumber(tabTitles.get(i), requestResultBean);
                if (!TextUtils.isEmpty(number) && Integer.parseInt(number) > 0) {
                    rl_count.setVisibility(View.VISIBLE);
                    // For example, 150 shows "99+" and 42 shows "42".
                    if (Integer.parseInt(number) > 99) {
                        tv_count.setText("99+");
                    } else {
                        tv_count.setText(number);
                    }
                } else {
                    rl_count.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Badge counts are chosen by tab title, so renaming a title in initDatas silently hides its
     * badge. Mapping: 待报验 uses cond7, 已报验 uses cond2, 驳回 uses cond8, 执行中 uses cond3. 已完成 and any
     * count of zero or less give "", which hides the badge.
     */
    private String getNumber(String title, RequestResultBean result) {
        if ("待报验".equals(title) && !TextUtils.isEmpty(result.cond7 + "") && result.cond7 > 0) {
            return result.cond7 + "";
        }
        if ("已报验".equals(title) && !TextUtils.isEmpty(result.cond2 + "") && result.cond2 > 0) {
            return result.cond2 + "";
        }
        if ("驳回".equals(title) && !TextUtils.isEmpty(result.cond8 + "") && result.cond8 > 0) {
            return result.cond8 + "";
        }
        if ("执行中".equals(title) && !TextUtils.isEmpty(result.cond3 + "") && result.cond3 > 0) {
            return result.cond3 + "";
        }

        return "";
    }

    private void bindListeners() {
        rl_gaizhang.setOnClickListener(this);
        iv_daiqianzi.setOnClickListener(this);
        rl_floor_name.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);

        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp.setCurrentItem(tab.getPosition());
                TextView tv_count = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
                tv_count.setTextColor(getResources().getColor(R.color.bg_red));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv_count = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
                tv_count.setTextColor(getResources().getColor(R.color.font_gray));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_gaizhang:
                Intent intent = new Intent(context, ShigongbaoyanSign2HuizongListActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_floor_name:
                Intent intent1 = new Intent(context, ProjectFloorSelectActivity.class);
                intent1.putExtra("moduleId", "29");
                startActivityForResult(intent1, TO_SELECT_FLOOR);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add:
                showPop();
                break;
            case R.id.iv_daiqianzi:
                Intent intent2 = new Intent(context, ShigongbaoyanSignHuizongListActivity.class);
                startActivity(intent2);
                break;
        }
    }

    /**
     * nameList, imgList and actionList are parallel: entry i of each belongs to the same menu
     * item. Any new item must be added to all three at the same position.
     */
    private void showPop() {
        List<String> nameList = new ArrayList<>();
        List<Integer> imgList = new ArrayList<>();
        List<View.OnClickListener> actionList = new ArrayList<>();
        nameList.add("新建报验");
        nameList.add("搜      索");
        imgList.add(R.drawable.new_add);
        imgList.add(R.drawable.search);

        //新建报验点击
        actionList.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShigongBaoyanSwitchCodeActivity.class);
                intent.putExtra("projectName", SpUtils.getInstance(context).getString("proname", ""));
                intent.putExtra("projectId", projectId);
                intent.putExtra("isShowNotInitFloor", false);
                // A new report always opens with constructor_visible 1, while the list fragments
                // get -1.
                intent.putExtra("constructor_visible", 1);
                intent.putExtra("pagefrom", 2);
                startActivityForResult(intent, TO_ADD);
            }
        });
        actionList.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SgbySearchActivity.class);
                startActivity(intent);
            }
        });

        nameList.add("使用帮助");
        imgList.add(R.drawable.function_introduction_icon);
        actionList.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseModel.getIntroduce(JianliBaoyanHuizongTaskListAcitivity.this, 0, null, "29", Util.getVersionName(context),
                        "android");
            }
        });

        BasePopWindow basePopWindow = new BasePopWindow(context, nameList, imgList, actionList, 3, 0, 0);
        basePopWindow.setTextColor(ContextCompat.getColor(context, R.color.white));
        basePopWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_nine_pw));
        basePopWindow.showPopupWindow(iv_add);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new floor replaces projectId and is saved through Util.saveProjectInfor before the
        // refresh. The refresh then passes the new id to every fragment.
        if (requestCode == TO_SELECT_FLOOR && resultCode == RESULT_OK && data != null) {
            String id = data.getStringExtra("id");
            projectId = id;
            String picNumber = data.getStringExtra("name");
            Util.saveProjectInfor(context, id, picNumber);
            tv_floor_name.setText(picNumber);
            refreshData();
        } else if (requestCode == TO_ADD && resultCode == RESULT_OK) {
            refreshData();
        }
    }

    private void refreshData() {
        getData();
        // Uses the same index as initDatas, so each fragment gets its own condition back. The list
        // order is projectId, constructor_visible, condition, matching the Bundle arguments.
        for (int i = 0; i < freshList.size(); i++) {
            OnFragmentRefreshListener onFragmentRefreshListener = freshList.get(i);
            List<Object> o = new ArrayList<>();
            o.add(projectId);
            o.add(constructor_visible);
            o.add(conditionArr[i]);
            onFragmentRefreshListener.onRefreshFragment(o);
        }
    }

    @Override
    public void SendMessageValue(Object strValue) {
        refreshData();
    }


    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int i) {
            return list.get(i);
        }
    }
}
