package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqjy;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全教育
 */

public class SafetyEducationActivity extends BaseActivity {

    private View mAqjyTitle, mTitle;
    private ImageView iv_back, iv_add;
    private Button btn_left, btn_right;
    private MainViewPager view_pager;
    private View view_top;

    private List<Fragment> fragments = new ArrayList<>();
    private VpContentAdapter vpContentAdapter;
    private SafetyEducationParentFragment sendFragment;
    private SafetyEducationParentFragment dealFragment;
    private String token;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_safety_education, R.id.ll_top, R.id.view_pager);

        //沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(SafetyEducationActivity.this);
        }

        fetchIntent();
        bindView();
        setListener();
        initViewPager();
        if (Util.isCurrentUnitIsJiafang(SafetyEducationActivity.this) || Util.isCurrentUnitIsJianli(SafetyEducationActivity.this) || Util.isCurrentUnitIsShigongfang(SafetyEducationActivity.this) || Util.isCurrentUnitIsSheJiYuan(SafetyEducationActivity.this)) {
            iv_add.setImageResource(R.drawable.new_more);
        }

        browseRecordAdd("58");
    }

    private void fetchIntent() {
        token = SpUtils.getInstance(this).getString("token", "");
        type = getIntent().getStringExtra("type");
    }

    private void bindView() {
        mAqjyTitle = findViewById(R.id.tv_aqjy_title);
        mTitle = findViewById(R.id.ll_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        view_pager = (MainViewPager) findViewById(R.id.view_pager);
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_right = (Button) findViewById(R.id.btn_right);
        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Both buttons are always updated together so that exactly one tab looks selected.
            // btn_left always maps to pager page 0 and btn_right to page 1.
            case R.id.btn_left:
                btn_left.setSelected(true);
                btn_left.setTextColor(getResources().getColor(R.color.font_red));
                btn_right.setSelected(false);
                btn_right.setTextColor(getResources().getColor(R.color.white));
                view_pager.setCurrentItem(0);
                break;
            case R.id.btn_right:
                btn_right.setSelected(true);
                btn_right.setTextColor(getResources().getColor(R.color.font_red));
                btn_left.setSelected(false);
                btn_left.setTextColor(getResources().getColor(R.color.white));
                view_pager.setCurrentItem(1);
                break;
            case R.id.iv_add:
                // These roles get a menu offering either a new record or the record search. Every
                // other role goes straight to creating a new record.
                if (Util.isCurrentUnitIsJiafang(SafetyEducationActivity.this) || Util.isCurrentUnitIsJianli(SafetyEducationActivity.this) || Util.isCurrentUnitIsShigongfang(SafetyEducationActivity.this) || Util.isCurrentUnitIsSheJiYuan(SafetyEducationActivity.this)) {
                    showPop();
                } else {
                    startActivity(new Intent(this, NewSafetyEducationActivity.class));
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 右上角更多操作pop：发起教育、记录
     */
    private void showPop() {
        // These three lists are matched by index. Item i uses icon i and listener i, so entries
        // must be added in the same order.
        List<String> itemList = new ArrayList<>();
        List<Integer> iconList = new ArrayList<>();
        List<View.OnClickListener> listeners = new ArrayList<>();
        itemList.add("发起教育");
        itemList.add("记        录");
        iconList.add(R.drawable.new_add);
        iconList.add(R.drawable.safe_education_record);
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NewSafetyEducationActivity.class);
                startActivity(intent);
            }
        });
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SafetyEducationSearchActivity.class);
                startActivity(intent);
            }
        });
        BasePopWindow bpw = new BasePopWindow(context, itemList, iconList, listeners, 3, 0, 0);
        bpw.setTextColor(ContextCompat.getColor(context, R.color.white));
        bpw.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_nine_pw));
        bpw.showPopupWindow(iv_add);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The order in which fragments are added fixes the pager positions. Position 0 is the "1"
     * (sent) list and position 1 is the "2" (to-do) list, matching the tab buttons.
     */
    private void initViewPager() {
        sendFragment = new SafetyEducationParentFragment("1");
        dealFragment = new SafetyEducationParentFragment("2");
        // The show type is set before the fragment is handed to the adapter, so it is already in
        // place when the page is built.
        if ("2".equals(type)) {
            dealFragment.setShowType("2");
        }
        fragments.add(sendFragment);
        fragments.add(dealFragment);
        // The adapter reads the shared fragments list, so it is attached only after both fragments
        // are in it.
        vpContentAdapter = new VpContentAdapter(getSupportFragmentManager());
        view_pager.setAdapter(vpContentAdapter);
        // When opened with type "2", the screen starts on the to-do page. It shows the single
        // title instead of the title layout and hides the add button. Any other or missing type
        // starts on page 0 with the normal header.
        if ("2".equals(type)) {
            btn_right.setSelected(true);
            btn_right.setTextColor(getResources().getColor(R.color.font_red));
            btn_left.setSelected(false);
            btn_left.setTextColor(getResources().getColor(R.color.white));
            view_pager.setCurrentItem(1);
            mAqjyTitle.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.GONE);
            iv_add.setVisibility(View.GONE);
        } else {
            btn_left.setSelected(true);
            btn_left.setTextColor(getResources().getColor(R.color.font_red));
            btn_right.setSelected(false);
            btn_right.setTextColor(getResources().getColor(R.color.white));
            view_pager.setCurrentItem(0);
        }

    }

    /**
     * Pages come straight from the activity's fragments list. Position and count follow that list.
     */
    class VpContentAdapter extends FragmentPagerAdapter {

        public VpContentAdapter(FragmentManager fm) {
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
