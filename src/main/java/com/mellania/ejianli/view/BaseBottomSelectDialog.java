package com.mellania.ejianli.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.utils.Util;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.mellania.utils.recyclerviewutil.ViewHolder;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.List;

/**
 * 描述：通用底部弹出选择菜单
 */

@SuppressWarnings("ALL")
public class BaseBottomSelectDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView tv_cancel;
    private SuperRecyclerView super_recycler_view;
    private BaseRecyclerViewAdapter<BottomSelectBean> selectAdapter;
    private List<BottomSelectBean> bottomSelectBeanList;
    private TextView tv_hint;
    private TextView tv_hint_two;
    private String title;

    /**
     * Only this constructor sets the context, title and item list, and onCreate reads all three.
     */
    public BaseBottomSelectDialog(Context context,String title,List<BottomSelectBean> bottomSelectBeanList) {
        super(context);
        this.context = context;
        this.title = title;
        this.bottomSelectBeanList = bottomSelectBeanList;
    }

    public BaseBottomSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseBottomSelectDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Anchors the dialog window to the bottom edge of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }
    /**
     * Call only after the dialog has been shown, because initData uses views that initView creates
     * in onCreate. The existing adapter is reused.
     */
    public void setData(List<BottomSelectBean> bottomSelectBeanList){
        this.bottomSelectBeanList = bottomSelectBeanList;
        initData();
    }

    private void initView() {
        // The window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_bottom_select_dialog);
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        int screenWidth = Util.getScreenWidth(context);

        // Leaves a total horizontal margin of 10dp. For example, a 1080px screen at density 3
        // gives 1050px.
        wlp.width = screenWidth - Util.dip2px(context,10);
        getWindow().setAttributes(wlp);
        // Transparent window background, so only the layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setWindowAnimations(R.style.PopupwindowBottomAnimation);
        // Touching outside does not close the sheet; the cancel button or an item does.
        setCanceledOnTouchOutside(false);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_hint_two = (TextView) findViewById(R.id.tv_hint_two);
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
    }

    /**
     * Call after show(), because tv_hint_two is only found once initView has run.
     */
    public void setHintTwo(String hintTwo){
        tv_hint_two.setVisibility(View.VISIBLE);
        tv_hint_two.setText(hintTwo);
    }
    private void initData() {
        tv_hint.setText(title);
        // Fixes the list height at 54dp per item. For example, 4 items at density 3 give about
        // 648px, and an empty list gives height 0. The parent must be a LinearLayout for this
        // cast.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) super_recycler_view.getLayoutParams();
        int dip2px = Util.dip2px(context,54);
        int size = bottomSelectBeanList.size();
        int i1 = size * dip2px;
        layoutParams.height = i1;
        super_recycler_view.setLayoutParams(layoutParams);
        // The first call builds the adapter. Later calls from setData hand it the new list and
        // refresh it.
        if (selectAdapter == null){
            selectAdapter = new BaseRecyclerViewAdapter<BottomSelectBean>(context,bottomSelectBeanList,R.layout.item_bottom_select) {
                @Override
                public void convert(ViewHolder viewHolder, BottomSelectBean s) {
                    // An item named "删除文件" gets font_red. A positive resId then overrides that
                    // with its color state list.
                    if ("删除文件".equals(s.name)){
                        viewHolder.setTextColor(R.id.tv_name,R.color.font_red);
                    }
                    if(s.resId > 0){
                        viewHolder.setTextColor(R.id.tv_name,BaseBottomSelectDialog.this.context.getResources().getColorStateList(s.resId));
                    }
                    viewHolder.setText(R.id.tv_name, s.name);
                }
            };
            selectAdapter.setOnItemClickListener(new OnItemClickListener<BottomSelectBean>() {
                @Override
                public void onItemClick(ViewGroup viewGroup, View view, BottomSelectBean bottomSelectBean, int position) {
                    // The sheet is dismissed before the item's listener runs. Items without a
                    // listener only close it.
                    dismiss();
                    if (bottomSelectBean.onClickListener != null){
                        bottomSelectBean.onClickListener.onClick(view);
                    }
                }

                @Override
                public boolean onItemLongClick(ViewGroup viewGroup, View view, BottomSelectBean bottomSelectBean, int position) {
                    return false;
                }
            });
            super_recycler_view.setAdapter(selectAdapter);
        }else {
            selectAdapter.setData(bottomSelectBeanList);
            selectAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        }
    }


}
