package com.mellania.ejianli.ui.materialmanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;

import java.util.List;

/**
 * 实施工厂单位工程物料使用记录--页面
 */

public class UnitUseActivity extends BaseActivity {

    private RelativeLayout rlSelectFloor;
    private TextView tvFloorName;
    private TextView tvCount;
    private ListView lv;
    String projectName;
    String projectId;
    List<MaterialUsedListByProjectEntity.Msg.UsedList> usedList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewTitleAndLoad(R.layout.activity_sgf_material_unit_use);
        // initView must come first: fetchIntent writes to tvFloorName and starts the first
        // request.
        initView();
        fetchIntent();
        setBaseTitle("单位工程物料使用记录");
        bindViews();
    }

    private void bindViews() {
        rlSelectFloor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
                // The request code 1314 must match the check in onActivityResult.
                startActivityForResult(intent, 1314);
            }
        });
    }

    private void initView() {
        rlSelectFloor = (RelativeLayout) findViewById(R.id.rl_select_floor);
        tvFloorName = (TextView) findViewById(R.id.tv_floor_name);
        tvCount = (TextView) findViewById(R.id.tv_count);
        lv = (ListView) findViewById(R.id.lv);
    }

    /**
     * Nothing is read from the Intent here. The label falls back to the saved project group name,
     * and projectId is still unset, so the first request is sent with projectId null.
     */
    private void fetchIntent() {
        if(TextUtils.isEmpty(projectName)){
            projectName = SpUtils.getInstance(context).getString("project_group_name", "");
        }
        tvFloorName.setText(projectName);
        getDatas();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick that carries data replaces the project id and name and reloads. A
        // cancel keeps the current list and label.
        if (requestCode == 1314 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                projectId = data.getStringExtra("id");
                projectName = data.getStringExtra("name");
                tvFloorName.setText(projectName);
                getDatas();
            }
        }

    }

    private void getDatas() {
        MyMaterialUseActivity.UpBean upBean = new MyMaterialUseActivity.UpBean();

        addXUtilThread(MaterialModel.getMaterialUsedListByProject(context, projectId, new OnRequestListener<MaterialUsedListByProjectEntity>() {
            @Override
            public void onSuccess(MaterialUsedListByProjectEntity result) {
                loadSuccess();
                usedList=result.msg.usedList;
                // An adapter is built only for a non-null, non-empty list. Otherwise the ListView
                // has its adapter removed.
                if(Util.isListNotNull(usedList)){
                    initDatas();
                } else {
                    lv.setAdapter(null);
                }
            }

            @Override
            public void onTimeOut(String msg) {
                loadNonet();
            }

            @Override
            public void onError(String error) {
                lv.setAdapter(null);
            }
        }));
    }

    /**
     * The adapter reads the usedList field directly rather than a copy, so reassigning the field
     * changes what this adapter sees.
     */
    private void initDatas() {
        lv.setAdapter(new MyBaseAdapter() {
            @Override
            public View getContenView(final int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                // Rows are reused: a new view and holder are made only when there is no recycled
                // view, and the holder rides on the view's tag.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.sgf_material_unit_use_item, null);
                    viewHolder = new ViewHolder(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                viewHolder.tvName.setText(usedList.get(position).materialName);
                viewHolder.tvType.setText(usedList.get(position).materialModel);
                viewHolder.tvNum.setText(usedList.get(position).usedAmount);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, MaterialUsedListActivity.class);
                        // position is final, so each row's listener opens its own material.
                        // projectId is the one current at click time and can still be null before
                        // any floor is picked.
                        intent.putExtra("projectId",projectId);
                        intent.putExtra("materialId",usedList.get(position).materialId);
                        startActivity(intent);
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

                public ViewHolder(View rootView) {
                    tvName = (TextView) rootView.findViewById(R.id.tv_name);
                    tvType = (TextView) rootView.findViewById(R.id.tv_type);
                    tvNum = (TextView) rootView.findViewById(R.id.tv_num);
                }

            }
        });
    }
}
