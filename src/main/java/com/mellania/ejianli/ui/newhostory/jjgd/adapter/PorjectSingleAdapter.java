package com.mellania.ejianli.ui.newhostory.jjgd.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.ProjectsEntity;

import java.util.List;

/**
 * Single-choice list of projects. Only the row at checkPosition shows its check box.
 */
public class PorjectSingleAdapter extends MyBaseAdapter {
    private List<ProjectsEntity.MsgBean.ProjectsBean> projects;
    private Context context;
    private LayoutInflater inflater;
    /**
     * -1 means no row is selected. Row positions start at 0, so -1 never matches one.
     */
    public int checkPosition=-1;
    private int type;

    public PorjectSingleAdapter(List<ProjectsEntity.MsgBean.ProjectsBean> projects, Context contexts, int type) {

        this.context = contexts;
        this.projects = projects;
        this.inflater = LayoutInflater.from(context);
        this.type=type;

    }

    @Override
    public int getNum() {
        return projects.size();
    }



    @Override
    public View getContenView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_project_archive_single, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The listener is set on every bind, not only at inflation, so a recycled view reports the
        // position it shows now.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPosition=i;
                // Redraws every row so the row checked before hides its box.
                notifyDataSetChanged();
            }
        });

        // Visibility is set in both branches because a recycled view may still show the box from
        // an earlier row.
        if(checkPosition==i){
            holder.cb.setChecked(true);
            holder.cb.setVisibility(View.VISIBLE);
        }else{
            holder.cb.setVisibility(View.INVISIBLE);
        }
       if(type==1){
           holder.tv_num.setText("【" + projects.get(i).getDtbm() + "】");
           holder.tv.setText(projects.get(i).getDtmc());
           Drawable drawable = context.getResources().getDrawable(R.drawable.item_archive_template_red);
           holder.iv_guanlian_jianwei.setBackground(drawable);
       }else if(type==2){
           holder.tv_num.setText(projects.get(i).getName());
          if(!projects.get(i).getDtmc().isEmpty()){
              holder.tv.setText("("+projects.get(i).getDtmc()+")");
          }else{
              holder.tv.setText("");
          }
       }
        // A bj_project_id of 0 hides the badge. INVISIBLE keeps its space, so rows stay aligned.
        if (projects.get(i).getBj_project_id() == 0) {
            holder.iv_guanlian_jianwei.setVisibility(View.INVISIBLE);
        } else {
            holder.iv_guanlian_jianwei.setVisibility(View.VISIBLE);
        }

        return view;
    }

     class ViewHolder {
        TextView tv;
        TextView tv_num;

        ImageView imageView;
        CheckBox cb;
        ImageView iv_guanlian_jianwei;
        public ViewHolder(View view) {
            tv = (TextView) view.findViewById(R.id.tv);
            tv_num = (TextView) view.findViewById(R.id.tv_num);

            cb= (CheckBox) view.findViewById(R.id.cb);
            iv_guanlian_jianwei= (ImageView) view.findViewById(R.id.iv_guanlian_jianwei);
        }
    }
}
