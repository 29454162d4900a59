package com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.bean.DangerousListBean;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.mellania.utils.recyclerviewutil.ViewHolder;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.List;

/**
 * Bottom-anchored dialog that shows who added, manages and closed a danger node, plus a list of
 * action rows. Tapping any row closes the dialog.
 */
public class DangerBottomSelectDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String title;
    private LinearLayout ll_aqyhpd;
    private TextView tv_edit;
    private DangerousListBean.NodeBean nodeBean;
    private TextView tv_add_time, tv_add_user, tv_add_company, tv_manager_user, tv_manager_company, tv_close_time,
            tv_close_user, tv_close_company, tv_hint, tv_cancel;
    private SuperRecyclerView super_recycler_view;
    private List<BottomSelectBean> bottomSelectBeanList;
    private BaseRecyclerViewAdapter<BottomSelectBean> selectAdapter;

    public DangerBottomSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Only this constructor stores the context, title, node and row list that onCreate, initView
     * and initData read.
     */
    public DangerBottomSelectDialog(Context context, String title, DangerousListBean.NodeBean nodeBean, List<BottomSelectBean> bottomSelectBeanList) {
        super(context);
        this.context = context;
        this.title = title;
        this.nodeBean = nodeBean;
        this.bottomSelectBeanList = bottomSelectBeanList;
    }

    protected DangerBottomSelectDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setGravity(Gravity.BOTTOM);
        super.onCreate(savedInstanceState);

        initView();
        initData();
    }

    /**
     * Call only after the dialog has been created. Before that, the views bound in initView are
     * still null and initData would fail.
     */
    public void setData(DangerousListBean.NodeBean nodeBean, List<BottomSelectBean> bottomSelectBeanList) {
        this.bottomSelectBeanList = bottomSelectBeanList;
        this.nodeBean = nodeBean;
        initData();
    }

    private void initView() {
        // Android requires window features to be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.danger_bottom_select_dialog);
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        // The dialog fills the screen width minus 10dp. For example, a 1080px screen at density 3
        // gives 1080 - 30 = 1050px.
        layoutParams.width = Util.getScreenWidth(context) - Util.dip2px(context, 10);
        this.getWindow().setAttributes(layoutParams);
        // A transparent window background leaves only the layout's own background visible.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.getWindow().setWindowAnimations(R.style.PopupwindowBottomAnimation);
        // Outside taps are ignored. The cancel button, the edit button, a row tap or the back key
        // close the dialog.
        this.setCanceledOnTouchOutside(false);
        tv_hint = findViewById(R.id.tv_hint);
        tv_add_time = findViewById(R.id.tv_add_time);
        tv_add_user = findViewById(R.id.tv_add_user);
        tv_add_company = findViewById(R.id.tv_add_company);
        tv_manager_user = findViewById(R.id.tv_manager_user);
        tv_manager_company = findViewById(R.id.tv_manager_company);
        tv_close_time = findViewById(R.id.tv_close_time);
        tv_close_user = findViewById(R.id.tv_close_user);
        tv_close_company = findViewById(R.id.tv_close_company);
        super_recycler_view = findViewById(R.id.super_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        super_recycler_view.setLayoutManager(layoutManager);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        ll_aqyhpd = findViewById(R.id.ll_aqyhpd);
        tv_edit = findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(this);
    }

    private void initData() {
        tv_hint.setText(title);
        // This cast assumes the recycler's parent is a LinearLayout. Moving it into another
        // container type throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) super_recycler_view.getLayoutParams());
        // Each row gets 54dp so every row shows at once. For example, 3 rows at density 2 give
        // 324px, and an empty list gives 0. The params are applied further down.
        layoutParams.height = bottomSelectBeanList.size() * Util.dip2px(context, 54);
        tv_add_user.setText("添加人：" + nodeBean.user_name);
        tv_add_company.setText("添加单位：" + nodeBean.unit_name);
        tv_add_time.setText("添加时间：" + TimeTools.parseTime(nodeBean.insert_time, TimeTools.BAR_YMD));
        // The manager lines depend only on the manager name. An empty unit name still shows its
        // line.
        if (!TextUtils.isEmpty(nodeBean.admin_user_name)) {
            tv_manager_user.setVisibility(View.VISIBLE);
            tv_manager_company.setVisibility(View.VISIBLE);
            tv_manager_user.setText("管理人：" + nodeBean.admin_user_name);
            tv_manager_company.setText("管理单位：" + nodeBean.admin_unit_name);
        } else {
            tv_manager_user.setVisibility(View.GONE);
            tv_manager_company.setVisibility(View.GONE);
        }
        // The close lines, including the close time, depend only on the close user name.
        if (!TextUtils.isEmpty(nodeBean.close_user_name)) {
            tv_close_time.setVisibility(View.VISIBLE);
            tv_close_user.setVisibility(View.VISIBLE);
            tv_close_company.setVisibility(View.VISIBLE);
            tv_close_user.setText("关闭人：" + nodeBean.close_user_name);
            tv_close_company.setText("关闭单位：" + nodeBean.close_unit_name);
            tv_close_time.setText("关闭时间：" + TimeTools.parseTime(nodeBean.close_time, TimeTools.BAR_YMD));
        } else {
            tv_close_time.setVisibility(View.GONE);
            tv_close_user.setVisibility(View.GONE);
            tv_close_company.setVisibility(View.GONE);
        }
        String user_id = SpUtils.getInstance(context).get("user_id", null);
        // With no remind id the evaluation section is hidden. Otherwise it is shown to the admin
        // user, or to the adding user when no admin is set.
        if (TextUtils.isEmpty(nodeBean.safety_danger_evaluate_remind_id)) {

            ll_aqyhpd.setVisibility(View.GONE);
        } else {
            ll_aqyhpd.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(nodeBean.admin_user_id)) {
                if (user_id.equals(nodeBean.admin_user_id)) {
                    ll_aqyhpd.setVisibility(View.VISIBLE);
                }
            } else {
                if (user_id.equals(nodeBean.user_id)) {
                    ll_aqyhpd.setVisibility(View.VISIBLE);
                }
            }
        }
        super_recycler_view.setLayoutParams(layoutParams);
        // The adapter is built once. Later setData calls swap its data and refresh it instead.
        if (selectAdapter == null) {
            selectAdapter = new BaseRecyclerViewAdapter<BottomSelectBean>(context, bottomSelectBeanList, R.layout.item_bottom_select) {
                @Override
                public void convert(ViewHolder holder, BottomSelectBean bottomSelectBean) {
                    holder.setText(R.id.tv_name, bottomSelectBean.name);
                    // The row's color field holds a color resource id, not a color value.
                    holder.setTextColor(R.id.tv_name, DangerBottomSelectDialog.this.context.getResources().getColor(bottomSelectBean.color));
                }
            };
            selectAdapter.setOnItemClickListener(new OnItemClickListener<BottomSelectBean>() {
                @Override
                public void onItemClick(ViewGroup viewGroup, View view, BottomSelectBean bottomSelectBean, int i) {
                    // The dialog closes on every row tap. The row's own listener, which may be
                    // null, runs afterwards.
                    dismiss();
                    if (bottomSelectBean.onClickListener != null) {
                        bottomSelectBean.onClickListener.onClick(view);
                    }
                }

                @Override
                public boolean onItemLongClick(ViewGroup viewGroup, View view, BottomSelectBean bottomSelectBean, int i) {
                    // Returning false leaves long presses unhandled.
                    return false;
                }
            });
            super_recycler_view.setAdapter(selectAdapter);
        } else {
            selectAdapter.setData(bottomSelectBeanList);
            selectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_edit:
                // The number passed back to this callback is ignored. This dialog closes right
                // after opening the warning dialog.
                Util.showDialogDataWarning(context, nodeBean, new CallBackNum() {
                    @Override
                    public void backNum(int num) {

                    }
                }, 2);
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
