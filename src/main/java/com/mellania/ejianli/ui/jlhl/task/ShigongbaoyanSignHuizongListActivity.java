package com.mellania.ejianli.ui.jlhl.task;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseFragmentPagerAdapter;
import com.mellania.ejianli.fragment.ShigongbaoyanSignHuizongListFragment;
import com.mellania.ejianli.model.BaseModel;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 工程汇总--未签；工程汇总--已签
 */
public class ShigongbaoyanSignHuizongListActivity extends BaseActivity {
    private View view_top;
    private ImageView iv_back;
    private Button bt_left;
    private Button bt_right;
    private MainViewPager vp;
    private int task_belong = 0;    //任务来源
    private int fromId = 0;
    private ImageView iv_help;  //帮助

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent status bar is set only on API 21 and above. initDatas shows view_top
        // under the same condition, so keep the two version checks in step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        setContentView(R.layout.activity_shigongbaoyan_sign_huizong_list);
        // fetchIntent must run before initDatas, because the fragment arguments copy fromId and
        // task_belong. bindViews must run before the steps that use the view fields.
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getDatas();
    }

    private void fetchIntent() {
        // Both extras fall back to 0 when the caller does not supply them.
        task_belong = getIntent().getIntExtra("task_belong", 0);
        fromId = getIntent().getIntExtra("fromId", 0);
    }

    private void bindViews() {
        view_top = findViewById(R.id.view_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        bt_left = (Button) findViewById(R.id.bt_left);
        bt_right = (Button) findViewById(R.id.bt_right);
        vp = (MainViewPager) findViewById(R.id.vp);
        iv_help = (ImageView) findViewById(R.id.iv_help);
    }

    private void initDatas() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }

        List<Fragment> list = new ArrayList<>();

        Fragment logListUnsignFrag = new ShigongbaoyanSignHuizongListFragment();
        Bundle noSendBundle = new Bundle();
        // Both pages are the same fragment class and differ only in share_status. Each page also
        // gets the same fromId and task_belong.
        noSendBundle.putInt("share_status", 0);
        noSendBundle.putInt("fromId", fromId);
        noSendBundle.putInt("task_belong", task_belong);
        logListUnsignFrag.setArguments(noSendBundle);

        Fragment logListSignedFrag = new ShigongbaoyanSignHuizongListFragment();
        Bundle hasSendBundle = new Bundle();
        hasSendBundle.putInt("share_status", 1);
        hasSendBundle.putInt("fromId", fromId);
        hasSendBundle.putInt("task_belong", task_belong);
        logListSignedFrag.setArguments(hasSendBundle);

        // The order of adding sets the page indexes. Page 0 is the fragment with share_status 0
        // and page 1 is the one with share_status 1. initTab(0) and initTab(1) depend on this
        // order.
        list.add(logListUnsignFrag);
        list.add(logListSignedFrag);
        vp.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), list));
        initTab(0);
    }

    private void getDatas() {

    }

    private void bindListeners() {
        bt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTab(0);
            }
        });

        bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTab(1);
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseModel.getIntroduce(ShigongbaoyanSignHuizongListActivity.this, 0, null, "29",
                        Util.getVersionName(context), "android");
            }
        });
    }

    /**
     * 切换tab
     */
    private void initTab(int index) {
        // Any index other than 0 selects the second page. The selected button gets font_red text
        // and the other button gets white text.
        if (index == 0) {
            bt_right.setSelected(false);
            bt_right.setTextColor(getResources().getColor(R.color.white));
            bt_left.setSelected(true);
            bt_left.setTextColor(getResources().getColor(R.color.font_red));
            vp.setCurrentItem(0);
        } else {
            bt_right.setSelected(true);
            bt_right.setTextColor(getResources().getColor(R.color.font_red));
            bt_left.setSelected(false);
            bt_left.setTextColor(getResources().getColor(R.color.white));
            vp.setCurrentItem(1);
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }
}
