package com.mellania.ejianli.base.project.testblock;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.bean.EnvironmentDeviceListBean;

import java.util.List;

/**
 * Lists devices by name and shows a check mark on the rows marked as selected.
 */
public class BindDeviceAdapter extends RecyclerView.Adapter<BindDeviceAdapter.BindDeviceHolder> {

    private List<EnvironmentDeviceListBean.DeviceBean> mShowData;

    /**
     * Keeps the caller's list itself, so the activity's changes appear after notifyDataSetChanged.
     */
    public BindDeviceAdapter(List<EnvironmentDeviceListBean.DeviceBean> showData) {
        mShowData = showData;
    }

    @Override
    public BindDeviceHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With a null parent, the root's layout width and height from the XML are not applied.
        View view = View.inflate(parent.getContext(), R.layout.item_binddevices, null);

        return new BindDeviceHolder(view);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mShowData == null ? 0 : mShowData.size();
    }

    @Override
    public void onBindViewHolder(BindDeviceHolder holder, int position) {


        String name = mShowData.get(position).from_name;
        // A null name is shown as empty text.
        holder.mDevicesName.setText(name == null ? "" : name);
        if (mShowData.get(position).isSelected) {
            holder.mIsDel.setVisibility(View.VISIBLE);
        } else {
            holder.mIsDel.setVisibility(View.GONE);
        }

    }

    class BindDeviceHolder extends RecyclerView.ViewHolder {
        private TextView mDevicesName;
        private ImageView mIsDel;

        public BindDeviceHolder(View itemView) {
            super(itemView);
            mIsDel = (ImageView) itemView.findViewById(R.id.iv_select);
            mDevicesName = (TextView) itemView.findViewById(R.id.tv_devices_name);

        }
    }
}
