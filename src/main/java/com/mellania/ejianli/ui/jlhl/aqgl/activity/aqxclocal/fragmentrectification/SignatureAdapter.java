package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.NewPatrolActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SccUnsignedTaskListEntity;
import com.mellania.ejianli.utils.TimeTools;

import java.util.List;

/**
 * Rows for unsigned tasks. Tapping a row opens NewPatrolActivity for a result, so the context must
 * be an Activity; the constructor casts it.
 */
public class SignatureAdapter extends BaseAdapter {
    /**
     * Also used as the request code, so the host's onActivityResult receives this value.
     */
    private int sign_state = 1;//签名状态，同时作为请求码
    private LayoutInflater inflate;
    private List<SccUnsignedTaskListEntity.MsgBean.UnsignedListBean> datas;
    private Activity context;

    public SignatureAdapter(Context context, List<SccUnsignedTaskListEntity.MsgBean.UnsignedListBean> datas, int sign_state) {
        inflate = LayoutInflater.from(context);
        this.datas = datas;
        this.sign_state = sign_state;
        this.context = (Activity) context;
    }

    @Override
    public int getCount() {
        // datas must be non-null. An empty list gives 0 rows.
        return datas.size()> 0 ? datas.size() : 0;
    }

    @Override
    public SccUnsignedTaskListEntity.MsgBean.UnsignedListBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflate.inflate(R.layout.item_signature_show, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String time = TimeTools.parseTime(getItem(position).insert_time, TimeTools.ZI_YMD_HM);
        holder.tvTime.setText("创建时间:"+time);
        holder.tvPersonCreate.setText("创建人:"+getItem(position).insert_user_name);
        // The completion-time view is always hidden in this list.
        holder.tvTimeIsok.setVisibility(View.GONE);
        // The listener is rebound on every bind so a recycled row opens the item at its current
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    isshow(position);
            }
        });
        return convertView;
    }

    private void isshow(int position) {
            Intent intent = new Intent(context, NewPatrolActivity.class);
            intent.putExtra("safety_common_check_id",getItem(position).safety_common_check_id);
            intent.putExtra("sign_state",sign_state);
            // The result returns to the hosting activity, not to this adapter, with sign_state as
            // its request code.
            context.startActivityForResult(intent,sign_state);
    }

    class ViewHolder {
        private TextView tvTime;
        private TextView tvPersonCreate;
        private TextView tvTimeIsok;

        private ViewHolder(View view) {
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvPersonCreate = (TextView) view.findViewById(R.id.tv_person_create);
            tvTimeIsok = (TextView) view.findViewById(R.id.tv_time_isok);
        }

    }
}
