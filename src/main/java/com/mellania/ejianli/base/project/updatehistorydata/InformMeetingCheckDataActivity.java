package com.mellania.ejianli.base.project.updatehistorydata;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择资料
 */
public class InformMeetingCheckDataActivity extends BaseActivity {
    private IndependenceDataCheckedFragment independenceDataFragment;
    private TaskDataCheckedFragment taskDataFragment;
    private InformMeetingCheckDataFragment informMeetingDataFragment;
    private ImageView iv_back;
    private Button btn_task, btn_independence, btn_task_notice_or_meet;
    private ImageView iv_search;
    private MainViewPager vp_data;
    private LinearLayout ll_choose_project;
    private View view_top;
    private LinearLayout ll_select;
    private TextView tv_project_name, tv_count;
    private CheckBox cb_all_check;
    private TextView tv_num, tv_archive;
    private List<Fragment> fragments = new ArrayList<>();
    private VpContentAdapter vpContentAdapter;
    private String branch_subitem_id;
    //项目id
    private String project_id;
    //来源 模块
    private String originated;
    // 项目组id
    private String project_group_id;
    //模板id
    private String template_type_id;
    //名称
    private String name;
    private String taskmodle;
    //"1" 为会议资料
    private String is_meeting;
    private int all_data = 0;
    private String  model ;
    private int parent_custom_id = -1;
    private String template_unit_kind;
    private int documentMimeCount, taskMimeCount, numAll = 0;
    private boolean cb_all_check_setchecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_dependece_check_data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindView();
        setListener();
        if ("1".equals(is_meeting)) {
            btn_task_notice_or_meet.setText("会议资料");
            btn_task_notice_or_meet.setVisibility(View.VISIBLE);
            btn_task.setBackground(getDrawable(R.drawable.bg_white_bian_selector_middle));
        }
        int taskmodle_int = -1;
        // taskmodle must not be null here, because a switch on a null String throws. Only whether
        // the code is one of N01 to N05 matters; the index 0 to 4 is never used beyond that range
        // check.
        switch (taskmodle) {
            case "N01":
                taskmodle_int = 0;
                break;
            case "N02":
                taskmodle_int = 1;
                break;
            case "N03":
                taskmodle_int = 2;
                break;
            case "N04":
                taskmodle_int = 3;
                break;
            case "N05":
                taskmodle_int = 4;
                break;
            default:
                taskmodle_int = -1;
                break;
        }
        // This runs before initViewPager so the fragments receive is_meeting "0". A notice module
        // code therefore overrides an incoming "1".
        if (taskmodle_int == 0 || taskmodle_int == 1 || taskmodle_int == 2 || taskmodle_int == 3 || taskmodle_int == 4) {
            is_meeting = "0";
            btn_task_notice_or_meet.setText("通知资料");
            btn_task_notice_or_meet.setVisibility(View.VISIBLE);
            btn_task.setBackground(getDrawable(R.drawable.bg_white_bian_selector_middle));
        }
        initViewPager();
        // These name checks run after initViewPager, so they change only the button and not the
        // is_meeting value already passed to the fragments.
        if (Util.isEpc(context)) {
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
     * Resets all three tab buttons, then marks only the given one as selected in red.
     */
    private void initData(Button btn) {
        btn_task_notice_or_meet.setSelected(false);
        btn_task_notice_or_meet.setTextColor(getResources().getColor(R.color.white));
        btn_task.setSelected(false);
        btn_task.setTextColor(getResources().getColor(R.color.white));
        btn_independence.setSelected(false);
        btn_independence.setTextColor(getResources().getColor(R.color.white));
        btn.setSelected(true);
        btn.setTextColor(getResources().getColor(R.color.font_red));

    }

    private void initViewPager() {

        informMeetingDataFragment = new InformMeetingCheckDataFragment();
        Bundle informMeetingDataBundle = new Bundle();
        informMeetingDataBundle.putString("project_id", project_id);
        informMeetingDataBundle.putString("template_type_id", template_type_id);
        informMeetingDataBundle.putString("taskmodle", taskmodle);
        informMeetingDataBundle.putString("is_meeting", is_meeting);
        informMeetingDataBundle.putString("project_group_id", project_group_id);
        informMeetingDataBundle.putString("originated", originated);
        informMeetingDataBundle.putString("from","InformMeetingCheckDataActivity");
        informMeetingDataFragment.setArguments(informMeetingDataBundle);

        taskDataFragment = new TaskDataCheckedFragment();
        Bundle taskDataBundle = new Bundle();
        taskDataBundle.putString("project_id", project_id);
        taskDataBundle.putString("template_type_id", template_type_id);
        taskDataBundle.putString("originated", originated);
        taskDataBundle.putString("template_unit_kind", template_unit_kind);
        taskDataBundle.putString("branch_subitem_id", branch_subitem_id);
        taskDataBundle.putString("model", model);
        taskDataBundle.putString("name", name);
        taskDataBundle.putString("is_meeting", is_meeting);
        taskDataBundle.putInt("parent_custom_id", parent_custom_id);
        taskDataBundle.putInt("all_data", all_data);
        taskDataBundle.putString("from","InformMeetingCheckDataActivity");
        taskDataFragment.setArguments(taskDataBundle);

        independenceDataFragment = new IndependenceDataCheckedFragment();
        // Shares the very same Bundle object as the notice/meeting page, including "from", rather
        // than a copy.
        independenceDataFragment.setArguments(informMeetingDataBundle);

        // The page order 0, 1, 2 is relied on by the tab buttons, by ll_choose_project and by the
        // casts in onActivityResult.
        // After recreation the pager reuses the restored fragments, so the list must hold those.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored != null && restored.getClass() == InformMeetingCheckDataFragment.class) {
                informMeetingDataFragment = (InformMeetingCheckDataFragment) restored;
            } else if (restored != null && restored.getClass() == TaskDataCheckedFragment.class) {
                taskDataFragment = (TaskDataCheckedFragment) restored;
            } else if (restored != null && restored.getClass() == IndependenceDataCheckedFragment.class) {
                independenceDataFragment = (IndependenceDataCheckedFragment) restored;
            }
        }

