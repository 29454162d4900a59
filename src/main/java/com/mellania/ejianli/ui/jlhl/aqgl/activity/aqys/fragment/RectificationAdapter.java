package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.AccListEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.utils.TimeTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds acceptance rows. It keeps the list reference it is given, so appends to that same list
 * show up after notifyDataSetChanged.
 */
public class RectificationAdapter extends MyBaseAdapter {

    private Context context;
    private LayoutInflater inflate;
    List<AccListEntity.MsgBean.SafetyAccListsBean> sccListsBeen = new ArrayList<>();
    private String states;

    public RectificationAdapter(Context context, List<AccListEntity.MsgBean.SafetyAccListsBean> sccListsBeen, String states) {
        this.context = context;
        this.sccListsBeen = sccListsBeen;
        inflate = LayoutInflater.from(context);
        this.states = states;
    }

    @Override
    public int getNum() {
        return sccListsBeen.size();
    }

    @Override
    public View getContenView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // The holder is stored as the view tag, so recycled rows skip the findViewById
            // lookups.
            convertView = inflate.inflate(R.layout.item_lv_rectification_activity, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        long l = Long.parseLong(sccListsBeen.get(position).getRectification_deadline() + "000");
        String rectification_deadline = TimeTools.parseTime(String.valueOf(sccListsBeen.get(position).getRectification_deadline()), TimeTools.ZI_YMD_HMS);
        // The time label depends on states: "2" shows the deadline, "6" the archive time, "72" the
        // signing time, and any other value the finish time. states must be non-null.
        if (states.equals("2")) {
            holder.tv_time_isok.setText("整改期限：" + rectification_deadline);
        } else if (states.equals("6")) {
            Object output_time = sccListsBeen.get(position).getOutput_time();
            String isok_tiem = TimeTools.parseTime("" + output_time, TimeTools.ZI_YMD_HMS);
            // A null output_time shows the label with no value.
            if (output_time != null) {
                holder.tv_time_isok.setText("归档时间：" + isok_tiem);
            } else {
                holder.tv_time_isok.setText("归档时间：");
            }
        } else {
            if (sccListsBeen.get(position).getRectification_finish_time() != null) {
                String isok_tiem = TimeTools.parseTime(String.valueOf(sccListsBeen.get(position).getRectification_finish_time()), TimeTools.ZI_YMD_HMS);
                // A finish time of "0" falls back to send_time, and to insert_time if send_time is
                // also "0".
                if (("" + sccListsBeen.get(position).getRectification_finish_time()).equals("0")) {
                    String aDefault_time = "" + sccListsBeen.get(position).getSend_time();
                    if (aDefault_time.equals("0")) {
                         isok_tiem = TimeTools.parseTime(""+sccListsBeen.get(position).getInsert_time(), TimeTools.ZI_YMD_HMS);
                    }else {
                        isok_tiem = TimeTools.parseTime(aDefault_time, TimeTools.ZI_YMD_HMS);
                    }
                }
                if (states.equals("72")){
                    String sign_time = ""+sccListsBeen.get(position).getSign_time();
                    String s = TimeTools.parseTime(sign_time, TimeTools.ZI_YMD_HMS);
                    // An empty or "0" sign time shows only the label.
                    if (TextUtils.isEmpty(sign_time) || sign_time.equals("0")){
                        holder.tv_time_isok.setText("签字完成时间：");
                    }else {
                        holder.tv_time_isok.setText("签字完成时间：" + s);
                    }
                }else {
                    holder.tv_time_isok.setText("完成时间：" + isok_tiem);
                }

            } else {
                holder.tv_time_isok.setText(states.equals("72") ? "签字完成时间：" : "完成时间：");
            }
        }
        long currentTimeMillis = System.currentTimeMillis();
        holder.tv_time_rectification.setText(sccListsBeen.get(position).getFirst_level_node_name());
        holder.tv_person_create.setText("验收员：" + sccListsBeen.get(position).getInsert_user_name());


        return convertView;
    }


    class ViewHolder {
        private TextView tv_time_rectification;
        private TextView tv_person_create;
        private TextView tv_time_isok;

        public ViewHolder(View view) {
            tv_time_rectification = (TextView) view.findViewById(R.id.tv_time_rectification);
            tv_person_create = (TextView) view.findViewById(R.id.tv_person_create);
            tv_time_isok = (TextView) view.findViewById(R.id.tv_time_isok);
        }
    }
}
