/*
 * Lets the user return part of a held material to a chosen company. The details object passed from
 * the details screen fills the read-only labels. Tapping the unit field opens a unit picker whose
 * result sets unit_id. The right title button validates the amount and unit, then requests a
 * transfer; the returned transfer id, the amount and the details go to the return-generate screen,
 * and this screen closes.
 */
package com.mellania.ejianli.ui.materialmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.MyMaterialDetailsResult;
import com.mellania.ejianli.model.MaterialModel;
import com.mellania.ejianli.model.OnRequestSuccessListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.projectwork.FromTypeSelectUnitActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;

public class MyMaterialReturnActivity extends BaseActivity {
    private TextView tv_type;
    private TextView tv_name;
    private TextView tv_xinghao;
    private TextView tv_number;
    private EditText et_number;
    private TextView tv_danwei;
    private TextView tv_unit;
    /**
     * Request code for the unit picker, checked in onActivityResult.
     */
    private static final int SELECT_UNIT = 1;
    private MyMaterialDetailsResult detailsResult;
    private String unit_name;
    /**
     * Starts empty so isLegal rejects submission until a unit is picked, and so the equals call in
     * onActivityResult never runs on null.
     */
    private String unit_id = "";
    private String userId;
    private String project_group_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_my_material_return);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
    }

    /**
     * 从上一个页面中接受要显示的内容
     */
    private void fetchIntent() {
        // The extra must be present, because initDatas dereferences detailsResult without a null
        // check.
        detailsResult = (MyMaterialDetailsResult) getIntent().getSerializableExtra("detailsResult");
    }

    /**
     * 获取控件实例
     */
    private void bindViews() {
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_xinghao = (TextView) findViewById(R.id.tv_xinghao);
        tv_number = (TextView) findViewById(R.id.tv_number);
        et_number = (EditText) findViewById(R.id.et_number);
        tv_danwei = (TextView) findViewById(R.id.tv_danwei);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        setBaseTitle("物料归还");
        userId = SpUtils.getInstance(context).getString("user_id", "");
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        tv_type.setText("物料类型: " + detailsResult.material_type);
        tv_name.setText("物料名称: " + detailsResult.material_name);
        tv_xinghao.setText("型号: " + detailsResult.material_model);
        tv_number.setText("剩余数量: " + detailsResult.residue_count);
        tv_danwei.setText("单位: " + detailsResult.measuring);
        setRight1Text("完成");
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        tv_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FromTypeSelectUnitActivity.class);
                // The comma-separated kinds string is passed to the picker as it stands.
                intent.putExtra("unitKinds", "2,3,8");
                startActivityForResult(intent, SELECT_UNIT);
            }
        });

    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        if (isLegal()) {
            // The request is sent only after isLegal passes. It uses the stored project group, the
            // literal "2", the model id, an empty string, the trimmed amount and the chosen
            // unit_id. The reply string is treated as the new transfer id.
            addXUtilThread(MaterialModel.requestTransfer(context, project_group_id, "2", detailsResult.material_model_id,
                    "", et_number.getText().toString().trim(), unit_id, new OnRequestSuccessListener<String>() {
                @Override
                public void onSuccess(String result) {
                    String transfer_id=result;
                    Intent intent = new Intent(context, MyMaterialReturnGenerateActivity.class);
                    intent.putExtra("transfer_id", transfer_id);
                    // The amount is read from the field again, so the next screen gets the trimmed
                    // text as it was submitted.
                    intent.putExtra("amount", et_number.getText().toString().trim());
                    intent.putExtra("detailsResult", detailsResult);
                    startActivity(intent);
                    finish();
                }
            }));
        }

    }

    /**
     * The checks run in order, stop at the first failure and show their own toast: empty text, a
     * value at or below zero, more than residue_count, then no unit chosen. For example, with
     * residue_count "10", input "12" fails the third check and "0" fails the second.
     */
    private boolean isLegal() {
        if (StringUtil.isNullOrEmpty(et_number.getText().toString())) {
            ToastUtils.shortgmsg(context, "数量不能为空");
            return false;
        }
        double v = Util.parseDouble(et_number.getText().toString());
        if (v <= 0) {
            ToastUtils.shortgmsg(context, "数量不能为0或者小于0");
            return false;
        } else if (v > Util.parseDouble(detailsResult.residue_count)) {
            ToastUtils.shortgmsg(context, "总数量不能大于剩余数量");
            return false;
        }
        if (StringUtil.isNullOrEmpty(unit_id)) {
            ToastUtils.shortgmsg(context, "请选择归还公司");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_UNIT && resultCode == RESULT_OK) {
            String myId = data.getStringExtra("unit_id");
            // Picking the same unit again leaves the fields unchanged.
            if (unit_id.equals(myId)) {
                return;
            }
            unit_name = data.getStringExtra("unit_name");
            unit_id = data.getStringExtra("unit_id");
            tv_unit.setText(unit_name);
        }
    }
}
