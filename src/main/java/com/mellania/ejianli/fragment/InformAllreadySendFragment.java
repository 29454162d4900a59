package com.mellania.ejianli.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mellania.R;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows sent notices as eight NoticeFragment pages, one per status in typeArr, with a row of
 * filter buttons that switch between pages.
 */
public class InformAllreadySendFragment extends BaseFragment {

    @BindView(R.id.btn_editing)
    Button btnEdit;
    @BindView(R.id.btn_all)
    Button btnAll;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.btn_unconfirmed)
    Button btnUnconfirmed;
    @BindView(R.id.btn_reply)
    Button btnReply;
    @BindView(R.id.btn_to_recheck)
    Button btnToRecheck;
    @BindView(R.id.btn_output)
    Button btnOutput;
    @BindView(R.id.btn_reject)
    Button btnReject;
    @BindView(R.id.btn_turn_down)
    Button btnTurnDown;
    View view;
    MainViewPager vpContent;
    @BindView(R.id.ll_content)
    HorizontalScrollView llContent;
    LinearLayout ll_title;
    // Status value passed to each tab's NoticeFragment, in tab order
    private int[] typeArr = new int[]{-10, -1, 0, 2, -11, 3, 1, -2};
    private ArrayList<NoticeFragment> fragments = new ArrayList<>();
    private String type;
    private String project_group_id;
    private String kind;

    public InformAllreadySendFragment() {
        super();
    }

    /**
     * kind must not be null, because initDatas calls kind.equals and would throw
     * NullPointerException.
     */
    public InformAllreadySendFragment(String project_group_id, String type, String kind) {
        super();
        this.type = type;
        this.project_group_id = project_group_id;
        this.kind = kind;
        Bundle args = new Bundle();
        args.putString("project_group_id", project_group_id);
        args.putString("type", type);
        args.putString("kind", kind);
        setArguments(args);
    }

    @Override
    public View initView() {
        if (kind == null && getArguments() != null) {
            project_group_id = getArguments().getString("project_group_id");
            type = getArguments().getString("type");
            kind = getArguments().getString("kind");
        }
        // bindViews must run first: initDatas reads vpContent and ll_title, and selected() touches
        // every filter button.
        bindViews();
        initDatas();
        return view;
    }

    private void initDatas() {
        // Appends one page per status, so one call leaves fragments with 8 entries. Nothing clears
        // the list first, so a second call appends another 8.
        for (int i = 0; i < typeArr.length; i++) {
            NoticeFragment fragment = new NoticeFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("tab_type", 1);
            bundle.putInt("status", typeArr[i]);
            bundle.putString("kind", kind);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        Log.e("tag", fragments.toString());
        MyFragpagerAdapter adapter = new MyFragpagerAdapter(getChildFragmentManager(), fragments);
        vpContent.setAdapter(adapter);
        // kind "2" opens page 2 (status 0, the btn_send page) and hides the title row, leaving no
        // button highlighted.
        if (kind.equals("2")) {
            vpContent.setCurrentItem(2);
            ll_title.setVisibility(View.GONE);
        } else {
            vpContent.setCurrentItem(0);
            selected(btnAll);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    class MyFragpagerAdapter extends FragmentPagerAdapter {
        private List<NoticeFragment> fragmentList;

        public MyFragpagerAdapter(FragmentManager supportFragmentManager, List<NoticeFragment> fragmentList) {
            super(supportFragmentManager);
            this.fragmentList = fragmentList;
        }

        public MyFragpagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        /**
         * getItem and getCount both read the outer fragments list, so the page count equals
         * typeArr.length.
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

    /**
     * Clears selection and resets text to font_black on all eight buttons, then marks only the
     * given one. A new filter button must be added to both reset groups, or it keeps its old
     * highlight. The TextView parameter accepts any Button.
     */
    private void selected(TextView view) {
        btnAll.setSelected(false);
        btnReply.setSelected(false);
        btnToRecheck.setSelected(false);
        btnOutput.setSelected(false);
        btnReject.setSelected(false);
        btnUnconfirmed.setSelected(false);
        btnSend.setSelected(false);
        btnTurnDown.setSelected(false);

        btnAll.setTextColor(getResources().getColor(R.color.font_black));
        btnOutput.setTextColor(getResources().getColor(R.color.font_black));
        btnReply.setTextColor(getResources().getColor(R.color.font_black));
        btnToRecheck.setTextColor(getResources().getColor(R.color.font_black));
        btnReject.setTextColor(getResources().getColor(R.color.font_black));

        btnUnconfirmed.setTextColor(getResources().getColor(R.color.font_black));
        btnSend.setTextColor(getResources().getColor(R.color.font_black));
        btnTurnDown.setTextColor(getResources().getColor(R.color.font_black));

        view.setSelected(true);
        view.setTextColor(getResources().getColor(R.color.font_red));
    }

    private void bindViews() {
        view = createViewLoad(R.layout.fragment_notice_send, R.id.ll_content, R.id.vp_content);
        // These lookups assign the same fields ButterKnife binds. btnEdit and llContent are not
        // looked up here.
        vpContent = view.findViewById(R.id.vp_content);
        btnSend = view.findViewById(R.id.btn_send);
        btnUnconfirmed = view.findViewById(R.id.btn_unconfirmed);
        btnToRecheck = view.findViewById(R.id.btn_to_recheck);
        btnReply = view.findViewById(R.id.btn_reply);
        btnOutput = view.findViewById(R.id.btn_output);
        btnAll = view.findViewById(R.id.btn_all);
        btnReject = view.findViewById(R.id.btn_reject);
        btnTurnDown = view.findViewById(R.id.btn_turn_down);
        ll_title = view.findViewById(R.id.ll_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.btn_all, R.id.btn_send, R.id.btn_to_recheck, R.id.btn_output, R.id.btn_reject, R.id.btn_reply, R.id.btn_turn_down, R.id.btn_unconfirmed})
    @Override
    public void onClick(View v) {
        // The page index is the position in typeArr. For example, btn_turn_down opens page 4,
        // whose status is -11, and btn_reject opens page 7, status -2. Keep these cases in step
        // with typeArr.
        switch (v.getId()) {
            case R.id.btn_all:
                vpContent.setCurrentItem(0);
                selected(btnAll);
                break;
            case R.id.btn_send:
                selected(btnSend);
                vpContent.setCurrentItem(2);
                break;
            case R.id.btn_unconfirmed:
                vpContent.setCurrentItem(1);
                selected(btnUnconfirmed);
                break;
            case R.id.btn_reply:
                selected(btnReply);
                vpContent.setCurrentItem(3);
                break;
            case R.id.btn_to_recheck:
                selected(btnToRecheck);
                vpContent.setCurrentItem(5);
                break;
            case R.id.btn_output:
                selected(btnOutput);
                vpContent.setCurrentItem(6);
                break;
            case R.id.btn_reject:
                selected(btnReject);
                vpContent.setCurrentItem(7);
                break;
            case R.id.btn_turn_down:
                selected(btnTurnDown);
                vpContent.setCurrentItem(4);
                break;
        }
    }

    /**
     * Does nothing when no pages exist yet. Otherwise every page is asked to refresh, including
     * pages that are not shown.
     */
    public void notidyData() {
        if (fragments == null || fragments.size() == 0)
            return;
        int size = fragments.size();
        for (int i = 0; i < size; i++) {
            NoticeFragment fragment = fragments.get(i);
            fragment.notifyData();
        }

    }
}
