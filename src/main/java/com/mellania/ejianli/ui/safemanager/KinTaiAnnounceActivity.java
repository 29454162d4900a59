package com.mellania.ejianli.ui.safemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-page announcement screen. btn_company shows page 0 and btn_project shows page 1, and each
 * page is a KinTaiStatusAnnounceFragment.
 */
public class KinTaiAnnounceActivity extends BaseActivity {

    private ImageView iv_back, iv_add, iv_search;
    private Button btn_company;
    private Button btn_project;
    private ViewPager view_pager;


    private VpContentAdapter vpContentAdapter;

    /**
     * List order is page order: index 0 is receiveFragment ("0") and index 1 is sendFragment
     * ("1"). The button handlers and setCurrentItem depend on it.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private KinTaiStatusAnnounceFragment receiveFragment;
    private KinTaiStatusAnnounceFragment sendFragment;
    private String user_level;
    private final static int NEW_ANNOUNCE = 1;
    private LinearLayout ll_title;
    private TextView tv_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_kin_tai_announce, R.id.rl_top, R.id.view_pager);
        fetchIntent();
        bindView();
        setListener();
        initDatas();
        initViewPager();
        // Only user levels 1, 2 and 10 see the add button. Any other value hides it, including the
        // empty default used when no level is stored.
        if ("1".equals(user_level) || "2".equals(user_level)||"10".equals(user_level)) {
            iv_add.setVisibility(View.VISIBLE);
        } else {
            iv_add.setVisibility(View.GONE);
        }
        ll_title.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.GONE);
    }

    private void fetchIntent() {
        SpUtils spUtils = SpUtils.getInstance(this);
        user_level = spUtils.getString("userlevel", "");
    }


    private void bindView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        btn_company = (Button) findViewById(R.id.btn_company);
        btn_project = (Button) findViewById(R.id.btn_project);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    private void initDatas() {
        // Marks btn_company as selected to match page 0, which initViewPager opens first.
        btn_company.setSelected(true);
        btn_company.setTextColor(getResources().getColor(R.color.font_red));
        btn_project.setSelected(false);
        btn_project.setTextColor(getResources().getColor(R.color.white));
    }


    private void initViewPager() {
        receiveFragment = new KinTaiStatusAnnounceFragment("0");
        sendFragment = new KinTaiStatusAnnounceFragment("1");
        fragments.add(receiveFragment);
        fragments.add(sendFragment);
        // After recreation the pager shows the fragments the manager restored, so the fields must point to those.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + view_pager.getId() + ":" + i);
            if (restored != null) {
                fragments.set(i, restored);
            }
        }
        receiveFragment = (KinTaiStatusAnnounceFragment) fragments.get(0);
        sendFragment = (KinTaiStatusAnnounceFragment) fragments.get(1);
        vpContentAdapter = new VpContentAdapter(getSupportFragmentManager());
        view_pager.setAdapter(vpContentAdapter);
        view_pager.setCurrentItem(0);
    }


    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        btn_company.setOnClickListener(this);
        btn_project.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_search:
                startActivity(new Intent(this, KinTaiAnnounceSearchActivity.class));
                break;

            case R.id.iv_add:
                // The outcome returns through onActivityResult under NEW_ANNOUNCE.
                startActivityForResult(new Intent(this, NewAnnounceActivity.class), NEW_ANNOUNCE);

                break;

            case R.id.btn_company:
                // The selected button gets font_red text and the other gets white. Keep this in
                // step with initDatas.
                btn_company.setSelected(true);
                btn_company.setTextColor(getResources().getColor(R.color.font_red));
                btn_project.setSelected(false);
                btn_project.setTextColor(getResources().getColor(R.color.white));
                view_pager.setCurrentItem(0);
                break;
            case R.id.btn_project:
                btn_project.setSelected(true);
                btn_project.setTextColor(getResources().getColor(R.color.font_red));
                btn_company.setSelected(false);
                btn_company.setTextColor(getResources().getColor(R.color.white));
                view_pager.setCurrentItem(1);
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful new announcement, both pages
        // are refreshed, not just the visible one.
        if (requestCode == NEW_ANNOUNCE&&resultCode==RESULT_OK) {
            receiveFragment.refresh();
            sendFragment.refresh();
        }
    }

    /**
     * Serves the prebuilt fragments from the list, so the page count follows the list's size.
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
