package com.mellania.ejianli.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：单纯的菜单选择弹出
 */
@SuppressWarnings("all")
public class BasePopWindow extends PopupWindow {
    private LinearLayout ll_parent;
    private LayoutInflater inflater;
    private View conentView;
    private Context context;
    private List<Integer> iconList;
    private List<String> textList;
    private List<View.OnClickListener> listenerList;
    private LinearLayout ll_backgroud;
    private List<TextView> tvList = new ArrayList<>();

    /**
     * Every list is read by index for each text entry. listenerList must be at least as long as
     * textList, and so must iconList unless it is null. A null iconList hides every icon.
     */
    public BasePopWindow(final Context context, List<String> textList, List<Integer> iconList, List<View.OnClickListener> listenerList) {
        super(context);
        this.textList = textList;
        this.context = context;
        this.iconList = iconList;
        this.listenerList = listenerList;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.base_popup, null);
        ll_parent = conentView.findViewById(R.id.ll_parent_base_popup);
        ll_backgroud = conentView.findViewById(R.id.ll_base_popup);
        addItemtView();
        setContentView(conentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside touchable let outside taps and back dismiss the popup. The
        // transparent background drawable set below is what enables this on older platform
        // versions.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.AnimationPreview);

    }

    /**
     * comfrom chooses the sizing. With 2, the item container gets w by h pixels, and the popup
     * uses w or h, or wrap content where the value is 0. With 1 and 3, the popup wraps its
     * content. Any other value leaves the PopupWindow default size.
     */
    public BasePopWindow(final Context context, List<String> textList, List<Integer> iconList, List<View.OnClickListener> listenerList, int comfrom, int w, int h) {
        super(context);
        this.textList = textList;
        this.context = context;
        this.iconList = iconList;
        this.listenerList = listenerList;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.base_popup, null);
        ll_parent = conentView.findViewById(R.id.ll_parent_base_popup);
        ll_backgroud = conentView.findViewById(R.id.ll_base_popup);
        addItemtView();
        setContentView(conentView);
        //comfrom决定弹窗的尺寸方式
        switch (comfrom) {
            case 1:
                setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
            case 2:
                //设置宽高
                ViewGroup.LayoutParams layoutParams = ll_parent.getLayoutParams();
                layoutParams.width = w;
                layoutParams.height = h;
                ll_parent.setLayoutParams(layoutParams);
                if (w != 0) {
                    setWidth(w);
                } else {
                    setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                if (h != 0) {
                    setHeight(h);
                } else {
                    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                break;
            case 3:
                setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
        }
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.AnimationPreview);

    }

    /**
     * Removes and rebuilds every row from the current lists.
     */
    private void addItemtView(){
        ll_parent.removeAllViews();
        int size = textList.size();
        for (int a = 0;a < size;a++){
            View view1 = inflater.inflate(R.layout.item_base_popup, null);
            TextView tv_item_base_popup = view1.findViewById(R.id.tv_item_base_popup);
            ImageView iv_item_base_popup = view1.findViewById(R.id.iv_item_base_popup);
            CircleBackView circleBackView = view1.findViewById(R.id.civ);
            RelativeLayout rl_item = view1.findViewById(R.id.rl_item);
            tvList.add(tv_item_base_popup);
            if (a == 0){
                rl_item.setPadding(Util.dip2px(context,10), Util.dip2px(context,10)
                        ,Util.dip2px(context,10), Util.dip2px(context,10));
            }else {
                rl_item.setPadding(Util.dip2px(context,10), Util.dip2px(context,10)
                        ,Util.dip2px(context,10), Util.dip2px(context,10));
            }
            final View v_line_item_base_popup = view1.findViewById(R.id.v_line_item_base_popup);
            // Only the last row has no divider below it.
            if (size - 1 == a){
                v_line_item_base_popup.setVisibility(View.GONE);
            }else {
                v_line_item_base_popup.setVisibility(View.VISIBLE);
            }
            if (iconList != null){
                int resId = iconList.get(a);
                iv_item_base_popup.setImageResource(resId);
            }else {
                iv_item_base_popup.setVisibility(View.GONE);
            }
            String item = textList.get(a);
            tv_item_base_popup.setText(item);
            // Each row captures its own listener. A null entry makes the row only dismiss the
            // popup.
            final View.OnClickListener itemListener = listenerList.get(a);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed before the row listener runs.
                    dismiss();
                    if (itemListener != null){
                        itemListener.onClick(v);
                    }
                }
            });
            ll_parent.addView(view1);
        }
    }

    /**
     * Acts as a toggle: it shows the popup below parent with no offset, or dismisses it if it is
     * already showing.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            this.showAsDropDown(parent,0,0);
        } else {
            this.dismiss();
        }
    }

    /*
    *设置popwindow数据
    * textList  bar文字
    * iconList  左边图标
    * listenerList 单击事件
     */
    public void setData(List<String> textList, List<Integer> iconList, List<View.OnClickListener> listenerList){
        // Rows are rebuilt at once. The list length rules from the constructor apply here too.
        this.textList = textList;
        this.iconList = iconList;
        this.listenerList = listenerList;
        addItemtView();
    }

    /**
     * Same toggle as showPopupWindow, but centred in the window that holds view.
     */
    public void showPWinParentCenter(View view) {
        if (!this.isShowing()) {
            this.showAtLocation(view, Gravity.CENTER, 0, 0);
        } else {
            this.dismiss();
        }
    }
    public void setPWBackground(int color){
        conentView.setBackgroundColor(color);
    }

    /**
     * The argument goes straight to TextView.setTextColor, so it is a color value, not a resource
     * id. Only rows created so far are affected.
     */
    public void setTextColor(int resId){
        int size = tvList.size();
        for (int a = 0;a < size;a++){
            TextView textView = tvList.get(a);
            textView.setTextColor(resId);
        }
    }

    public void setBackgroudResouce(int resId){
        ll_backgroud.setBackgroundResource(resId);
    }

    /**
     * Same toggle as showPopupWindow, with x and y as the drop-down offset in pixels.
     */
    public void showPopupWindow(View parent,int x,int y) {
        if (!this.isShowing()) {
            this.showAsDropDown(parent,x,y);
        } else {
            this.dismiss();
        }
    }

    private  int comfrom = 0;
    public void setComfrom(int comfrom) {
        this.comfrom = comfrom;
        addItemtView();
    }
}
