package com.mellania.ejianli.ui.finalacceptance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;

public class MyAcceptanceActivity extends BaseActivity {

    MyAcceptanceFragment DismissedIAssignFragment, ConfirmedIAssignFragment;
    MyAcceptanceFragment AlreadyAssignedFragment, AlreadyStartedFragment, ToBeConfirmationFragment;
    MyAcceptanceFragment ToBeExecutedFragment, OnGoingFragment, HasCompletedFragment, DismissedFragment, ConfirmedFragment;

    private MainViewPager vp_i_do, vp_i_assign;
    private RelativeLayout rl_head;
    private ImageView iv_back, iv_search, iv_qiehuan;
    private LinearLayout ll_all_or_my, ll_head_i_do, ll_head_i_assign;
    private Button btn_i_do, btn_i_assign, btn_add_task, btn_to_be_executed, btn_ongoing, btn_has_completed, btn_dismissed,
            btn_confirmed, btn_already_assigned, btn_already_started, btn_to_be_confirmation, btn_dismissed_i_assign,
            btn_confirmed_i_assign;
    private TextView tv_my_task;
    private String projectId;
    private FrameLayout fl_content;
    private String TO_BE_EXECUTED="1";//待执行
    private String ONGOING="2";//执行中
    private String HAS_COMPLETED="3";//已完成
    private String DISMISSED="4";//已驳回
    private String CONFIRMED="5";//已确认

    private String ALREADY_ASSIGNED="1";//已指派
    private String ALREADY_STARTED="2";//已开始
    private String TO_BE_CONFIRMATION="3";//待确认
    private String DISMISSED_I_ASSIGN="4";//已驳回
    private String CONFIRMED_I_ASSIGN="5";//已确认
    private String type="1";//1我的任务2我指派的
    private boolean isJieDian;//是不是节点

