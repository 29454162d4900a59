package com.mellania.ejianli.ui.materialmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.MaterialKucunMaterialResult;
import com.mellania.ejianli.model.MaterialModel;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.MyListView;
import com.mellania.utils.ToastUtils;

import java.util.List;

/**
 * Shows one stock material: its type, name, model and remaining count, plus a list of its sources.
 * The button opens the distribution screen for the same material.
 */
public class KucunMaterialDetailsActivity extends BaseActivity {

    public String material_model_id;
    public String unit_id;
    private ScrollView sv;
    private TextView tv_type_name;
    private TextView tv_name;
    private TextView tv_xinghao;
    private TextView tv_number;
    private Button bt;
    private MyListView lv;
    private Handler handler = new Handler();
    private MaterialKucunMaterialResult materialKucunMaterialResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_material_kucun_material_details);

        // This must run before getDatas(), because the request uses the material_model_id and
        // unit_id read from the intent.
        fetchIntent();

        // Views are bound before bindListeners(), which attaches the click listener to bt.
        bindViews();

        bindListeners();

        initDatas();

        getDatas();

    }

    private void fetchIntent() {

        Intent intent = getIntent();
        material_model_id = intent.getStringExtra("material_model_id");
        unit_id = intent.getStringExtra("unit_id");

    }

    private void bindViews() {

        sv = (ScrollView) findViewById(R.id.sv);
        tv_type_name = (TextView) findViewById(R.id.tv_type_name);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_xinghao = (TextView) findViewById(R.id.tv_xinghao);
        tv_number = (TextView) findViewById(R.id.tv_number);
        bt = (Button) findViewById(R.id.bt);
        lv = (MyListView) findViewById(R.id.lv);
    }

    private void initDatas() {

        setBaseTitle("物料详情");
    }

    private void bindListeners() {
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until a non-null result has loaded. The id passed on comes
                // from the loaded result, not from the intent.
                if (materialKucunMaterialResult == null) {
                    return;
                }
                Intent intent = new Intent(context, MaterialDistributionActivity.class);
                intent.putExtra("material_model_id", materialKucunMaterialResult.material_model_id);
                startActivity(intent);
            }
        });
    }

    private void getDatas() {

        // This is an empty string if project_group_id was never stored, and the request is still
        // sent.
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        loadStart();
        addXUtilThread(MaterialModel.getKucunMaterialDetail(context, project_group_id, material_model_id, unit_id, new OnRequestListener<MaterialKucunMaterialResult>() {
            @Override
            public void onSuccess(MaterialKucunMaterialResult result) {
                loadSuccess();
                // A null result ends the loading state and shows a toast. The previous result and
                // page content stay as they were.
                if (result == null) {
                    ToastUtils.show("材料详情为空");
                    return;
                }
                materialKucunMaterialResult = result;
                initPage();
            }

            @Override
            public void onError(String errorMsg) {
                loadNonet();
            }

            @Override
            public void onTimeOut(String timeOutMsg) {
                loadNonet();
            }
        }));


    }

    private void initPage() {

        tv_type_name.setText("物料类型: " + materialKucunMaterialResult.material_type);
        tv_name.setText("物料名称: " + materialKucunMaterialResult.material_name);
        tv_xinghao.setText("型号: " + materialKucunMaterialResult.material_model);
        tv_number.setText("剩余数量: " + materialKucunMaterialResult.residue_count);

        lv.setAdapter(new MyAdapter(context, materialKucunMaterialResult.sourceList));

        // The scroll is posted so it runs after the current pass, once the list's new rows are
        // part of the layout.
        handler.post(new Runnable() {
            @Override
            public void run() {
                sv.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This drops a pending scroll-to-top so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Retrying sends the same request again with the ids taken from the intent.
        getDatas();
    }

    /**
     * Each row shows a source's insert_unit_name and notes.
     */
    private class MyAdapter extends BaseListAdapter<MaterialKucunMaterialResult.Source> {

        public MyAdapter(Context context, List<MaterialKucunMaterialResult.Source> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int i, View view, ViewGroup viewGroup) {

            ViewHolder viewHolder;
            if (view == null) {
                view = inflater.inflate(R.layout.item_material_kucun_material_details, null);
                viewHolder = new ViewHolder();

                viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                viewHolder.tv_picihao = (TextView) view.findViewById(R.id.tv_picihao);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            MaterialKucunMaterialResult.Source item = list.get(i);

            viewHolder.tv_name.setText(item.insert_unit_name);
            viewHolder.tv_picihao.setText(item.notes);

            return view;
        }

        class ViewHolder {
            private TextView tv_name;
            private TextView tv_picihao;

        }

    }
}
