package com.mellania.ejianli.ui.totalpackageofthesubcontracteammanager.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.totalpackageofthesubcontracteammanager.view.MenuBZGLPop;
import com.mellania.ejianli.view.XListView;

/**
 * Team management screen: a paged list, plus a drop-down menu opened from the second right-hand
 * title icon.
 */
public class BZGLLearderActivity extends BaseActivity {
    private XListView xlv;
    private int net_state = 0;
    private int pageIndex = 1;
    private MenuBZGLPop menu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_bzgllearder);
        setBaseTitle("班组管理");
        setRight2ResouceId(R.drawable.more_white);
        this.xlv = (XListView) findViewById(R.id.xlv);
        bindListener();
        net();
    }

    private void bindListener() {
        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // State 1 marks a pull-to-refresh, which restarts paging from page 1.
                net_state = 1;
                pageIndex = 1;
                net();
            }

            @Override
            public void onLoadMore() {
                // State 2 marks a load-more, which moves one page forward from the last one asked
                // for.
                net_state = 2;
                pageIndex++;
                net();
            }
        });
    }
    private void net() {

    }
    @Override
    public void onRight2Click() {
        // The menu is built on the first tap and reused on later taps.
        if (menu == null) {
            menu = new MenuBZGLPop(this);
        }

        // Devices below API 24 use the plain drop-down under the icon. The isShowing check keeps a
        // second tap from showing a menu that is already open.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (!menu.isShowing()) {

                menu.showAsDropDown(baseLayout.iv_base_right2);
            }
        } else {
            if (!menu.isShowing()) {
                menu.showAsDropDown(baseLayout.iv_base_right2, Gravity.BOTTOM | Gravity.RIGHT, 5, 5);
            }
        }
    }
}
