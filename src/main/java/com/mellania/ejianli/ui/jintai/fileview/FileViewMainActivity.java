package com.mellania.ejianli.ui.jintai.fileview;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen with up to three tabs (group, city, project) over a pager, filled by one folder-fragment
 * type chosen by the "pagetype" extra. Tab order must match pager positions 0, 1 and 2.
 */
public class FileViewMainActivity extends BaseActivity {

    private RelativeLayout rl_title;
    private ImageView iv_back;
    private TextView tv_group_unit;
    private TextView tv_city_unit;
    private TextView tv_project_unit;
    private LinearLayout ll_content;
    private MainViewPager vp_note;
    private List<BaseFragment> fragments = new ArrayList<>();
    private RelativeLayout rl_top;
    private ImageView iv_search;
    private int pagetype = 1;
    private String local_unit_type;

    /**
     * Order matters. The layout must be set before views are looked up, and the extra must be read
     * before initData picks the fragment type from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置顶部状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // This inflates the layout that bindViews searches. Calling findViewById before it would
        // return null for every view.
        setViewLoad(R.layout.activity_fileview_main, R.id.rl_title,
                R.id.ll_content);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each tab click moves the pager to its own fixed index, so tab n always shows
        // fragments.get(n).
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                Intent intent = new Intent(context, SearchFileActivity.class);
                // The search screen gets the same pagetype, so it searches the same folder family
                // as this screen.
                intent.putExtra("pagetype", pagetype);
                startActivity(intent);
                break;
            //公司单位资料
            case R.id.tv_group_unit:
                vp_note.setCurrentItem(0);
                selectedView(tv_group_unit);
                break;
            //城建局资料
            case R.id.tv_city_unit:
                vp_note.setCurrentItem(1);
                selectedView(tv_city_unit);
                break;
            //工程资料
            case R.id.tv_project_unit:
                vp_note.setCurrentItem(2);
                selectedView(tv_project_unit);
                break;

        }
    }

    /**
     * Keeps at most one tab selected. All three are cleared first, so calling it twice with
     * different tabs never leaves two highlighted.
     */
    private void selectedView(TextView selectedView) {
        tv_group_unit.setSelected(false);
        tv_city_unit.setSelected(false);
        tv_project_unit.setSelected(false);
        selectedView.setSelected(true);
    }


    private void bindListener() {
        iv_back.setOnClickListener(this);
        tv_group_unit.setOnClickListener(this);
        tv_city_unit.setOnClickListener(this);
        tv_project_unit.setOnClickListener(this);
        iv_search.setOnClickListener(this);
    }

    /**
     * Builds the three pager fragments for the current pagetype and attaches the adapter. Tab
     * setup runs only after this, because initTab calls setCurrentItem.
     */
    private void initData() {
        setRight1ResouceId(R.drawable.search_meeting);
        selectedView(tv_group_unit);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rl_top.setVisibility(View.VISIBLE);
        } else {
            rl_top.setVisibility(View.GONE);
        }

        // All three pages of one pagetype use the same fragment class. They differ only by the
        // "type" argument set below.
        BaseFragment fragment1 = null;
        BaseFragment fragment2 = null;
        BaseFragment fragment3 = null;

