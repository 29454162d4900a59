package com.mellania.ejianli.ui.contract.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.ui.contract.entity.HtUserOfUnitEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 合同模块 选择班组人员适配器
 */
public class ChoseConstactTeamPeopleAdapter extends MyBaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    List<HtUserOfUnitEntity.MsgBean.UsersBean> users ;
    List<Integer> chose_ids = new ArrayList<>();
    public ChoseConstactTeamPeopleAdapter(List<HtUserOfUnitEntity.MsgBean.UsersBean> users, Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.users= users;
    }
    @Override
    public View getContenView(final int position, View convertView, ViewGroup parent) {
        ViewHolder hodler = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_constract_chose_people, null);
            hodler = new ViewHolder(convertView);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHolder) convertView.getTag();
        }
        // The listener is replaced on every bind, before setChecked below, so a recycled row never
        // writes into the row it showed before.
        hodler.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Skips model writes while getContenView itself sets the box. In the unchecked
                // case the listener still runs, but it only writes false, which the model already
                // holds.
                if(isSetCheck){
                    return;
                }

                if(isChecked){
                    users.get(position).check=true;
                } else {
                    users.get(position).check=false;
                }
            }
        });
        hodler.tv_name.setText(users.get(position).user_name);
        hodler.tv_job.setText(users.get(position).user_type_name);
        Glide.with(context).load(users.get(position).user_pic == null ? null : Uri.parse(users.get(position).user_pic)).error(R.drawable.person_info).into(hodler.civ);


        if(users.get(position).check){
            isSetCheck=true;
            hodler.cb.setChecked(true);
        }else {
            hodler.cb.setChecked(false);
        }
        isSetCheck=false;

        return convertView;
    }

    private boolean isSetCheck = false;

    @Override
    public int getNum() {
        return users.size();
    }

    /**
     * Returns the same list instance on every call, cleared and refilled from the check flags in
     * list order. It is empty when nothing is checked.
     */
    public List<Integer> getChose_id(){
        chose_ids.clear();
        for (int i=0;i<users.size();i++){
            if(users.get(i).check){
                chose_ids.add(users.get(i).user_id);
            }
        }
        return chose_ids;
    }
    class ViewHolder {
        private CheckBox cb;
        private CircleImageView civ;
        private TextView tv_name, tv_job, tv_unit;

        public ViewHolder(View view) {
            cb = (CheckBox) view.findViewById(R.id.cb);
            civ = (CircleImageView) view.findViewById(R.id.civ);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_job = (TextView) view.findViewById(R.id.tv_job);
            tv_unit = (TextView) view.findViewById(R.id.tv_unit);
            // This adapter never shows the unit line of the shared row layout.
            tv_unit.setVisibility(View.GONE);
        }
    }


}
