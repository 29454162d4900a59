package com.mellania.ejianli.ui.cqsign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.qhj.SelectEntity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.signaturechongqing.SignatureManagerActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu of signature management screens. The entries shown depend on which project kinds the user
 * has.
 */
public class SignatureManagerListActivity extends BaseActivity {

    private SuperRecyclerView super_recycler_view;
    private BaseRecyclerViewAdapter<SelectEntity> adapter;
    private List<SelectEntity> selectEntityList = new ArrayList<>();
    private static final int SET_PASSWORD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        initView();
        setBaseTitle("签章管理");
        setData();
    }

    private void initView() {
        super_recycler_view = findViewById(R.id.super_recycler_view);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));

    }

    /**
     * Type codes must match onItemClick: 3 is general, 1 is CA-certified, 2 is Chongqing. The
     * general entry is always present and first. The others are added only when Util reports a
     * matching project. Entries are appended to selectEntityList, which is filled only from
     * onCreate.
     */
    private void setData() {
        SelectEntity generalSignatureEntity = new SelectEntity();
        generalSignatureEntity.setObject("通用签章");
        generalSignatureEntity.setType(3);
        selectEntityList.add(generalSignatureEntity);
        if (Util.haveBeiJingProject(context)) {
            SelectEntity beijingSignatureEntity = new SelectEntity();
            beijingSignatureEntity.setObject("通用签章（ca认证）");
            beijingSignatureEntity.setType(1);
            selectEntityList.add(beijingSignatureEntity);
        }
        if (Util.haveChongQingProject(context)) {
            SelectEntity cqSignatureEntity = new SelectEntity();
            cqSignatureEntity.setObject("重庆签章");
            cqSignatureEntity.setType(2);
            selectEntityList.add(cqSignatureEntity);
        }
        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<SelectEntity>(context, selectEntityList, R.layout.item_record_textview) {
                @Override
                public void convert(com.mellania.utils.recyclerviewutil.ViewHolder helper, SelectEntity contents) {
                    // getObject holds the label string set in setData, so the cast holds for every
                    // entry built there.
                    helper.setText(R.id.tv_location, (CharSequence) contents.getObject());
                    helper.setVisible(R.id.tv_status, View.GONE);
                }
            };
            adapter.setOnItemClickListener(new OnItemClickListener<SelectEntity>() {
                @Override
                public void onItemClick(ViewGroup viewGroup, View view, SelectEntity contents, int position) {
                    //北京ca认证签章
                    if (contents.getType() == 1) {
                        // Every destination receives seal_type "2", whichever entry was clicked.
                        Intent intent = new Intent(activity, GeneralSignatureManagerActivity.class);
                        intent.putExtra("seal_type", "2");
                        startActivity(intent);
                    } else if (contents.getType() == 2) {
                        //重庆签章
                        if (!ChongQingSign.INSTANCE.unitIsChongqing(activity)) {
                            // The Chongqing screen opens only when ChongQingSign reports the unit
                            // as Chongqing. Otherwise the click does nothing here.
                            return;
                        }
                        Intent intent = new Intent(activity, SignatureManagerActivity.class);
                        intent.putExtra("seal_type", "2");
                        startActivity(intent);
                    } else if (contents.getType() == 3) {
                        //通用签章
                        Intent intent = new Intent(activity, NormalSignatureManagerActivity.class);
                        intent.putExtra("seal_type", "2");
                        startActivity(intent);
                    }
                }

                @Override
                public boolean onItemLongClick(ViewGroup viewGroup, View view, SelectEntity contents, int position) {
                    // Long clicks are not consumed.
                    return false;
                }
            });
            super_recycler_view.setAdapter(adapter);
        } else {
            adapter.setData(selectEntityList);
        }
    }

}
