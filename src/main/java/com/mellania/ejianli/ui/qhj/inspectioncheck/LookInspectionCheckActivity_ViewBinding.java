package com.mellania.ejianli.ui.qhj.inspectioncheck;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class LookInspectionCheckActivity_ViewBinding implements Unbinder {
    private LookInspectionCheckActivity target;

    public LookInspectionCheckActivity_ViewBinding(LookInspectionCheckActivity target) {
        // An activity binds against its window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public LookInspectionCheckActivity_ViewBinding(LookInspectionCheckActivity target, View source) {
        this.target = target;

        // Throws if the view is missing or is not of the expected type.
        target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
        target.superRecyclerView = Utils.findRequiredViewAsType(source, R.id.super_recycler_view, "field 'superRecyclerView'", SuperRecyclerView.class);
    }

    @Override
    public void unbind() {
        LookInspectionCheckActivity target = this.target;
        // Unbinding a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlBack = null;
        target.tvTitle = null;
        target.rlTop = null;
        target.superRecyclerView = null;
    }
}
