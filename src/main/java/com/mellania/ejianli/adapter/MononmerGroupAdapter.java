package com.mellania.ejianli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.MonomerlistResponseEntity;

import java.util.List;

public class MononmerGroupAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<MonomerlistResponseEntity.MsgBean.TagsBean> mDataList;
    private Context mContext;

    public MononmerGroupAdapter(Context context, List<MonomerlistResponseEntity.MsgBean.TagsBean> dataList) {
        mInflater = LayoutInflater.from(context);
        mDataList = dataList;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty dialog.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId carry no data, so callers must read their own list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_dialog_choose_monomer_group, null);
            holder.groupName = (TextView) convertView.findViewById(R.id.tv_dialog_item_group_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //设置数据
        if (("" + mDataList.get(position).getProject_tag_id()).equals("0")){
            //未分组
            holder.groupName.setText(mContext.getResources().getString(R.string.dialog_item_alone_monomer));
            // Colour is set in both branches because a recycled view keeps its last colour: red
            // for the ungrouped entry whose tag id is 0, black otherwise. Concatenating with ""
            // compares the id as text whatever its type.
            holder.groupName.setTextColor(mContext.getResources().getColor(R.color.bg_red));
        }else {
            //已分组
            holder.groupName.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.groupName.setText(mDataList.get(position).getTag_name());
        }

        return convertView;
    }


    static class ViewHolder {
        /**
         * 分组名
         */
        TextView groupName;

    }
}
