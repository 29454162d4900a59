package com.mellania.ejianli.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.bean.ThirdEducationListBean;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;

import java.util.List;

/**
 * 第三方教育列表
 */


public class ThirdEducationAdapter extends RecyclerView.Adapter<ThirdEducationAdapter.LocalViewHolder> {

    /**
     * The list is held by reference, not copied. A null list gives zero items.
     */
    List<ThirdEducationListBean.EducationBean> mDataList;

    public ThirdEducationAdapter(List<ThirdEducationListBean.EducationBean> mDataList) {
        this.mDataList = mDataList;
    }

    @Override
    public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_third_education, parent, false);
        return new LocalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LocalViewHolder holder, int position) {
        // The position must lie within mDataList, since no bounds check is made here.
        ThirdEducationListBean.EducationBean bean = mDataList.get(position);
        holder.tv_location.setText(bean.room_address);
        // The time is formatted with ZI_YMD_HM only when present. Otherwise the label alone is
        // written so that a reused row does not keep an older time.
        if (!StringUtil.isNullOrEmpty(bean.education_time)){
            holder.tv_time.setText("召开时间："+ TimeTools.parseTime(bean.education_time,TimeTools.ZI_YMD_HM));
        }else {
            holder.tv_time.setText("召开时间：");
        }

    }

    @Override
    public int getItemCount() {
        return  mDataList==null?0:mDataList.size();
    }

    class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_location;
        public TextView tv_time;

        public LocalViewHolder(View view) {
            super(view);
            tv_location = (TextView) view.findViewById(R.id.tv_location);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
