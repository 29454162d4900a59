/*
 * Popup that lists strings, reports the tapped row to the subclass's choseSucceed and then closes.
 * The constructor builds a white ListView as the whole content, sizes the popup to half the screen
 * width with its height wrapping the rows, and makes it focusable and dismissable by touching
 * outside.
 */
package com.mellania.ejianli.ui.contract.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mellania.R;
import com.mellania.ejianli.adapter.ShowTvAdapterCenter;
import com.mellania.ejianli.ui.contract.inteface.ChoseCallBack;

import java.util.List;

/**
 * 下拉选择类型的弹窗：列出文字，点一项后以其位置（从0开始）回调choseSucceed并关闭
 */
public abstract class PopSelectType extends PopupWindow implements ChoseCallBack {

    private final ListView listView;

    public PopSelectType(Activity context, List<String> list) {
        super(context);
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ShowTvAdapterCenter(context, list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The callback runs before dismiss, while the popup is still showing.
                choseSucceed(position);
                dismiss();
            }
        });
        setContentView(listView);
        WindowManager m = (WindowManager) context.getSystemService(Activity.WINDOW_SERVICE);
        // Half the display width, e.g. 540 px on a 1080 px wide display.
        setWidth(m.getDefaultDisplay().getWidth() / 2);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.MyPopupWindow);
        // A background drawable is set so that outside touches can dismiss the popup on older
        // Android versions.
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