        // Pagetypes 1 to 15 are handled. Any other value returns early, leaving the pager with no
        // adapter, an empty list and no tab layout.
        if (pagetype == 1) {
            fragment1 = new FileViewFragment();
            fragment2 = new FileViewFragment();
            fragment3 = new FileViewFragment();
        } else if (pagetype == 2) {
            fragment1 = new QualityEducationFoldersFragment();
            fragment2 = new QualityEducationFoldersFragment();
            fragment3 = new QualityEducationFoldersFragment();
        } else if (pagetype == 3) {
            fragment1 = new SafetyEducationFoldersFragment();
            fragment2 = new SafetyEducationFoldersFragment();
            fragment3 = new SafetyEducationFoldersFragment();
        } else if (pagetype == 4) {
            fragment1 = new QualityAssuranceFolderFragment();
            fragment2 = new QualityAssuranceFolderFragment();
            fragment3 = new QualityAssuranceFolderFragment();
        } else if (pagetype == 5) {
            fragment1 = new QualityInterestFoldersFragment();
            fragment2 = new QualityInterestFoldersFragment();
            fragment3 = new QualityInterestFoldersFragment();
        } else if (pagetype == 6) {
            fragment1 = new SafetyInterestFoldersFragment();
            fragment2 = new SafetyInterestFoldersFragment();
            fragment3 = new SafetyInterestFoldersFragment();
        } else if (pagetype == 7) {
            fragment1 = new SafetyOrgFoldersFragment();
            fragment2 = new SafetyOrgFoldersFragment();
            fragment3 = new SafetyOrgFoldersFragment();
        } else if (pagetype == 8) {
            fragment1 = new SafetyRegulationFoldersFragment();
            fragment2 = new SafetyRegulationFoldersFragment();
            fragment3 = new SafetyRegulationFoldersFragment();
        } else if (pagetype == 9) {
            fragment1 = new SafetyEmergencyFoldersFragment();
            fragment2 = new SafetyEmergencyFoldersFragment();
            fragment3 = new SafetyEmergencyFoldersFragment();
        } else if (pagetype == 10) {
            fragment1 = new SafetyEnvironmentFoldersFragment();
            fragment2 = new SafetyEnvironmentFoldersFragment();
            fragment3 = new SafetyEnvironmentFoldersFragment();
        } else if (pagetype == 11) {
            fragment1 = new SafetyFloodFoldersFragment();
            fragment2 = new SafetyFloodFoldersFragment();
            fragment3 = new SafetyFloodFoldersFragment();
        } else if (pagetype == 12) {
            fragment1 = new SafetyFireFoldersFragment();
            fragment2 = new SafetyFireFoldersFragment();
            fragment3 = new SafetyFireFoldersFragment();
        } else if (pagetype == 13) {
            fragment1 = new SafetyOtherFoldersFragment();
            fragment2 = new SafetyOtherFoldersFragment();
            fragment3 = new SafetyOtherFoldersFragment();
        } else if (pagetype == 14) {
            fragment1 = new QualityControlFoldersFragment();
            fragment2 = new QualityControlFoldersFragment();
            fragment3 = new QualityControlFoldersFragment();
        } else if (pagetype == 15) {
            fragment1 = new QualityAcceptFoldersFragment();
            fragment2 = new QualityAcceptFoldersFragment();
            fragment3 = new QualityAcceptFoldersFragment();
        } else {
            return;
        }

        // Page 0 gets type "1", page 1 gets "7" and page 2 gets "8". Each fragment also receives
        // pagetype so it knows which folder family to load.
        Bundle extras1 = new Bundle();
        extras1.putString("type", "1");
        extras1.putInt("pagetype", pagetype);
        fragment1.setArguments(extras1);

        Bundle extras2 = new Bundle();
        extras2.putString("type", "7");
        extras2.putInt("pagetype", pagetype);
        fragment2.setArguments(extras2);

        Bundle extras3 = new Bundle();
        extras3.putString("type", "8");
        extras3.putInt("pagetype", pagetype);
        fragment3.setArguments(extras3);

        // Adding order fixes the pager index (0, 1, 2) that onClick and initTab rely on.
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        // The adapter reads the activity's fragments list directly, so the list must be complete
        // before it is set.
        FileViewAdapter adapter = new FileViewAdapter(getSupportFragmentManager());
        vp_note.setAdapter(adapter);

