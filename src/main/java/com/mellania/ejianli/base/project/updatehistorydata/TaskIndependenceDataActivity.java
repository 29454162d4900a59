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
import com.mellania.ejianli.base.project.historydata.DataSearchActivity;
import com.mellania.ejianli.bean.entity.SingleCoutParamsBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：模板数据与自定义数据界面
 */
public class TaskIndependenceDataActivity extends BaseActivity {


    private ImageView iv_back;
    private Button btn_task;
    private Button btn_independence;
    private ImageView iv_search;
    private MainViewPager vp_data;
    private View view_top;
    private String project_id;
    private String originated;
    private String template_type_id;
    private String template_unit_kind;
    private String branch_subitem_id;
    private String name;
    private LinearLayout ll_choose_project;
    private TextView tv_count;
    /**
     * -1 is the value when no parent custom id is passed; fetchIntent overwrites it with the
     * extra, using the same -1 default.
     */
    private int parent_custom_id = -1;//传递父自定义id
    /**
     * fetchIntent overwrites this with the extra, or -1 when the extra is absent, so this 0 does
     * not survive onCreate.
     */
    private int all_data = 0;

    private List<Fragment> fragments = new ArrayList<Fragment>();
    private VpContentAdapter vpContentAdapter;
    private TextView tv_project_name;

    private String project_group_id;

