/*
 * Form for recording an organization code and key. The caller passes a title, an optional
 * prefilled code and an isAdd flag. In add mode both fields are editable, and submitting sends the
 * code and the DES-encrypted key through AppointSetNet, returning RESULT_OK on success. Otherwise
 * the button is hidden and the fields are read-only.
 */
package com.mellania.ejianli.ui.signaturechongqing;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.signaturechongqing.net.AppointSetNet;
import com.mellania.ejianli.ui.topupaward.entity.OkEntity;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.util.DesUtils;

public class AppointSetActivity extends BaseActivity {


    private String title;
    private EditText etId;
    private EditText etPassword;
    private Button btSubmit;
    private String organization_code;
    /**
     * Defaults to false, so a caller that omits the extra gets the read-only form.
     */
    private boolean isAdd = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.appoint_set_activity);
        title = getIntent().getStringExtra("title");
        organization_code = getIntent().getStringExtra("organization_code");
        isAdd = getIntent().getBooleanExtra("isAdd", isAdd);
        setBaseTitle(title + "建委备案");
        bindView();
    }

    private void bindView() {
        etId = (EditText) findViewById(R.id.et_id);
        // The code is prefilled only when the caller passed a non-empty one; otherwise the field
        // keeps its layout content.
        if (!StringUtil.isNullOrEmpty(organization_code)) {
            etId.setText(organization_code);
        }
        etPassword = (EditText) findViewById(R.id.et_password);
        btSubmit = (Button) findViewById(R.id.bt_submit);
        // Hiding the button when not adding means addNet can only be reached in add mode.
        if (!isAdd) {
            btSubmit.setVisibility(View.GONE);
            etId.setEnabled(false);
            etPassword.setEnabled(false);
        }
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNet();
            }
        });
    }

    private void addNet() {
        // Both fields must be non-empty; the code is checked first, so with both empty only the
        // code prompt appears.
        if (etId.getText() != null && !etId.getText().toString().isEmpty()) {
            if (etPassword.getText() != null && !etPassword.getText().toString().isEmpty()) {
                AppointSetNet net = new AppointSetNet(activity) {
                    @Override
                    public void success(OkEntity entity) {
                        // This RESULT_OK is what makes the list screen reload its entries.
                        setResult(RESULT_OK);
                        finish();
                    }
                };
                // 密码加密
                String secret = "DES_KEY_PLACEHOLDER";
                // Only the encrypted form of the entered key is passed to net().
                String password = DesUtils.encryptDES(etPassword.getText().toString(), secret);
                net.net(etId.getText().toString(), password);
            } else {
                ToastUtils.centermsg(context, "请输入密钥");
            }

        } else {
            ToastUtils.centermsg(context, "请输入组织机构代码");

        }
    }
}
