package com.mellania.ejianli.base.project.buildmanagement.Adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.MatManFilingListEntity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;

import java.util.List;

/**
 * Lists material filing records. mType picks which status badge rules apply, so set it before the
 * rows are bound.
 */
public class RecordOfBuildingaterialsAdapter extends RecyclerView.Adapter<RecordOfBuildingaterialsAdapter.RecordOfBuildingateriaHolder> {
    private List<MatManFilingListEntity.FilingListBean> mData;
    private int mType = 0;
    private String mCurrentUserId;

    @Override
    public RecordOfBuildingateriaHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
        View  itemView = View.inflate(paramViewGroup.getContext(), R.layout.item_record_of_build_materials, null);
        mCurrentUserId = SpUtils.getInstance(paramViewGroup.getContext()).get("user_id",null);
        return new RecordOfBuildingateriaHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecordOfBuildingateriaHolder holder, int position) {
        MatManFilingListEntity.FilingListBean filingListBean = mData.get(position);
        holder.material.setText(filingListBean.material_name);
        holder.uploder.setText(filingListBean.insert_user_name);
        holder.tv_company.setText("供应商：" + filingListBean.provide_unit_name);
        // Concatenation turns the raw insert_time into the String that TimeTools.parseTime
        // expects, formatted as BAR_YMD_HM.
        String insertTime = filingListBean.insert_time + "";
        String date = TimeTools.parseTime(insertTime,TimeTools.BAR_YMD_HM);
        holder.uploadTime.setText(date);
        // Only records at step "5" show the filing time. Every other step hides the view, so a
        // reused holder never keeps another row's time.
        if(TextUtils.equals(filingListBean.step,"5")) {
            String verifyTime = filingListBean.verifiy_time+"";
            String date3 = TimeTools.parseTime(verifyTime,TimeTools.BAR_YMD_HM);
            holder.tv_overTime.setText("备案时间： "+date3);
            holder.tv_overTime.setVisibility(View.VISIBLE);
        } else {
            holder.tv_overTime.setVisibility(View.GONE);
        }
        // For type 1, status "4" (rejected) is checked first and wins over the edit badge. Only
        // status "1" at step "0" shows "编辑". Each branch sets visibility because holders are
        // recycled.
        if (mType == 1) {
            if (TextUtils.equals(filingListBean.status,"4")) {
                holder.tv_type.setVisibility(View.VISIBLE);
                holder.tv_type.setText("驳回");
                holder.tv_type.setBackgroundColor(Color.parseColor("#ffb93d38"));
            } else if (TextUtils.equals(filingListBean.status,"1") && TextUtils.equals(filingListBean.step,"0") ) {
                holder.tv_type.setVisibility(View.VISIBLE);
                holder.tv_type.setText("编辑");
                holder.tv_type.setBackgroundColor(Color.parseColor("#ff2ea4e8"));
            } else {
                holder.tv_type.setVisibility(View.GONE);
            }
        } else {
                if (TextUtils.equals(filingListBean.status,"1") && TextUtils.equals(filingListBean.step,"0") ) {
                    holder.tv_type.setVisibility(View.VISIBLE);
                    holder.tv_type.setText("编辑");
                holder.tv_type.setBackgroundColor(Color.parseColor("#ff2ea4e8"));
            } else {
                holder.tv_type.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setData runs.
        return mData == null ? 0 : mData.size();
    }

    public void setData(List<MatManFilingListEntity.FilingListBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Needs a non-null list and 0 <= position < size. The whole list is redrawn, not just the
     * removed row.
     */
    public void removeItem(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    public List<MatManFilingListEntity.FilingListBean> getmData() {
        return mData;
    }

    class RecordOfBuildingateriaHolder extends RecyclerView.ViewHolder {
        private TextView itemName;//事由
        private TextView material;//材料
        private TextView uploder;
        private TextView tv_company;
        private TextView uploadTime;
        private TextView tv_type;
        private TextView tv_overTime;

        public RecordOfBuildingateriaHolder(View itemView) {
            super(itemView);
            itemName = (TextView) itemView.findViewById(R.id.tv_item_name);
            material = (TextView) itemView.findViewById(R.id.tv_material_type);
            uploder = (TextView) itemView.findViewById(R.id.tv_ploader);
            uploadTime = (TextView) itemView.findViewById(R.id.tv_pload_time);
            tv_company = (TextView) itemView.findViewById(R.id.tv_company);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_overTime = (TextView) itemView.findViewById(R.id.tv_over_time);
        }


    }

    /**
     * This does not notify the view. The new type shows only on the next bind, for example after
     * setData.
     */
    public void setType(int type) {
        this.mType = type;
    }
}
