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

/**
 * 项目巡检
 */
public class InspectionCountAllActivity extends BaseActivity {

    private RelativeLayout rl_title,rl_top;
    private ImageView iv_back;
    private TextView tv_left,tv_right;
    private LinearLayout ll_content;
    private MainViewPager vp_note;
    private List<Fragment> fragments=new ArrayList<Fragment>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){//像顶部找齐
            StatusBarUtil.setImgTransparent(this);//透明状态栏
        }
        setViewLoad(R.layout.activity_inspection_count_all,R.id.rl_title,R.id.ll_content);

        fetchIntent();
        bindViews();
        bindListener();
        initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_left:
                // Index 0 is the count page and index 1 is the score page, in the same order as
                // the fragments list.
                vp_note.setCurrentItem(0);
                selectedView(tv_left);
                break;
            case R.id.tv_right:
                vp_note.setCurrentItem(1);
                selectedView(tv_right);
                break;
        }
    }

    private void selectedView(TextView textView){
        tv_left.setSelected(false);
        tv_right.setSelected(false);
        textView.setSelected(true);
    }

    private void bindListener() {
        iv_back.setOnClickListener(this);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    private void initData() {
        // The left tab starts selected to match the pager's first page.
        selectedView(tv_left);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){//像顶部找齐
            // The spacer is shown only on versions where onCreate made the status bar transparent.
            rl_top.setVisibility(View.VISIBLE);
        }else{
            rl_top.setVisibility(View.GONE);
        }


        InspectionCountAllFragment countFragment = InspectionCountAllFragment.newInstance();
        InspectionScoreAllFragment scoreFragment = InspectionScoreAllFragment.newInstance();
        fragments.add(countFragment);
        fragments.add(scoreFragment);
        // The list order fixes the page indices: page 0 is the count fragment and page 1 is the
        // score fragment.
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getSupportFragmentManager(),fragments);
        vp_note.setAdapter(adapter);
    }

    private void bindViews() {
        rl_title=(RelativeLayout)findViewById(R.id.rl_title);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        tv_left = (TextView)findViewById(R.id.tv_left);
        tv_right = (TextView)findViewById(R.id.tv_right);
        ll_content = (LinearLayout)findViewById(R.id.ll_content);
        vp_note = (MainViewPager)findViewById(R.id.vp_note);
        rl_top = (RelativeLayout)findViewById(R.id.rl_top);
    }

    private void fetchIntent() {
    }
}
