package com.mellania.ejianli.ui.contract.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.NoticeCompanyBean;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.myiterface.AddMeetPeopleNumberListener;
import com.mellania.ejianli.view.CircleImageView;

import java.util.List;

/**
 * Checkbox list of units. The selection is kept in each bean's isSelect, and ShareNum receives the
 * whole list after every user toggle.
 */
public class ShowUnitAdapter extends MyBaseAdapter {
    /**
     * Raised around programmatic setChecked calls so the listener ignores them.
     */
    boolean setChecked = false;

    private LayoutInflater layoutInflater;
    private Context context;
    private AddMeetPeopleNumberListener addMeetPeopleNumberListener;
    List<NoticeCompanyBean.MsgBean.UnitsBean> datas;
    private int chose_position = -1;
    private ShareNum shareNum;


    public ShowUnitAdapter(List<NoticeCompanyBean.MsgBean.UnitsBean> datas, Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.datas = datas;
    }

    @Override
    public View getContenView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_people_chose_show, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_name.setText(datas.get(position).name);
        holder.tv_type.setText(datas.get(position).unit_type_name);
        // keep the recycled view's old listener from reacting to the programmatic check
        setChecked = true;
        holder.cb_isadd.setChecked(datas.get(position).isSelect);
        setChecked = false;
        // Set after the check state is restored, and captures this bind's position.
        holder.cb_isadd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (setChecked) {
                    return;
                }
                if (isChecked) {
                    // Stored on the bean so the state survives recycling; binding restores the
                    // checkbox from isSelect.
                    datas.get(position).isSelect=true;
                } else {
                    datas.get(position).isSelect=false;
                }
                if (shareNum!=null){
                    shareNum.showCount(datas);
                }
                // Full redraw after each tap. Rebinding sets checkboxes under the flag, so it does
                // not call back into this listener.
                notifyDataSetChanged();
            }
        });


        return convertView;
    }

    @Override
    public int getNum() {
        return datas.size();
    }

    public NoticeCompanyBean.MsgBean.UnitsBean getChosePerson() {
        if (chose_position == -1) {
            return null;
        } else {
            return datas.get(chose_position);
        }

    }



    /**
     * Returns null for a null or empty list, never an empty list, so callers must check for null.
     */
    public List<NoticeCompanyBean.MsgBean.UnitsBean> getData() {

        if (datas==null||datas.size()==0){
            return null;
        }else{
            return datas;
        }
    }

    class ViewHolder {
        public CircleImageView iv_icon;
        public TextView tv_name;
        public TextView tv_type;
        public CheckBox cb_isadd;


        public ViewHolder(View convertView) {
            iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon_friends_addresslist);
            // Avatar hidden; units show only name and type.
            iv_icon.setVisibility(View.GONE);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name_friends_addresslist);
            tv_type = (TextView) convertView.findViewById(R.id.tv_type_friends_addresslist);
            cb_isadd = (CheckBox) convertView.findViewById(R.id.cb_isadd);


        }
    }

    /**
     * Receives the whole list after each user toggle, so the receiver can count the items whose
     * isSelect is true.
     */
    public interface ShareNum {
        void showCount(List<NoticeCompanyBean.MsgBean.UnitsBean> sharePeopleNum);
    }
    public void setShareNum(ShareNum shareNum){
        this.shareNum=shareNum;
    }
}
