package com.mellania.ejianli.ui.qualitymanager.dailyinspection;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages depend on the unit type. Jiafang gets "mine" (MY) and "all" (ALL). Shenji gets a
 * single ALL page. Jianli or Shigongfang get internal_control 1 and 0. Any other unit gets no
 * adapter at all.
 */
public class DailyinspectionMainActivity extends BaseActivity {
    private ViewPager vp_content;

    /*是否是自己的，1-自己的，0-全部*/
    private final int MY = 1;
    private final int ALL = 0;
    private List<DailyinspectionFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private LinearLayout ll_back,ll_title_type;
    private TextView tv_title;
    private RelativeLayout rl_title_type;
    private TextView tv_internal_control;
    private TextView tv_first_party;
    private ImageView iv_more;
    private RelativeLayout rl_title;
    private LinearLayout ll_content;
    private List<GetjtSafetyDangerTypes.TypeInfo> types = new ArrayList<>();
    private String project_group_id;
    private View v_base_infobar;
    /**
     * Request code shared by the add and search screens.
     */
    private final int TO_ADD = 1;//新增日常检查



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_daily_inspection_main, R.id.rl_title,
                R.id.vp_content);
      // Reads project_group_id, which showPop uses to decide whether adding is allowed.
      fetchIntent();
        bindViews();
        initData();
        initViewPager();
        bindListener();
    }

    private void initViewPager() {
        if(Util.isCurrentUnitIsJiafang(context)) {
            DailyinspectionFragment fragment1 = new DailyinspectionFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putInt("internal_control", 0);
            bundle1.putInt("myall", MY);
            fragment1.setArguments(bundle1);
            DailyinspectionFragment fragment2 = new DailyinspectionFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putInt("internal_control", 0);
            bundle2.putInt("myall", ALL);
            fragment2.setArguments(bundle2);
            fragments.add(fragment1);
            fragments.add(fragment2);
            SafetyAdapter adapter = new SafetyAdapter(getSupportFragmentManager());
            vp_content.setAdapter(adapter);
            vp_content.setCurrentItem(0);
        }else if (Util.isCurrentUnitIsShenJi(context)) {
            DailyinspectionFragment fragment1 = new DailyinspectionFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putInt("internal_control", 0);
            bundle1.putInt("myall", ALL);
            fragment1.setArguments(bundle1);
            fragments.add(fragment1);
            SafetyAdapter adapter = new SafetyAdapter(getSupportFragmentManager());
            vp_content.setAdapter(adapter);
            vp_content.setCurrentItem(0);
        } else if(Util.isCurrentUnitIsJianli(context)||Util.isCurrentUnitIsShigongfang(context)) {
            DailyinspectionFragment fragment1 = new DailyinspectionFragment();
            Bundle bundle1 = new Bundle();
            // These pages pass no "myall", so the fragment falls back to 0, the same as ALL.
            bundle1.putInt("internal_control", 1);
            fragment1.setArguments(bundle1);
            DailyinspectionFragment fragment2 = new DailyinspectionFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putInt("internal_control", 0);
            fragment2.setArguments(bundle2);
            fragments.add(fragment1);
            fragments.add(fragment2);
            SafetyAdapter adapter = new SafetyAdapter(getSupportFragmentManager());
            vp_content.setAdapter(adapter);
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
            // The two header buttons select page 0 and page 1. The Shenji layout hides them, since
            // it has only one page.
            case R.id.tv_internal_control:
                tv_internal_control.setSelected(true);
                tv_first_party.setSelected(false);
                vp_content.setCurrentItem(0);
                break;
            case R.id.iv_more:
                showPop();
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
        View inflate = View.inflate(context, R.layout.pw_company_inspection, null);
        TextView tv_add = inflate.findViewById(R.id.tv_add);
        TextView tv_search = inflate.findViewById(R.id.tv_search);
        TextView tv_count = inflate.findViewById(R.id.tv_count);
        View view_one = inflate.findViewById(R.id.view_one);
        //监理方或施工方只有负责人可以新增
        if (Util.isCurrentUnitIsJianli(context)||Util.isCurrentUnitIsShigongfang(context)) {
            String leader = SpUtils.getInstance(context).get("leader","");
            if("1".equals(leader)){
                tv_add.setVisibility(View.VISIBLE);
                view_one.setVisibility(View.VISIBLE);
            }else{
                tv_add.setVisibility(View.GONE);
                view_one.setVisibility(View.GONE);
            }
        }

        //非甲方且没有项目组时不能新增
        if (!Util.isCurrentUnitIsJiafang(this)){
            if (TextUtils.isEmpty(project_group_id)){
                tv_add.setVisibility(View.GONE);
                view_one.setVisibility(View.GONE);
            }
        }
        if (Util.isCurrentUnitIsShenJi(context)){
            tv_add.setVisibility(View.GONE);
            view_one.setVisibility(View.GONE);
        }
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_order.dismiss();
                Intent intent = new Intent(context,AddDailyinspectionActivity.class);
                startActivityForResult(intent,TO_ADD);
            }
        });
        tv_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_order.dismiss();
                Intent intent = new Intent(context,DailyYearFileActivity.class);
                intent.putExtra("type","1");
                startActivity(intent);

            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_order.dismiss();
                Intent intent = new Intent(context, SearchDailyinspectionActivity.class);
                startActivityForResult(intent, TO_ADD);
            }
        });
        pw_order.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);  //要为popupWindow设置宽度和高度，默认是扑满全屏的
        pw_order.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_order.setContentView(inflate);
        pw_order.setBackgroundDrawable(new BitmapDrawable());
        pw_order.setFocusable(true);        //如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
        pw_order.setOutsideTouchable(true);  //设置点击屏幕其它地方弹出框消失
        //设置窗口入场动画
        pw_order.setAnimationStyle(R.style.AnimationPreview);
        // On API 24+ the position comes from fixed x/y offsets in raw pixels (16, 190) from the
        // top-right of the window. Below 24 it hangs under iv_more.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            //7.0以下
            //在view下方显示
            pw_order.showAsDropDown(iv_more, 0, 0);
        } else {
            //7.0以上
            //相对与设备的位置显示x、y是相对于设备显示的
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
     * Sets the header for each unit type. Only Jiafang relabels the two buttons; Jianli or
     * Shigongfang keep the labels from the layout.
     */
    private void initData() {
        if(Util.isCurrentUnitIsJiafang(context)) {
            tv_title.setVisibility(View.GONE);
            ll_title_type.setVisibility(View.VISIBLE);
            tv_internal_control.setText("我的");
            tv_first_party.setText("全部");
            tv_internal_control.setSelected(true);
        }else if (Util.isCurrentUnitIsShenJi(context)) {
            tv_title.setVisibility(View.VISIBLE);
            ll_title_type.setVisibility(View.GONE);
        } else if(Util.isCurrentUnitIsJianli(context)||Util.isCurrentUnitIsShigongfang(context)) {
            tv_title.setVisibility(View.GONE);
            ll_title_type.setVisibility(View.VISIBLE);
            tv_internal_control.setSelected(true);
        }
        // The transparent status bar and the placeholder bar v_base_infobar are both tied to API
        // 21, so the content is not drawn under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            v_base_infobar.setVisibility(View.VISIBLE);
        }else {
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

    private void fetchIntent() {
        // Empty when no project group is stored. showPop treats an empty value as having none.
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
    }


    /**
     * Position i maps straight to fragments[i]; there are no page titles, because the header
     * buttons act as the tabs.
     */
    class SafetyAdapter extends FragmentPagerAdapter {

        public SafetyAdapter(FragmentManager fm) {
            super(fm);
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