        // Runs only when a known pagetype produced fragments. Every branch in it indexes into the
        // three pages.
        initTab();
    }

    //根据不同类别给不同权限和信息
    private void initTab() {
        // The unit-kind check wins over pagetype. For these units only the project tab (index 2)
        // is shown, whatever library was opened.
        if (Util.isCurrentUnitIsShigongfang(context) || Util.isCurrentUnitIsJianli(context)) {
            tv_group_unit.setVisibility(View.GONE);
            tv_city_unit.setVisibility(View.GONE);
            tv_project_unit.setVisibility(View.VISIBLE);
            tv_project_unit.setBackground(getResources().getDrawable(R.color.bg_red));
            selectedView(tv_group_unit);
            tv_group_unit.setClickable(false);
            tv_group_unit.setText("目录");
            vp_note.setCurrentItem(2);

        } else {
            // A tab hidden with GONE is just skipped in the row. Any branch that shows two tabs
            // swaps the edge drawable on tv_city_unit, so that tab draws with a closing edge.
            if (pagetype == 1) {//只显示工程资料，背景是红色，并且不能点击
                tv_group_unit.setVisibility(View.GONE);
                tv_city_unit.setVisibility(View.GONE);
                tv_project_unit.setVisibility(View.VISIBLE);
                tv_project_unit.setBackground(getResources().getDrawable(R.color.bg_red));
                selectedView(tv_group_unit);
                tv_project_unit.setClickable(false);
                vp_note.setCurrentItem(2);

            } else if (pagetype == 2) {//质量教育库
                tv_group_unit.setVisibility(View.VISIBLE);
                tv_city_unit.setVisibility(View.VISIBLE);
                tv_project_unit.setVisibility(View.GONE);
                tv_city_unit.setBackground(getResources().getDrawable(R.drawable.bg_white_bian_selector_right));
                selectedView(tv_group_unit);
                vp_note.setCurrentItem(0);

            } else if (pagetype == 3) {//安全教育库
                tv_group_unit.setVisibility(View.VISIBLE);
                tv_city_unit.setVisibility(View.VISIBLE);
                tv_project_unit.setVisibility(View.VISIBLE);
                selectedView(tv_group_unit);
                vp_note.setCurrentItem(0);

            } else if (pagetype == 4) {//质量保证体系文
                tv_group_unit.setVisibility(View.VISIBLE);
                tv_city_unit.setVisibility(View.VISIBLE);
                tv_project_unit.setVisibility(View.GONE);
                tv_city_unit.setBackground(getResources().getDrawable(R.drawable.bg_white_bian_selector_right));
                selectedView(tv_group_unit);
                vp_note.setCurrentItem(0);

            } else if (pagetype == 5) {//质量创优文库，根据单位类型区分
                // local_unit_type comes from preferences and can be null. A null or unknown value
                // falls to the last branch, which shows only the project page.
                if ("1".equals(local_unit_type)) {//显示两个公司和工程
                    tv_group_unit.setVisibility(View.VISIBLE);
                    tv_city_unit.setVisibility(View.VISIBLE);
                    tv_project_unit.setVisibility(View.VISIBLE);
                    selectedView(tv_group_unit);
                    vp_note.setCurrentItem(0);

                } else if ("7".equals(local_unit_type)) {//7:地级市城建局;显示左边是城建和工程
                    tv_group_unit.setVisibility(View.GONE);
                    tv_city_unit.setVisibility(View.VISIBLE);
                    tv_project_unit.setVisibility(View.VISIBLE);
                    tv_city_unit.setBackground(getResources().getDrawable(R.drawable.bg_white_bian_selector_left));
                    selectedView(tv_city_unit);
                    vp_note.setCurrentItem(1);

                } else {//其他都不可以选择,只显示文件
                    // The single visible tab is relabelled and made unclickable. The pager is
                    // moved to index 2 in code, not by a tap.
                    tv_group_unit.setVisibility(View.GONE);
                    tv_city_unit.setVisibility(View.GONE);
                    tv_project_unit.setVisibility(View.VISIBLE);
                    tv_project_unit.setBackground(getResources().getDrawable(R.color.bg_red));
                    selectedView(tv_group_unit);
                    tv_project_unit.setText("相关方管理");
                    tv_project_unit.setClickable(false);

                    vp_note.setCurrentItem(2);
                }

            } else if (pagetype == 6) {//安全创优文库，根据单位类型区分
                if ("1".equals(local_unit_type)) {//显示两个公司和工程
                    tv_group_unit.setVisibility(View.VISIBLE);
                    tv_city_unit.setVisibility(View.VISIBLE);
                    tv_project_unit.setVisibility(View.VISIBLE);
                    selectedView(tv_group_unit);
                    vp_note.setCurrentItem(0);

                } else if ("7".equals(local_unit_type)) {//7:地级市城建局;显示左边是城建和工程
                    tv_group_unit.setVisibility(View.GONE);
                    tv_city_unit.setVisibility(View.VISIBLE);
                    tv_project_unit.setVisibility(View.VISIBLE);
                    tv_city_unit.setBackground(getResources().getDrawable(R.drawable.bg_white_bian_selector_left));
                    selectedView(tv_city_unit);
                    vp_note.setCurrentItem(1);

                } else {//其他都不可以选择,只显示文件
                    tv_group_unit.setVisibility(View.GONE);
                    tv_city_unit.setVisibility(View.GONE);
                    tv_project_unit.setVisibility(View.VISIBLE);
                    tv_project_unit.setBackground(getResources().getDrawable(R.color.bg_red));
                    selectedView(tv_group_unit);
                    tv_project_unit.setText("相关方管理");
                    tv_project_unit.setClickable(false);
                    vp_note.setCurrentItem(2);
                }

            } else if (pagetype == 7) {//安全组织体系文库
                tv_group_unit.setVisibility(View.VISIBLE);
                tv_city_unit.setVisibility(View.VISIBLE);
                tv_project_unit.setVisibility(View.VISIBLE);
                selectedView(tv_group_unit);
                vp_note.setCurrentItem(0);

            } else if (pagetype == 8) {//安全法律法规文库
                tv_group_unit.setVisibility(View.VISIBLE);
                tv_city_unit.setVisibility(View.VISIBLE);
                tv_project_unit.setVisibility(View.VISIBLE);
                selectedView(tv_group_unit);
                vp_note.setCurrentItem(0);

            } else if (pagetype == 9) {//安全应急文库
                tv_group_unit.setVisibility(View.VISIBLE);
                tv_city_unit.setVisibility(View.VISIBLE);
                tv_project_unit.setVisibility(View.GONE);
                tv_city_unit.setBackground(getResources().getDrawable(R.drawable.bg_white_bian_selector_right));
                selectedView(tv_group_unit);
                vp_note.setCurrentItem(0);

            } else if (pagetype == 10) {//安全环保文库
                tv_group_unit.setVisibility(View.VISIBLE);
                tv_city_unit.setVisibility(View.VISIBLE);
                tv_project_unit.setVisibility(View.VISIBLE);
                selectedView(tv_group_unit);
                vp_note.setCurrentItem(0);

            } else if (pagetype == 11) {//安全防汛文库
                tv_group_unit.setVisibility(View.VISIBLE);
                tv_city_unit.setVisibility(View.VISIBLE);
                tv_project_unit.setVisibility(View.VISIBLE);
                selectedView(tv_group_unit);
                vp_note.setCurrentItem(0);

            } else if (pagetype == 12) {//安全消防文库
                tv_group_unit.setVisibility(View.VISIBLE);
                tv_city_unit.setVisibility(View.VISIBLE);
                tv_project_unit.setVisibility(View.VISIBLE);
                selectedView(tv_group_unit);
                vp_note.setCurrentItem(0);

            } else if (pagetype == 13) {//安全其他文库
                tv_group_unit.setVisibility(View.VISIBLE);
                tv_city_unit.setVisibility(View.VISIBLE);
                tv_project_unit.setVisibility(View.VISIBLE);
                selectedView(tv_group_unit);
                vp_note.setCurrentItem(0);

            } else if (pagetype == 14) {//质量控制
                tv_group_unit.setVisibility(View.GONE);
                tv_city_unit.setVisibility(View.GONE);
                tv_project_unit.setVisibility(View.VISIBLE);
                tv_project_unit.setBackground(getResources().getDrawable(R.color.bg_red));
                selectedView(tv_group_unit);
                tv_project_unit.setClickable(false);
                vp_note.setCurrentItem(2);
            } else if (pagetype == 15) {//质量验收
                tv_group_unit.setVisibility(View.GONE);
                tv_city_unit.setVisibility(View.GONE);
                tv_project_unit.setVisibility(View.VISIBLE);
                tv_project_unit.setBackground(getResources().getDrawable(R.color.bg_red));
                selectedView(tv_group_unit);
                tv_project_unit.setClickable(false);
                vp_note.setCurrentItem(2);

            } else {
                return;
            }
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for that
     * position yet. A fragment it already holds is reused instead.
     */
    private class FileViewAdapter extends FragmentPagerAdapter {

        public FileViewAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position is always 0 to 2 here, because the list has exactly three entries whenever
            // this adapter is set.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private void bindViews() {
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_group_unit = (TextView) findViewById(R.id.tv_group_unit);
        tv_city_unit = (TextView) findViewById(R.id.tv_city_unit);
        tv_project_unit = (TextView) findViewById(R.id.tv_project_unit);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        vp_note = (MainViewPager) findViewById(R.id.vp_note);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_search = (ImageView) findViewById(R.id.iv_search);
    }

    private void fetchIntent() {
        // A missing extra defaults to 1, the general file library.
        pagetype = getIntent().getIntExtra("pagetype", 1);
        // This can be null when no unit type was saved. initTab compares it with "1".equals and
        // "7".equals, so null is tolerated.
        local_unit_type = SpUtils.getInstance(context).get("unit_type", null);
    }
}
