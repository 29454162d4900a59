package com.mellania.ejianli.ui.engineeringrecruitment.engineeringannounce;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabbed child lists for one list_type. Only list_type "1" gets the draft tab, so it has four tabs
 * and the others have three.
 */
public class EngineeringAnnounceParentFragment extends BaseFragment {
  private View view;
  private String token;
  private String unit_type;
  private TabLayout tab_layout;
  private MainViewPager view_pager;
  private List<Fragment> fragments = new ArrayList<>();
  private List<String> tabTitles = new ArrayList<>();
  private String list_type;
  private boolean add;

  public EngineeringAnnounceParentFragment() {
  }

  /**
   * add is passed unchanged to every child list. The values are kept in the arguments, so a page
   * restored after recreation shows the same lists.
   */
  public EngineeringAnnounceParentFragment(String list_type,boolean add) {
    Bundle bundle = new Bundle();
    bundle.putString("list_type", list_type);
    bundle.putBoolean("add", add);
    setArguments(bundle);
  }

  @Override
  public View initView() {
    list_type = getArguments().getString("list_type");
    add = getArguments().getBoolean("add");
    view = createViewLoad(R.layout.fragment_engineering_announce, 0, 0);
    fetchIntent();
    bindView();
    setListener();
    initViewPager();
    return view;
  }

  @Override
  public void initData() {
    super.initData();
  }

  private void fetchIntent() {
    token = SpUtils.getInstance(context).getString("token", "");
    unit_type = SpUtils.getInstance(context).getString("unit_type", "");
  }

  private void bindView() {
    tab_layout = (TabLayout) view.findViewById(R.id.tab_layout);
    view_pager = (MainViewPager) view.findViewById(R.id.view_pager);
  }

  private void setListener() {
    tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        view_pager.setCurrentItem(tab.getPosition());
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
      }
    });

  }

  private void initViewPager() {
    //4-全部
    EngineeringAnnounceChildFragment allFragment = new EngineeringAnnounceChildFragment(list_type, "4",add);
    //1-草稿
    EngineeringAnnounceChildFragment draftFragment = "1".equals(list_type) ? new EngineeringAnnounceChildFragment(list_type, "1",add) : null;
    //2未截止
    EngineeringAnnounceChildFragment endFragment = new EngineeringAnnounceChildFragment(list_type, "2",add);
    //3-截止
    EngineeringAnnounceChildFragment noEndFragment = new EngineeringAnnounceChildFragment(list_type, "3",add);
    // Clearing first keeps a second initView from doubling the tabs and pages.
    tabTitles.clear();
    fragments.clear();

    //添加页头文字
    tabTitles.add("全部");
    // Titles and pages are added in the same order under the same checks, so title i labels page
    // i.
    if ("1".equals(list_type)) {
      tabTitles.add("编辑中");
    }
    tabTitles.add("有效");
    tabTitles.add("已截止");
    //添加页面
    fragments.add(allFragment);
    if ("1".equals(list_type)) {
      fragments.add(draftFragment);
    }
    fragments.add(endFragment);
    fragments.add(noEndFragment);
    // The child fragment manager is used because these pages sit inside a fragment that is itself
    // a pager page.
    InspectionAdapter adapter = new InspectionAdapter(getChildFragmentManager());
    view_pager.setAdapter(adapter);
    view_pager.setCurrentItem(0);
    // A limit of 3 keeps every page (at most four) alive once created.
    view_pager.setOffscreenPageLimit(3);

    //将TabLayout和viewpager关联起来。
    tab_layout.setupWithViewPager(view_pager);
    // 固定标签宽度
    tab_layout.setTabMode(TabLayout.MODE_FIXED);

  }

  // 数据源
  class InspectionAdapter extends FragmentPagerAdapter {

    public InspectionAdapter(FragmentManager fm) {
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
      // Reads the title list kept in step with the fragments list. A mismatch in length would fail
      // here.
      return tabTitles.get(position);
    }
  }

}
