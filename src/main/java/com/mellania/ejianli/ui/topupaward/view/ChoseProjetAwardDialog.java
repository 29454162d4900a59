package com.mellania.ejianli.ui.topupaward.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.topupaward.entity.ProjectChoseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Project picker shown at the bottom of the screen, where only one row can be checked at a time.
 */
public class ChoseProjetAwardDialog extends Dialog {
    private Context activity;
    private ListView xlv_show;
    private ChoseProjectAdapter choseProjectAdapter;
    private TextView cancel, sure;

    public ChoseProjetAwardDialog(Context context) {
        super(context);
        this.activity = context;
    }

    public ChoseProjetAwardDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.activity = context;
    }

    protected ChoseProjetAwardDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before any content is added, so this
        // must stay above setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_chose_project_award);
        initView();
        initListenter();
        setCanceledOnTouchOutside(true);
        WindowManager m = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = getWindow()
                .getAttributes();
        // 设置宽度是手机屏幕的宽度
        p.width = d.getWidth();
        // The height is half the screen in integer pixels. For a 1921 px display, 1921 * 5 / 10 =
        // 960, because the multiply runs first.
        p.height = d.getHeight() * 5 / 10;
        p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getWindow().setBackgroundDrawableResource(android.R.color.white);
    }

    private void initListenter() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //确认
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //加载数据
        choseProjectAdapter = new ChoseProjectAdapter();
        xlv_show.setAdapter(choseProjectAdapter);
    }

    private void initView() {
        cancel = (TextView) findViewById(R.id.cancel);
        sure = (TextView) findViewById(R.id.sure);
        xlv_show = (ListView) findViewById(R.id.xlv_show);
    }

    class ChoseProjectAdapter extends MyBaseAdapter {
        private List<ProjectChoseBean> choseBeans;
        private LayoutInflater inflate;
        //记录最近选中
        private int temChose = -1;

        public ChoseProjectAdapter() {
            inflate = LayoutInflater.from(activity);
        }

        @Override
        public View getContenView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row without reusing convertView. The checkbox state is
            // set from temChose before the new listener is attached, so this setChecked does not
            // fire it.
            convertView = inflate.inflate(R.layout.item_lv_chose_project, null);
            ViewHolder viewHolder = new ViewHolder(convertView);
            if (temChose == position) {
                viewHolder.cb_project_chose.setChecked(true);
            } else {
                viewHolder.cb_project_chose.setChecked(false);
            }
            viewHolder.cb_project_chose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking a row unchecks the previous choice's bean and redraws the list, so
                    // the old row's box shows as unchecked.
                    if (isChecked) {
                        choseBeans.get(position).setCheck(true);
                        if (temChose != -1) {
                            choseBeans.get(temChose).setCheck(false);
                        }
                        temChose = position;
                        notifyDataSetChanged();
                    } else {
                        // temChose is cleared only when the row being unchecked is the current
                        // choice.
                        if (temChose == position) {
                            temChose = -1;
                        }
                        choseBeans.get(position).setCheck(false);
                    }
                }
            });
            return convertView;
        }

        @Override
        public int getNum() {
            choseBeans = new ArrayList<>();
            for (int i = 0; i < 10; i++) {
                ProjectChoseBean projectChoseBean = new ProjectChoseBean();
                choseBeans.add(projectChoseBean);
            }
            return 10;
        }

        class ViewHolder {
            private LinearLayout ll_pay_details;
            private ImageView iv_pay_details;
            private TextView tv_pay_details_name;
            private TextView tv_pay_details_number;
            private CheckBox cb_project_chose;

            public ViewHolder(View view) {
                ll_pay_details = (LinearLayout) view.findViewById(R.id.ll_pay_details);
                iv_pay_details = (ImageView) view.findViewById(R.id.iv_pay_details);
                tv_pay_details_name = (TextView) view.findViewById(R.id.tv_pay_details_name);
                tv_pay_details_number = (TextView) view.findViewById(R.id.tv_pay_details_number);
                cb_project_chose = (CheckBox) view.findViewById(R.id.cb_project_chose);
            }
        }
    }
}
