package com.mellania.ejianli.ui.partypolicy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mellania.R;
import com.google.android.material.tabs.TabLayout;

/**
 * 接收通知
 */

public class ReceiveNotifyFragment extends Fragment {


    private String group_is_auth;
    private String is_auth;
    private String selectType;


    View view = null;

    private TabLayout tabLayout;

    private NoConfirmFragment noConfirmFragment;
    private ConfirmFragment confirmFragment;

    /**
     * Index into fragmentArray of the fragment on screen. 0 is the to-confirm list and 1 the
     * confirmed list, the same order as the tabs.
     */
    private int currentShowFragmentIndex = 0;
    private int clickBtnIndex = 0;

    private Fragment[] fragmentArray = new Fragment[2];//存放了fragment的数组


    /**
     * The arguments are kept only in fields, not in a Bundle.
     */
    public ReceiveNotifyFragment(String is_auth, String group_is_auth, String selectType) {
        this.is_auth = is_auth;
        this.group_is_auth = group_is_auth;
        this.selectType = selectType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_notify_receive, null);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayoutId);
        // These tab texts double as keys: onTabSelected compares against the exact strings, so a
        // new label here must be changed there too.
        tabLayout.addTab(tabLayout.newTab().setText("待确认"));
        tabLayout.addTab(tabLayout.newTab().setText("已确认"));

        fetchIntent();
        initData();
        showFistFragment();
        bindListener();
        return view;
    }

    public void fetchIntent() {

    }

    private void initData() {
        // Both children are built up front so that setData can reach both, though only the first
        // is added at start.
        noConfirmFragment = new NoConfirmFragment(is_auth, group_is_auth, selectType);
        confirmFragment = new ConfirmFragment(is_auth, group_is_auth, selectType);

        fragmentArray[0] = noConfirmFragment;
        fragmentArray[1] = confirmFragment;

    }

    private void showFistFragment() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Only the to-confirm fragment is attached now. The other is added on its first tab
        // switch.
        ft.add(R.id.fragment_container_ll, noConfirmFragment);
        ft.show(noConfirmFragment);
        ft.commit();
        currentShowFragmentIndex = 0;
    }

    private void bindListener() {
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab whose text matches neither string leaves clickBtnIndex unchanged, so
                // nothing switches.
                if (tab.getText().toString().equals("待确认")) {
                    clickBtnIndex = 0;
                } else if (tab.getText().toString().equals("已确认")) {
                    clickBtnIndex = 1;
                }
                //判断当前点击与之前显示的条目是否一致
                if (clickBtnIndex != currentShowFragmentIndex) {
                    //开启事务
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    // Fragments are hidden and shown rather than replaced, so each keeps its views
                    // and state across switches. A fragment is added only the first time it is
                    // shown.
                    ft.hide(fragmentArray[currentShowFragmentIndex]);

                    //数组里面取出要显示的那个fragment，判断是否添加
                    Fragment fragment = fragmentArray[clickBtnIndex];
                    if (!fragment.isAdded()) {
                        ft.add(R.id.fragment_container_ll, fragment);
                    }
                    ft.show(fragment);

                    ft.commit();
                    //更新完毕后 将点击按钮的索引赋值给当前显示的索引
                    currentShowFragmentIndex = clickBtnIndex;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Call only after onCreateView, since both children are created in initData. The new type
     * reaches both children, including one not yet added.
     */
    public void setData(String selectType) {
        this.selectType = selectType;
        noConfirmFragment.setData(selectType);
        confirmFragment.setData(selectType);
    }
}
