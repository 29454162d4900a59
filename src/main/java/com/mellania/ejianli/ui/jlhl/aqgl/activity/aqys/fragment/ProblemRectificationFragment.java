package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SccBacklogCountEntity;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Four tabs, each a ProblemRectificationListFragment filtered by a status code, with badge counts
 * in the header strip.
 */
public class ProblemRectificationFragment extends BaseFragment {
    private String mProcessSchedule="3";

    private LinearLayout ll_title;
    private TextView mWaitRectification;//待整改
    private TextView mWaitRectificationNum;//待整改 num
    private TextView mReply;//待复查
    private TextView mReplyNum;//待复查 num
    private TextView mSign;//待签字
    private TextView mSignNum;//待签字 num
    private TextView mFiled;//已完成
    private TextView mFiledNum;//已完成 num

    private SccBacklogCountEntity mBacklogCountEntity;
    private MainViewPager mMainViewPager;
    private VpContentAdapter mVpContentAdapter;
    private int mFrompageType;

    private List<BaseFragment> fragments = new ArrayList<>();
    private List<String> status = new ArrayList<>();

    /**
     * mProcessSchedule decides which count set setNum reads. The default is "3". It is kept in the
     * arguments, so a restored fragment reads the same counts.
     */
    public ProblemRectificationFragment() {
    }

    public ProblemRectificationFragment(String mProcessSchedule) {
        Bundle args = new Bundle();
        args.putString("process_schedule", mProcessSchedule);
        setArguments(args);
    }

    private View view;

    @Override
    public View initView() {
        if (getArguments() != null) {
            mProcessSchedule = getArguments().getString("process_schedule");
        }
        view=createViewLoad(R.layout.fragment_problem_rectification,R.id.ll_title,R.id.mvp_schedule_task_list);
        bindViews();
        // The pager must exist before bindListener, because its tab clicks cast adapter items and
        // call into them.
        initViewPager();
        bindListener();

        return view;
    }

