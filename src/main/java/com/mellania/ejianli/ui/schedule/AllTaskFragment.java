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
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts four task lists in a pager under a row of titles. The title order in ll_title must match
 * the order of pages added in initViewPager, because a tapped title's index is used as the page
 * index.
 */
public class AllTaskFragment extends BaseFragment {

    private LinearLayout ll_title;
    private TextView tv_tobe_executed;
    private TextView tv_tobe_confirm;
    private TextView tv_rejected;
    private TextView tv_has_confirmed;
    private MainViewPager mvp_schedule_task_list;
    private String sm_id;
    private String file_id;
    private TextView tv_tobe_executed_num;
    private TextView tv_tobe_confirm_num;
    private TextView tv_rejected_num;
    private TextView tv_has_confirmed_num;


    /**
     * These codes go to each child list as its "status" argument. changeTitleNum matches against
     * the same values to pick which badge to update.
     */
    public static class NUMTYPE {
        public static int TOBE_EXECUTED = 8;
        public static int TOBE_CONFIRM = 2;
        public static int REJECTED = 5;
        public static int HAS_CONFIRMED = 4;
    }

    private List<BaseFragment> fragments = new ArrayList<>();
    View view;
    private int type;
    private int rang;
    private String file_type;
    private int mFileModule;

    @Override
    public View initView() {
        // Steps run in this order: arguments are read first because they are copied into every
        // page, and views are bound before the pager and listeners use them.
        view = createViewLoad(R.layout.fragment_all_task, R.id.ll_title, R.id.mvp_schedule_task_list);

        fetchIntent();
        bindViews();
        initViewPager();
        bindListener();
        return view;
    }


