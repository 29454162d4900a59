package com.mellania.ejianli.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.OperationHistoryBean;
import com.mellania.ejianli.utils.TimeTools;

import java.util.List;

/**
 * Shows operation history entries, one numbered row per path entry.
 */
public class BaoYanOperationHistoryAdapyer extends BaseAdapter {


    private final LayoutInflater mLayoutInflater;
    private Context mContext;


    private List<OperationHistoryBean.PathsBean> mData;

    /**
     * Data is supplied later through setData.
     */
    public BaoYanOperationHistoryAdapyer(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Only replaces the list reference. The caller must refresh the adapter for the list to
     * redraw.
     */
    public void setData(List<OperationHistoryBean.PathsBean> list) {
        this.mData = list;
    }


    @Override
    public int getCount() {
        return mData == null ? 20 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater
                    .inflate(R.layout.item_operation_history, null);
            holder.mTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.mName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mType = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_file_name = (TextView) convertView.findViewById(R.id.tv_file_name);
            holder.mTypeAndCompany = (TextView) convertView.findViewById(R.id.tv_type_and_company);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // A row is filled only when data is set and its entry is non-null.
        if (null != mData && null != mData.get(position)) {
            OperationHistoryBean.PathsBean entity = mData.get(position);
            String user_name = entity.user_name;
            // Numbering is 1-based. For example, position 0 with user "Li" shows "1 .Li", and a
            // null name shows "1 .".
            holder.mName.setText((position + 1) + " ." + (user_name == null ? "" : user_name));
            holder.mTime.setText(TimeTools.parseTimeYMDHM(entity.time));
            String opt_name = entity.opt_name;
            holder.mType.setText(opt_name != null ? opt_name : "");

            //公司名字
            String user_type_name = entity.user_type_name;
            String unit_name = entity.unit_name;
            // Indented as type followed by unit in parentheses, for example "    Engineer(UnitA)".
            holder.mTypeAndCompany.setText("    " + user_type_name + "(" + unit_name + ")");
            // The comment line is shown only for a non-empty comment. Null or "" hides it with
            // GONE so it takes no space.
            if (!TextUtils.isEmpty(mData.get(position).comment)) {
                holder.tv_file_name.setVisibility(View.VISIBLE);
                holder.tv_file_name.setText("    " + mData.get(position).comment);
            } else {
                holder.tv_file_name.setVisibility(View.GONE);
            }

        }


        return convertView;
    }

    class ViewHolder {
        TextView mTime;

        TextView mName;

        TextView mType;

        TextView mTypeAndCompany;

        TextView tv_file_name;
    }
}
