package com.mellania.ejianli.ui.dailymanager.workloadmanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.bean.TeamGroupPersonListBean;
import com.mellania.ejianli.bean.WorkLoadCommissionCountBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.SignModel;
import com.mellania.ejianli.utils.BaseViewPagerAdapter;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;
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

public class WorkLoadManageActivity extends BaseActivity {

    private static final int DETAIL_UPDATE = 2;
    private static final int NEW_DEVICE = 1;
    private List<Fragment> fragments = new ArrayList<>();
    ;//所有的fragment
    private List<String> tabTitles = new ArrayList<String>();
    private WorkLoadManageFragment workLoadManageFragment1;
    private WorkLoadManageFragment workLoadManageFragment2;
    private WorkLoadManageFragment workLoadManageFragment3;
    private WorkLoadManageFragment workLoadManageFragment4;
    private MainViewPager view_pager;
    private TabLayout tab_layout;
    private String project_group_id;//工程组id
    private WorkLoadCommissionCountBean workLoadCommissionCountBean;
    private String user_Level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_tab);
        fetchIntent();
        bindViews();
        initViewPager();
        setListener();
        // Construction-side units always get the menu icon right away. Other roles only get an
        // icon once the team request answers.
        if (Util.isCurrentUnitIsShigongfang(context)) {
            setRight1ResouceId(R.drawable.new_more);
        } else {
            //其它角色根据是否管理班组设置右上角图标
            getUserTeamData();
        }
        setBaseTitle("工作量管理");
    }


    /**
     * 读取本地保存的工程组id和用户级别
     */
    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        user_Level = SpUtils.getInstance(this).getString("userlevel", "");
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        view_pager = (MainViewPager) findViewById(R.id.vp);
        tab_layout = (TabLayout) findViewById(R.id.tb);
    }

    /**
     * 根据当前用户管理的班组设置右上角按钮
     */
    private void getUserTeamData() {
        // The icon follows the reply: a non-empty team list gives new_more, while an empty list, a
        // null reply or an error gives work_load_icon3. A timeout sets no icon.
        addXUtilThread(SignModel.getUserManageTeam(context, new OnRequestListener<TeamGroupPersonListBean>() {
            @Override
            public void onSuccess(TeamGroupPersonListBean m) {
                if (m != null) {
                    if (Util.isListNotNull(m.teams)) {
                        //设置右边按钮
                        setRight1ResouceId(R.drawable.new_more);
                    } else {
                        setRight1ResouceId(R.drawable.work_load_icon3);
                    }
                } else {
                    setRight1ResouceId(R.drawable.work_load_icon3);

                }
            }

            @Override
            public void onError(String msg) {
                setRight1ResouceId(R.drawable.work_load_icon3);
            }

            @Override
            public void onTimeOut(String msg) {

            }
        }));
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        //弹出pop菜单
        //施工方考虑权限显示，其他方不需要显示
        if (Util.isCurrentUnitIsShigongfang(context)) {
            showPop();
        } else {
            //工作量统计
            Intent intent_search = new Intent(context, OddJobDeclarationSearchActivity.class);
            startActivity(intent_search);
        }
    }

    /**
     * 弹出pop菜单
     */
    private void showPop() {
        // These three lists are matched by index, so title i, icon i and listener i belong
        // together. Keep them the same length and order when adding an entry.
        List<String> titles = new ArrayList<>();
        List<Integer> iconIds = new ArrayList<>();
        List<View.OnClickListener> listeners = new ArrayList<>();

        titles.add("工程量申报/审批");
        titles.add("零工申报/审批");
        titles.add("工作量统计");

        iconIds.add(R.drawable.work_load_icon1);
        iconIds.add(R.drawable.work_load_icon2);
        iconIds.add(R.drawable.work_load_icon3);


        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //工程量申报/审批
                Intent intent = new Intent(context, OddJobDeclarationActivity.class);
                // "2" opens the form as a quantity declaration. The list fragment shows any type
                // other than "1" as 工作量.
                intent.putExtra("type", "2");
                startActivity(intent);
            }
        });

        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //零工申报/审批
                Intent intent = new Intent(context, OddJobDeclarationActivity.class);
                // "1" opens the form as an odd-job declaration, which the list fragment shows as
                // 零工.
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //工作量统计
                Intent intent_search = new Intent(context, OddJobDeclarationSearchActivity.class);
                startActivity(intent_search);
            }
        });


        BasePopWindow popWindow = new BasePopWindow(context, titles, iconIds, listeners, 3, 0, 0);
        popWindow.setTextColor(ContextCompat.getColor(context, R.color.white));
        popWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_nine_pw));
        popWindow.showPopupWindow(getRight1ImageView());
    }

    /**
     * 设置监听
     */
    private void setListener() {
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                view_pager.setCurrentItem(tab.getPosition());
                // Every tab needs a custom view with tv_name before selection events fire.
                // setLayoutStyle(true) in initViewPager sets these, and it runs before setListener
                // in onCreate.
                TextView name = ((TextView) tab.getCustomView().findViewById(R.id.tv_name));
                name.setTextColor(getResources().getColor(R.color.bg_red));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView name = ((TextView) tab.getCustomView().findViewById(R.id.tv_name));
                name.setTextColor(getResources().getColor(R.color.font_gray));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //新增成功后，刷新编辑中列表
        if (requestCode == NEW_DEVICE) {
            if (resultCode == RESULT_OK) {
                workLoadManageFragment1.onRefresh();
            }
        }

    }


    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        // The tab order is 编辑中=0, 审批中=2, 被驳回=4, 已申报=3, and each code goes to the server as the
        // status query. fragments and tabTitles must stay aligned by index.
        workLoadManageFragment1 = WorkLoadManageFragment.newInstance("0");
        workLoadManageFragment2 = WorkLoadManageFragment.newInstance("2");
        workLoadManageFragment3 = WorkLoadManageFragment.newInstance("4");
        workLoadManageFragment4 = WorkLoadManageFragment.newInstance("3");
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkLoadManageFragment && f.getArguments() != null
                    && "0".equals(f.getArguments().getString("status"))) {
                workLoadManageFragment1 = (WorkLoadManageFragment) f;
            }
        }
        tabTitles.add("编辑中");
        tabTitles.add("审批中");
        tabTitles.add("被驳回");
        tabTitles.add("已申报");
        fragments.add(workLoadManageFragment1);
        fragments.add(workLoadManageFragment2);
        fragments.add(workLoadManageFragment3);
        fragments.add(workLoadManageFragment4);
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getSupportFragmentManager(), fragments);
        view_pager.setAdapter(adapter);
        //设置默认首页
        view_pager.setCurrentItem(0);
        //将TabLayout与ViewPager关联上
        tab_layout.setupWithViewPager(view_pager);
        //设置为固定模式，不滚动
        tab_layout.setTabMode(TabLayout.MODE_FIXED);
        setLayoutStyle(true);
    }

    /**
     * 设置Tab指示器的样式
     */
    private void setLayoutStyle(boolean issetView) {
        // With issetView true, the custom views are inflated once. With false, which is used when
        // counts arrive, the existing views are only updated. There are 4 titles, so size() > 4 is
        // false and tab_item_add_two is used.
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tabAt = tab_layout.getTabAt(i);
            if (issetView) {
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
            // Only the current tab is colored red here. Later color changes come from the tab
            // selection listener.
            if (i == view_pager.getCurrentItem()) {
                tv_name.setTextColor(getResources().getColor(R.color.bg_red));
            }
            // Badges are untouched until the first count reply has been stored.
            if (workLoadCommissionCountBean != null) {
                String count = getNumber(tabTitles.get(i), workLoadCommissionCountBean);
                if (TextUtils.isEmpty(count) || Integer.parseInt(count) <= 0) {
                    rl_count.setVisibility(View.GONE);
                } else {
                    rl_count.setVisibility(View.VISIBLE);
                    // Counts are capped for display: 150 shows "99+", 7 shows "7", and "" or 0
                    // hides the badge.
                    if (Integer.parseInt(count) > 99) {
                        tv_count.setText("99+");
                    } else {
                        tv_count.setText(count + "");
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are fetched again on every resume, so badges reflect changes made in screens
        // opened from here.
        getTypeNum();
    }

    private void getTypeNum() {
        String token = SpUtils.getInstance(context).get("token", null);
        // The group id is read fresh from preferences on each call, with a null default, and is
        // separate from the field read in onCreate.
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        String url = ConstantUtils.getBacklogWorkeAmountCount;

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("projectGroupId", project_group_id);

        HttpUtils utils = new HttpUtils();
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                UtilLog.e("tag", info.result.toString());
                loadSuccess();
                try {
                    JSONObject json = new JSONObject(info.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    // Only errcode "200" replaces the stored counts. Any other code, a network
                    // failure or a JSON error leaves the previous badges as they were.
                    if (errcode.equals("200")) {
                        WorkLoadCommissionCountBean m = JsonUtils.ToGson(msg, WorkLoadCommissionCountBean.class);
                        WorkLoadManageActivity.this.workLoadCommissionCountBean=m;
                        if (workLoadCommissionCountBean != null) {
                            setLayoutStyle(false);

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }));
    }

    /**
     * This matches the tab title text to a count field, so renaming a title in initViewPager must
     * be mirrored here. 已申报 has no branch and always gets "", so its badge stays hidden. Counts of
     * 0 or less also give "".
     */
    private String getNumber(String name, WorkLoadCommissionCountBean m) {
        if ("编辑中".equals(name) && !TextUtils.isEmpty(m.saveBacklogCount) && Integer.parseInt(m.saveBacklogCount) > 0)
            return m.saveBacklogCount;
        if ("审批中".equals(name) && !TextUtils.isEmpty(m.approvingBacklogCount) && Integer.parseInt(m.approvingBacklogCount) > 0)
            return m.approvingBacklogCount;
        if ("被驳回".equals(name) && !TextUtils.isEmpty(m.rejectBacklogCount) && Integer.parseInt(m.rejectBacklogCount) > 0)
            return m.rejectBacklogCount;

        return "";

    }

}
