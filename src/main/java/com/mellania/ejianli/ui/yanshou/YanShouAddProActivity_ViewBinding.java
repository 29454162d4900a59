package com.mellania.ejianli.ui.yanshou;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Binds the annotated fields and click handlers of YanShouAddProActivity. unbind releases them.
 */
public class YanShouAddProActivity_ViewBinding implements Unbinder{
    private YanShouAddProActivity target;

    private View viewProName;
    private View viewNoPass;
    private View viewPass;

    public YanShouAddProActivity_ViewBinding(YanShouAddProActivity target) {
        // Uses the window's decor view as the root, so any id in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    public YanShouAddProActivity_ViewBinding(final YanShouAddProActivity target, View source) {
        this.target = target;

        target.tvProName = Utils.findRequiredViewAsType(source, R.id.tv_pro_name, "field 'tvProName'", TextView.class);
        // Throws if the id is missing from the layout. The text names the field and method for
        // that error message.
        View view = Utils.findRequiredView(source, R.id.bt_pro_name, "field 'btProName' and method 'onViewClicked'");
        target.btProName = Utils.castView(view, R.id.bt_pro_name, "field 'btProName'", Button.class);
        viewProName = view;
        // Repeated clicks are dropped until the first one has been handled, so a double tap does
        // not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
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
        view = Utils.findRequiredView(source, R.id.bt_no_pass, "field 'btNoPass' and method 'onViewClicked'");
        target.btNoPass = Utils.castView(view, R.id.bt_no_pass, "field 'btNoPass'", Button.class);
        viewNoPass = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_pass, "field 'btPass' and method 'onViewClicked'");
        target.btPass = Utils.castView(view, R.id.bt_pass, "field 'btPass'", Button.class);
        viewPass = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llConfirm = Utils.findRequiredViewAsType(source, R.id.ll_confirm, "field 'llConfirm'", LinearLayout.class);
        target.tvIsPass = Utils.findRequiredViewAsType(source, R.id.tv_is_pass, "field 'tvIsPass'", TextView.class);
    }

    @Override
    public void unbind() {
        YanShouAddProActivity target = this.target;
        // unbind may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so any later call fails the check above.
        this.target = null;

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
        target.btNoPass = null;
        target.btPass = null;
        target.llConfirm = null;
        target.tvIsPass = null;

        // Removing the listeners stops these views from keeping the activity reachable through the
        // anonymous handlers.
        viewProName.setOnClickListener(null);
        viewProName = null;
        viewNoPass.setOnClickListener(null);
        viewNoPass = null;
        viewPass.setOnClickListener(null);
        viewPass = null;
    }
}
