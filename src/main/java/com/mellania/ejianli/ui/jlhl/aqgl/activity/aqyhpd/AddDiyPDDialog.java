package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.utils.ToastUtils;

/**
 * Dialog asking for a filter title and a yes/no choice. Subclasses receive both through getData,
 * and only once both are given.
 */
public abstract class AddDiyPDDialog extends Dialog {
    private Context activity;
    private LinearLayout ll_main_add_task;
    private EditText et_add_check_name;
    private RadioButton rb_ok_add_check;
    private RadioButton rb_no_add_check;
    private RadioGroup rg_add_check;
    private ImageView iv_add_check_no;
    private TextView tv_ok;
    private TextView tv_cancel;
    /**
     * Stays 0 until a radio button is picked. It is then 1 for rb_ok_add_check and 2 for any other
     * checked id.
     */
    private int tag_chose = 0;
    private String tag_title = "";

    public AddDiyPDDialog(Context context) {
        super(context);
        this.activity = context;
    }

    protected AddDiyPDDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.activity=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.add_diy_aqyhpd_dialog_view);
        initView();
        initListenter();
        setCanceledOnTouchOutside(true);
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // The dialog width is four fifths of the display, e.g. a 1080 px wide display gives 864
        // px.
        lp.width = width * 4 / 5;
        // Clears the default window background so only the layout's own background is drawn.
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void initListenter() {
        //单选监听器
        rg_add_check.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.rb_ok_add_check) {
                    tag_chose = 1;
                } else {
                    tag_chose=2;
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title is checked before the choice. Whitespace-only text counts as entered.
                if (et_add_check_name.getText() != null && !et_add_check_name.getText().toString().isEmpty()) {
                    if (tag_chose == 0) {
                        ToastUtils.centermsg(activity, "请确认选项");
                    } else {
                        tag_title = et_add_check_name.getText().toString();
                        // getData runs before dismiss, while the dialog is still showing.
                        getData(tag_title, tag_chose);
                        dismiss();
                    }


                } else {
                    ToastUtils.centermsg(activity, "请输入筛选标题");
                }
            }
        });
    }

    /**
     * When this is called, title is never empty and tag_chose is 1 or 2.
     */
    public abstract void getData(String title, int tag_chose);

    private void initView() {
        ll_main_add_task = (LinearLayout) findViewById(R.id.ll_main_add_task);
        et_add_check_name = (EditText) findViewById(R.id.et_add_check_name);
        rg_add_check = (RadioGroup) findViewById(R.id.rg_add_check);
        rb_ok_add_check = (RadioButton) findViewById(R.id.rb_ok_add_check);
        rb_no_add_check = (RadioButton) findViewById(R.id.rb_no_add_check);
        iv_add_check_no = (ImageView) findViewById(R.id.iv_add_check_no);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
    }
}
