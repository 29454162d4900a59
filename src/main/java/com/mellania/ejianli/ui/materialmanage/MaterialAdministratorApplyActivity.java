package com.mellania.ejianli.ui.materialmanage;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseFragmentPagerAdapter;
import com.mellania.ejianli.fragment.MaterialApplyAndReceiveFragment;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述： 出库管理 --> 进入后显示 “未派发” "已派发" 两个文字
 */
public class MaterialAdministratorApplyActivity extends BaseActivity {


    private ViewPager vp;
    private List<OnFragmentRefreshListener> freshListenerList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * The first onResume comes right after onCreate has created the fragment, so only later
     * resumes call onRefreshFragment.
     */
    boolean isResumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_vp);

        fetchIntent();

        bindViews();

        bindListeners();

        initDatas();

        getDatas();

    }

    private void fetchIntent() {
    }

    private void bindViews() {
        vp = (ViewPager) findViewById(R.id.vp_base_vp);
    }

    private void initDatas() {
        setBaseTitle("出库管理");
        fragmentList.clear();
        freshListenerList.clear();

        // statusArr, tabTitleArr and pageTypeArr have equal length and line up by position: "4",
        // 未派发, 4 and "6", 已派发, 5. They all feed one fragment with two inner tabs.
        String[] statusArr = new String[]{"4", "6"};
        String[] tabTitleArr = new String[]{"未派发", "已派发"};
        MaterialApplyAndReceiveFragment fragment = new MaterialApplyAndReceiveFragment();
        Bundle bundle = new Bundle();
        bundle.putIntArray("pageTypeArr", new int[]{4, 5});
        bundle.putString("type", "2");
        bundle.putStringArray("statusArr", statusArr);
        bundle.putStringArray("tabTitleArr", tabTitleArr);
        bundle.putInt("type_distribution", 1);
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
        // The limit equals the page count (1 here), so no page is dropped while paging.
        vp.setOffscreenPageLimit(freshListenerList.size());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isResumed) {
            for (OnFragmentRefreshListener refreshListener : freshListenerList) {
                refreshListener.onRefreshFragment(null);
            }
        }
        isResumed = true;
    }

    private void bindListeners() {

    }

    private void getDatas() {


    }

}
