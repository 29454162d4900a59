package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk.bean.SafManConTaskListBean;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;

import java.util.List;

/**
 * 安全管控选择的任务适配器
 * */
public class AqgkTaskShowAdapter extends MyBaseAdapter {

    private Context context;
    List<SafManConTaskListBean.MsgBean.TaskListBean> datas;

    private LayoutInflater inflater;
    private boolean showRed = false;

    /**
     * The caller's list is stored, not copied, so remove() below also shrinks the caller's list.
     */
    public AqgkTaskShowAdapter(Context context, List<SafManConTaskListBean.MsgBean.TaskListBean> datas, boolean showRed) {
        this.context = context;
        this.datas = datas;
        inflater = LayoutInflater.from(context);
        this.showRed = showRed;
    }

    @Override
    public SafManConTaskListBean.MsgBean.TaskListBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public View getContenView(int position, View convertView, ViewGroup parent) {
        AqgkTaskShowAdapter.ViewHolder holder = null;
        // Rows are inflated once and then reused; the holder rides in the view tag, so only views
        // made here may come back as convertView.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_aqgk_task_show, null);
            holder = new AqgkTaskShowAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AqgkTaskShowAdapter.ViewHolder) convertView.getTag();
        }
        holder.tvTemplate.setText(getItem(position).nodeName);
        // A null desc is joined as the text "null", since Java string concatenation does that.
        holder.tvDes.setText("备注:" + getItem(position).desc);
        holder.tvUnit.setText("公司:" + getItem(position).insertUnitName);
        holder.tvTime.setText("创建时间:" + TimeTools.parseTime(getItem(position).insertTime,
                TimeTools.ZI_YMD_HM));
        holder.tvCreateName.setText("创建人:" + getItem(position).insertUserName);

        // The marker shows only when showRed is on and the row's optUserId is the current user.
        // GONE must be set otherwise, because a reused row keeps the last visibility.
        if (showRed && Util.isCurrentUser(context, getItem(position).optUserId)) {
            holder.iv_do.setVisibility(View.VISIBLE);
        } else {
            holder.iv_do.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getNum() {
        return datas.size();
    }

    /**
     * The index must lie within datas. notifyDataSetChanged redraws the list with one row fewer.
     */
    public void remove(int index) {
        datas.remove(index);
        notifyDataSetChanged();
    }

    class ViewHolder {
        private TextView tvTemplate, tvDes, tvUnit, tvTime, tvCreateName;
        private ImageView iv_do;

        public ViewHolder(View convertView) {
            tvTemplate = (TextView) convertView.findViewById(R.id.tv_template);
            tvDes = (TextView) convertView.findViewById(R.id.tv_des);
            tvUnit = (TextView) convertView.findViewById(R.id.tv_unit);
            tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            tvCreateName = (TextView) convertView.findViewById(R.id.tv_create_name);
            iv_do = (ImageView) convertView.findViewById(R.id.iv_do);
        }
    }


}
