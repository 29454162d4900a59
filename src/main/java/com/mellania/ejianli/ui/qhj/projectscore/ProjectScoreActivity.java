package com.mellania.ejianli.ui.qhj.projectscore;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:项目评分
 */
public class ProjectScoreActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.btn_quality)
    Button btnQuality;
    @BindView(R.id.btn_safe)
    Button btnSafe;
    @BindView(R.id.view_pager)
    MainViewPager viewPager;

    /**
     * Page order: index 0 is quality scores and index 1 is safety scores. onClick switches by
     * these indexes.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    private String project_group_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_project_score,R.id.rl_top,R.id.ll_content);
        // Must come before setListener and initViewPager, which use the bound views.
        ButterKnife.bind(this);

        // Runs before initViewPager so both fragments get the group id.
        fetchIntent();
        setListener();
        initViewPager();
        browseRecordAdd("71");
    }

    private void setListener() {
        rlBack.setOnClickListener(this);
        btnQuality.setOnClickListener(this);
        btnSafe.setOnClickListener(this);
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
        }
    }

    private void fetchIntent() {
        // Unlike LocalLightActivity, this reads the intent extra, so it is null when the caller
        // does not set it.
        project_group_id = getIntent().getStringExtra("project_group_id");
    }

    private void initViewPager() {
        // The second argument is stored by the fragment as kind.
        QualityScoreFragment qualityScoreFragment = new QualityScoreFragment(project_group_id, "1");
        SafeScoreFragment safeScoreFragment = new SafeScoreFragment(project_group_id, "2");

        fragments.add(qualityScoreFragment);
        fragments.add(safeScoreFragment);
        ScoreAdapter adapter = new ScoreAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        selectedButton(btnQuality);
    }

    /**
     * 按钮点击效果
     */
    private void selectedButton(Button button) {
        // Reset both, then highlight the chosen button; only one stays selected.
        btnQuality.setSelected(false);
        btnSafe.setSelected(false);
        btnQuality.setTextColor(getResources().getColor(R.color.white));
        btnSafe.setTextColor(getResources().getColor(R.color.white));

        button.setSelected(true);
        button.setTextColor(getResources().getColor(R.color.bg_red));
    }

    class ScoreAdapter extends FragmentPagerAdapter {
        public ScoreAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Hands out the prebuilt fragments, and getCount follows the list size.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
