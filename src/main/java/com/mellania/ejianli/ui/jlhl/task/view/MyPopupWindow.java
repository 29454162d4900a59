/*
 * Builds a dropdown of five task-type names inside a PopupWindow, picking one of two fixed lists
 * by Util.getEpcShowSpiner for the given codeName. A tap passes the chosen name and its index to
 * the subclass's getChose, then closes the popup. Width, focus and outside touch are all set in
 * the constructor, so callers only need to show it.
 */
package com.mellania.ejianli.ui.jlhl.task.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mellania.ejianli.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择任务类型的下拉弹窗：按code_name（质量/安全）和是否EPC列出五种类型，
 * 点一项后回调getChose(类型名称, 位置)，位置从0开始，对应任务类型1到5。
 */
public abstract class MyPopupWindow extends PopupWindow {

    public MyPopupWindow(Context context, String codeName, int width) {
        super(context);
        // Final so the click listener can read it; the index of a tap is an index into this list.
        final List<String> data = new ArrayList<>();
        if (Util.getEpcShowSpiner(context, codeName)) {
            data.add("作业管理");
            data.add("审批管理");
            data.add("质量确认");
            data.add("事故处理");
            data.add("准备工作");
        } else {
            data.add("准备工作");
            data.add("重点检查");
            data.add("常规检查");
            data.add("旁站见证");
            data.add("质量验收");
        }
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, data));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same index names different types in the two lists; 0 is "作业管理" in the first
                // list and "准备工作" in the second.
                getChose(data.get(position), position);
                dismiss();
            }
        });
        setContentView(listView);
        // A width of zero or less falls back to WRAP_CONTENT, sizing the popup to its rows.
        setWidth(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with outside touch lets a tap outside the popup dismiss
        // it, and setFocusable lets the back key close it too.
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * @param chose    选中的类型名称
     * @param position 位置，从0开始
     */
    public abstract void getChose(String chose, int position);
}
