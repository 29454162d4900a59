package com.mellania.ejianli.ui.forcedranking;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 强制排名页面
 */
public class ForcedRankingActivity extends BaseActivity {


    private TextView tv_people;
    private TextView tv_unit;
    private View v_people;
    private View v_unit;
    private LinearLayout ll_back;
    private TextView tv_score_filter;
    private MainViewPager vp_forced_ranking;
    private List<BaseFragment> fragments = new ArrayList<>();
    private String mLocalUserLevel;
    private String mChooseProjectId;
    private String mChooseUnitId;

    /**
     * Request codes tell onActivityResult which filter screen a result came from. TO_USER_FILTER
     * is for the people page and TO_UNIT_FILTER is for the unit page.
     */
    private final int TO_USER_FILTER = 1;
    private final int TO_UNIT_FILTER = 2;
    private PopupWindow pw_filter;
    private LinearLayout ll_title;
    private LinearLayout ll_content;
    private View v_top;
    private View v_base_infobar;
    private String mChooseProjectRankingUnitId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent status bar is applied only on Lollipop and later. initData shows
        // v_base_infobar under the same condition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        setViewLoad(R.layout.activity_forced_ranking, R.id.ll_title, R.id.vp_forced_ranking);
        fetchIntent();
        bindViews();
        bindListener();
        initViewPager();
        initData();

        browseRecordAdd("45");

    }


    /**
     * The screen starts on page 0 (people), with the people tab highlighted. The tab colours must
     * match the page being shown.
     */
    private void initData() {
        setBaseTitle("绩效排名");
        setRight1Text("筛选");
        setRight2ResouceId(R.drawable.score_filter);

        tv_people.setTextColor(getResources().getColor(R.color.font_red));
        v_people.setBackgroundColor(getResources().getColor(R.color.bg_red));
        tv_unit.setTextColor(getResources().getColor(R.color.font_black));
        v_unit.setBackgroundColor(getResources().getColor(R.color.font_gray));
        vp_forced_ranking.setCurrentItem(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            v_base_infobar.setVisibility(View.VISIBLE);
        } else {
            v_base_infobar.setVisibility(View.GONE);
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UtilLog.e("tag", resultCode + "--" + requestCode);
        // Results are applied only when resultCode is RESULT_OK. A cancelled filter keeps the
        // previous project, unit and time choices.
        if (resultCode == RESULT_OK && requestCode == TO_USER_FILTER) {
            if (data == null) {
                return;
            }
            //人员
            String time_start = data.getStringExtra("start_time");
            String time_end = data.getStringExtra("end_time");
            // These extra names must match the keys the filter screen puts in its result.
            mChooseProjectId = data.getStringExtra("projeciId");
            mChooseUnitId = data.getStringExtra("unitId");
            // Index 0 is the people page and index 1 is the unit page, following the order in
            // initViewPager. The instanceof check skips the refresh if that order changes.
            if (fragments.get(0) instanceof PeopleRankFagment) {
                ((PeopleRankFagment) fragments.get(0)).refresh(time_start, time_end, mChooseProjectId, mChooseUnitId);
            }
        } else if (resultCode == RESULT_OK && requestCode == TO_UNIT_FILTER) {
            if (data == null) {
                return;
            }

            //联合体
            String time_start = data.getStringExtra("start_time");
            String time_end = data.getStringExtra("end_time");
            mChooseProjectRankingUnitId = data.getStringExtra("unitId");
            if (fragments.get(1) instanceof UnitRankFragment) {
                ((UnitRankFragment) fragments.get(1)).refresh(time_start, time_end, mChooseProjectRankingUnitId);
            }
        }

    }

    private void initViewPager() {
        PeopleRankFagment peopleRankFagment = new PeopleRankFagment();
        UnitRankFragment unitRankFragment = new UnitRankFragment();
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof PeopleRankFagment) {
                peopleRankFagment = (PeopleRankFagment) f;
            } else if (f instanceof UnitRankFragment) {
                unitRankFragment = (UnitRankFragment) f;
            }
        }
        fragments.add(peopleRankFagment);
        fragments.add(unitRankFragment);

        ForcedAdapter forcedAdapter = new ForcedAdapter(getSupportFragmentManager());
        vp_forced_ranking.setAdapter(forcedAdapter);
        // With a limit of 2, both pages stay created, so a filter result can refresh either one.
        vp_forced_ranking.setOffscreenPageLimit(2);

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_people:
                tv_people.setTextColor(getResources().getColor(R.color.font_red));
                v_people.setBackgroundColor(getResources().getColor(R.color.bg_red));
                tv_unit.setTextColor(getResources().getColor(R.color.font_black));
                v_unit.setBackgroundColor(getResources().getColor(R.color.font_gray));

                vp_forced_ranking.setCurrentItem(0);
                break;
            case R.id.tv_unit:
                tv_people.setTextColor(getResources().getColor(R.color.font_black));
                v_people.setBackgroundColor(getResources().getColor(R.color.font_gray));
                tv_unit.setTextColor(getResources().getColor(R.color.font_red));
                v_unit.setBackgroundColor(getResources().getColor(R.color.bg_red));

                vp_forced_ranking.setCurrentItem(1);

                break;
            case R.id.tv_score_filter:
                // The filter screen opened depends on the current page. The current selection is
                // passed in so that screen receives the previous choice.
                if (vp_forced_ranking.getCurrentItem() == 0) {
                    //人员排名
                    Intent intent = new Intent(context, RankFilterActivity.class);
                    intent.putExtra("chooseProjectId", mChooseProjectId);
                    intent.putExtra("chooseUnitId", mChooseUnitId);
                    startActivityForResult(intent, TO_USER_FILTER);

                } else {
                    //联合体排名
                    Intent intent = new Intent(context, UnitFilterActivity.class);
                    intent.putExtra("chooseUnitId", mChooseProjectRankingUnitId);
                    startActivityForResult(intent, TO_UNIT_FILTER);
                }
                break;
        }
    }

    private void bindViews() {

        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_people = (TextView) findViewById(R.id.tv_people);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        v_people = findViewById(R.id.v_people);
        v_unit = findViewById(R.id.v_unit);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_score_filter = (TextView) findViewById(R.id.tv_score_filter);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        vp_forced_ranking = (MainViewPager) findViewById(R.id.vp_forced_ranking);
        v_top = findViewById(R.id.v_top);
        v_base_infobar = findViewById(R.id.v_base_infobar);
        // The ll_ranking block is shown only for user level "1" or "2".
        if (mLocalUserLevel.equals("1") || mLocalUserLevel.equals("2")) {
            findViewById(R.id.ll_ranking).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_ranking).setVisibility(View.GONE);
        }

    }

    private void bindListener() {
        tv_people.setOnClickListener(this);
        tv_unit.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        tv_score_filter.setOnClickListener(this);
    }

    private void fetchIntent() {
        mLocalUserLevel = Util.getLocalUserLevel(context);
        // The project filter starts from the stored project_group_id. It stays null if nothing is
        // stored, and the user filter result replaces it.
        mChooseProjectId = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
    }

    //适配器
    class ForcedAdapter extends FragmentPagerAdapter {

        public ForcedAdapter(FragmentManager fm) {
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


}
