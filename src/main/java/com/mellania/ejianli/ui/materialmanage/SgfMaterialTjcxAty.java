package com.mellania.ejianli.ui.materialmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.MaterialEntity;
import com.mellania.ejianli.model.MaterialModel;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.WebviewLoadHtmlStringActivity;

/**
 * 实施工厂出入库情况统计及各类物料使用情况统计--页面
 */

public class SgfMaterialTjcxAty extends BaseActivity {

    private ImageView ivUnitUse;
    private ImageView ivPeopleUse;
    private ImageView ivTypeUse;
    private ImageView ivIntoUse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById only finds views once the
        // content view exists.
        setViewTitleAndLoad(R.layout.activity_sgf_material_tjcx);
        fetchIntent();
        // initView must run before bindViews, which attaches listeners to the fields that initView
        // fills.
        initView();
        bindViews();
    }

    private void bindViews() {
        //单位工程物料使用记录
        ivUnitUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UnitUseActivity.class);
                startActivity(intent);
            }
        });
        //领用人物料使用记录
        ivPeopleUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PeopleUseActivity.class);
                startActivity(intent);
            }
        });
        //类型物料使用记录
        ivTypeUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type usage first asks the server for a material, then opens that material's
                // usage list.
                getDatas1();
            }
        });
        //出入库统计
        ivIntoUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDatas();
            }
        });
    }

    private void getDatas() {
        // The whole response string is handed to the web view page under "yourData", with a fixed
        // page title.
        addXUtilThread(MaterialModel.getStatisticWarehouseRecord(context, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                loadSuccess();
                Intent intent=new Intent(activity, WebviewLoadHtmlStringActivity.class);
                intent.putExtra("title","出入库情况统计");
                intent.putExtra("yourData",result);
                startActivity(intent);
            }

            @Override
            public void onTimeOut(String msg) {
                loadNonet();
            }

            @Override
            public void onError(String error) {

            }
        }));
    }

    private void getDatas1() {
        addXUtilThread(MaterialModel.getMaterialFirst(context, new OnRequestListener<MaterialEntity>() {
            @Override
            public void onSuccess(MaterialEntity result) {
                loadSuccess();
                // If the server returns no material, no page opens, although the loading state is
                // still cleared.
                if(result.msg.material!=null){
                    Intent intent=new Intent(activity, MaterialUsedListByMaterialActivity.class);
                    intent.putExtra("material_id",result.msg.material.materialId);
                    intent.putExtra("material_name",result.msg.material.materialName);
                    startActivity(intent);
                }
            }

            @Override
            public void onTimeOut(String msg) {
                loadNonet();
            }

            @Override
            public void onError(String error) {

            }
        }));
    }

    private void initView() {
        ivUnitUse = (ImageView) findViewById(R.id.iv_unit_use);
        ivPeopleUse = (ImageView) findViewById(R.id.iv_people_use);
        ivTypeUse = (ImageView) findViewById(R.id.iv_type_use);
        ivIntoUse = (ImageView) findViewById(R.id.iv_into_use);
    }

    private void fetchIntent() {

    }
}
