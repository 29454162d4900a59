package com.mellania.ejianli.ui.monthlypricing;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;
import com.mellania.ejianli.utils.NoInterceptScrollView;
import com.mellania.ejianli.view.wheelView.LoopView;

/**
 * Binds the fifteen view fields of FinalMonthlyPricingActivity from its layout and clears them
 * again in unbind.
 */
public class FinalMonthlyPricingActivity_ViewBinding implements Unbinder {
  private FinalMonthlyPricingActivity target;

  /**
   * Uses the window's decor view as the root, so it must run after the content view is set or
   * every lookup fails.
   */
  public FinalMonthlyPricingActivity_ViewBinding(FinalMonthlyPricingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is absent under source or the view has another type; the quoted
   * field name is used in that error message.
   */
  public FinalMonthlyPricingActivity_ViewBinding(FinalMonthlyPricingActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.tvCycle = Utils.findRequiredViewAsType(source, R.id.tv_cycle, "field 'tvCycle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", TextView.class);
    target.tvFinishMoney = Utils.findRequiredViewAsType(source, R.id.tv_finish_money, "field 'tvFinishMoney'", TextView.class);
    target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tvPayMoney'", TextView.class);
    target.tvFujianDesc = Utils.findRequiredViewAsType(source, R.id.tv_fujian_desc, "field 'tvFujianDesc'", TextView.class);
    target.llDoc = Utils.findRequiredViewAsType(source, R.id.ll_doc, "field 'llDoc'", LinearLayout.class);
    target.activityFinalMonthlyPricing = Utils.findRequiredViewAsType(source, R.id.activity_final_monthly_pricing, "field 'activityFinalMonthlyPricing'", RelativeLayout.class);
    target.loopView = Utils.findRequiredViewAsType(source, R.id.loop_view, "field 'loopView'", LoopView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NoInterceptScrollView.class);
    target.ivNoAccount = Utils.findRequiredViewAsType(source, R.id.iv_no_account, "field 'ivNoAccount'", ImageView.class);
  }

  @Override
  public void unbind() {
    FinalMonthlyPricingActivity target = this.target;
    // A second unbind throws rather than doing nothing, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected even if the activity object is still
    // referenced.
    target.tvTitle = null;
    target.tvTime = null;
    target.tvCode = null;
    target.tvCompany = null;
    target.tvCycle = null;
    target.tvDesc = null;
    target.etContent = null;
    target.tvFinishMoney = null;
    target.tvPayMoney = null;
    target.tvFujianDesc = null;
    target.llDoc = null;
    target.activityFinalMonthlyPricing = null;
    target.loopView = null;
    target.scrollView = null;
    target.ivNoAccount = null;
  }
}
