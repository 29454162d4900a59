package com.mellania.ejianli.ui.zlaj.ExpandablelistviewThird;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.zlaj.NewCheckActivity;
import com.mellania.ejianli.ui.zlaj.ProjectDetailActivity;
import com.mellania.ejianli.ui.zlaj.bean.ScplanListBean;
import com.mellania.ejianli.utils.TimeTools;

import java.util.List;

/**
 * Shows three levels, and every row uses the same item_quality_security_check_paln layout. Outer
 * groups are ScPlanListBean entries. Each has one child, a nested CustomExpandableListView that
 * lists its periods. Each period's children are its plan entries. Each level hides different
 * columns of the shared layout.
 */
public class ExpandListViewAdapter extends BaseExpandableListAdapter {
    private LayoutInflater mInflate;
    private List<ScplanListBean.ScPlanListBean> mListData;
    private Context context;
    private AddOrUpdateListener addOrUpdateListener;

    public ExpandListViewAdapter(List<ScplanListBean.ScPlanListBean> mListData, Context context) {
        super();
        this.mListData = mListData;
        this.context = context;
        mInflate = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return mListData.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mListData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is only ever 0 because getChildrenCount returns 1, so this returns the
        // group's first period.
        return mListData.get(groupPosition).periodList.get(childPosition);
    }

    class FirstHolder {
        TextView tv;
        TextView projectName;
        TextView addCheck;
        TextView actualTime;
        TextView planTime;
        LinearLayout detail;
        LinearLayout LLperiod;
        TextView period;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final FirstHolder holder;
        View view = convertView;

        if (view == null) {
            holder = new FirstHolder();
            view = mInflate.inflate(R.layout.item_quality_security_check_paln, parent, false);
            holder.tv = (TextView) view.findViewById(R.id.tv_num);
            holder.projectName = (TextView) view.findViewById(R.id.tv_project_name_zlaj);
            holder.addCheck = (TextView) view.findViewById(R.id.tv_add_check);
            holder.detail = (LinearLayout) view.findViewById(R.id.ll_prodect_detail);
            holder.period = (TextView) view.findViewById(R.id.tv_period);
            holder.LLperiod = (LinearLayout) view.findViewById(R.id.ll_period);
            holder.planTime = (TextView) view.findViewById(R.id.tv_plan_time);
            holder.actualTime = (TextView) view.findViewById(R.id.tv_actual_time);
            view.setTag(holder);
        } else {
            holder = (FirstHolder) view.getTag();
        }
        // Recycled rows carry the previous group's text, so the placeholders are reset before this
        // group's values are set.
        holder.period.setText("...");
        holder.planTime.setText("...");
        holder.actualTime.setText("...");
        // The row number is 1-based, so group 0 shows "1".
        final int num = groupPosition + 1;
        holder.tv.setText(num + "");
        holder.projectName.setText(mListData.get(groupPosition).project_group_name);
        final int childrenCount = getChildrenCount(groupPosition);
        // While expanded, the summary columns are hidden with INVISIBLE rather than GONE, so they
        // keep their space and the columns stay aligned with the nested rows.
        if (isExpanded) {
            setDrable(holder.projectName, 2);
            holder.planTime.setVisibility(View.INVISIBLE);
            holder.LLperiod.setVisibility(View.INVISIBLE);
            holder.actualTime.setVisibility(View.INVISIBLE);
            holder.addCheck.setVisibility(View.INVISIBLE);
        } else {
            setDrable(holder.projectName, 1);
            holder.planTime.setVisibility(View.VISIBLE);
            holder.LLperiod.setVisibility(View.VISIBLE);
            holder.actualTime.setVisibility(View.VISIBLE);
            holder.addCheck.setVisibility(View.VISIBLE);

            if (childrenCount == 0) {
                holder.addCheck.setText("新增");
            } else {
                holder.addCheck.setText("");
                holder.planTime.setText("");
                holder.period.setText("...");
                holder.actualTime.setText("");
            }
        }
        // The listener is set again on every bind so that a recycled view opens the group it shows
        // now. The id is sent as a String extra.
        holder.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = holder.detail.getContext();

                Intent intent = new Intent(context, ProjectDetailActivity.class);
                String projectgoupid = "" + mListData.get(groupPosition).project_group_id;
                intent.putExtra("project_group_id", projectgoupid + "");
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Always exactly one child, the nested list that holds all of this group's periods.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A convert view here can only be one this method returned, so the cast holds. A fresh
        // adapter is set on every bind because a reused view may still show another group's
        // periods.
        CustomExpandableListView expandListView = (CustomExpandableListView) convertView;
        if (convertView == null) {
            expandListView = new CustomExpandableListView(context);
        }
        expandListView.setAdapter(new SecondAdapter(context, mListData.get(groupPosition).periodList));
        return expandListView;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are plain positions, so they change when the data changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The outer child row is not selectable. Clicks on periods and plans are handled inside
        // the nested list.
        return false;
    }

