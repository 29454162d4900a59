package com.mellania.ejianli.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Wires the four views and their clicks for the activity; each click goes through onViewClicked.
 */
public class InformSelectCompanyListActivity_ViewBinding implements Unbinder {
    private InformSelectCompanyListActivity target;

    private View btConfirmView;
    private View pbView;
    private View noDataView;
    private View rlContentView;

    public InformSelectCompanyListActivity_ViewBinding(InformSelectCompanyListActivity target) {
        // With no explicit root, views are looked up from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public InformSelectCompanyListActivity_ViewBinding(final InformSelectCompanyListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, so the layout must contain
        // all four ids.
        view = Utils.findRequiredView(source, R.id.bt_confirm_base_listview, "field 'btConfirmBaseListview' and method 'onViewClicked'");
        target.btConfirmBaseListview = Utils.castView(view, R.id.bt_confirm_base_listview, "field 'btConfirmBaseListview'", Button.class);
        btConfirmView = view;
        // The debouncing listener drops a second click that arrives before the first is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.baseListview = Utils.findRequiredViewAsType(source, R.id.lv_base_listview, "field 'baseListview'", ListView.class);
        view = Utils.findRequiredView(source, R.id.pb_base_listview, "field 'pbBaseListview' and method 'onViewClicked'");
        target.pbBaseListview = Utils.castView(view, R.id.pb_base_listview, "field 'pbBaseListview'", ProgressBar.class);
        // Each clickable view is kept so unbind can remove its listener.
        pbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_no_data_base_listview, "field 'noDataBaseListview' and method 'onViewClicked'");
        target.noDataBaseListview = Utils.castView(view, R.id.tv_no_data_base_listview, "field 'noDataBaseListview'", TextView.class);
        noDataView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_content, "field 'rlContent' and method 'onViewClicked'");
        target.rlContent = Utils.castView(view, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
        rlContentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        InformSelectCompanyListActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btConfirmBaseListview = null;
        target.baseListview = null;
        target.pbBaseListview = null;
        target.noDataBaseListview = null;
        target.rlContent = null;

        // Removes listeners so the views no longer reach the activity after unbind.
        btConfirmView.setOnClickListener(null);
        btConfirmView = null;
        pbView.setOnClickListener(null);
        pbView = null;
        noDataView.setOnClickListener(null);
        noDataView = null;
        rlContentView.setOnClickListener(null);
        rlContentView = null;
    }
}
