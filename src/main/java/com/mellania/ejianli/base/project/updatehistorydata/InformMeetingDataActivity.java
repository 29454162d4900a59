package com.mellania.ejianli.base.project.updatehistorydata;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.base.project.historydata.NoticeSearchActivity;
import com.mellania.ejianli.bean.entity.SingleCoutParamsBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts three pages: notice or meeting data, task data and independent data. Picking a project
 * pushes the new id to all three and refreshes them.
 */
public class InformMeetingDataActivity extends BaseActivity {

    private String project_id;
    private String originated;
    private String project_group_id;
    private String template_type_id;
    private TextView tv_count;
    private String name;
    private String taskmodle;
    private String is_meeting;//1是会议
    /**
     * Overwritten in fetchIntent, which falls back to -1 rather than 0 when the extra is absent.
     */
    private int all_data = 0;
    private int parent_custom_id = -1;
    private MainViewPager vp_data;
    private List<Fragment> fragments = new ArrayList<>();
    private VpContentAdapter vpContentAdapter;
    private ImageView iv_back, iv_search;
    private Button btn_task_notice_or_meet, btn_task, btn_independence;
    private String branch_subitem_id;//分部分项id
    private String template_unit_kind;//树形类型
    private String model;

    private int taskMimeCount;
    private int documentMimeCount;
    private View view_top;
    private LinearLayout ll_choose_project;
    private TextView tv_project_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_dependece_data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // fetchIntent must run before initViewPager because the fragment bundles read these
        // fields. bindView must run before setListener and initViewPager because both use the
        // views it finds.
        fetchIntent();
        bindView();
        setListener();
        initViewPager();

