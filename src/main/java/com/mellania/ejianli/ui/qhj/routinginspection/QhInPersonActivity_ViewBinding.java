package com.mellania.ejianli.ui.qhj.routinginspection;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Clears every bound view field of the activity on unbind, so the views can be released along with
 * the window.
 */
public class QhInPersonActivity_ViewBinding implements Unbinder {
    private QhInPersonActivity target;

    public QhInPersonActivity_ViewBinding(QhInPersonActivity target) {
        // Binds against the window's decor view, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public QhInPersonActivity_ViewBinding(QhInPersonActivity target, View source) {
        this.target = target;

        target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
        target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
        target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
        target.elvCompany = Utils.findRequiredViewAsType(source, R.id.elv_company, "field 'elvCompany'", ExpandableListView.class);
    }

    @Override
    public void unbind() {
        QhInPersonActivity target = this.target;
        // A second unbind call throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlBack = null;
        target.tvFinish = null;
        target.llTop = null;
        target.elvCompany = null;
    }
}
