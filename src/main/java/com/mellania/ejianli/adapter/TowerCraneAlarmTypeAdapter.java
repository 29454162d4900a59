package com.mellania.ejianli.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.ui.dailymanager.towercrane.TowerCraneAlarmTypeActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TowerCraneAlarmTypeAdapter extends RecyclerView.Adapter<TowerCraneAlarmTypeAdapter.TowerCraneAlarmTypeHoler> {
    private List<TowerCraneAlarmTypeActivity.TypeInfo> mData;
    private Map<Integer, String> mDada = new HashMap<>();

    /**
     * Returns the same list the adapter draws from, so edits to it show after the adapter is
     * notified.
     */
    public List<TowerCraneAlarmTypeActivity.TypeInfo> getmData() {
        return mData;
    }

    public TowerCraneAlarmTypeAdapter(List<TowerCraneAlarmTypeActivity.TypeInfo> mData) {
        this.mData = mData;
    }

    @Override
    public TowerCraneAlarmTypeHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tower_crane_alarm_type, parent, false);
        return new TowerCraneAlarmTypeHoler(view);
    }

    @Override
    public void onBindViewHolder(TowerCraneAlarmTypeHoler holer, int position) {
        holer.type.setText(mData.get(position).getTypename());
        // The message marker is shown only when info is non-empty and contains no '0' anywhere.
        // For example, "12" shows it, while "10" and "0" hide it.
        if (TextUtils.isEmpty(mData.get(position).getInfo())) {
            holer.message.setVisibility(View.GONE);
        } else {
            // This is a substring check, so a '0' in any position counts.
            if (mData.get(position).getInfo().contains("0")) {
                holer.message.setVisibility(View.GONE);
            } else {
                holer.message.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class TowerCraneAlarmTypeHoler extends RecyclerView.ViewHolder {
        TextView type;
        View message;

        public TowerCraneAlarmTypeHoler(View view) {
            super(view);
            type = (TextView) view.findViewById(R.id.tv_alarm_type);
            message = view.findViewById(R.id.view_message);
        }
    }
}