        // When is_meeting is "1", the first button is labelled as meeting data and btn_task gets
        // the middle-segment background. The later checks can relabel it as notice data.
        if ("1".equals(is_meeting)) {
            btn_task_notice_or_meet.setText("会议资料");
            btn_task_notice_or_meet.setVisibility(View.VISIBLE);
            btn_task.setBackground(getDrawable(R.drawable.bg_white_bian_selector_middle));
        }
        // taskmodle must be present: a switch on a null String throws NullPointerException.
        switch (taskmodle) {
            case "N01":
            case "N02":
            case "N03":
            case "N04":
            case "N05":
                btn_task_notice_or_meet.setText("通知资料");
                btn_task_notice_or_meet.setVisibility(View.VISIBLE);
                btn_task.setBackground(getDrawable(R.drawable.bg_white_bian_selector_middle));
                break;
        }
        // The name that triggers notice data depends on whether the context is EPC.
        if (Util.isEpc(context)) {//EPC
            if ("管理通知".equals(name)) {
                btn_task_notice_or_meet.setText("通知资料");
                btn_task_notice_or_meet.setVisibility(View.VISIBLE);
                btn_task.setBackground(getDrawable(R.drawable.bg_white_bian_selector_middle));
            }
        } else {
            if ("监理通知".equals(name)) {
                btn_task_notice_or_meet.setText("通知资料");
                btn_task_notice_or_meet.setVisibility(View.VISIBLE);
                btn_task.setBackground(getDrawable(R.drawable.bg_white_bian_selector_middle));
            }
        }

    }

    /**
     * 初始化数据
     */
    private void initData(Button btn) {
        // Clears all three tabs to unselected white, then marks only the given one selected in
        // red, so exactly one tab is highlighted.
        btn_task_notice_or_meet.setSelected(false);
        btn_task_notice_or_meet.setTextColor(getResources().getColor(R.color.white));
        btn_task.setSelected(false);
        btn_task.setTextColor(getResources().getColor(R.color.white));
        btn_independence.setSelected(false);
        btn_independence.setTextColor(getResources().getColor(R.color.white));
        btn.setSelected(true);
        btn.setTextColor(getResources().getColor(R.color.font_red));
    }

    /**
     * 初始化viewPager
     */
    private void initViewPager() {
        InformMeetingDataFragment dataFragment = new InformMeetingDataFragment();
        Bundle bundle = new Bundle();
        bundle.putString("project_id", project_id);
        bundle.putString("template_type_id", template_type_id);
        bundle.putString("taskmodle", taskmodle);
        bundle.putString("is_meeting", is_meeting);
        bundle.putString("project_group_id", project_group_id);
        bundle.putString("originated", originated);
        bundle.putString("from", "InformMeetingDataActivity");
        dataFragment.setArguments(bundle);

        TaskDataFragment taskMimeFragment = new TaskDataFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("project_id", project_id);
        bundle1.putString("template_type_id", template_type_id);
        bundle1.putString("originated", originated);
        bundle1.putString("template_unit_kind", template_unit_kind);
        bundle1.putString("branch_subitem_id", branch_subitem_id);
        bundle1.putString("model", model);
        bundle1.putString("name", name);
        bundle1.putInt("parent_custom_id", parent_custom_id);
        bundle1.putInt("all_data", all_data);
        bundle1.putString("from", "InformMeetingDataActivity");
        taskMimeFragment.setArguments(bundle1);

        IndependenceDataFragment independenceFragment = new IndependenceDataFragment();
        // This reuses the same Bundle instance as dataFragment, so both fragments receive
        // identical arguments.
        independenceFragment.setArguments(bundle);

        // The order is fixed: the page indices 0, 1 and 2 in onClick, in ll_choose_project and in
        // the casts of onActivityResult all depend on it.
        // After recreation the pager reuses the restored fragments, so the list must hold those.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored != null && restored.getClass() == InformMeetingDataFragment.class) {
                dataFragment = (InformMeetingDataFragment) restored;
            } else if (restored != null && restored.getClass() == TaskDataFragment.class) {
                taskMimeFragment = (TaskDataFragment) restored;
            } else if (restored != null && restored.getClass() == IndependenceDataFragment.class) {
                independenceFragment = (IndependenceDataFragment) restored;
            }
        }

        fragments.add(dataFragment);
        fragments.add(taskMimeFragment);
        fragments.add(independenceFragment);
        vpContentAdapter = new VpContentAdapter(getSupportFragmentManager());
        vp_data.setAdapter(vpContentAdapter);
        // With three pages, a limit of 2 keeps every page attached while any one is shown.
        vp_data.setOffscreenPageLimit(2);
        // Opens on page 0 if taskMimeCount > 0, otherwise on page 2 if documentMimeCount > 0,
        // otherwise on page 0. Page 1 is never the initial page.
        if (taskMimeCount > 0) {
            vp_data.setCurrentItem(0);
            initData(btn_task_notice_or_meet);
        } else if (documentMimeCount > 0) {
            vp_data.setCurrentItem(2);
            initData(btn_independence);
        } else {
            vp_data.setCurrentItem(0);
            initData(btn_task_notice_or_meet);
        }
    }

    /**
     * 设置监听
     */
    private void setListener() {
        iv_back.setOnClickListener(this);
        btn_task_notice_or_meet.setOnClickListener(this);
        btn_task.setOnClickListener(this);
        btn_independence.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        ll_choose_project.setOnClickListener(this);

    }

    /**
     * 监听事件处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_task_notice_or_meet:
                initData(btn_task_notice_or_meet);
                vp_data.setCurrentItem(0);
                break;
            case R.id.btn_task:
                initData(btn_task);
                vp_data.setCurrentItem(1);
                break;
            case R.id.btn_independence:
                initData(btn_independence);
                vp_data.setCurrentItem(2);
                break;
            case R.id.iv_search:
                Intent intent = new Intent(this, NoticeSearchActivity.class);
                intent.putExtra("taskmodle", taskmodle);
                intent.putExtra("project_id", project_id);
                intent.putExtra("project_group_id", project_group_id);
                intent.putExtra("template_type_id", template_type_id);
                // String concatenation turns an absent is_meeting into the text "null".
                intent.putExtra("is_meeting", "" + is_meeting);
                intent.putExtra("name", name);
                intent.putExtra("parent_custom_id", parent_custom_id);
                intent.putExtra("all_data", all_data);
                intent.putExtra("branch_subitem_id", branch_subitem_id);
                startActivity(intent);
                break;
            case R.id.ll_choose_project:
                // The picker mode depends on the page: 6 for meeting and 7 for N01–N05 on page 0,
                // 4 on page 1, 5 on page 2. On page 0 with neither condition, nothing is launched.
                // Request code 1314 is the one onActivityResult handles.
                if (vp_data.getCurrentItem() == 0) {
                    if ("1".equals(is_meeting)) {
                        Util.startToChoseProjectTask(activity, 1314, !Util.isEpc(activity), 6, new SingleCoutParamsBean(template_type_id, parent_custom_id + "", branch_subitem_id));

                    }
                    // A null taskmodle throws NullPointerException here as well.
                    switch (taskmodle) {
                        case "N01":
                        case "N02":
                        case "N03":
                        case "N04":
                        case "N05":
                            Util.startToChoseProjectTask(activity, 1314, !Util.isEpc(activity), 7, new SingleCoutParamsBean(template_type_id, parent_custom_id + "", branch_subitem_id));
                            break;

                    }
                } else if (vp_data.getCurrentItem() == 1) {
                    Util.startToChoseProjectTask(activity, 1314, !Util.isEpc(activity), 4, new SingleCoutParamsBean(template_type_id, parent_custom_id + "", branch_subitem_id));
                } else {
                    Util.startToChoseProjectTask(activity, 1314, !Util.isEpc(activity), 5, new SingleCoutParamsBean(template_type_id, parent_custom_id + "", branch_subitem_id));

                }
                break;

        }
    }

    /**
     * 初始化view
     */
    private void bindView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_task = (Button) findViewById(R.id.btn_task);
        btn_task_notice_or_meet = (Button) findViewById(R.id.btn_task_notice_or_meet);
        btn_independence = (Button) findViewById(R.id.btn_independence);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        vp_data = (MainViewPager) findViewById(R.id.vp_data);
        view_top = findViewById(R.id.view_top);
        // Shown only on Lollipop and later, matching the transparent status bar set in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        ll_choose_project = (LinearLayout) findViewById(R.id.ll_choose_project);
        ll_choose_project.setVisibility(View.VISIBLE);
        tv_project_name.setText(SpUtils.getInstance(context).getString
                ("project_name_jgys", ""));
    }

    /**
     * 获取上一个activity传递过来的值
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        project_id = intent.getStringExtra("project_id");
        originated = intent.getStringExtra("originated");
        project_group_id = intent.getStringExtra("project_group_id");
        template_type_id = intent.getStringExtra("template_type_id");
        name = intent.getStringExtra("name");
        taskmodle = intent.getStringExtra("taskmodle");
        is_meeting = intent.getStringExtra("is_meeting");
        branch_subitem_id = intent.getStringExtra("branch_subitem_id");
        template_unit_kind = intent.getStringExtra("template_unit_kind");
        model = intent.getStringExtra("model");
        // Defaults are -1 when the caller omits these extras.
        parent_custom_id = intent.getIntExtra("parent_custom_id", -1);
        all_data = intent.getIntExtra("all_data", -1);

        // These counts only choose the initial page in initViewPager. Both default to 0.
        documentMimeCount = intent.getIntExtra("documentMimeCount", 0);
        taskMimeCount = intent.getIntExtra("taskMimeCount", 0);
    }

    /**
     * Returns the prebuilt instances from fragments, so onActivityResult can cast them back by
     * position.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // isProject true clears project_id to "". Otherwise the chosen id is used. Both the id and
        // the name are persisted under the _jgys keys, which bindView reads on the next launch.
        if (requestCode == 1314 && resultCode == RESULT_OK) {
            boolean isProject = data.getBooleanExtra("isProject", false);
            String name = data.getStringExtra("name");
            if (isProject) {
                project_id = "";
            } else {
                project_id = data.getStringExtra("id");
            }
            SpUtils.getInstance(getApplicationContext()).save("project_id_jgys", project_id);
            SpUtils.getInstance(getApplicationContext()).save("project_name_jgys", name);
            tv_project_name.setText(name);
            // These casts rely on the order in which initViewPager added the fragments.
            InformMeetingDataFragment dataFragment = (InformMeetingDataFragment) fragments.get(0);
            TaskDataFragment taskMimeFragment = (TaskDataFragment) fragments.get(1);
            IndependenceDataFragment independenceFragment = (IndependenceDataFragment) fragments.get(2);
            //数据传递，刷新
            dataFragment.setProject_id_temp(project_id);
            taskMimeFragment.setProject_id_temp(project_id);
            independenceFragment.setProject_id_temp(project_id);

            dataFragment.onRefresh();
            taskMimeFragment.onRefresh();
            independenceFragment.onRefresh();

        }
    }

    public void setNum(int num) {
        // A count of 0 hides the badge instead of showing "0".
        if (num == 0) {
            tv_count.setVisibility(View.GONE);
        } else {
            tv_count.setVisibility(View.VISIBLE);
            tv_count.setText("" + num);
        }
    }
}
