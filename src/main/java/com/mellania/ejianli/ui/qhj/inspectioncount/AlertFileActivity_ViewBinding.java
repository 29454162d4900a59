package com.mellania.ejianli.ui.qhj.inspectioncount;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

/**
 * Binds the views of AlertFileActivity by id and releases them again in unbind.
 */
public class AlertFileActivity_ViewBinding implements Unbinder {
    private AlertFileActivity target;

    public AlertFileActivity_ViewBinding(AlertFileActivity target) {
        // Searches from the window's decor view, so the activity's layout must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    public AlertFileActivity_ViewBinding(AlertFileActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type; the quoted
        // field name appears in that error.
        target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        target.btProduce = Utils.findRequiredViewAsType(source, R.id.bt_produce, "field 'btProduce'", Button.class);
        target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
        target.superRecyclerView = Utils.findRequiredViewAsType(source, R.id.super_recycler_view, "field 'superRecyclerView'", SuperRecyclerView.class);
        target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
        target.ivOne = Utils.findRequiredViewAsType(source, R.id.iv_one, "field 'ivOne'", ImageView.class);
        target.tvMonthTime = Utils.findRequiredViewAsType(source, R.id.tv_month_time, "field 'tvMonthTime'", TextView.class);
        target.ivTwo = Utils.findRequiredViewAsType(source, R.id.iv_two, "field 'ivTwo'", ImageView.class);
    }

    @Override
    public void unbind() {
        AlertFileActivity target = this.target;
        // A second unbind throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropped before the fields are cleared, so this binding keeps no reference to the
        // activity afterwards.
        this.target = null;

        target.rlBack = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.btProduce = null;
        target.llTop = null;
        target.superRecyclerView = null;
        target.llAll = null;
        target.ivOne = null;
        target.tvMonthTime = null;
        target.ivTwo = null;
    }
}
