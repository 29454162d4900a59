package com.mellania.ejianli.ui.materialmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.MaterialUsedListByProjectEntity;
import com.mellania.ejianli.model.MaterialModel;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.utils.Util;

import java.util.List;

/**
 * 描述：每种物料使用的情况
 */

public class MaterialUsedListByMaterialActivity extends BaseActivity {
    private RelativeLayout rlSelectFloor;
    private TextView tvFloorName;
    private TextView tvCount;
    private ListView lv;
    String material_id;
    String material_name;
    List<MaterialUsedListByProjectEntity.Msg.UsedList> usedList;
    MyBaseAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_sgf_material_material_use);
        // The views must be found first: fetchIntent writes tvFloorName and bindViews attaches a
        // listener to rlSelectFloor.
        initView();
        fetchIntent();
        setBaseTitle("每种物料使用情况");
        bindViews();
    }

    private void bindViews() {
        rlSelectFloor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MaterialUsedChoseListActivity.class);
                // 1314 must match the requestCode checked in onActivityResult.
                startActivityForResult(intent,1314);
            }
        });
    }

    private void initView() {
        rlSelectFloor = (RelativeLayout) findViewById(R.id.rl_select_floor);
        tvFloorName = (TextView) findViewById(R.id.tv_floor_name);
        tvCount = (TextView) findViewById(R.id.tv_count);
        lv = (ListView) findViewById(R.id.lv);
    }

    private void fetchIntent() {
        material_id = getIntent().getStringExtra("material_id");
        material_name = getIntent().getStringExtra("material_name");
        tvFloorName.setText(material_name);
        // The request is sent as soon as the extras are read, so material_id must be set first.
        getDatas();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the chooser is handled. A cancelled pick or null data keeps the
        // current material and list.
        if(requestCode==1314&&resultCode==RESULT_OK){
            if(data!=null){
                material_id = data.getStringExtra("material_id");
                material_name = data.getStringExtra("material_name");
                tvFloorName.setText(material_name);
                // Requests the usage list again for the newly chosen material.
                getDatas();
            }
        }
    }

    private void getDatas() {
        MyMaterialUseActivity.UpBean upBean = new MyMaterialUseActivity.UpBean();
        addXUtilThread(MaterialModel.getMaterialUsedListByMaterial(context, material_id, new OnRequestListener<MaterialUsedListByProjectEntity>() {
            @Override
            public void onSuccess(MaterialUsedListByProjectEntity result) {
                loadSuccess();

                usedList = result.msg.usedList;
                // When the check passes, a new adapter is built and set. Otherwise an existing
                // adapter is only notified, and it reads the usedList field that now holds this
                // result.
                boolean isEmpty = Util.isListNotNull(usedList);
                if (isEmpty) {
                    initDatas();
                } else {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onTimeOut(String errorMsg) {
                loadNonet();
            }

            @Override
            public void onError(String errorMsg) {
                loadSuccess();
                usedList = null;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }));
    }

    private void initDatas() {
        // Reads usedList at call time rather than a copy, so reassigning the field changes what
        // rows show.
        adapter = new MyBaseAdapter() {
            @Override
            public int getNum() {
                return usedList == null ? 0 : usedList.size();
            }

            @Override
            public View getContenView(final int position, View view, ViewGroup viewGroup) {
                ViewHolder holder = null;
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.sgf_material_unit_use_item2, null);
                    holder = new ViewHolder(view);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                holder.tvName.setText(usedList.get(position).projectName);
                holder.tvNum.setText(usedList.get(position).usedAmount);
                // The listener is re-set on every bind so that a recycled row opens the item at
                // its current position.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, MaterialUsedListActivity.class);
                        // Only projectId and materialId are passed, so MaterialUsedListActivity
                        // gets null for usedUserId.
                        intent.putExtra("projectId",usedList.get(position).projectId);
                        intent.putExtra("materialId",usedList.get(position).materialId);
                        startActivity(intent);
                    }
                });
                return view;
            }


            class ViewHolder {
                private TextView tvName;
                private TextView tvNum;

                public ViewHolder(View view) {
                    tvName = (TextView) view.findViewById(R.id.tv_name);
                    tvNum = (TextView) view.findViewById(R.id.tv_num);
                }
            }
        };
        lv.setAdapter(adapter);
    }

}
