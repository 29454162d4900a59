package com.mellania.ejianli.ui.jlhl.jypx.aqjsjd;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.utils.ToastUtils;

/**
 * Subclasses get the entered text through backString. It is called only for non-empty input, and
 * the dialog then closes itself.
 */
public abstract class CauseRejectDialog extends Dialog {


    private Context context;
    private TextView tv_title;
    private ImageView iv_close;
    private EditText et_content;
    private Button bt_submit;
    private String title;
    private String toast;

    public CauseRejectDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cause_reject);
        // 设置触摸对话框不消失的方法
        setCanceledOnTouchOutside(false);
        // Width is 4/5 of the screen width in integer math, e.g. 1080 px gives 864 px. Height is
        // left to the layout.
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();// 为获取屏幕宽、高
        int width = d.getWidth();
        int height = d.getHeight();
        getWindow().getAttributes().width = width * 4 / 5;//更改宽度为屏幕的0.8，高度自适应
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_content = (EditText) findViewById(R.id.et_content);
        bt_submit = (Button) findViewById(R.id.bt_submit);

        // title is read only here, so it must be set before the dialog is first shown. A later
        // call does not update the view.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input keeps the dialog open and shows the custom toast text, or the
                // default prompt if none was set.
                if (TextUtils.isEmpty(et_content.getText())) {
                    if (TextUtils.isEmpty(toast)) {
                        ToastUtils.centermsg(context, "请输入拒绝原因");
                    } else {
                        ToastUtils.centermsg(context, toast);
                    }
                    return;
                } else {
                    backString(et_content.getText().toString());
                    dismiss();
                }
            }
        });

    }


    /**
     * 提交时回传输入的内容
     *
     * @param string
     */

    public abstract void backString(String string);

    /**
     * A String argument picks this overload, which only stores the text for the layout's own title
     * view.
     */
    public void setTitle(String title) {
        this.title = title;
    }


    public void setToast(String toast) {
        this.toast = toast;
    }
}
