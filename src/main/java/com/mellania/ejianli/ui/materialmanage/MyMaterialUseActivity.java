package com.mellania.ejianli.ui.materialmanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.MyMaterialDetailsResult;
import com.mellania.ejianli.model.MaterialModel;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.Util;
import com.mellania.utils.ToastUtils;

/**
 * Screen for recording use of one material. Everything but the typed fields comes from
 * detailsResult, read from the "detailsResult" intent extra: group id, material model id and
 * remaining count.
 */
public class MyMaterialUseActivity extends BaseActivity {

    String projectId;
    private LinearLayout ll_name;
    private Button bt_use;
    private EditText etNumber;
    private EditText etNote;
    private EditText tvPlace;
    private TextView tvProjectName;
    String projectName;
    String remarke;
    String position;
    double num = 0;
    private MyMaterialDetailsResult detailsResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_my_material_use);
        // detailsResult is set here and never null-checked later, so the starting intent must
        // carry the "detailsResult" extra.
        fetchIntent();
        initView();
        initDatas();
        bindViews();
    }

    private void bindViews() {
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        bt_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remarke = etNote.getText().toString();
                position = tvPlace.getText().toString();
                if (etNumber.getText() != null) {
                    num = Util.parseDouble(etNumber.getText().toString());
                    // The amount is compared with residue_count before any other check, so an
                    // over-limit amount is reported even when other fields are still empty.
                    if (num > Util.parseDouble(detailsResult.residue_count)) {
                        ToastUtils.show("使用数量不能大于剩余数量");
                        return;
                    }
                }

                // The remaining checks run in order: unit project, note, position, amount. The
                // first one that fails shows its message and stops the submit.
                if (TextUtils.isEmpty(projectId)) {
                    ToastUtils.show("请选择单位工程");
                    return;
                }
                if (TextUtils.isEmpty(remarke)) {
                    ToastUtils.show("请输入备注");
                    return;
                }
                if (TextUtils.isEmpty(position)) {
                    ToastUtils.show("请输入使用部位");
                    return;
                }
                if (num <= 0) {
                    ToastUtils.show("请输入使用数量");
                    return;
                }
                useData();
            }
        });
        ll_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(context, ProjectFloorSelectActivity.class);
                // 1314 must match the request code tested in onActivityResult.
                startActivityForResult(intent1, 1314);
            }
        });

    }

    private void useData() {
        UpBean upBean = new UpBean();
        upBean.projectGroupId = detailsResult.project_group_id;
        upBean.projectId = projectId;
        // The amount is sent as text built from a double, e.g. 2.5 gives "2.5" and 3 gives "3.0".
        upBean.usedAmount = num + "";
        upBean.materialId = detailsResult.material_model_id;
        upBean.remarke = remarke;
        upBean.position = position;
        addXUtilThread(MaterialModel.insertMaterialUsed(context, upBean, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String list) {
                // The screen closes only on success. onError does nothing, so the form stays open
                // with its entries.
                loadSuccess();
                finish();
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

    private void fetchIntent() {
        detailsResult = (MyMaterialDetailsResult) getIntent().getSerializableExtra("detailsResult");

    }

    private void initView() {
        ll_name = (LinearLayout) findViewById(R.id.ll_name);
        bt_use = (Button) findViewById(R.id.bt_use);
        tvProjectName = (TextView) findViewById(R.id.tv_project_name);
        tvPlace = (EditText) findViewById(R.id.tv_place);
        etNote = (EditText) findViewById(R.id.tv_note);
        etNumber = (EditText) findViewById(R.id.tv_number);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1314 && resultCode == RESULT_OK) {
            if (data != null) {
                // projectId stays empty until a project is picked here, and the submit check
                // relies on that.
                projectId = data.getStringExtra("id");
                projectName = data.getStringExtra("name");
                tvProjectName.setText(projectName);
            }

        }
    }

    private void initDatas() {

    }

    /**
     * Request body for insertMaterialUsed, filled in useData. All fields are strings, including
     * the amount.
     */
    public static class UpBean {
        public String projectGroupId;
        public String projectId;
        public String usedAmount;
        public String materialId;
        public String remarke;
        public String position;
    }

}
