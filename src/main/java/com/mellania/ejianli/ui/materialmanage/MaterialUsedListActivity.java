package com.mellania.ejianli.ui.materialmanage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.MaterialUsedListEntity;
import com.mellania.ejianli.model.MaterialModel;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;

import java.util.List;

/**
 * 描述：物力使用记录
 */

public class MaterialUsedListActivity extends BaseActivity {


    String projectId;

    String materialId;

    String usedUserId;
    public List<MaterialUsedListEntity.Msg.MaterialUsedList> materialUsedList;
    private ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout is set before any findViewById call in bindViews.
        setViewTitleAndLoad(R.layout.base_lv);
        // The extras must be read before initView, because the request is built from projectId,
        // usedUserId and materialId.
        fetchIntent();
        // lv must be bound before the response arrives, since initDatas sets its adapter.
        bindViews();
        initView();
        setBaseTitle("使用记录");
    }

    private void bindViews() {
        lv = (ListView) findViewById(R.id.lv);
    }

    private void initView() {
        MyMaterialUseActivity.UpBean upBean = new MyMaterialUseActivity.UpBean();
        addXUtilThread(MaterialModel.getMaterialUsedList(context, projectId, usedUserId, materialId, new OnRequestListener<MaterialUsedListEntity>() {
            @Override
            public void onSuccess(MaterialUsedListEntity result) {
                loadSuccess();

                // The adapter reads this field on every call, so this list is what the rows show.
                materialUsedList = result.msg.materialUsedList;
                // initDatas runs only when Util.isListNotNull returns true; any other result shows
                // the no-data state.
                boolean isEmpty=Util.isListNotNull(materialUsedList);
                if(isEmpty){
                    initDatas();
                }else {
                    loadNoData();
                }
            }

            @Override
            public void onTimeOut(String errorMsg) {
                // A timeout shows the no-network state, which offers reload.
                loadNonet();
            }

            @Override
            public void onError(String errorMsg) {

            }
        }));
    }

    private void initDatas() {
        lv.setAdapter(new Adapter());
    }


    private void fetchIntent() {
        getIntent();
        // getStringExtra gives null for an absent key. MaterialUsedListByMaterialActivity sends
        // only projectId and materialId, so this stays null when opened from there.
        usedUserId = getIntent().getStringExtra("usedUserId");
        projectId = getIntent().getStringExtra("projectId");
        materialId = getIntent().getStringExtra("materialId");

    }

    /**
     * Row count and content come straight from materialUsedList, which must be non-null before
     * this adapter is set.
     */
    class Adapter extends MyBaseAdapter {

        @Override
        public int getNum() {
            return materialUsedList.size();
        }

        @Override
        public View getContenView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows reuse the ViewHolder stored in the view tag instead of looking the
            // views up again.
            ViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.sgf_material_use_item, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tvNum.setText("数量:"+materialUsedList.get(i).usedAmount);
            holder.tvUnit.setText("单位工程:"+materialUsedList.get(i).projectName+",部位："+materialUsedList.get(i).position);
            holder.tvUserName.setText("使用人:"+materialUsedList.get(i).insertUserName);
            // insertTime is formatted with the DOT_YMD_HM pattern.
            holder.tvUserTime.setText("使用时间:"+ TimeTools.parseTime(materialUsedList.get(i).insertTime,TimeTools.DOT_YMD_HM));
            holder.tvNote.setText("备注:"+materialUsedList.get(i).remarke);
            return view;
        }


        class ViewHolder {
            private TextView tvNum;
            private TextView tvUnit;
            private TextView tvUserName;
            private TextView tvUserTime;
            private TextView tvNote;

            public ViewHolder(View view) {
                tvNum = (TextView) view.findViewById(R.id.tv_num);
                tvUnit = (TextView) view.findViewById(R.id.tv_unit);
                tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
                tvUserTime = (TextView) view.findViewById(R.id.tv_user_time);
                tvNote = (TextView) view.findViewById(R.id.tv_note);
            }
        }

        private void initView() {

        }
    }
}
