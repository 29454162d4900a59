package com.mellania.ejianli.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

public class DesignChangeTaskDetailActivity_ViewBinding implements Unbinder {
    private DesignChangeTaskDetailActivity target;

    public DesignChangeTaskDetailActivity_ViewBinding(DesignChangeTaskDetailActivity target) {
        // The one-argument form binds against the window's decor view, so the activity's content
        // view must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public DesignChangeTaskDetailActivity_ViewBinding(DesignChangeTaskDetailActivity target, View source) {
        this.target = target;

        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        DesignChangeTaskDetailActivity target = this.target;
        // Unbinding works once: target is cleared first, so a second call throws instead of
        // nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDesc = null;
        target.listView = null;
        target.llContent = null;
    }
}
