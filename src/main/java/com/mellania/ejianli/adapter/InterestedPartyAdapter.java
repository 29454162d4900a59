/*
 * Shows a project's units in a ListView, one row per unit with its name and an icon. Tapping the
 * icon opens UnitDetailActivity for that row's unit. The adapter keeps a reference to the caller's
 * list and reads it on every bind and every click.
 */
package com.mellania.ejianli.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.InterestedPartyInfo;
import com.mellania.ejianli.ui.mypager.UnitDetailActivity;
import com.mellania.ejianli.utils.ViewHolde;

import java.util.List;

/**
 * 项目相关方(单位)列表，点击图标进入单位详情
 */
public class InterestedPartyAdapter extends BaseAdapter {

    private Activity activity;
    private List<InterestedPartyInfo.MsgEntity.UnitsEntity> units;

    public InterestedPartyAdapter(Activity activity, List<InterestedPartyInfo.MsgEntity.UnitsEntity> units) {
        this.activity = activity;
        this.units = units;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        return units == null ? 0 : units.size();
    }

    @Override
    public Object getItem(int position) {
        return units.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so the layout is inflated only when there is no old row to reuse.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.relatedparty_item, null);
        }
        TextView tv_name = ViewHolde.get(convertView, R.id.relatedparty_textVeiw1);
        ImageView img1 = ViewHolde.get(convertView, R.id.relatedparty_img1);
        tv_name.setText(units.get(position).getName());
        img1.setBackgroundResource(R.drawable.relatedparty_img1);
        // The listener is set again on every bind, so a recycled row opens the unit at its current
        // position rather than the one it first showed.
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, UnitDetailActivity.class);
                // The id is turned into a String by concatenation, so the detail screen must read
                // "unit_id" as a String extra.
                intent.putExtra("unit_id", "" + units.get(position).getUnit_id());
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
}
