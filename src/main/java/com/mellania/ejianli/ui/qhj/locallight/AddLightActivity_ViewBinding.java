package com.mellania.ejianli.ui.qhj.locallight;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Binds the activity's view fields by id and clears them in unbind. Each id must exist in the
 * bound view tree with the named type; otherwise binding fails, and the message names the field.
 */
public class AddLightActivity_ViewBinding implements Unbinder {
    public AddLightActivity_ViewBinding(AddLightActivity target) {
        // This form searches the window's decor view, so the activity's content view must be set
        // before it runs.
        this(target, target.getWindow().getDecorView());
    }

    public AddLightActivity_ViewBinding(AddLightActivity target, View source) {
        this.target = target;

        target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
        target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
        target.edtDesc = Utils.findRequiredViewAsType(source, R.id.edt_desc, "field 'edtDesc'", EditText.class);
        target.tvQuality = Utils.findRequiredViewAsType(source, R.id.tv_quality, "field 'tvQuality'", TextView.class);
        target.tvSafe = Utils.findRequiredViewAsType(source, R.id.tv_safe, "field 'tvSafe'", TextView.class);
        target.ivTakePhoto = Utils.findRequiredViewAsType(source, R.id.iv_take_photo, "field 'ivTakePhoto'", ImageView.class);
        target.llPhotoList = Utils.findRequiredViewAsType(source, R.id.ll_photo_list, "field 'llPhotoList'", LinearLayout.class);
        target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
        target.rlAll = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'rlAll'", RelativeLayout.class);
        target.tvPrivate = Utils.findRequiredViewAsType(source, R.id.tv_private, "field 'tvPrivate'", TextView.class);
        target.tvPublic = Utils.findRequiredViewAsType(source, R.id.tv_public, "field 'tvPublic'", TextView.class);
        target.llPublic = Utils.findRequiredViewAsType(source, R.id.ll_public, "field 'llPublic'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AddLightActivity target = this.target;
        // A binding can be cleared only once; a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are nulled, so any later unbind hits the check
        // above.
        this.target = null;

        target.rlBack = null;
        target.llTop = null;
        target.edtDesc = null;
        target.tvQuality = null;
        target.tvSafe = null;
        target.ivTakePhoto = null;
        target.llPhotoList = null;
        target.tvSend = null;
        target.rlAll = null;
        target.tvPrivate = null;
        target.tvPublic = null;
        target.llPublic = null;
    }

    private AddLightActivity target;
}