        fragments.add(informMeetingDataFragment);
        fragments.add(taskDataFragment);
        fragments.add(independenceDataFragment);
        vpContentAdapter = new VpContentAdapter(getSupportFragmentManager());
        vp_data.setAdapter(vpContentAdapter);
        // With three pages, a limit of 2 keeps every page attached. The select-all and archive
        // calls reach all three fragments.
        vp_data.setOffscreenPageLimit(2);
        // The document page opens first only when there are no task items but some document items.
        // For example, taskMimeCount 0 and documentMimeCount 3 open page 2. Every other case opens
        // page 0.
        if (taskMimeCount <= 0 && documentMimeCount > 0) {
            vp_data.setCurrentItem(2);
            initData(btn_independence);
        } else {
            vp_data.setCurrentItem(0);
            initData(btn_task_notice_or_meet);
        }
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        btn_task_notice_or_meet.setOnClickListener(this);
        btn_task.setOnClickListener(this);
        btn_independence.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        ll_choose_project.setOnClickListener(this);
        cb_all_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Set while alterNum syncs the box programmatically, so that sync is not turned
                // into a select-all or clear-all across the pages.
                if (cb_all_check_setchecked) {
                    return;
                } else {
                    if (b) {
                        // The count restarts from 0 in both branches. Only the clearing branch
                        // writes the 0 to tv_num here.
                        numAll = 0;
                        informMeetingDataFragment.setAllChecked(true);
                        taskDataFragment.setAllChecked(true);
                        independenceDataFragment.setAllChecked(true);
                    } else {
                        numAll = 0;
                        informMeetingDataFragment.setAllChecked(false);
                        taskDataFragment.setAllChecked(false);
                        independenceDataFragment.setAllChecked(false);
                        tv_num.setText(numAll + "");
                    }
                }
            }
        });
        tv_archive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Archiving is refused while nothing is picked. Otherwise the picks of the three
                // pages are returned together in page order under "LinkMimes".
                if (numAll == 0) {
                    ToastUtils.centermsg(context, "资料不能为空,请选择资料");
                    return;
                } else {
                    ArrayList item = new ArrayList<>();
                    item.addAll(informMeetingDataFragment.getAllChecked());
                    item.addAll(taskDataFragment.getAllChecked());
                    item.addAll(independenceDataFragment.getAllChecked());

                    Intent intent = new Intent();
                    intent.putExtra("LinkMimes", item);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

    }

    private void bindView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_task = (Button) findViewById(R.id.btn_task);
        btn_task_notice_or_meet = (Button) findViewById(R.id.btn_task_notice_or_meet);
        btn_independence = (Button) findViewById(R.id.btn_independence);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        vp_data = (MainViewPager) findViewById(R.id.vp_data);
        view_top = findViewById(R.id.view_top);
        // The top spacer shows only where onCreate made the status bar transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        tv_count = findViewById(R.id.tv_count);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        ll_choose_project = (LinearLayout) findViewById(R.id.ll_choose_project);
        ll_choose_project.setVisibility(View.GONE);
        tv_project_name.setText(SpUtils.getInstance(context).getString("project_name_jgys", ""));
        cb_all_check = (CheckBox) findViewById(R.id.cb_all_check);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_archive = (TextView) findViewById(R.id.tv_archive);
        ll_select = (LinearLayout) findViewById(R.id.ll_select);
        ll_select.setVisibility(View.GONE);
        tv_num.setText("0");

    }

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
        parent_custom_id = intent.getIntExtra("parent_custom_id", -1);
        // A missing extra gives -1 here, unlike the field's initial 0.
        all_data = intent.getIntExtra("all_data", -1);
        documentMimeCount = intent.getIntExtra("documentMimeCount", 0);
        taskMimeCount = intent.getIntExtra("taskMimeCount", 0);
    }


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
                // Concatenation turns a null is_meeting into the text "null".
                intent.putExtra("is_meeting", is_meeting + "");
                intent.putExtra("name", name);
                intent.putExtra("parent_custom_id", parent_custom_id);
                intent.putExtra("all_data", all_data);
                intent.putExtra("branch_subitem_id", branch_subitem_id);
                startActivity(intent);
                break;

            case R.id.ll_choose_project:
                // Every branch uses request code 1314, which onActivityResult matches. The last
                // number differs by page: 6 for meetings, 7 for notices, 5 for page 2 and 4 for
                // page 1. On page 0, onCreate has already set is_meeting to "0" for notice codes,
                // so at most one of the two launches happens.
                if (vp_data.getCurrentItem() == 0) {
                    if ("1".equals(is_meeting)) {
                        //进入选选择项目用于下拉右上方title
                        Util.startToChoseProjectTask(activity, 1314, !Util.isEpc(activity), 6, new SingleCoutParamsBean(
                                template_type_id,//一级模板id
                                parent_custom_id + "",
                                branch_subitem_id));
                    }
                    int taskmodle_int = -1;
                    switch (taskmodle) {
                        case "N01":
                            taskmodle_int = 0;
                            break;
                        case "N02":
                            taskmodle_int = 1;
                            break;
                        case "N03":
                            taskmodle_int = 2;
                            break;
                        case "N04":
                            taskmodle_int = 3;
                            break;
                        case "N05":
                            taskmodle_int = 4;
                            break;
                        default:
                            taskmodle_int = -1;
                            break;
                    }
                    if (taskmodle_int == 0 || taskmodle_int == 1 || taskmodle_int == 2 || taskmodle_int == 3 || taskmodle_int == 4) {
                        Util.startToChoseProjectTask(activity, 1314, !Util.isEpc(activity), 7, new SingleCoutParamsBean(
                                template_type_id,//一级模板id
                                parent_custom_id + "",
                                branch_subitem_id));
                    }
                    return;
                } else if (vp_data.getCurrentItem() == 2) {
                    Util.startToChoseProjectTask(activity, 1314, !Util.isEpc(activity), 5, new SingleCoutParamsBean(
                            template_type_id,//一级模板id
                            parent_custom_id + "",
                            branch_subitem_id));
                    return;

                }
                //进入选选择项目用于下拉右上方title
                Util.startToChoseProjectTask(activity, 1314, !Util.isEpc(activity), 4, new SingleCoutParamsBean(
                        template_type_id,//一级模板id
                        parent_custom_id + "",
                        branch_subitem_id));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK reply is expected to carry data. When the choice is a whole project, the
        // project id is cleared to "" and then saved and pushed to every page before they refresh.
        if (requestCode == 1314 && resultCode == Activity.RESULT_OK) {
            //刷新数据
            boolean isProject = data.getBooleanExtra("isProject", false);
            String projectName = data.getStringExtra("name");
            if (isProject) {
                project_id = "";
            } else {
                project_id = data.getStringExtra("id");
            }
            SpUtils.getInstance(getApplicationContext()).save("project_id_jgys", project_id);
            SpUtils.getInstance(getApplicationContext()).save("project_name_jgys", projectName);
            tv_project_name.setText(projectName);

            InformMeetingDataFragment informMeetingDataFragment = (InformMeetingDataFragment)fragments.get(0);
            TaskDataFragment taskDataFragment = (TaskDataFragment) fragments.get(1);
            IndependenceDataFragment independenceDataFragment = (IndependenceDataFragment) fragments.get(2);

            informMeetingDataFragment.setProject_id_temp(project_id);
            taskDataFragment.setProject_id_temp(project_id);
            independenceDataFragment.setProject_id_temp(project_id);

            informMeetingDataFragment.onRefresh();
            taskDataFragment.onRefresh();
            independenceDataFragment.onRefresh();
        }


    }

    class VpContentAdapter extends FragmentPagerAdapter {

        public VpContentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    /*设置角标*/
    public void setNum(int num) {
        // A count of 0 hides the badge instead of showing "0".
        if (num == 0) {
            tv_count.setVisibility(View.GONE);
        } else {
            tv_count.setVisibility(View.VISIBLE);
            tv_count.setText(num + "");
        }
    }

    public void alterNum(int i) {
        numAll = numAll + i;
        tv_num.setText(numAll + "");
        // The sums are compared against the running count so the "select all" box follows manual
        // picks. For example, totals 3 + 2 + 1 = 6 tick the box once numAll reaches 6. Raising the
        // flag stops the listener from treating this as a user action and resetting every
        // fragment.
        if (informMeetingDataFragment.getAll_data() + independenceDataFragment.getAll_data() + taskDataFragment.getAll_data() == numAll) {
            cb_all_check_setchecked = true;
            cb_all_check.setChecked(true);
            cb_all_check_setchecked = false;
        }
        // The box is cleared only while fewer items are picked than exist. If numAll ever exceeds
        // the total, neither branch fires and the box keeps its state.
        if (informMeetingDataFragment.getAll_data() + independenceDataFragment.getAll_data() + taskDataFragment.getAll_data() > numAll) {
            cb_all_check_setchecked = true;
            cb_all_check.setChecked(false);
            cb_all_check_setchecked = false;
        }
    }

    public void showSelect() {
        ll_select.setVisibility(View.VISIBLE);
    }
}
