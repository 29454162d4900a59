package com.mellania.ejianli.ui.engineeringrecruitment.engineeringannounce;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Top screen with three buttons over a pager of three parent fragments. Button order must match
 * page order: left is page 0, middle is page 1, right is page 2.
 */
public class EngineeringAnnounceActivity extends BaseActivity {
  private ImageView iv_back;
  private View view_top;
  private ImageView iv_search;
  private ImageView iv_add;
  private Button btn_left;
  private Button btn_middle;
  private Button btn_right;
  private MainViewPager view_pager;

  private VpContentAdapter vpContentAdapter;
  private List<Fragment> fragments = new ArrayList<>();
  private EngineeringAnnounceParentFragment publishFragment, enrollFragment, allFragment;
  private String user_level;
  private boolean add = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // setViewLoad comes first because bindViews looks up views in this layout.
    setViewLoad(R.layout.activity_engineering_announce, R.id.rl_top, R.id.view_pager);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      StatusBarUtil.setImgTransparent(this);
    }
    fetchIntent();
    bindViews();
    setListener();
    // Highlights the left button to match initViewPager, which opens on page 0.
    initData(btn_left);
    initViewPager();
    // The add icon shows when the stored user level is "10" or the caller passed add=true. An
    // unset level defaults to "" and so needs the extra.
    if ("10".equals(user_level)) {
      iv_add.setVisibility(View.VISIBLE);
    } else {
      if (add) {
        iv_add.setVisibility(View.VISIBLE);
      } else {
        iv_add.setVisibility(View.GONE);
      }
    }
  }

  private void fetchIntent() {
    // The level is read from preferences each time the screen is created, so a changed level shows
    // on the next launch.
    user_level = SpUtils.getInstance(context).getString("userlevel", "");

    Intent intent = getIntent();
    add = intent.getBooleanExtra("add", false);
  }

  private void bindViews() {
    iv_back = (ImageView) findViewById(R.id.iv_back);
    view_top = findViewById(R.id.view_top);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      view_top.setVisibility(View.VISIBLE);
    } else {
      view_top.setVisibility(View.GONE);
    }
    btn_left = (Button) findViewById(R.id.btn_left);
    btn_middle = (Button) findViewById(R.id.btn_middle);
    btn_right = (Button) findViewById(R.id.btn_right);
    iv_search = (ImageView) findViewById(R.id.iv_search);
    iv_add = (ImageView) findViewById(R.id.iv_add);
    view_pager = (MainViewPager) findViewById(R.id.view_pager);
  }

  private void setListener() {
    iv_back.setOnClickListener(this);
    iv_add.setOnClickListener(this);
    iv_search.setOnClickListener(this);
    btn_left.setOnClickListener(this);
    btn_middle.setOnClickListener(this);
    btn_right.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.iv_add:
        Intent intent = new Intent(this, NewEngineeringAnnounceActivity.class);
        // The add flag is passed on, so the editor gets the same value this screen was opened
        // with.
        intent.putExtra("add", add);
        startActivity(intent);
        break;
      case R.id.iv_search:
        startActivity(new Intent(this, EngineeringAnnounceSearchActivity.class));
        break;
      case R.id.btn_left:
        // Each button case highlights itself and then switches to its page. Its index must match
        // its fragment's position in the list.
        initData(btn_left);
        view_pager.setCurrentItem(0);
        break;
      case R.id.btn_middle:
        initData(btn_middle);
        view_pager.setCurrentItem(1);
        break;
      case R.id.btn_right:
        initData(btn_right);
        view_pager.setCurrentItem(2);
        break;
    }
  }

  /**
   * Resets all three buttons to white and unselected, then marks only the given one selected and
   * red. Exactly one button is highlighted after each call.
   */
  private void initData(Button btn) {
    btn_left.setSelected(false);
    btn_left.setTextColor(getResources().getColor(R.color.white));
    btn_middle.setSelected(false);
    btn_middle.setTextColor(getResources().getColor(R.color.white));
    btn_right.setSelected(false);
    btn_right.setTextColor(getResources().getColor(R.color.white));

    btn.setSelected(true);
    btn.setTextColor(getResources().getColor(R.color.font_red));
  }

  private void initViewPager() {
    // The list_type codes "1", "2" and "3" go to the parent fragment. Only "1" gets the extra
    // draft tab there.
    publishFragment = new EngineeringAnnounceParentFragment("1",add);
    enrollFragment = new EngineeringAnnounceParentFragment("2",add);
    allFragment = new EngineeringAnnounceParentFragment("3",add);
    fragments.add(publishFragment);
    fragments.add(enrollFragment);
    fragments.add(allFragment);
    vpContentAdapter = new VpContentAdapter(getSupportFragmentManager());
    view_pager.setAdapter(vpContentAdapter);
    view_pager.setCurrentItem(0);
  }

  class VpContentAdapter extends FragmentPagerAdapter {

    public VpContentAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override public Fragment getItem(int position) {
      // Returns the instances built in initViewPager. The list order is the page order the buttons
      // rely on.
      return fragments.get(position);
    }

    @Override public int getCount() {
      return fragments.size();
    }
  }
}
