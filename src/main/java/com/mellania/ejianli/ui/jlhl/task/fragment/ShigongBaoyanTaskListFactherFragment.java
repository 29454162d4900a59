package com.mellania.ejianli.ui.jlhl.task.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.bean.RequestResultBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表 监理 和 施工的 审核,验收 使用
 */
public class ShigongBaoyanTaskListFactherFragment extends BaseFragment {

    private String project_cur_code_id;//分部id
    private String section_id;//单元id
    private List historyList;//标签里原有数据
    private String code_name;//科目名称
    private int pagefrom = 0;//上一个页面
    private String sm_id;// 专项id

    private String project_id;//工程id

    private View view;

    private TabLayout tabLayout;
    private MainViewPager vp;
    private FragmentPagerAdapter pagerAdapter;
    private List<String> tabTitles = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<Fragment>();


    ShigongBaoyanTaskListFragment fragment1,fragment2,fragment3,fragment4,fragment5;
    /**
     * conditionArr holds the constructor_visible value for each tab in the four-tab layout,
     * indexed by tab position. Tab 2 sends 4 and tab 3 sends 5, so a value is not simply its
     * position plus one.
     */
    int[] conditionArr = new int[]{1,2,4,5};
    int[] taskKindArr = new int[]{1,2,3,4,5};

    /**
     * Only one of constructor_visible and task_kind follows tab changes, depending on the layout.
     * Both start at the first tab's value.
     */
    private int constructor_visible = 1;
    private int task_kind = 1;


    @Override
    public View initView() {
        // The view and its child fragments are built only once, and later calls return the cached
        // view. This keeps fragment1..5 the same instances that refresh() calls.
        if (view == null) {
            view = createViewLoad(R.layout.activity_shigongbaoyan_task_list_father, 0, R.id.ll_main);

            bindIntent();
            bindViews();
            bindListener();
            getDatas();
        }
        return view;
    }

    /**
     * 绑定意图
     */
    private void bindIntent() {
        Intent intent = activity.getIntent();
        project_cur_code_id = intent.getStringExtra("project_cur_code_id");
        section_id = intent.getStringExtra("section_id");
        historyList = (List) intent.getSerializableExtra("historyList");
        code_name = intent.getStringExtra("code_name");
        pagefrom = intent.getIntExtra("pagefrom", 0);
        sm_id = intent.getStringExtra("sm_id");
        project_id = SpUtils.getInstance(context).getString("project_id", "");
    }

