package com.mellania.ejianli.releaseManagement;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.bean.ProjectConstructionCountBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的施工
 */
public class MyConstructionActivity extends BaseActivity {

    private FrameLayout fl_content;
    private TextView tv_my_task;
    private LinearLayout ll_all_or_my;
    private Button btn_i_do;
    private Button btn_i_assign;
    private Button btn_add_task;
    private LinearLayout ll_head_i_do;
    private TabLayout tab_do_layout;
    private TabLayout tab_assign_layout;
    private MainViewPager vp_i_do;
    private LinearLayout ll_head_i_assign;
    private MainViewPager vp_i_assign;

    private String project_group_id;

    //待执行
    private String TO_BE_EXECUTED = "11";
    //进行中
    private String ONGOING = "12";
    //已完成
    private String HAS_COMPLETED = "13";
    //被驳回
    private String DISMISSED = "14";
    //已确认
    private String CONFIRMED = "15";
    //已分配
    private String ALREADY_ASSIGNED = "21";
    //已开始
    private String ALREADY_STARTED = "22";
    //待确认
    private String TO_BE_CONFIRMATION = "23";
    //被驳回
    private String DISMISSED_I_ASSIGN = "24";
    //已确认
    private String CONFIRMED_I_ASSIGN = "25";


    private RelativeLayout rl_head;
    private ImageView iv_back;
    private ProjectConstructionCountBean.CountBean countBean;
    private View view_top;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_my_construction, R.id.rl_head, R.id.fl_content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // The order matters. project_group_id must be read before the pagers are built, because
        // each fragment receives it in its constructor. Views must be bound before the pagers and
        // listeners use them.
        fetchIntent();
        bindView();
        //我负责的
        initViewPagerIDo();
        //我指派的
        initViewPagerIAssign();
        lindListener();
        initData();
    }

    private ArrayList<MyConstructionFragment> listIdo = new ArrayList<>();
    private ArrayList<MyConstructionFragment> listIAssign = new ArrayList<>();
    private List<String> tabDoTitles = new ArrayList<>();
    private List<String> tabAssignTitles = new ArrayList<>();

    private void bindView() {
        rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_all_or_my = (LinearLayout) findViewById(R.id.ll_all_or_my);
        btn_i_do = (Button) findViewById(R.id.btn_i_do);
        btn_i_assign = (Button) findViewById(R.id.btn_i_assign);
        btn_add_task = (Button) findViewById(R.id.btn_add_task);
        ll_head_i_do = (LinearLayout) findViewById(R.id.ll_head_i_do);
        tab_do_layout = (TabLayout) findViewById(R.id.tab_do_layout);
        tab_assign_layout = (TabLayout) findViewById(R.id.tab_assign_layout);
        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        vp_i_do = (MainViewPager) findViewById(R.id.vp_i_do);
        ll_head_i_assign = (LinearLayout) findViewById(R.id.ll_head_i_assign);
        vp_i_assign = (MainViewPager) findViewById(R.id.vp_i_assign);
        tv_my_task = (TextView) findViewById(R.id.tv_my_task);
    }

    private void fetchIntent() {
        project_group_id = getIntent().getStringExtra("project_group_id");
    }

    private void initData() {
        btn_i_do.setSelected(true);
        btn_i_do.setClickable(false);
        btn_i_assign.setSelected(false);
        btn_i_assign.setClickable(true);
        btn_i_do.setTextColor(getResources().getColor(R.color.font_red));
        btn_i_assign.setTextColor(getResources().getColor(R.color.white));
        vp_i_do.setVisibility(View.VISIBLE);
        vp_i_assign.setVisibility(View.INVISIBLE);
        ll_head_i_assign.setVisibility(View.INVISIBLE);
        ll_head_i_do.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        int level = UserTools.getUser(context).getLevel();
        //甲方管理员或者管理员显示布局，甲供其他，显示普通登录，隐藏切换布局
        if (Util.isCurrentUnitIsJiafang(context) && (level == 1 || level == 10)) {
            tv_my_task.setVisibility(View.INVISIBLE);
            ll_all_or_my.setVisibility(View.VISIBLE);
        } else {
            tv_my_task.setVisibility(View.VISIBLE);
            ll_all_or_my.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each switch makes the chosen button unclickable, so clicking it again does nothing. The
        // other button becomes clickable again.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_i_assign:
                btn_i_assign.setSelected(true);
                btn_i_assign.setClickable(false);
                btn_i_do.setSelected(false);
                btn_i_do.setClickable(true);
                btn_i_assign.setTextColor(getResources().getColor(R.color.font_red));
                btn_i_do.setTextColor(getResources().getColor(R.color.white));
                vp_i_assign.setVisibility(View.VISIBLE);
                vp_i_do.setVisibility(View.INVISIBLE);
                ll_head_i_assign.setVisibility(View.VISIBLE);
                ll_head_i_do.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_i_do:
                btn_i_do.setSelected(true);
                btn_i_do.setClickable(false);
                btn_i_assign.setSelected(false);
                btn_i_assign.setClickable(true);
                btn_i_do.setTextColor(getResources().getColor(R.color.font_red));
                btn_i_assign.setTextColor(getResources().getColor(R.color.white));
                vp_i_do.setVisibility(View.VISIBLE);
                vp_i_assign.setVisibility(View.INVISIBLE);
                ll_head_i_assign.setVisibility(View.INVISIBLE);
                ll_head_i_do.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void lindListener() {
        btn_i_do.setOnClickListener(this);
        btn_i_assign.setOnClickListener(this);
        //我负责的界面滑动监听
        tab_do_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab clicks drive the pager. The title recolouring assumes every tab already has
                // a custom view containing tv_name.
                vp_i_do.setCurrentItem(tab.getPosition());
                View customView = tab.getCustomView();
                TextView name = customView.findViewById(R.id.tv_name);
                name.setTextColor(getResources().getColor(R.color.bg_red));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                TextView name = customView.findViewById(R.id.tv_name);
                name.setTextColor(getResources().getColor(R.color.font_gray));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //我指派的界面滑动监听
        tab_assign_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp_i_assign.setCurrentItem(tab.getPosition());
                View customView = tab.getCustomView();
                TextView name = customView.findViewById(R.id.tv_name);
                name.setTextColor(getResources().getColor(R.color.bg_red));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                TextView name = customView.findViewById(R.id.tv_name);
                name.setTextColor(getResources().getColor(R.color.font_gray));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    //我指派的
    private void initViewPagerIAssign() {//I_assign
        //已分配
        MyConstructionFragment fragment1 = new MyConstructionFragment(project_group_id, ALREADY_ASSIGNED);
        //已开始
        MyConstructionFragment fragment2 = new MyConstructionFragment(project_group_id, ALREADY_STARTED);
        //待确认
        MyConstructionFragment fragment3 = new MyConstructionFragment(project_group_id, TO_BE_CONFIRMATION);
        //已驳回
        MyConstructionFragment fragment4 = new MyConstructionFragment(project_group_id, DISMISSED_I_ASSIGN);
        //已确认
        MyConstructionFragment fragment5 = new MyConstructionFragment(project_group_id, CONFIRMED_I_ASSIGN);

        // The list order must match the tabAssignTitles order below, since the adapter position
        // and the tab index both select by position.
        listIAssign.add(fragment1);
        listIAssign.add(fragment2);
        listIAssign.add(fragment3);
        listIAssign.add(fragment4);
        listIAssign.add(fragment5);

        tabAssignTitles.add("已分配");
        tabAssignTitles.add("已开始");
        tabAssignTitles.add("待确认");
        tabAssignTitles.add("已驳回");
        tabAssignTitles.add("已确认");
        vp_i_assign.setAdapter(new IAssignAdapter(getSupportFragmentManager()));
        vp_i_assign.setCurrentItem(0);
        // setupWithViewPager rebuilds the tabs from the adapter. Custom views can only be set
        // afterwards, in setAssignLayoutStyle(true).
        tab_assign_layout.setupWithViewPager(vp_i_assign);
        if (tabAssignTitles.size() > 5) {
            tab_assign_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tab_assign_layout.setTabMode(TabLayout.MODE_FIXED);
        }
        setAssignLayoutStyle(true);
    }


    //我负责的
    private void initViewPagerIDo() {//I_do
        //待执行
        MyConstructionFragment fragment1 = new MyConstructionFragment(project_group_id, TO_BE_EXECUTED);
        //进行中
        MyConstructionFragment fragment2 = new MyConstructionFragment(project_group_id, ONGOING);
        //已完成
        MyConstructionFragment fragment3 = new MyConstructionFragment(project_group_id, HAS_COMPLETED);
        //被驳回
        MyConstructionFragment fragment4 = new MyConstructionFragment(project_group_id, DISMISSED);
        //已确认
        MyConstructionFragment fragment5 = new MyConstructionFragment(project_group_id, CONFIRMED);
        //tab和viewpager分页联动
        listIdo.add(fragment1);
        // The fragment order must match the tabDoTitles order, because tab i shows title i and
        // pages fragment i.
        listIdo.add(fragment2);
        listIdo.add(fragment3);
        listIdo.add(fragment4);
        listIdo.add(fragment5);
        tabDoTitles.add("待执行");
        tabDoTitles.add("进行中");
        tabDoTitles.add("已完成");
        tabDoTitles.add("被驳回");
        tabDoTitles.add("已确认");
        vp_i_do.setAdapter(new IDOAdapter(getSupportFragmentManager()));
        vp_i_do.setCurrentItem(0);
        // The tabs are recreated from the adapter here, so setDoLayoutStyle(true) has to run after
        // this call.
        tab_do_layout.setupWithViewPager(vp_i_do);
        if (tabDoTitles.size() > 5) {
            tab_do_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tab_do_layout.setTabMode(TabLayout.MODE_FIXED);
        }
        setDoLayoutStyle(true);
    }

    /**
     * @Title: setDoLayoutStyle
     * @description:设置tablayout的style
     */
    private void setDoLayoutStyle(boolean can) {
        for (int i = 0; i < listIdo.size(); i++) {

            TabLayout.Tab tab = tab_do_layout.getTabAt(i);
            if (can) {
                // This layout choice must use the same threshold as the tab mode in
                // initViewPagerIDo: more than 5 tabs is scrollable with tab_item_add, otherwise
                // fixed with tab_item_add_two.
                if (tabDoTitles.size() > 5) {
                    // Custom views are only installed when can is true. A later call with false
                    // reuses them, so the true call (made from initViewPagerIDo) must come first
                    // or getCustomView() returns null.
                    tab.setCustomView(R.layout.tab_item_add);
                } else {
                    tab.setCustomView(R.layout.tab_item_add_two);
                }
            }

            TextView name = tab.getCustomView().findViewById(R.id.tv_name);
            final RelativeLayout rlCount = tab.getCustomView().findViewById(R.id.rl_count);
            TextView tvCount = tab.getCustomView().findViewById(R.id.tv_count);

            name.setText(tabDoTitles.get(i));
            // The listeners are attached only later in lindListener, so the initial selection
            // fires no onTabSelected. The highlight for the starting tab is applied here instead.
            if (i == vp_i_do.getCurrentItem()) {
                name.setTextColor(getResources().getColor(R.color.bg_red));
            }

            // Before the first successful count response, countBean is null and badge visibility
            // is left as the layout defines it.
            if (countBean != null) {
                String number = getNumber(tabDoTitles.get(i), countBean);

                // The number must be a decimal integer string, because Integer.parseInt throws on
                // anything else. Empty strings and values of 0 or less hide the badge.
                if (!TextUtils.isEmpty(number) && Integer.parseInt(number) > 0) {
                    rlCount.setVisibility(View.VISIBLE);

                    // The badge is capped at 99: for example, 150 shows "99+" and 42 shows "42".
                    if (Integer.parseInt(number) > 99) {
                        tvCount.setText("99+");
                    } else {
                        tvCount.setText(number);
                    }
                } else {
                    rlCount.setVisibility(View.GONE);
                }
            }

        }

    }

    /**
     * @Title: setAssignLayoutStyle
     * @description:设置tablayout的style
     */
    private void setAssignLayoutStyle(boolean can) {
        for (int i = 0; i < listIAssign.size(); i++) {
            TabLayout.Tab tab = tab_assign_layout.getTabAt(i);
            if (can) {
                if (tabAssignTitles.size() > 5) {
                    tab.setCustomView(R.layout.tab_item_add);
                } else {
                    tab.setCustomView(R.layout.tab_item_add_two);
                }
            }
            TextView name = tab.getCustomView().findViewById(R.id.tv_name);
            final RelativeLayout rlCount = tab.getCustomView().findViewById(R.id.rl_count);
            TextView tvCount = tab.getCustomView().findViewById(R.id.tv_count);

            name.setText(tabAssignTitles.get(i));
            if (i == vp_i_assign.getCurrentItem()) {
                name.setTextColor(getResources().getColor(R.color.bg_red));
            }

            if (countBean != null) {
                String number = getNumber(tabAssignTitles.get(i), countBean);
                if (!TextUtils.isEmpty(number) && Integer.parseInt(number) > 0) {
                    rlCount.setVisibility(View.VISIBLE);
                    if (Integer.parseInt(number) > 99) {
                        tvCount.setText("99+");
                    } else {
                        tvCount.setText(number);
                    }
                } else {
                    rlCount.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // The counts are refetched on every resume, so badges reflect changes made in other
        // screens. Tabs already have custom views by this point, so the refresh uses false.
        super.onResume();
        //获取任务数量
        getCount();
    }

    /**
     * 获取任务数量
     */
    private void getCount() {
        String getAppConstTaskCount = ConstantUtils.getAppConstTaskCount;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        //项目id
        params.addQueryStringParameter("project_group_id", project_group_id);
        HttpHandler<String> sendHandler = httpUtils.send(HttpRequest.HttpMethod.GET, getAppConstTaskCount,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        UtilLog.e("tag", error.toString());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", responseInfo.result.toString());

                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // The response is treated as a JSON string with errcode and msg. A
                            // missing key throws a JSONException, which is only logged.
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            // Only errcode "200" updates the badges. Any other code leaves the
                            // previous counts unchanged.
                            if (errcode.equals("200")) {
                                ProjectConstructionCountBean projectConstructionCountBean = JsonUtils.ToGson(msg, ProjectConstructionCountBean.class);
                                // If the count block is absent, countBean keeps its previous value
                                // and no tab is redrawn.
                                if (projectConstructionCountBean.count == null) {
                                    return;
                                }
                                countBean = projectConstructionCountBean.count;
                                // false keeps the existing custom views and only refreshes titles,
                                // highlight and badges.
                                setDoLayoutStyle(false);
                                setAssignLayoutStyle(false);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        // The request handler is passed to the base activity.
        this.addXUtilThread(sendHandler);
    }

    /**
     * Counts are looked up by tab title text, not by position or status code. A title must match
     * one of these literals exactly to get a badge, so renaming a tab silently removes its count.
     */
    private String getNumber(String string, ProjectConstructionCountBean.CountBean countBean) {
        if ("待执行".equals(string) && !TextUtils.isEmpty(countBean.condition_11) && Integer.parseInt(countBean.condition_11) > 0) {
            return countBean.condition_11;
        } else if ("进行中".equals(string) && !TextUtils.isEmpty(countBean.condition_12) && !TextUtils.isEmpty(countBean.condition_12)) {
            // This branch does not check for a positive value. A "0" is still returned, and the
            // caller's > 0 test hides the badge.
            return countBean.condition_12;
        } else if ("被驳回".equals(string) && !TextUtils.isEmpty(countBean.condition_14) && Integer.parseInt(countBean.condition_14) > 0) {
            return countBean.condition_14;
        } else if ("待确认".equals(string) && !TextUtils.isEmpty(countBean.condition_23) && Integer.parseInt(countBean.condition_23) > 0) {
            return countBean.condition_23;
        }
        // Any title not listed above, or a count that is empty or not positive, yields "" and the
        // caller hides the badge.
        return "";
    }

    class IAssignAdapter extends FragmentPagerAdapter {
        public IAssignAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter keeps the fragment instances from the list for the life of this
            // activity. The position indexes listIAssign directly.
            return listIAssign.get(position); // 得到相应位置fragment
        }

        @Override
        public int getCount() {
            return listIAssign.size();// 得到标签的个数
        }
    }

    class IDOAdapter extends FragmentPagerAdapter {
        public IDOAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The position indexes listIdo, so it must stay below the five entries added in
            // initViewPagerIDo.
            return listIdo.get(position); // 得到相应位置fragment
        }

        @Override
        public int getCount() {
            return listIdo.size();// 得到标签的个数
        }
    }
}
