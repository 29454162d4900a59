package com.mellania.ejianli.ui.newhostory.jjgd.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.newhostory.jjgd.CustomIdSelectActivity;
import com.mellania.ejianli.utils.Util;

/**
 * Popup for a file's link to a custom directory. Subclasses supply del and refresh.
 */
public abstract class LineModelPop extends PopupWindow {

    private LayoutInflater mInflater;
    private View mContentView;
    private Activity context;

    private TextView tv_add;
    private TextView tv_edit;
    private TextView tv_del;
    private TextView tv_cancel;
    private TextView tv_describe;

    private String bj_mime_id;
    private String custom_id;
    private String bj_template_id;
    public String custom_name;
    private boolean is_guidang = false;

    /**
     * The constructor never assigns custom_name, so the label is only right once this has been
     * called.
     */
    public void setCustom_name(String custom_name) {
        tv_describe.setText("当前关联的目录为:" + custom_name);
        this.custom_name = custom_name;
    }

    public LineModelPop(Activity context, String bj_mime_id, String custom_id, String bj_template_id, boolean is_guidang) {
        super(context);
        this.context = context;
        this.bj_mime_id = bj_mime_id;
        this.bj_template_id = bj_template_id;
        this.custom_id = custom_id;
        this.is_guidang = is_guidang;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = mInflater.inflate(R.layout.pop_window_jwgd_line, null);
        setContentView(mContentView);
        tv_add = (TextView) mContentView.findViewById(R.id.tv_add);
        tv_edit = (TextView) mContentView.findViewById(R.id.tv_edit);
        tv_del = (TextView) mContentView.findViewById(R.id.tv_del);
        tv_cancel = (TextView) mContentView.findViewById(R.id.tv_cancel);
        tv_describe = (TextView) mContentView.findViewById(R.id.tv_describe);
        setAnimationStyle(R.style.MyPopupWindow);
        setListener();
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(false);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(context, 1f);
            }
        });
        // A null or "0" custom_id means no linked directory, and only Add is offered. Otherwise
        // only Edit and the current directory are shown.
        if (custom_id == null || custom_id.equals("0")) {
            tv_edit.setVisibility(View.GONE);
            tv_describe.setVisibility(View.GONE);
        } else {
            tv_add.setVisibility(View.GONE);
            tv_describe.setVisibility(View.VISIBLE);
            tv_describe.setText("当前关联的目录为:" + custom_name);
        }
        // Delete is hidden when is_guidang is true.
        if (is_guidang) {
            tv_del.setVisibility(View.GONE);
        } else {
            tv_del.setVisibility(View.VISIBLE);

        }
    }

    private void setListener() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Add and Edit do the same thing: both open the directory selection screen.
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddPW(bj_mime_id + "", custom_id == null ? "0" : custom_id);
                dismiss();
            }
        });
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddPW(bj_mime_id + "", custom_id + "");
                dismiss();

            }
        });

        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first restores screen alpha before the subclass handles the delete.
                dismiss();
                del();
            }
        });
    }

    public abstract void del();

    public abstract void refresh();

    private void showAddPW(String bj_mime_id, String custom_id) {
        Intent intent = new Intent(context, CustomIdSelectActivity.class);
        // Both ids must be decimal integer strings, or parseInt throws NumberFormatException.
        int parent_id = Integer.parseInt(bj_template_id);
        int custom_id_tem = Integer.parseInt(custom_id);
        intent.putExtra("parent_id", parent_id);
        intent.putExtra("has_custom_fold", 0);
        intent.putExtra("custom_id_tem", custom_id_tem);
        intent.putExtra("bj_mime_id", bj_mime_id);
        // The result returns to the hosting activity's onActivityResult under request code 11111.
        context.startActivityForResult(intent, 11111);
    }
}
