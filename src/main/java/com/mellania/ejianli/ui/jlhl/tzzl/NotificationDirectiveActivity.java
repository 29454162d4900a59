package com.mellania.ejianli.ui.jlhl.tzzl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知指令 界面
 */
public class NotificationDirectiveActivity extends BaseActivity {

    private ImageView iv_back;
    private ImageView iv_add;
    private String token;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private MainViewPager view_pager;
    private NotificationDirectiveParentFragment projectFragment;
    private NotificationDirectiveParentFragment myFragment;
    private VpContentAdapter vpContentAdapter;
    private Button btn_left;
    private Button btn_right;
    /**
     * Request code used when opening NotificationTaskActivity to create a new notice.
     */
    private static final int NEW_NOTIFICATION = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_notification_directive, R.id.rl_top, R.id.view_pager);

        fetchIntent();
        bindView();
        setListener();

        // initData sets the left tab as selected, matching page 0, which initViewPager shows
        // first. Swapping either side alone leaves the tabs and page out of step.
        initData();
        initViewPager();

        // 添加浏览记录
        String type = "32";
        // Records this visit with the screen's type code.
        browseRecordAdd(type);
    }


    /**
     * @fn fetchIntent
     * @brief 读取本地保存的token
     */
    private void fetchIntent() {
        token = SpUtils.getInstance(this).getString("token", "");
    }


    /**
     * @fn bindView
     * @brief 绑定布局里面的控件
     */
    private void bindView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        view_pager = (MainViewPager) findViewById(R.id.view_pager);
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_right = (Button) findViewById(R.id.btn_right);
    }

    /**
     * 绑定监听
     *
     * @method setListener
     * @beif 绑定监听
     */
    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        //tab栏
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);

    }


    //初始化页面
    private void initData() {
        // The selected tab gets red text and the other gets white. onClick applies the same pair
        // whenever a tab is pressed.
        btn_left.setSelected(true);
        btn_left.setTextColor(getResources().getColor(R.color.font_red));
        btn_right.setSelected(false);
        btn_right.setTextColor(
                getResources().getColor(R.color.white));
    }


    /**
     * @fn onClick
     * @brief 内部布局控件点击监听
     * @param v   控件View
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back: //返回
                finish();
                break;
            case R.id.iv_add: //添加
                startActivityForResult(new Intent(this, NotificationTaskActivity.class), NEW_NOTIFICATION);
                break;
            case R.id.btn_left:
                btn_left.setSelected(true);
                btn_left.setTextColor(getResources().getColor(R.color.font_red));
                btn_right.setSelected(false);
                btn_right.setTextColor(
                        getResources().getColor(R.color.white));

                // Page indexes follow the order of fragments: 0 is the "1" fragment and 1 is the
                // "2" fragment. Reordering the list changes what each button shows.
                view_pager.setCurrentItem(0);
                break;
            case R.id.btn_right:
                btn_right.setSelected(true);
                btn_right.setTextColor(getResources().getColor(R.color.font_red));
                btn_left.setSelected(false);
                btn_left.setTextColor(
                        getResources().getColor(R.color.white));
                view_pager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initViewPager() {
        // The fragments must be in the list before setAdapter, because the adapter reads its count
        // and items straight from it.
        projectFragment = new NotificationDirectiveParentFragment("1");
        myFragment = new NotificationDirectiveParentFragment("2");
        fragments.add(projectFragment);
        fragments.add(myFragment);

        vpContentAdapter = new VpContentAdapter(getSupportFragmentManager());
        view_pager.setAdapter(vpContentAdapter);

        view_pager.setCurrentItem(0);
    }

    /**
     * Pages come directly from the activity's fragments list, so getCount is always that list's
     * size, here 2.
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
