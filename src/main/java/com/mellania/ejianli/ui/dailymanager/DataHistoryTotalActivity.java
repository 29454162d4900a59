package com.mellania.ejianli.ui.dailymanager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.BaseViewPagerAdapter;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Two tabs: the left shows DataHistoryTotalFragment and the right shows
 * DataHistoryTotalBjFragment.
 */
public class DataHistoryTotalActivity extends BaseActivity {
    private ImageView iv_back;
    private MainViewPager view_pager;
    private List<Fragment> fragments=new ArrayList<Fragment>();
    private BaseViewPagerAdapter vpContentAdapter;
    private Button btn_left;
    private Button btn_right;
    private DataHistoryTotalFragment sendFragment;
    private DataHistoryTotalBjFragment dealFragment;
    private String token,project_id,moudelCode,project_group_id,type;
    private View view_top;
    private boolean mShowRemind = false;//是否显示提醒
    private String code = "";
    private String pathName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_data_history_total, R.id.ll_top, R.id.view_pager);
        //状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindView();
        setListener();
        initViewPager();
    }

    /**
     * 读取启动参数
     */
    private void fetchIntent(){
        Intent intent=getIntent();
        token= SpUtils.getInstance(this).getString("token", "");
        project_id=intent.getStringExtra("project_id");
        moudelCode=intent.getStringExtra("moudelCode");
        project_group_id=intent.getStringExtra("project_group_id");
        // getStringExtra returns null when the extra is absent, so without it the "" default of
        // code becomes null.
        code=intent.getStringExtra("code");
        pathName=intent.getStringExtra("pathName");

        type=intent.getStringExtra("parent_type");
        // The remind flag defaults to false when the caller does not pass it.
        mShowRemind = intent.getBooleanExtra("showRemind",false);

    }

    private void bindView() {
        iv_back=(ImageView)findViewById(R.id.iv_back);
        view_pager=(MainViewPager)findViewById(R.id.view_pager);
        btn_left=(Button)findViewById(R.id.btn_left);
        btn_right=(Button)findViewById(R.id.btn_right);
        view_top=findViewById(R.id.view_top);
        // view_top is visible only on the API levels where the status bar was made transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        }else{
            view_top.setVisibility(View.GONE);
        }
    }

    private void setListener(){
        // All three buttons are handled in onClick below.
        iv_back.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the tab switch runs.
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            // The button state and the pager page are set together, with left as page 0 and right
            // as page 1.
            case R.id.btn_left:
                btn_left.setSelected(true);
                btn_left.setTextColor(getResources().getColor(R.color.font_red));
                btn_right.setSelected(false);

                btn_right.setTextColor(getResources().getColor(R.color.white));
                view_pager.setCurrentItem(0);
                break;
            case R.id.btn_right :
                btn_right.setSelected(true);
                btn_right.setTextColor(getResources().getColor(R.color.font_red));
                btn_left.setSelected(false);
                btn_left.setTextColor(getResources().getColor(R.color.white));
                view_pager.setCurrentItem(1);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int position,int resultCode,Intent data){
        super.onActivityResult( position,resultCode, data);

    }

    private void initViewPager() {
        sendFragment = DataHistoryTotalFragment.newInstance(project_id,project_group_id,code,type,mShowRemind,pathName);
        dealFragment = DataHistoryTotalBjFragment.newInstance(moudelCode);

        // Adding order fixes the page index: sendFragment is 0 and dealFragment is 1, matching
        // btn_left and btn_right.
        fragments.add(sendFragment);
        fragments.add(dealFragment);
        vpContentAdapter=new BaseViewPagerAdapter(getSupportFragmentManager(),fragments);
        view_pager.setAdapter(vpContentAdapter);
        //默认选中左侧标签
        btn_left.setSelected(true);
        btn_left.setTextColor(getResources().getColor(R.color.font_red));
        btn_right.setSelected(false);
        btn_right.setTextColor(getResources().getColor(R.color.white));
        view_pager.setCurrentItem(0);
    }
}
