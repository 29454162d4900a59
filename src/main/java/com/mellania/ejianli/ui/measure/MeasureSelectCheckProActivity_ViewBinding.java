package com.mellania.ejianli.ui.measure;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellania.R;
import com.mellania.ejianli.view.XListView;

/**
 * Binds the list, the empty-state text and rl_content to the activity, and routes rl_content
 * clicks to onViewClicked.
 */
public class MeasureSelectCheckProActivity_ViewBinding implements Unbinder {
  private MeasureSelectCheckProActivity target;

  private View rlContentView;

  public MeasureSelectCheckProActivity_ViewBinding(MeasureSelectCheckProActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public MeasureSelectCheckProActivity_ViewBinding(final MeasureSelectCheckProActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id or the view has another type. The activity's layout must
    // therefore contain all three ids.
    target.xlvBase = Utils.findRequiredViewAsType(source, R.id.xlv_base, "field 'xlvBase'", XListView.class);
    target.tvNoDataBaseXlistview = Utils.findRequiredViewAsType(source, R.id.tv_no_data_base_xlistview, "field 'tvNoDataBaseXlistview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_content, "field 'rlContent' and method 'onViewClicked'");
    target.rlContent = Utils.castView(view, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    rlContentView = view;
    // The debouncing listener ignores a click that arrives before the previous one's re-enable
    // runs. A double tap therefore calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MeasureSelectCheckProActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xlvBase = null;
    target.tvNoDataBaseXlistview = null;
    target.rlContent = null;

    // Drops the listener so the view no longer holds a reference to the activity.
    rlContentView.setOnClickListener(null);
    rlContentView = null;
  }
}
