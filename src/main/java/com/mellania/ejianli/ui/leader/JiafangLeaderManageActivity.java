package com.mellania.ejianli.ui.leader;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.BaseViewPagerAdapter;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-tab screen for a project group. The left tab shows StatisticsReportFragment and the right
 * tab SystemReportFragment, and both get the group id and name from the launching intent.
 */
public class JiafangLeaderManageActivity extends BaseActivity {

    private View view_top;

    private ImageView iv_back;
    private Button bt_left;
    private Button bt_right;
    private ImageView iv_add;
    private MainViewPager view_pager;
    private String project_group_id;
    private String project_group_name;
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_two_tab);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // fetchIntent must run before initData, which passes project_group_id and
        // project_group_name to the fragments. bindViews must run before bindListener and
        // initData, which use the views.
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        browseRecordAdd("43");
    }

    private void initData() {
        iv_add.setVisibility(View.GONE);
        bt_left.setText("统计报表");
        bt_right.setText("系统周报");
        // Fragment order matches the tabs: index 0 is the left button and index 1 the right.
        fragments.add(StatisticsReportFragment.newInstance(project_group_id, project_group_name));
        fragments.add(SystemReportFragment.newInstance(project_group_id, project_group_name));

        BaseViewPagerAdapter baseViewPagerAdapter = new BaseViewPagerAdapter(getSupportFragmentManager(), fragments);
        view_pager.setAdapter(baseViewPagerAdapter);
        view_pager.setCurrentItem(0);
        initTab(0);

    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        project_group_name = intent.getStringExtra("project_group_name");
    }

    private void bindViews() {
        view_top = findViewById(R.id.view_top);
        // view_top is shown only on Lollipop and above, the same condition under which the status
        // bar is made transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        iv_back = ((ImageView) findViewById(R.id.iv_back));
        bt_left = ((Button) findViewById(R.id.bt_left));
        bt_right = ((Button) findViewById(R.id.bt_right));
        iv_add = ((ImageView) findViewById(R.id.iv_add));
        view_pager = ((MainViewPager) findViewById(R.id.vp));
    }

    private void bindListener() {
        iv_back.setOnClickListener(this);
        bt_left.setOnClickListener(this);
        bt_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_left:
                initTab(0);
                break;
            case R.id.bt_right:
                initTab(1);
                break;

        }
    }

    /**
     * The selected tab gets font_red text and the other gets white. The pager is moved here too,
     * so either button keeps tab and page in step.
     */
    private void initTab(int position) {
        if (position == 0) {
            bt_left.setSelected(true);
            bt_left.setTextColor(getResources().getColor(R.color.font_red));
            bt_right.setSelected(false);
            bt_right.setTextColor(getResources().getColor(R.color.white));
        } else {
            bt_left.setSelected(false);
            bt_left.setTextColor(getResources().getColor(R.color.white));
            bt_right.setSelected(true);
            bt_right.setTextColor(getResources().getColor(R.color.font_red));
        }
        view_pager.setCurrentItem(position);
    }
}
