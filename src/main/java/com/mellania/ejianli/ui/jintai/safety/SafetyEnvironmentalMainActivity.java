package com.mellania.ejianli.ui.jintai.safety;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.mellania.ejianli.ui.qualitymanager.dailyinspection.DailyYearFileActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc  金台环境安全危险源模块
 */

public class SafetyEnvironmentalMainActivity extends BaseActivity {

    private final int TO_ADD = 1;
    private LinearLayout ll_back;
    private RelativeLayout rl_title;
    private ImageView iv_more;
    private LinearLayout ll_content;
    private LinearLayout ll_title_type;
    private ViewPager vp_content;
    private TextView tv_internal_control;//  内控  //我的
    private TextView tv_first_party;//  一方   全部
    private List<SafeInControlFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private List<GetjtSafetyDangerTypes.TypeInfo> types = new ArrayList<>();
    /**
     * These values are passed to the pages as "myall" and "internal_control" arguments.
     */
    private final int MY = 1;
    private final int ALL = 0;
    private String project_group_id;
    private TextView tv_title;
    private RelativeLayout rl_title_type;
    private View v_base_infobar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_safety_environmental_main, R.id.rl_title, R.id.vp_content);
        // bindViews must run before initData and initViewPager, which use the views it looks up.
        fetchIntent();
        bindViews();
        initData();
        initViewPager();
        bindListener();

    }


    /**
     * Each unit type gets its own page set. Page index 0 and 1 must match the two tabs that
     * onClick switches between. If no unit type matches, no adapter is set and the pager stays
     * empty.
     */
    private void initViewPager() {
        if(Util.isCurrentUnitIsJiafang(context)){
            SafeInControlFragment inControlFragment1 = new SafeInControlFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putInt("internal_control", ALL);
            bundle1.putInt("myall", MY);
            inControlFragment1.setArguments(bundle1);

            SafeInControlFragment inControlFragment2 = new SafeInControlFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putInt("internal_control", ALL);
            bundle2.putInt("myall", ALL);
            inControlFragment2.setArguments(bundle2);

            fragments.add(inControlFragment1);
            fragments.add(inControlFragment2);
            vp_content.setAdapter(new SafetyAdapter(getSupportFragmentManager()));
            vp_content.setCurrentItem(0);
        }else if (Util.isCurrentUnitIsShenJi(context)){
            SafeInControlFragment inControlFragment1 = new SafeInControlFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putInt("internal_control", ALL);
            bundle1.putInt("myall", ALL);
            inControlFragment1.setArguments(bundle1);
            fragments.add(inControlFragment1);
            vp_content.setAdapter(new SafetyAdapter(getSupportFragmentManager()));
            vp_content.setCurrentItem(0);
        }else if (Util.isCurrentUnitIsJianli(context)||Util.isCurrentUnitIsShigongfang(context)){
            SafeInControlFragment inControlFragment1 = new SafeInControlFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putInt("internal_control", 1);
            bundle1.putInt("myall", MY);
            inControlFragment1.setArguments(bundle1);
            SafeInControlFragment inControlFragment2 = new SafeInControlFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putInt("internal_control", ALL);
            bundle2.putInt("myall", MY);
            inControlFragment2.setArguments(bundle2);
            fragments.add(inControlFragment1);
            fragments.add(inControlFragment2);
            vp_content.setAdapter(new SafetyAdapter(getSupportFragmentManager()));
            vp_content.setCurrentItem(0);
        }

    }

    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_more:
                showPop();
                break;
            case R.id.tv_internal_control:
                // Tab selection is set here by hand before the page changes. Index 1 only exists
                // where two pages were added.
                tv_internal_control.setSelected(true);
                tv_first_party.setSelected(false);
                vp_content.setCurrentItem(0);
                break;
            case R.id.tv_first_party:
                tv_internal_control.setSelected(false);
                tv_first_party.setSelected(true);
                vp_content.setCurrentItem(1);
                break;
        }
    }


    public void showPop() {
        final PopupWindow pw_order = new PopupWindow(context);
        View view = View.inflate(context, R.layout.pw_company_inspection, null);
        TextView tv_add = (TextView) view.findViewById(R.id.tv_add);
        TextView tv_search = (TextView) view.findViewById(R.id.tv_search);
        TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
        View view_one = view.findViewById(R.id.view_one);

        /*仅负责人可新增*/
        if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {
            // leader must be exactly "1". A missing value reads as "" and hides the add entry.
            if ("1".equals(SpUtils.getInstance(context).get("leader",""))){
                tv_add.setVisibility(View.VISIBLE);
                view_one.setVisibility(View.VISIBLE);
            }else {
                tv_add.setVisibility(View.GONE);
                view_one.setVisibility(View.GONE);
            }
        }
        // Jiafang units skip this check, so for them the add entry does not depend on a project
        // group.
        if (! Util.isCurrentUnitIsJiafang(this) && TextUtils.isEmpty(project_group_id)) {//未登录项目组时不可新增
            tv_add.setVisibility(View.GONE);
            view_one.setVisibility(View.GONE);
        }
        if (Util.isCurrentUnitIsShenJi(context)){
            tv_add.setVisibility(View.GONE);
            view_one.setVisibility(View.GONE);
        }
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_order.dismiss();
                Intent intent = new Intent(context, AddSafetyEnvironmentalActivity.class);
                startActivityForResult(intent, TO_ADD);
            }
        });
        tv_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_order.dismiss();
                Intent intent = new Intent(context, DailyYearFileActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_order.dismiss();
                Intent intent = new Intent(context, SearchSafetyActivity.class);
                // The search screen is started with the same request code as the add screen.
                startActivityForResult(intent, TO_ADD);
            }
        });
        pw_order.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        pw_order.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pw_order.setContentView(view);        //popupwindow的背景，不然没有办法获取焦点
        pw_order.setBackgroundDrawable(new BitmapDrawable());        //设置焦点
        pw_order.setFocusable(true);
        pw_order.setOutsideTouchable(true);
        pw_order.setAnimationStyle(R.style.AnimationPreview);
        // The popup is placed one way below API 24 and another way from 24 up. From 24 up it is
        // placed at a fixed offset (16, 190) from the window's top-right corner, not anchored
        // below iv_more.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            pw_order.showAsDropDown(iv_more, 0, 0);
        } else {
            pw_order.showAtLocation(iv_more, Gravity.TOP | Gravity.RIGHT, 16, 190);
        }
    }


    private void bindListener() {
        ll_back.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        tv_internal_control.setOnClickListener(this);
        tv_first_party.setOnClickListener(this);
    }

    /**
     * The header shape depends on the unit type and must agree with the pages built in
     * initViewPager. The Jiafang labels replace the layout's tab text with 我的/全部.
     */
    private void initData() {
        if (Util.isCurrentUnitIsJiafang(context)) {
            tv_title.setVisibility(View.GONE);
            ll_title_type.setVisibility(View.VISIBLE);
            tv_internal_control.setText("我的");
            tv_first_party.setText("全部");
            tv_internal_control.setSelected(true);
        }else if(Util.isCurrentUnitIsShenJi(context)){
            tv_title.setVisibility(View.VISIBLE);
            ll_title_type.setVisibility(View.GONE);
        }else if(Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)){
            tv_title.setVisibility(View.GONE);
            ll_title_type.setVisibility(View.VISIBLE);
            tv_internal_control.setSelected(true);
        }
        // Where the status bar is made transparent, v_base_infobar is shown in its place. Below
        // Lollipop it is hidden.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            StatusBarUtil.setImgTransparent(this);
        }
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
        iv_more = (ImageView) findViewById(R.id.iv_more);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        v_base_infobar = findViewById(R.id.v_base_infobar);
    }

    /**
     * The project group comes from SpUtils, not the Intent. It is "" when not stored, and showPop
     * treats that as no project group.
     */
    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(this).getString("project_group_id","");
    }

    /**
     * The page count and order come straight from fragments. That list has to be filled before
     * this adapter is set on the pager.
     */
    class SafetyAdapter extends FragmentPagerAdapter {


        public SafetyAdapter(FragmentManager fm) {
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