    /***
     * 设置图标
     */
    public void setDrable(TextView textView, int type) {
        // type must be 1 (open icon, collapsed row) or 2 (close icon, expanded row). Any other
        // value leaves drawable null.
        Context context = textView.getContext();
        Drawable drawable = null;
        if (type == 1) {
            drawable = context.getResources().getDrawable(R.drawable.schedule_open);
        } else if (type == 2) {
            drawable = context.getResources().getDrawable(R.drawable.schedule_close);
        }
        // setCompoundDrawables draws nothing unless the bounds are set, so they are sized to the
        // drawable's minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    //holder
    class ThirdHolder {
        TextView tv;
        TextView projectName;
        TextView addCheck;
        LinearLayout detail;
        TextView planTime;
        TextView actualTime;
        LinearLayout peried;
        TextView tvperied;
        LinearLayout ll_project_name;
    }

    class SecondHolder {
        TextView tv;
        TextView projectName;
        TextView addCheck;
        LinearLayout detail;
        TextView planTime;
        TextView actualTime;
        TextView tv_period;
        LinearLayout LLperiod;
        LinearLayout ll_project_name;
    }

    /**
     * Adapter for the nested list. Its groups are one outer group's periods, and its children are
     * each period's planList entries.
     */
    class SecondAdapter extends BaseExpandableListAdapter {
        List<ScplanListBean.PeriodListBean> listSecondModel;
        Context context;
        LayoutInflater inflater;


        public SecondAdapter(Context context, List<ScplanListBean.PeriodListBean> listSecondModel) {
            this.context = context;
            this.listSecondModel = listSecondModel;

            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getGroupCount() {
            return listSecondModel.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // planList must be non-null for every period. An empty list gives a period with no
            // plan rows.
            return listSecondModel.get(groupPosition).planList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return listSecondModel.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return listSecondModel.get(groupPosition).planList.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            final SecondHolder holder;
            View view = convertView;

            if (view == null) {
                holder = new SecondHolder();
                view = mInflate.inflate(R.layout.item_quality_security_check_paln, parent, false);
                holder.tv = (TextView) view.findViewById(R.id.tv_num);
                holder.addCheck = (TextView) view.findViewById(R.id.tv_add_check);
                holder.tv_period = (TextView) view.findViewById(R.id.tv_period);
                holder.ll_project_name = (LinearLayout) view.findViewById(R.id.ll_project_name);
                holder.detail = (LinearLayout) view.findViewById(R.id.ll_prodect_detail);
                holder.LLperiod = (LinearLayout) view.findViewById(R.id.ll_period);
                holder.projectName = (TextView) view.findViewById(R.id.tv_project_name_zlaj);
                holder.planTime = (TextView) view.findViewById(R.id.tv_plan_time);
                holder.actualTime = (TextView) view.findViewById(R.id.tv_actual_time);
                view.setTag(holder);

            } else {
                holder = (SecondHolder) view.getTag();
            }
            holder.tv_period.setText(listSecondModel.get(groupPosition).period);
            holder.addCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Context context = holder.addCheck.getContext();

                    Intent intent = new Intent(context, NewCheckActivity.class);
                    String projectgoupid = "" + mListData.get(groupPosition).project_group_id;
                    intent.putExtra("project_group_id", projectgoupid + "");
                    context.startActivity(intent);

                }
            });
            // Gray left-edge backgrounds and the hidden detail and name columns mark these as
            // nested period rows.
            holder.tv.setBackgroundResource(R.drawable.layer_lst_left_gray);
            holder.ll_project_name.setBackgroundResource(R.drawable.layer_lst_left_gray);
            holder.detail.setVisibility(View.INVISIBLE);
            holder.projectName.setVisibility(View.INVISIBLE);
            final int childrenCount = getChildrenCount(groupPosition);
            // A period with no plans shows "新增" with blank times. Otherwise the placeholders are
            // shown.
            if (childrenCount == 0) {
                holder.addCheck.setText("新增");
                holder.planTime.setText("");
                holder.actualTime.setText("");
            } else {
                holder.addCheck.setText("...");
                holder.planTime.setText("...");
                holder.actualTime.setText("...");
            }
            if (isExpanded) {
                ExpandListViewAdapter.this.setDrable(holder.tv_period, 2);
                holder.planTime.setVisibility(View.INVISIBLE);
                holder.actualTime.setVisibility(View.INVISIBLE);
                holder.addCheck.setVisibility(View.INVISIBLE);
            } else {
                ExpandListViewAdapter.this.setDrable(holder.tv_period, 1);
                holder.planTime.setVisibility(View.VISIBLE);
                holder.actualTime.setVisibility(View.VISIBLE);
                holder.addCheck.setVisibility(View.VISIBLE);
            }
            // A view keeps only one click listener, so this one replaces the listener set above
            // and is the one that runs.
            holder.addCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click acts only when the period has no plans or is expanded. Nothing
                    // happens when no listener is set.
                    if (childrenCount == 0 || isExpanded) {
                        if (addOrUpdateListener != null) {
                            ScplanListBean.PeriodListBean bean = listSecondModel.get(groupPosition);
                            // Uses the period bean's own sc_plan_id, project_group_id and
                            // project_group_name. sc_plan_id is passed as a decimal string.
                            int sc_plan_id = bean.sc_plan_id;
                            String project_group_id = bean.project_group_id;
                            String project_group_name = bean.project_group_name;
                            addOrUpdateListener.createCheck(sc_plan_id + "",project_group_name,project_group_id);

                        }
                    }
                }
            });
            return view;

        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final ThirdHolder holder;
            View view = convertView;
            if (view == null) {
                holder = new ThirdHolder();
                view = mInflate.inflate(R.layout.item_quality_security_check_paln, parent, false);
                holder.tv = (TextView) view.findViewById(R.id.tv_num);
                holder.planTime = (TextView) view.findViewById(R.id.tv_plan_time);
                holder.actualTime = (TextView) view.findViewById(R.id.tv_actual_time);
                holder.addCheck = (TextView) view.findViewById(R.id.tv_add_check);
                holder.ll_project_name = (LinearLayout) view.findViewById(R.id.ll_project_name);
                holder.detail = (LinearLayout) view.findViewById(R.id.ll_prodect_detail);
                holder.projectName = (TextView) view.findViewById(R.id.tv_project_name_zlaj);
                holder.peried = (LinearLayout) view.findViewById(R.id.ll_period);
                view.setTag(holder);
            } else {
                holder = (ThirdHolder) view.getTag();
            }
            // Plan rows show only the plan time, the actual time and a "查看" action. The name,
            // detail and period columns are hidden but keep their space.
            holder.projectName.setVisibility(View.INVISIBLE);
            holder.tv.setBackgroundResource(R.drawable.layer_lst_left_gray);
            holder.ll_project_name.setBackgroundResource(R.drawable.layer_lst_left_gray);
            holder.peried.setBackgroundResource(R.drawable.layer_lst_left_gray);
            holder.detail.setVisibility(View.INVISIBLE);
            holder.peried.setVisibility(View.INVISIBLE);

            // plan_time is turned into a string and formatted with TimeTools.BAR_YMD.
            String planTime1 = TimeTools.parseTime(String.valueOf(listSecondModel.get(groupPosition).planList.get(childPosition).plan_time), TimeTools.BAR_YMD);
            holder.planTime.setText(planTime1);

            // actual_time is an int, and 0 means no actual time has been recorded.
            int actual_time = listSecondModel.get(groupPosition).planList.get(childPosition).actual_time;
            //如果不等于0,再展示,否则只展示空字符串
            if (TextUtils.isEmpty(String.valueOf(actual_time)) || actual_time == 0) {
                holder.actualTime.setText("");
            } else {
                String actualTime = TimeTools.parseTime(String.valueOf(actual_time), TimeTools.BAR_YMD);
                holder.actualTime.setText(actualTime);
            }
            holder.addCheck.setText("查看");
            // The listener is set again on every bind so that it captures this row's current group
            // and child positions.
            holder.addCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addOrUpdateListener != null) {
                        ScplanListBean.PlanListBean bean = listSecondModel.get(groupPosition).planList.get(childPosition);
                        int sc_plan_id = bean.sc_plan_id;
                        String project_group_id = bean.project_group_id;
                        String project_group_name = bean.project_group_name;
                        addOrUpdateListener.createCheck(sc_plan_id + "",project_group_name,project_group_id);

                    }
                }
            });
            return view;

        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Callback for creating or viewing a check. It receives sc_plan_id as a string, then the
     * project group name, then its id. Both period rows and plan rows call it.
     */
    public interface AddOrUpdateListener {
        void createCheck(String scPlanId, String project_group_name, String project_group_id);
    }
    /**
     * May be left unset. Clicks that would call it then do nothing.
     */
    public void setAddOrUpdateListener(AddOrUpdateListener addOrUpdateListener) {
        this.addOrUpdateListener = addOrUpdateListener;
    }
}
