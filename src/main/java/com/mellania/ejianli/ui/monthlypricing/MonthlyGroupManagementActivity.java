package com.mellania.ejianli.ui.monthlypricing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

public class MonthlyGroupManagementActivity extends BaseActivity {

    private TextView tv_common;
    private TextView tv_a;
    private TextView tv_b;
    private MainViewPager vp_change_list;
    private String manager_user_id;
    private String approver_user_id;
    private String approver_user_id1;
    private String approver_name;
    private String manager_name;
    private String token;
    private String user_level;
    private List<CommonFragment> fragments = new ArrayList<CommonFragment>();
    private String type;
    /**
     * 项目小组id
     */
    private String project_group_id;
    private String unit_type;
    private ImageView iv_back;
    private ImageView iv_setting;
    private int TO_SETTING = 1;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The steps run in this order because fetchIntent sets unit_type and project_group_id,
        // which initViewPager reads, and bindViews must fill the view fields before initViewPager
        // and bindListener use them.
        setViewLoad(R.layout.activity_group_management_month, R.id.ll_head, R.id.ll_content);
        fetchIntent();
        bindViews();
        initViewPager();
        bindListener();
        initData();
    }

    private void initViewPager() {
        // unit_type "2" shows a single list, any other unit type shows the two tabs A and B
        if ("2".equals(unit_type)) {
            type = "1";
            // Clearing first keeps the list at one or two fragments if this method runs again,
            // instead of stacking duplicates behind the adapter.
            fragments.clear();
            // The second argument is the same code that is stored in type, so each fragment and
            // the settings screen agree on which list is meant.
            fragments.add(new CommonFragment(project_group_id, "1"));
            Log.i("manager_user_id", manager_user_id + "___" + project_group_id);
        } else {
            fragments.clear();
            type = "2";
            // The order matters: "2" is page 0 and "3" is page 1, which is what the tv_a and tv_b
            // clicks pass to setCurrentItem.
            fragments.add(new CommonFragment(project_group_id, "2"));
            fragments.add(new CommonFragment(project_group_id, "3"));
        }

        GroupManagementAdapter adapter = new GroupManagementAdapter(getSupportFragmentManager());
        vp_change_list.setAdapter(adapter);
        vp_change_list.setCurrentItem(0);
        // With at most two pages, a limit of 1 keeps both fragments alive while switching tabs.
        vp_change_list.setOffscreenPageLimit(1);

    }

    private void initData() {
        tv_title.setText("小组管理");
        if ("2".equals(unit_type)) {
            tv_common.setVisibility(View.VISIBLE);
            tv_common.setSelected(true);
            tv_common.setTextColor(getResources().getColor(R.color.font_red));
        } else if ("3".equals(unit_type)) {
            tv_a.setVisibility(View.VISIBLE);
            tv_b.setVisibility(View.VISIBLE);
            tv_common.setVisibility(View.GONE);
            tv_a.setSelected(true);
            tv_b.setSelected(false);
            tv_a.setTextColor(getResources().getColor(R.color.font_red));
            tv_b.setTextColor(getResources().getColor(R.color.font_black));
        } else {
            tv_a.setVisibility(View.VISIBLE);
            tv_b.setVisibility(View.VISIBLE);
            tv_common.setVisibility(View.GONE);
            tv_a.setSelected(true);
            tv_b.setSelected(false);
            tv_a.setTextColor(getResources().getColor(R.color.font_red));
            tv_b.setTextColor(getResources().getColor(R.color.font_black));
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_setting:
                Intent intent_setting = new Intent(MonthlyGroupManagementActivity.this, MonthlyGroupManagementSettingsActivity.class);
                // type follows the selected list: "1" for the single list, "2" for tab A and "3"
                // for tab B, so the settings screen opens for the list the user is looking at.
                intent_setting.putExtra("type", type);
                Log.i("type1", type);
                intent_setting.putExtra("project_group_id", project_group_id);
                startActivity(intent_setting);
                break;
            case R.id.tv_a:
                type = "2";
                tv_b.setSelected(false);
                tv_a.setSelected(true);
                tv_a.setTextColor(getResources().getColor(R.color.font_red));
                tv_b.setTextColor(getResources().getColor(R.color.font_black));
                vp_change_list.setCurrentItem(0);
                break;
            case R.id.tv_b:
                type = "3";
                tv_a.setSelected(false);
                tv_b.setSelected(true);
                tv_b.setTextColor(getResources().getColor(R.color.font_red));
                tv_a.setTextColor(getResources().getColor(R.color.font_black));
                // Page 1 only exists in the two-tab layout; the single-list layout has no page 1.
                vp_change_list.setCurrentItem(1);
                break;
            case R.id.tv_common :
                type = "1";
                tv_common.setSelected(true);
                tv_common.setTextColor(getResources().getColor(R.color.font_red));
                vp_change_list.setCurrentItem(0);
                break;
            default:
                break;
        }

    }

    private void bindListener() {
        tv_common.setOnClickListener(this);
        tv_a.setOnClickListener(this);
        tv_b.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", null);
        user_level = UserTools.getUser(context).getLevel() + "";
        // getStringExtra gives null when the extra is absent, and that null is passed unchanged to
        // the fragments and the settings screen.
        project_group_id = getIntent().getStringExtra("project_group_id");
        unit_type = UserTools.getUser(context).getUnit_type() + "";
    }

    private void bindViews() {
        tv_common = (TextView) findViewById(R.id.tv_common);
        tv_a = (TextView) findViewById(R.id.tv_a);
        tv_b = (TextView) findViewById(R.id.tv_b);
        vp_change_list = (MainViewPager) findViewById(R.id.vp_change_list);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_setting = (ImageView) findViewById(R.id.iv_setting);
    }


    /**
     * Reads the activity's fragments list directly, so the page count is 1 or 2, depending on
     * unit_type.
     */
    class GroupManagementAdapter extends FragmentPagerAdapter {


        public GroupManagementAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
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
}
