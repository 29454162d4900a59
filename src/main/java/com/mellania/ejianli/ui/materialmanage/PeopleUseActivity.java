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
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.utils.Util;

import java.util.List;

/**
 * Lists material usage per worker. It starts showing "所有" with usedUserId null and reloads after a
 * person is picked.
 */
public class PeopleUseActivity extends BaseActivity {


    private RelativeLayout rlSelectFloor;
    private TextView tvFloorName;
    private TextView tvCount;
    private ListView lv;
    public MyBaseAdapter adapter;
    String user_name = "所有";
    String usedUserId;
    List<MaterialUsedListByProjectEntity.Msg.UsedList> usedList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_sgf_material_unit_use);
        initView();
        // This starts the load, so it must come after initView: the result callback fills lv and
        // expects the views to exist.
        fetchIntent();
        setBaseTitle("工人物料使用情况");
        bindViews();
    }

    private void bindViews() {
        rlSelectFloor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
                // Picker filters are comma-separated level and unit-kind lists. Single selection
                // means exactly one "user_id" and "name" come back.
                intent.putExtra("levels", "1,2,3,4");
                intent.putExtra("unitKinds", "1,2,3,4,7,8");
                intent.putExtra("title_name", "选择物料使用人员");
                intent.putExtra("single_select", true);
                // 1314 must match the request code tested in onActivityResult.
                startActivityForResult(intent, 1314);
            }
        });
    }

    private void initView() {
        rlSelectFloor = (RelativeLayout) findViewById(R.id.rl_select_floor);
        tvFloorName = (TextView) findViewById(R.id.tv_floor_name);
        tvCount = (TextView) findViewById(R.id.tv_count);
        lv = (ListView) findViewById(R.id.lv);
        tvFloorName.setText(user_name);

    }

    private void fetchIntent() {
        getDatas();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1314 && resultCode == RESULT_OK) {
            if (data != null) {
                usedUserId = data.getStringExtra("user_id");
                user_name = data.getStringExtra("name");
                tvFloorName.setText(user_name);
                // Each pick replaces usedList with the new person's records and rebuilds or
                // refreshes the list.
                getDatas();
            }
        }
    }

    private void getDatas() {
        MyMaterialUseActivity.UpBean upBean=new MyMaterialUseActivity.UpBean();
        addXUtilThread(MaterialModel.getMaterialUsedListByUser(context, usedUserId, new OnRequestListener<MaterialUsedListByProjectEntity>() {
            @Override
            public void onSuccess(MaterialUsedListByProjectEntity list) {
                loadSuccess();
                usedList =list.msg.usedList;
                // A non-empty result installs a new adapter. An empty one only notifies the
                // existing adapter, which then reads the replaced usedList field.
                if (Util.isListNotNull(usedList)) {
                    initDatas();
                }else {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            @Override
            public void onError(String error) {
            }

            @Override
            public void onTimeOut(String error) {
                loadNonet();

            }
        }));
    }


    private void initDatas() {
        // The adapter reads the usedList field by position on every call rather than keeping its
        // own copy. Replacing the field changes what it shows.
        lv.setAdapter(adapter = new MyBaseAdapter() {
            @Override
            public View getContenView(final int position, View convertView, ViewGroup parent) {

                ViewHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(PeopleUseActivity.this.context).inflate(R.layout.sgf_material_unit_use_item, null);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.tvName.setText(usedList.get(position).materialName);
                holder.tvType.setText(usedList.get(position).materialModel);
                holder.tvNum.setText(usedList.get(position).usedAmount);
                // The listener is set on every bind so that a recycled row opens the material at
                // its current position. It passes the currently picked user id, which is null
                // while "所有" is shown.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent1 = new Intent(activity, MaterialUsedListActivity.class);
                        intent1.putExtra("usedUserId",usedUserId);
                        intent1.putExtra("materialId",usedList.get(position).materialId);
                        startActivity(intent1);
                    }
                });
                return convertView;
            }

            @Override
            public int getNum() {
                return usedList.size();
            }

            class ViewHolder {
                private TextView tvName;
                private TextView tvType;
                private TextView tvNum;

                public ViewHolder(View view) {
                    tvName = (TextView) view.findViewById(R.id.tv_name);
                    tvType = (TextView) view.findViewById(R.id.tv_type);
                    tvNum = (TextView) view.findViewById(R.id.tv_num);

                }
            }
        });
    }

}
