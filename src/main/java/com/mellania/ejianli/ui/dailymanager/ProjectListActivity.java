package com.mellania.ejianli.ui.dailymanager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mellania.R;
import com.mellania.ejianli.fragment.TabFragment2;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dynamicmanagement.ProjectMapFragment;
import com.mellania.ejianli.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目管理
 */
public class ProjectListActivity extends BaseActivity {

    private List<Fragment> fragmentList;
    private FragmentManager manager;
    private FragmentTransaction transaction;
    private TabFragment2 tabFragment2;
    private ProjectMapFragment projectMapFragment;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_project_list);
        bindViews();
        initData();
    }

    /**
     * Skipping super saves no fragment state. After recreation, initData adds a fresh list
     * fragment, and no restored copy lies under it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不调用 super，不保存实例状态
    }

    private void initData() {
        setBaseTitle("项目管理");
        fragmentList = new ArrayList<Fragment>();
        type = "1";

        showTabFragment(type);
        // The toggle icon is shown only when the current unit is not a customer.
        if (!Util.isCurrentUnitIsCustomer(context)) {
            setRight2ResouceId(R.drawable.map_exchange_icon);
        }

    }

    private void bindViews() {

    }

    /**
     * Every known fragment is hidden first, then the chosen one is either added once or shown
     * again. fragmentList records what was added, so hideFragment covers it. Any type other than
     * "1" or "2" leaves everything hidden.
     */
    private void showTabFragment(String type) {
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        hideFragment(transaction);
        switch (type) {
            case "1":  //列表
                if (tabFragment2 == null) {
                    tabFragment2 = TabFragment2.newInstance();
                    transaction.add(R.id.fl_content, tabFragment2);
                    fragmentList.add(tabFragment2);
                } else {
                    transaction.show(tabFragment2);
                }
                break;
            case "2":

                if (projectMapFragment == null) {
                    projectMapFragment = ProjectMapFragment.newInstance();
                    transaction.add(R.id.fl_content, projectMapFragment);
                    fragmentList.add(projectMapFragment);
                } else {
                    transaction.show(projectMapFragment);
                }
                break;
        }
        // Allowing state loss avoids the exception a commit throws after the state has been saved.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragment(FragmentTransaction transaction) {
        for (Fragment fragment : fragmentList) {
            transaction.hide(fragment);
        }
    }

    @Override
    public void onRight2Click() {
        super.onRight2Click();
        // The type toggles between "1" (list) and "2" (map). The icon changes to stand for the
        // view the next tap will open.
        if ("1".equals(type)) {
            type = "2";
            setRight2ResouceId(R.drawable.project_exchange_icon);
        } else {
            type = "1";
            setRight2ResouceId(R.drawable.map_exchange_icon);
        }
        showTabFragment(type);
    }


}
