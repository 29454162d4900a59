package com.mellania.ejianli.ui.jlhl.task.proceednotifition;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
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
 * Second-level tabs for notifications this user sent. Each tab button switches the pager to one
 * ProceedNoticeFragment, and the chosen button is drawn red.
 */
public class ProceedNotifationSendFragment extends BaseFragment {

    private Button btn_all, btn_send, btn_reply, btn_to_recheck, btn_output, btn_unconfirmed,
            btn_reject,btn_turn_down,btnEdit;
    private HorizontalScrollView ll_content;
    private MainViewPager vp_content;
    private View view;
    private String type, project_group_id;
    /**
     * There is one page per entry, kept in this order. The array index is the pager position used
     * in onClick, and the value is passed to that page as its "status" argument. Reordering or
     * inserting values moves every tab's target page.
     */
    private int[] typeArr = {-10, 0, 2,  -11, 3, 1, -2, 888};
    private ArrayList<ProceedNoticeFragment> fragments = new ArrayList<ProceedNoticeFragment>();


    public ProceedNotifationSendFragment(String project_group_id, String type) {
        super();
        this.type = type;
        this.project_group_id = project_group_id;
    }

    @Override
    public View initView() {
        bindViews();

        initDatas();
        return view;
    }

    private void bindViews() {
        // The view must exist before any findViewById below. initDatas later depends on vp_content
        // and all buttons already being bound.
        view = createViewLoad(R.layout.fragment_notice_send, R.id.ll_content, R.id.vp_content);
        vp_content = (MainViewPager) view.findViewById(R.id.vp_content);
        btn_send = (Button) view.findViewById(R.id.btn_send);
        btn_unconfirmed = (Button) view.findViewById(R.id.btn_unconfirmed);
        // This button and btn_reject are hidden but still bound and given listeners, so selected()
        // can reset them like the rest.
        btn_unconfirmed.setVisibility(View.GONE);
        btn_to_recheck = (Button) view.findViewById(R.id.btn_to_recheck);
        btn_reply = (Button) view.findViewById(R.id.btn_reply);
        btn_output = (Button) view.findViewById(R.id.btn_output);
        btn_all = (Button) view.findViewById(R.id.btn_all);
        btn_reject = (Button) view.findViewById(R.id.btn_reject);
        btnEdit = (Button) view.findViewById(R.id.btn_editing);
        btn_reject.setVisibility(View.GONE);
        btn_turn_down = (Button) view.findViewById(R.id.btn_turn_down);
        btn_send.setOnClickListener(this);
        btn_unconfirmed.setOnClickListener(this);
        btn_to_recheck.setOnClickListener(this);
        btn_reply.setOnClickListener(this);
        btn_output.setOnClickListener(this);
        btn_all.setOnClickListener(this);
        btn_reject.setOnClickListener(this);
        btn_turn_down.setOnClickListener(this);
        btnEdit.setOnClickListener(this);

    }

    private void initDatas() {
        // Pages are built once per initView call. Every page shares tab_type 1 and differs only by
        // status.
        for (int i = 0; i < typeArr.length; i++) {
            ProceedNoticeFragment fragment = new ProceedNoticeFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("tab_type", 1);
            bundle.putInt("status", typeArr[i]);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        Log.e("tag", fragments.toString());
        // Uses the child fragment manager because these pages are nested inside this fragment.
        MyFragpagerAdapter adapter = new MyFragpagerAdapter(getChildFragmentManager(), fragments);
        vp_content.setAdapter(adapter);
        vp_content.setCurrentItem(0);
        selected(btn_all);

    }

    /**
     * Clears selection and colour on every button, then highlights only the one passed in, so
     * exactly one tab is marked afterwards.
     */
    private void selected(TextView textView) {
        btn_all.setSelected(false);
        btn_reply.setSelected(false);
        btn_to_recheck.setSelected(false);
        btn_output.setSelected(false);
        btn_reject.setSelected(false);
        btn_unconfirmed.setSelected(false);
        btn_send.setSelected(false);
        btn_turn_down.setSelected(false);
        btnEdit.setSelected(false);
        btnEdit.setTextColor(getResources().getColor(R.color.font_black));
        btn_all.setTextColor(getResources().getColor(R.color.font_black));
        btn_output.setTextColor(getResources().getColor(R.color.font_black));
        btn_reply.setTextColor(getResources().getColor(R.color.font_black));
        btn_to_recheck.setTextColor(getResources().getColor(R.color.font_black));
        btn_reject.setTextColor(getResources().getColor(R.color.font_black));
        btn_unconfirmed.setTextColor(getResources().getColor(R.color.font_black));
        btn_send.setTextColor(getResources().getColor(R.color.font_black));
        btn_turn_down.setTextColor(getResources().getColor(R.color.font_black));
        textView.setSelected(true);
        textView.setTextColor(getResources().getColor(R.color.font_red));
    }

    /**
     * Asks every page to reload. Before initView has run the list is empty and this does nothing.
     */
    public void notifyData() {
        int size = fragments.size();
        if(size!=0){
            for(int i=0;i<size;i++){
                fragments.get(i).notifyData();
            }
        }
    }

    /**
     * Fragment的适配器
     */
    class MyFragpagerAdapter extends FragmentPagerAdapter {
        private List<ProceedNoticeFragment> fragmentList;

        public MyFragpagerAdapter(FragmentManager fm, List<ProceedNoticeFragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;

        }

        public MyFragpagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        /**
         * Pages are read from the enclosing fragments list, so that list's order decides which
         * page sits at each position.
         */
        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_all:
                //选择全部
                vp_content.setCurrentItem(0);
                selected(btn_all);
                break;
            case R.id.btn_send:
                selected(btn_send);
                vp_content.setCurrentItem(1);
                break;
            case R.id.btn_to_recheck:
                selected(btn_to_recheck);
                vp_content.setCurrentItem(4);
                break;
            case R.id.btn_output:
                selected(btn_output);
                vp_content.setCurrentItem(5);
                break;
            case R.id.btn_reply:
                selected(btn_reply);
                vp_content.setCurrentItem(2);
                break;
            case R.id.btn_reject:
                selected(btn_reject);
                vp_content.setCurrentItem(6);
                break;
            case R.id.btn_turn_down:
                selected(btn_turn_down);
                vp_content.setCurrentItem(3);
                break;
            // Only marks this tab. The pager stays on whatever page it was showing.
            case R.id.btn_editing:
                selected(btnEdit);

                break;
        }
    }
}
