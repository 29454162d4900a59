package com.mellania.ejianli.ui.dailymanager.designreview;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows four status tabs for one scope, "my" or "all", taken from the "all" argument.
 */
public class DesignReviewFragment extends BaseFragment {

  private View view;

  public List<String> tabTitles = new ArrayList<>();

  private MainViewPager mvp_internal;

  private TabLayout tb_jihua;

  private String mALL; //用于区分是我的还是全部

  private List<Fragment> fragments = new ArrayList<>();

    private List<String> types = new ArrayList<>();


    @Override
  public View initView() {
    view = createViewLoad(R.layout.fragment_design_review, R.id.tb_jihua, R.id.mvp_internal);
    bindViews();
    Bundle bundle = getArguments();
    // The creator must set arguments with "all"; a fragment without arguments fails here.
    mALL = bundle.getString("all");
    initViewPager();
    return view;
  }

  private void bindViews() {
    mvp_internal = (MainViewPager) view.findViewById(R.id.mvp_internal);
    tb_jihua = (TabLayout) view.findViewById(R.id.tb_jihua);

  }

  private void initViewPager() {

      // tabTitles and types are parallel: the tab at index i lists status types[i]. Keep both
      // lists the same length and order.
      tabTitles.add("待申报");
      tabTitles.add("待审批");
      tabTitles.add("被驳回");
      tabTitles.add("已审批");
      types.add("1");
      types.add("2");
      types.add("3");
      types.add("4");


    for (int i = 0; i < tabTitles.size(); i++) {

        DesignReviewListFragment fragment = new DesignReviewListFragment();
      Bundle bundle = new Bundle();
      bundle.putString("type", types.get(i));
      // The scope is forwarded unchanged, so every tab queries the same scope with its own status.
      bundle.putString("all",mALL);
      fragment.setArguments(bundle);
      fragments.add(fragment);
    }
    // Uses the child manager because these pages live inside a fragment. With four tabs and an
    // offscreen limit of 3, all four lists stay alive once created.
    VpContentAdapter vpContentAdapter = new VpContentAdapter(getChildFragmentManager());
    // 设置视图分页适配器
    mvp_internal.setAdapter(vpContentAdapter);
    // 关联
    tb_jihua.setupWithViewPager(mvp_internal);
    tb_jihua.setTabMode(TabLayout.MODE_FIXED);// 内容过多就会压缩
    // 设置预先加载几个相邻的页面
    mvp_internal.setOffscreenPageLimit(3);
  }

  private class VpContentAdapter extends FragmentPagerAdapter {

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

    @Override
    public CharSequence getPageTitle(int position) {
      UtilLog.e("tag", tabTitles.get(position));
      return tabTitles.get(position);
    }
  }
  /**
   * 说明：设置页面类型，并刷新各列表页的数据
   */
  public void setPageType(int pageType) {
    if (fragments != null) {
      int size = fragments.size();
      for (int i = 0; i < size; i++) {
        // The cast holds because initViewPager adds only DesignReviewListFragment. Each list
        // refetches right away.
        DesignReviewListFragment fragment = (DesignReviewListFragment) fragments.get(i);
        fragment.setPageType(pageType);
      }
    }
  }

}