    /**
     * Each child of ll_title must be a RelativeLayout whose first child is the title TextView. Any
     * other layout makes these casts throw.
     */
    private void bindListener() {
        //使用for循环循环遍历给子控件绑定监听

        for (int i = 0; i < ll_title.getChildCount(); i++) { //循环遍历给子View绑定监听

            final int index = i; //要在内部类使用for循环的i, 需要是final 可以复制一个i 或者使用类的常量成员

            final RelativeLayout child = (RelativeLayout) ll_title.getChildAt(i);

            final TextView textView = (TextView) child.getChildAt(0);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //for循环 便利遍历子View, 判定点的子View如果和我index一样, 设置选中 否则设置未选中
                    for (int j = 0; j < ll_title.getChildCount(); j++) {

                        RelativeLayout child = (RelativeLayout) ll_title.getChildAt(j);
                        TextView view = (TextView) child.getChildAt(0);


                        // Only the tapped title turns red, and the pager jumps to the page with
                        // the same index.
                        if (index == j) {

                            view.setSelected(true);
                            view.setTextColor(getResources().getColor(R.color.font_red));
                            //同时使viewPager 滑动到指定Fragment
                            mvp_schedule_task_list.setCurrentItem(j);
                        } else {

                            view.setSelected(false);
                            view.setTextColor(getResources().getColor(R.color.font_black));
                        }

                    }
                }
            });
        }

    }


    /**
     * Builds four instances of the same list fragment. Their argument bundles differ only in
     * "status".
     */
    private void initViewPager() {

        BaseFragment FTobeExecuted = new ScheduleMyTaskListFragment();
        Bundle extras = new Bundle();
        extras.putInt("rang", rang);
        extras.putInt("type", type);
        extras.putString("file_type", file_type);
        extras.putInt("file_module", mFileModule);

        // file_id and sm_id are left out when null, so the child reads an absent key and gets null
        // rather than the key holding null.
        if (file_id != null) {
            extras.putString("file_id", file_id);
        }
        if (sm_id != null) {
            extras.putString("sm_id", sm_id);
        }

        extras.putInt("status", NUMTYPE.TOBE_EXECUTED);
        FTobeExecuted.setArguments(extras);

        BaseFragment FTobeConfirm = new ScheduleMyTaskListFragment();
        Bundle extras1 = new Bundle();
        extras1.putInt("rang", rang);
        extras1.putInt("type", type);
        extras1.putString("file_type", file_type);
        extras1.putInt("file_module", mFileModule);
        if (file_id != null) {
            extras1.putString("file_id", file_id);
        }
        if (sm_id != null) {
            extras1.putString("sm_id", sm_id);
        }
        extras1.putInt("status", NUMTYPE.TOBE_CONFIRM);
        FTobeConfirm.setArguments(extras1);

        BaseFragment FRejected = new ScheduleMyTaskListFragment();
        Bundle extras2 = new Bundle();
        extras2.putInt("rang", rang);
        extras2.putInt("type", type);
        extras2.putString("file_type", file_type);
        extras2.putInt("file_module", mFileModule);
        if (file_id != null) {
            extras2.putString("file_id", file_id);
        }
        if (sm_id != null) {
            extras2.putString("sm_id", sm_id);
        }
        extras2.putInt("status", NUMTYPE.REJECTED);
        FRejected.setArguments(extras2);

        BaseFragment FHasConfirmed = new ScheduleMyTaskListFragment();
        Bundle extras3 = new Bundle();
        extras3.putInt("rang", rang);
        extras3.putInt("type", type);
        extras3.putString("file_type", file_type);
        extras3.putInt("file_module", mFileModule);
        if (file_id != null) {
            extras3.putString("file_id", file_id);
        }
        if (sm_id != null) {
            extras3.putString("sm_id", sm_id);
        }
        extras3.putInt("status", NUMTYPE.HAS_CONFIRMED);

        FHasConfirmed.setArguments(extras3);

        fragments.add(FTobeExecuted);
        fragments.add(FTobeConfirm);
        fragments.add(FRejected);
        fragments.add(FHasConfirmed);


        mvp_schedule_task_list.setAdapter(new VpContentAdapter(getChildFragmentManager()));
        mvp_schedule_task_list.setCurrentItem(0); //设置第一个默认展示第一个Fragment
        mvp_schedule_task_list.setOffscreenPageLimit(fragments.size());    //设置每一个fragment 都保存一个副本, 防止每次都重新加载

        //设置 title 默认  第一个
        ll_title.getChildAt(0).setSelected(true);  //默认第一个选中

        // The first page is selected by default, so the tv_tobe_executed title must be the first
        // title.
        TextView view = (TextView) ll_title.findViewById(R.id.tv_tobe_executed);
        view.setTextColor(getResources().getColor(R.color.font_red)); //第一个标题设为红色

    }

    private void bindViews() {

        ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
        tv_tobe_executed = (TextView) view.findViewById(R.id.tv_tobe_executed);
        tv_tobe_confirm = (TextView) view.findViewById(R.id.tv_tobe_confirm);
        tv_rejected = (TextView) view.findViewById(R.id.tv_rejected);
        tv_has_confirmed = (TextView) view.findViewById(R.id.tv_has_confirmed);
        tv_tobe_executed_num = (TextView) view.findViewById(R.id.tv_tobe_executed_num);
        tv_tobe_confirm_num = (TextView) view.findViewById(R.id.tv_tobe_confirm_num);
        tv_rejected_num = (TextView) view.findViewById(R.id.tv_rejected_num);
        tv_has_confirmed_num = (TextView) view.findViewById(R.id.tv_has_confirmed_num);

        mvp_schedule_task_list = (MainViewPager) view.findViewById(R.id.mvp_schedule_task_list);
    }

    /**
     * Returns the prebuilt instances from fragments instead of creating new ones.
     */
    class VpContentAdapter extends FragmentPagerAdapter {


        public VpContentAdapter(FragmentManager fm) {
            super(fm);
        }


        //返回条目
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * 取出意图接收传递过来的值
     */
    private void fetchIntent() {

        // getArguments() must be non-null here, so callers have to set arguments before this
        // fragment builds its view.
        rang = getArguments().getInt("rang");
        type = getArguments().getInt("type");
        file_id = getArguments().getString("file_id");
        sm_id = getArguments().getString("sm_id");
        file_type = getArguments().getString("file_type");
        mFileModule = getArguments().getInt("file_module");
    }

    /**
     * 更改四个状态的数目
     */
    public void changeTitleNum(String num, int tobeExecuted) {
        if(tobeExecuted==NUMTYPE.TOBE_EXECUTED){
            tv_tobe_executed_num.setText(num);
            if (Integer.parseInt(num)==0){
                // INVISIBLE hides a zero badge but keeps its space in the layout. For example, "0"
                // hides the badge and "3" shows it.
                tv_tobe_executed_num.setVisibility(View.INVISIBLE);
            }else {
                tv_tobe_executed_num.setVisibility(View.VISIBLE);
            }
        }else if (tobeExecuted==NUMTYPE.TOBE_CONFIRM){
            tv_tobe_confirm_num.setText(num);
            if (Integer.parseInt(num)==0){
                tv_tobe_confirm_num.setVisibility(View.INVISIBLE);
            }else {
                tv_tobe_confirm_num.setVisibility(View.VISIBLE);
            }
        }else if (tobeExecuted==NUMTYPE.REJECTED){
            tv_rejected_num.setText(num);
            if (Integer.parseInt(num)==0){
                tv_rejected_num.setVisibility(View.INVISIBLE);
            }else {
                tv_rejected_num.setVisibility(View.VISIBLE);
            }
        }else if (tobeExecuted==NUMTYPE.HAS_CONFIRMED){
            tv_has_confirmed_num.setText(num);
            if (Integer.parseInt(num)==0){
                tv_has_confirmed_num.setVisibility(View.INVISIBLE);
            }else {
                tv_has_confirmed_num.setVisibility(View.VISIBLE);
            }
        }

    }
}
