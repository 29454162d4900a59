package com.mellania.ejianli.ui.baoyan;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Binds the annotated views of BaoYanDetailActicity. Every id is required, so a missing view
 * throws during binding.
 */
public class BaoYanDetailActicity_ViewBinding implements Unbinder {
  private BaoYanDetailActicity target;

  private View view7f0909e3;

  public BaoYanDetailActicity_ViewBinding(BaoYanDetailActicity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public BaoYanDetailActicity_ViewBinding(final BaoYanDetailActicity target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvGzname = Utils.findRequiredViewAsType(source, R.id.tv_gzname, "field 'tvGzname'", TextView.class);
    target.tvZhenghao = Utils.findRequiredViewAsType(source, R.id.tv_zhenghao, "field 'tvZhenghao'", TextView.class);
    target.tvYxtime = Utils.findRequiredViewAsType(source, R.id.tv_yxtime, "field 'tvYxtime'", TextView.class);
    view7f0909e3 = Utils.findRequiredView(source, R.id.iv_rili, "field 'ivRili' and method 'onViewClicked'");
    target.ivRili = Utils.castView(view7f0909e3, R.id.iv_rili, "field 'ivRili'", ImageView.class);
    // Debouncing drops clicks that arrive too close together, so a double tap does not open two
    // pickers.
    view7f0909e3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.llYouxiaotime = Utils.findRequiredViewAsType(source, R.id.ll_youxiaotime, "field 'llYouxiaotime'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BaoYanDetailActicity target = this.target;
    // unbind() may run only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvGzname = null;
    target.tvZhenghao = null;
    target.tvYxtime = null;
    target.ivRili = null;
    target.llYouxiaotime = null;

    // The listener is cleared so the view no longer holds the activity.
    view7f0909e3.setOnClickListener(null);
    view7f0909e3 = null;
  }
}
