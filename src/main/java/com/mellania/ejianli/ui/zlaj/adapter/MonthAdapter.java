package com.mellania.ejianli.ui.zlaj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.prironor.photopicker.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Twelve-month picker. mData maps month numbers 1 to 12 to a selected flag, and position p shows
 * month p + 1.
 */
public class MonthAdapter extends BaseAdapter {
    private Context context;
    private Map<Integer, Boolean> mData = new HashMap<>();


    public MonthAdapter(Context context) {
        this.context = context;
        // Every key from 1 to 12 must exist. getView unboxes mData.get(position + 1), and a
        // missing key would throw.
        if (mData == null || mData.size() == 0)
            for (int i = 0; i < 12; i++) {
                mData.put(i + 1, false);

            }

    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is built on each call, so the click listener always captures this row's
        // position.
        View mView = View.inflate(context, R.layout.item_select_month, null);

        TextView monthName = mView.findViewById(R.id.tv_montn);
        View ll_bg_root_view = mView.findViewById(R.id.ll_bg_root_view);

        monthName.setText((position + 1) + "月");

        if (mData.get(position + 1)) {
            ll_bg_root_view.setBackgroundResource(R.drawable.shape_red);
        } else {
            ll_bg_root_view.setBackgroundResource(R.drawable.shape_gray);
        }

        ll_bg_root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the month, then redraws so the red or gray background matches the flag.
                if (mData.get(position + 1)) {
                    mData.put(position + 1, false);
                } else {
                    mData.put(position + 1, true);
                }

                notifyDataSetChanged();


            }
        });


        return mView;
    }

    /**
     * Returns the live map. Changes made by the caller change what the grid shows.
     */
    public Map<Integer, Boolean> getSelectMonth() {
        return mData;
    }

    /**
     * Marks the months listed in comma-separated text. For example, "1,3,12" selects months 1, 3
     * and 12. It only adds selections, so call resetData first to replace them. Entries must match
     * exactly, so " 3" with a space selects nothing.
     */
    public void setSelect(StringBuffer stringBuffer) {
        String[] split = stringBuffer.toString().split(",");


        for (int i = 0; i < 12; i++) {

            for (int j = 0; j < split.length; j++) {
                String month = split[j];
                LogUtils.e("aaa" , month+" ==="+i) ;
                if (month.equals(i + 1 + "")) {
                    mData.put(i + 1, true);
                }
            }


        }

        notifyDataSetChanged();
    }

    /**
     * Clears all twelve months but keeps their keys.
     */
    public void resetData() {
        for (int i = 0; i < 12; i++) {
            mData.put(i + 1, false);
        }

        notifyDataSetChanged();
    }
}