    private ArrayList<MyAcceptanceFragment> listIdo = new ArrayList<>();
    private ArrayList<MyAcceptanceFragment> listIAssign = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: fetchIntent must run before the pager setup because every fragment is
        // built with projectId, and bindView must run before both because the pager setup uses the
        // pagers and tab buttons.
        setViewLoad(R.layout.activity_acc_my_construction, R.id.rl_head, R.id.fl_content);
        fetchIntent();
        bindView();
        initViewPagerIDo();
        initViewPagerIAssign();
        lindListener();
        initData();
    }


    private void initData() {
        btn_i_do.setSelected(true);
        btn_i_do.setClickable(false);

        btn_i_assign.setSelected(false);
        btn_i_assign.setClickable(true);

        btn_i_do.setTextColor(getResources().getColor(R.color.font_red));
        btn_i_assign.setTextColor(getResources().getColor(R.color.white));

        vp_i_do.setVisibility(View.VISIBLE);
        vp_i_assign.setVisibility(View.INVISIBLE);
        ll_head_i_assign.setVisibility(View.INVISIBLE);
        ll_head_i_do.setVisibility(View.VISIBLE);

        // This is the only place iv_back gets a listener; lindListener does not register it.
        iv_back.setOnClickListener(this);
        ll_all_or_my.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //搜索
            case R.id.iv_search:
                // The search screen gets the current type, so it follows whichever set ("1" or
                // "2") was last chosen.
                Intent searchIntent = new Intent(this, SearchMyTaskActivity.class);
                searchIntent.putExtra("type",type);
                searchIntent.putExtra("project_group_id",projectId);
                startActivity(searchIntent);
                break;
            //我做的
            case R.id.btn_i_do:
                type="1";
                btn_i_do.setSelected(true);
                // The selected button is made unclickable so tapping it again does nothing; the
                // other one is re-enabled so it can switch back.
                btn_i_do.setClickable(false);

                btn_i_assign.setSelected(false);
                btn_i_assign.setClickable(true);

                btn_i_do.setTextColor(getResources().getColor(R.color.font_red));
                btn_i_assign.setTextColor(getResources().getColor(R.color.white));

                vp_i_do.setVisibility(View.VISIBLE);
                // INVISIBLE, not GONE, keeps both pagers and headers in the layout, so each keeps
                // its fragments and current page across switches.
                vp_i_assign.setVisibility(View.INVISIBLE);
                ll_head_i_assign.setVisibility(View.INVISIBLE);
                ll_head_i_do.setVisibility(View.VISIBLE);

                break;
            case R.id.btn_i_assign:
                type="2";
                btn_i_assign.setSelected(true);
                btn_i_assign.setClickable(false);

                btn_i_do.setSelected(false);
                btn_i_do.setClickable(true);

                btn_i_assign.setTextColor(getResources().getColor(R.color.font_red));
                btn_i_do.setTextColor(getResources().getColor(R.color.white));

                vp_i_assign.setVisibility(View.VISIBLE);
                vp_i_do.setVisibility(View.INVISIBLE);
                ll_head_i_assign.setVisibility(View.VISIBLE);
                ll_head_i_do.setVisibility(View.INVISIBLE);

                break;
            case R.id.iv_back:
                finish();
                break;
            //切换
            case R.id.iv_qiehuan:
                // The flag starts false. The icon becomes jungong_list when the flag turns true
                // and jungong_jiedian when it turns false.
                if (isJieDian) {
                    isJieDian = false;
                    iv_qiehuan.setImageDrawable(getResources().getDrawable(R.drawable.jungong_jiedian));
                } else {
                    isJieDian = true;
                    iv_qiehuan.setImageDrawable(getResources().getDrawable(R.drawable.jungong_list));
                }
                // The flag goes to every fragment in both lists, including the hidden pager, so
                // both sets show the same mode after a switch.
                for (int i = 0; i < listIdo.size(); i++) {
                    listIdo.get(i).changeListOrJieDian(isJieDian);
                }
                for (int i = 0; i < listIAssign.size(); i++) {
                    listIAssign.get(i).changeListOrJieDian(isJieDian);
                }
                break;
            //待执行
            case R.id.btn_to_be_executed:
                selectIDoBtn(btn_to_be_executed);
                // The page index must match the fragment's position in listIdo (0 = TO_BE_EXECUTED
                // … 4 = CONFIRMED).
                vp_i_do.setCurrentItem(0);
                break;
            //执行中
            case R.id.btn_ongoing:
                selectIDoBtn(btn_ongoing);
                vp_i_do.setCurrentItem(1);
                break;
            //已完成
            case R.id.btn_has_completed:
                selectIDoBtn(btn_has_completed);
                vp_i_do.setCurrentItem(2);
                break;
            //已驳回
            case R.id.btn_dismissed:
                selectIDoBtn(btn_dismissed);
                vp_i_do.setCurrentItem(3);
                break;
            //已确认
            case R.id.btn_confirmed:
                selectIDoBtn(btn_confirmed);
                vp_i_do.setCurrentItem(4);
                break;
            //已指派
            case R.id.btn_already_assigned:
                selectIAssignBtn(btn_already_assigned);
                // The page index must match the fragment's position in listIAssign (0 =
                // ALREADY_ASSIGNED … 4 = CONFIRMED_I_ASSIGN).
                vp_i_assign.setCurrentItem(0);
                break;
            //已开始
            case R.id.btn_already_started:
                selectIAssignBtn(btn_already_started);
                vp_i_assign.setCurrentItem(1);
                break;
            //待确认
            case R.id.btn_to_be_confirmation:
                selectIAssignBtn(btn_to_be_confirmation);
                vp_i_assign.setCurrentItem(2);
                break;
            //已驳回
            case R.id.btn_dismissed_i_assign:
                selectIAssignBtn(btn_dismissed_i_assign);
                vp_i_assign.setCurrentItem(3);
                break;
            //已确认
            case R.id.btn_confirmed_i_assign:
                selectIAssignBtn(btn_confirmed_i_assign);
                vp_i_assign.setCurrentItem(4);
                break;


        }

    }

    //设置i_assign按钮的样式
    private void selectIAssignBtn(Button btn) {
        // All five are cleared first, so afterwards only the button passed in is selected and red.
        btn_already_assigned.setSelected(false);
        btn_already_started.setSelected(false);
        btn_to_be_confirmation.setSelected(false);
        btn_dismissed_i_assign.setSelected(false);
        btn_confirmed_i_assign.setSelected(false);

        btn_already_assigned.setTextColor(getResources().getColor(R.color.font_gray));
        btn_already_started.setTextColor(getResources().getColor(R.color.font_gray));
        btn_to_be_confirmation.setTextColor(getResources().getColor(R.color.font_gray));
        btn_dismissed_i_assign.setTextColor(getResources().getColor(R.color.font_gray));
        btn_confirmed_i_assign.setTextColor(getResources().getColor(R.color.font_gray));
        btn.setSelected(true);
        btn.setTextColor(getResources().getColor(R.color.font_red));
    }

    //设置i_do按钮的样式
    private void selectIDoBtn(Button btn) {
        // All five are cleared first, so afterwards only the button passed in is selected and red.
        btn_to_be_executed.setSelected(false);
        btn_ongoing.setSelected(false);
        btn_has_completed.setSelected(false);
        btn_dismissed.setSelected(false);
        btn_confirmed.setSelected(false);

        btn_to_be_executed.setTextColor(getResources().getColor(R.color.font_gray));
        btn_ongoing.setTextColor(getResources().getColor(R.color.font_gray));
        btn_has_completed.setTextColor(getResources().getColor(R.color.font_gray));
        btn_dismissed.setTextColor(getResources().getColor(R.color.font_gray));
        btn_confirmed.setTextColor(getResources().getColor(R.color.font_gray));
        btn.setSelected(true);
        btn.setTextColor(getResources().getColor(R.color.font_red));
    }

    private void lindListener() {
        iv_search.setOnClickListener(this);
        btn_i_do.setOnClickListener(this);
        btn_i_assign.setOnClickListener(this);
        iv_qiehuan.setOnClickListener(this);

        btn_to_be_executed.setOnClickListener(this);
        btn_ongoing.setOnClickListener(this);
        btn_has_completed.setOnClickListener(this);
        btn_dismissed.setOnClickListener(this);
        btn_confirmed.setOnClickListener(this);

        btn_already_assigned.setOnClickListener(this);
        btn_already_started.setOnClickListener(this);
        btn_to_be_confirmation.setOnClickListener(this);
        btn_dismissed_i_assign.setOnClickListener(this);
        btn_confirmed_i_assign.setOnClickListener(this);

        // A swipe on vp_i_do updates the tab buttons here, and the same positions are used by the
        // button clicks in onClick.
        vp_i_do.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions outside 0–4 change nothing; the list always holds exactly five
                // fragments.
                switch (position) {
                    case 0:
                        selectIDoBtn(btn_to_be_executed);
                        break;
                    case 1:
                        selectIDoBtn(btn_ongoing);
                        break;
                    case 2:
                        selectIDoBtn(btn_has_completed);
                        break;
                    case 3:
                        selectIDoBtn(btn_dismissed);
                        break;
                    case 4:
                        selectIDoBtn(btn_confirmed);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        vp_i_assign.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        selectIAssignBtn(btn_already_assigned);
                        break;
                    case 1:
                        selectIAssignBtn(btn_already_started);
                        break;
                    case 2:
                        selectIAssignBtn(btn_to_be_confirmation);
                        break;
                    case 3:
                        selectIAssignBtn(btn_dismissed_i_assign);
                        break;
                    case 4:
                        selectIAssignBtn(btn_confirmed_i_assign);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void initViewPagerIAssign() {
        AlreadyAssignedFragment = new MyAcceptanceFragment(projectId, ALREADY_ASSIGNED,1);
        AlreadyStartedFragment = new MyAcceptanceFragment(projectId, ALREADY_STARTED,1);
        ToBeConfirmationFragment = new MyAcceptanceFragment(projectId, TO_BE_CONFIRMATION,1);
        DismissedIAssignFragment = new MyAcceptanceFragment(projectId, DISMISSED_I_ASSIGN,1);
        ConfirmedIAssignFragment = new MyAcceptanceFragment(projectId, CONFIRMED_I_ASSIGN,1);

        // The order added here is the page order and must match the indices in onClick.
        listIAssign.add(AlreadyAssignedFragment);
        listIAssign.add(AlreadyStartedFragment);
        listIAssign.add(ToBeConfirmationFragment);
        listIAssign.add(DismissedIAssignFragment);
        listIAssign.add(ConfirmedIAssignFragment);

        // Both adapters share one FragmentManager. FragmentPagerAdapter tags its fragments by the
        // pager's view id, so vp_i_do and vp_i_assign need distinct ids.
        vp_i_assign.setAdapter(new IAssignAdapter(getSupportFragmentManager()));
        vp_i_assign.setCurrentItem(0);
        // The header is highlighted directly because setting page 0 on a fresh adapter does not
        // fire a page change.
        selectIAssignBtn(btn_already_assigned);
    }

    private void initViewPagerIDo() {
        ToBeExecutedFragment = new MyAcceptanceFragment(projectId, TO_BE_EXECUTED,2);
        OnGoingFragment = new MyAcceptanceFragment(projectId, ONGOING,2);
        HasCompletedFragment = new MyAcceptanceFragment(projectId, HAS_COMPLETED,2);
        DismissedFragment = new MyAcceptanceFragment(projectId, DISMISSED,2);
        ConfirmedFragment = new MyAcceptanceFragment(projectId, CONFIRMED,2);

        // The order added here is the page order and must match the indices in onClick and
        // onPageSelected.
        listIdo.add(ToBeExecutedFragment);
        listIdo.add(OnGoingFragment);
        listIdo.add(HasCompletedFragment);
        listIdo.add(DismissedFragment);
        listIdo.add(ConfirmedFragment);

        vp_i_do.setAdapter(new IDOAdapter(getSupportFragmentManager()));
        vp_i_do.setCurrentItem(0);
        selectIDoBtn(btn_to_be_executed);

    }

    private void bindView() {
        rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_all_or_my = (LinearLayout) findViewById(R.id.ll_all_or_my);
        btn_i_do = (Button) findViewById(R.id.btn_i_do);
        btn_i_assign = (Button) findViewById(R.id.btn_i_assign);
        btn_add_task = (Button) findViewById(R.id.btn_add_task);
        ll_head_i_do = (LinearLayout) findViewById(R.id.ll_head_i_do);
        btn_to_be_executed = (Button) findViewById(R.id.btn_to_be_executed);
        btn_ongoing = (Button) findViewById(R.id.btn_ongoing);
        btn_has_completed = (Button) findViewById(R.id.btn_has_completed);
        btn_dismissed = (Button) findViewById(R.id.btn_dismissed);
        btn_confirmed = (Button) findViewById(R.id.btn_confirmed);
        vp_i_do = (MainViewPager) findViewById(R.id.vp_i_do);
        ll_head_i_assign = (LinearLayout) findViewById(R.id.ll_head_i_assign);
        btn_already_assigned = (Button) findViewById(R.id.btn_already_assigned);
        btn_already_started = (Button) findViewById(R.id.btn_already_started);
        btn_to_be_confirmation = (Button) findViewById(R.id.btn_to_be_confirmation);
        btn_dismissed_i_assign = (Button) findViewById(R.id.btn_dismissed_i_assign);
        btn_confirmed_i_assign = (Button) findViewById(R.id.btn_confirmed_i_assign);
        vp_i_assign = (MainViewPager) findViewById(R.id.vp_i_assign);
        tv_my_task = (TextView) findViewById(R.id.tv_my_task);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_qiehuan = (ImageView) findViewById(R.id.iv_qiehuan);
    }

    private void fetchIntent() {
        // projectId is null if the extra is missing, and it is passed to the fragments and the
        // search screen unchanged.
        projectId = getIntent().getStringExtra("projectId");
    }


    /**
     * 当前是否为节点视图
     */
    public boolean getisJieDian() {
        return isJieDian;
    }


    class IDOAdapter extends FragmentPagerAdapter {

        public IDOAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in initViewPagerIDo rather than a new one, so the
            // fragments that receive changeListOrJieDian are the same objects the pager was given.
            return listIdo.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            listIdo.set(position, (MyAcceptanceFragment) fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return listIdo.size();
        }

    }

    class IAssignAdapter extends FragmentPagerAdapter {

        public IAssignAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in initViewPagerIAssign, so the index here follows
            // listIAssign order.
            return listIAssign.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            listIAssign.set(position, (MyAcceptanceFragment) fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return listIAssign.size();
        }
    }

}
