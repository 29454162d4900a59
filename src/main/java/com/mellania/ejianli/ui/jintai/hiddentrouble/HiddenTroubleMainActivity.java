package com.mellania.ejianli.ui.jintai.hiddentrouble;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.bean.GetjtSafetyDangerTypes;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class HiddenTroubleMainActivity extends BaseActivity {


    private ViewPager vp_content;
    private LinearLayout ll_back;
    private TextView tv_title;
    private RelativeLayout rl_title_type;
    private LinearLayout ll_title_type;
    private LinearLayout ll_content;
    private TextView tv_internal_control;
    private TextView tv_first_party;
    private LinearLayout ll_add;
    private RelativeLayout rl_title;
    private View v_base_infobar;
    private LinearLayout ll_search;

    /**
     * Request code for the add screen, which is started from both ll_add and onRight2Click.
     */
    private final int TO_ADD = 1; // 1 代表新添隐患的requestCode
    private List<InternalControlFragment> fragments = new ArrayList<>();
    private List<GetjtSafetyDangerTypes.TypeInfo> types = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_hidden_trouble_main, R.id.rl_title, R.id.vp_content);
        // bindViews must run before initData and initViewPager, which use the views it finds.
        fetchIntent();
        bindViews();
        initData();
        initViewPager();
        bindListener();

    }

    /**
     * The page count depends on the current unit. Jiafang gets one page with internal_control 0.
     * Jianli and Shigongfang get two: index 0 with internal_control 1 and index 1 with
     * internal_control 0. Any other unit gets no adapter at all.
     */
    private void initViewPager() {
        if (Util.isCurrentUnitIsJiafang(context)) {
            InternalControlFragment internalControlFragment = new InternalControlFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("internal_control", 0);
            internalControlFragment.setArguments(bundle);
            fragments.add(internalControlFragment);
            vp_content.setAdapter(new HiddenTroubleAdapter(getSupportFragmentManager()));
            vp_content.setCurrentItem(0);
        } else if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {
            InternalControlFragment internalControlFragment = new InternalControlFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("internal_control", 1);
            internalControlFragment.setArguments(bundle);
            InternalControlFragment internalControlFragment2 = new InternalControlFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putInt("internal_control", 0);
            internalControlFragment2.setArguments(bundle2);
            fragments.add(internalControlFragment);
            fragments.add(internalControlFragment2);
            vp_content.setAdapter(new HiddenTroubleAdapter(getSupportFragmentManager()));
            vp_content.setCurrentItem(0);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.tv_internal_control:
                tv_internal_control.setSelected(true);
                tv_first_party.setSelected(false);
                // Index 0 is the internal_control 1 page built in initViewPager. The tabs and the
                // page order must stay in step.
                vp_content.setCurrentItem(0);
                break;

            case R.id.tv_first_party:
                tv_internal_control.setSelected(false);
                tv_first_party.setSelected(true);
                // Index 1 exists only for Jianli and Shigongfang units, the same units that see
                // these tabs.
                vp_content.setCurrentItem(1);
                break;

            case R.id.ll_add:
                Intent intent = new Intent(context, AddHiddenTroubleActivity.class);
                startActivityForResult(intent, TO_ADD);
                break;

            case R.id.ll_search:
                Intent intent2 = new Intent(context, SearchHiddenTroubleActivity.class);
                startActivity(intent2);
                break;
        }
    }

    private void bindListener() {
        ll_back.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        tv_internal_control.setOnClickListener(this);
        tv_first_party.setOnClickListener(this);
        ll_search.setOnClickListener(this);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent2 = new Intent(context, SearchHiddenTroubleActivity.class);
        startActivity(intent2);
    }

    @Override
    public void onRight2Click() {
        super.onRight1Click();
        Intent intent = new Intent(context, AddHiddenTroubleActivity.class);
        startActivityForResult(intent, TO_ADD);
    }

    private void initData() {
        // Jiafang sees a plain title. Jianli and Shigongfang see the two-tab switcher with the
        // first tab selected, and the add button only when the stored leader flag is "1". For
        // other units these views keep their layout state.
        if (Util.isCurrentUnitIsJiafang(context)) {
            tv_title.setVisibility(View.VISIBLE);
            ll_title_type.setVisibility(View.GONE);
        } else if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {
            tv_title.setVisibility(View.GONE);
            ll_title_type.setVisibility(View.VISIBLE);
            tv_internal_control.setSelected(true);

            // A missing leader value reads as "", which hides the add button.
            String leader = SpUtils.getInstance(context).get("leader", "");
            if ("1".equals(leader)){
                ll_add.setVisibility(View.VISIBLE);
            }else {
                ll_add.setVisibility(View.GONE);
            }
        }


        // 如果是5.0以上的系统状态栏透明化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(HiddenTroubleMainActivity.this);
        }
        // 5.0以上显示头部信息栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            v_base_infobar.setVisibility(View.VISIBLE);
        } else {
            v_base_infobar.setVisibility(View.GONE);
        }

    }

    private void bindViews() {
        vp_content = (ViewPager) findViewById(R.id.vp_content);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_title_type = (RelativeLayout) findViewById(R.id.rl_title_type);
        ll_title_type = (LinearLayout) findViewById(R.id.ll_title_type);
        tv_internal_control = (TextView) findViewById(R.id.tv_internal_control);
        tv_first_party = (TextView) findViewById(R.id.tv_first_party);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        v_base_infobar = findViewById(R.id.v_base_infobar);
    }

    private void fetchIntent() {
    }

    /**
     * Hands out the fragments built in initViewPager, so the page count is fragments.size(): one
     * or two.
     */
    class HiddenTroubleAdapter extends FragmentPagerAdapter {

        public HiddenTroubleAdapter(FragmentManager fm) {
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