    private void bindListener() {

        // Each ll_title child must be a RelativeLayout whose first child is the tab TextView.
        // Child index j is both pager page j and status index j.
        for (int i = 0; i < ll_title.getChildCount(); i++) {
            final int index=i;
            TextView textView = (TextView) ((RelativeLayout)ll_title.getChildAt(i)).getChildAt(0);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int j = 0; j < ll_title.getChildCount(); j++) {
                        TextView textView1 = (TextView) ((RelativeLayout)ll_title.getChildAt(j)).getChildAt(0);
                        if(index==j){
                            textView1.setBackgroundResource(R.drawable.layer_list_bottom_line);
                            textView1.setTextColor(getResources().getColor(R.color.font_red));
                            mMainViewPager.setCurrentItem(j);

                            ((ProblemRectificationListFragment)mVpContentAdapter.getItem(j)).setStatus(status.get(j));
                        }else {
                            textView1.setBackground(null);
                            textView1.setTextColor(getResources().getColor(R.color.font_black));
                        }
                    }
                }
            });
        }

    }

    private void initViewPager() {
        // Order matters: status.get(i) must equal the status argument of fragments.get(i), tab by
        // tab.
        status.add("2");
        status.add("3");
        status.add("7");
        status.add("6");
        ProblemRectificationListFragment notificationListFragment = new ProblemRectificationListFragment();
        Bundle args1 = new Bundle();
        args1.putString("process_schedule", mProcessSchedule);
        args1.putString("status", "2");
        notificationListFragment.setArguments(args1);

        ProblemRectificationListFragment orderReceivedFragment = new ProblemRectificationListFragment();
        Bundle args2 = new Bundle();
        args2.putString("process_schedule", mProcessSchedule);
        args2.putString("status", "3");
        orderReceivedFragment.setArguments(args2);

        ProblemRectificationListFragment entrustAcceptedFragment = new ProblemRectificationListFragment();
        Bundle args3 = new Bundle();
        args3.putString("process_schedule", mProcessSchedule);
        args3.putString("status", "7");
        entrustAcceptedFragment.setArguments(args3);

        ProblemRectificationListFragment completeFragment = new ProblemRectificationListFragment();
        Bundle args4 = new Bundle();
        args4.putString("process_schedule", mProcessSchedule);
        args4.putString("status", "6");
        completeFragment.setArguments(args4);


        fragments.add(notificationListFragment);
        fragments.add(orderReceivedFragment);
        fragments.add(entrustAcceptedFragment);
        fragments.add(completeFragment);

        mVpContentAdapter = new VpContentAdapter(getChildFragmentManager());
        mMainViewPager.setAdapter(mVpContentAdapter);
        mMainViewPager.setCurrentItem(0);
        // All four pages stay attached, so the instances in fragments remain the live ones when
        // switching tabs.
        mMainViewPager.setOffscreenPageLimit(fragments.size());
    }

    private void bindViews() {
        ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
        mWaitRectification = (TextView) view.findViewById(R.id.tv_tab_wait_rectification);
        mWaitRectificationNum = (TextView) view.findViewById(R.id.tv_tab_wait_rectificationnum);
        mReply = (TextView) view.findViewById(R.id.tv_tab_replay);
        mReplyNum = (TextView) view.findViewById(R.id.tv_tab_replay_num);
        mSign = (TextView) view.findViewById(R.id.tv_sign);
        mSignNum = (TextView) view.findViewById(R.id.tv_sign_num);
        mFiled = (TextView) view.findViewById(R.id.tv_tan_filed);
        mFiledNum = (TextView) view.findViewById(R.id.tv_tan_filed_num);
        mMainViewPager = (MainViewPager) view.findViewById(R.id.mvp_schedule_task_list);

        //待整改
        mWaitRectification.setBackgroundResource(R.drawable.layer_list_bottom_line);
        mWaitRectification.setTextColor(getResources().getColor(R.color.font_red));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Util.isCurrentUnitIsZhiJianZhan(getActivity())) {
        } else if (Util.isCurrentUnitIsJianShe(getActivity())) {
        }

        // A type of 1 hides the tab strip. setFromType must be called before resume for this to
        // apply.
        if(mFrompageType==1){
            ll_title.setVisibility(View.GONE);
        }

    }

    public void setmProcessSchedule(String process_schedule){
        // Only the first page receives the new schedule. Badges are then recomputed from the last
        // cached counts, or skipped if none arrived yet.
        mProcessSchedule=process_schedule;
        ((ProblemRectificationListFragment)mVpContentAdapter.getItem(0)).setmProcessSchedule(process_schedule);
        setNum(mBacklogCountEntity);
    }
    //给数量赋值
    public void setNum(SccBacklogCountEntity backlogCountEntity) {
        // Null keeps the previous cache, which setmProcessSchedule reuses.
        if(backlogCountEntity==null){
            return;
        }
        mBacklogCountEntity=backlogCountEntity;
        // "1" updates only the reply badge and hides the wait badge. "2" updates only the wait
        // badge. "3" changes no badge.
        if(mProcessSchedule.equals("1")){
            int check_unrectification_count = mBacklogCountEntity.msg.check_unrectification_count;
            int check_reply_count = mBacklogCountEntity.msg.check_reply_count;
            int check_signing_count = mBacklogCountEntity.msg.check_signing_count;
            mWaitRectificationNum.setVisibility(View.INVISIBLE);
            setReplyNum(check_reply_count);
        }else if(mProcessSchedule.equals("2")){
            int rectification_unrectification_count = mBacklogCountEntity.msg.rectification_unrectification_count;
            int rectification_reply_count = mBacklogCountEntity.msg.rectification_reply_count;
            int rectification_signing_count = mBacklogCountEntity.msg.rectification_signing_count;
            setCheckNum(rectification_unrectification_count);
        }else if(mProcessSchedule.equals("3")){
            int all_unrectification_count = mBacklogCountEntity.msg.all_unrectification_count;
            int all_reply_count = mBacklogCountEntity.msg.all_reply_count;
            int all_signing_count = mBacklogCountEntity.msg.all_signing_count;
        }
    }

    /**
     * 0 hides the badge while keeping its space. 100 or more shows "99+", so 150 gives "99+" and
     * 42 gives "42".
     */
    public void setCheckNum(int count) {
        if (count == 0) {
            mWaitRectificationNum.setVisibility(View.INVISIBLE);
        } else if (count >= 100) {
            mWaitRectificationNum.setVisibility(View.VISIBLE);
            mWaitRectificationNum.setText("99+");
        } else {
            mWaitRectificationNum.setVisibility(View.VISIBLE);
            mWaitRectificationNum.setText(count + "");
        }
    }

    public void setReplyNum(int count) {
        if (count == 0) {
            mReplyNum.setVisibility(View.INVISIBLE);
        } else if (count >= 100) {
            mReplyNum.setVisibility(View.VISIBLE);
            mReplyNum.setText("99+");
        } else {
            mReplyNum.setVisibility(View.VISIBLE);
            mReplyNum.setText(count + "");
        }
    }

    public void setSignNum(int count) {
        if (count == 0) {
            mSignNum.setVisibility(View.INVISIBLE);
        } else if (count >= 100) {
            mSignNum.setVisibility(View.VISIBLE);
            mSignNum.setText("99+");
        } else {
            mSignNum.setVisibility(View.VISIBLE);
            mSignNum.setText(count + "");
        }
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_tab_wait_rectification:
                break;

            case R.id.tv_tab_replay:
                break;
            case R.id.tv_sign:
                break;
            case R.id.tv_tan_filed:
                break;
        }

    }

    /**
     * Returns the prebuilt instances. The casts elsewhere assume every page is a
     * ProblemRectificationListFragment.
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

    public void setFromType(int headPageType) {
        mFrompageType = headPageType;
    }
}
