package com.mellania.ejianli.ui.qhj.locallight;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-tab pager. Page 0 holds the kind "1" list (quality button) and page 1 holds the kind "2"
 * list (safe button).
 */
public class LocalLightActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.btn_quality)
    Button btnQuality;
    @BindView(R.id.btn_safe)
    Button btnSafe;
    @BindView(R.id.rl_head_month)
    RelativeLayout rlHeadMonth;
    @BindView(R.id.view_pager)
    MainViewPager viewPager;
    @BindView(R.id.iv_add)
    ImageView ivAdd;

    private String project_group_id;
    private List<LightParentFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_local_light, R.id.rl_head_month, R.id.view_pager);
        // Binding must come before setListener and initViewPager, because both dereference the
        // bound views.
        ButterKnife.bind(this);
        // Must run before initViewPager, since both fragments receive project_group_id in their
        // constructors.
        fetchIntent();
        setListener();
        initViewPager();
        browseRecordAdd("66");
    }

    private void setListener() {
        rlBack.setOnClickListener(this);
        btnQuality.setOnClickListener(this);
        btnSafe.setOnClickListener(this);
        ivAdd.setOnClickListener(this);

    }

    private void fetchIntent() {
        // Read from SpUtils, not the intent. It falls back to "" when nothing is stored.
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_quality:
                selectedButton(btnQuality);
                viewPager.setCurrentItem(0);
                break;
            case R.id.btn_safe:
                selectedButton(btnSafe);
                viewPager.setCurrentItem(1);
                break;
            case R.id.iv_add:
                Intent intent = new Intent(this, AddLightActivity.class);
                // The group id is forwarded so AddLightActivity works on the same group.
                intent.putExtra("project_group_id", project_group_id);
                startActivity(intent);
                break;
        }
    }


    private void initViewPager() {
        LightParentFragment qualityFragment = new LightParentFragment(project_group_id, "1");
        LightParentFragment safeFragment = new LightParentFragment(project_group_id, "2");

        // List order is page order; the button cases in onClick rely on index 0 and 1.
        fragments.add(qualityFragment);
        fragments.add(safeFragment);
        LightAdapter adapter = new LightAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        selectedButton(btnQuality);
    }

    /**
     * 按钮点击效果
     */
    private void selectedButton(Button button) {
        // Clear both buttons before marking the given one, so exactly one tab stays highlighted.
        btnQuality.setSelected(false);
        btnSafe.setSelected(false);
        btnQuality.setTextColor(getResources().getColor(R.color.white));
        btnSafe.setTextColor(getResources().getColor(R.color.white));

        button.setSelected(true);
        button.setTextColor(getResources().getColor(R.color.bg_red));
    }

    class LightAdapter extends FragmentPagerAdapter {
        public LightAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in initViewPager rather than creating new ones.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
