package com.mellania.ejianli.ui.schedule;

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
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的执行
 */
public class MyExecuteFragment extends BaseFragment {
    private int rang;
    private int type;
    View view;

    private MainViewPager mvp_schedule_task_list;
    private LinearLayout ll_title;
    private TextView tv_tobe_executed;//待执行
    private TextView tv_complete;//待确认
    private TextView tv_rejected;//已驳回
    private TextView tv_has_confirmed;//已确认
    private TextView tv_tobe_executed_num;//待执行人数
    private TextView tv_complete_num;//待确认人数
    private TextView tv_rejected_num;//已驳回人数
    private TextView tv_has_confirmed_num;//已确认人数
    private String file_type;
    private String sm_id;
    private String file_id;
    private int mFileModule;
    private List<BaseFragment> fragments = new ArrayList<>();
    @Override
    public View initView() {

        view = createViewLoad(R.layout.fragment_my_execute, R.id.ll_title, R.id.mvp_schedule_task_list);
        // fetchIntent must run before initViewPager, which copies the fields it fills into each
        // page's arguments. bindViews must run before initViewPager and bindListener, which both
        // use ll_title and the pager.
        fetchIntent();
        bindViews();
        initViewPager();
        bindListener();
        return view;
    }

    private void bindListener() {
        // Each child of ll_title must be a RelativeLayout whose first child is a TextView, or the
        // casts throw ClassCastException. Tab i switches the pager to page i, so the tab order has
        // to match the order of fragments.
        for (int i =0; i <ll_title.getChildCount();i++){

            final int index = i;
            ((TextView) ((RelativeLayout)ll_title.getChildAt(i)).getChildAt(0)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    //改变颜色
                    for (int j= 0; j<ll_title.getChildCount();j++){

                        TextView childAt = (TextView) ((RelativeLayout) ll_title.getChildAt(j)).getChildAt(0);
                        if(index==j){
                            childAt.setSelected(true);
                            childAt.setTextColor(getResources().getColor(R.color.font_red));

                            mvp_schedule_task_list.setCurrentItem(j);
                        }else{
                            childAt.setSelected(false);
                            childAt.setTextColor(getResources().getColor(R.color.font_black));
                        }
                    }


                }
            });



        }
    }

    private void initViewPager() {

        //待执行
        BaseFragment fragment0 = new ScheduleMyTaskListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("rang", rang);
        bundle.putInt("type", type);
        bundle.putString("file_type", file_type);
        bundle.putInt("file_module", mFileModule);
        if (file_id != null) {
            bundle.putString("file_id", file_id);
        }
        if (sm_id != null) {
            bundle.putString("sm_id", sm_id);
        }
        // status is the only argument that differs between the four pages. Its values are the same
        // NUMTYPE values that changeTitleNum switches on.
        bundle.putInt("status", NUMTYPE.TOBE_EXECUTED);
        fragment0.setArguments(bundle);


        //待确认
        BaseFragment fragment1 = new ScheduleMyTaskListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("rang", rang);
        bundle1.putInt("type", type);
        bundle1.putString("file_type", file_type);
        bundle1.putInt("file_module", mFileModule);
        if (file_id != null) {
            bundle1.putString("file_id", file_id);
        }
        if (sm_id != null) {
            bundle1.putString("sm_id", sm_id);
        }
        bundle1.putInt("status", NUMTYPE.TOBE_CONFIRM);

        fragment1.setArguments(bundle1);


        //已驳回
        BaseFragment fragment2 = new ScheduleMyTaskListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("rang", rang);
        bundle2.putInt("type", type);
        bundle2.putString("file_type", file_type);
        bundle2.putInt("file_module", mFileModule);
        if (file_id != null) {
            bundle2.putString("file_id", file_id);
        }
        if (sm_id != null) {
            bundle2.putString("sm_id", sm_id);
        }
        bundle2.putInt("status", NUMTYPE.REJECTED);

        fragment2.setArguments(bundle2);

        //已确认
        BaseFragment fragment3 = new ScheduleMyTaskListFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("rang", rang);
        bundle3.putInt("type", type);
        bundle3.putString("file_type", file_type);
        bundle3.putInt("file_module", mFileModule);
        if (file_id != null) {
            bundle3.putString("file_id", file_id);
        }
        if (sm_id != null) {
            bundle3.putString("sm_id", sm_id);
        }
        bundle3.putInt("status", NUMTYPE.HAS_CONFIRMED);

        fragment3.setArguments(bundle3);


        // Insertion order is page order: to be executed, to be confirmed, rejected, confirmed.
        fragments.add(fragment0);
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);

        mvp_schedule_task_list.setAdapter(new VpContentAdapter(getChildFragmentManager()));
        mvp_schedule_task_list.setCurrentItem(0);
        // With four pages, a limit of fragments.size() covers every other page from any position.
        // All four lists are created up front and none is destroyed while swiping.
        mvp_schedule_task_list.setOffscreenPageLimit(fragments.size());

        // Page 0 starts highlighted to match setCurrentItem(0).
        ll_title.getChildAt(0).setSelected(true);
        TextView childAt = (TextView) ll_title.findViewById(R.id.tv_tobe_executed);
        childAt.setTextColor(getResources().getColor(R.color.font_red));

    }
    class VpContentAdapter extends FragmentPagerAdapter {
        public VpContentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {


            // FragmentPagerAdapter asks for an item only when its manager holds no fragment for
            // that position, so returning the prebuilt instance is enough.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private void bindViews() {
        ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
        tv_tobe_executed = (TextView) view.findViewById(R.id.tv_tobe_executed);
        tv_complete = (TextView) view.findViewById(R.id.tv_complete);
        tv_rejected = (TextView) view.findViewById(R.id.tv_rejected);
        tv_has_confirmed = (TextView) view.findViewById(R.id.tv_has_confirmed);

        tv_tobe_executed_num = (TextView) view.findViewById(R.id.tv_tobe_executed_num);
        tv_complete_num = (TextView) view.findViewById(R.id.tv_complete_num);
        tv_rejected_num = (TextView) view.findViewById(R.id.tv_rejected_num);
        tv_has_confirmed_num = (TextView) view.findViewById(R.id.tv_has_confirmed_num);


        mvp_schedule_task_list = (MainViewPager) view.findViewById(R.id.mvp_schedule_task_list);
    }

    private void fetchIntent() {
        // getArguments() must be non-null. Missing int keys read as 0 and missing string keys as
        // null.
        rang = getArguments().getInt("rang");
        type = getArguments().getInt("type");
        file_id = getArguments().getString("file_id");
        sm_id = getArguments().getString("sm_id");

        file_type = getArguments().getString("file_type");
        mFileModule = getArguments().getInt("file_module");
    }


    //改变人数
    public void changeTitleNum(String num, int type) {
    // num must be a decimal integer string, or Integer.parseInt throws NumberFormatException. A
    // type that matches none of the four NUMTYPE values changes nothing. A zero count hides the
    // badge with INVISIBLE, so the badge keeps its space in the layout.
    if(type == NUMTYPE.TOBE_EXECUTED){//待执行的人数
        tv_tobe_executed_num.setText(num);
        UtilLog.e("tag","num:"+num);
        if(Integer.parseInt(num)==0){
            tv_tobe_executed_num.setVisibility(View.INVISIBLE);
        }else{
            tv_tobe_executed_num.setVisibility(View.VISIBLE);
        }

    }else if(type == NUMTYPE.TOBE_CONFIRM){//待确认的人数
        tv_complete_num.setText(num);

        if(Integer.parseInt(num)==0){
            tv_complete_num.setVisibility(View.INVISIBLE);
        }else{
            tv_complete_num.setVisibility(View.VISIBLE);
        }

    }else if(type== NUMTYPE.REJECTED){//已驳回人数
        tv_rejected_num.setText(num);
        UtilLog.e("tag","num:"+num);

        if(Integer.parseInt(num)==0){
            tv_rejected_num.setVisibility(View.INVISIBLE);
        }else{
            tv_rejected_num.setVisibility(View.VISIBLE);
        }
    }else  if (type==NUMTYPE.HAS_CONFIRMED){//已确认人数

        tv_has_confirmed_num.setText(num);
        if(Integer.parseInt(num)==0){
            tv_has_confirmed_num.setVisibility(View.INVISIBLE);
        }else{
            tv_has_confirmed_num.setVisibility(View.VISIBLE);
        }
    }

    }



    //任务列表状态枚举
    public static class NUMTYPE{
        /**
         * These values are sent as the "status" argument and compared with ==, so the four must
         * stay distinct.
         */
        public static int TOBE_EXECUTED = 1;
        public static int TOBE_CONFIRM = 3;
        public static int REJECTED = 6;
        public static int HAS_CONFIRMED = 9;
    }

}
