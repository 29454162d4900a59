package com.mellania.ejianli.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Binds the eight filter buttons, btnEdit and llContent on the fragment. Every filter button's
 * click goes to target.onClick, which picks the page by view id.
 */
public class InformAllreadySendFragment_ViewBinding implements Unbinder {
  private InformAllreadySendFragment target;

  private View view2131296599;

  private View view2131296712;

  private View view2131296739;

  private View view2131296705;

  private View view2131296736;

  private View view2131296690;

  private View view2131296703;

  private View view2131296737;

  /**
   * Any id missing from source, or a view of the wrong type, makes construction throw, so the
   * layout must hold all ten views.
   */
  public InformAllreadySendFragment_ViewBinding(final InformAllreadySendFragment target,
      View source) {
    this.target = target;

    View view;
    // btn_editing is required in the layout but gets no click listener, so taps on it never reach
    // onClick.
    target.btnEdit = Utils.findRequiredViewAsType(source, R.id.btn_editing, "field 'btnEdit'", Button.class);
    view = Utils.findRequiredView(source, R.id.btn_all, "field 'btnAll' and method 'onClick'");
    target.btnAll = Utils.castView(view, R.id.btn_all, "field 'btnAll'", Button.class);
    view2131296599 = view;
    // Debounced, so a rapid double tap switches the page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onClick'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
    view2131296712 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_unconfirmed, "field 'btnUnconfirmed' and method 'onClick'");
    target.btnUnconfirmed = Utils.castView(view, R.id.btn_unconfirmed, "field 'btnUnconfirmed'", Button.class);
    view2131296739 = view;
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
    view = Utils.findRequiredView(source, R.id.btn_reject, "field 'btnReject' and method 'onClick'");
    target.btnReject = Utils.castView(view, R.id.btn_reject, "field 'btnReject'", Button.class);
    view2131296703 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_turn_down, "field 'btnTurnDown' and method 'onClick'");
    target.btnTurnDown = Utils.castView(view, R.id.btn_turn_down, "field 'btnTurnDown'", Button.class);
    view2131296737 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // llContent is bound as a field only and has no listener, so unbind just nulls it.
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", HorizontalScrollView.class);
  }

  /**
   * Valid once: a second call throws IllegalStateException, because target is cleared at the
   * start.
   */
  @Override
  public void unbind() {
    InformAllreadySendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnEdit = null;
    target.btnAll = null;
    target.btnSend = null;
    target.btnUnconfirmed = null;
    target.btnReply = null;
    target.btnToRecheck = null;
    target.btnOutput = null;
    target.btnReject = null;
    target.btnTurnDown = null;
    target.llContent = null;

    // Each stored view drops its listener so that it stops referencing target through the
    // anonymous class. This list must cover every view given a listener above, eight in all.
    view2131296599.setOnClickListener(null);
    view2131296599 = null;
    view2131296712.setOnClickListener(null);
    view2131296712 = null;
    view2131296739.setOnClickListener(null);
    view2131296739 = null;
    view2131296705.setOnClickListener(null);
    view2131296705 = null;
    view2131296736.setOnClickListener(null);
    view2131296736 = null;
    view2131296690.setOnClickListener(null);
    view2131296690 = null;
    view2131296703.setOnClickListener(null);
    view2131296703 = null;
    view2131296737.setOnClickListener(null);
    view2131296737 = null;
  }
}
