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
import com.prironor.photopicker.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts four ScheduleMyTaskListFragment pages that differ only in their "status" argument. Child i
 * of ll_title is the tab for page i, so the title order and the order of the fragments list must
 * match.
 */
public class MyAssignedFragment extends BaseFragment {
    View view;
    private LinearLayout ll_title;
    private TextView tv_tobe_executed;
    private TextView tv_tobe_confirm;
    private TextView tv_rejected;
    private TextView tv_has_confirmed;
    private MainViewPager mvp_schedule_task_list;
    private int rang;
    private int type;
    private List<BaseFragment> fragments = new ArrayList<>();
    private String file_id;
    private String sm_id;
    private TextView tv_tobe_executed_num;
    private TextView tv_tobe_confirm_num;
    private TextView tv_rejected_num;
    private TextView tv_has_confirmed_num;
    private int mFileModule;
    private String file_type;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_my_assigned, R.id.ll_title, R.id.mvp_schedule_task_list);
        // Arguments are read before the pager is built, because each page's Bundle copies rang,
        // type, file_id, sm_id and mFileModule at creation time.
        fetchIntent();
        // Views are bound before initViewPager and bindListener, which both use ll_title and
        // mvp_schedule_task_list.
        bindViews();
        initViewPager();
        bindListener();
        return view;
    }

    private void bindListener() {
        // Each child of ll_title must be a RelativeLayout whose first child is a TextView; any
        // other layout fails the casts with a ClassCastException.
        for (int i = 0; i < ll_title.getChildCount(); i++) {
            TextView tv = ((TextView) ((RelativeLayout) ll_title.getChildAt(i)).getChildAt(0));
            // A final copy of the loop index is needed for the listener to capture. Tapping tab i
            // selects page i.
            final int index = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Every tab is revisited so exactly one ends up selected and red and the rest
                    // go black.
                    for (int i1 = 0; i1 < ll_title.getChildCount(); i1++) {
                        TextView tv = ((TextView) ((RelativeLayout) ll_title.getChildAt(i1)).getChildAt(0));
                        if (index == i1) {
                            tv.setSelected(true);
                            tv.setTextColor(getResources().getColor(R.color.font_red));
                            mvp_schedule_task_list.setCurrentItem(i1);
                        } else {
                            tv.setSelected(false);
                            tv.setTextColor(getResources().getColor(R.color.font_black));
                        }
                    }
                }
            });
        }
    }

    private void initViewPager() {
        BaseFragment tobeExecutedFragment = new ScheduleMyTaskListFragment();
        Bundle tobeExecutedFragmentBundle = new Bundle();
        tobeExecutedFragmentBundle.putInt("rang", rang);
        tobeExecutedFragmentBundle.putInt("type", type);
        tobeExecutedFragmentBundle.putString("file_type", file_type);
        tobeExecutedFragmentBundle.putInt("file_module", mFileModule);
        LogUtils.e("aaaccccppmmm  ", mFileModule + "");
        // The id keys are left out when null, so the child gets no key at all rather than a null
        // value.
        if (file_id != null) {
            tobeExecutedFragmentBundle.putString("file_id", file_id);
        }
        if (sm_id != null) {
            tobeExecutedFragmentBundle.putString("sm_id", sm_id);
        }
        // This status code is the only argument that tells the four pages apart.
        tobeExecutedFragmentBundle.putInt("status", NUMTYPE.TOBE_EXECUTED);
        tobeExecutedFragment.setArguments(tobeExecutedFragmentBundle);

        BaseFragment tobeConfirmFragment = new ScheduleMyTaskListFragment();
        Bundle tobeConfirmFragmentBundle = new Bundle();
        tobeConfirmFragmentBundle.putInt("rang", rang);
        tobeConfirmFragmentBundle.putInt("type", type);
        tobeConfirmFragmentBundle.putString("file_type", file_type);
        tobeConfirmFragmentBundle.putInt("file_module", mFileModule);
        if (file_id != null) {
            tobeConfirmFragmentBundle.putString("file_id", file_id);
        }
        if (sm_id != null) {
            tobeConfirmFragmentBundle.putString("sm_id", sm_id);
        }
        tobeConfirmFragmentBundle.putInt("status", NUMTYPE.TOBE_CONFIRM);
        tobeConfirmFragment.setArguments(tobeConfirmFragmentBundle);

        BaseFragment rejectedFragment = new ScheduleMyTaskListFragment();
        Bundle rejectedFragmentBundle = new Bundle();
        rejectedFragmentBundle.putInt("rang", rang);
        rejectedFragmentBundle.putInt("type", type);
        rejectedFragmentBundle.putString("file_type", file_type);
        rejectedFragmentBundle.putInt("file_module", mFileModule);
        if (file_id != null) {
            rejectedFragmentBundle.putString("file_id", file_id);
        }
        if (sm_id != null) {
            rejectedFragmentBundle.putString("sm_id", sm_id);
        }
        rejectedFragmentBundle.putInt("status", NUMTYPE.REJECTED);
        rejectedFragment.setArguments(rejectedFragmentBundle);

        BaseFragment hasConfirmedFragment = new ScheduleMyTaskListFragment();
        Bundle hasConfirmedFragmentBundle = new Bundle();
        hasConfirmedFragmentBundle.putInt("rang", rang);
        hasConfirmedFragmentBundle.putInt("type", type);
        hasConfirmedFragmentBundle.putString("file_type", file_type);
        hasConfirmedFragmentBundle.putInt("file_module", mFileModule);
        if (file_id != null) {
            hasConfirmedFragmentBundle.putString("file_id", file_id);
        }
        if (sm_id != null) {
            hasConfirmedFragmentBundle.putString("sm_id", sm_id);
        }
        hasConfirmedFragmentBundle.putInt("status", NUMTYPE.HAS_CONFIRMED);
        hasConfirmedFragment.setArguments(hasConfirmedFragmentBundle);

        // The insertion order fixes the page index: 0 to execute, 1 to confirm, 2 rejected, 3
        // confirmed.
        fragments.add(tobeExecutedFragment);
        fragments.add(tobeConfirmFragment);
        fragments.add(rejectedFragment);
        fragments.add(hasConfirmedFragment);
        // The child fragment manager is used because these pages are nested inside this fragment.
        mvp_schedule_task_list.setAdapter(new VpContentAdapter(getChildFragmentManager()));
        mvp_schedule_task_list.setCurrentItem(0);
        // A limit of 4 with only 4 pages keeps every page alive, so switching tabs never rebuilds
        // a list.
        mvp_schedule_task_list.setOffscreenPageLimit(fragments.size());
        // This mirrors the click handler's state for tab 0. Without it, no tab looks selected
        // until the first tap.
        ll_title.getChildAt(0).setSelected(true);
        TextView tv = ((TextView) ll_title.findViewById(R.id.tv_tobe_executed));
        tv.setTextColor(getResources().getColor(R.color.font_red));
    }

    private void bindViews() {
        ll_title = view.findViewById(R.id.ll_title);
        tv_tobe_executed = view.findViewById(R.id.tv_tobe_executed);
        tv_tobe_confirm = view.findViewById(R.id.tv_tobe_confirm);
        tv_rejected = view.findViewById(R.id.tv_rejected);
        tv_has_confirmed = view.findViewById(R.id.tv_has_confirmed);

        mvp_schedule_task_list = (MainViewPager) view.findViewById(R.id.mvp_schedule_task_list);
        tv_tobe_executed_num = view.findViewById(R.id.tv_tobe_executed_num);
        tv_tobe_confirm_num = view.findViewById(R.id.tv_tobe_confirm_num);
        tv_rejected_num = view.findViewById(R.id.tv_rejected_num);
        tv_has_confirmed_num = view.findViewById(R.id.tv_has_confirmed_num);
    }

    private void fetchIntent() {
        rang = getArguments().getInt("rang");
        type = getArguments().getInt("type");
        file_id = getArguments().getString("file_id");
        sm_id = getArguments().getString("sm_id");
        file_type = getArguments().getString("file_type");
        mFileModule = getArguments().getInt("file_module");
    }

    /**
     * These are status codes sent as "status" and matched in changeTitleNum. The values 8, 2, 5, 4
     * do not follow tab order, so never use them as page indexes. The fields are not final, and
     * changing one affects both places.
     */
    public static class NUMTYPE {
        public static int TOBE_EXECUTED = 8;
        public static int TOBE_CONFIRM = 2;
        public static int REJECTED = 5;
        public static int HAS_CONFIRMED = 4;
    }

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

    /**
     * Updates the count badge of the tab whose status code equals type; an unknown type does
     * nothing. numString must parse as an int, so null, "" or "3a" throws NumberFormatException.
     * For example, ("3", NUMTYPE.REJECTED) shows "3" on the rejected badge, and "0" hides it.
     */
    public void changeTitleNum(String numString, int type) {

        if (type == NUMTYPE.TOBE_EXECUTED) {
            // The text is set before parsing, so a non-numeric string is already displayed when
            // the exception is thrown.
            tv_tobe_executed_num.setText(numString);
            if (Integer.parseInt(numString) == 0) {
                // INVISIBLE rather than GONE keeps the badge's space, so the tab layout does not
                // shift when a count drops to zero.
                tv_tobe_executed_num.setVisibility(View.INVISIBLE);
            } else {
                tv_tobe_executed_num.setVisibility(View.VISIBLE);
            }
        } else if (type == NUMTYPE.TOBE_CONFIRM) {
            tv_tobe_confirm_num.setText(numString);
            if (Integer.parseInt(numString) == 0) {
                tv_tobe_confirm_num.setVisibility(View.INVISIBLE);
            } else {
                tv_tobe_confirm_num.setVisibility(View.VISIBLE);
            }
        } else if (type == NUMTYPE.REJECTED) {
            tv_rejected_num.setText(numString);
            if (Integer.parseInt(numString) == 0) {
                tv_rejected_num.setVisibility(View.INVISIBLE);
            } else {
                tv_rejected_num.setVisibility(View.VISIBLE);
            }
        } else if (type == NUMTYPE.HAS_CONFIRMED) {
            tv_has_confirmed_num.setText(numString);
            if (Integer.parseInt(numString) == 0) {
                tv_has_confirmed_num.setVisibility(View.INVISIBLE);
            } else {
                tv_has_confirmed_num.setVisibility(View.VISIBLE);
            }
        }
    }
}
