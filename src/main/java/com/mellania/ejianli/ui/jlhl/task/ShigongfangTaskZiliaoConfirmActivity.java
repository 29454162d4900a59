package com.mellania.ejianli.ui.jlhl.task;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseFragmentPagerAdapter;
import com.mellania.ejianli.fragment.ZongjianZiliaoTaskListFragment;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-page ViewPager that hosts the material list fragment for the current project.
 */
public class ShigongfangTaskZiliaoConfirmActivity extends BaseActivity {
    private ViewPager vp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_vp);
        bindViews();
        initDatas();
    }
    private void bindViews() {
        vp = (ViewPager) findViewById(R.id.vp_base_vp);
    }
    private void initDatas() {
        setBaseTitle("资料欠缺");
        List<Fragment> list = new ArrayList<Fragment>();
        // Reads the unprefixed "project_id" that the task overview saves. It falls back to an
        // empty string when none has been stored.
        String projectId = SpUtils.getInstance(context).getString("project_id", "");
        ZongjianZiliaoTaskListFragment ziliaoTaskListFragment = new ZongjianZiliaoTaskListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("projectId",projectId);
        bundle.putBoolean("isZiliaoQianque",true);
        ziliaoTaskListFragment.setArguments(bundle);
        list.add(ziliaoTaskListFragment);
        vp.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), list));
        // There is only one page, so index 0 is the only valid item.
        vp.setCurrentItem(0);
    }

}
