package com.mellania.ejianli.ui.materialmanage;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseFragmentPagerAdapter;
import com.mellania.ejianli.fragment.MaterialApplyAndReceiveFragment;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Two pages: applications (type "1", four status tabs) and receipts (type "2", two tabs). The left
 * and right buttons switch between them.
 */
public class MaterialApplyAndReceiveActivity extends BaseActivity {

    private Button bt_left;
    private Button bt_right;
    private ImageView iv_add;
    private MainViewPager vp;
    private RelativeLayout rl_top;
    private View view_top;
    private LinearLayout ll_title;
    private LinearLayout ll_back;

    private List<OnFragmentRefreshListener> freshListenerList = new ArrayList<>();

    private boolean isResumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent status bar is applied only on API 21+. initDatas shows rl_top under the
        // same check, so the two thresholds must match.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        setContentView(R.layout.activity_material_apply);

        fetchIntent();

        bindViews();

        bindListeners();

        initDatas();

        getDatas();
    }

    private void bindViews() {
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        view_top = findViewById(R.id.view_top);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);

        bt_left = (Button) findViewById(R.id.bt_left);
        bt_right = (Button) findViewById(R.id.bt_right);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        vp = (MainViewPager) findViewById(R.id.vp);
    }

    private void initDatas() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rl_top.setVisibility(View.VISIBLE);
        } else {
            rl_top.setVisibility(View.GONE);
        }
        List<Fragment> fragmentList = new ArrayList<>();
        freshListenerList.clear();

        String[] statusArr;
        String[] tabTitleArr;
        MaterialApplyAndReceiveFragment fragment;
        Bundle bundle;

        // The three arrays line up by position, four entries each. For example, status "3" goes
        // with 待审批 and page type 2.
        statusArr = new String[]{"1", "2", "3", "4"};//1为编辑中 2未处理 3待审批 4已审批
        tabTitleArr = new String[]{"编辑中", "未处理", "待审批", "已审批"};

        fragment = new MaterialApplyAndReceiveFragment();
        bundle = new Bundle();
        bundle.putIntArray("pageTypeArr", new int[]{0, 1, 2, 3});
        bundle.putString("type", "1");
        bundle.putStringArray("statusArr", statusArr);
        bundle.putStringArray("tabTitleArr", tabTitleArr);
        fragment.setArguments(bundle);
        fragmentList.add(fragment);
        freshListenerList.add(fragment);

        // Status "4" is both the last application tab (已审批) and the first receipt tab (待领取); only
        // type tells them apart.
        statusArr = new String[]{"4", "6"};
        tabTitleArr = new String[]{"待领取", "已领取"};

        fragment = new MaterialApplyAndReceiveFragment();
        bundle = new Bundle();
        bundle.putIntArray("pageTypeArr", new int[]{4, 5});
        bundle.putString("type", "2");
        bundle.putStringArray("statusArr", statusArr);
        bundle.putStringArray("tabTitleArr", tabTitleArr);
        fragment.setArguments(bundle);
        fragmentList.add(fragment);
        freshListenerList.add(fragment);

        // After recreation the pager shows the fragments the manager restored, so the lists must hold those.
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + vp.getId() + ":" + i);
            if (restored != null) {
                fragmentList.set(i, restored);
                freshListenerList.set(i, (OnFragmentRefreshListener) restored);
            }
        }
        vp.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        // A limit of 2 keeps both pages alive, so each can be refreshed on resume.
        vp.setOffscreenPageLimit(freshListenerList.size());
        // This runs after the adapter is set, because initTab calls setCurrentItem.
        initTab(0);
    }

    private void getDatas() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first resume after onCreate is skipped; later returns refresh both pages.
        if (isResumed) {
            for (int i = 0; i < freshListenerList.size(); i++) {
                freshListenerList.get(i).onRefreshFragment(null);
            }
        }

        isResumed = true;
    }

    private void fetchIntent() {
    }

    /**
     * 0 selects the left page; any other value selects the right one. The selected button gets red
     * text and the other white.
     */
    private void initTab(int position) {

        if (position == 0) {
            bt_left.setSelected(true);
            bt_left.setTextColor(getResources().getColor(R.color.font_red));
            bt_right.setSelected(false);
            bt_right.setTextColor(getResources().getColor(R.color.white));
        } else {
            bt_left.setSelected(false);
            bt_left.setTextColor(getResources().getColor(R.color.white));
            bt_right.setSelected(true);
            bt_right.setTextColor(getResources().getColor(R. color.font_red));
        }
        vp.setCurrentItem(position);
    }

    private void bindListeners() {

        bt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTab(0);
            }
        });

        bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTab(1);
            }
        });

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开始申请
                Intent intent = new Intent(context, MaterialStartApplyActivity.class);
                startActivity(intent);
            }
        });
    }
}
