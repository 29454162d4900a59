package com.mellania.ejianli.ui.engineeringrecruitment.recruitment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.bean.GetTendering;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The question-and-answer screen for one tender, with pages chosen by the viewer's role. If the
 * viewer's unit is unit_id, or the viewer is a bidder in unitList, there are two pages switched by
 * tv_left/tv_right. Otherwise there is a single page.
 */
public class ReplyToAnswerActivity extends BaseActivity {


    private LinearLayout ll_content;
    private TabLayout tl_type;
    private ViewPager vp_content;
    private ImageView iv_add;
    private TextView tv_left;
    private TextView tv_right;
    private ImageView iv_search;
    private ImageView iv_back;
    private String tendering_id;
    private String unit_id;
    private String dytjjz_time;
    private String dyjz_time;
    private String insert_user;
    private List<GetTendering.Unit> unitList = new ArrayList<>();

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Request code for SubmissionActivity. When it returns RESULT_OK, every page is refreshed.
     */
    private final int TO_ADD = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_reply_to_answer, R.id.rl_title, R.id.vp_content);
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
                Intent add = new Intent(context,SubmissionActivity.class);
                add.putExtra("tendering_id",tendering_id);
                add.putExtra("unit_id",unit_id);
                add.putExtra("insert_user",insert_user);
                startActivityForResult(add,TO_ADD);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                Intent search = new Intent(context,ReplyAnswerSearchActivity.class);
                search.putExtra("tendering_id",tendering_id);
                search.putExtra("unit_id",unit_id);
                search.putExtra("dytjjz_time",dytjjz_time);
                search.putExtra("dyjz_time",dyjz_time);
                // The unit list is forwarded to search only for the unit named by unit_id.
                // local_unit_id is read in initData during onCreate, before any click can arrive.
                if (unit_id.equals(local_unit_id)&&unitList!=null){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("units", (Serializable) unitList);
                    search.putExtras(bundle);
                }
                startActivity(search);
                break;
            case R.id.tv_left:
                selected(tv_left);
                // tl_type is hidden in every branch, so these two text views act as the tab strip.
                // Indexes 0 and 1 follow the order in which fragments are added.
                vp_content.setCurrentItem(0);
                break;
            case R.id.tv_right:
                selected(tv_right);
                vp_content.setCurrentItem(1);
                break;
        }
    }

    /**
     * Highlights exactly one of the two buttons in font_red and resets the other to white.
     */
    private void selected(TextView view) {
        tv_left.setSelected(false);
        tv_right.setSelected(false);
        tv_left.setTextColor(getResources().getColor(R.color.white));
        tv_right.setTextColor(getResources().getColor(R.color.white));
        view.setSelected(true);
        view.setTextColor(getResources().getColor(R.color.font_red));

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

    //更新数据
    public void refresh(){
     // The cast holds because initViewPager only ever adds ReplyToAnswerFragment instances.
     for (int i=0;i<fragments.size();i++){
         ((ReplyToAnswerFragment)fragments.get(i)).refresh();

     }
    }
    private void initViewPager() {
        // The viewer's own unit gets the reply list first ("type" 2) and the question list second
        // ("type" 1).
        if (Util.getLocalUnitId (context).equals(unit_id)) {
            tv_left.setText("答疑回复");
            tv_right.setText("疑问卷");
            // getPageTitle indexes titles, so it needs one entry per fragment. The entries are
            // empty because the tab bar is hidden.
            titles.add("");
            titles.add("");
            tl_type.setVisibility(View.GONE);
            ReplyToAnswerFragment noRemarksFragment = new ReplyToAnswerFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putString("tendering_id",tendering_id);
            bundle1.putString("unit_id",unit_id);
            bundle1.putString("insert_user",insert_user);
            bundle1.putString("dytjjz_time",dytjjz_time);
            bundle1.putString("dyjz_time",dyjz_time);
            bundle1.putString("type","2");
            bundle1.putSerializable("unitList", (Serializable) unitList);
            noRemarksFragment.setArguments(bundle1);
            ReplyToAnswerFragment remarksFragment = new ReplyToAnswerFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putString("tendering_id",tendering_id);
            bundle2.putString("unit_id",unit_id);
            bundle2.putString("insert_user",insert_user);
            bundle2.putString("dytjjz_time",dytjjz_time);
            bundle2.putString("dyjz_time",dyjz_time);
            bundle2.putString("type","1");
            bundle2.putSerializable("unitList", (Serializable) unitList);
            remarksFragment.setArguments(bundle2);

            fragments.add(noRemarksFragment);
            fragments.add(remarksFragment);
            FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
            vp_content.setAdapter(fragmentAdapter);
            // A limit of 2 keeps both pages alive while swiping, so refresh reaches fragments that
            // have already been created.
            vp_content.setOffscreenPageLimit(2);
            tl_type.setupWithViewPager(vp_content);
            tl_type.setTabMode(TabLayout.MODE_SCROLLABLE);
            vp_content.setCurrentItem(0);
            selected(tv_left);
        } else if (isBidder()) {
            tv_left.setText("提交的问题");
            tv_right.setText("答疑回复问题");
            titles.add("");
            titles.add("");
            tl_type.setVisibility(View.GONE);
            ReplyToAnswerFragment noRemarksFragment = new ReplyToAnswerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("tendering_id",tendering_id);
            bundle.putString("unit_id",unit_id);
            bundle.putString("insert_user",insert_user);
            bundle.putString("dytjjz_time",dytjjz_time);
            bundle.putString("dyjz_time",dyjz_time);
            bundle.putSerializable("unitList", (Serializable) unitList);
            bundle.putString("type","1");
            noRemarksFragment.setArguments(bundle);
            ReplyToAnswerFragment remarksFragment = new ReplyToAnswerFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putString("tendering_id",tendering_id);
            bundle2.putString("unit_id",unit_id);
            bundle2.putString("insert_user",insert_user);
            bundle2.putString("dytjjz_time",dytjjz_time);
            bundle2.putString("dyjz_time",dyjz_time);
            bundle2.putSerializable("unitList", (Serializable) unitList);
            bundle2.putString("type","2");
            remarksFragment.setArguments(bundle2);
            fragments.add(noRemarksFragment);
            fragments.add(remarksFragment);
            FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
            vp_content.setAdapter(fragmentAdapter);
            vp_content.setOffscreenPageLimit(2);
            tl_type.setupWithViewPager(vp_content);
            tl_type.setTabMode(TabLayout.MODE_SCROLLABLE);
            vp_content.setCurrentItem(0);
            selected(tv_left);

        } else {
            tv_left.setText("答疑回复");
            tv_left.setTextColor(getResources().getColor(R.color.white));
            tv_left.setBackgroundColor(getResources().getColor(R.color.bg_red));
            tv_left.setEnabled(false);
            tv_right.setVisibility(View.GONE);

            titles.add("");
            tl_type.setVisibility(View.GONE);

            ReplyToAnswerFragment fragment = new ReplyToAnswerFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putString("tendering_id",tendering_id);
            bundle2.putString("unit_id",unit_id);
            bundle2.putString("insert_user",insert_user);
            bundle2.putString("dytjjz_time",dytjjz_time);
            bundle2.putString("dyjz_time",dyjz_time);
            bundle2.putSerializable("unitList", (Serializable) unitList);
            bundle2.putString("type","2");
            fragment.setArguments(bundle2);

            fragments.add(fragment);
            FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
            vp_content.setAdapter(fragmentAdapter);
            vp_content.setOffscreenPageLimit(1);
            tl_type.setupWithViewPager(vp_content);
            tl_type.setTabMode(TabLayout.MODE_SCROLLABLE);
            vp_content.setCurrentItem(0);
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
        local_unit_id = SpUtils.getInstance(context).get("unit_id","");
        iv_add.setVisibility(View.GONE);
        iv_search.setVisibility(View.VISIBLE);
    }
    private String local_unit_id;
    /**
     * 判断当前用户是不是投标人
     */
    private boolean isBidder() {
        for (int i = 0; i < unitList.size(); i++) {
            if (Util.getLocalUserId(context).equals(unitList.get(i).insert_user_id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when dytjjz_time is present and the current time, formatted by
     * TimeTools.createTime and read as a long, is smaller than it. Returns false when dytjjz_time
     * is null.
     */
    private boolean timeisRight() {
        UtilLog.e("tag", dytjjz_time+"---"+TimeTools.createTime(TimeTools.getCurTime()));
        if (dytjjz_time != null && (Long.parseLong(TimeTools.createTime(TimeTools.getCurTime()))) < Long.parseLong(dytjjz_time)) {
            return true;
        }
        return false;
    }


    /**
     * Returns true when the current user id equals the insert_user extra.
     */
    private boolean isTender() {
        if (Util.getLocalUserId(context).equals(insert_user)) {
            return true;
        }
        return false;
    }


    private void bindViews() {
        tl_type = (TabLayout) findViewById(R.id.tl_type);
        vp_content = (ViewPager) findViewById(R.id.vp_content);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_search = (ImageView) findViewById(R.id.iv_search);
    }
    private void fetchIntent() {
        tendering_id = getIntent().getStringExtra("tendering_id");
        unit_id = getIntent().getStringExtra("unit_id");
        dytjjz_time = getIntent().getStringExtra("dytjjz_time");
        dyjz_time = getIntent().getStringExtra("dyjz_time");
        // Replaces the empty default list with the "units" extra from the caller.
        unitList = (List<GetTendering.Unit>) getIntent().getSerializableExtra("units");
        insert_user = getIntent().getStringExtra("insert_user");
        UtilLog.e("tag", unit_id +  "--1activity"+tendering_id+"--insert_user"+insert_user);
    }

    /**
     * Reads the fragments and titles lists directly, so both must be filled before setAdapter is
     * called.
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
