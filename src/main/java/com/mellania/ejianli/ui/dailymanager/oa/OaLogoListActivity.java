package com.mellania.ejianli.ui.dailymanager.oa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.NineInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.Util;
import com.mellania.util.SpaceItemDecoration;
import com.mellania.util.SwipeItemLayout;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.mellania.utils.recyclerviewutil.ViewHolder;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择logo
 */

public class OaLogoListActivity extends BaseActivity {
    private SuperRecyclerView super_recycler_view;
    private List<NineInfo> mDatas;
    private BaseRecyclerViewAdapter<NineInfo> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews must run before setListener, which configures super_recycler_view; initData
        // runs last because it ends by attaching the adapter.
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        fetchIntent();
        bindViews();
        setListener();
        initData();
        setBaseTitle("选择Logo");
    }

    /**
     * Builds 20 entries named "1" to "20". Each name is the key passed to Util.getOaLogo and also
     * the value returned to the caller.
     */
    private void initData() {
        mDatas = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            NineInfo ninInfo = new NineInfo();
            ninInfo.name = (i + 1) + "";
            mDatas.add(ninInfo);
        }
        setData();
    }

    private void fetchIntent() {
    }

    private void bindViews() {
        super_recycler_view = findViewById(R.id.super_recycler_view);
    }

    private void setListener() {
        // Five columns, so the 20 logos fill four rows.
        super_recycler_view.setLayoutManager(new GridLayoutManager(context, 5));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        super_recycler_view.addItemDecoration(new SpaceItemDecoration(0));
    }

    private void setData() {
        (adapter = new BaseRecyclerViewAdapter<NineInfo>(context, mDatas, R.layout.item_oa_logo) {

            @Override
            public void convert(final ViewHolder holder, final NineInfo list) {
                holder.setBackgroundRes(R.id.iv_icon, Util.getOaLogo(list.name));
            }
        }).setOnItemClickListener(new OnItemClickListener<NineInfo>() {
            @Override
            public boolean onItemLongClick(ViewGroup parent, View itemView, NineInfo itemData, int position) {
                return false;
            }

            @Override
            public void onItemClick(ViewGroup parent, View itemView, NineInfo itemData, int position) {
                // Reuses the launching intent so the caller's own extras come back with "logo",
                // e.g. "7" for the seventh cell.
                Intent intent = getIntent();
                intent.putExtra("logo", itemData.name);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        super_recycler_view.setAdapter(adapter);
    }
}
