package com.mellania.ejianli.ui.dailymanager;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.BaseViewPagerAdapter;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

public class ProjectScoreAllActivity extends BaseActivity {
    private RelativeLayout rl_title;
    private ImageView iv_back;
    private TextView tv_left;
    private TextView tv_right;
    private LinearLayout ll_content;
    private MainViewPager vp_note;
    private List<Fragment> fragments = new ArrayList<>();
    private RelativeLayout rl_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This check must match the one in initData: rl_top is shown only on API 21 and above,
        // where the status bar is made transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0以上版本
            StatusBarUtil.setImgTransparent(this);
        }
        // The layout must be set before bindViews, or every findViewById returns null.
        setViewLoad(R.layout.activity_inspection_count_all, R.id.rl_title, R.id.ll_content);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        // These labels are set after initData, so they override whatever text the layout gives the
        // tabs.
        tv_left.setText("安全");
        tv_right.setText("质量");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_left:
                // Page 0 belongs to tv_left and page 1 to tv_right. These indexes follow the
                // fragment order set in initData.
                vp_note.setCurrentItem(0);
                selectedView(tv_left);
                break;
            case R.id.tv_right:
                vp_note.setCurrentItem(1);
                selectedView(tv_right);
                break;

        }
    }

    /**
     * This keeps exactly one of the two tabs selected.
     */
    private void selectedView(TextView selectedTextView) {
        tv_left.setSelected(false);
        tv_right.setSelected(false);
        selectedTextView.setSelected(true);
    }


    private void bindListener() {
        iv_back.setOnClickListener(this);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    private void initData() {
        // The left tab starts selected, to match the ViewPager's default page 0.
        selectedView(tv_left);
        //判断安卓版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0以上版本
            rl_top.setVisibility(View.VISIBLE);
        } else {
            rl_top.setVisibility(View.GONE);
        }
        AllTwoScoreFragment safeTwoScoreFragment1 = new AllTwoScoreFragment("1");
        AllTwoScoreFragment safeTwoScoreFragment2 = new AllTwoScoreFragment("2");
        // The fragment built with "2" goes in first, so the left tab ("安全") shows type "2" and the
        // right tab ("质量") shows type "1".
        fragments.add(safeTwoScoreFragment2);
        fragments.add(safeTwoScoreFragment1);
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getSupportFragmentManager(), fragments);
        vp_note.setAdapter(adapter);
    }

    private void bindViews() {
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        vp_note = (MainViewPager) findViewById(R.id.vp_note);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
    }

    private void fetchIntent() {

    }
}
