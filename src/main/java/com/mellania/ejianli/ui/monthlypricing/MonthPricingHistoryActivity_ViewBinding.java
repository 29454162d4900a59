package com.mellania.ejianli.ui.monthlypricing;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Assigns xListView and keeps the target until unbind.
 */
public class MonthPricingHistoryActivity_ViewBinding implements Unbinder {
    private MonthPricingHistoryActivity target;

    public MonthPricingHistoryActivity_ViewBinding(MonthPricingHistoryActivity target) {
        // Looks views up from the window's decor view, so construct it only after the content view
        // is set.
        this(target, target.getWindow().getDecorView());
    }

    public MonthPricingHistoryActivity_ViewBinding(MonthPricingHistoryActivity target, View source) {
        this.target = target;

        target.xListView = Utils.findRequiredViewAsType(source, R.id.lv_base_listview, "field 'xListView'", ListView.class);
    }

    @Override
    public void unbind() {
        MonthPricingHistoryActivity target = this.target;
        // Unbinding happens once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xListView = null;
    }
}
