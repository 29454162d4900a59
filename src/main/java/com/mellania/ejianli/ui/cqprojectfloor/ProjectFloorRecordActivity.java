package com.mellania.ejianli.ui.cqprojectfloor;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.FloorCheckBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.mellania.utils.recyclerviewutil.ViewHolder;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.List;

/**
 * Read-only list of examination records, received in the "examineRecord" extra from
 * ProjectFloorDetailActivity.
 */
public class ProjectFloorRecordActivity extends BaseActivity {

    private SuperRecyclerView super_recycler_view;
    private BaseRecyclerViewAdapter<FloorCheckBean.ProjectExamineBean.ExamineRecordBean> adapter;
    private List<FloorCheckBean.ProjectExamineBean.ExamineRecordBean> examineRecordBeanList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);

        fetchIntent();
        initView();

        setBaseTitle("审核记录");
        setData();
    }

    private void fetchIntent() {
        // The cast matches the list that ProjectFloorDetailActivity puts under the same key.
        examineRecordBeanList = (List<FloorCheckBean.ProjectExamineBean.ExamineRecordBean>) getIntent().getSerializableExtra("examineRecord");

    }

    private void initView() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);

        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));


    }


    private void setData() {


        // The adapter is created once; later calls only swap in the data.
        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<FloorCheckBean.ProjectExamineBean.ExamineRecordBean>(context, examineRecordBeanList, R.layout.item_record_floor) {
                @Override
                public void convert(ViewHolder holder, FloorCheckBean.ProjectExamineBean.ExamineRecordBean entity) {
                    holder.setText(R.id.tv_company_name, entity.unit_name);
                    // Hidden first so a recycled row from a rejected record does not keep its
                    // opinion line.
                    holder.setVisible(R.id.tv_reject_content, View.GONE);

                    // Status "1" is shown green, "2" and "5" blue, and "3", "6" and "7" red with
                    // remarks as the rejection opinion.
                    if ("1".equals(entity.status)) {
                        holder.setText(R.id.tv_status, "发起");
                        holder.setBackgroundColor(R.id.tv_status, Color.parseColor( "#6cb353"));
                    } else if ("2".equals(entity.status) || "5".equals(entity.status)) {
                        holder.setText(R.id.tv_status, "通过");
                        holder.setBackgroundColor(R.id.tv_status, Color.parseColor( "#0f96e2"));
                    } else if ("3".equals(entity.status) ||
                            "6".equals(entity.status) ||
                            "7".equals(entity.status)) {


                        holder.setBackgroundColor(R.id.tv_status, Color.parseColor( "#d93433"));

                        holder.setText(R.id.tv_status, "驳回");
                        holder.setText(R.id.tv_reject_content, "驳回意见：" + entity.remarks);
                        holder.setVisible(R.id.tv_reject_content, View.VISIBLE);

                    }
                    holder.setText(R.id.tv_user_name, "操作人：" + entity.name);

                    // insert_time is formatted with the BAR_YMD pattern.
                    holder.setText(R.id.tv_time, "时间：" + TimeTools.parseTime(entity.insert_time, TimeTools.BAR_YMD));
                }
            };
            // Taps do nothing, and long-click returns false so the event is not consumed.
            adapter.setOnItemClickListener(new OnItemClickListener<FloorCheckBean.ProjectExamineBean.ExamineRecordBean>() {
                @Override
                public void onItemClick(ViewGroup parent, View view, FloorCheckBean.ProjectExamineBean.ExamineRecordBean entity, int position) {


                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, FloorCheckBean.ProjectExamineBean.ExamineRecordBean entity, int position) {
                    return false;
                }


            });
            super_recycler_view.setAdapter(adapter);
        } else {
            adapter.setData(examineRecordBeanList);
        }
    }
}
