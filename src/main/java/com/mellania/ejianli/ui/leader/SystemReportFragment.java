package com.mellania.ejianli.ui.leader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.qhj.SelectEntity;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.ToastUtils;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.mellania.utils.recyclerviewutil.ViewHolder;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SystemReportFragment extends BaseFragment {

    private String system;
    private View view;
    private SuperRecyclerView super_recycler_view;
    private BaseRecyclerViewAdapter<SelectEntity> adapter;
    private String project_group_id;
    private String project_group_name;
    private String unit_type;
    private String token;
    private List<SelectEntity> selectEntityList = new ArrayList<>();

    /**
     * The only place the arguments are set. onAttach reads them unchecked, so creating the
     * fragment any other way leaves getArguments() null there.
     */
    public static SystemReportFragment newInstance(String project_group_id, String project_group_name) {
        SystemReportFragment myFragment = new SystemReportFragment();
        Bundle bundle = new Bundle();
        bundle.putString("project_group_id", project_group_id);
        bundle.putString("project_group_name", project_group_name);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        Bundle arguments = getArguments();
        // Missing keys fall back to "", so the id passed to the report screen is empty rather than
        // null.
        project_group_id = arguments.getString("project_group_id", "");
        project_group_name = arguments.getString("project_group_name", "");

        // The stored int becomes a string, so an absent "sytem" value gives "-1".
        system = SpUtils.getInstance(activity).getInt("sytem", -1) + "";
        unit_type = SpUtils.getInstance(activity).getString("unit_type", "");
        token = SpUtils.getInstance(activity).getString("token", "");
    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_recyeclerview, 0, 0);
        // createViewLoad must run first because bindViews looks up the list inside view.
        // bindListeners in turn needs the list that bindViews found.
        bindViews();
        bindListeners();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        initDatas();
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
    }

    /**
     * 绑定事件
     *
     */
    private void bindListeners() {

        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));

    }

    /**
     * A fixed two-entry menu. The type field, not the position, decides what a click does.
     */
    private void initDatas() {
        // 数据源，告诉列表展示什么
        SelectEntity selectEntity1 = new SelectEntity();
        selectEntity1.setObject("危大工程");
        selectEntity1.setType(1);
        selectEntityList.add(selectEntity1);
        SelectEntity selectEntity2 = new SelectEntity();
        selectEntity2.setObject("工程互联");
        selectEntity2.setType(2);
        selectEntityList.add(selectEntity2);

        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<SelectEntity>(context, selectEntityList, R.layout.item_textview_arrow) {
                @Override
                public void convert(ViewHolder holder, final SelectEntity bean) {
                    // getObject() must hold a CharSequence, or this cast fails. The entries built
                    // above use String.
                    holder.setText(R.id.tv_text_name, (CharSequence) bean.getObject());

                }

            };
            // 列表的条目点击事件
            adapter.setOnItemClickListener(new OnItemClickListener<SelectEntity>() {
                @Override
                public void onItemClick(ViewGroup parent, View view, SelectEntity entity, int position) {
                    // Type 1 opens the hazardous works report for this fragment's project group.
                    // Type 2 only shows a not-yet-available toast, and any other type does
                    // nothing.
                    if (entity.getType() == 1) { //危大工程
                        Intent intent = new Intent(context, DangerReportActivity.class);
                        intent.putExtra("project_group_id", project_group_id);
                        startActivity(intent);
                    } else if (entity.getType() == 2) {
                        ToastUtils.show("暂未开通");
                    }

                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, SelectEntity entity, int position) {
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            super_recycler_view.setAdapter(adapter);
        } else {
            // Keeps the existing adapter and hands it the current list instead of creating a
            // second adapter.
            adapter.setData(selectEntityList);
        }
    }
}
