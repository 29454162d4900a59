package com.mellania.ejianli.ui.newhostory.jjgd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.ProjectsEntity;
import com.mellania.ejianli.utils.SpUtils;

import java.util.List;

/**
 * Single-choice project list. The selected id is kept in projiec_id, and a row is checked when its
 * project id matches it.
 */
public class PorjectAdapter extends MyBaseAdapter {
    private List<ProjectsEntity.MsgBean.ProjectsBean> projects;
    private Context context;
    private LayoutInflater inflater;
    public int checkPosition = -1;//点击的位置
    public boolean isShowCb = false;
    public boolean isCheckSingle = false;//设置单个CheckBox选中时，不触发onCheckedChanged
    private String projiec_id;
    private String projiec_name;
    /**
     * With 0, position 0 is an extra row for the project group, and each project sits at i - 1.
     * With 1, projects map 1:1 to positions.
     */
    private int project_must = 0; //0不需要，1需要

    public PorjectAdapter(List<ProjectsEntity.MsgBean.ProjectsBean> projects, Context context, int project_must) {
        this.context = context;
        this.projects = projects;
        this.project_must = project_must;
        inflater = LayoutInflater.from(context);
        projiec_name = SpUtils.getInstance(context).get("project_group_name", null);
        // A stored id of "-1" means the group row at position 0 is the selection.
        projiec_id = SpUtils.getInstance(context).get("archive_project_id", "-1");
    }

    @Override
    public View getContenView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_project_archive, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (isShowCb) {
            holder.cb.setVisibility(View.VISIBLE);
        }
        if (project_must == 0) {
            // Group row: its name comes from preferences, and it is checked only when the selected
            // id is "-1".
            if (i == 0) {
                if (projiec_id.equals("-1")) {
                    // A recycled row still carries its old listener. The flag makes that listener
                    // ignore this programmatic check.
                    isCheckSingle = true;
                    holder.cb.setChecked(true);
                    checkPosition = 0;
                } else {
                    holder.cb.setChecked(false);
                }
                holder.imageView.setBackgroundResource(R.drawable.lou_xm);
                holder.tv.setText(projiec_name);
                holder.iv_guanlian_jianwei.setVisibility(View.INVISIBLE);
            } else {
                // Ids are compared as strings, since the selected id is kept as a string.
                if (!projiec_id.equals("" + projects.get(i - 1).getProject_id())) {
                    holder.cb.setChecked(false);
                } else {
                    isCheckSingle = true;
                    holder.cb.setChecked(true);
                    checkPosition = i;
                }
                holder.imageView.setBackgroundResource(R.drawable.lt2);
                holder.tv.setText(projects.get(i - 1).getName());
                if (projects.get(i - 1).getBj_project_id() == 0) {
                    holder.iv_guanlian_jianwei.setVisibility(View.INVISIBLE);
                } else {
                    holder.iv_guanlian_jianwei.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (!projiec_id.equals("" + projects.get(i).getProject_id())) {
                holder.cb.setChecked(false);
            } else {
                isCheckSingle = true;
                holder.cb.setChecked(true);
                checkPosition = i;
            }
            holder.imageView.setBackgroundResource(R.drawable.lt2);
            holder.tv.setText(projects.get(i).getName());
            if (projects.get(i).getBj_project_id() == 0) {
                holder.iv_guanlian_jianwei.setVisibility(View.INVISIBLE);
            } else {
                holder.iv_guanlian_jianwei.setVisibility(View.VISIBLE);
            }
        }
        holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking does nothing. Only a check selects a row, so the selection cannot
                // become empty by tapping.
                if (isCheckSingle) return;
                if (isChecked) {
                    if (project_must == 1) {
                        projiec_id = projects.get(i).getProject_id() + "";
                    } else {
                        if (i == 0) {
                            projiec_id = "-1";
                        } else {
                            projiec_id = projects.get(i - 1).getProject_id() + "";
                        }
                    }
                    // A redraw unchecks every row except the one that now matches projiec_id. This
                    // keeps the choice single.
                    notifyDataSetChanged();
                }
            }
        });
        // Cleared only after setChecked and the new listener are in place, so user taps are
        // handled again.
        isCheckSingle = false;
        return view;
    }

    @Override
    public int getNum() {
        if (project_must == 0) {
            // The group row is always present. For example, 3 projects give 4 rows, and an empty
            // list still gives 1.
            return projects.size() > 0 ? projects.size() + 1 : 1;
        } else {
            return projects.size() > 0 ? projects.size() : 0;
        }
    }

    class ViewHolder {
        ImageView imageView, iv_guanlian_jianwei;
        TextView tv;
        CheckBox cb;

        public ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.iv);
            tv = (TextView) view.findViewById(R.id.tv);
            cb = (CheckBox) view.findViewById(R.id.cb);
            iv_guanlian_jianwei = (ImageView) view.findViewById(R.id.iv_guanlian_jianwei);
        }
    }
}
