package com.mellania.ejianli.ui.contract.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.mellania.R;
import com.mellania.ejianli.adapter.ShowTvAdapterCenter;
import com.mellania.ejianli.ui.contract.inteface.ChoseCallBack;
import com.mellania.ejianli.view.MyListView;

import java.util.List;

/**
 * Subclasses supply choseSucceed from ChoseCallBack, which receives the tapped row's position.
 */
public abstract class ListStringShowPop extends PopupWindow implements ChoseCallBack {

    private Context context;
    private LayoutInflater mInflater;
    private View mContentView;
    private MyListView mlv;
    private ShowTvAdapterCenter mAdapterCenter;

    public ListStringShowPop(final Context context, List<String> data) {
        super(context);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mContentView = mInflater.inflate(R.layout.base_mlv, null);
        setContentView(mContentView);
        mlv = (MyListView) mContentView.findViewById(R.id.mlv);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.MyPopupWindow);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Fully transparent background, so only the list itself is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setListener();
        setFocusable(true);
        setOutsideTouchable(false);
        // Runs after mlv is looked up, because setData binds the adapter to it.
        setData(data);
    }


    private void setData(List<String> data) {
        mAdapterCenter = new ShowTvAdapterCenter(context,data);
        mAdapterCenter.setTextStyle(R.color.White,14);
        mlv.setAdapter(mAdapterCenter);

    }

    private void setListener() {
        mlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is not dismissed here; closing it is left to the subclass.
                choseSucceed(position);
            }
        });

    }


}
