package com.mellania.ejianli.ui.leader;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.fragment.LeaderScheduleListFragment;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.InProjectBigEvents;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Leader schedule list with two tabs of LeaderScheduleListFragment: internal control ("is_private"
 * = "0") and shared ("1"). A header row opens floor selection.
 */
public class LeaderScheduleListActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_title;
    private LinearLayout ll_back;
    private Button btn_internal_control;
    private Button btn_share;
    private MainViewPager mvp_share_or_internal;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Page indices. They must match the order in which initViewPager adds the fragments.
     */
    private final int NEIKONG = 0;
    private final int GONGXIANG = 1;
    private ImageView iv_xingxiangjindu;
    private RelativeLayout rl_floor;
    private TextView tv_floor_name;
    /**
     * Request code for ProjectFloorSelectActivity; it is checked in onActivityResult.
     */
    private static final int REQUEST_CODE = 2;

    private String project_group_name;
    private RelativeLayout rl_top;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made transparent only on API 21 and up. initDatas shows rl_top under
        // the same condition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        setContentView(R.layout.activity_leader_schedule_list);

        // bindViews must run before initViewPager and bindListener, which use the views. initDatas
        // runs after the adapter is set so that setCurrentItem has pages.
        fetchIntent();
        bindViews();
        initViewPager();
        bindListener();
        initDatas();

        // The header starts with the project group name from preferences, not from the intent.
        tv_floor_name.setText(project_group_name);

        browseRecordAdd("42");
    }

    private void initDatas() {
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rl_top.setVisibility(View.VISIBLE);
        } else {
            rl_top.setVisibility(View.GONE);

        }
        // Starts in the same state as tapping the internal control tab: the selected button gets
        // font_red text and the other gets white.
        btn_share.setSelected(false);
        btn_share.setTextColor(getResources().getColor(R.color.white));
        btn_internal_control.setSelected(true);
        btn_internal_control.setTextColor(getResources().getColor(R.color.font_red));
        mvp_share_or_internal.setCurrentItem(NEIKONG);
    }

    /**
     * The fragment list is filled once, and the adapter returns these same instances. "is_private"
     * tells each instance which schedule set to show.
     */
    private void initViewPager() {
        BaseFragment neikong = new LeaderScheduleListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("is_private", "0");
        neikong.setArguments(bundle);

        BaseFragment gongxiang = new LeaderScheduleListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("is_private", "1");
        gongxiang.setArguments(bundle1);

        fragments.add(neikong);
        fragments.add(gongxiang);
        mvp_share_or_internal.setAdapter(new VpContentAdapter(getSupportFragmentManager()));
        mvp_share_or_internal.setCurrentItem(NEIKONG);
    }

    private void bindListener() {
        ll_back.setOnClickListener(this);
        btn_internal_control.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        rl_floor.setOnClickListener(this);
        iv_xingxiangjindu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InProjectBigEvents.class);
                intent.putExtra("isCanEdit", false);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_internal_control://内控
                btn_share.setSelected(false);
                btn_share.setTextColor(getResources().getColor(R.color.white));
                btn_internal_control.setSelected(true);
                btn_internal_control.setTextColor(getResources().getColor(R.color.font_red));
                mvp_share_or_internal.setCurrentItem(NEIKONG);
                break;
            case R.id.btn_share://共享
                btn_share.setSelected(true);
                btn_share.setTextColor(getResources().getColor(R.color.font_red));
                btn_internal_control.setSelected(false);
                btn_internal_control.setTextColor(getResources().getColor(R.color.white));
                mvp_share_or_internal.setCurrentItem(GONGXIANG);
                break;
            case R.id.ll_back:
                this.finish();
                break;
            case R.id.rl_floor:
                Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
                intent.putExtra("isExistProject", true);
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            boolean isProject = data.getBooleanExtra("isProject", false);
            String id = "";
            if (isProject) {
                SpUtils.getInstance(context).save("plan_project_id", "");
            } else {
                id = data.getStringExtra("id");
            }
            // Saved through the application context, while the other saves use the activity
            // context. Both go to SpUtils.
            SpUtils.getInstance(getApplicationContext()).save("project_name", name);
            SpUtils.getInstance(context).save("plan_project_id", id);
            tv_floor_name.setText(name);
        }
    }
    /**
     * Clears the floor selection so plan_project_id does not outlive this screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SpUtils.getInstance(context).save("plan_project_id", "");

    }

    private void bindViews() {
        ll_title = ((LinearLayout) findViewById(R.id.ll_title));
        ll_back = ((LinearLayout) findViewById(R.id.ll_back));
        btn_internal_control = ((Button) findViewById(R.id.btn_internal_control));
        btn_share = ((Button) findViewById(R.id.btn_share));
        mvp_share_or_internal = ((MainViewPager) findViewById(R.id.mvp_share_or_internal));
        iv_xingxiangjindu = ((ImageView) findViewById(R.id.iv_xingxiangjindu));
        rl_floor = (RelativeLayout) findViewById(R.id.rl_floor);
        tv_floor_name = (TextView) findViewById(R.id.tv_floor_name);
    }

    private void fetchIntent() {
        getIntent();
        project_group_name = SpUtils.getInstance(context).get("project_group_name", null);
    }

    /**
     * FragmentPagerAdapter keeps the fragments it was given. getCount is always 2 here.
     */
    class VpContentAdapter extends FragmentPagerAdapter {

        public VpContentAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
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
}