    private void bindListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The custom view was set in setLayoutStyle before this listener was added, so
                // getCustomView is already filled for every tab.
                TextView textView = tab.getCustomView().findViewById(R.id.tv_name);
                textView.setTextColor(getResources().getColor(R.color.bg_red));
                // The array read here must match the branch taken in bindViews, since the tab
                // position indexes it. A position past the array's length would throw.
                if (Util.getEpcShowSpiner(context,code_name)){
                    task_kind = taskKindArr[tab.getPosition()];
                }else{
                    constructor_visible = conditionArr[tab.getPosition()];
                }
                vp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.tv_name);
                textView.setTextColor(getResources().getColor(R.color.font_gray));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void bindViews() {
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        vp = (MainViewPager) view.findViewById(R.id.vp);
        if (Util.getEpcShowSpiner(context, code_name)){
            fragment1 = new ShigongBaoyanTaskListFragment(project_id,taskKindArr[0]);
            fragment2 = new ShigongBaoyanTaskListFragment(project_id,taskKindArr[1]);
            fragment3 = new ShigongBaoyanTaskListFragment(project_id,taskKindArr[2]);
            fragment4 = new ShigongBaoyanTaskListFragment(project_id,taskKindArr[3]);
            fragment5 = new ShigongBaoyanTaskListFragment(project_id,taskKindArr[4]);
            fragmentList.add(fragment1);
            fragmentList.add(fragment2);
            fragmentList.add(fragment3);
            fragmentList.add(fragment4);
            fragmentList.add(fragment5);
        }else{
            fragment1 = new ShigongBaoyanTaskListFragment(project_id,conditionArr[0]);
            fragment2 = new ShigongBaoyanTaskListFragment(project_id,conditionArr[1]);
            fragment3 = new ShigongBaoyanTaskListFragment(project_id,conditionArr[2]);
            fragment4 = new ShigongBaoyanTaskListFragment(project_id,conditionArr[3]);
            fragmentList.add(fragment1);
            fragmentList.add(fragment2);
            fragmentList.add(fragment3);
            fragmentList.add(fragment4);
        }
        // After recreation the pager shows the pages the manager restored, so the fields must point to those.
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment restored = getChildFragmentManager().findFragmentByTag("android:switcher:" + vp.getId() + ":" + i);
            if (restored != null) {
                fragmentList.set(i, restored);
            }
        }
        fragment1 = (ShigongBaoyanTaskListFragment) fragmentList.get(0);
        fragment2 = (ShigongBaoyanTaskListFragment) fragmentList.get(1);
        fragment3 = (ShigongBaoyanTaskListFragment) fragmentList.get(2);
        fragment4 = (ShigongBaoyanTaskListFragment) fragmentList.get(3);
        if (fragmentList.size() > 4) {
            fragment5 = (ShigongBaoyanTaskListFragment) fragmentList.get(4);
        }
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // 返回该 tab 对应的 fragment
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }
        };

        vp.setAdapter(pagerAdapter);
        vp.setCurrentItem(0);
        // Titles are filled after setAdapter but before setupWithViewPager, which builds the tabs
        // from getPageTitle. tabTitles must end up with as many entries as fragmentList.
        if(Util.getEpcShowSpiner(context,code_name)){
            tabTitles.add("作业管理");
            tabTitles.add("审批管理");
            tabTitles.add("质量确认");
            tabTitles.add("事故处理");
            tabTitles.add("准备工作");
        }else{
            tabTitles.add("审核审批");
            tabTitles.add("材料见证");
            tabTitles.add("检查记录");
            tabTitles.add("工程验收");
        }

        tabLayout.setupWithViewPager(vp);
        // Five tabs scroll, while four share the fixed width.
        if (tabTitles.size()>4){
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }else{
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        // This must run after setupWithViewPager, because getTabAt only returns the tabs it
        // created. The parameter is not read.
        setLayoutStyle(null);
    }

    /**
     * 设置选项卡的样式
     *
     * @param requestResultBean
     */
    private void setLayoutStyle(RequestResultBean requestResultBean) {
        for (int i = 0; i < fragmentList.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab.getCustomView() == null) {
                if (tabTitles.size()>4){
                    tab.setCustomView(R.layout.tab_item_add);
                }else{
                    tab.setCustomView(R.layout.tab_item_add_two);
                }
            }
            TextView textView = tab.getCustomView().findViewById(R.id.tv_name);//找到名字控件
            RelativeLayout rl_count = tab.getCustomView().findViewById(R.id.rl_count);//找到可获取控件
            TextView tv_count = tab.getCustomView().findViewById(R.id.tv_count);//获取几个的控件
            textView.setText(tabTitles.get(i));//给名字控件设置名字

            // The listener is registered in bindListener, after bindViews, so the first tab's
            // selection never reached onTabSelected. Its red colour is set here instead.
            if (i == vp.getCurrentItem()) {
                textView.setTextColor(getResources().getColor(R.color.bg_red));
            }
        }
    }


    private void getDatas() {


    }

    public int getTask_kind() {
        return task_kind;
    }


    public int getConstructor_visible() {
        return constructor_visible;
    }


    /**
     * Reloads only the page of the selected tab by mapping the tracked value back to its fragment.
     * In the four-tab layout, 4 goes to fragment3 and 5 to fragment4. Any value outside the cases
     * reloads nothing.
     */
    public void refresh() {
        if (Util.getEpcShowSpiner(context,code_name)){
            switch(task_kind){
                case 1:
                    fragment1.getDatas();
                    break;
                case 2:
                    fragment2.getDatas();
                    break;
                case 3:
                    fragment3.getDatas();
                    break;
                case 4:
                    fragment4.getDatas();
                    break;
                case 5:
                    fragment5.getDatas();
                    break;
            }
        }else{
            switch(constructor_visible){
                case 1:
                    fragment1.getDatas();
                    break;
                case 2:
                    fragment2.getDatas();
                    break;
                case 4:
                    fragment3.getDatas();
                    break;
                case 5:
                    fragment4.getDatas();
                    break;
            }
        }

    }



}
