package com.mellania.ejianli.ui.qhj.inspectioncheck;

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
 * Hosts two InspectionCheckFragment pages: condition "0" behind btnAll and condition "1" behind
 * btnLaunch.
 */
public class InspectionCheckActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.btn_all)
    Button btnAll;
    @BindView(R.id.btn_launch)
    Button btnLaunch;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.view_pager)
    MainViewPager viewPager;
    private List<InspectionCheckFragment> fragments = new ArrayList<>();
    private String project_group_id,bim_model_id,uuid;
    private String unit_type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setViewLoad must come before ButterKnife.bind, because binding finds the views in the
        // content view it sets.
        setViewLoad(R.layout.activity_inspection_check, R.id.rl_top, R.id.view_pager);
        ButterKnife.bind(this);
        // fetchIntent must run before initViewPager. The fragments are built with
        // project_group_id, and the add icon depends on bim_model_id.
        fetchIntent();
        setListener();
        initViewPager();
        browseRecordAdd("63");
    }

    private void initViewPager() {
        InspectionCheckFragment allFragment = new InspectionCheckFragment(project_group_id, "0");
        InspectionCheckFragment launchFragment = new InspectionCheckFragment(project_group_id, "1");
        fragments.add(allFragment);
        fragments.add(launchFragment);
        InspectionAdapter adapter = new InspectionAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        selectedButton(btnAll);
        // Any bim_model_id extra hides the add icon, even an empty one, since only null shows it.
        if (bim_model_id != null) {
            ivAdd.setVisibility(View.GONE);
        } else {
            ivAdd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets both buttons to unselected and white, then marks only btn, so exactly one button
     * looks selected.
     */
    private void selectedButton(Button btn) {
        btnAll.setSelected(false);
        btnLaunch.setSelected(false);
        btnAll.setTextColor(getResources().getColor(R.color.white));
        btnLaunch.setTextColor(getResources().getColor(R.color.white));

        btn.setSelected(true);
        btn.setTextColor(getResources().getColor(R.color.bg_red));
    }

    private void setListener() {
        rlBack.setOnClickListener(this);
        btnAll.setOnClickListener(this);
        btnLaunch.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_all:
                // Button state and page index change together; page 0 pairs with btnAll and page 1
                // with btnLaunch.
                selectedButton(btnAll);
                viewPager.setCurrentItem(0);
                break;
            case R.id.btn_launch:
                selectedButton(btnLaunch);
                viewPager.setCurrentItem(1);
                break;
            case R.id.iv_add:
                startActivity(new Intent(this, NewInspectionCheckActivity.class));
                break;

        }
    }

    class InspectionAdapter extends FragmentPagerAdapter {
        public InspectionAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position indexes fragments directly: 0 is the "0" list and 1 is the "1" list.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        bim_model_id = intent.getStringExtra("bim_model_id");
        uuid = intent.getStringExtra("uuid");
        unit_type = SpUtils.getInstance(context).getString("unit_type", "");
    }

    /**
     * A missing or empty id becomes "-1". The fragment treats "-1" the same as no model. The id is
     * read from the intent, as a page restored after recreation asks before fetchIntent has run.
     */
    public String getBim_model_id() {
        bim_model_id = getIntent().getStringExtra("bim_model_id");
        if (bim_model_id == null || bim_model_id.isEmpty()) {
            return "-1";
        } else {
            return bim_model_id;
        }
    }

    /**
     * A missing or empty uuid also becomes "-1". It is read from the intent in the same way.
     */
    public String getBim_uuid() {
        uuid = getIntent().getStringExtra("uuid");
        if (uuid == null || uuid.isEmpty()) {
            return "-1";
        } else {
            return uuid;
        }
    }

}
