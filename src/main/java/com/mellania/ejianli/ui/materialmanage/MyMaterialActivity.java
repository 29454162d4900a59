package com.mellania.ejianli.ui.materialmanage;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseFragmentPagerAdapter;
import com.mellania.ejianli.fragment.MaterialFragment;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：我的物资
 *
 */

public class MyMaterialActivity extends BaseActivity {

    private RelativeLayout rl_top;
    private View view_top;
    private RelativeLayout rl_back;
    private Button bt_left;
    private Button bt_right;
    private LinearLayout ll_search;
    private MainViewPager vp;
    private List<Button> buttonList = new ArrayList<>();
    private List<OnFragmentRefreshListener> freshList = new ArrayList<>();
    private boolean isResumed = false;
    private int selectIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made transparent only on API 21+. rl_top in initDatas uses the same
        // cutoff.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        setContentView(R.layout.activity_material_my_material);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getDatas();
    }

    private void bindViews() {
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        view_top = findViewById(R.id.view_top);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        bt_left = (Button) findViewById(R.id.bt_left);
        bt_right = (Button) findViewById(R.id.bt_right);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        vp = (MainViewPager) findViewById(R.id.vp);
    }

    private void initDatas() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rl_top.setVisibility(View.VISIBLE);
        } else {
            rl_top.setVisibility(View.GONE);
        }

        // Button index must equal page index: 0 is bt_left with type "1", and 1 is bt_right with
        // type "3".
        buttonList.clear();
        buttonList.add(bt_left);
        buttonList.add(bt_right);
        String[] types = new String[]{"1", "3" };

        List<Fragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            MaterialFragment fragment = new MaterialFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", types[i]);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);

            // Each page is registered for refresh in onResume. freshList is never cleared, so this
            // must run only once, as it does from onCreate.
            freshList.add(fragment);
        }

        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        vp.setAdapter(adapter);
        // The limit equals the page count, so both pages stay alive while switching tabs.
        vp.setOffscreenPageLimit(fragmentList.size());//不限制缓存多少页面
        //设置默认选择
        initTab(0);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume, right after creation, is skipped so new pages are not refreshed
        // twice. Later returns, such as from the search screen, refresh every page.
        if (isResumed) {
            for(OnFragmentRefreshListener listener : freshList){
                listener.onRefreshFragment(null);
            }
        }
        isResumed = true;
    }

    private void bindListeners() {
        bt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initTab(0);
            }
        });
        bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initTab(1);
            }
        });
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] types = new String[]{"1", "3"};
                String type = types[selectIndex];
                Intent intent = new Intent(context, MyMaterialSearchActivity.class);
                intent.putExtra("type",type);
                startActivity(intent);
            }
        });
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void initTab(int selectIndex) {
        // Stored for the search button, which picks its type from this index.
        this.selectIndex = selectIndex;
        // Only the selected button is marked selected and red; all others are white.
        for (int i = 0; i < buttonList.size(); i++) {
            Button button = buttonList.get(i);
            if(selectIndex == i){
                button.setSelected(true);
                button.setTextColor(getResources().getColor(R.color.bg_red));
            }else {
                button.setSelected(false);
                button.setTextColor(getResources().getColor(R.color.white));
            }
        }
        vp.setCurrentItem(selectIndex);//显示选中的碎片

    }


    private void fetchIntent() {

    }

    private void getDatas() {

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }
}
