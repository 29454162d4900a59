package com.mellania.ejianli.ui.cqcompanyrecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.signaturechongqing.bean.GetUnitRelationBean;
import com.mellania.ejianli.ui.signaturechongqing.net.GetUnitRelationNet;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 备案
 */
public class RecordListActivity extends BaseActivity {
    /**
     * Created on the first net() call and reused for every later load.
     */
    GetUnitRelationNet mNet;

    private BaseRecyclerViewAdapter<GetUnitRelationBean.MsgBean.DataBean> adapter;
    List<GetUnitRelationBean.MsgBean.DataBean> data = new ArrayList<>();
    private String organization_code;
    private SuperRecyclerView super_recycler_view;
    private static final int UPDATE_DATA = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        initView();
        setBaseTitle("建委备案");
        net();
    }

    private void initView() {
        super_recycler_view = findViewById(R.id.super_recycler_view);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));

        // Builds the adapter over the still-empty list, so the view has one before the first
        // response arrives. Later calls only refresh it.
        setData();

    }

    private void net() {
        if (mNet == null) {
            mNet = new GetUnitRelationNet(activity) {
                @Override
                public void success(GetUnitRelationBean bean) {
                    // Kept so it can be passed as the intent extra when a row is tapped.
                    organization_code = bean.msg.organization_code;
                    // Old rows are dropped either way, so an empty or missing list clears the
                    // screen.
                    if (Util.isListNotNull(bean.msg.data)) {
                        data.clear();
                        data.addAll(bean.msg.data);
                    } else {
                        data.clear();
                    }
                    setData();
                }
            };
        }

        addXUtilThread(mNet.net());
    }

    private void setData() {

        if (adapter == null) {
            adapter = new BaseRecyclerViewAdapter<GetUnitRelationBean.MsgBean.DataBean>(context, data, R.layout.item_record_textview) {
                @Override
                public void convert(com.mellania.utils.recyclerviewutil.ViewHolder holder, GetUnitRelationBean.MsgBean.DataBean item) {
                    holder.setText(R.id.tv_location, item.name);
                    // Code -1 marks an entry that is not open yet: grey text, no arrow, and taps
                    // are ignored. Code 0 means not filed, and every other value counts as filed.
                    if(item.code==-1){
                        holder.setText(R.id.tv_status,"暂未开放");
                        holder.setTextColor(R.id.tv_status,getResources().getColor(R.color.black_B0B0B0));
                        holder.setVisible(R.id.iv_arrow, View.INVISIBLE);

                    }else if (item.code == 0) {
                        holder.setText(R.id.tv_status, "未备案");
                        holder.setTextColor(R.id.tv_status,getResources().getColor(R.color.black_525252));
                        holder.setVisible(R.id.iv_arrow, View.VISIBLE);
                    } else {
                        holder.setText(R.id.tv_status, "已备案");
                        holder.setTextColor(R.id.tv_status,getResources().getColor(R.color.black_A0D519));
                        holder.setVisible(R.id.iv_arrow, View.VISIBLE);
                    }
                }

            };
            adapter.setOnItemClickListener(new OnItemClickListener<GetUnitRelationBean.MsgBean.DataBean>() {

                @Override
                public void onItemClick(ViewGroup parent, View view, GetUnitRelationBean.MsgBean.DataBean item, int position) {
                    // Any row other than -1 opens the same detail screen, whichever entry was
                    // tapped.
                    if(item.code!=-1){
                        Intent intent = new Intent(activity, RecordItemDetailActivity.class);
                        intent.putExtra("organization_code", organization_code);
                        startActivityForResult(intent, UPDATE_DATA);
                    }

                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, GetUnitRelationBean.MsgBean.DataBean item, int position) {
                    return false;
                }
            });
            super_recycler_view.setAdapter(adapter);
        } else {
            adapter.setData(data);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPDATE_DATA && resultCode == RESULT_OK) {
            // mNet is non-null here because onCreate already ran net().
            mNet.net();
        }
    }
}
