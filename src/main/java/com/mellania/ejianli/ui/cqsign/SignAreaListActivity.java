package com.mellania.ejianli.ui.cqsign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.mellania.R;
import com.mellania.ejianli.base.details.SignatureListActivity;
import com.mellania.ejianli.bean.qhj.SelectEntity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SignAreaListActivity extends BaseActivity {
    private static final int UPDATE_DATA = 1;
    private BaseRecyclerViewAdapter<SelectEntity> adapter;

    private List<SelectEntity> selectEntityList = new ArrayList<>();
    private SuperRecyclerView super_recycler_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        initView();
        setBaseTitle("签名管理");
        setData();
    }


    private void initView() {
        super_recycler_view = findViewById(R.id.super_recycler_view);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, OrientationHelper.VERTICAL));
    }

    /**
     * Entries are added in a fixed order. Type 1 is always present. Types 2 and 3 appear only when
     * the user has projects of that kind. The type values must match the branches in onItemClick.
     */
    private void setData() {
        SelectEntity selectEntity = new SelectEntity();
        selectEntity.setObject("通用签章");
        selectEntity.setType(1);
        selectEntityList.add(selectEntity);
        if (Util.haveChongQingProject(context)) {
            SelectEntity selectEntity2 = new SelectEntity();
            selectEntity2.setType(2);
            selectEntity2.setObject("重庆签章");
            selectEntityList.add(selectEntity2);
        }
        if (Util.haveBeiJingProject(context)) {
            SelectEntity selectEntity2 = new SelectEntity();
            selectEntity2.setObject("CA签章");
            selectEntity2.setType(3);
            selectEntityList.add(selectEntity2);
        }
        // The adapter is built on the first call only. Any later call just hands it the current
        // list.
        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<SelectEntity>(context, selectEntityList, R.layout.item_record_textview) {
                @Override
                public void convert(com.mellania.utils.recyclerviewutil.ViewHolder holder, SelectEntity entity) {
                    // getObject holds the label string set in setData, so the cast to CharSequence
                    // holds for every entry.
                    holder.setText(R.id.tv_location, (CharSequence) entity.getObject());
                    holder.setVisible(R.id.tv_status, View.GONE);

                }
            };
            adapter.setOnItemClickListener(new OnItemClickListener<SelectEntity>() {
                @Override
                public void onItemClick(ViewGroup parent, View view, SelectEntity SelectEntity, int position) {
                    // Each type opens its own screen. An unknown type does nothing.
                    if (SelectEntity.getType() == 1) {
                        Intent intent = new Intent(context, NormalGeneralSignSetDetailActivity.class);
                        startActivity(intent);
                    } else if (SelectEntity.getType() == 2) {
                        jumpCQ();
                    } else if (SelectEntity.getType() == 3) {
                        Intent intent = new Intent(context, GeneralSignSetDetailActivity.class);
                        startActivity(intent);
                    }

                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, SelectEntity SelectEntity, int position) {
                    // Returning false leaves long presses unconsumed.
                    return false;
                }
            });
            super_recycler_view.setAdapter(adapter);
        } else {
            adapter.setData(selectEntityList);
        }

    }

    /**
     * The Chongqing list opens only when the unit check passes. Otherwise tapping the entry has no
     * effect.
     */
    private void jumpCQ() {
        if (ChongQingSign.INSTANCE.unitIsChongqing(activity)) {
            Intent intent = new Intent(activity, SignatureListActivity.class);
            startActivity(intent);
        }

    }
}
