package com.mellania.ejianli.ui.engineeringrecruitment.simplerecruitment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.bean.GetInquiry;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Q&A screen for one inquiry. The number of pages and what each page shows depend on whether the
 * viewer's unit is the tendering unit, a bidder on this section, or neither.
 */
public class SimpleReplyToAnswerActivity extends BaseActivity {
    private TabLayout tl_type;
    private MainViewPager vp_content;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private String tendering_inquiry_id;
    private String unit_id;
    private String local_unit_id;//本人的单位id
    private String dytjjz_time;
    private String dyjz_time;
    private LinearLayout ll_content;
    private ImageView iv_back;
    /**
     * Request code for adding a question. A RESULT_OK return reloads every page.
     */
    private final int TO_ADD = 1;
    private TextView tv_left, tv_right;
    private String insert_user;
    private ImageView iv_add, iv_search;
    private List<GetInquiry.Unit> unitList = new ArrayList<>();
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_simple_reply_to_answer, R.id.rl_title, R.id.vp_content);
        // Extras must be read first, because the view setup and the pager setup branch on unit_id,
        // insert_user and unitList.
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        initViewPager();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_add:
                Intent intent = new Intent(context, SimpleSubmissionActivity.class);
                intent.putExtra("tendering_inquiry_id", tendering_inquiry_id);
                intent.putExtra("unit_id", unit_id);
                intent.putExtra("insert_user", insert_user);
                startActivityForResult(intent, TO_ADD);
                break;
            case R.id.iv_search:
                Intent intent1 = new Intent(context, SimpleReplyAnswerSearchActivity.class);//开始搜索
                intent1.putExtra("tendering_inquiry_id", tendering_inquiry_id);
                intent1.putExtra("unit_id", unit_id);
                intent1.putExtra("dytjjz_time", dytjjz_time);
                intent1.putExtra("dyjz_time", dyjz_time);
                intent1.putExtra("type", type);
                // The unit list is passed to search only when the inquiry's unit is the viewer's
                // own unit.
                if (unit_id.equals(local_unit_id) && unitList != null) {//如果当前是招标人
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("units", (Serializable) unitList);
                    intent1.putExtras(bundle);
                }
                startActivity(intent1);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_left:
                selected(tv_left);
                vp_content.setCurrentItem(0);
                break;
            case R.id.tv_right:
                selected(tv_right);
                vp_content.setCurrentItem(1);
                break;
        }
    }

    /**
     * Highlights the chosen label and sets type to the type of the page it shows. Tendering side:
     * left "2", right "1". Bidder: left "1", right "2". Anyone else: always "2". This must match
     * the fragment order in initViewPager, because search forwards type.
     */
    private void selected(TextView tv) {
        tv_left.setSelected(false);
        tv_right.setSelected(false);
        tv_left.setTextColor(getResources().getColor(R.color.white));
        tv_right.setTextColor(getResources().getColor(R.color.white));
        tv.setSelected(true);
        tv.setTextColor(getResources().getColor(R.color.font_red));
        if (Util.getLocalUnitId(context).equals(unit_id)) {//如果是招标方
            if (tv_left.isSelected()) {
                type = "2";
            } else {
                type = "1";
            }
        } else {//投标方
            if (isBidder()) {//如果是该标段的投标人
                if (tv_left.isSelected()) {
                    type = "1";
                } else {
                    type = "2";
                }
            } else {//不是该标段的投标人
                type = "2";
            }
        }
    }

    private void bindListener() {
        iv_add.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TO_ADD:
                    refresh();
                    break;
            }
        }
    }

    //刷新当前的数据
    public void refresh() {
        // Every entry is a SimpleReplyToAnswerFragment, because initViewPager adds only that
        // class.
        for (int i = 0; i < fragments.size(); i++) {
            SimpleReplyToAnswerFragment simpleReplyToAnswerFragment = (SimpleReplyToAnswerFragment) fragments.get(i);
            simpleReplyToAnswerFragment.refresh();
        }
    }

    /**
     * The TabLayout is hidden in every case; tv_left and tv_right act as the tabs. titles needs
     * one entry per fragment, because getPageTitle indexes it by position.
     */
    private void initViewPager() {
        //如果是招标方
        if (Util.getLocalUnitId(context).equals(unit_id)) {
            tv_left.setText("答疑回复");
            tv_right.setText("疑问卷");
            titles.add("");
            titles.add("");
            tl_type.setVisibility(View.GONE);
            SimpleReplyToAnswerFragment simpleReplyToAnswerFragment1 = new SimpleReplyToAnswerFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putString("tendering_inquiry_id", tendering_inquiry_id);
            bundle1.putString("unit_id", unit_id);
            bundle1.putString("insert_user", insert_user);
            bundle1.putString("dytjjz_time", dytjjz_time);
            bundle1.putString("dyjz_time", dyjz_time);
            bundle1.putString("dyjz_time", dyjz_time);
            // The tendering side lists type "2" first and type "1" second, the reverse of the
            // bidder order.
            bundle1.putString("type", "2");
            // Only the tendering side's pages receive the unit list.
            bundle1.putSerializable("unitList", (Serializable) unitList);
            simpleReplyToAnswerFragment1.setArguments(bundle1);
            SimpleReplyToAnswerFragment simpleReplyToAnswerFragment2 = new SimpleReplyToAnswerFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putString("tendering_inquiry_id", tendering_inquiry_id);
            bundle2.putString("unit_id", unit_id);
            bundle2.putString("insert_user", insert_user);
            bundle2.putString("dytjjz_time", dytjjz_time);
            bundle2.putString("dyjz_time", dyjz_time);
            bundle2.putString("dyjz_time", dyjz_time);
            bundle2.putString("type", "1");
            bundle2.putSerializable("unitList", (Serializable) unitList);
            simpleReplyToAnswerFragment2.setArguments(bundle2);
            fragments.add(simpleReplyToAnswerFragment1);
            fragments.add(simpleReplyToAnswerFragment2);
            FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
            vp_content.setAdapter(fragmentAdapter);
            // Keeps both pages alive so switching between them does not reload.
            vp_content.setOffscreenPageLimit(2);
            tl_type.setupWithViewPager(vp_content);
            tl_type.setTabMode(TabLayout.MODE_SCROLLABLE);
            vp_content.setCurrentItem(0);
            // Called after the adapter is set so that type starts out matching page 0.
            selected(tv_left);
        } else {//如果是投标方
            //如果是该标段的投标人
            if (isBidder()) {//是该标段的投标人
                tv_left.setText("提交的问题");
                tv_right.setText("答疑回复问题");
                titles.add("");
                titles.add("");
                tl_type.setVisibility(View.GONE);
                SimpleReplyToAnswerFragment simpleReplyToAnswerFragment1 = new SimpleReplyToAnswerFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putString("tendering_inquiry_id", tendering_inquiry_id);
                bundle1.putString("unit_id", unit_id);
                bundle1.putString("insert_user", insert_user);
                bundle1.putString("dytjjz_time", dytjjz_time);
                bundle1.putString("dyjz_time", dyjz_time);
                bundle1.putString("dyjz_time", dyjz_time);
                bundle1.putString("type", "1");
                simpleReplyToAnswerFragment1.setArguments(bundle1);
                SimpleReplyToAnswerFragment simpleReplyToAnswerFragment2 = new SimpleReplyToAnswerFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putString("tendering_inquiry_id", tendering_inquiry_id);
                bundle2.putString("unit_id", unit_id);
                bundle2.putString("insert_user", insert_user);
                bundle2.putString("dytjjz_time", dytjjz_time);
                bundle2.putString("dyjz_time", dyjz_time);
                bundle2.putString("dyjz_time", dyjz_time);
                bundle2.putString("type", "2");
                simpleReplyToAnswerFragment2.setArguments(bundle2);
                fragments.add(simpleReplyToAnswerFragment1);
                fragments.add(simpleReplyToAnswerFragment2);
                FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
                vp_content.setAdapter(fragmentAdapter);
                vp_content.setOffscreenPageLimit(2);
                tl_type.setupWithViewPager(vp_content);
                tl_type.setTabMode(TabLayout.MODE_SCROLLABLE);
                vp_content.setCurrentItem(0);
                selected(tv_left);
            } else {//不是该标段的投标人
                // Non-bidders get a single fixed page. The left label is disabled and the right
                // one hidden, so selected() is never called and type is set directly below.
                tv_left.setText("答疑回复");
                tv_left.setTextColor(getResources().getColor(R.color.white));
                tv_left.setBackgroundColor(getResources().getColor(R.color.bg_red));
                tv_left.setEnabled(false);
                tv_right.setVisibility(View.GONE);
                titles.add("");
                tl_type.setVisibility(View.GONE);
                SimpleReplyToAnswerFragment simpleReplyToAnswerFragment1 = new SimpleReplyToAnswerFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putString("tendering_inquiry_id", tendering_inquiry_id);
                bundle1.putString("unit_id", unit_id);
                bundle1.putString("insert_user", insert_user);
                bundle1.putString("dytjjz_time", dytjjz_time);
                bundle1.putString("dyjz_time", dyjz_time);
                bundle1.putString("type", "2");
                simpleReplyToAnswerFragment1.setArguments(bundle1);
                fragments.add(simpleReplyToAnswerFragment1);
                FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
                vp_content.setAdapter(fragmentAdapter);
                vp_content.setOffscreenPageLimit(1);
                tl_type.setupWithViewPager(vp_content);
                tl_type.setTabMode(TabLayout.MODE_SCROLLABLE);
                vp_content.setCurrentItem(0);
                type = "2";
            }
        }
        // After recreation the pager shows the fragments the manager restored, so the list must hold those.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + vp_content.getId() + ":" + i);
            if (restored != null) {
                fragments.set(i, restored);
            }
        }
    }

    private void initData() {
        setBaseTitle("答疑回复");
        local_unit_id = SpUtils.getInstance(context).get("unit_id", "");
        // Only the user who created the inquiry (insert_user) can add questions.
        if (isTender()) {//如果是招标人
            iv_add.setVisibility(View.VISIBLE);
        } else {//不是招标人
            iv_add.setVisibility(View.GONE);
        }
        iv_search.setVisibility(View.VISIBLE);
    }

    //是否是该标段的投标人
    private boolean isBidder() {
        if (unitList == null) {
            return false;
        }
        for (int i = 0; i < unitList.size(); i++) {
            if (Util.getLocalUserId(context).equals(unitList.get(i).insert_user_id)) {
                return true;
            }
        }
        return false;
    }

    //还在递交疑问的截止的时间内
    private boolean timeisRight() {
        UtilLog.e("tag", dytjjz_time + "---" + TimeTools.createTime(TimeTools.getCurTime()));
        if (dytjjz_time != null && Long.parseLong(TimeTools.createTime(TimeTools.getCurTime())) < Long.parseLong(dytjjz_time)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isTender() {
        if (Util.getLocalUserId(context).equals(insert_user)) {
            return true;
        }
        return false;
    }

    private void bindViews() {
        tl_type = (TabLayout) findViewById(R.id.tl_type);
        vp_content = (MainViewPager) findViewById(R.id.vp_content);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_search = (ImageView) findViewById(R.id.iv_search);
    }

    private void fetchIntent() {
        tendering_inquiry_id = getIntent().getStringExtra("tendering_inquiry_id");
        unit_id = getIntent().getStringExtra("unit_id");
        dytjjz_time = getIntent().getStringExtra("dytjjz_time");
        dyjz_time = getIntent().getStringExtra("dyjz_time");
        // Replaces the empty default list; getSerializableExtra gives null when "units" was not
        // passed.
        unitList = (List<GetInquiry.Unit>) getIntent().getSerializableExtra("units");
        insert_user = getIntent().getStringExtra("insert_user");
    }

    /**
     * Serves fragments and titles by position, so the two lists must stay the same length.
     */
    class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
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

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