    private String model;
    /**
     * With taskMimeCount, this decides which page opens first in initViewPager. Both default to 0
     * when not passed.
     */
    private int documentMimeCount;
    private int taskMimeCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made transparent only above API 20; bindView shows view_top under the
        // same condition (API 21 and up).
        setViewLoad(R.layout.activity_task_dependece_data, R.id.ll_top, R.id.vp_data);
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT_WATCH){
            StatusBarUtil.setImgTransparent(this);
        }

        // Order matters: initViewPager builds the fragment arguments from the fields set by
        // fetchIntent, and setListener and initViewPager use the views found by bindView.
        fetchIntent();
        bindView();
        setListener();
        initViewPager();

        // This is the name saved under "project_name_jgys" by a previous 1314 result, or an empty
        // string if none was saved.
        tv_project_name.setText(SpUtils.getInstance(context).getString("project_name_jgys",""));



    }

    /**
     * Highlights the given button with red text and resets both tab buttons to white, so exactly
     * one tab looks selected. Pass only btn_task or btn_independence.
     */
    private void initData(Button button) {
        btn_task.setSelected(false);
        btn_task.setTextColor(getResources().getColor(R.color.white));
        btn_independence.setSelected(false);
        btn_independence.setTextColor(getResources().getColor(R.color.white));
        button.setSelected(true);
        button.setTextColor(getResources().getColor(R.color.font_red));
    }

    /**
     * Both fragments receive the same Bundle. Page 0 must stay TaskDataFragment and page 1
     * IndependenceDataFragment, because onClick, onActivityResult and the casts there index
     * fragments by position.
     */
    private void initViewPager() {

        TaskDataFragment taskDataFragment = new TaskDataFragment();
        Bundle bundle = new Bundle();
        bundle.putString("project_id", project_id);
        bundle.putString("template_type_id", template_type_id);
        bundle.putString("originated", originated);
        bundle.putString("template_unit_kind", template_unit_kind);
        bundle.putString("branch_subitem_id", branch_subitem_id);
        bundle.putString("model", model);
        bundle.putString("name", name);
        bundle.putInt("parent_custom_id", parent_custom_id);
        bundle.putInt("all_data", all_data);
        bundle.putString("from", "TaskIndependenceDataActivity");

        taskDataFragment.setArguments(bundle);

        IndependenceDataFragment independenceDataFragment = new IndependenceDataFragment();
        independenceDataFragment.setArguments(bundle);

        // After recreation the pager reuses the restored fragments, so the list must hold those.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored != null && restored.getClass() == TaskDataFragment.class) {
                taskDataFragment = (TaskDataFragment) restored;
            } else if (restored != null && restored.getClass() == IndependenceDataFragment.class) {
                independenceDataFragment = (IndependenceDataFragment) restored;
            }
        }

        fragments.add(taskDataFragment);
        fragments.add(independenceDataFragment);

        vpContentAdapter = new VpContentAdapter(getSupportFragmentManager());

        vp_data.setAdapter(vpContentAdapter);
        //模板
        if(taskMimeCount>0){
            vp_data.setCurrentItem(0);
            initData(btn_task);
        }else{
            if(documentMimeCount>0){
                vp_data.setCurrentItem(1);
                initData(btn_independence);
            }else{
                vp_data.setCurrentItem(0);
                initData(btn_task);
            }
        }

    }

    //设置监听
    private void setListener() {
        iv_back.setOnClickListener(this);
        btn_task.setOnClickListener(this);
        btn_independence.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        ll_choose_project.setOnClickListener(this);
    }

    //绑定控件
    private void bindView() {

        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_task = (Button) findViewById(R.id.btn_task);
        btn_independence = (Button) findViewById(R.id.btn_independence);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        vp_data = (MainViewPager) findViewById(R.id.vp_data);
        view_top = findViewById(R.id.view_top);
        // Uses the same API threshold as the transparent status bar in onCreate, so the spacer
        // shows only when content can draw under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }

        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        ll_choose_project = (LinearLayout) findViewById(R.id.ll_choose_project);
        ll_choose_project.setVisibility(View.VISIBLE);

    }

    //获取activity传递值
    private void fetchIntent() {
        Intent intent = getIntent();
        project_id = intent.getStringExtra("project_id");
        originated = intent.getStringExtra("originated");
        template_unit_kind = intent.getStringExtra("template_unit_kind");
        model = intent.getStringExtra("model");
        UtilLog.e("测试modelactivity","model:"+model);
        project_group_id = intent.getStringExtra("project_group_id");
        template_type_id = intent.getStringExtra("template_type_id");
        branch_subitem_id = intent.getStringExtra("branch_subitem_id");
        name = intent.getStringExtra("name");

        // Both ints fall back to -1 when the extra is missing.
        parent_custom_id = intent.getIntExtra("parent_custom_id", -1);
        all_data = intent.getIntExtra("all_data", -1);

        documentMimeCount = intent.getIntExtra("documentMimeCount",0);
        taskMimeCount = intent.getIntExtra("taskMimeCount",0);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_task:
                initData(btn_task);
                vp_data.setCurrentItem(0);
                break;
            case R.id.btn_independence:
                initData(btn_independence);
                vp_data.setCurrentItem(1);
                break;
            case R.id.iv_search:
                Intent intent = new Intent(this, DataSearchActivity.class);
                intent.putExtra("project_id", project_id);
                intent.putExtra("project_group_id", project_group_id);
                intent.putExtra("template_type_id", template_type_id);
                //传递父自定义id
                intent.putExtra("parent_custom_id", parent_custom_id);
                intent.putExtra("branch_subitem_id", branch_subitem_id);
                intent.putExtra("all_data", all_data);
                intent.putExtra("originated", originated);
                intent.putExtra("name", name);

                startActivity(intent); //进入到搜索页面
                break;
            case R.id.ll_choose_project:
                // Both branches use request code 1314, which onActivityResult handles. The mode is
                // 4 on the template page and 5 on the custom page. The id goes in as text, so -1
                // becomes "-1".
                if (vp_data.getCurrentItem() == 0) {
                    //模板
                    boolean canSelect = !Util.isEpc(activity);
                    Util.startToChoseProjectTask(activity, 1314, canSelect
                            , 4, new SingleCoutParamsBean(template_type_id, "" + parent_custom_id, branch_subitem_id));
                } else {
                    boolean canSelect = !Util.isEpc(activity);
                    Util.startToChoseProjectTask(activity, 1314, canSelect
                            , 5, new SingleCoutParamsBean(template_type_id, "" + parent_custom_id, branch_subitem_id));
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // 1111 results go to the template fragment and 2222 results to the custom fragment,
        // whatever the resultCode. 1314 is handled only on RESULT_OK, and data must then be
        // non-null.
        if (requestCode == 1111) {
            fragments.get(0).onActivityResult(requestCode, resultCode, data);

        } else if (requestCode == 2222) {
            fragments.get(1).onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 1314 && resultCode == RESULT_OK) {

            boolean isProject = data.getBooleanExtra("isProject", false);
            String projectName = data.getStringExtra("name");

            // Choosing a whole project clears the filter to "". Otherwise the chosen "id" becomes
            // the project id.
            if (isProject) {
                project_id = "";
            } else {
                project_id = data.getStringExtra("id");
            }

            // The id and name are stored so that onCreate can show the name again next time.
            SpUtils.getInstance(getApplicationContext()).save("project_id_jgys", project_id);

            SpUtils.getInstance(getApplicationContext()).save("project_name_jgys", projectName);
            tv_project_name.setText(projectName);


            // These casts rely on the page order set in initViewPager.
            TaskDataFragment taskDataFragment = (TaskDataFragment) fragments.get(0);
            IndependenceDataFragment independenceDataFragment = (IndependenceDataFragment) fragments.get(1);

            // Both pages get the new id and reload, not just the visible one, so switching tabs
            // shows matching data.
            taskDataFragment.setProject_id_temp(project_id);
            independenceDataFragment.setProject_id_temp(project_id);

            taskDataFragment.onRefresh();
            independenceDataFragment.onRefresh();


        }
    }

    /**
     * Pages come straight from the fragments list, so the page count is always the list size,
     * which is 2.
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


    /**
     * A count of 0 hides the badge. Any other value, including a negative one, is shown as its
     * number.
     */
    public void setNum(int find_num_two) {

        if(find_num_two == 0){
            tv_count.setVisibility(View.GONE);
        }else{
            tv_count.setVisibility(View.VISIBLE);
            tv_count.setText(find_num_two+"");
        }
    }
}
