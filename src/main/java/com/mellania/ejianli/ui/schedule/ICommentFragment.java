/*
 * Hosts two MyReplyFragment pages in a MainViewPager, switched by two text tabs. initView reads
 * file_type, module_id and file_module from the fragment arguments, binds the views, builds both
 * pages and wires the tab clicks. The arguments must be read first because the page arguments are
 * copied from those fields. Both pages get the same arguments except type: '1' for the first page
 * and '2' for the second. The pressed tab turns red and the other turns black.
 */
package com.mellania.ejianli.ui.schedule;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
 * @类名：我的回复
 */

public class ICommentFragment extends BaseFragment {
    private MainViewPager mvp_reply;
    private TextView tv_be_reply;
    private TextView tv_i_reply;
    private LinearLayout ll_title;
    private View view;
    /**
     * Page list shared with VpContentAdapter. Index 0 is the type '1' page and index 1 is the type
     * '2' page, matching the setCurrentItem calls in onClick.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private int mFileModule;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_i_comment, R.id.ll_title, R.id.mvp_content);
        fetchIntent();
        bindViews();
        initViewPager();
        bindListener();
        return view;
    }

    private void bindListener() {
        tv_be_reply.setOnClickListener(this);
        tv_i_reply.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each branch recolours both tabs before switching, so exactly one tab is red. The item
        // index must match the order in which initViewPager adds the pages.
        switch (v.getId()) {
            case R.id.tv_be_reply: //被回复
                tv_be_reply.setTextColor(getResources().getColor(R.color.font_red));
                tv_i_reply.setTextColor(getResources().getColor(R.color.font_black));
                mvp_reply.setCurrentItem(0);
                break;
            case R.id.tv_i_reply: //我的回复
                tv_be_reply.setTextColor(getResources().getColor(R.color.font_black));
                tv_i_reply.setTextColor(getResources().getColor(R.color.font_red));
                mvp_reply.setCurrentItem(1);
                break;
        }
    }
    private void initViewPager() {
        MyReplyFragment replyFragment = new MyReplyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", "1");
        // These arguments mirror the ones this fragment received, so both pages are built with the
        // same file type, module id and file module.
        bundle.putString("file_type", file_type+"");
        bundle.putString("module_id", module_id+"");
        bundle.putInt("file_module", mFileModule);
        replyFragment.setArguments(bundle);

        MyReplyFragment replyFragment2 = new MyReplyFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("type", "2");
        bundle2.putString("file_type", file_type+"");
        bundle2.putString("module_id", module_id+"");
        bundle2.putInt("file_module", mFileModule);
        replyFragment2.setArguments(bundle2);

        fragments.add(replyFragment);
        fragments.add(replyFragment2);
        // The adapter reads fragments directly, so both pages must be added before it is set.
        mvp_reply.setAdapter(new VpContentAdapter(getChildFragmentManager()));
        mvp_reply.setCurrentItem(0);
        // Only the first tab is coloured here; the second keeps its layout colour until a tab is
        // clicked.
        tv_be_reply.setTextColor(getResources().getColor(R.color.font_red));
    }

    private void bindViews() {
        ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
        mvp_reply = (MainViewPager) view.findViewById(R.id.mvp_reply);
        tv_be_reply = (TextView) view.findViewById(R.id.tv_be_reply);
        tv_i_reply = (TextView) view.findViewById(R.id.tv_i_reply);
    }
    private String file_type;
    private String module_id;
    private void fetchIntent() {
        // getArguments() must be non-null, so this fragment has to be created with a Bundle. A
        // missing file_module key reads as 0.
        file_type = getArguments().getString("file_type");
        module_id = getArguments().getString("module_id");
        mFileModule = getArguments().getInt("file_module");
        LogUtils.e("aaaaaiipp   ", mFileModule+"---");


    }

    /**
     * Serves pages straight from fragments by position. The count follows the list, so it is 2
     * once initViewPager has run.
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
