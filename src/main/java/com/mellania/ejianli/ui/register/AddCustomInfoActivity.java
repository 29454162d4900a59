/*
 * Collects a customer's name, ID-card number and sex, checks them, and forwards them to
 * UserRegistedImageActivity. onCreate reads the incoming extras, binds the views and wires clicks
 * to onClick. Picking a sex in the bottom dialog sets both the visible label and the numeric `sex`
 * code. When the register button is tapped and every check passes, the activity's own incoming
 * intent is reused as the outgoing one, so whatever extras arrived travel on to the next screen.
 */
package com.mellania.ejianli.ui.register;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.UserRegistedImageActivity;
import com.mellania.ejianli.utils.IDCardUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.view.BaseBottomSelectDialog;
import com.mellania.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AddCustomInfoActivity extends BaseActivity {
    private EditText et_name;
    private EditText et_id_card;
    private LinearLayout ll_sex;
    private TextView tv_sex;
    private TextView tv_register;
    private BaseBottomSelectDialog baseBottomSelectDialog;
    private List<BottomSelectBean> bottomSelectBeans = new ArrayList<>();
    private Dialog dialog;
    private static final int REGISTER = 1;
    private IDCardUtils idCardUtils;
    /**
     * Read in fetchIntent and not read again here; they still reach the next screen because the
     * incoming intent is reused in onClick.
     */
    private String addAccount;
    private String speciaty;
    /**
     * Holds "1" or "2", set only by the dialog items in showOperateDialog. It stays null until a
     * choice is made, but register also requires tv_sex to be non-empty.
     */
    private String sex;
    private boolean addCustomerInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.activity_add_customer_info);
        fetchIntent();
        bindViews();
        setListener();
        setBaseTitle("个人信息填写");
        idCardUtils = new IDCardUtils();
    }

    private void fetchIntent() {
        addAccount = getIntent().getStringExtra("addAccount");
        speciaty = getIntent().getStringExtra("speciaty");
        addCustomerInfo = getIntent().getBooleanExtra("addCustomerInfo",false);
    }

    private void bindViews() {
        tv_register = (TextView) findViewById(R.id.tv_register);
        et_name = (EditText) findViewById(R.id.et_name);
        et_id_card = (EditText) findViewById(R.id.et_id_card);
        ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
    }

    private void setListener() {
        tv_register.setOnClickListener(this);
        ll_sex.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_sex) {//性别
            showOperateDialog();
        } else if (v.getId() == R.id.tv_register) {//注册
            // Checks run in order: name, then ID number, then sex. The first blank field shows its
            // toast and stops the flow.
            if (StringUtil.isNullOrEmpty(et_name.getText().toString().trim())) {
                ToastUtils.show("请输入姓名");
            } else if (StringUtil.isNullOrEmpty(et_id_card.getText().toString().trim())) {
                ToastUtils.show("请输入身份证号");
            } else if (StringUtil.isNullOrEmpty(tv_sex.getText().toString().trim())) {
                ToastUtils.show("请选择性别");
            } else {
                // IDCardValidate returns a String, and only the exact value "YES" counts as valid.
                // The check runs on the lower-cased, untrimmed text, while the extra below stores
                // the trimmed text in its original case.
                boolean idCard = "YES".equals(idCardUtils.IDCardValidate(et_id_card.getText().toString().toLowerCase()));
                if (idCard) {
                    // Reusing getIntent() keeps every incoming extra, such as addAccount and
                    // speciaty, and only retargets the class before adding the new fields.
                    Intent intent = getIntent();
                    intent.setClass(context,UserRegistedImageActivity.class);
                    intent.putExtra("addCustomerInfo",addCustomerInfo);
                    intent.putExtra("name", et_name.getText().toString().trim());
                    intent.putExtra("identity_code", et_id_card.getText().toString().trim());
                    intent.putExtra("sex", sex);
                    startActivity(intent);
                }else{
                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context,"请输入正确的身份证号！");
                }
            }
        }
    }





    private void showOperateDialog() {
        // The list is rebuilt on every open, so clearing it first keeps the dialog at exactly two
        // entries instead of growing each time.
        bottomSelectBeans.clear();
        BottomSelectBean item1 = new BottomSelectBean();
        item1.name = "男";
        item1.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_sex.setText("男");
                sex = "1";
            }
        };
        BottomSelectBean item2 = new BottomSelectBean();
        item2.name = "女";
        item2.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_sex.setText("女");
                sex = "2";
            }
        };
        bottomSelectBeans.add(item1);
        bottomSelectBeans.add(item2);
        // The dialog is built once and then reused; later opens only push the fresh list through
        // setData.
        if (baseBottomSelectDialog == null) {
            baseBottomSelectDialog = new BaseBottomSelectDialog(context, "请选择", bottomSelectBeans);
        } else {
            baseBottomSelectDialog.setData(bottomSelectBeans);
        }
        baseBottomSelectDialog.show();
    }

}
