package com.mellania.ejianli.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Binds the fragment's buttons and content view from source and sends every click to
 * target.onClick, which tells the buttons apart by view id.
 */
public class InformAllreadyReceiveFragment_ViewBinding implements Unbinder {
  private InformAllreadyReceiveFragment target;

  private View view2131296599;

  private View view2131296701;

  private View view2131296705;

  private View view2131296736;

  private View view2131296690;

  private View view2131296553;

  /**
   * Each lookup throws if the id is missing from source or the view has the wrong type, so the
   * layout must contain all seven views.
   */
  public InformAllreadyReceiveFragment_ViewBinding(final InformAllreadyReceiveFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_all, "field 'btnAll' and method 'onClick'");
    target.btnAll = Utils.castView(view, R.id.btn_all, "field 'btnAll'", Button.class);
    view2131296599 = view;
    // The debouncing listener ignores a click that follows another before the main thread resets
    // it, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_receive, "field 'btnReceive' and method 'onClick'");
    target.btnReceive = Utils.castView(view, R.id.btn_receive, "field 'btnReceive'", Button.class);
    view2131296701 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reply, "field 'btnReply' and method 'onClick'");
    target.btnReply = Utils.castView(view, R.id.btn_reply, "field 'btnReply'", Button.class);
    view2131296705 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_to_recheck, "field 'btnToRecheck' and method 'onClick'");
    target.btnToRecheck = Utils.castView(view, R.id.btn_to_recheck, "field 'btnToRecheck'", Button.class);
    view2131296736 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_output, "field 'btnOutput' and method 'onClick'");
    target.btnOutput = Utils.castView(view, R.id.btn_output, "field 'btnOutput'", Button.class);
    view2131296690 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", HorizontalScrollView.class);
    // bt_reject is wired for clicks only and no field on target receives it. Its view is still
    // kept so that unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.bt_reject, "method 'onClick'");
    view2131296553 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Valid once: a second call throws IllegalStateException. target is cleared before anything
   * else, so that check holds.
   */
  @Override
  public void unbind() {
    InformAllreadyReceiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAll = null;
    target.btnReceive = null;
    target.btnReply = null;
    target.btnToRecheck = null;
    target.btnOutput = null;
    target.llContent = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // target.
    view2131296599.setOnClickListener(null);
    view2131296599 = null;
    view2131296701.setOnClickListener(null);
    view2131296701 = null;
    view2131296705.setOnClickListener(null);
    view2131296705 = null;
    view2131296736.setOnClickListener(null);
    view2131296736 = null;
    view2131296690.setOnClickListener(null);
    view2131296690 = null;
    view2131296553.setOnClickListener(null);
    view2131296553 = null;
  }
}
