package com.mellania.ejianli.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellania.R;
import com.mellania.ejianli.view.MainViewPager;

/**
 * Binds InformListActivity's annotated views and sends clicks on the back, send, receive and add
 * views to its onClick.
 */
public class InformListActivity_ViewBinding implements Unbinder {
  private InformListActivity target;

  private View ivBackView;
  private View btnSendView;
  private View btnReceiveView;
  private View ivAddTaskView;

  public InformListActivity_ViewBinding(InformListActivity target) {
    // The window's decor view is the root, so ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public InformListActivity_ViewBinding(final InformListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming this field if the layout lacks the
    // id.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // The view is kept so that unbind can remove its listener.
    ivBackView = view;
    // The debouncing listener drops further clicks until the main thread runs its next posted
    // task, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onClick'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_receive, "field 'btnReceive' and method 'onClick'");
    target.btnReceive = Utils.castView(view, R.id.btn_receive, "field 'btnReceive'", Button.class);
    btnReceiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llSendOrReceive = Utils.findRequiredViewAsType(source, R.id.ll_send_or_receive, "field 'llSendOrReceive'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_add_task, "field 'iv_add_task' and method 'onClick'");
    target.iv_add_task = Utils.castView(view, R.id.iv_add_task, "field 'iv_add_task'", ImageView.class);
    ivAddTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.vpNotice = Utils.findRequiredViewAsType(source, R.id.vp_notice, "field 'vpNotice'", MainViewPager.class);
  }

  @Override
  public void unbind() {
    InformListActivity target = this.target;
    // Unbinding twice throws. target is cleared first, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.btnSend = null;
    target.btnReceive = null;
    target.llSendOrReceive = null;
    target.iv_add_task = null;
    target.rlHead = null;
    target.vpNotice = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    btnReceiveView.setOnClickListener(null);
    btnReceiveView = null;
    ivAddTaskView.setOnClickListener(null);
    ivAddTaskView = null;
  }
}
