package com.mellania.ejianli.ui.gxys;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellania.R;
import com.mellania.ejianli.view.XListView;

/**
 * Binds the views of SyncFloorListActivity and sends clicks on rl_content to onViewClicked.
 */
public class SyncFloorListActivity_ViewBinding implements Unbinder {
    private SyncFloorListActivity target;

    private View rlContentView;

    public SyncFloorListActivity_ViewBinding(SyncFloorListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SyncFloorListActivity_ViewBinding(final SyncFloorListActivity target, final View source) {
        this.target = target;

        View view;
        target.xlvBase = Utils.findRequiredViewAsType(source, R.id.xlv_base, "field 'xlvBase'", XListView.class);
        target.tvNoDataBaseXlistview = Utils.findRequiredViewAsType(source, R.id.tv_no_data_base_xlistview, "field 'tvNoDataBaseXlistview'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_content, "field 'rlContent' and method 'onViewClicked'");
        target.rlContent = Utils.castView(view, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
        rlContentView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so one tap runs
        // onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SyncFloorListActivity target = this.target;
        // unbind may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xlvBase = null;
        target.tvNoDataBaseXlistview = null;
        target.rlContent = null;

        // Clearing the listener stops rl_content from keeping a reference to the target.
        rlContentView.setOnClickListener(null);
        rlContentView = null;
    }
}
