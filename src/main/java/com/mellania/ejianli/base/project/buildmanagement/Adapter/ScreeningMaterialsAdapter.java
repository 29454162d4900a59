package com.mellania.ejianli.base.project.buildmanagement.Adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.ScreeningMaterialsEmtity;

import java.util.List;

/**
 * One cell per material. Its background shows the item's isSelest flag.
 */
public class ScreeningMaterialsAdapter extends RecyclerView.Adapter<ScreeningMaterialsAdapter.ScreeningMaterialsHolder> {
    private List<ScreeningMaterialsEmtity.Materia> mData;

    @Override
    public ScreeningMaterialsHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
        View  itemView = View.inflate(paramViewGroup.getContext(), R.layout.item_screeningmaterials, null);
        return new ScreeningMaterialsHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ScreeningMaterialsHolder holder, int position) {
        holder.mMaterials.setText(mData.get(position).material_name);
        // Both branches set a background, so a recycled cell never keeps the previous item's
        // selection look.
        if(mData.get(position).isSelest){
            holder.mMaterials.setBackgroundResource(R.drawable.img_materials_select);
        }else{
            holder.mMaterials.setBackgroundResource(R.drawable.img_materials_unselect);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * This returns the held list itself. Callers can flip isSelest on it and then notify.
     */
    public List<ScreeningMaterialsEmtity.Materia> getmData() {
        return mData;
    }

    /**
     * Unlike the other adapters, this does not call notifyDataSetChanged. The caller must refresh.
     */
    public void setData(List<ScreeningMaterialsEmtity.Materia> mData) {
        this.mData = mData;
    }

    class ScreeningMaterialsHolder extends RecyclerView.ViewHolder {
        private TextView mMaterials;

        public ScreeningMaterialsHolder(View itemView) {
            super(itemView);
            mMaterials = (TextView) itemView.findViewById(R.id.tn_material_name);

        }

    }
}
