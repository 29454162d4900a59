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
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Two tabs for sign_type 2 lists: pending stamping (share_status 0) and stamped (share_status 1),
 * each in the same fragment class.
 */
public class ShigongbaoyanSign2HuizongListActivity extends BaseActivity {

    private ImageView iv_back;
    private MainViewPager vp;
    private Button bt_left;
    private Button bt_right;
    private View view_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made transparent only from Lollipop on. initDatas uses the same
        // version check to show view_top.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        setContentView(R.layout.activity_shigongbaoyan_sign_huizong_list);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getDatas();
    }

    private void fetchIntent() {
    }

    private void bindViews() {
        view_top = findViewById(R.id.view_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        bt_left = (Button) findViewById(R.id.bt_left);
        bt_right = (Button) findViewById(R.id.bt_right);
        bt_left.setText("待盖章");
        bt_right.setText("已盖章");
        vp = (MainViewPager) findViewById(R.id.vp);
    }

    private void initDatas() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // view_top takes up the area under the transparent status bar; on older versions there
            // is none, so it is hidden.
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        Fragment fragment0 = new ShigongbaoyanSignHuizongListFragment();
        Bundle bundle0 = new Bundle();
        bundle0.putInt("share_status", 0);
        bundle0.putInt("sign_type", 2);
        fragment0.setArguments(bundle0);

        Fragment fragment1 = new ShigongbaoyanSignHuizongListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("share_status", 1);
        bundle1.putInt("sign_type", 2);
        fragment1.setArguments(bundle1);

        // Page order must match initTab: index 0 is the left button's list, index 1 the right's.
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        fragmentList.add(fragment0);
        fragmentList.add(fragment1);
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        vp.setAdapter(adapter);

        // Runs after setAdapter so setCurrentItem has pages to move to.
        initTab(0);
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
    }

    /**
     * @param type 0=第一个，1=第二个
     */
    private void initTab(int type) {
        // Any value other than 0 selects the second tab. The selected button gets red text and the
        // other white.
        if (type == 0) {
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

    private void getDatas() {

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

}
