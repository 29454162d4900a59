package com.mellania.ejianli.ui.jiaodi;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Binds JiaoDiAddProActivity's views and click handlers; unbind() clears every field set here and
 * detaches both listeners.
 */
public class JiaoDiAddProActivity_ViewBinding implements Unbinder {
  private JiaoDiAddProActivity target;

  private View btSubmitView;

  private View btProNameView;

  public JiaoDiAddProActivity_ViewBinding(JiaoDiAddProActivity target) {
    // The window's decor view is the search root, so every id must be in the activity's own view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  public JiaoDiAddProActivity_ViewBinding(final JiaoDiAddProActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onViewClicked'");
    target.btSubmit = Utils.castView(view, R.id.bt_submit, "field 'btSubmit'", Button.class);
    btSubmitView = view;
    // The debouncing listener ignores a repeat tap that arrives while a click is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvProName = Utils.findRequiredViewAsType(source, R.id.tv_pro_name, "field 'tvProName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_pro_name, "field 'btProName' and method 'onViewClicked'");
    target.btProName = Utils.castView(view, R.id.bt_pro_name, "field 'btProName'", Button.class);
    btProNameView = view;
    // Both buttons call the same onViewClicked, which has to tell them apart by the clicked view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.etJiansheName = Utils.findRequiredViewAsType(source, R.id.et_jianshe_name, "field 'etJiansheName'", EditText.class);
    target.etJianshePername = Utils.findRequiredViewAsType(source, R.id.et_jianshe_pername, "field 'etJianshePername'", EditText.class);
    target.etShejiName = Utils.findRequiredViewAsType(source, R.id.et_sheji_name, "field 'etShejiName'", EditText.class);
    target.etShejiPername = Utils.findRequiredViewAsType(source, R.id.et_sheji_pername, "field 'etShejiPername'", EditText.class);
    target.etJianliName = Utils.findRequiredViewAsType(source, R.id.et_jianli_name, "field 'etJianliName'", EditText.class);
    target.etJianliPername = Utils.findRequiredViewAsType(source, R.id.et_jianli_pername, "field 'etJianliPername'", EditText.class);
    target.etShigongName = Utils.findRequiredViewAsType(source, R.id.et_shigong_name, "field 'etShigongName'", EditText.class);
    target.etShigongPername = Utils.findRequiredViewAsType(source, R.id.et_shigong_pername, "field 'etShigongPername'", EditText.class);
  }

  @Override
  public void unbind() {
    JiaoDiAddProActivity target = this.target;
    // A second unbind() throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btSubmit = null;
    target.tvProName = null;
    target.btProName = null;
    target.etJiansheName = null;
    target.etJianshePername = null;
    target.etShejiName = null;
    target.etShejiPername = null;
    target.etJianliName = null;
    target.etJianliPername = null;
    target.etShigongName = null;
    target.etShigongPername = null;

    // The anonymous listeners hold the activity, so they are removed before the view references
    // are dropped.
    btSubmitView.setOnClickListener(null);
    btSubmitView = null;
    btProNameView.setOnClickListener(null);
    btProNameView = null;
  }
}
